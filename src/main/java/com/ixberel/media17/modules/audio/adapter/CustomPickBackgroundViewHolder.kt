/*
 * Tile for a custom background: tapping it dispatches BackgroundPickedEvent, and an upload overlay
 * follows AudioViewModel.status, shown only while the status is LOADING. The status observer is
 * registered in attach rather than onBindData, so it is tied to the holder being attached, not to
 * the bound item.
 */
package com.ixberel.media17.modules.audio.adapter

import androidx.core.view.isVisible
import com.ixberel.media17.databinding.ItemAudioBackgroundBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.audio.model.AudioBackgroundModel
import com.ixberel.media17.modules.audio.viewmodel.AudioViewModel
import com.ixberel.media17.modules.avatar.utils.LoadApiStatus
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel

class CustomPickBackgroundViewHolder(
    binding: ItemAudioBackgroundBinding,
    viewModel: LiveBroadcastViewModel,
    private val audioViewModel: AudioViewModel
) : BasePickBackgroundViewHolder(binding, viewModel) {

    override fun onBindData(data: AudioBackgroundModel) {
        super.onBindData(data)
        // Hidden explicitly because the same item layout also serves the album tile, which shows
        // imgAdd.
        binding.imgAdd.isVisible = false
        // The listener is set again on each bind so a recycled holder reports its current model.
        binding.cardView.setOnClickListener {
            dispatchEvent(BackgroundPickedEvent(data))
        }
    }

    override fun attach() {
        super.attach()
        // LOADING shows the overlay. Any other status hides it.
        audioViewModel.status.observerKt(this) { status ->
            if (status == LoadApiStatus.LOADING) {
                showProgress()
            } else {
                hideProgress()
            }
        }
    }

    /**
     * progress and imgUploading are always toggled together, so the overlay is either fully shown
     * or fully hidden.
     */
    fun hideProgress() {
        binding.progress.isVisible = false
        binding.imgUploading.isVisible = false
    }

    fun showProgress() {
        binding.progress.isVisible = true
        binding.imgUploading.isVisible = true
    }
}
