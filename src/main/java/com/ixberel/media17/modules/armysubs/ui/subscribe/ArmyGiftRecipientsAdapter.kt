/*
 * Binds paged recipient rows to inflated item views and forwards a row tap to that row's own
 * onSelect action. Rows are matched by id and redrawn when any field differs.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ArmyGiftRecipientItemViewBinding

class ArmyGiftRecipientsAdapter : PagedListAdapter<ArmyGiftRecipientUiState, ArmyGiftRecipientsAdapter.ViewHolder>(
    armyGiftRecipientDiffCallback()
) {

    private fun onRecipientClick(recipient: ArmyGiftRecipientUiState, view: View) {
        recipient.onSelect()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ArmyGiftRecipientItemViewBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A paged list may hold null placeholders for rows not yet loaded; such positions are left
        // unbound.
        val recipient = getItem(position) ?: return
        holder.binding.apply {
            setUiState(recipient)
            // The listener is set on every bind so it captures the recipient now at this position,
            // not one from an earlier bind of a recycled view.
            root.setOnClickListener { onRecipientClick(recipient, it) }
        }
    }

    class ViewHolder(val binding: ArmyGiftRecipientItemViewBinding) : RecyclerView.ViewHolder(binding.root)
}

private fun armyGiftRecipientDiffCallback() = object : DiffUtil.ItemCallback<ArmyGiftRecipientUiState>() {
    override fun areItemsTheSame(oldItem: ArmyGiftRecipientUiState, newItem: ArmyGiftRecipientUiState) = oldItem.id == newItem.id

    // Data class equality includes the onSelect lambda, which Kotlin compares by reference.
    override fun areContentsTheSame(oldItem: ArmyGiftRecipientUiState, newItem: ArmyGiftRecipientUiState) = oldItem == newItem
}
