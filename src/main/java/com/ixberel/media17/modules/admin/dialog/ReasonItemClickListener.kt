package com.ixberel.media17.modules.admin.dialog

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent

internal class ReasonItemClickListener(private val fragment: ReasonDialogFragment, private val reason: String) : View.OnClickListener {

    // Reports the chosen reason key to the listener and closes the dialog
    @DeprecatedGenericLogEvent
    override fun onClick(it: View?) {
        // The listener runs before dismissal; if none is set, the tap only closes the dialog.
        fragment.reasonListener?.invoke(reason)
        fragment.dismiss()
    }
}
