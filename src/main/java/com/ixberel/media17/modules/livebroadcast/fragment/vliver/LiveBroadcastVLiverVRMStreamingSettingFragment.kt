/*
 * A VRM setting screen that offers only background and motion pages, with no character page. It
 * keeps the base class answer for isVLiverEnabled and has no onResume hook. It toggles VRM edit
 * mode with the view's lifetime and sends touches to the presenter.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

class LiveBroadcastVLiverVRMStreamingSettingFragment : LiveBroadcastVLiverSettingFragment() {

    override fun isLive2dPreviewAvailable(): Boolean = false

    override fun getModelType(): VLiverDefine.VLiverModelType = VLiverDefine.VLiverModelType.VRM

    override fun onSettingClosed() {
        // Skipped if getPresenter returns null.
        liveBroadcastViewModel.getPresenter()?.resumeStream()
    }

    override val pages: List<VLiverPage>
        get() = listOf(
                VLiverPage.VRMBackgroundVLiverPage,
                VLiverPage.VRMMotionVLiverPage
        )

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the edit mode set in onViewCreated once the base teardown is done.
        viewModelSetting.setVRMEditMode(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelSetting.setVRMEditMode(true)
    }

    override fun dispatchMotionEvent(motionEvent: MotionEvent) {
        liveBroadcastViewModel.getPresenter()?.handleTouch(motionEvent)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create() = LiveBroadcastVLiverVRMStreamingSettingFragment()
    }
}
