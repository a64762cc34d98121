/*
 * Sealed set of focus-mode outcomes: three singleton update results, each fixed to a string
 * resource message, and a PK invite failure carrying a nullable reason.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.focusmode

import androidx.annotation.StringRes
import com.ixberel.media17.R

sealed class FocusModeAction {
    object EnableFocusModeSuccess : FocusModeUpdateAction(R.string.live_room_focus_mode_start_success)
    object DisableFocusModeSuccess : FocusModeUpdateAction(R.string.live_room_focus_mode_end_success)
    object UpdateFocusModeFail : FocusModeUpdateAction(R.string.live_room_focus_mode_update_fail)
    /**
     * Open so that the three singleton results above can extend it.
     */
    open class FocusModeUpdateAction(@StringRes val messageResId:Int) : FocusModeAction()
    class PKInviteFailOnFocusMode(val reason:String?) : FocusModeAction()
}
