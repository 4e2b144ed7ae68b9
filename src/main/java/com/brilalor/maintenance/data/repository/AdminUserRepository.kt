/*
 * Exposes the remote admin-user endpoints as suspend calls that run on the IO dispatcher. Each
 * call first reads the stored token through requireToken and passes it as the first argument to
 * the matching api method, so a session must already be saved. Text fields are trimmed before
 * sending, except the password.
 */
package com.brilalor.maintenance.data.repository

import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.domain.model.AdminUserAccount
import com.brilalor.maintenance.presentation.shared.SessionManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdminUserRepository(private val api: RemoteApiService, private val sessionManager: SessionManager) {

    suspend fun getAll(): List<AdminUserAccount> = withContext(Dispatchers.IO) {
        api.getAdminUsers(requireToken())
    }

    /**
     * The password is sent as typed, so leading or trailing spaces stay part of it.
     */
    suspend fun create(username: String, password: String, fullName: String, role: String): AdminUserAccount =
        withContext(Dispatchers.IO) {
            api.createAdminUser(requireToken(), username.trim(), password, fullName.trim(), role.trim())
        }

    suspend fun update(userId: Long, fullName: String, role: String): AdminUserAccount =
        withContext(Dispatchers.IO) {
            api.updateAdminUser(requireToken(), userId, fullName.trim(), role.trim())
        }

    suspend fun resetPassword(userId: Long, newPassword: String): Unit = withContext(Dispatchers.IO) {
        api.resetAdminUserPassword(requireToken(), userId, newPassword)
    }

    suspend fun delete(userId: Long): Unit = withContext(Dispatchers.IO) {
        api.deleteAdminUser(requireToken(), userId)
    }

    /**
     * A blank token throws IOException before any request is made, so callers handle a missing
     * session like a network failure.
     */
    private fun requireToken(): String =
        sessionManager.getAuthToken().takeIf { it.isNotBlank() }
            ?: throw IOException("Session invalide. Reconnecte-toi.")
}
