/*
 * Settings variant offering only background and motion pages, with no Live2D preview; closing
 * resumes the stream through the presenter and touches are forwarded to it.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.view.MotionEvent
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class LiveBroadcastVLiverLive2dStreamingSettingFragment : LiveBroadcastVLiverSettingFragment() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance() = LiveBroadcastVLiverLive2dStreamingSettingFragment()
    }

    /**
     * Leaves out the character page; isVLiverEnabled is not overridden, so the base class decides
     * it.
     */
    override val pages: List<VLiverPage>
        get() = listOf(
            VLiverPage.BackgroundVLiverPage,
            VLiverPage.MotionVLiverPage,
        )

    override fun onSettingClosed() {
        liveBroadcastViewModel.getPresenter()?.resumeStream()
    }

    override fun dispatchMotionEvent(motionEvent: MotionEvent) {
        liveBroadcastViewModel.getPresenter()?.handleTouch(motionEvent)
    }

    override fun isLive2dPreviewAvailable(): Boolean = false
}
