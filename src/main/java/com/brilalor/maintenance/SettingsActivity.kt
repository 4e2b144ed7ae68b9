/*
 * Shows the signed-in user's account details and app settings, and checks for a newer app build.
 * onCreate first resolves the current user through AuthRepository and sends the user back to login
 * when there is none. Otherwise it fills the account views and shows the two admin buttons only
 * for the "ADMIN" role. It binds the auto-refresh switch to AppSettingsManager. It also wires an
 * update check: AppUpdateService fetches a manifest off the main thread, its version is compared
 * with APP_VERSION, and a confirmation dialog can hand the APK URL to an external app through
 * openExternalDownload.
 */
package com.brilalor.maintenance

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brilalor.maintenance.data.remote.AppUpdateService
import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.data.repository.AuthRepository
import com.brilalor.maintenance.databinding.ActivitySettingsBinding
import com.brilalor.maintenance.presentation.shared.AppSettingsManager
import com.brilalor.maintenance.presentation.shared.SessionManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    private lateinit var authRepository: AuthRepository
    private lateinit var appSettingsManager: AppSettingsManager
    /**
     * Built with the activity and reused for every update check, so both fetching the manifest and
     * comparing versions go through the same instance.
     */
    private val updateService = AppUpdateService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val sessionManager = SessionManager(this)
        authRepository = AuthRepository(RemoteApiService(), sessionManager)
        appSettingsManager = AppSettingsManager(this)

        binding.backButton.setOnClickListener { finish() }

        // With no stored user, logout clears the session before login opens, and the early return
        // keeps the rest of onCreate from reading a null user.
        val currentUser = authRepository.getCurrentUser()
        if (currentUser == null) {
            authRepository.logout()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        // Only an exact match with "ADMIN" counts as admin; any other role, including a different
        // letter case, is labelled and treated as a technician.
        val roleLabel = if (currentUser.role == "ADMIN") {
            getString(R.string.role_admin)
        } else {
            getString(R.string.role_technician)
        }
        val isAdmin = currentUser.role == "ADMIN"

        binding.accountNameValue.text = currentUser.fullName
        binding.accountRoleValue.text = roleLabel
        binding.accountIdValue.text = currentUser.id.toString()
        binding.managePermissionsButton.visibility = if (isAdmin) View.VISIBLE else View.GONE
        binding.manageUsersButton.visibility = if (isAdmin) View.VISIBLE else View.GONE

        binding.apiBaseUrlValue.text = API_BASE_URL
        binding.appVersionValue.text = getString(R.string.settings_app_version_value, APP_VERSION)

        binding.managePermissionsButton.setOnClickListener {
            startActivity(Intent(this, AdminUserPermissionsActivity::class.java))
        }
        binding.manageUsersButton.setOnClickListener {
            startActivity(Intent(this, AdminUsersActivity::class.java))
        }
        // The saved value is applied before the listener is attached, so setting the initial state
        // does not write back to AppSettingsManager.
        binding.autoRefreshSwitch.isChecked = appSettingsManager.isAutoRefreshEnabled()
        binding.autoRefreshSwitch.setOnCheckedChangeListener { _, checked ->
            appSettingsManager.setAutoRefreshEnabled(checked)
        }
        binding.checkUpdateButton.setOnClickListener {
            // Disabling the button first keeps repeated taps from starting parallel checks while
            // the request is running.
            binding.checkUpdateButton.isEnabled = false
            binding.updateStatusText.text = getString(R.string.settings_update_checking)
            lifecycleScope.launch {
                try {
                    // Only the manifest fetch runs on the IO dispatcher. lifecycleScope resumes on
                    // the main thread, so the views below can be updated directly.
                    val manifest = withContext(Dispatchers.IO) {
                        updateService.fetchLatestManifest()
                    }
                    val hasUpdate = updateService.isServerVersionNewer(
                        manifest.version,
                        APP_VERSION
                    )
                    // Returning here still runs the finally block below, so the button is enabled
                    // again when the app is up to date.
                    if (!hasUpdate) {
                        binding.updateStatusText.text = getString(
                            R.string.settings_update_up_to_date,
                            APP_VERSION
                        )
                        return@launch
                    }

                    // Blank release notes show as "-", so the message never has an empty slot.
                    val message = getString(
                        R.string.settings_update_available_message,
                        APP_VERSION,
                        manifest.version,
                        manifest.releaseNotes.ifBlank { "-" }
                    )
                    MaterialAlertDialogBuilder(this@SettingsActivity)
                        .setTitle(R.string.settings_update_available_title)
                        .setMessage(message)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.settings_check_update_button) { _, _ ->
                            lifecycleScope.launch {
                                try {
                                    // Runs when the user confirms the dialog, in a new coroutine
                                    // separate from the one that fetched the manifest.
                                    binding.checkUpdateButton.isEnabled = false
                                    binding.updateStatusText.text = getString(R.string.settings_update_opening_download)
                                    // Fall back to the fixed download location when the manifest has no APK URL
                                    openExternalDownload(manifest.apk.url.ifBlank { FALLBACK_APK_URL })
                                } catch (ex: Exception) {
                                    // startActivity throws when no installed app can handle the
                                    // URI. The message is shown here instead of crashing.
                                    binding.updateStatusText.text =
                                        getString(R.string.settings_update_failed, ex.message ?: "-")
                                } finally {
                                    binding.checkUpdateButton.isEnabled = true
                                }
                            }
                        }
                        .show()
                } catch (ex: Exception) {
                    // Covers network or parsing failures from the fetch and any exception from the
                    // comparison; a null exception message is shown as "-".
                    binding.updateStatusText.text =
                        getString(R.string.settings_update_failed, ex.message ?: "-")
                } finally {
                    if (!binding.checkUpdateButton.isEnabled) {
                        binding.checkUpdateButton.isEnabled = true
                    }
                }
            }
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. Installing the APK happens outside this
     * activity, so only a hint is shown afterward.
     */
    private fun openExternalDownload(apkUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))
        startActivity(intent)
        binding.updateStatusText.text = getString(R.string.settings_update_install_external_hint)
    }

    companion object {
        private const val API_BASE_URL = "https://service.example/api"
        /**
         * Passed as the local version both to isServerVersionNewer and to the version and update
         * texts; it is not read from the package.
         */
        private const val APP_VERSION = "27/03/2026/15"
        private const val FALLBACK_APK_URL = "https://service.example/updates/apk/Android_latest.apk"
    }

}
