/*
 * After a two-second suspend, switches to VRM virtual mode when that preference is enabled,
 * otherwise enters live mode.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference

import kotlinx.coroutines.delay

internal suspend fun LiveBroadcastSettingFragment.runSetupAfterDelayVrm() {
    delay(2000)
    when {
        VLivePreference.isVrmModelEnabled() -> {
            switchToVLiveVrm()
        }
        else -> {
            enterLiveMode()
        }
    }
}
