/*
 * Base for bonus-box result dialogs that sends a close-button log tag on dismiss unless a subclass
 * turns that off. The logOnDismiss flag starts true. dismissSilently and disableLogOnDismiss clear
 * it, and nothing here sets it back, so after that no later dismiss of this instance sends the
 * tag. onCreate records the result page key and clears pending log events before the parent's
 * setup runs.
 */
package com.ixberel.media17.modules.bonusbox.fragment

import android.os.Bundle
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

open class BaseBonusReceiveDialogFragment : BaseBonusBoxDialogFragment() {

    private var logOnDismiss = true

    protected fun dismissSilently() {
        logOnDismiss = false
        dismiss()
    }

    protected fun disableLogOnDismiss() {
        logOnDismiss = false
    }

    override fun dismiss() {
        if (logOnDismiss) {
            GenericLogEventUtils.sendTag(
                tag = GenericLogEventTag.TagBuilder(viewId = "button_close")
                    .prefix(prefix = "Livestream_Bonusbox.Result")
                    .keyword(keyword = "92a50eca-b8e6-4bd6-885d-c0403c0d2ab6")
                    .build()
            )
        }
        // A view event for the result page is added on every dismiss, whether or not the tag was
        // sent.
        GenericLogEventUtils.addViewEvent(this, "Livestream_Bonusbox.Result")
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        GenericLogEventUtils.logWithKey(this, "Livestream_Bonusbox.Result")
        GenericLogEventUtils.clearLogEvents()
        super.onCreate(savedInstanceState)
    }
}
