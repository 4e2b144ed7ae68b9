/*
 * Tests LoginActivity against the stub server. A seeded technician reaches MainActivity with the
 * session stored. A blank password, a wrong password and a stopped server each keep the user on
 * the login screen. After all three, nothing has been started and no session exists.
 */
package com.brilalor.maintenance

import com.brilalor.maintenance.presentation.shared.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginActivityTest : StubServerTest() {

    @Test
    fun seedAccountReachesMainWithSessionStored() {
        signIn("tech", "tech1234")

        val session = SessionManager(RuntimeEnvironment.getApplication())
        assertTrue(session.hasSession())
        assertEquals("Marc Lefèvre", session.getCurrentUser()!!.fullName)
        assertEquals("TECHNICIAN", session.getCurrentUser()!!.role)
    }

    @Test
    fun wrongPasswordBlankFieldAndNoServerEachStay() {
        // Opened directly so that every failure is seen on the same activity.
        val login = open(LoginActivity::class.java)
        type(login, R.id.usernameInput, "tech")
        click(login, R.id.loginButton)
        // The blank check runs before any request, so the toast is already present without
        // waiting.
        assertEquals(string(R.string.login_fill_fields), ShadowToast.getTextOfLatestToast())

        type(login, R.id.passwordInput, "wrong")
        click(login, R.id.loginButton)
        waitForToast(R.string.login_invalid)

        // With the server stopped, the next login throws, and the error is reported through
        // server_unreachable.
        server.stop()
        type(login, R.id.passwordInput, "tech1234")
        click(login, R.id.loginButton)
        // Only the prefix is compared, because the exception message that fills the string varies.
        waitFor { ShadowToast.getTextOfLatestToast().startsWith(string(R.string.server_unreachable, "")) }

        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(SessionManager(login).hasSession())
    }
}
