/*
 * Reports a submitted request's id, plain-text status, auto-approval flag and optional target
 * installation id.
 */
package com.brilalor.maintenance.domain.model

data class ChangeSubmissionResult(
    val requestId: Long,
    val status: String,
    val autoApproved: Boolean,
    val targetInstallationId: Long?
)
