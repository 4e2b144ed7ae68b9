/*
 * Shows installation records in a RecyclerView and passes the record behind a tapped edit button
 * to `onEditClick`. The caller pushes data through `submitList`, which replaces the whole backing
 * list. RecyclerView then reads the count, creates holders and binds each position from that list.
 */
package com.brilalor.maintenance.presentation.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilalor.maintenance.databinding.ItemInstallationBinding
import com.brilalor.maintenance.domain.model.InstallationListItem

class InstallationAdapter(
    private val onEditClick: (InstallationListItem) -> Unit
) : RecyclerView.Adapter<InstallationAdapter.InstallationViewHolder>() {

    /**
     * This is the adapter's own copy of the rows, so later changes to the caller's list do not
     * show until `submitList` is called again.
     */
    private val items = mutableListOf<InstallationListItem>()

    fun submitList(newItems: List<InstallationListItem>) {
        // The list is cleared first, so a submit replaces the rows instead of appending to them.
        // An empty list leaves zero rows.
        items.clear()
        items.addAll(newItems)
        // Every visible row is rebound, with no per-item animations or diffing.
        notifyDataSetChanged()
    }

    inner class InstallationViewHolder(private val binding: ItemInstallationBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: InstallationListItem) {
            binding.codeText.text = item.code
            binding.nameText.text = item.name
            // A blank sector, including a whitespace-only one, shows the dash placeholder.
            binding.sectorText.text = if (item.sector.isBlank()) "Secteur: -" else "Secteur: ${item.sector}"
            binding.addressText.text = "${item.address}, ${item.postalCode} ${item.city}"
            binding.accessText.text = item.accessInfo.ifBlank { "-" }
            binding.personalText.text = item.personalNote.ifBlank { "Aucune note personnelle" }

            // The listener is set again on every bind, so a recycled holder reports the item it
            // shows now, not the one it first held.
            binding.editButton.setOnClickListener {
                onEditClick(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstallationViewHolder {
        val binding = ItemInstallationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InstallationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InstallationViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
