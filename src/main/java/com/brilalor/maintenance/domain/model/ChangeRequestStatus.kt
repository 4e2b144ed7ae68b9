/*
 * Lists the three states a change request can hold: pending, approved or rejected.
 */
package com.brilalor.maintenance.domain.model

enum class ChangeRequestStatus {
    PENDING,
    APPROVED,
    REJECTED
}
