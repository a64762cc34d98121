/*
 * Live2D settings variant with character, background and motion pages that shows no dialog on
 * start and offers no Live2D preview; closing resumes the stream and touches go to the broadcast
 * presenter.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.view.MotionEvent
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class LiveBroadcastVLiverLive2dOnHoldSettingFragment : LiveBroadcastVLiverSettingFragment() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance() = LiveBroadcastVLiverLive2dOnHoldSettingFragment()
    }

    /**
     * Builds a new list on each read.
     */
    override val pages: List<VLiverPage>
        get() = listOf(
            VLiverPage.CharacterVLiverPage,
            VLiverPage.BackgroundVLiverPage,
            VLiverPage.MotionVLiverPage
        )

    override fun shouldShowDialogOnStart(): Boolean = false

    override fun isVLiverEnabled(): Boolean = true

    override fun onSettingClosed() {
        // If the presenter is null, nothing is resumed.
        liveBroadcastViewModel.getPresenter()?.resumeStream()
    }

    override fun dispatchMotionEvent(motionEvent: MotionEvent) {
        liveBroadcastViewModel.getPresenter()?.handleTouch(motionEvent)
    }

    override fun isLive2dPreviewAvailable(): Boolean = false
}
