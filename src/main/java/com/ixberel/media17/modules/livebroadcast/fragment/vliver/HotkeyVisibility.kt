/*
 * Hotkeys show only when allowed and at least one motion is selected, so an empty motion list
 * hides them.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel

internal object HotkeyVisibility {
    suspend operator fun invoke(
        selectedMotionList: List<VLiverMotionModel>,
        isHotkeyAllowVisible: Boolean
    ): Boolean {
        return isHotkeyAllowVisible && selectedMotionList.isNotEmpty()
    }
}
