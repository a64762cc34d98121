/*
 * Binds one background tile: it loads the model's image with rounded corners and shows the
 * selected border when LiveBroadcastViewModel.streamerStatusData equals the model's url. It
 * re-checks on each emission, and subclasses add the click behaviour that dispatches the two
 * events declared here.
 */
package com.ixberel.media17.modules.audio.adapter

import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemAudioBackgroundBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.audio.model.AudioBackgroundModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners

open class BasePickBackgroundViewHolder(
    val binding: ItemAudioBackgroundBinding,
    private val viewModel: LiveBroadcastViewModel
) : AbstractDataViewHolder<AudioBackgroundModel>(binding.root) {
    companion object {
        private val TAG = BasePickBackgroundViewHolder::class.java.simpleName
    }

    /**
     * Carries the tapped model; PickBackgroundViewHolder dispatches it from its card click.
     */
    data class OpenAlbumEvent(
        val backgroundModel: AudioBackgroundModel
    ) : BaseAdapter.AdapterEvent()

    /**
     * Dispatched by the default and custom tiles when their card is tapped, carrying the bound
     * model.
     */
    data class BackgroundPickedEvent(
        val backgroundModel: AudioBackgroundModel
    ) : BaseAdapter.AdapterEvent()

    override fun onBindData(data: AudioBackgroundModel) {
        /**
         * An empty url skips the load and leaves imgBackground untouched.
         */
        if (data.url.isNotEmpty()) {
            binding.imgBackground.loadUrlWithCorners(data.url, 2131234725, cornerRadius = 12)
        }
        // highlight the background that is currently selected
        binding.selectedBorder.setVisible(viewModel.streamerStatusData.value == data.url)
        /**
         * The direct check above sets the border from the value present at bind time; this
         * observer keeps it in step with later changes.
         */
        viewModel.streamerStatusData.observerKt(this) {
            binding.selectedBorder.setVisible(it == data.url)
        }
    }

}
