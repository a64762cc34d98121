/*
 * Shows each subscription tier as a row, matched across updates by tier. Each bind sets the row's
 * data binding, then builds the duration text from a string resource. It inserts the needed member
 * count wrapped in a red font tag and parses the result as HTML.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import androidx.recyclerview.widget.DiffUtil
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ArmyMorePlansTierItemViewBinding

class ArmyMorePlansAdapter : ListAdapter<ArmyMorePlansItemUiState, ArmyMorePlansAdapter.ViewHolder>(
    armyMorePlansDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ArmyMorePlansTierItemViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(
            binding
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val uiState = getItem(position)
        holder.binding.setUiState(uiState)
        // A null member count goes through the string template and is inserted as the text null.
        holder.binding.durationText.text = Html.fromHtml(
            holder.itemView.context.getString(
                R.string.army_subscription_duration_format,
                "<font color='#ff0000'>${uiState.numberOfMembersNeeded}</font>"
            ),
            Html.FROM_HTML_MODE_LEGACY
        )
    }

    class ViewHolder(val binding: ArmyMorePlansTierItemViewBinding) : RecyclerView.ViewHolder(binding.root)
}

private fun armyMorePlansDiffCallback() = object : DiffUtil.ItemCallback<ArmyMorePlansItemUiState>() {
    // Rows with the same tier count as the same item, so a changed member count updates the row in
    // place rather than replacing it.
    override fun areItemsTheSame(oldItem: ArmyMorePlansItemUiState, newItem: ArmyMorePlansItemUiState) = oldItem.tier == newItem.tier

    override fun areContentsTheSame(oldItem: ArmyMorePlansItemUiState, newItem: ArmyMorePlansItemUiState) = oldItem == newItem
}
