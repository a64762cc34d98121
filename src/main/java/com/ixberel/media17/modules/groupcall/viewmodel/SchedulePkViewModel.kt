/*
 * Fetches the scheduled PK entries for a user and publishes the start time and opponent display
 * name of the first entry. Failed requests are only logged.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.pk.model.PkScheduleModel
import com.ixberel.media17.utils.Logs

class SchedulePkViewModel : ViewModel() {
    private val scheduleData = MutableLiveData<Pair<Long, String>>()

    val scheduleLive: LiveData<Pair<Long, String>>
        get() = scheduleData

    /**
     * Every call starts a new request. postValue delivers the result on the main thread whichever
     * thread the callback runs on.
     */
    fun loadSchedulePk(userId: String) {
        ApiClient.getInstance()
            .getSchedulePk(userId, object : ResponseCallback<ArrayList<PkScheduleModel?>> {
                override fun onSuccess(results: ArrayList<PkScheduleModel?>?) {
                    // Only index 0 is read. A null or empty list, a null first item, or a missing
                    // start time or opponent name posts nothing, so observers keep the previous
                    // value. For example, a single entry with a start time but no opponent
                    // publishes no value.
                    results?.let { list ->
                        val model = list.getOrNull(0)
                        model?.let {
                            val startTime = model.startTime
                            if (startTime != null) {
                                val opponentName = model.opponent?.displayName
                                if (opponentName != null) {
                                    scheduleData.postValue(Pair(startTime, opponentName))
                                }
                            }
                        }
                    }
                }

                // Nothing is posted on failure, so scheduleLive keeps its earlier value or stays
                // empty.
                override fun onFailure(error: ResponseError) {
                    Logs.debug("pk", "pk", "getSchedulePk onFailure " + error.errorMessage)
                }

            })
    }
}
