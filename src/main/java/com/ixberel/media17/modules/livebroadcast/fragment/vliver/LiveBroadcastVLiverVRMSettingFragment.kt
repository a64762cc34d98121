/*
 * A VRM-model setting screen on the shared VLiver setting fragment, with VLiver enabled, no Live2D
 * preview and character, background and motion pages. onViewCreated turns VRM edit mode on,
 * onDestroyView turns it off, and onResume notifies the setting view model after the base resume.
 * Touches go to the broadcast presenter.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

class LiveBroadcastVLiverVRMSettingFragment : LiveBroadcastVLiverSettingFragment() {

    override fun isVLiverEnabled(): Boolean = true

    override fun isLive2dPreviewAvailable(): Boolean = false

    override fun getModelType(): VLiverDefine.VLiverModelType = VLiverDefine.VLiverModelType.VRM

    override fun onSettingClosed() {
        // Resumes the stream through the presenter; nothing happens if getPresenter returns null.
        liveBroadcastViewModel.getPresenter()?.resumeStream()
    }

    override val pages: List<VLiverPage>
        get() = listOf(
                VLiverPage.VRMCharacterVLiverPage(withDefaultCharacter = false),
                VLiverPage.VRMBackgroundVLiverPage,
                VLiverPage.VRMMotionVLiverPage
        )

    override fun onDestroyView() {
        super.onDestroyView()
        viewModelSetting.setVRMEditMode(false)
    }

    override fun onResume() {
        super.onResume()
        viewModelSetting.onSettingResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after the base setup and cleared again in onDestroyView.
        viewModelSetting.setVRMEditMode(true)
    }

    override fun dispatchMotionEvent(motionEvent: MotionEvent) {
        liveBroadcastViewModel.getPresenter()?.handleTouch(motionEvent)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create() = LiveBroadcastVLiverVRMSettingFragment()
    }
}
