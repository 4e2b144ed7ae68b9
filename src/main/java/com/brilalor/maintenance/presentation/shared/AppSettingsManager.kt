/*
 * Stores the auto-refresh switch in its own private preferences file. An unset value reads as
 * enabled.
 */
package com.brilalor.maintenance.presentation.shared

import android.content.Context

class AppSettingsManager(context: Context) {
    private val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun isAutoRefreshEnabled(): Boolean {
        return prefs.getBoolean(KEY_AUTO_REFRESH, true)
    }

    fun setAutoRefreshEnabled(enabled: Boolean) {
        // `apply` writes to disk in the background, while the in-memory value changes at once.
        prefs.edit().putBoolean(KEY_AUTO_REFRESH, enabled).apply()
    }

    companion object {
        private const val PREF_NAME = "maintenance_app_settings"
        private const val KEY_AUTO_REFRESH = "auto_refresh_enabled"
    }
}
