/*
 * Puts the fragment into virtual-stream mode, showing its view and turning the watermark off.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.fenvolor.core.extension.setVisible

internal fun LiveBroadcastSettingFragment.enableVirtualControls() {
    isVirtualStream = true
    // Skipped when the binding is null, but the flag and watermark are still set.
    binding?.virtualStreamView?.setVisible(true)
    setWaterMarkEnable(false)
}
