/*
 * Groups a version string with its ApkInfo, release notes and release URL.
 */
package com.brilalor.maintenance.domain.model

data class UpdateManifest(
    val version: String,
    val apk: ApkInfo,
    val releaseNotes: String,
    val releaseUrl: String
)
