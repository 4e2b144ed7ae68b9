/*
 * Carries the same fields as InstallationDraft, except that id is a required non-null Long.
 */
package com.brilalor.maintenance.domain.model

data class InstallationListItem(
    val id: Long,
    val code: String,
    val name: String,
    val sector: String,
    val address: String,
    val postalCode: String,
    val city: String,
    val accessInfo: String,
    val personalNote: String
)
