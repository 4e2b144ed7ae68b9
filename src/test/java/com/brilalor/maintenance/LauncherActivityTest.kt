/*
 * Checks where LauncherActivity routes on start: to LoginActivity without a stored session, and to
 * MainActivity with one. launchTarget runs the activity, requires it to finish, and returns the
 * started activity's class name. The second launch relies on the session saved before it.
 */
package com.brilalor.maintenance

import com.brilalor.maintenance.domain.model.AppUser
import com.brilalor.maintenance.presentation.shared.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    private fun launchTarget(): String {
        val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    @Test
    fun opensLoginWithoutSessionAndMainWithOne() {
        assertEquals(LoginActivity::class.java.name, launchTarget())

        // A session saved directly through SessionManager is enough to change the target.
        SessionManager(RuntimeEnvironment.getApplication())
            .saveSession(AppUser(id = 7, fullName = "Jeanne Martin", role = "TECHNICIAN"), "token-7")
        assertEquals(MainActivity::class.java.name, launchTarget())
    }
}
