/*
 * Holds one Boolean flag for each of eight user-editable fields.
 */
package com.brilalor.maintenance.domain.model

/**
 * Every flag defaults to true, so a default instance allows editing all fields.
 */
data class UserEditableFields(
    val code: Boolean = true,
    val name: Boolean = true,
    val sector: Boolean = true,
    val address: Boolean = true,
    val postalCode: Boolean = true,
    val city: Boolean = true,
    val accessInfo: Boolean = true,
    val personalNote: Boolean = true
)
