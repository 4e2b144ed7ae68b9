/*
 * Describes a downloadable APK by its URL, size and SHA-256 digest string.
 */
package com.brilalor.maintenance.domain.model

data class ApkInfo(
    val url: String,
    val size: Long,
    val sha256: String
)
