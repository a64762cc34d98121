/*
 * Lists PK duration choices as single-select checkboxes, tracked by selectedPosition and
 * previousPosition, which are both -1 before any choice. A gameDuration of -1 marks the
 * custom-duration entry, which shows either a placeholder label or the user's own length, followed
 * by " >". Tapping a fixed option dispatches PkSelectedDurationEvent with its length and position.
 * Tapping the custom entry dispatches PkClickCustomDurationEvent instead. On each tap the earlier
 * selected row is rebound so that it shows as unchecked.
 */
package com.ixberel.media17.modules.pk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemPkCustomizeTopicAndDurationBinding
import com.ixberel.media17.modules.pk.model.PkClickCustomDurationEvent
import com.ixberel.media17.modules.pk.model.PkCustomSettingData
import com.ixberel.media17.modules.pk.model.PkSelectedDurationEvent

class PkCustomDurationListAdapter : BaseAdapter<PkCustomSettingData.GameDurationOption>() {
    private var selectedPosition = -1
    private var previousPosition = -1

    fun getSelectedPosition() = selectedPosition

    /**
     * Stores the new selection and refreshes the row held in previousPosition, not the new one.
     * The click handler sets previousPosition to the old selection just before calling this, so
     * the old row rebinds unchecked.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyItemChanged(previousPosition)
    }

    /**
     * Turns a length in seconds into hours and minutes and drops leftover seconds. For example,
     * 5400 gives hr 1 and min 30 and shows both parts, 7200 shows only the hour part, 90 gives 1
     * minute and 30 gives 0 minutes. A null length returns an empty string.
     */
    private fun formatDurationText(context: Context, length: Int?): String {
        length?.let {
            val hr = it / 3600
            val min = (it % 3600) / 60
            return if (hr > 0 && min > 0) {
                "$hr ${context.getString(R.string.hour)}$min ${context.getString(R.string.minute)}"
            } else if (hr > 0) {
                "$hr ${context.getString(R.string.hour)}"
            } else {
                "$min ${context.getString(R.string.minute)}"
            }
        }
        return ""
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val binding = ItemPkCustomizeTopicAndDurationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PkDurationViewHolder(binding)
    }

    inner class PkDurationViewHolder(
        private val binding: ItemPkCustomizeTopicAndDurationBinding
    ) : AdapterDataViewHolder<PkCustomSettingData.GameDurationOption>(binding.root) {
        override fun onBindData(data: PkCustomSettingData.GameDurationOption) {
            binding.apply {
                cbItem.text = if (data.gameDuration == -1) {
                    if (data.userCustomizeDuration == null) binding.cbItem.context.getString(R.string.customized_duration) + " >"
                    else formatDurationText(binding.cbItem.context, data.userCustomizeDuration) + " >"
                }else formatDurationText(binding.cbItem.context, data.gameDuration)
                // Checked state is taken from selectedPosition on each bind, so a rebind
                // overwrites whatever state the checkbox toggled itself into.
                cbItem.isChecked = selectedPosition == adapterPosition
                cbItem.setOnClickListener {
                    // Example with row 1 selected and row 3 tapped: the stale previous row is
                    // refreshed, previousPosition becomes 1, selectedPosition becomes 3 and row 1
                    // is rebound unchecked. The tapped checkbox has already toggled itself, so the
                    // isChecked test below reads its state after the tap.
                    if (previousPosition != -1) notifyItemChanged(previousPosition)
                    previousPosition = selectedPosition
                    setSelectedPosition(adapterPosition)
                    if (cbItem.isChecked && data.gameDuration != -1) dispatchEvent(PkSelectedDurationEvent(data.gameDuration, selectedPosition))
                    if (data.gameDuration == -1) dispatchEvent(PkClickCustomDurationEvent)
                }
            }
        }
    }

}
