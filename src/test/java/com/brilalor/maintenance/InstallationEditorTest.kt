/*
 * Tests the installation editor dialog opened from MainActivity, as an admin and as a technician
 * under different permissions. Admin saves apply at once. A technician's changes become pending
 * change requests unless auto-approve is on, and fields the permissions forbid are disabled in the
 * dialog. Each test checks the dialog's state and the server's pending list, which pending() reads
 * with an admin token.
 */
package com.brilalor.maintenance

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brilalor.maintenance.domain.model.UserEditableFields
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class InstallationEditorTest : StubServerTest() {

    /** A finger's tap, which a disabled button takes without a click. */
    private fun tap(view: View) {
        // Down and up share one timestamp and one point inside the view, which the view treats as
        // a tap. Idling the main looper then runs the click that the view posts on ACTION_UP.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 1f, 1f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pending() = api.getPendingChangeRequests(adminToken())

    @Test
    fun adminSavesAtOnceWithTheNote() {
        val main = signIn("admin", "admin1234")
        val dialog = editor(main)
        // Each pair is a view id and the text to enter. The personal note is included to check
        // that it shows on the admin's row.
        dialog.save(R.id.codeInput to "PO-300", R.id.nameInput to "Pompe Piscine", R.id.personalNoteInput to "Vanne à gauche")

        waitForToast(R.string.global_saved_admin)
        waitFor { "PO-300" in codes(main) }
        assertFalse(dialog.isShowing)
        assertEquals("Vanne à gauche", installationRow(main, "PO-300").requireViewById<TextView>(R.id.personalText).text.toString())
        // An admin save changes the installation directly, so no change request is left pending.
        assertTrue(pending().isEmpty())
    }

    @Test
    fun aSecondTapWhileSavingSavesNothingMore() {
        val main = signIn("admin", "admin1234")
        val dialog = editor(main)
        dialog.input(R.id.codeInput).setText("PO-300")
        dialog.input(R.id.nameInput).setText("Pompe Piscine")
        val save = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // The stub answers under its own lock, so holding it keeps the first save waiting.
        synchronized(server) {
            tap(save)
            tap(save)
        }
        waitForToast(R.string.global_saved_admin)
        waitFor { "PO-300" in codes(main) }
        assertEquals(1, api.getInstallations(adminToken(), "PO-300", "CODE").size)
    }

    @Test
    fun technicianCreateWaitsForApprovalUnlessAutoApproved() {
        val main = signIn("tech", "tech1234")
        editor(main).save(R.id.codeInput to "PO-300", R.id.nameInput to "Pompe Piscine")
        waitForToast(R.string.pending_create_sent)
        // The technician's create exists only as a pending request, so PO-300 is not in the list.
        assertEquals(listOf("CREATE" to "PO-300"), pending().map { it.type to it.targetInstallationCode })
        assertFalse("PO-300" in codes(main))

        // After the permission change the technician signs in again. The next create is applied at
        // once, and the pending count stays at one, the earlier request.
        setPermissions("tech", autoApprove = true)
        val again = signIn("tech", "tech1234")
        editor(again).save(R.id.codeInput to "PO-301", R.id.nameInput to "Pompe Spa")
        waitForToast(R.string.pending_update_auto_approved)
        waitFor { "PO-301" in codes(again) }
        assertEquals(1, pending().size)
    }

    @Test
    fun createRefusedKeepsTheDialogOpen() {
        val main = signIn("tech", "tech1234")
        val blank = editor(main)
        // A missing code fails the required-fields check locally, so the toast shows and the
        // dialog stays open.
        blank.save(R.id.nameInput to "Sans code")
        assertEquals(string(R.string.installation_required_fields), ShadowToast.getTextOfLatestToast())
        assertTrue(blank.isShowing)

        // With code editing forbidden, the code input is disabled and a create is refused outright
        // rather than queued.
        setPermissions("tech", autoApprove = false, editable = UserEditableFields(code = false))
        val locked = signIn("tech", "tech1234")
        val dialog = editor(locked)
        assertFalse(dialog.input(R.id.codeInput).isEnabled)
        dialog.save(R.id.nameInput to "Pompe Piscine")
        waitForToast(R.string.create_not_allowed_by_policy)
        assertTrue(dialog.isShowing)
        assertTrue(pending().isEmpty())
    }

    @Test
    fun technicianEditSendsOneUpdateWithinEditableFields() {
        // Code and address are locked while name stays editable, and the resulting UPDATE must
        // mention only the field that changed.
        setPermissions("tech", autoApprove = false, editable = UserEditableFields(code = false, address = false))
        val main = signIn("tech", "tech1234")
        val dialog = editor(main, "CH-001")
        assertFalse(dialog.input(R.id.codeInput).isEnabled)
        assertFalse(dialog.input(R.id.addressInput).isEnabled)
        assertTrue(dialog.input(R.id.nameInput).isEnabled)
        assertEquals("Chaufferie Mairie", dialog.input(R.id.nameInput).text.toString())

        dialog.save(R.id.nameInput to "Chaufferie Hôtel de ville")
        waitForToast(R.string.pending_update_sent)
        val requests = pending()
        assertEquals(listOf("UPDATE" to "CH-001"), requests.map { it.type to it.targetInstallationCode })
        // The summary reads "field: old -> new" for each changed field, here just the name.
        assertEquals("name: Chaufferie Mairie -> Chaufferie Hôtel de ville", requests[0].summary)
    }

    @Test
    fun noteOnlyEditSendsNoRequestAndStaysPersonal() {
        val main = signIn("tech", "tech1234")
        // A change limited to the personal note is saved without any change request.
        editor(main, "CL-014").save(R.id.personalNoteInput to "Appeler le gardien avant")
        waitForToast(R.string.personal_note_saved)
        assertTrue(pending().isEmpty())

        val token = adminToken()
        val installation = api.getInstallations(token, "CL-014", "CODE").single()
        // The admin reads an empty note on the same installation while the technician's token
        // returns the saved text, so each user sees only their own note.
        assertEquals("", installation.personalNote)
        val techToken = api.login("tech", "tech1234")!!.token
        assertEquals("Appeler le gardien avant", api.getInstallationById(techToken, installation.id)!!.personalNote)
    }
}
