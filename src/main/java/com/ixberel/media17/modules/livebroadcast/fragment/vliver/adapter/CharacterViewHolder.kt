/*
 * Binds one VLiverCharacterModel to a skin card and turns taps into adapter events. A web
 * character's thumbnail loads from its URL, and any other storage type loads from a local file.
 * The selection border and web tag follow the model's fields. The view model's loadingLiveData
 * serves as a delete-mode flag: the click handler reads its current value, and an observer on it
 * switches the card between delete, disabled and enabled overlays. Every bind resets the loading
 * overlay, loads the image, replaces the click listener and then resubscribes, so nothing from a
 * recycled holder's earlier item stays active.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.adapter

import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemCharacterSkinBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.picasso.Media17Picasso
import com.ixberel.media17.picasso.transformation.RoundedTransformation
import com.squareup.picasso.Callback
import java.io.File

class CharacterViewHolder(private val binding: ItemCharacterSkinBinding,
                          private val settingViewModel: LiveBroadcastVLiverSettingViewModel)
    : BaseAdapter.AdapterDataViewHolder<VLiverCharacterModel>(binding.root) {

    override fun onBindData(data: VLiverCharacterModel) {
        // Holders are reused, so the loading overlay and progress indicator from an earlier item
        // are hidden on every bind.
        hideLoading()

        // Only WEB goes down this branch; local, default or any other storage type uses the file
        // path.
        if (data.storageType == VLiverDefine.StorageType.WEB.value) {
            val thumbnailUrl = data.thumbnailUrl
            if (thumbnailUrl.isNotEmpty()) {
                Media17Picasso.getPicasso()
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.icon_livebroadcast_vliver_costume_default)
                        .transform(RoundedTransformation(intDpToPixels(12), 0))
                        .into(binding.badgeImage, object : Callback {
                            override fun onSuccess() {

                            }

                            // A failed thumbnail download is passed to the view model through
                            // triggerClearEvent; the placeholder stays in place.
                            override fun onError(e: Exception?) {
                                settingViewModel.triggerClearEvent()
                            }
                        })
            } else {
                binding.badgeImage.setImageResource(R.drawable.icon_livebroadcast_vliver_costume_default)
            }
        } else {
            val filePath = data.thumbnailFilePath
            // With an empty path no load starts and the image view is left as it is.
            if (filePath.isNotEmpty()) {
                Media17Picasso.getPicasso()
                        .load(File(filePath))
                        .placeholder(R.drawable.skin_default_004)
                        .fit()
                        .transform(RoundedTransformation(intDpToPixels(12), 0))
                        .into(binding.badgeImage)
            }
        }

        binding.selectedBorder.setVisible(data.selected)
        binding.characterSourceTag.setVisible(data.storageType == VLiverDefine.StorageType.WEB.value)

        // The listener is replaced on each bind, so it always captures the model currently bound
        // to this holder.
        binding.thirdCard.setOnClickListener {
            // While delete mode is on, tapping a local character requests its deletion
            if (settingViewModel.loadingLiveData.value == true) {
                if (data.storageType == VLiverDefine.StorageType.LOCAL.value) {
                    dispatchEvent(CharacterSettingAdapter.CharacterDeleteEvent(data))
                }
            } else {
                dispatchEvent(CharacterSettingAdapter.CharacterSelectedEvent(data.model))
            }
        }

        subscribeModelDeleteEvent(data)
    }

    private fun subscribeModelDeleteEvent(model: VLiverCharacterModel) {
        // The holder is the LifecycleOwner here, so dropping its observers first removes the one
        // from a previous bind that captured a different model. Without this step, stale observers
        // would also apply their old model's overlays to this card.
        settingViewModel.loadingLiveData.removeObservers(this)
        settingViewModel.loadingLiveData.observe(this, observerKt { isLoading ->
            if (isLoading) {
                model.applyEditState()
            } else {
                showEnabledState()
            }
        })
    }

    private fun hideLoading() {
        binding.loadingState.setVisible(false)
        binding.progress.setVisible(false)
    }

    /**
     * For a local character in edit mode, the selected one is disabled rather than offered for
     * deletion, and every other local one gets the delete overlay. Web and default characters are
     * always disabled.
     */
    private fun VLiverCharacterModel.applyEditState() {
        if (storageType == VLiverDefine.StorageType.LOCAL.value) {
            if (selected) {
                binding.deleteState.setVisible(false)
                binding.disableState.setVisible(true)
                binding.thirdCard.isEnabled = false
            } else {
                // The delete overlay is shown and the card is enabled so it can be tapped.
                binding.deleteState.setVisible(true)
                binding.disableState.setVisible(false)
                binding.thirdCard.isEnabled = true
            }
        } else {
            showDisabledState()
        }
    }

    private fun showDisabledState() {
        binding.disableState.setVisible(true)
        binding.thirdCard.isEnabled = false

        binding.deleteState.setVisible(false)
    }

    /**
     * Leaving delete mode hides both overlays and makes every card tappable again, whatever its
     * storage type.
     */
    private fun showEnabledState() {
        binding.disableState.setVisible(false)
        binding.thirdCard.isEnabled = true

        binding.deleteState.setVisible(false)
    }
}
