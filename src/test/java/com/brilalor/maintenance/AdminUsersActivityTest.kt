/*
 * Tests the user administration screen through its existing-user spinner. Each spinner label reads
 * full name, username in parentheses, and role. labels() reads the items straight from the
 * adapter. select() picks a user by the parenthesised username and waits for selectedUserText to
 * confirm the choice. The tests cover the self-delete guard, field validation on create, a
 * duplicate username, profile and password edits, and confirmed deletion. Each result is checked
 * against the stub server through api.
 */
package com.brilalor.maintenance

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AdminUsersActivityTest : StubServerTest() {

    private fun usersScreen(): AdminUsersActivity {
        val settings = settingsOf("admin", "admin1234")
        click(settings, R.id.manageUsersButton)
        return follow(settings, AdminUsersActivity::class.java).also { screen ->
            waitFor { labels(screen).isNotEmpty() }
        }
    }

    private fun labels(screen: AdminUsersActivity): List<String> {
        // Returns an empty list while the adapter is still null, so waitFor can poll it before the
        // users have loaded.
        val adapter = screen.requireViewById<Spinner>(R.id.existingUserSpinner).adapter ?: return emptyList()
        return (0 until adapter.count).map { adapter.getItem(it).toString() }
    }

    private fun select(screen: AdminUsersActivity, username: String) {
        val spinner = screen.requireViewById<Spinner>(R.id.existingUserSpinner)
        // Matching "(username)" ties the search to the username part of the label. indexOfFirst
        // gives -1 when no label matches.
        spinner.setSelection(labels(screen).indexOfFirst { "($username)" in it })
        waitFor { "($username)" in screen.requireViewById<TextView>(R.id.selectedUserText).text }
    }

    private fun deleteButton(screen: AdminUsersActivity) = screen.requireViewById<View>(R.id.deleteUserButton)

    @Test
    fun listedByFullNameWithOwnAccountUndeletable() {
        val screen = usersScreen()
        assertEquals(listOf("Claire Dubois (admin) - ADMIN", "Marc Lefèvre (tech) - TECHNICIAN"), labels(screen))
        // The admin's own account is at position 0 and selected first, so delete starts disabled.
        assertFalse(deleteButton(screen).isEnabled)

        // performClick runs the listener even on a disabled view, so this reaches the handler's
        // own guard: a toast appears and no confirmation dialog opens.
        deleteButton(screen).performClick()
        assertEquals(string(R.string.admin_users_delete_self_forbidden), ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        select(screen, "tech")
        assertTrue(deleteButton(screen).isEnabled)
    }

    @Test
    fun createChecksEachFieldThenTheNewUserSignsIn() {
        val screen = usersScreen()
        fun create(username: String, fullName: String, password: String) {
            type(screen, R.id.createUsernameInput, username)
            type(screen, R.id.createFullNameInput, fullName)
            type(screen, R.id.createPasswordInput, password)
            click(screen, R.id.createUserButton)
        }
        // The three bad attempts fail in turn on a blank full name, a three-character password,
        // and a username containing a space. The count of two users afterwards shows none of them
        // reached the server.
        create("julie", "", "abcd")
        assertEquals(string(R.string.login_fill_fields), ShadowToast.getTextOfLatestToast())
        create("julie", "Julie Roux", "abc")
        assertEquals(string(R.string.admin_users_password_too_short), ShadowToast.getTextOfLatestToast())
        create("ju lie", "Julie Roux", "abcd")
        assertEquals(string(R.string.admin_users_username_invalid), ShadowToast.getTextOfLatestToast())
        assertEquals(2, api.getAdminUsers(adminToken()).size)

        // Mixed-case input is stored lower-cased, as both the label and the login with
        // "julie.roux" show. Index 1 places the new user between the two seeded ones by full name.
        create("Julie.Roux", "Julie Roux", "abcd")
        waitForToast(R.string.admin_users_created)
        waitFor { labels(screen).size == 3 }
        assertEquals("Julie Roux (julie.roux) - TECHNICIAN", labels(screen)[1])
        assertNotNull(api.login("julie.roux", "abcd"))

        // A taken username is refused by the server. Its message is passed into operation_failed,
        // and the list keeps three entries.
        create("tech", "Autre Marc", "abcd")
        waitForToast(R.string.operation_failed, "Identifiant déjà utilisé : tech")
        assertEquals(3, labels(screen).size)
    }

    @Test
    fun profileAndPasswordAreChanged() {
        val screen = usersScreen()
        select(screen, "tech")
        type(screen, R.id.editFullNameInput, "Marc Leroy")
        // Position 0 of the role spinner is ADMIN, as the label awaited below shows.
        screen.requireViewById<Spinner>(R.id.editRoleSpinner).setSelection(0)
        click(screen, R.id.saveUserButton)
        waitForToast(R.string.admin_users_saved)
        waitFor { "Marc Leroy (tech) - ADMIN" in labels(screen) }

        type(screen, R.id.newPasswordInput, "neuf1234")
        click(screen, R.id.changePasswordButton)
        waitForToast(R.string.admin_users_password_saved)
        // Both logins are tried, so the test proves the old password stops working and not only
        // that the new one starts.
        assertNotNull(api.login("tech", "neuf1234"))
        assertNull(api.login("tech", "tech1234"))
    }

    @Test
    fun deleteAfterConfirmation() {
        val screen = usersScreen()
        select(screen, "tech")
        deleteButton(screen).performClick()
        // The delete happens only on the dialog's positive button, so the user is still listed
        // until this click.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitForToast(R.string.admin_users_deleted)
        waitFor { labels(screen) == listOf("Claire Dubois (admin) - ADMIN") }
        assertNull(api.login("tech", "tech1234"))
    }
}
