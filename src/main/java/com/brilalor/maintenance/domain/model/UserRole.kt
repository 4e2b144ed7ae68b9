/*
 * Lists the two user roles and parses role strings into them.
 */
package com.brilalor.maintenance.domain.model

enum class UserRole {
    ADMIN,
    TECHNICIAN;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "admin" or any unknown string falls back to
         * TECHNICIAN.
         */
        fun fromValue(value: String): UserRole = entries.firstOrNull { it.name == value } ?: TECHNICIAN
    }
}
