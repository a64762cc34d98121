/*
 * Click handler that sends one generic log event for the tapped view.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.view.View
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

internal object GroupCallLogClickAction : (View) -> Unit {
    override fun invoke(it: View) {
        // The tag is built from the clicked view plus the fixed "current" prefix and keyword, so
        // every click produces the same keyword.
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder(it)
                .prefix("current")
                .keyword("cb9b4400-17ff-4766-b8f9-bafc244fb505")
                .build()
        )
    }
}
