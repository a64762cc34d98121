/*
 * Supplies the rows of the character list: each row is a CharacterViewHolder that gets the shared
 * settings view model, so every row reads and observes the same delete-mode flag. Holders report
 * taps through the two events declared here. A selection event carries only the model string, and
 * a delete event carries the whole VLiverCharacterModel.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemCharacterSkinBinding
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel

class CharacterSettingAdapter(private val settingViewModel: LiveBroadcastVLiverSettingViewModel): BaseAdapter<AdapterData>() {

    /**
     * Sent for a tap outside delete mode; it carries just the model key of the tapped character.
     */
    data class CharacterSelectedEvent(val model: String): AdapterEvent()
    /**
     * Sent only in delete mode and only for local characters; the full model goes with it.
     */
    data class CharacterDeleteEvent(val vLiverModel: VLiverCharacterModel): AdapterEvent()

    override fun createItemViewHolder(parent: ViewGroup, jobType: Int): BaseViewHolder {
        val binding = ItemCharacterSkinBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CharacterViewHolder(binding, settingViewModel)
    }

    /**
     * Two characters compare as equal contents when the whole items are equal, so selection and
     * thumbnail fields are compared as well.
     */
    override fun areContentsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {
        return if (oldItem is VLiverCharacterModel && newItem is VLiverCharacterModel) {
            oldItem == newItem
        } else {
            super.areContentsTheSame(oldItem, newItem)
        }
    }
}
