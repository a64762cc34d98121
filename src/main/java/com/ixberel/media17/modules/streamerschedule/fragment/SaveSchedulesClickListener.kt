/*
 * On click, saves the edited schedules. It first sends a view tag traced to
 * updateStreamerSchedules, then passes the logged-in user's id and the fragment's current
 * scheduleList to the presenter.
 */
package com.ixberel.media17.modules.streamerschedule.fragment

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting

class SaveSchedulesClickListener(private val fragment: StreamerScheduleDialogFragment) :
    View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        saveSchedules(view)
    }

    fun saveSchedules(view: View) {
        GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("ok_btn_clicked").traceApiName("updateStreamerSchedules").build())
        // The list is passed as it stands, including rows added but not yet saved.
        fragment.presenter.saveSchedules(Setting.getInstance().getUserId(), fragment.scheduleList)
    }
}
