/*
 * Waits two seconds, then enters Live2D virtual mode if its preference is enabled, otherwise live
 * mode; cancelling during the wait does neither.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference

import kotlinx.coroutines.delay

internal suspend fun LiveBroadcastSettingFragment.runSetupAfterDelayLive2d() {
    delay(2000)
    when {
        VLivePreference.isLive2dModelEnabled() -> {
            switchToVLive()
        }
        else -> {
            enterLiveMode()
        }
    }
}
