/*
 * A VRM-model setting screen built on the shared VLiver setting fragment. It reports VLiver as
 * enabled with no Live2D preview and offers character, background and motion pages. VRM edit mode
 * is turned on when the view is created and off when the view is destroyed. Touches and closing
 * are handed to the broadcast presenter.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

class LiveBroadcastVLiverVRMOnHoldSettingFragment : LiveBroadcastVLiverSettingFragment() {

    override fun isVLiverEnabled(): Boolean = true

    override fun isLive2dPreviewAvailable(): Boolean = false

    override fun getModelType(): VLiverDefine.VLiverModelType = VLiverDefine.VLiverModelType.VRM

    override fun onSettingClosed() {
        liveBroadcastViewModel.getPresenter()?.resumeStream()
    }

    /**
     * Unlike the plain VRM setting fragment, the character page here passes withDefaultCharacter =
     * true.
     */
    override val pages: List<VLiverPage>
        get() = listOf(
                VLiverPage.VRMCharacterVLiverPage(withDefaultCharacter = true),
                VLiverPage.VRMBackgroundVLiverPage,
                VLiverPage.VRMMotionVLiverPage
        )

    /**
     * Fixed to false here, while the plain VRM setting fragment leaves this to the base class.
     */
    override fun shouldShowDialogOnStart(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown and undoes the true set in onViewCreated, so edit mode is
        // off once the view is gone.
        viewModelSetting.setVRMEditMode(false)
    }

    override fun onResume() {
        super.onResume()
        viewModelSetting.onSettingResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelSetting.setVRMEditMode(true)
    }

    override fun dispatchMotionEvent(motionEvent: MotionEvent) {
        // The event is dropped when getPresenter returns null.
        liveBroadcastViewModel.getPresenter()?.handleTouch(motionEvent)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create() = LiveBroadcastVLiverVRMOnHoldSettingFragment()
    }
}
