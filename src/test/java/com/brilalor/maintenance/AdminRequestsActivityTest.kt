/*
 * Tests the admin screen for reviewing change requests against the stub server. The technician's
 * token seeds one CREATE and one UPDATE through api. The admin's list is then checked field by
 * field, and each row's approve and reject buttons are used in turn. The second test opens the
 * screen as a technician and expects a refusal toast and a return to MainActivity. Rows are polled
 * with waitFor because they appear only after the screen has loaded them.
 */
package com.brilalor.maintenance

import android.widget.TextView
import com.brilalor.maintenance.domain.model.InstallationDraft
import com.brilalor.maintenance.presentation.shared.DateFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class AdminRequestsActivityTest : StubServerTest() {

    /**
     * Reaches the screen as an admin would, through the button on MainActivity, rather than
     * starting the activity directly.
     */
    private fun requestsScreen(): AdminRequestsActivity {
        val main = signIn("admin", "admin1234")
        click(main, R.id.adminRequestsButton)
        return follow(main, AdminRequestsActivity::class.java)
    }

    private fun rowText(row: android.view.View, id: Int) = row.requireViewById<TextView>(id).text.toString()

    @Test
    fun pendingRequestsAreListedApprovedAndRejected() {
        // The technician's token makes the technician the requester, which the "Demandeur" line
        // checks.
        val tech = api.login("tech", "tech1234")!!.token
        val draft = InstallationDraft(code = "PO-300", name = "Pompe Piscine", sector = "Ouest", address = "2 rue du Bassin",
            postalCode = "44000", city = "Nantes", accessInfo = "", personalNote = "")
        api.submitChangeRequest(tech, draft, "CREATE")
        val chaufferie = api.getInstallations(tech, "CH-001", "CODE").single()
        // The UPDATE copies the stored address fields of CH-001, so the expected summary lists
        // only the name change.
        api.submitChangeRequest(tech, draft.copy(id = chaufferie.id, code = "CH-001", sector = "Nord", name = "Chaufferie Centre",
            address = chaufferie.address, postalCode = chaufferie.postalCode, city = chaufferie.city, accessInfo = chaufferie.accessInfo), "UPDATE")
        // Read back from the server so the date row can be compared with DateFormatter's output
        // for the same value. first() is taken as the CREATE, which matches the row order expected
        // below.
        val createdAt = api.getPendingChangeRequests(adminToken()).first().createdAt

        val screen = requestsScreen()
        waitFor { rows(screen, R.id.pendingRecycler).size == 2 }
        // Destructuring expects the rows in submission order: CREATE first, then UPDATE.
        val (create, update) = rows(screen, R.id.pendingRecycler)
        assertEquals("CREATE", rowText(create, R.id.requestTypeText))
        assertEquals("Demandeur: Marc Lefèvre", rowText(create, R.id.requesterText))
        assertEquals("Installation: PO-300", rowText(create, R.id.targetText))
        assertEquals("Secteur: Ouest", rowText(create, R.id.sectorText))
        assertEquals("Création : PO-300 - Pompe Piscine", rowText(create, R.id.summaryText))
        assertEquals(DateFormatter.format(createdAt), rowText(create, R.id.dateText))
        assertEquals("UPDATE", rowText(update, R.id.requestTypeText))
        assertEquals("Installation: CH-001", rowText(update, R.id.targetText))
        assertEquals("name: Chaufferie Mairie -> Chaufferie Centre", rowText(update, R.id.summaryText))

        // Approving the CREATE should add PO-300 to the installations, which the code list checked
        // at the end confirms.
        create.requireViewById<android.view.View>(R.id.approveButton).performClick()
        waitForToast(R.string.request_approved)
        waitFor { rows(screen, R.id.pendingRecycler).size == 1 }
        // Rejecting the remaining UPDATE must leave the name of CH-001 unchanged, which the final
        // assertion reads from the server.
        rows(screen, R.id.pendingRecycler).single().requireViewById<android.view.View>(R.id.rejectButton).performClick()
        waitForToast(R.string.request_rejected)
        waitFor { rows(screen, R.id.pendingRecycler).isEmpty() }
        assertEquals(string(R.string.no_pending_requests), screen.requireViewById<TextView>(R.id.emptyText).text.toString())

        val main = open(MainActivity::class.java)
        waitFor { codes(main) == listOf("CH-001", "CL-014", "PO-300", "VM-203") }
        assertEquals("Chaufferie Mairie", api.getInstallationById(tech, chaufferie.id)!!.name)
    }

    @Test
    fun technicianIsSentBackToMain() {
        // The screen is opened directly because its button on MainActivity is hidden for a
        // technician.
        signIn("tech", "tech1234")
        val screen = open(AdminRequestsActivity::class.java)
        // The activity finishes itself after its role check, and waitFor covers the time until
        // that happens.
        waitFor { screen.isFinishing }
        assertEquals(string(R.string.admin_only), ShadowToast.getTextOfLatestToast())
        follow(screen, MainActivity::class.java)
    }
}
