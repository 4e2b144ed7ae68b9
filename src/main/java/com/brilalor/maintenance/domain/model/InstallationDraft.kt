/*
 * Installation fields as entered for editing; id defaults to null, while every text field must be
 * supplied.
 */
package com.brilalor.maintenance.domain.model

data class InstallationDraft(
    val id: Long? = null,
    val code: String,
    val name: String,
    val sector: String,
    val address: String,
    val postalCode: String,
    val city: String,
    val accessInfo: String,
    val personalNote: String
)
