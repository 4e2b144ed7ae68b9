/*
 * Tells a change request that creates a record apart from one that updates.
 */
package com.brilalor.maintenance.domain.model

enum class ChangeRequestType {
    CREATE,
    UPDATE
}
