/*
 * Shows the selected character's motions in a list and handles taps on them, using the shared
 * `vLiverSettingViewModel` and `motionAdapter` from `BaseMotionSettingFragment`. `setupViewModel`
 * observes the selected character's motion list, feeds it to the adapter and toggles the header. A
 * pin tap sends the character's model and the motion name to `updateMotion`, then logs a pin or
 * unpin event. A plain tap plays the motion by name and logs a play event.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.BaseMotionSettingFragment.MotionSettingAdapter.MotionClickEvent
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.BaseMotionSettingFragment.MotionSettingAdapter.MotionPinClickEvent
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType

class VLiverMotionSettingFragment : BaseMotionSettingFragment() {

    override fun setupViewModel() {
        // A null list is submitted as an empty list, so the adapter is cleared rather than keeping
        // its old items.
        vLiverSettingViewModel.selectedCharacterMotionListLiveData.observe(viewLifecycleOwner, observerKt { motionList: List<VLiverMotionModel>? ->
            motionAdapter.submitList(motionList.orEmpty())
            // Shown only when there are no motions (none before a character is chosen)
            binding?.headerLayout?.setVisible(motionList.isNullOrEmpty())
        })
    }

    override fun onMotionPinClick(motionItemClickEvent: MotionPinClickEvent) {

        // With no selected character, or a character without a model, the method returns before
        // updating or logging anything.
        val selectCharacter =
            vLiverSettingViewModel.selectedCharacterLiveData.value ?: return
        val model = selectCharacter.model ?: return

        // The same call is made whether the motion is being pinned or unpinned; only the logged
        // tag depends on the item's `pined` flag.
        vLiverSettingViewModel.updateMotion(
            model,
            motionItemClickEvent.data.motionName
        )

        // An item already marked pinned is logged as an unpin, any other item as a pin.
        if (motionItemClickEvent.data.pined) {
            // The component value joins the LIVE2D mode and the motion name with a comma, the same
            // format the other two events use.
            logGenericEvent(
                tag = GenericLogEventTag.TagBuilder("button_unpin.motion")
                    .prefix("current")
                    .component(
                        ComponentType.VLIVER_MODE_MOTION_NAME.value,
                        VLiverModeType.LIVE2D.mode + "," + motionItemClickEvent.data.motionName
                    )
                    .keyword("b5937c76-6fea-4353-9da1-45f46bd9a202")
                    .build()
            )
        } else {
            logGenericEvent(
                tag = GenericLogEventTag.TagBuilder("button_pin.motion")
                    .prefix("current")
                    .component(
                        ComponentType.VLIVER_MODE_MOTION_NAME.value,
                        VLiverModeType.LIVE2D.mode + "," + motionItemClickEvent.data.motionName
                    )
                    .keyword("c7a4ad2e-17d1-48a4-91d6-4413489f6601")
                    .build()
            )
        }
    }

    override fun onMotionClick(motionClickEvent: MotionClickEvent) {
        // The motion is played by name only, so nothing here depends on which character is
        // selected.
        vLiverSettingViewModel.playMotion(motionClickEvent.data.motionName)
        logGenericEvent(
            tag = GenericLogEventTag.TagBuilder("button_play.motion")
                .prefix("VirtualStreamSetting.Motion")
                .component(
                    ComponentType.VLIVER_MODE_MOTION_NAME.value,
                    VLiverModeType.LIVE2D.mode + "," + motionClickEvent.data.motionName
                )
                .keyword("aa5d0329-6e2f-406a-a35c-a8b09adcfdd9")
                .build()
        )
    }

}
