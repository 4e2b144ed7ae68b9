/*
 * Fetches and updates user permission entries through RemoteApiService on Dispatchers.IO, passing
 * the session token with each call. update returns the item from the API response, not the one
 * passed in. A blank token raises IOException before any request goes out.
 */
package com.brilalor.maintenance.data.repository

import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.domain.model.UserPermissionItem
import com.brilalor.maintenance.presentation.shared.SessionManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserPermissionRepository(
    private val api: RemoteApiService,
    private val sessionManager: SessionManager
) {
    suspend fun getAll(): List<UserPermissionItem> = withContext(Dispatchers.IO) {
        api.getAdminUserPermissions(requireToken())
    }

    suspend fun update(item: UserPermissionItem): UserPermissionItem = withContext(Dispatchers.IO) {
        api.updateAdminUserPermissions(requireToken(), item)
    }

    /**
     * Uses the same token check as InstallationRepository, so a missing session fails in the same
     * way.
     */
    private fun requireToken(): String =
        sessionManager.getAuthToken().takeIf { it.isNotBlank() } ?: throw IOException("Session invalide. Reconnecte-toi.")
}
