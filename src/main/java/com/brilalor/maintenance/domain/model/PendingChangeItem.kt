/*
 * Carries one change request's requester, type, target installation code and sector, summary and
 * creation time.
 */
package com.brilalor.maintenance.domain.model

data class PendingChangeItem(
    val requestId: Long,
    val requesterName: String,
    val type: String,
    val targetInstallationCode: String,
    val targetSector: String,
    val summary: String,
    val createdAt: Long
)
