/*
 * Declares what a VLiver settings screen supplies: its model type, its page list, touch
 * forwarding, close handling and whether the Live2D preview and preferences are usable.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.view.MotionEvent
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

interface IBaseVLiverSetting {
    /**
     * Live2D unless an implementer overrides it.
     */
    fun getModelType(): VLiverDefine.VLiverModelType = VLiverDefine.VLiverModelType.LIVE2D

    val pages: List<LiveBroadcastVLiverSettingFragment.VLiverPage>

    fun isPreferenceDisabled(): Boolean {
        // Disabled until the VRM tutorial has been shown
        return !VLivePreference.isVliverTutorialShowed
    }

    fun onSettingClosed()

    fun dispatchMotionEvent(motionEvent: MotionEvent)

    fun isLive2dPreviewAvailable(): Boolean
}
