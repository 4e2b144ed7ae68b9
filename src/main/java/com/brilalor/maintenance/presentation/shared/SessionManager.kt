/*
 * Persists the signed-in user and auth token in a private preferences file and rebuilds them on
 * demand. `saveSession` writes the id, name, role, permissions (as a JSON string) and token in one
 * edit. `getCurrentUser` reads them back and returns null unless the id, name and role are all
 * valid, and `hasSession` also requires a non-blank token. `clear` wipes every key in this file,
 * which is separate from the app settings file.
 */
package com.brilalor.maintenance.presentation.shared

import android.content.Context
import com.brilalor.maintenance.domain.model.AppUser
import com.brilalor.maintenance.domain.model.UserEditableFields
import com.brilalor.maintenance.domain.model.UserPermissions
import org.json.JSONObject

class SessionManager(context: Context) {
    private val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Every field is written in one editor, so the whole set is applied together.
     */
    fun saveSession(user: AppUser, authToken: String) {
        prefs.edit()
            .putLong(KEY_USER_ID, user.id)
            .putString(KEY_USER_NAME, user.fullName)
            .putString(KEY_USER_ROLE, user.role)
            .putString(KEY_USER_PERMISSIONS, permissionsToJson(user.permissions))
            .putString(KEY_AUTH_TOKEN, authToken)
            .apply()
    }

    fun getCurrentUser(): AppUser? {
        // The -1 default and the <= 0 check treat a missing or non-positive id as no user.
        val userId = prefs.getLong(KEY_USER_ID, -1L)
        val fullName = prefs.getString(KEY_USER_NAME, null)
        val role = prefs.getString(KEY_USER_ROLE, null)
        val permissionsJson = prefs.getString(KEY_USER_PERMISSIONS, null)
        if (userId <= 0L || fullName.isNullOrBlank() || role.isNullOrBlank()) {
            return null
        }
        return AppUser(
            id = userId,
            fullName = fullName,
            role = role,
            permissions = permissionsFromJson(permissionsJson)
        )
    }

    /**
     * A missing token reads as an empty string, which `hasSession` treats as no session.
     */
    fun getAuthToken(): String = prefs.getString(KEY_AUTH_TOKEN, "").orEmpty()

    fun hasSession(): Boolean = getCurrentUser() != null && getAuthToken().isNotBlank()

    fun clear() {
        // Only this session file is emptied; the auto-refresh setting lives in another file and
        // survives.
        prefs.edit().clear().apply()
    }

    /**
     * This produces {"autoApproveGlobalChanges":…,"editableFields":{"code":…,…}}. The key names
     * must match those read in `permissionsFromJson`.
     */
    private fun permissionsToJson(permissions: UserPermissions): String {
        val editableJson = JSONObject()
            .put("code", permissions.editableFields.code)
            .put("name", permissions.editableFields.name)
            .put("sector", permissions.editableFields.sector)
            .put("address", permissions.editableFields.address)
            .put("postalCode", permissions.editableFields.postalCode)
            .put("city", permissions.editableFields.city)
            .put("accessInfo", permissions.editableFields.accessInfo)
            .put("personalNote", permissions.editableFields.personalNote)

        return JSONObject()
            .put("autoApproveGlobalChanges", permissions.autoApproveGlobalChanges)
            .put("editableFields", editableJson)
            .toString()
    }

    // Falls back to default permissions when the stored JSON is missing or malformed.
    private fun permissionsFromJson(raw: String?): UserPermissions {
        if (raw.isNullOrBlank()) return UserPermissions()
        return runCatching {
            val root = JSONObject(raw)
            // A missing `editableFields` object becomes an empty one, so every field defaults to
            // editable, while auto-approve defaults to false. For example,
            // {"editableFields":{"city":false}} leaves all fields editable except city.
            val editable = root.optJSONObject("editableFields") ?: JSONObject()
            UserPermissions(
                autoApproveGlobalChanges = root.optBoolean("autoApproveGlobalChanges", false),
                editableFields = UserEditableFields(
                    code = editable.optBoolean("code", true),
                    name = editable.optBoolean("name", true),
                    sector = editable.optBoolean("sector", true),
                    address = editable.optBoolean("address", true),
                    postalCode = editable.optBoolean("postalCode", true),
                    city = editable.optBoolean("city", true),
                    accessInfo = editable.optBoolean("accessInfo", true),
                    personalNote = editable.optBoolean("personalNote", true)
                )
            )
        }.getOrDefault(UserPermissions())
    }

    /**
     * Save and read share these keys, so renaming one would leave values stored under the old name
     * unread.
     */
    companion object {
        private const val PREF_NAME = "maintenance_session"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_USER_ROLE = "user_role"
        private const val KEY_USER_PERMISSIONS = "user_permissions"
        private const val KEY_AUTH_TOKEN = "auth_token"
    }
}
