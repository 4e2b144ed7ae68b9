/*
 * Logs in against the remote API and stores the returned user and token in SessionManager, where
 * the other repositories read the token from.
 */
package com.brilalor.maintenance.data.repository

import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.domain.model.AppUser
import com.brilalor.maintenance.presentation.shared.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthRepository(
    private val api: RemoteApiService,
    private val sessionManager: SessionManager
) {

    /**
     * A null result returns null and leaves any existing session as it was; only a successful
     * login overwrites it.
     */
    suspend fun login(username: String, password: String): AppUser? = withContext(Dispatchers.IO) {
        val result = api.login(username.trim(), password)
        if (result != null) {
            sessionManager.saveSession(result.user, result.token)
            result.user
        } else null
    }

    fun getCurrentUser(): AppUser? = sessionManager.getCurrentUser()

    fun logout() {
        sessionManager.clear()
    }
}
