/*
 * Signs a user in from two text fields. The button handler rejects blank input locally, then calls
 * AuthRepository.login inside the activity's lifecycleScope. A null user shows the
 * invalid-credentials toast, and a thrown exception shows the unreachable-server toast. Only a
 * non-null user opens MainActivity and finishes this screen. The repository is built in onCreate,
 * so it exists before any click can reach the handler.
 */
package com.brilalor.maintenance

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.data.repository.AuthRepository
import com.brilalor.maintenance.databinding.ActivityLoginBinding
import com.brilalor.maintenance.presentation.shared.SessionManager
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var authRepository: AuthRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Built in onCreate because SessionManager takes this activity as its Context.
        authRepository = AuthRepository(RemoteApiService(), SessionManager(this))

        binding.loginButton.setOnClickListener {
            // orEmpty turns a null Editable into an empty string, so the blank check below covers
            // a missing text as well.
            val username = binding.usernameInput.text?.toString().orEmpty()
            val password = binding.passwordInput.text?.toString().orEmpty()
            // Nothing is sent while either field is blank.
            if (username.isBlank() || password.isBlank()) {
                Toast.makeText(this, R.string.login_fill_fields, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The coroutine lives in lifecycleScope, which is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch {
                try {
                    // null means the server refused the credentials; any other failure throws.
                    val user = authRepository.login(username, password)
                    if (user == null) {
                        Toast.makeText(this@LoginActivity, R.string.login_invalid, Toast.LENGTH_SHORT).show()
                        return@launch
                    }
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    // finish takes the login screen off the back stack once MainActivity has been
                    // started.
                    finish()
                } catch (e: Exception) {
                    // Any exception ends here and keeps the typed values, so the user can try
                    // again; a null message is shown as "-".
                    Toast.makeText(
                        this@LoginActivity,
                        getString(R.string.server_unreachable, e.message ?: "-"),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
