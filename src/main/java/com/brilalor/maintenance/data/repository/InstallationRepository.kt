/*
 * Wraps installation calls to RemoteApiService, running each one on Dispatchers.IO and sending the
 * session token with it. Every network method first calls requireToken, so a blank token fails as
 * an IOException before any request is made. Text inputs are trimmed before sending, and enum
 * options travel as their names. hasGlobalChanges is the only method that compares locally without
 * calling the API.
 */
package com.brilalor.maintenance.data.repository

import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.domain.model.ChangeRequestType
import com.brilalor.maintenance.domain.model.ChangeSubmissionResult
import com.brilalor.maintenance.domain.model.InstallationDraft
import com.brilalor.maintenance.domain.model.InstallationListItem
import com.brilalor.maintenance.domain.model.InstallationSortOption
import com.brilalor.maintenance.presentation.shared.SessionManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InstallationRepository(
    private val api: RemoteApiService,
    private val sessionManager: SessionManager
) {
    suspend fun getInstallations(query: String, sort: InstallationSortOption): List<InstallationListItem> = withContext(Dispatchers.IO) {
        // The sort option goes out by its enum name, and the query is trimmed, so "  pump " is
        // sent as "pump".
        api.getInstallations(requireToken(), query.trim(), sort.name)
    }
    suspend fun getInstallationById(installationId: Long): InstallationListItem? = withContext(Dispatchers.IO) {
        api.getInstallationById(requireToken(), installationId)
    }
    suspend fun savePersonalNote(installationId: Long, note: String): Unit = withContext(Dispatchers.IO) {
        api.savePersonalNote(requireToken(), installationId, note.trim())
    }
    /**
     * Copies the four response fields into a domain ChangeSubmissionResult, and forcedType is sent
     * by its enum name.
     */
    suspend fun submitGlobalChangeRequest(draft: InstallationDraft, forcedType: ChangeRequestType): ChangeSubmissionResult = withContext(Dispatchers.IO) { val result = api.submitChangeRequest(requireToken(), draft, forcedType.name); ChangeSubmissionResult(result.requestId, result.status, result.autoApproved, result.targetInstallationId) }
    /**
     * Returns the Long that the admin upsert call gives back.
     */
    suspend fun applyGlobalDraftAsAdmin(draft: InstallationDraft): Long = withContext(Dispatchers.IO) { api.adminUpsertInstallation(requireToken(), draft) }
    /**
     * A null current always counts as changed. Otherwise the method compares seven fields after
     * trimming both sides, so "Metz " against "Metz" is not a change.
     */
    fun hasGlobalChanges(current: InstallationListItem?, draft: InstallationDraft): Boolean = current == null || !(current.code.trim() == draft.code.trim() && current.name.trim() == draft.name.trim() && current.sector.trim() == draft.sector.trim() && current.address.trim() == draft.address.trim() && current.postalCode.trim() == draft.postalCode.trim() && current.city.trim() == draft.city.trim() && current.accessInfo.trim() == draft.accessInfo.trim())
    /**
     * A blank or empty token throws IOException instead of returning.
     */
    private fun requireToken(): String = sessionManager.getAuthToken().takeIf { it.isNotBlank() } ?: throw IOException("Session invalide. Reconnecte-toi.")
}
