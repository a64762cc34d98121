/*
 * Creates the holder for each row of the background picker, inflating the shared
 * ItemAudioBackgroundBinding layout for every type. It hands each holder the view models it
 * observes: all three get the LiveBroadcastViewModel for selection, and the custom and album tiles
 * also get the AudioViewModel for upload status.
 */
package com.ixberel.media17.modules.audio.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemAudioBackgroundBinding
import com.ixberel.media17.modules.audio.model.AudioBackgroundModel
import com.ixberel.media17.modules.audio.viewmodel.AudioViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import java.io.IOException

class PickBackgroundAdapter(
    private val viewModel: LiveBroadcastViewModel,
    val audioViewModel: AudioViewModel
) : BaseAdapter<AudioBackgroundModel>() {
    /**
     * viewType 0 gives the default tile, 1 the custom tile with upload overlay, and 2 the album
     * tile. Any other value throws IOException, so item types must stay within these three.
     */
    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // 0: default background, 1: custom background, 2: pick from album
        return when (viewType) {
            // Inflated with attachToParent false because RecyclerView attaches the item view
            // itself.
            0 -> DefaultPickBackgroundViewHolder(
                ItemAudioBackgroundBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                viewModel
            )
            1 -> CustomPickBackgroundViewHolder(
                ItemAudioBackgroundBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                viewModel,
                audioViewModel
            )
            2 -> PickBackgroundViewHolder(
                ItemAudioBackgroundBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                viewModel,
                audioViewModel
            )
            else -> throw IOException()
        }

    }
}
