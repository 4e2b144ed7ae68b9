/*
 * Wraps a JSON-over-HTTP backend for login, installations, change requests and admin user and
 * permission management. Each public method builds a request on apiBase, adds a Bearer token
 * header (except login), runs it synchronously on the shared client, reads the whole body, and
 * maps it to domain models. Any non-2xx status becomes an IOException whose message comes from
 * extractError. Text fields from responses pass through sanitizeText, and permission objects
 * through parseUserPermissions, so missing keys become defaults instead of errors. Every call
 * blocks the calling thread until the response has been read.
 */
package com.brilalor.maintenance.data.remote

import com.brilalor.maintenance.domain.model.AdminUserAccount
import com.brilalor.maintenance.domain.model.AppUser
import com.brilalor.maintenance.domain.model.InstallationDraft
import com.brilalor.maintenance.domain.model.InstallationListItem
import com.brilalor.maintenance.domain.model.PendingChangeItem
import com.brilalor.maintenance.domain.model.UserEditableFields
import com.brilalor.maintenance.domain.model.UserPermissionItem
import com.brilalor.maintenance.domain.model.UserPermissions
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder
import java.nio.CharBuffer
import java.nio.charset.StandardCharsets

/**
 * The base URL comes from the maintenance.apiBaseUrl system property when it is set, and otherwise
 * from the fixed default.
 */
class RemoteApiService(baseUrl: String = System.getProperty("maintenance.apiBaseUrl") ?: "https://service.example/api") {
    /**
     * Returned by login only after both the token and the user have passed its validation.
     */
    data class LoginResult(
        val token: String,
        val user: AppUser
    )

    /**
     * targetInstallationId is null when the server sent no positive id.
     */
    data class ChangeRequestSubmitResult(
        val requestId: Long,
        val status: String,
        val autoApproved: Boolean,
        val targetInstallationId: Long?
    )

    /**
     * Trailing slashes are stripped so paths such as "$apiBase/auth/login" never get a double
     * slash; for example ".../api/" becomes ".../api".
     */
    private val apiBase = baseUrl.trimEnd('/')
    /**
     * One client with default settings is shared by all calls, so connections are pooled across
     * requests.
     */
    private val client = OkHttpClient.Builder().build()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Returns null only for a 401. Throws IOException for any other failure, or when the body
     * lacks a usable token or user.
     */
    fun login(username: String, password: String): LoginResult? {
        val payload = JSONObject()
            .put("username", username)
            .put("password", password)
            .toString()

        val request = Request.Builder()
            .url("$apiBase/auth/login")
            .post(payload.toRequestBody(jsonMediaType))
            .build()

        /**
         * use closes the response on every path, including the early returns and throws inside the
         * block.
         */
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            // This check must come before isSuccessful; otherwise rejected credentials would throw
            // instead of returning null.
            if (response.code == 401) {
                return null
            }
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }

