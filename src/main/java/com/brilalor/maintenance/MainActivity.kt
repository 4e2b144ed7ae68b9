/*
 * Shows the signed-in user's installation list and lets them add or edit installations through a
 * dialog. onCreate builds the session, settings and repository objects and then resolves the
 * current user in a coroutine. Until that user is known, search, sort and resume events do not
 * load anything. Every reload goes through refreshListInternal, which reads the search text and
 * sort choice and keeps only the newest answer. The editor dialog gathers a draft, and
 * handleDraftSave sends it by role and field permissions. A successful save closes the dialog and
 * reloads the list.
 */
package com.brilalor.maintenance

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.data.repository.AuthRepository
import com.brilalor.maintenance.data.repository.InstallationRepository
import com.brilalor.maintenance.databinding.ActivityMainBinding
import com.brilalor.maintenance.databinding.DialogEditInstallationBinding
import com.brilalor.maintenance.domain.model.AppUser
import com.brilalor.maintenance.domain.model.ChangeRequestType
import com.brilalor.maintenance.domain.model.InstallationDraft
import com.brilalor.maintenance.domain.model.InstallationListItem
import com.brilalor.maintenance.domain.model.InstallationSortOption
import com.brilalor.maintenance.presentation.home.InstallationAdapter
import com.brilalor.maintenance.presentation.shared.AppSettingsManager
import com.brilalor.maintenance.presentation.shared.SessionManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

