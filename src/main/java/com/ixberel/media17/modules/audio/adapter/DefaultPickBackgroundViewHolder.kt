/*
 * Tile for a built-in background: it keeps the base binding, hides the add icon and dispatches
 * BackgroundPickedEvent with the bound model when tapped.
 */
package com.ixberel.media17.modules.audio.adapter

import androidx.core.view.isVisible
import com.ixberel.media17.databinding.ItemAudioBackgroundBinding
import com.ixberel.media17.modules.audio.model.AudioBackgroundModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel

class DefaultPickBackgroundViewHolder(
    binding: ItemAudioBackgroundBinding,
    viewModel: LiveBroadcastViewModel
) : BasePickBackgroundViewHolder(binding,viewModel) {

    override fun onBindData(data: AudioBackgroundModel) {
        super.onBindData(data)
        binding.imgAdd.isVisible = false
        // Replaced on each bind so a recycled holder dispatches its current item.
        binding.cardView.setOnClickListener {
            dispatchEvent(BackgroundPickedEvent(data))
        }
    }
}
