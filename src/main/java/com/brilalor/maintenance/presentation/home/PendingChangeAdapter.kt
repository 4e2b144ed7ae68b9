/*
 * Lists pending change requests, each with approve and reject buttons that hand the request to the
 * matching callback. Data arrives only through `submitList`, which swaps the whole list.
 * RecyclerView pulls the count and binds each position, and the creation date is formatted through
 * the shared `DateFormatter`.
 */
package com.brilalor.maintenance.presentation.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilalor.maintenance.databinding.ItemPendingChangeBinding
import com.brilalor.maintenance.domain.model.PendingChangeItem
import com.brilalor.maintenance.presentation.shared.DateFormatter

class PendingChangeAdapter(
    private val onApproveClick: (PendingChangeItem) -> Unit,
    private val onRejectClick: (PendingChangeItem) -> Unit
) : RecyclerView.Adapter<PendingChangeAdapter.PendingViewHolder>() {

    /**
     * This is the adapter's own copy of the rows; it changes only through `submitList`.
     */
    private val items = mutableListOf<PendingChangeItem>()

    fun submitList(newItems: List<PendingChangeItem>) {
        // Clearing before adding makes each submit a full replacement. An empty list shows no
        // rows.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    inner class PendingViewHolder(private val binding: ItemPendingChangeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PendingChangeItem) {
            binding.requestTypeText.text = item.type
            binding.requesterText.text = "Demandeur: ${item.requesterName}"
            binding.targetText.text = "Installation: ${item.targetInstallationCode}"
            // Whitespace-only sectors count as blank and show the dash.
            binding.sectorText.text = if (item.targetSector.isBlank()) "Secteur: -" else "Secteur: ${item.targetSector}"
            binding.summaryText.text = item.summary
            // `createdAt` is read as epoch milliseconds. For example, 0 shows as 1970-01-01 00:00
            // only when the device time zone is UTC.
            binding.dateText.text = DateFormatter.format(item.createdAt)
            // Both listeners are set again on every bind, so a recycled holder acts on its current
            // item.
            binding.approveButton.setOnClickListener { onApproveClick(item) }
            binding.rejectButton.setOnClickListener { onRejectClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PendingViewHolder {
        val binding = ItemPendingChangeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PendingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PendingViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
