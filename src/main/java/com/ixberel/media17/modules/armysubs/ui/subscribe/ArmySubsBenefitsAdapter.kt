/*
 * Shows benefit rows, each inflated from a data-binding layout and given its
 * ArmySubsBenefitUiState, with no click handling.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ArmySubsBenefitItemViewBinding

internal class ArmySubsBenefitsAdapter : ListAdapter<ArmySubsBenefitUiState, ArmySubsBenefitsAdapter.ViewHolder>(
    armySubsBenefitDiffCallback()
) {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.uiState = getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ArmySubsBenefitItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ArmySubsBenefitItemViewBinding) : RecyclerView.ViewHolder(binding.root)
}

private fun armySubsBenefitDiffCallback() = object : DiffUtil.ItemCallback<ArmySubsBenefitUiState>() {
    // Row identity is the title alone, so two benefits with equal titles, or with both titles
    // null, count as the same item when the list changes; areContentsTheSame then compares both
    // title and tag.
    override fun areItemsTheSame(oldItem: ArmySubsBenefitUiState, newItem: ArmySubsBenefitUiState) = oldItem.title == newItem.title

    override fun areContentsTheSame(oldItem: ArmySubsBenefitUiState, newItem: ArmySubsBenefitUiState) = oldItem == newItem
}
