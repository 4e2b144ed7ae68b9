/*
 * Pairs a user's id, username, full name and role string with their UserPermissions.
 */
package com.brilalor.maintenance.domain.model

data class UserPermissionItem(
    val userId: Long,
    val username: String,
    val fullName: String,
    val role: String,
    val permissions: UserPermissions
)
