/*
 * Shows the pending change requests to an admin and lets the admin approve or reject each one.
 * onCreate builds the session, API service and two repositories, attaches the adapter to the
 * recycler, then checks the current user in a coroutine. If there is no user or the user is not an
 * admin, it shows a toast, opens MainActivity and finishes. Once an admin is stored in
 * currentUser, the list loads, reloads on each resume and reloads after each successful approve or
 * reject. Failures appear as toasts and leave the shown list as it was.
 */
package com.brilalor.maintenance

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilalor.maintenance.data.remote.RemoteApiService
import com.brilalor.maintenance.data.repository.AuthRepository
import com.brilalor.maintenance.data.repository.ChangeRequestRepository
import com.brilalor.maintenance.databinding.ActivityAdminRequestsBinding
import com.brilalor.maintenance.domain.model.AppUser
import com.brilalor.maintenance.domain.model.PendingChangeItem
import com.brilalor.maintenance.presentation.home.PendingChangeAdapter
import com.brilalor.maintenance.presentation.shared.SessionManager
import kotlinx.coroutines.launch

class AdminRequestsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAdminRequestsBinding
    private lateinit var authRepository: AuthRepository
    private lateinit var changeRequestRepository: ChangeRequestRepository
    /**
     * Stays null until the admin check passes, and onResume uses it as the gate so no load runs
     * before the role is confirmed.
     */
    private var currentUser: AppUser? = null

    /**
     * The first callback calls approve and the second calls reject, and each gets the item the
     * adapter hands back.
     */
    private val pendingAdapter = PendingChangeAdapter(
        { item -> approve(item) },
        { item -> reject(item) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminRequestsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val session = SessionManager(this)
        val api = RemoteApiService()
        authRepository = AuthRepository(api, session)
        changeRequestRepository = ChangeRequestRepository(api, session)

        binding.pendingRecycler.layoutManager = LinearLayoutManager(this)
        binding.pendingRecycler.adapter = pendingAdapter

        binding.backButton.setOnClickListener { finish() }
        // The user lookup is a suspend call, so the role check can finish after onCreate returns,
        // and the list stays empty until then.
        lifecycleScope.launch {
            val user = authRepository.getCurrentUser()
            // Only the exact role string "ADMIN" passes, and a missing user is treated the same as
            // a non-admin.
            if (user == null || user.role != "ADMIN") {
                Toast.makeText(this@AdminRequestsActivity, getString(R.string.admin_only), Toast.LENGTH_SHORT).show()
                startActivity(Intent(this@AdminRequestsActivity, MainActivity::class.java))
                finish()
                return@launch
            }
            currentUser = user
            loadPending()
        }
    }

    override fun onResume() {
        super.onResume()
        // If the admin check has not finished yet, this returns early and the first load comes
        // from onCreate instead.
        if (currentUser == null) return
        lifecycleScope.launch { loadPending() }
    }

    private suspend fun loadPending() {
        try {
            val items = changeRequestRepository.getPendingItems()
            pendingAdapter.submitList(items)
            // An empty result shows the placeholder text, and any non-empty result clears it to an
            // empty string.
            binding.emptyText.text = if (items.isEmpty()) getString(R.string.no_pending_requests) else ""
        } catch (e: Exception) {
            // On failure the previous list stays visible, and a null exception message is shown as
            // "-".
            Toast.makeText(this, getString(R.string.server_unreachable, e.message ?: "-"), Toast.LENGTH_LONG).show()
        }
    }

    private fun approve(item: PendingChangeItem) {
        lifecycleScope.launch {
            try {
                // After success the list is fetched again instead of dropping the item locally, so
                // the screen matches what the repository returns.
                changeRequestRepository.approve(item.requestId)
                Toast.makeText(this@AdminRequestsActivity, getString(R.string.request_approved), Toast.LENGTH_SHORT).show()
                loadPending()
            } catch (e: Exception) {
                Toast.makeText(this@AdminRequestsActivity, getString(R.string.operation_failed, e.message ?: "-"), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun reject(item: PendingChangeItem) {
        lifecycleScope.launch {
            try {
                // Every rejection sends the same fixed reason text.
                changeRequestRepository.reject(item.requestId, "Refuse par admin")
                Toast.makeText(this@AdminRequestsActivity, getString(R.string.request_rejected), Toast.LENGTH_SHORT).show()
                loadPending()
            } catch (e: Exception) {
                Toast.makeText(this@AdminRequestsActivity, getString(R.string.operation_failed, e.message ?: "-"), Toast.LENGTH_LONG).show()
            }
        }
    }
}