            val json = JSONObject(body)
            val token = json.optString("token").trim()
            // A missing user object becomes an empty one, which yields id -1 and blank fields, and
            // the check below then rejects it.
            val userJson = json.optJSONObject("user") ?: JSONObject()
            // The full name falls back to the "name" key when "fullName" is blank or absent.
            val user = AppUser(
                id = userJson.optLong("id", -1L),
                fullName = sanitizeText(userJson.optString("fullName").ifBlank { userJson.optString("name") }),
                role = sanitizeText(userJson.optString("role")),
                permissions = parseUserPermissions(userJson.optJSONObject("permissions"))
            )
            // For example, a response with a valid token but user id 0, or an empty role, is
            // treated as invalid rather than returned.
            if (token.isBlank() || user.id <= 0 || user.fullName.isBlank() || user.role.isBlank()) {
                throw IOException("Reponse login invalide")
            }
            return LoginResult(token = token, user = user)
        }
    }

    /**
     * query and sort are form-encoded, so "rue de" is sent as "rue+de". The body must be a
     * top-level JSON array; anything else makes JSONArray throw a JSONException, not an
     * IOException.
     */
    fun getInstallations(token: String, query: String, sort: String): List<InstallationListItem> {
        val encQuery = URLEncoder.encode(query, StandardCharsets.UTF_8.toString())
        val encSort = URLEncoder.encode(sort, StandardCharsets.UTF_8.toString())
        val request = Request.Builder()
            .url("$apiBase/installations?query=$encQuery&sort=$encSort")
            .get()
            .header("Authorization", "Bearer $token")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }

            val array = JSONArray(body)
            val result = mutableListOf<InstallationListItem>()
            for (i in 0 until array.length()) {
                // Array entries that are not objects, such as null or numbers, are skipped
                // silently, so the list can be shorter than the array.
                val json = array.optJSONObject(i) ?: continue
                result.add(toInstallationListItem(json))
            }
            return result
        }
    }

    /**
     * Returns null for a 404, and throws for other failures. A 200 body that is not a JSON object
     * makes JSONObject throw.
     */
    fun getInstallationById(token: String, installationId: Long): InstallationListItem? {
        val request = Request.Builder()
            .url("$apiBase/installations/$installationId")
            .get()
            .header("Authorization", "Bearer $token")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            // This is checked before isSuccessful, so a missing installation is a normal null
            // result rather than an error.
            if (response.code == 404) {
                return null
            }
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }

            return toInstallationListItem(JSONObject(body))
        }
    }

    /**
     * The note is sent under both "note" and "personalNote". The response body is only read to
     * build an error message.
     */
    fun savePersonalNote(token: String, installationId: Long, note: String) {
        val payload = JSONObject()
            .put("note", note)
            .put("personalNote", note)
            .toString()

        val request = Request.Builder()
            .url("$apiBase/installations/$installationId/personal-note")
            .post(payload.toRequestBody(jsonMediaType))
            .header("Authorization", "Bearer $token")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }
        }
    }

    /**
     * Sends the draft's fields plus requestType. The result reports whether the server applied the
     * change at once (autoApproved) or queued it.
     */
    fun submitChangeRequest(token: String, draft: InstallationDraft, requestType: String): ChangeRequestSubmitResult {
        val payload = JSONObject()
            .put("installationId", draft.id)
            .put("requestType", requestType)
            .put("code", draft.code)
            .put("name", draft.name)
            .put("sector", draft.sector)
            .put("address", draft.address)
            .put("postalCode", draft.postalCode)
            .put("city", draft.city)
            .put("accessInfo", draft.accessInfo)
            .toString()

        val request = Request.Builder()
            .url("$apiBase/change-requests")
            .post(payload.toRequestBody(jsonMediaType))
            .header("Authorization", "Bearer $token")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }

            val json = JSONObject(body)
            // optLong returns 0 for a missing key, so a missing, zero or negative id all map to
            // null.
            val targetInstallationId = json.optLong("targetInstallationId").let { if (it > 0L) it else null }
            // requestId is -1 when absent, status defaults to "PENDING" when blank, and
            // autoApproved defaults to false.
            return ChangeRequestSubmitResult(
                requestId = json.optLong("requestId", -1L),
                status = sanitizeText(json.optString("status")).ifBlank { "PENDING" },
                autoApproved = json.optBoolean("autoApproved", false),
                targetInstallationId = targetInstallationId
            )
        }
    }

    /**
     * A missing userId reads as 0 because optLong defaults to 0 here. Non-object entries are
     * skipped.
     */
    fun getAdminUserPermissions(token: String): List<UserPermissionItem> {
        val request = Request.Builder()
            .url("$apiBase/admin/user-permissions")
            .get()
            .header("Authorization", "Bearer $token")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }
            val array = JSONArray(body)
            val out = mutableListOf<UserPermissionItem>()
            for (i in 0 until array.length()) {
                val json = array.optJSONObject(i) ?: continue
                out.add(
                    UserPermissionItem(
                        userId = json.optLong("userId"),
                        username = sanitizeText(json.optString("username")),
                        fullName = sanitizeText(json.optString("fullName")),
                        role = sanitizeText(json.optString("role")),
                        permissions = parseUserPermissions(json.optJSONObject("permissions"))
                    )
                )
            }
            return out
        }
    }

    /**
     * The payload mirrors the nested layout that parseUserPermissions reads. The returned item is
     * rebuilt from the response, not copied from the argument, so callers should use the returned
     * value.
     */
    fun updateAdminUserPermissions(token: String, item: UserPermissionItem): UserPermissionItem {
        val payload = JSONObject()
            .put("autoApproveGlobalChanges", item.permissions.autoApproveGlobalChanges)
            .put(
                "editableFields",
                JSONObject()
                    .put("code", item.permissions.editableFields.code)
                    .put("name", item.permissions.editableFields.name)
                    .put("sector", item.permissions.editableFields.sector)
                    .put("address", item.permissions.editableFields.address)
                    .put("postalCode", item.permissions.editableFields.postalCode)
                    .put("city", item.permissions.editableFields.city)
                    .put("accessInfo", item.permissions.editableFields.accessInfo)
                    .put("personalNote", item.permissions.editableFields.personalNote)
            )
            .toString()

        val request = Request.Builder()
            .url("$apiBase/admin/user-permissions/${item.userId}")
            .post(payload.toRequestBody(jsonMediaType))
            .header("Authorization", "Bearer $token")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }
            val json = JSONObject(body)
            return UserPermissionItem(
                userId = json.optLong("userId"),
                username = sanitizeText(json.optString("username")),
                fullName = sanitizeText(json.optString("fullName")),
                role = sanitizeText(json.optString("role")),
                permissions = parseUserPermissions(json.optJSONObject("permissions"))
            )
        }
    }

    /**
     * Each array object is mapped by toAdminUserAccount. Entries that are not objects are dropped.
     */
    fun getAdminUsers(token: String): List<AdminUserAccount> {
        val request = Request.Builder()
            .url("$apiBase/admin/users")
            .get()
            .header("Authorization", "Bearer $token")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }
            val array = JSONArray(body)
            val out = mutableListOf<AdminUserAccount>()
            for (i in 0 until array.length()) {
                val json = array.optJSONObject(i) ?: continue
                out.add(toAdminUserAccount(json))
            }
            return out
        }
    }

    /**
     * The created account is parsed from the response body, so the body must be a JSON object even
     * on success.
     */
    fun createAdminUser(token: String, username: String, password: String, fullName: String, role: String): AdminUserAccount {
        val payload = JSONObject()
            .put("username", username)
            .put("password", password)
            .put("fullName", fullName)
            .put("role", role)
            .toString()
        val request = Request.Builder()
            .url("$apiBase/admin/users")
            .post(payload.toRequestBody(jsonMediaType))
            .header("Authorization", "Bearer $token")
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }
            return toAdminUserAccount(JSONObject(body))
        }
    }

    /**
     * The update is sent as a POST with only fullName and role. The returned account reflects what
     * the server stored.
     */
    fun updateAdminUser(token: String, userId: Long, fullName: String, role: String): AdminUserAccount {
        val payload = JSONObject()
            .put("fullName", fullName)
            .put("role", role)
            .toString()
        val request = Request.Builder()
            .url("$apiBase/admin/users/$userId")
            .post(payload.toRequestBody(jsonMediaType))
            .header("Authorization", "Bearer $token")
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }
            return toAdminUserAccount(JSONObject(body))
        }
    }

    /**
     * The new password goes in the JSON body. A successful response has no content that is used.
     */
    fun resetAdminUserPassword(token: String, userId: Long, newPassword: String) {
        val payload = JSONObject().put("password", newPassword).toString()
        val request = Request.Builder()
            .url("$apiBase/admin/users/$userId/password")
            .post(payload.toRequestBody(jsonMediaType))
            .header("Authorization", "Bearer $token")
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }
        }
    }

    /**
     * The DELETE carries no body. Only the status code matters.
     */
    fun deleteAdminUser(token: String, userId: Long) {
        val request = Request.Builder()
            .url("$apiBase/admin/users/$userId")
            .delete()
            .header("Authorization", "Bearer $token")
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }
        }
    }

    /**
     * Returns the server's installationId, or -1 when the response has none. Callers must check
     * for -1 rather than assume success means a valid id.
     */
    fun adminUpsertInstallation(token: String, draft: InstallationDraft): Long {
        val payload = JSONObject()
            .put("installationId", draft.id)
            .put("code", draft.code)
            .put("name", draft.name)
            .put("sector", draft.sector)
            .put("address", draft.address)
            .put("postalCode", draft.postalCode)
            .put("city", draft.city)
            .put("accessInfo", draft.accessInfo)
            .toString()

        val request = Request.Builder()
            .url("$apiBase/installations/admin-upsert")
            .post(payload.toRequestBody(jsonMediaType))
            .header("Authorization", "Bearer $token")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }
            return JSONObject(body).optLong("installationId", -1L)
        }
    }

    /**
     * A missing createdAt reads as 0. Text fields are blank when absent and are sanitised like all
     * other text.
     */
    fun getPendingChangeRequests(token: String): List<PendingChangeItem> {
        val request = Request.Builder()
            .url("$apiBase/change-requests/pending")
            .get()
            .header("Authorization", "Bearer $token")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }

            val array = JSONArray(body)
            val result = mutableListOf<PendingChangeItem>()
            for (i in 0 until array.length()) {
                val json = array.optJSONObject(i) ?: continue
                result.add(
                    PendingChangeItem(
                        requestId = json.optLong("requestId"),
                        requesterName = sanitizeText(json.optString("requesterName")),
                        type = sanitizeText(json.optString("type")),
                        targetInstallationCode = sanitizeText(json.optString("targetInstallationCode")),
                        targetSector = sanitizeText(json.optString("targetSector")),
                        summary = sanitizeText(json.optString("summary")),
                        createdAt = json.optLong("createdAt")
                    )
                )
            }
            return result
        }
    }

    /**
     * OkHttp's post needs a request body, so an empty JSON object is sent.
     */
    fun approveChangeRequest(token: String, requestId: Long) {
        val request = Request.Builder()
            .url("$apiBase/change-requests/$requestId/approve")
            .post("{}".toRequestBody(jsonMediaType))
            .header("Authorization", "Bearer $token")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }
        }
    }

    /**
     * org.json's put removes the key when the value is null, so a null comment sends "{}" rather
     * than a comment of null.
     */
    fun rejectChangeRequest(token: String, requestId: Long, comment: String?) {
        val payload = JSONObject()
            .put("comment", comment)
            .toString()

        val request = Request.Builder()
            .url("$apiBase/change-requests/$requestId/reject")
            .post(payload.toRequestBody(jsonMediaType))
            .header("Authorization", "Bearer $token")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException(extractError(body, response.code))
            }
        }
    }

    /**
     * Missing keys give id 0 and empty strings, because optString defaults to "".
     */
    private fun toInstallationListItem(json: JSONObject): InstallationListItem {
        return InstallationListItem(
            id = json.optLong("id"),
            code = sanitizeText(json.optString("code")),
            name = sanitizeText(json.optString("name")),
            sector = sanitizeText(json.optString("sector")),
            address = sanitizeText(json.optString("address")),
            postalCode = sanitizeText(json.optString("postalCode")),
            city = sanitizeText(json.optString("city")),
            accessInfo = sanitizeText(json.optString("accessInfo")),
            personalNote = sanitizeText(json.optString("personalNote"))
        )
    }

    /**
     * The account id is read from "userId", the same key the permission endpoints use, not from
     * "id".
     */
    private fun toAdminUserAccount(json: JSONObject): AdminUserAccount {
        return AdminUserAccount(
            id = json.optLong("userId"),
            username = sanitizeText(json.optString("username")),
            fullName = sanitizeText(json.optString("fullName")),
            role = sanitizeText(json.optString("role")),
            permissions = parseUserPermissions(json.optJSONObject("permissions"))
        )
    }

    // Re-decodes UTF-8 text that was read as Latin-1, keeping the result only if it has fewer mojibake markers.
    private fun sanitizeText(input: String?): String {
        val raw = input.orEmpty()
        // Blank input, including whitespace-only input, is returned unchanged rather than trimmed.
        if (raw.isBlank()) {
            return raw
        }
        val rawScore = mojibakeScore(raw)
        // Text with no markers skips the re-decoding entirely, so correct accented or non-Latin
        // text is never touched.
        if (rawScore == 0) {
            return raw
        }

        // Encoding as ISO-8859-1 turns each char back into the byte it was mis-read from, so "Ã©"
        // gives bytes C3 A9, which decode as UTF-8 to "é". Chars above U+00FF and malformed
        // sequences cannot survive this round trip: the strict coders throw and the input is kept.
        val fixed = runCatching {
            val bytes = StandardCharsets.ISO_8859_1.newEncoder().encode(CharBuffer.wrap(raw))
            StandardCharsets.UTF_8.newDecoder().decode(bytes).toString()
        }.getOrDefault(raw)

        val fixedScore = mojibakeScore(fixed)
        // The repair is kept only on a strict improvement. For example, raw "Ã©t" scores 1 and
        // "ét" scores 0, so the repaired text wins; on a tie the raw text stays.
        return if (fixedScore < rawScore) fixed else raw
    }

    /**
     * A null object or missing keys give autoApproveGlobalChanges false and every editable field
     * true. A user with no permission data can therefore edit every field but is never
     * auto-approved.
     */
    private fun parseUserPermissions(obj: JSONObject?): UserPermissions {
        val editableJson = obj?.optJSONObject("editableFields")
        return UserPermissions(
            autoApproveGlobalChanges = obj?.optBoolean("autoApproveGlobalChanges", false) ?: false,
            editableFields = UserEditableFields(
                code = editableJson?.optBoolean("code", true) ?: true,
                name = editableJson?.optBoolean("name", true) ?: true,
                sector = editableJson?.optBoolean("sector", true) ?: true,
                address = editableJson?.optBoolean("address", true) ?: true,
                postalCode = editableJson?.optBoolean("postalCode", true) ?: true,
                city = editableJson?.optBoolean("city", true) ?: true,
                accessInfo = editableJson?.optBoolean("accessInfo", true) ?: true,
                personalNote = editableJson?.optBoolean("personalNote", true) ?: true
            )
        )
    }

    /**
     * The score is the total number of marker occurrences, summed over all markers. Markers can
     * overlap: the three-character marker also contains the two-character one that precedes it in
     * the list, so one such sequence scores 2.
     */
    private fun mojibakeScore(value: String): Int {
        if (value.isBlank()) {
            return 0
        }
        val markers = listOf("\u00C3", "\u00C2", "\u00E2\u20AC\u2122", "\u00E2\u20AC\u0153", "\u00E2\u20AC", "\u00EF\u00BB\u00BF", "\uFFFD")
        var score = 0
        for (m in markers) {
            var idx = value.indexOf(m)
            // Each search resumes after the previous match, so occurrences of one marker never
            // overlap; for example, "ÃÃ" scores 2 for the first marker.
            while (idx >= 0) {
                score++
                idx = value.indexOf(m, idx + m.length)
            }
        }
        return score
    }

    /**
     * The message is taken from "message", then "error", then "detail", whichever is first
     * non-blank. For example, {"error":"x"} with status 403 gives "x". A blank body, a non-object
     * body such as an HTML page, or none of the keys all give "Erreur API (code)".
     */
    private fun extractError(payload: String, code: Int): String {
        if (payload.isBlank()) {
            return "Erreur API ($code)"
        }
        // runCatching absorbs the JSONException from unparsable payloads, so building an error
        // message never throws itself.
        return runCatching {
            val json = JSONObject(payload)
            val message = json.optString("message")
            val error = if (message.isNotBlank()) message else json.optString("error")
            val detail = if (error.isNotBlank()) error else json.optString("detail")
            if (detail.isNotBlank()) detail else "Erreur API ($code)"
        }.getOrDefault("Erreur API ($code)")
    }
}
