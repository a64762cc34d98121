/*
 * Lets the shared background-setting screen work on live broadcast data. It reads the background
 * list and the current selection straight from the view model's live data, and passes each pick
 * back to the view model.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel

class VLiverBackgroundSettingFragment : BaseBackgroundSettingFragment() {

    override val backgroundList: List<VLiverBgModel>?
        get() = viewModel.backgroundListLiveData.value

    override val selectedBackground: VLiverBgModel?
        get() = viewModel.selectedBackgroundLiveData.value

    override fun selectBackground(background: VLiverBgModel) {
        viewModel.updateSelectedBackground(background)
    }

    override fun setupViewModel() {
        // Each list the view model emits redraws the backgrounds, and the observer is tied to
        // viewLifecycleOwner rather than to the fragment itself.
        viewModel.backgroundListLiveData.observerKt(viewLifecycleOwner) {
            refreshBackgrounds(it)
        }
    }
}
