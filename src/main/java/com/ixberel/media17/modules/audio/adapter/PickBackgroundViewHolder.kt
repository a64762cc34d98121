/*
 * Album tile: it clears the selected border after the base bind, shows the add icon and dispatches
 * OpenAlbumEvent on tap. While AudioViewModel.status is LOADING the card is disabled, so no new
 * pick can start during an upload, and any other status re-enables it.
 */
package com.ixberel.media17.modules.audio.adapter

import androidx.core.view.isVisible
import com.ixberel.media17.databinding.ItemAudioBackgroundBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.audio.model.AudioBackgroundModel
import com.ixberel.media17.modules.audio.viewmodel.AudioViewModel
import com.ixberel.media17.modules.avatar.utils.LoadApiStatus
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel

class PickBackgroundViewHolder(
    binding: ItemAudioBackgroundBinding,
    viewModel: LiveBroadcastViewModel,
    private val audioViewModel: AudioViewModel
) : BasePickBackgroundViewHolder(binding,viewModel) {

    override fun onBindData(data: AudioBackgroundModel) {
        super.onBindData(data)
        // Runs after super.onBindData, so it overrides the border visibility the base set at bind
        // time.
        binding.selectedBorder.isVisible = false
        binding.imgAdd.isVisible = true
        binding.cardView.setOnClickListener {
            dispatchEvent(OpenAlbumEvent(data))
        }
    }

    override fun attach() {
        super.attach()
        // disable picking while an upload is in progress
        audioViewModel.status.observerKt(this) {
            // DONE and every other status both map to true; only LOADING disables the card.
            binding.cardView.isEnabled = when (it) {
                is LoadApiStatus.LOADING -> false
                is LoadApiStatus.DONE -> true
                else -> true
            }
        }
    }

}
