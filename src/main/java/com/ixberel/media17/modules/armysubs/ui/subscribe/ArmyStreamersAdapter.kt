/*
 * Shows streamer rows in a RecyclerView, binding each row's data-binding layout to one
 * ArmyStreamerUiState. The diff callback at the end of the file matches rows by id and redraws a
 * row when any field differs. Tapping a row runs that row's own onSelect callback, so what a
 * selection does is decided by the state rather than by the adapter.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ArmyStreamerItemViewBinding

internal class ArmyStreamersAdapter : ListAdapter<ArmyStreamerUiState, ArmyStreamersAdapter.ViewHolder>(
    armyStreamerDiffCallback()
) {

    private fun onStreamerClick(streamer: ArmyStreamerUiState, view: View) {
        streamer.onSelect.invoke()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position)?.let { streamer ->
            holder.binding.uiState = streamer
            // The listener is set again on every bind, replacing the previous one, so a recycled
            // row calls the onSelect of the streamer it now shows.
            holder.binding.root.setOnClickListener { view ->
                this.onStreamerClick(streamer, view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ArmyStreamerItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ArmyStreamerItemViewBinding) : RecyclerView.ViewHolder(binding.root)
}

private fun armyStreamerDiffCallback() = object : DiffUtil.ItemCallback<ArmyStreamerUiState>() {
    // Ids decide which old and new rows are the same streamer; the data class equality below then
    // decides whether that row must be redrawn.
    override fun areItemsTheSame(oldItem: ArmyStreamerUiState, newItem: ArmyStreamerUiState) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ArmyStreamerUiState, newItem: ArmyStreamerUiState) = oldItem == newItem
}
