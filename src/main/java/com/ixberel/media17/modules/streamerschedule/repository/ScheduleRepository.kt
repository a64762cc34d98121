/*
 * Declares suspending calls that load and save a user's schedules, each reporting its outcome
 * through the given ResponseCallback.
 */
package com.ixberel.media17.modules.streamerschedule.repository

import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel

interface ScheduleRepository {
    /**
     * The return is nullable, so the list may arrive through the callback instead.
     */
    suspend fun getSchedules(
        userId: String,
        callback: ResponseCallback<ArrayList<ScheduleModel>>
    ): ArrayList<ScheduleModel>?

    suspend fun saveSchedules(
        userId: String,
        schedules: ArrayList<ScheduleModel>,
        callback: ResponseCallback<Any?>
    )
}
