/*
 * Tests the installation list on MainActivity. It covers the header text and admin button for each
 * role, sorting through the spinner, search narrowing with the empty text, and logout. One test
 * holds back the stub's answer to an older search. It then checks that the late answer does not
 * replace the newer results.
 */
package com.brilalor.maintenance

import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.brilalor.maintenance.domain.model.InstallationSortOption
import com.brilalor.maintenance.presentation.shared.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

class MainActivityTest : StubServerTest() {

    @Test
    fun showsConnectedUserAndAdminButtonByRole() {
        val admin = signIn("admin", "admin1234")
        assertEquals(
            string(R.string.connected_as, "Claire Dubois", string(R.string.role_admin)),
            admin.requireViewById<TextView>(R.id.userInfoText).text.toString()
        )
        assertEquals(View.VISIBLE, admin.requireViewById<View>(R.id.adminRequestsButton).visibility)
        // Before any sort is chosen, the three seeded installations appear in code order.
        assertEquals(listOf("CH-001", "CL-014", "VM-203"), codes(admin))

        val tech = signIn("tech", "tech1234")
        assertEquals(
            string(R.string.connected_as, "Marc Lefèvre", string(R.string.role_technician)),
            tech.requireViewById<TextView>(R.id.userInfoText).text.toString()
        )
        assertEquals(View.GONE, tech.requireViewById<View>(R.id.adminRequestsButton).visibility)
    }

    @Test
    fun searchNarrowsSortOrdersAndEmptyTextShows() {
        val main = signIn("tech", "tech1234")
        val empty = main.requireViewById<View>(R.id.emptyText)

        val sort = main.requireViewById<Spinner>(R.id.sortSpinner)
        // The spinner positions follow InstallationSortOption's ordinals, so setSelection takes
        // the ordinal directly.
        sort.setSelection(InstallationSortOption.SECTOR.ordinal)
        waitFor { codes(main) == listOf("VM-203", "CH-001", "CL-014") }
        sort.setSelection(InstallationSortOption.POSTAL_CODE.ordinal)
        waitFor { codes(main) == listOf("CL-014", "CH-001", "VM-203") }

        // The upper-case query still finds CL-014, so search ignores case.
        type(main, R.id.searchInput, "MARSEILLE")
        waitFor { codes(main) == listOf("CL-014") }
        assertEquals(View.GONE, empty.visibility)

        type(main, R.id.searchInput, "introuvable")
        waitFor { codes(main).isEmpty() }
        assertEquals(View.VISIBLE, empty.visibility)
    }

    @Test
    fun anOlderSearchAnsweredLastLeavesTheNewerResults() {
        val main = signIn("tech", "tech1234")
        val lateAnswer = CountDownLatch(1)
        // The hook blocks the stub's answer to the Lille query on the latch, so the Marseille
        // query is answered first.
        server.beforeListing = { query -> if (query == "Lille") lateAnswer.await() }
        type(main, R.id.searchInput, "Lille")
        type(main, R.id.searchInput, "Marseille")
        waitFor { codes(main) == listOf("CL-014") }

        // Releasing the latch lets the older answer arrive. The loop then idles the main looper 25
        // times, 20 ms apart, about half a second in total. After each pass it checks that only
        // the Marseille result is shown.
        lateAnswer.countDown()
        repeat(25) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("CL-014"), codes(main))
        }
    }

    @Test
    fun logoutClearsSessionAndOpensLogin() {
        val main = signIn("tech", "tech1234")
        // Logout is checked three ways: the session is cleared, the screen finishes, and
        // LoginActivity is started.
        click(main, R.id.logoutButton)

        assertFalse(SessionManager(main).hasSession())
        assertTrue(main.isFinishing)
        follow(main, LoginActivity::class.java)
    }
}
