/*
 * Appends a blank, editable schedule row when the add button is clicked, working directly on the
 * fragment's shared scheduleList and adapter. When this add reaches the presenter's maximum, it
 * first turns the button into its limit notice.
 */
package com.ixberel.media17.modules.streamerschedule.fragment

import android.view.View
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel

class AddScheduleClickListener (private val fragment: StreamerScheduleDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        addSchedule(view)
    }

    fun addSchedule(view: View) {
        // Does nothing only when the list already holds more rows than the presenter's maximum.
        if (fragment.scheduleList.size > fragment.presenter.getMaxScheduleCount()) {
            return
        }
        fragment.resetSaveButtonColor()
        // This add fills the last free slot, so the button is disabled first. Example: with a
        // maximum of 5 and 4 rows, the new row makes 5.
        if (fragment.scheduleList.size == fragment.presenter.getMaxScheduleCount() - 1) {
            fragment.addButton.setEnabled(false)
            fragment.disableAddButton()
        }
        // The adapter is created only once showSchedules has delivered a list, so no row is added
        // before that.
        val streamerScheduleDialogAdapter = fragment.adapter
        if (streamerScheduleDialogAdapter != null) {
            val newItem = ScheduleModel()
            Singleton.getInstance()
            newItem.setTimestamp(Singleton.getCurrentUtcSeconds().toLong())
            newItem.setIsEditItem(true)
            newItem.setEditItemDeletable(true)
            fragment.scheduleList.add(newItem)
            streamerScheduleDialogAdapter.setItems(fragment.scheduleList)
            fragment.recyclerView.smoothScrollToPosition(fragment.scheduleList.size - 1)
            streamerScheduleDialogAdapter.notifyItemChanged(fragment.scheduleList.size - 1)
            fragment.notiToggleView.setVisibility(if (fragment.notiEnabled) View.VISIBLE else View.GONE)
        }
    }
}
