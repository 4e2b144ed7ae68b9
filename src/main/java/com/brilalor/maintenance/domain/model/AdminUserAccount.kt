/*
 * Holds one account's id, username, full name, role string and UserPermissions as an immutable
 * value.
 */
package com.brilalor.maintenance.domain.model

data class AdminUserAccount(
    val id: Long,
    val username: String,
    val fullName: String,
    val role: String,
    val permissions: UserPermissions
)
