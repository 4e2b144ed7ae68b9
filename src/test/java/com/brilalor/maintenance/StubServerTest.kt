package com.brilalor.maintenance

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.domain.model.UserEditableFields
import com.brilalor.maintenance.domain.model.UserPermissions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.MaintenanceServerStub
import java.time.Duration

/** Each test gets a fresh server stub on loopback, and the app is pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class StubServerTest {
    lateinit var server: MaintenanceServerStub

    @Before
    fun startServer() {
        server = MaintenanceServerStub().start()
        System.setProperty("maintenance.apiBaseUrl", server.apiUrl)
        System.setProperty("maintenance.updateManifestUrl", "${server.baseUrl}/updates/latest.json")
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("maintenance.apiBaseUrl")
        System.clearProperty("maintenance.updateManifestUrl")
    }

    /** Runs the main looper until the app's calls, made on IO threads, have brought the condition. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    fun string(id: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(id, *args)

    fun waitForToast(id: Int, vararg args: Any) {
        val expected = string(id, *args)
        waitFor { ShadowToast.getTextOfLatestToast() == expected }
    }

    fun <T : Activity> open(activity: Class<T>): T = Robolectric.buildActivity(activity).setup().get()

    /** Opens the screen that `from` started last, as the system would. */
    fun <T : Activity> follow(from: Activity, activity: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(activity.name, intent.component!!.className)
        return Robolectric.buildActivity(activity, intent).setup().get()
    }

    fun type(activity: Activity, id: Int, text: String) = activity.requireViewById<EditText>(id).setText(text)

    fun click(activity: Activity, id: Int) = activity.requireViewById<View>(id).performClick()

    /** Signs in through LoginActivity and opens the MainActivity it hands over to, its list loaded. */
    fun signIn(username: String, password: String): MainActivity {
        val login = open(LoginActivity::class.java)
        type(login, R.id.usernameInput, username)
        type(login, R.id.passwordInput, password)
        click(login, R.id.loginButton)
        waitFor { login.isFinishing }
        return follow(login, MainActivity::class.java).also { main ->
            waitFor { main.requireViewById<RecyclerView>(R.id.installationRecycler).adapter!!.itemCount > 0 }
        }
    }

    /** Signs in and opens Settings with MainActivity's button. */
    fun settingsOf(username: String, password: String): SettingsActivity {
        val main = signIn(username, password)
        click(main, R.id.settingsButton)
        return follow(main, SettingsActivity::class.java)
    }

    /** The rows a RecyclerView shows, laid out tall enough to hold them all. */
    fun rows(activity: Activity, id: Int): List<View> {
        val recycler = activity.requireViewById<RecyclerView>(id)
        recycler.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY)
        )
        recycler.layout(0, 0, 1080, 20_000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    fun rowTexts(activity: Activity, id: Int, textId: Int): List<String> =
        rows(activity, id).map { it.requireViewById<android.widget.TextView>(textId).text.toString() }

    fun codes(main: MainActivity): List<String> = rowTexts(main, R.id.installationRecycler, R.id.codeText)

    /** The list row that shows the installation with that code. */
    fun installationRow(main: MainActivity, code: String): View =
        rows(main, R.id.installationRecycler).first { it.requireViewById<TextView>(R.id.codeText).text == code }

    fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** Opens the editor: the FAB's for a new installation, else the edit button of the row with that code. */
    fun editor(main: MainActivity, code: String? = null): AlertDialog {
        if (code == null) {
            click(main, R.id.addInstallationFab)
        } else {
            installationRow(main, code).requireViewById<View>(R.id.editButton).performClick()
        }
        return latestDialog().also { dialog -> waitFor { dialog.isShowing } }
    }

    fun AlertDialog.input(id: Int): EditText = requireViewById(id)

    fun AlertDialog.save(vararg fields: Pair<Int, String>) {
        fields.forEach { (id, text) -> input(id).setText(text) }
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** The server as the seed admin sees it, through the app's own API client. */
    val api: RemoteApiService get() = RemoteApiService(server.apiUrl)

    fun adminToken(): String = api.login("admin", "admin1234")!!.token

    /** Sets a user's permissions on the server, as the permissions screen does. */
    fun setPermissions(username: String, autoApprove: Boolean, editable: UserEditableFields = UserEditableFields()) {
        val token = adminToken()
        val item = api.getAdminUserPermissions(token).first { it.username == username }
        api.updateAdminUserPermissions(token, item.copy(permissions = UserPermissions(autoApprove, editable)))
    }
}
