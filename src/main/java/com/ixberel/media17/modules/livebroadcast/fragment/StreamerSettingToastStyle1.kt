/*
 * Styles a SimpleToast with a color from the fragment's resources and a size of 16 dp converted to
 * pixels.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.ui.view.SimpleToast

internal class StreamerSettingToastStyle1(
        private val fragment: LiveBroadcastMoreSettingsFragment
) : (SimpleToast) -> Unit {
    override fun invoke(toast: SimpleToast) {
        // Reading fragment.resources requires an attached fragment, so invoke this only while
        // attached.
        toast.setColor(fragment.resources.getColor(2131099828, null))
        toast.setSize(16.intDpToPixels())
    }
}
