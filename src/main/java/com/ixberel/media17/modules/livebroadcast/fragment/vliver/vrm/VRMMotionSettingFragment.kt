/*
 * Connects the shared motion settings screen to the VRM state held in the settings view model. The
 * observer keeps the adapter's list in step with the selected character's motions. Tap handlers
 * pass pin toggles and motion playback to the view model and log a generic event for each. Every
 * event's component value joins the VRM mode and the motion name with a comma.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm

import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.BaseMotionSettingFragment
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType

class VRMMotionSettingFragment : BaseMotionSettingFragment() {
    override fun setupViewModel() {
        // The header shows only when the selected character has no motions (none before a
        // character is chosen). An empty list therefore shows the header instead of a blank list.
        vLiverSettingViewModel.selectedVRMCharacterMotionListLiveData.observe(viewLifecycleOwner, observerKt { motionList: List<VLiverMotionModel>? ->
            motionAdapter.submitList(motionList.orEmpty())
            binding?.headerLayout?.setVisible(motionList.isNullOrEmpty())
        })
    }
    override fun onMotionPinClick(event: MotionSettingAdapter.MotionPinClickEvent) {
        // A pin toggle needs the selected character's model id, so with no character selected the
        // tap changes nothing and logs nothing.
        vLiverSettingViewModel.selectedVRMCharacterLiveData.value?.model?.let { modelId ->
            vLiverSettingViewModel.updateVRMMotion(modelId, event.data.id)

            // pined is read from the tapped item, so an item already marked pined logs the unpin
            // tag and any other logs the pin tag.
            if (event.data.pined) {
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("button_unpin.motion")
                        .prefix("current")
                        .component(ComponentType.VLIVER_MODE_MOTION_NAME.value, "${VLiverModeType.VRM.mode},${event.data.motionName}")
                        .keyword("b5937c76-6fea-4353-9da1-45f46bd9a202")
                        .build()
                )
            } else {
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("button_pin.motion")
                        .prefix("current")
                        .component(ComponentType.VLIVER_MODE_MOTION_NAME.value, "${VLiverModeType.VRM.mode},${event.data.motionName}")
                        .keyword("c7a4ad2e-17d1-48a4-91d6-4413489f6601")
                        .build()
                )
            }
        }
    }
    /**
     * Unlike pinning, playback needs no selected character id, so every tap plays the motion by id
     * and logs the play event.
     */
    override fun onMotionClick(event: MotionSettingAdapter.MotionClickEvent) {
        vLiverSettingViewModel.playMotion(event.data.id)

        logGenericEvent(
            GenericLogEventTag.TagBuilder("button_play.motion")
                .prefix("VirtualStreamSetting.Motion")
                .component(ComponentType.VLIVER_MODE_MOTION_NAME.value, "${VLiverModeType.VRM.mode},${event.data.motionName}")
                .keyword("aa5d0329-6e2f-406a-a35c-a8b09adcfdd9")
                .build()
        )
    }
}
