/*
 * Picks the start screen: MainActivity if SessionManager reports a session, LoginActivity
 * otherwise, then finishes so this activity is not left on the back stack.
 */
package com.brilalor.maintenance

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brilalor.maintenance.presentation.shared.SessionManager

class LauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = SessionManager(this)
        val target = if (session.hasSession()) {
            MainActivity::class.java
        } else {
            LoginActivity::class.java
        }
        startActivity(Intent(this, target))
        finish()
    }
}
