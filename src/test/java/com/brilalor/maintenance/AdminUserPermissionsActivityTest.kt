/*
 * Tests the per-user permission screen. permissionsScreen opens it from the admin's settings,
 * waits for the user spinner's adapter, and selects the technician. One test seeds permissions
 * with setPermissions and reads them back from the switches. The other saves changes and shows
 * their effect in a later technician sign-in: first a create is refused, then an update is
 * auto-approved.
 */
package com.brilalor.maintenance

import android.widget.Spinner
import android.widget.TextView
import com.brilalor.maintenance.domain.model.UserEditableFields
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.Assert.assertEquals
import org.junit.Test

class AdminUserPermissionsActivityTest : StubServerTest() {

    private fun permissionsScreen(): AdminUserPermissionsActivity {
        val settings = settingsOf("admin", "admin1234")
        click(settings, R.id.managePermissionsButton)
        return follow(settings, AdminUserPermissionsActivity::class.java).also { screen ->
            waitFor { screen.requireViewById<Spinner>(R.id.userSpinner).adapter != null }
            // Position 1 is the technician. Waiting on selectedUserText confirms the selection
            // took effect before any switch is read.
            screen.requireViewById<Spinner>(R.id.userSpinner).setSelection(1)
            waitFor { "(tech)" in screen.requireViewById<TextView>(R.id.selectedUserText).text }
        }
    }

    /**
     * The expected boolean lists in the tests follow this order: auto-approve first, then the
     * eight field switches.
     */
    private fun switches(screen: AdminUserPermissionsActivity) = listOf(
        R.id.autoApproveSwitch, R.id.editCodeSwitch, R.id.editNameSwitch, R.id.editSectorSwitch, R.id.editAddressSwitch,
        R.id.editPostalCodeSwitch, R.id.editCitySwitch, R.id.editAccessInfoSwitch, R.id.editPersonalNoteSwitch
    ).map { screen.requireViewById<MaterialSwitch>(it) }

    @Test
    fun choosingAUserShowsTheirStoredSwitches() {
        setPermissions("tech", autoApprove = true, editable = UserEditableFields(city = false, personalNote = false))
        val screen = permissionsScreen()
        assertEquals(
            listOf(true, true, true, true, true, true, false, true, false),
            switches(screen).map { it.isChecked }
        )
    }

    @Test
    fun savedPermissionsApplyAtTheNextSignIn() {
        val screen = permissionsScreen()
        // With code editing off, the technician's next create is refused, as the toast after the
        // sign-in shows.
        screen.requireViewById<MaterialSwitch>(R.id.editCodeSwitch).isChecked = false
        click(screen, R.id.savePermissionsButton)
        waitForToast(R.string.admin_user_permissions_saved)

        val tech = signIn("tech", "tech1234")
        editor(tech).save(R.id.nameInput to "Pompe Piscine")
        waitForToast(R.string.create_not_allowed_by_policy)

        val again = permissionsScreen()
        again.requireViewById<MaterialSwitch>(R.id.autoApproveSwitch).isChecked = true
        click(again, R.id.savePermissionsButton)
        waitForToast(R.string.admin_user_permissions_saved)
        // After signing in again, the saved auto-approve switch applies, so the edit to CH-001 is
        // shown in the list without admin review.
        val techMain = signIn("tech", "tech1234")
        editor(techMain, "CH-001").save(R.id.nameInput to "Chaufferie Centre")
        waitForToast(R.string.pending_update_auto_approved)
        waitFor { "Chaufferie Centre" in rowTexts(techMain, R.id.installationRecycler, R.id.nameText) }
    }
}
