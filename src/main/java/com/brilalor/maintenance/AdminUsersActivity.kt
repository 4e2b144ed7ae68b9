/*
 * Lets an administrator list, edit, reset passwords for, create and delete user accounts. On start
 * it fetches the current user and sends anyone who isn't an ADMIN to MainActivity; otherwise it
 * records that user's id and loads all accounts into a spinner. Picking an entry runs
 * bindSelectedUser, which fills the edit form and sets selectedUser, the shared state that the
 * save, password and delete actions read. Each change runs in lifecycleScope, shows a toast and
 * reloads the list, preferring the changed account's id so it stays selected. Any exception shows
 * operation_failed with the message, or "-" when there is none.
 */
package com.brilalor.maintenance

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.data.repository.AdminUserRepository
import com.brilalor.maintenance.data.repository.AuthRepository
import com.brilalor.maintenance.databinding.ActivityAdminUsersBinding
import com.brilalor.maintenance.domain.model.AdminUserAccount
import com.brilalor.maintenance.presentation.shared.SessionManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

class AdminUsersActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAdminUsersBinding
    private lateinit var authRepository: AuthRepository
    private lateinit var repository: AdminUserRepository
    /**
     * Kept in the same order as the spinner labels, so a spinner position indexes straight into
     * this list.
     */
    private var users: List<AdminUserAccount> = emptyList()
    /**
     * Null until the first bind; save, password and delete return silently while it is null. It
     * also supplies the default preferred id for loadUsers.
     */
    private var selectedUser: AdminUserAccount? = null
    /**
     * Stays -1 until the admin check passes. It is compared against account ids to block deleting
     * one's own account.
     */
    private var currentAdminUserId: Long = -1L
    /**
     * Spinner positions map to these strings, so the role sent to the repository is one of them,
     * and a user's role is looked up here to pick a position.
     */
    private val roleValues = listOf("ADMIN", "TECHNICIAN")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminUsersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sessionManager = SessionManager(this)
        val remoteApiService = RemoteApiService()
        authRepository = AuthRepository(remoteApiService, sessionManager)
        repository = AdminUserRepository(remoteApiService, sessionManager)

        binding.backButton.setOnClickListener { finish() }
        binding.reloadUsersButton.setOnClickListener { loadUsers() }
        binding.saveUserButton.setOnClickListener { saveSelectedUser() }
        binding.changePasswordButton.setOnClickListener { changeSelectedUserPassword() }
        binding.deleteUserButton.setOnClickListener { confirmDeleteSelectedUser() }
        binding.createUserButton.setOnClickListener { createUser() }

        // Both role spinners share one adapter, so position 0 is ADMIN and position 1 is
        // TECHNICIAN in each.
        val roleAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, roleValues)
        binding.editRoleSpinner.adapter = roleAdapter
        binding.createRoleSpinner.adapter = roleAdapter
        binding.createRoleSpinner.setSelection(roleValues.indexOf("TECHNICIAN"))

        binding.existingUserSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // getOrNull skips binding when the position has no matching account in the current
                // list.
                bindSelectedUser(users.getOrNull(position) ?: return)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        // Only administrators may stay on this screen.
        lifecycleScope.launch {
            // A null user is treated the same as a non-admin. loadUsers runs only after the id is
            // stored, so the self-delete check sees the real id.
            val me = authRepository.getCurrentUser()
            if (me == null || me.role != "ADMIN") {
                Toast.makeText(this@AdminUsersActivity, R.string.admin_only, Toast.LENGTH_SHORT).show()
                startActivity(Intent(this@AdminUsersActivity, MainActivity::class.java))
                finish()
                return@launch
            }
            currentAdminUserId = me.id
            loadUsers()
        }
    }

    /**
     * The default keeps the current selection across a plain reload, and null falls back to the
     * first entry.
     */
    private fun loadUsers(preferUserId: Long? = selectedUser?.id) {
        lifecycleScope.launch {
            try {
                // The sort ignores case, so "bob" comes before "Carol".
                users = repository.getAll().sortedBy { it.fullName.lowercase() }
                // This path returns before the spinner adapter is rebuilt, so only the header, the
                // text and the buttons change.
                if (users.isEmpty()) {
                    binding.headerText.setText(R.string.admin_users_empty)
                    binding.selectedUserText.setText(R.string.admin_users_none_selected)
                    binding.saveUserButton.isEnabled = false
                    binding.changePasswordButton.isEnabled = false
                    binding.deleteUserButton.isEnabled = false
                    return@launch
                }

                binding.headerText.text = getString(R.string.admin_users_loaded, users.size)
                binding.saveUserButton.isEnabled = true
                binding.changePasswordButton.isEnabled = true
                binding.deleteUserButton.isEnabled = true

                // A label looks like "Ana Lee (ana) - ADMIN".
                val labels = users.map { "${it.fullName} (${it.username}) - ${it.role}" }
                binding.existingUserSpinner.adapter = ArrayAdapter(
                    this@AdminUsersActivity,
                    android.R.layout.simple_spinner_dropdown_item,
                    labels
                )

                // If the preferred id is absent (for example, just deleted) or null, indexOfFirst
                // gives -1 and the index falls back to 0. An id found at position 2 gives 2.
                val nextIndex = users.indexOfFirst { preferUserId != null && it.id == preferUserId }.takeIf { it >= 0 } ?: 0
                binding.existingUserSpinner.setSelection(nextIndex)
                // The account is bound directly, not through the selection listener, so the form
                // shows the freshly loaded record even when the selected position doesn't change.
                bindSelectedUser(users[nextIndex])
            } catch (e: Exception) {
                Toast.makeText(this@AdminUsersActivity, getString(R.string.operation_failed, e.message ?: "-"), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun bindSelectedUser(user: AdminUserAccount) {
        selectedUser = user
        binding.selectedUserText.text = getString(R.string.admin_users_selected, user.fullName, user.username, user.role)
        binding.editFullNameInput.setText(user.fullName)
        // A role outside roleValues gives indexOf -1, which is coerced to 0, so the spinner shows
        // ADMIN.
        binding.editRoleSpinner.setSelection(roleValues.indexOf(user.role).coerceAtLeast(0))
        binding.newPasswordInput.setText("")
        // The current admin's own account gets a disabled delete button. confirmDeleteSelectedUser
        // checks this again.
        binding.deleteUserButton.isEnabled = user.id != currentAdminUserId
    }

    private fun saveSelectedUser() {
        val user = selectedUser ?: return
        // The full name is trimmed before the blank check, so input made only of spaces is
        // rejected.
        val fullName = binding.editFullNameInput.text?.toString().orEmpty().trim()
        val role = binding.editRoleSpinner.selectedItem?.toString().orEmpty().trim()
        if (fullName.isBlank() || role.isBlank()) {
            Toast.makeText(this, R.string.login_fill_fields, Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch {
            try {
                // The reload prefers the id that the repository returns.
                val updated = repository.update(user.id, fullName, role)
                Toast.makeText(this@AdminUsersActivity, R.string.admin_users_saved, Toast.LENGTH_SHORT).show()
                loadUsers(updated.id)
            } catch (e: Exception) {
                Toast.makeText(this@AdminUsersActivity, getString(R.string.operation_failed, e.message ?: "-"), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun changeSelectedUserPassword() {
        val user = selectedUser ?: return
        val newPassword = binding.newPasswordInput.text?.toString().orEmpty()
        // The password is not trimmed and must be at least 4 characters, so "abc" is rejected. The
        // field is cleared only after a successful reset.
        if (newPassword.length < 4) {
            Toast.makeText(this, R.string.admin_users_password_too_short, Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch {
            try {
                repository.resetPassword(user.id, newPassword)
                binding.newPasswordInput.setText("")
                Toast.makeText(this@AdminUsersActivity, R.string.admin_users_password_saved, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this@AdminUsersActivity, getString(R.string.operation_failed, e.message ?: "-"), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun createUser() {
        // The username is lowercased before the pattern check, so "Ana.B" becomes "ana.b" and
        // passes.
        val username = binding.createUsernameInput.text?.toString().orEmpty().trim().lowercase()
        val fullName = binding.createFullNameInput.text?.toString().orEmpty().trim()
        val password = binding.createPasswordInput.text?.toString().orEmpty()
        val role = binding.createRoleSpinner.selectedItem?.toString().orEmpty().trim()

        // Checks run in order: blanks, then password length, then username pattern. A password of
        // four spaces is blank and stops at the first check.
        if (username.isBlank() || fullName.isBlank() || password.isBlank() || role.isBlank()) {
            Toast.makeText(this, R.string.login_fill_fields, Toast.LENGTH_SHORT).show()
            return
        }
        if (password.length < 4) {
            Toast.makeText(this, R.string.admin_users_password_too_short, Toast.LENGTH_SHORT).show()
            return
        }
        // Matching happens before any network call, so invalid usernames never reach the
        // repository.
        if (!USERNAME_PATTERN.matches(username)) {
            Toast.makeText(this, R.string.admin_users_username_invalid, Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch {
            try {
                val created = repository.create(username, password, fullName, role)
                // The inputs are cleared and the role is reset to TECHNICIAN only on success, so a
                // failed create keeps what was typed.
                binding.createUsernameInput.setText("")
                binding.createFullNameInput.setText("")
                binding.createPasswordInput.setText("")
                binding.createRoleSpinner.setSelection(roleValues.indexOf("TECHNICIAN"))
                Toast.makeText(this@AdminUsersActivity, R.string.admin_users_created, Toast.LENGTH_SHORT).show()
                loadUsers(created.id)
            } catch (e: Exception) {
                Toast.makeText(this@AdminUsersActivity, getString(R.string.operation_failed, e.message ?: "-"), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun confirmDeleteSelectedUser() {
        val user = selectedUser ?: return
        // This blocks deleting one's own account even if the button state is bypassed.
        if (user.id == currentAdminUserId) {
            Toast.makeText(this, R.string.admin_users_delete_self_forbidden, Toast.LENGTH_SHORT).show()
            return
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.admin_users_delete_confirm_title)
            .setMessage(getString(R.string.admin_users_delete_confirm_message, user.fullName, user.username))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.admin_users_delete_button) { _, _ ->
                deleteSelectedUser(user)
            }
            .show()
    }

    private fun deleteSelectedUser(user: AdminUserAccount) {
        lifecycleScope.launch {
            try {
                repository.delete(user.id)
                Toast.makeText(this@AdminUsersActivity, R.string.admin_users_deleted, Toast.LENGTH_SHORT).show()
                // Passing null selects the first account, because the deleted id no longer exists.
                loadUsers(null)
            } catch (e: Exception) {
                Toast.makeText(this@AdminUsersActivity, getString(R.string.operation_failed, e.message ?: "-"), Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        /**
         * A username must be 3 to 40 characters from lowercase letters, digits, dot, underscore
         * and hyphen. "j.doe_2" passes, while "ab" and "a b c" fail.
         */
        private val USERNAME_PATTERN = Regex("^[a-z0-9._-]{3,40}$")
    }
}
