/*
 * Switches the dialog between its help panel and the schedule views on each click. helpButton's
 * tag holds the state: "0" is off and "1" is on. Turning help on sends a click tag, logs the info
 * page key and flushes; turning it off sends a back tag and removes that key.
 */
package com.ixberel.media17.modules.streamerschedule.fragment

import android.view.View
import android.widget.ImageView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

class ToggleHelpClickListener (private val fragment: StreamerScheduleDialogFragment) : View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        toggleHelp(view)
    }

    fun toggleHelp(view: View) {
        val helpButton: ImageView = fragment.helpButton

        // A null tag, or any value other than "0", counts as on, so such a click turns help off.
        if (helpButton.getTag() == null || !helpButton.getTag().equals("0")) {
            GenericLogEventUtils.sendViewTag(
                view,
                GenericLogEventTag.TagBuilder("help_back_clicked").build()
            )
            helpButton.setTag("0")
            helpButton.setImageResource(R.drawable.icon_help_to_return)
            fragment.setHelpMode(false)
            GenericLogEventUtils.removeWithKey(
                this,
                "Dialog_ScheduledStream.Info"
            )
        } else {
            GenericLogEventUtils.sendViewTag(
                view,
                GenericLogEventTag.TagBuilder("help_btn_clicked").build()
            )
            GenericLogEventUtils.logWithKey(
                this,
                "Dialog_ScheduledStream.Info"
            )
            GenericLogEventUtils.flush()
            helpButton.setTag("1")
            helpButton.setImageResource(R.drawable.icon_help_to)
            fragment.setHelpMode(true)
        }
    }
}
