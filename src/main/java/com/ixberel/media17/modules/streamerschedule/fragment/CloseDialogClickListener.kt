/*
 * On click, hides the notification toggle and cancels the fragment's dialog. getDialog() is
 * force-unwrapped, so the dialog must exist when the click arrives.
 */
package com.ixberel.media17.modules.streamerschedule.fragment

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent

class CloseDialogClickListener (private val fragment: StreamerScheduleDialogFragment) : View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        closeDialog(view)
    }

    fun closeDialog(view: View) {
        fragment.notiToggleView.setVisibility(View.GONE)
        fragment.getDialog()!!.cancel()
    }
}
