package com.ixberel.media17.modules.streamerschedule.interfaces

import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel

/**
 * A schedule view with no screen behind it: it only hears of the schedules once they have loaded
 * (a failed load, which shows null, is not passed on); loading, empty and army-only states have
 * nothing to show.
 */
interface StreamerScheduleArmyDataScheduleView : StreamerScheduleContract.ScheduleView {

    fun onSchedulesLoaded(mainCalList: ArrayList<ScheduleModel>)

    override fun showSchedules(scheduleList: ArrayList<ScheduleModel>?) {
        scheduleList?.let { onSchedulesLoaded(it) }
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showEmptyState() {}

    override fun showArmyOnly(armyOnly: Boolean) {}

    override fun showArmyOnlyToggle(armyOnly: Boolean) {}

    override fun onSaveSuccess() {}
}
