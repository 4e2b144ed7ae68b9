/*
 * Immutable user value whose permissions default to a freshly constructed UserPermissions when
 * omitted.
 */
package com.brilalor.maintenance.domain.model

data class AppUser(
    val id: Long,
    val fullName: String,
    val role: String,
    val permissions: UserPermissions = UserPermissions()
)
