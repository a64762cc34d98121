/*
 * Binds one character skin row: it loads the thumbnail, shows a border when the row is selected
 * and reports selection through adapter events. A full bind stores the model in boundModel, hides
 * the loading views and sets the image. A bind carrying payload 1 only refreshes boundModel and
 * the border. The click listener reads boundModel at tap time, so a later partial bind changes
 * which model a tap reports.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter

import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemVrmCharacterSkinBinding
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel
import com.ixberel.media17.picasso.Media17Picasso
import com.ixberel.media17.picasso.transformation.RoundedTransformation
import com.squareup.picasso.Callback

class VRMCharacterViewHolder(private val binding: ItemVrmCharacterSkinBinding) :
    BaseAdapter.AdapterDataViewHolder<VLiverVRMCharacterModel>(binding.root) {

    companion object

    /**
     * Holds the latest model bound to this holder. The click listener reads this field instead of
     * capturing the bind argument, so a payload-only rebind is enough to update what a tap sends.
     */
    private var boundModel: VLiverVRMCharacterModel? = null
    override fun detach() {
        super.detach()
    }

    override fun onBindData(data: VLiverVRMCharacterModel) {
        boundModel = data
        hideLoadingState()

        // An empty URL skips the network load and shows the placeholder drawable directly. A
        // non-empty URL shows the same drawable until the image arrives, then rounds its corners
        // by 10 dp.
        if (data.thumbnailUrl.isNotEmpty()) {
            Media17Picasso.getPicasso().load(data.thumbnailUrl)
                .placeholder(R.drawable.bg_vrm_skin_thumbnail)
                .transform(RoundedTransformation(intDpToPixels(10), 0))
                .into(binding.skinImage, object : Callback {
                    override fun onSuccess() {}

                    override fun onError(e: Exception?) {}
                })
        } else {
            binding.skinImage.setImageResource(R.drawable.bg_vrm_skin_thumbnail)
        }

        if (data.selected) {
            // Fires on every full bind of a selected row, including rebinds after scrolling, so
            // the listener can get this event more than once for the same model.
            dispatchEvent(VRMCharacterSettingAdapter.CharacterSelectedItemBindEvent(data))
        }

        binding.selectedBorder.setVisible(data.selected)

        binding.selectedCard.setOnClickListener {
            val model = boundModel
            // Tapping the row that is already selected sends nothing.
            if (model != null && !model.selected) {
                dispatchEvent(VRMCharacterSettingAdapter.CharacterSelectedEvent(model))
            }
        }
    }

    private fun hideLoadingState() {
        binding.loadingState.setVisible(false)
        binding.progress.setVisible(false)
    }

    override fun onBindDataWithPayloads(data: VLiverVRMCharacterModel, payloads: MutableList<Any>) {
        // payload 1: only the selection state changed
        if (payloads.contains(1)) {
            boundModel = data
            binding.selectedBorder.setVisible(data.selected)
        } else {
            super.onBindDataWithPayloads(data, payloads)
        }
    }
}
