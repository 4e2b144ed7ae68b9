/*
 * Admin screen that loads every user's permission record, lets the admin pick one from a spinner,
 * shows its flags as switches and saves the edited switches back. onCreate builds the repositories
 * and checks that the current user is an administrator; only then does it load the list. Picking a
 * spinner entry binds that record to the switches, and the save button reads the switches back
 * into a new permissions object for the repository. The items and selectedItem fields are read and
 * replaced by loading, selection and saving alike.
 */
package com.brilalor.maintenance

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.data.repository.AuthRepository
import com.brilalor.maintenance.data.repository.UserPermissionRepository
import com.brilalor.maintenance.databinding.ActivityAdminUserPermissionsBinding
import com.brilalor.maintenance.domain.model.AppUser
import com.brilalor.maintenance.domain.model.UserEditableFields
import com.brilalor.maintenance.domain.model.UserPermissionItem
import com.brilalor.maintenance.domain.model.UserPermissions
import com.brilalor.maintenance.presentation.shared.SessionManager

import kotlinx.coroutines.launch

class AdminUserPermissionsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAdminUserPermissionsBinding
    private lateinit var authRepository: AuthRepository
    private lateinit var repository: UserPermissionRepository
    private var currentUser: AppUser? = null
    /**
     * Kept in sorted order, and spinner positions index straight into it, so the adapter labels
     * must always be built from this same list.
     */
    private var items: List<UserPermissionItem> = emptyList()
    /**
     * Kept across reloads so loadItems can restore the same user by userId instead of jumping back
     * to the first entry.
     */
    private var selectedItem: UserPermissionItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminUserPermissionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sessionManager = SessionManager(this)
        val apiService = RemoteApiService()
        authRepository = AuthRepository(apiService, sessionManager)
        repository = UserPermissionRepository(apiService, sessionManager)

        binding.backButton.setOnClickListener { finish() }
        binding.savePermissionsButton.setOnClickListener { saveCurrentSelection() }
        binding.reloadPermissionsButton.setOnClickListener { loadItems() }
        binding.userSpinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                // Returns without change when the position has no matching item in the current
                // list.
                val item = items.getOrNull(position) ?: return
                selectedItem = item
                bindItem(item)
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) = Unit
        }

        // Only administrators may use this screen; others are sent back to the main screen.
        lifecycleScope.launch {
            val user = authRepository.getCurrentUser()
            // A null user also fails this check, and the role must match "ADMIN" exactly,
            // including case.
            if (user?.role != "ADMIN") {
                Toast.makeText(this@AdminUserPermissionsActivity, getString(R.string.admin_only), Toast.LENGTH_SHORT).show()
                startActivity(Intent(this@AdminUserPermissionsActivity, MainActivity::class.java))
                finish()
                return@launch
            }
            currentUser = user
            loadItems()
        }
    }

    private fun loadItems() {
        lifecycleScope.launch {
            try {
                // Sorting on the lowercased name makes "alice" come before "Bob"; a plain sort
                // would put "Bob" first because uppercase letters sort before lowercase.
                items = repository.getAll().sortedBy { it.fullName.lowercase() }
                // With no records there is nothing to save, so only reload stays enabled.
                if (items.isEmpty()) {
                    binding.headerText.text = getString(R.string.admin_user_permissions_empty)
                    binding.reloadPermissionsButton.isEnabled = true
                    binding.savePermissionsButton.isEnabled = false
                    return@launch
                }
                binding.headerText.text = getString(R.string.admin_user_permissions_loaded, items.size)
                binding.savePermissionsButton.isEnabled = true
                binding.reloadPermissionsButton.isEnabled = true
                val labels = items.map { "${it.fullName} (${it.username}) - ${it.role}" }
                binding.userSpinner.adapter = ArrayAdapter(this@AdminUserPermissionsActivity, android.R.layout.simple_spinner_dropdown_item, labels)
                val currentId = selectedItem?.userId
                // Restores the earlier choice by userId: if user 7 was selected and now sits at
                // position 3, the index is 3; if user 7 is gone or nothing was selected, it falls
                // back to 0.
                val index = items.indexOfFirst { it.userId == currentId }.takeIf { it >= 0 } ?: 0
                binding.userSpinner.setSelection(index)
                // Set directly so that saving works right after a load, without relying on the
                // spinner listener to fill it in.
                selectedItem = items[index]
                bindItem(items[index])
            } catch (e: Exception) {
                // On failure, items and selection keep their previous values; a message of "-" is
                // shown when the exception carries none.
                Toast.makeText(this@AdminUserPermissionsActivity, getString(R.string.operation_failed, e.message ?: "-"), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Only writes to the views; callers are responsible for keeping selectedItem in step with what
     * is shown.
     */
    private fun bindItem(item: UserPermissionItem) {
        binding.selectedUserText.text = getString(R.string.admin_user_permissions_selected, item.fullName, item.username, item.role)
        binding.autoApproveSwitch.isChecked = item.permissions.autoApproveGlobalChanges
        binding.editCodeSwitch.isChecked = item.permissions.editableFields.code
        binding.editNameSwitch.isChecked = item.permissions.editableFields.name
        binding.editSectorSwitch.isChecked = item.permissions.editableFields.sector
        binding.editAddressSwitch.isChecked = item.permissions.editableFields.address
        binding.editPostalCodeSwitch.isChecked = item.permissions.editableFields.postalCode
        binding.editCitySwitch.isChecked = item.permissions.editableFields.city
        binding.editAccessInfoSwitch.isChecked = item.permissions.editableFields.accessInfo
        binding.editPersonalNoteSwitch.isChecked = item.permissions.editableFields.personalNote
    }

    /**
     * Does nothing until a user has been selected.
     */
    private fun saveCurrentSelection() {
        val item = selectedItem ?: return
        // The switch states are read on the main thread before the request starts, so toggles made
        // while it runs are not part of this save.
        val permissions = UserPermissions(
            autoApproveGlobalChanges = binding.autoApproveSwitch.isChecked,
            editableFields = UserEditableFields(
                code = binding.editCodeSwitch.isChecked,
                name = binding.editNameSwitch.isChecked,
                sector = binding.editSectorSwitch.isChecked,
                address = binding.editAddressSwitch.isChecked,
                postalCode = binding.editPostalCodeSwitch.isChecked,
                city = binding.editCitySwitch.isChecked,
                accessInfo = binding.editAccessInfoSwitch.isChecked,
                personalNote = binding.editPersonalNoteSwitch.isChecked
            )
        )
        lifecycleScope.launch {
            try {
                // Only the permissions are replaced in the copy; the record returned by the
                // repository, not the local copy, becomes the stored value.
                val updated = repository.update(item.copy(permissions = permissions))
                // Swaps in the saved record by userId so that a later reload or selection shows
                // the saved flags; the spinner labels are not rebuilt.
                items = items.map { if (it.userId == updated.userId) updated else it }
                selectedItem = updated
                bindItem(updated)
                Toast.makeText(this@AdminUserPermissionsActivity, getString(R.string.admin_user_permissions_saved), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // On failure the switches keep the unsaved edits while items still hold the last
                // loaded or saved values.
                Toast.makeText(this@AdminUserPermissionsActivity, getString(R.string.operation_failed, e.message ?: "-"), Toast.LENGTH_LONG).show()
            }
        }
    }
}
