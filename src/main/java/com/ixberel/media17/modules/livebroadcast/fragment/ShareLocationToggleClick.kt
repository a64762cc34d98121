/*
 * Click handler toggling IP location sharing: DISABLE becomes AUTO_DETECTED and any other detect
 * type becomes DISABLE, then a copied info carrying the new type goes to the view model.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.view.View
import com.ixberel.media17.modules.livebroadcast.data.IpDetectType
import com.ixberel.media17.modules.livebroadcast.model.IpLocationInfo

internal class ShareLocationToggleClick(
    private val info: IpLocationInfo,
    private val fragment: LiveBroadcastMoreSettingsFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        val type = when (info.detectType) {
            IpDetectType.DISABLE -> IpDetectType.AUTO_DETECTED
            else -> IpDetectType.DISABLE
        }
        // copy gets the raw type value as its first argument and returns a new object, leaving
        // info unchanged.
        fragment.streamerSettingViewModel.setIpLocation(info.copy(type.type))
        // Turning sharing off returns here, so the share-location event is logged only when
        // enabling, with the result of showCustomEventDialog.
        if (type == IpDetectType.DISABLE) return
        fragment.logShareLocationEvent(
            fragment.streamerSettingViewModel.showCustomEventDialog(),
        )
    }
}
