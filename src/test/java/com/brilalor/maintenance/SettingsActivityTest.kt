/*
 * Tests SettingsActivity. It covers the account panel, the admin-only buttons, the auto-refresh
 * switch and its effect on MainActivity's reload on resume, and the update check against a
 * manifest served by the stub. checkUpdate clicks the button and waits until it is enabled again,
 * which marks the end of a check. The status text and the dialog can therefore be read right after
 * it. manifest builds a JSON body in the shape AppUpdateService.fetchLatestManifest parses,
 * varying only the version and the APK URL.
 */
package com.brilalor.maintenance

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brilalor.maintenance.domain.model.InstallationDraft
import com.brilalor.maintenance.presentation.shared.AppSettingsManager
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SettingsActivityTest : StubServerTest() {

    private fun text(activity: SettingsActivity, id: Int) = activity.requireViewById<TextView>(id).text.toString()

    private fun checkUpdate(settings: SettingsActivity) {
        click(settings, R.id.checkUpdateButton)
        // The button is re-enabled after failures as well, as the last test shows, so this wait
        // also ends on an error.
        waitFor { settings.requireViewById<View>(R.id.checkUpdateButton).isEnabled }
    }

    private fun manifest(version: String, apkUrl: String) =
        """{"version": "$version", "apk": {"url": "$apkUrl", "size": 1, "sha256": "00"}, "releaseNotes": "Notes $version", "releaseUrl": ""}"""

    @Test
    fun accountPanelShowsUserAndAdminButtonsOpenTheirScreens() {
        val admin = settingsOf("admin", "admin1234")
        assertEquals("Claire Dubois", text(admin, R.id.accountNameValue))
        assertEquals(string(R.string.role_admin), text(admin, R.id.accountRoleValue))
        // The id shown is the admin's server id, which is 1 in the seeded data.
        assertEquals("1", text(admin, R.id.accountIdValue))
        click(admin, R.id.manageUsersButton)
        follow(admin, AdminUsersActivity::class.java)
        click(admin, R.id.managePermissionsButton)
        follow(admin, AdminUserPermissionsActivity::class.java)

        val tech = settingsOf("tech", "tech1234")
        assertEquals(string(R.string.role_technician), text(tech, R.id.accountRoleValue))
        assertEquals(View.GONE, tech.requireViewById<View>(R.id.manageUsersButton).visibility)
        assertEquals(View.GONE, tech.requireViewById<View>(R.id.managePermissionsButton).visibility)
    }

    @Test
    fun autoRefreshSwitchIsSavedAndMainReloadsOnResumeOnlyWhileOn() {
        val settings = settingsOf("tech", "tech1234")
        val switch = settings.requireViewById<MaterialSwitch>(R.id.autoRefreshSwitch)
        // The switch starts on, so auto-refresh is enabled by default.
        assertTrue(switch.isChecked)
        // Toggling the switch stores the setting at once, with no save step, as a new
        // AppSettingsManager reads back.
        switch.isChecked = false
        assertFalse(AppSettingsManager(settings).isAutoRefreshEnabled())

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        waitFor { codes(main).size == 3 }
        // Added on the server after the list has loaded, so only a reload can make PO-300 appear.
        api.adminUpsertInstallation(
            adminToken(),
            InstallationDraft(code = "PO-300", name = "Pompe", sector = "", address = "", postalCode = "", city = "", accessInfo = "", personalNote = "")
        )
        // With auto-refresh off, pausing and resuming must not reload. The half-second wait gives
        // a reload time to land before the count is checked.
        controller.pause().resume()
        val settled = System.currentTimeMillis() + 500
        waitFor { System.currentTimeMillis() > settled }
        assertEquals(3, codes(main).size)

        // A new SettingsActivity shows the stored off state, so the switch keeps its value across
        // instances.
        assertFalse(Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            .requireViewById<MaterialSwitch>(R.id.autoRefreshSwitch).isChecked)
        // Turning the setting back on through the manager, then resuming, brings PO-300 into the
        // list.
        AppSettingsManager(settings).setAutoRefreshEnabled(true)
        controller.pause().resume()
        waitFor { "PO-300" in codes(main) }
    }

    @Test
    fun newerVersionOffersTheDownload() {
        val settings = settingsOf("tech", "tech1234")
        // The stub's default manifest carries a version newer than the app's, so a dialog offers
        // the update and shows both versions and the release notes.
        checkUpdate(settings)
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(
            string(R.string.settings_update_available_message, "27/03/2026/15", "02/06/2026/09",
                "Recherche plus rapide et corrections de la liste des demandes."),
            dialog.requireViewById<TextView>(android.R.id.message).text.toString()
        )
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { text(settings, R.id.updateStatusText) == string(R.string.settings_update_install_external_hint) }
        val view = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The positive button starts ACTION_VIEW on the manifest's APK URL, which points at the
        // stub server.
        assertEquals("${server.baseUrl}/updates/apk/maintenance-02-06-2026-09.apk", view.dataString)

        // With an empty APK URL, the app opens a fixed download address instead, which the last
        // assertion checks.
        server.updateManifest = manifest("28/03/2026/00", "")
        checkUpdate(settings)
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(settings).peekNextStartedActivity() != null }
        assertEquals("https://service.example/updates/apk/Android_latest.apk", shadowOf(settings).nextStartedActivity.dataString)
    }

    @Test
    fun sameOrOlderVersionIsUpToDateAndFailuresReEnableTheButton() {
        val settings = settingsOf("tech", "tech1234")
        // Both an equal and an older server version report up to date, because
        // isServerVersionNewer requires a strictly greater key.
        for (version in listOf("27/03/2026/15", "31/12/2025/23")) {
            server.updateManifest = manifest(version, "http://127.0.0.1/x.apk")
            checkUpdate(settings)
            assertEquals(string(R.string.settings_update_up_to_date, "27/03/2026/15"), text(settings, R.id.updateStatusText))
        }

        // Without a manifest the stub answers 404, which shows through fetchLatestManifest's
        // IOException message.
        server.updateManifest = null
        checkUpdate(settings)
        assertEquals(string(R.string.settings_update_failed, "Erreur API (404)"), text(settings, R.id.updateStatusText))

        // A stopped server fails at connection, so only the message prefix is compared, and the
        // button must still be enabled afterwards.
        server.stop()
        checkUpdate(settings)
        assertTrue(text(settings, R.id.updateStatusText).startsWith(string(R.string.settings_update_failed, "")))
        assertTrue(settings.requireViewById<View>(R.id.checkUpdateButton).isEnabled)
    }
}
