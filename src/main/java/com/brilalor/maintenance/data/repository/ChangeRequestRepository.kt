/*
 * Lists pending change requests and approves or rejects them by id through the remote API, on the
 * IO dispatcher, with the stored session token on every call.
 */
package com.brilalor.maintenance.data.repository

import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.domain.model.PendingChangeItem
import com.brilalor.maintenance.presentation.shared.SessionManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangeRequestRepository(private val api: RemoteApiService, private val sessionManager: SessionManager) {

    suspend fun getPendingItems(): List<PendingChangeItem> = withContext(Dispatchers.IO) {
        api.getPendingChangeRequests(requireToken())
    }

    suspend fun approve(requestId: Long): Unit = withContext(Dispatchers.IO) {
        api.approveChangeRequest(requireToken(), requestId)
    }

    /**
     * The comment may be null and is passed through unchanged.
     */
    suspend fun reject(requestId: Long, comment: String?): Unit = withContext(Dispatchers.IO) {
        api.rejectChangeRequest(requireToken(), requestId, comment)
    }

    /**
     * A blank token throws IOException before any request, so no call goes out without a saved
     * session.
     */
    private fun requireToken(): String =
        sessionManager.getAuthToken().takeIf { it.isNotBlank() }
            ?: throw IOException("Session invalide. Reconnecte-toi.")
}
