package com.brilalor.maintenance.data.remote

import com.brilalor.maintenance.BuildConfig
import com.brilalor.maintenance.domain.model.ApkInfo
import com.brilalor.maintenance.domain.model.UpdateManifest
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * Reads the update manifest that the server publishes and compares its version with the app's.
 * The JVM system property maintenance.updateManifestUrl, when set, replaces the default URL.
 */
class AppUpdateService(
    private val manifestUrl: String =
        System.getProperty("maintenance.updateManifestUrl") ?: BuildConfig.UPDATE_MANIFEST_URL
) {
    private val client = OkHttpClient.Builder().build()

    /**
     * Blocks the calling thread, like RemoteApiService's calls. A non-2xx answer throws
     * IOException; missing fields read as "" (size as 0).
     */
    fun fetchLatestManifest(): UpdateManifest {
        val request = Request.Builder().url(manifestUrl).get().build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException("Erreur API (${response.code})")
            }
            val json = JSONObject(body)
            val apk = json.optJSONObject("apk") ?: JSONObject()
            return UpdateManifest(
                version = json.optString("version"),
                apk = ApkInfo(
                    url = apk.optString("url"),
                    size = apk.optLong("size"),
                    sha256 = apk.optString("sha256")
                ),
                releaseNotes = json.optString("releaseNotes"),
                releaseUrl = json.optString("releaseUrl")
            )
        }
    }

    /**
     * Versions are written day/month/year/hour, as in "27/03/2026/15", so they are compared by
     * date and hour rather than as text. A version in any other form throws IOException.
     */
    fun isServerVersionNewer(serverVersion: String, currentVersion: String): Boolean =
        versionKey(serverVersion) > versionKey(currentVersion)

    private fun versionKey(version: String): Long {
        val parts = version.trim().split("/").map { it.toLongOrNull() }
        if (parts.size != 4 || parts.any { it == null }) {
            throw IOException("Version invalide: $version")
        }
        val (day, month, year, hour) = parts.map { it!! }
        return ((year * 100 + month) * 100 + day) * 100 + hour
    }
}