/**
 * The lateinit fields are all assigned in onCreate before setupUi or any coroutine reads them.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var appSettingsManager: AppSettingsManager
    private lateinit var authRepository: AuthRepository
    private lateinit var installationRepository: InstallationRepository
    /**
     * Stays null until initializeUserAndLoad resolves it. The listeners test it so that no list
     * load starts before the role and permissions are known.
     */
    private var currentUser: AppUser? = null
    /**
     * Each load takes the next number from this counter and applies its result only if no later
     * load has started. For example, loads 1 and 2 start and 2 answers first and fills the list;
     * when 1 answers, 1 != 2, so it is dropped.
     */
    private var listLoadCount = 0

    /**
     * Tapping a row opens the editor with that row's item. The FAB passes null instead, which
     * means creating a new installation.
     */
    private val installationAdapter = InstallationAdapter(::showInstallationEditor)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        appSettingsManager = AppSettingsManager(this)
        val apiService = RemoteApiService()
        authRepository = AuthRepository(apiService, sessionManager)
        installationRepository = InstallationRepository(apiService, sessionManager)

        setupUi()

        // Runs on the lifecycle scope, so the work is cancelled with the activity.
        lifecycleScope.launch {
            initializeUserAndLoad()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads when returning from screens such as settings or admin requests, but only if
        // auto-refresh is on. While the user is still unresolved this is skipped, so it does not
        // duplicate the first load.
        if (currentUser != null && appSettingsManager.isAutoRefreshEnabled()) {
            refreshList()
        }
    }

    private fun setupUi() {
        binding.installationRecycler.layoutManager = LinearLayoutManager(this)
        binding.installationRecycler.adapter = installationAdapter

        // Spinner positions follow the order of InstallationSortOption.entries;
        // refreshListInternal maps the selected position back by that same index.
        val sortOptions = InstallationSortOption.entries.map { it.label }
        binding.sortSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            sortOptions
        )

        binding.sortSpinner.onItemSelectedListener =
            object : android.widget.AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: android.widget.AdapterView<*>?,
                    view: android.view.View?,
                    position: Int,
                    id: Long
                ) {
                    // Selection events that arrive before the user is known are ignored; the first
                    // load is made by initializeUserAndLoad.
                    if (currentUser != null) {
                        refreshList()
                    }
                }

                override fun onNothingSelected(parent: android.widget.AdapterView<*>?) = Unit
            }

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every edit of the search text starts a new load. The load counter keeps a slow
            // answer to an older query from replacing a newer one.
            override fun afterTextChanged(s: Editable?) {
                if (currentUser != null) {
                    refreshList()
                }
            }
        })

        binding.addInstallationFab.setOnClickListener {
            showInstallationEditor(null)
        }

        binding.logoutButton.setOnClickListener {
            // The session is cleared before LoginActivity opens, and finish removes this screen
            // from the back stack.
            authRepository.logout()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

        binding.adminRequestsButton.setOnClickListener {
            startActivity(Intent(this, AdminRequestsActivity::class.java))
        }

        binding.settingsButton.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
    }

    private suspend fun initializeUserAndLoad() {
        currentUser = authRepository.getCurrentUser()
        val logged = currentUser
        // With no stored user, any leftover session is cleared and control passes to the login
        // screen; return stops the list from loading.
        if (logged == null) {
            authRepository.logout()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        // Only the exact role string "ADMIN" counts as admin; any other role is labelled as
        // technician.
        val isAdmin = logged.role == "ADMIN"
        binding.userInfoText.text = getString(
            R.string.connected_as,
            logged.fullName,
            getString(if (isAdmin) R.string.role_admin else R.string.role_technician)
        )

        // The admin requests entry is hidden, not disabled, for non-admins.
        binding.adminRequestsButton.visibility = if (isAdmin) View.VISIBLE else View.GONE
        refreshListInternal()
    }

    private fun refreshList() {
        lifecycleScope.launch {
            refreshListInternal()
        }
    }

    private suspend fun refreshListInternal() {
        // The number is taken before the request suspends, so a load started during the wait gets
        // a higher number.
        val load = ++listLoadCount
        try {
            val query = binding.searchInput.text?.toString().orEmpty()
            // When nothing is selected the position is -1, which is out of range, so sorting falls
            // back to NAME.
            val sortOption = InstallationSortOption.entries.getOrElse(binding.sortSpinner.selectedItemPosition) {
                InstallationSortOption.NAME
            }
            val list = installationRepository.getInstallations(query, sortOption)
            // Loads can answer out of order; only the latest one started fills the list.
            if (load != listLoadCount) return
            installationAdapter.submitList(list)
            binding.emptyText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            Toast.makeText(
                this,
                getString(R.string.server_unreachable, e.message ?: "-"),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun showInstallationEditor(item: InstallationListItem?) {
        val dialogBinding = DialogEditInstallationBinding.inflate(layoutInflater)
        // Fields are pre-filled from the item, and left empty for a new installation.
        dialogBinding.codeInput.setText(item?.code.orEmpty())
        dialogBinding.nameInput.setText(item?.name.orEmpty())
        dialogBinding.sectorInput.setText(item?.sector.orEmpty())
        dialogBinding.addressInput.setText(item?.address.orEmpty())
        dialogBinding.postalCodeInput.setText(item?.postalCode.orEmpty())
        dialogBinding.cityInput.setText(item?.city.orEmpty())
        dialogBinding.accessInfoInput.setText(item?.accessInfo.orEmpty())
        dialogBinding.personalNoteInput.setText(item?.personalNote.orEmpty())

        // Fields the user may not change are disabled but keep their pre-filled values, so those
        // values still go into the draft unchanged.
        applyFieldPermissions(dialogBinding)

        val dialog = MaterialAlertDialogBuilder(this)
            .setTitle(if (item == null) R.string.add_installation else R.string.edit_installation)
            .setView(dialogBinding.root)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.save, null)
            .create()

        // The positive button is rebound so the dialog stays open until the save succeeds.
        dialog.setOnShowListener {
            val saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            saveButton.setOnClickListener {
                // Each value is trimmed and null text becomes empty. The id is taken from the
                // item, so it is null for a new installation, which handleDraftSave uses to tell
                // creation from update.
                val draft = InstallationDraft(
                    id = item?.id,
                    code = dialogBinding.codeInput.text?.toString()?.trim().orEmpty(),
                    name = dialogBinding.nameInput.text?.toString()?.trim().orEmpty(),
                    sector = dialogBinding.sectorInput.text?.toString()?.trim().orEmpty(),
                    address = dialogBinding.addressInput.text?.toString()?.trim().orEmpty(),
                    postalCode = dialogBinding.postalCodeInput.text?.toString()?.trim().orEmpty(),
                    city = dialogBinding.cityInput.text?.toString()?.trim().orEmpty(),
                    accessInfo = dialogBinding.accessInfoInput.text?.toString()?.trim().orEmpty(),
                    personalNote = dialogBinding.personalNoteInput.text?.toString()?.trim().orEmpty()
                )

                // A blank code or name the user may not edit is left to handleDraftSave, which
                // tells them that the policy forbids the creation.
                if ((draft.code.isBlank() && dialogBinding.codeInput.isEnabled) ||
                    (draft.name.isBlank() && dialogBinding.nameInput.isEnabled)
                ) {
                    Toast.makeText(this, getString(R.string.installation_required_fields), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // The dialog closes only after a successful save. The list reload then runs in the
                // same coroutine, after the save has finished. Save is off while a save runs, so a
                // second tap cannot send it again.
                saveButton.isEnabled = false
                lifecycleScope.launch {
                    val success = handleDraftSave(draft)
                    if (success) {
                        dialog.dismiss()
                        refreshListInternal()
                    } else {
                        saveButton.isEnabled = true
                    }
                }
            }
        }

        dialog.show()
    }

    private suspend fun handleDraftSave(draft: InstallationDraft): Boolean {
        return try {
            // Returns true only when the dialog should close; every failure path returns false so
            // the user can correct the input and try again.
            val logged = currentUser!!
            val isAdmin = logged.role == "ADMIN"
            val editableFields = logged.permissions.editableFields

            when {
                // Admins are checked first, so both their creations and their updates go through
                // applyGlobalDraftAsAdmin. The returned id also covers a newly created
                // installation when storing the note.
                isAdmin -> {
                    val installationId = installationRepository.applyGlobalDraftAsAdmin(draft)
                    // For admins a blank note is not sent; the technician update path below sends
                    // the note even when it is blank.
                    if (draft.personalNote.isNotBlank()) {
                        installationRepository.savePersonalNote(installationId, draft.personalNote)
                    }
                    Toast.makeText(this, getString(R.string.global_saved_admin), Toast.LENGTH_SHORT).show()
                    true
                }

                draft.id == null -> {
                    // A non-admin may only propose a creation when both code and name are
                    // editable, since those are the fields the dialog requires.
                    if (!(editableFields.code && editableFields.name)) {
                        Toast.makeText(
                            this,
                            getString(R.string.create_not_allowed_by_policy),
                            Toast.LENGTH_LONG
                        ).show()
                        return false
                    }
                    val result = installationRepository.submitGlobalChangeRequest(
                        draft = draft,
                        forcedType = ChangeRequestType.CREATE
                    )
                    // A personal note needs an existing installation, so it is stored only when
                    // the creation was auto-approved and returned a target id; otherwise the note
                    // is not saved.
                    if (result.autoApproved && result.targetInstallationId != null && editableFields.personalNote) {
                        installationRepository.savePersonalNote(result.targetInstallationId, draft.personalNote)
                    }
                    Toast.makeText(
                        this,
                        getString(if (result.autoApproved) R.string.pending_update_auto_approved else R.string.pending_create_sent),
                        Toast.LENGTH_LONG
                    ).show()
                    true
                }

                else -> {
                    // The stored installation is fetched so that hasGlobalChanges can compare it
                    // with the draft. A change request is sent only if a shared field differs.
                    val existing = installationRepository.getInstallationById(draft.id)
                    val requiresGlobalUpdate = installationRepository.hasGlobalChanges(existing, draft)
                    if (requiresGlobalUpdate) {
                        val result = installationRepository.submitGlobalChangeRequest(
                            draft = draft,
                            forcedType = ChangeRequestType.UPDATE
                        )
                        Toast.makeText(
                            this,
                            getString(if (result.autoApproved) R.string.pending_update_auto_approved else R.string.pending_update_sent),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    // The note is saved separately from the global request, whether or not shared
                    // fields changed.
                    if (editableFields.personalNote) {
                        installationRepository.savePersonalNote(draft.id, draft.personalNote)
                    }

                    // This toast appears only when no change-request toast was shown. With no
                    // global change and no note permission, nothing is shown and the dialog still
                    // closes.
                    if (!requiresGlobalUpdate && editableFields.personalNote) {
                        Toast.makeText(this, getString(R.string.personal_note_saved), Toast.LENGTH_SHORT).show()
                    }
                    true
                }
            }
        } catch (e: Exception) {
            Toast.makeText(
                this,
                getString(R.string.operation_failed, e.message ?: "-"),
                Toast.LENGTH_LONG
            ).show()
            false
        }
    }

    private fun applyFieldPermissions(dialogBinding: DialogEditInstallationBinding) {
        // Enables each input according to its own permission flag. The current user is set by this
        // point because the list and FAB are only usable after login resolves.
        val permissions = currentUser!!.permissions.editableFields
        dialogBinding.codeInput.isEnabled = permissions.code
        dialogBinding.nameInput.isEnabled = permissions.name
        dialogBinding.sectorInput.isEnabled = permissions.sector
        dialogBinding.addressInput.isEnabled = permissions.address
        dialogBinding.postalCodeInput.isEnabled = permissions.postalCode
        dialogBinding.cityInput.isEnabled = permissions.city
        dialogBinding.accessInfoInput.isEnabled = permissions.accessInfo
        dialogBinding.personalNoteInput.isEnabled = permissions.personalNote
    }
}
