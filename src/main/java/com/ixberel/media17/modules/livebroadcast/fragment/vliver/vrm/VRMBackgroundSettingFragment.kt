package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm

import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.BaseBackgroundSettingFragment
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel

/**
 * VRM version of the background picker. The list, the current selection and any change all go
 * through the VRM-specific view model state.
 */
class VRMBackgroundSettingFragment : BaseBackgroundSettingFragment() {

    override fun setupViewModel() {
        viewModel.vrmBackgroundListLiveData.observe(viewLifecycleOwner, observerKt { applyBackgroundList(it) })
    }

    override fun getBackgroundList(): List<VLiverBgModel>? {
        return viewModel.vrmBackgroundListLiveData.value
    }

    override fun getSelectedBackground(): VLiverBgModel? {
        return viewModel.selectedVrmBackgroundLiveData.value
    }

    override fun selectBackground(background: VLiverBgModel) {
        viewModel.updateSelectedVrmBackground(background)
    }
}
