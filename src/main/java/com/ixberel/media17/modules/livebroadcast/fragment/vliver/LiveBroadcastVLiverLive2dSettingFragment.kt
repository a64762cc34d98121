/*
 * Live2D settings variant with character, background and motion pages and the Live2D preview
 * available; closing resumes the stream and touches are forwarded to the broadcast presenter when
 * one exists.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.view.MotionEvent
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class LiveBroadcastVLiverLive2dSettingFragment : LiveBroadcastVLiverSettingFragment() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance() = LiveBroadcastVLiverLive2dSettingFragment()
    }

    override fun isVLiverEnabled(): Boolean = true

    /**
     * Same three pages as the on-hold variant, but this class keeps the base
     * shouldShowDialogOnStart.
     */
    override val pages: List<VLiverPage>
        get() = listOf(
            VLiverPage.CharacterVLiverPage,
            VLiverPage.BackgroundVLiverPage,
            VLiverPage.MotionVLiverPage
        )

    override fun onSettingClosed() {
        liveBroadcastViewModel.getPresenter()?.resumeStream()
    }

    override fun dispatchMotionEvent(motionEvent: MotionEvent) {
        liveBroadcastViewModel.getPresenter()?.handleTouch(motionEvent)
    }

    override fun isLive2dPreviewAvailable(): Boolean = true
}
