/*
 * By default, auto-approval is off and every field is editable, through the UserEditableFields
 * defaults.
 */
package com.brilalor.maintenance.domain.model

data class UserPermissions(
    val autoApproveGlobalChanges: Boolean = false,
    val editableFields: UserEditableFields = UserEditableFields()
)
