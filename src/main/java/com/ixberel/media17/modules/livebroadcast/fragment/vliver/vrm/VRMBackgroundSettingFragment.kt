/*
 * Feeds the VRM background list and selection from the settings view model into the shared
 * background picker. The list observer calls refreshBackgrounds, the two getters read the current
 * LiveData values, and a chosen background goes back through updateSelectedVRMBackground.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm

import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.BaseBackgroundSettingFragment
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel

class VRMBackgroundSettingFragment : BaseBackgroundSettingFragment() {

    override fun setupViewModel() {
        viewModel.vrmBackgroundListLiveData.observe(viewLifecycleOwner, observerKt { refreshBackgrounds(it) })
    }

    override val backgroundList: List<VLiverBgModel>?
        get() = viewModel.vrmBackgroundListLiveData.value

    override val selectedBackground: VLiverBgModel?
        get() = viewModel.selectedVRMBackgroundLiveData.value

    override fun selectBackground(background: VLiverBgModel) {
        viewModel.updateSelectedVRMBackground(background)
    }
}
