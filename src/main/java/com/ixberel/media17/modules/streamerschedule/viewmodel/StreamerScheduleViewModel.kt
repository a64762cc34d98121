/*
 * Holds one user's schedule list and the path for saving edits to it. The init block starts a
 * repository fetch. Its callback goes through postSchedules, which turns timestamps from seconds
 * into milliseconds and then posts the list, its size and a Success state. addSchedule and
 * toggleSchedule change the current list in place and post only counts, while scheduleMap tracks
 * models by key. saveSchedules checks the millisecond timestamps and uploads a copy in seconds.
 * The reply goes through postSchedules again, and check or request errors become Failure states.
 */
package com.ixberel.media17.modules.streamerschedule.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.utils.ApiGroupCallResult
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel
import com.ixberel.media17.modules.streamerschedule.repository.ScheduleRepository
import java.net.HttpURLConnection
import kotlinx.coroutines.launch

/**
 * These two codes are posted as Failure states by saveSchedules when checkTimestamps rejects a
 * list, so no upload is made.
 */
private const val INVALID_TIMESTAMP = 19003
private const val EXCEEDS_TIMESTAMP = 19000

class StreamerScheduleViewModel constructor(
    private val userID: String,
    private val scheduleRepository: ScheduleRepository
) : ViewModel() {

    /**
     * The list inside this LiveData is also mutated in place by reload, addSchedule and
     * toggleSchedule, and those changes do not notify observers. Only postSchedules replaces it.
     */
    private val _schedules = MutableLiveData<ArrayList<ScheduleModel>>()
    val schedules: LiveData<ArrayList<ScheduleModel>> get() = _schedules

    /**
     * After a load, Success carries code 0. After a save, it carries HTTP_OK. Observers can tell
     * the two replies apart this way.
     */
    private val _responseState = MutableLiveData<ScheduleResponseState<ArrayList<ScheduleModel>>>()
    val responseState: LiveData<ScheduleResponseState<ArrayList<ScheduleModel>>> get() = _responseState
    private val _scheduleCount = MutableLiveData<Int>()
    val scheduleCount: LiveData<Int> get() = _scheduleCount

    /**
     * Models are keyed by model.key, so a repeated key overwrites the earlier entry. keyCount can
     * then be smaller than scheduleCount.
     */
    private val scheduleMap = mutableMapOf<String, ScheduleModel>()

    private val _keyCount = MutableLiveData<Int>()
    val keyCount: LiveData<Int> get() = _keyCount

    /**
     * A fresh instance replaces this after each addSchedule, so the next edit starts blank.
     */
    var draftModel: ScheduleModel? = ScheduleModel()
        private set
    /**
     * These one-shot UI flags use postValue, so the setters below may be called from any thread.
     */
    private val _progressEvent = SingleEventLiveData<Boolean>()
    val progressEvent: LiveData<Boolean> get() = _progressEvent
    private val _refreshEvent = SingleEventLiveData<Boolean>()
    val refreshEvent: LiveData<Boolean> get() = _refreshEvent
    private val _loadingEvent = SingleEventLiveData<Boolean>()
    val loadingEvent: LiveData<Boolean> get() = _loadingEvent

    /**
     * The result of checkTimestamps. saveSchedules maps it to an upload or to one of the two
     * Failure codes.
     */
    enum class TimeFormatError { OK, FORMAT_ERROR, EXCEED }

    companion object {}

    init {
        // The fetch starts as soon as the ViewModel is built, always for the userID given to the
        // constructor.
        loadSchedules(userID)
    }

    fun setProgressVisible(isVisible: Boolean) {
        _progressEvent.postValue(isVisible)
    }

    fun setRefreshing(isRefreshing: Boolean) {
        _refreshEvent.postValue(isRefreshing)
    }

    fun setLoading(isLoading: Boolean) {
        _loadingEvent.postValue(isLoading)
    }

    /**
     * Reload data, it will trigger the loading event.
     */
    fun reload() {
        setLoading(true)
        // The old list is emptied in place before the fetch, so its models are dropped even if the
        // request then fails.
        _schedules.value?.clear()
        loadSchedules(userID)
    }

    fun addSchedule(model: ScheduleModel) {
        // If no list has been posted yet, the model is not added to any list, but it still enters
        // scheduleMap.
        _schedules.value?.add(model)
        scheduleMap[model.key] = model
        _keyCount.postValue(scheduleMap.size)
        // This reads the list just mutated in place, so the count already includes the new model.
        _scheduleCount.postValue(schedules.value?.size ?: 0)
        draftModel = ScheduleModel()
    }

    /**
     * Check the army button should show or hide.
     *
     * @param isArmyOnly The army-only type value.
     * @return [Boolean] True if should show army button.
     */
    fun isArmyEnabled(isArmyOnly: Int): Boolean =
        (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ARMY)) &&
                (isArmyOnly == ResStreamerConfigModel.ArmyOnlyType.ENABLE.ordinal)

    fun toggleSchedule(position: Int, model: ScheduleModel) {
        // The model is removed only if the list entry at position has the same key. A stale or
        // out-of-range position does nothing.
        val key = _schedules.value?.getOrNull(position)?.key
        if (key == model.key) {
            _schedules.value?.remove(model)
            _scheduleCount.postValue(schedules.value?.size ?: 0)
            // The map entry flips: a key that is present is removed, and an absent one is added.
            // Removing from the list therefore does not always shrink keyCount.
            if (scheduleMap.containsKey(model.key)) {
                scheduleMap.remove(model.key)
            } else {
                scheduleMap[model.key] = model
            }
            _keyCount.postValue(scheduleMap.size)
        }
    }

    fun saveSchedules(userId: String, scheduleModelList: ArrayList<ScheduleModel>) {

        when (checkTimestamps(scheduleModelList)) {
            TimeFormatError.OK -> {
                uploadSchedules(userId, toSeconds(scheduleModelList))
            }
            TimeFormatError.FORMAT_ERROR -> {
                _responseState.postValue(
                    ScheduleResponseState.Failure(
                        INVALID_TIMESTAMP)
                )
            }
            TimeFormatError.EXCEED -> {
                _responseState.postValue(
                    ScheduleResponseState.Failure(
                        EXCEEDS_TIMESTAMP)
                )
            }
        }
    }

    /**
     * The first failing entry decides the result. A null list gives FORMAT_ERROR, and an empty
     * list gives OK.
     */
    private fun checkTimestamps(list: ArrayList<ScheduleModel>?): TimeFormatError {
        list?.let {
            for (index in list.indices) {
                return when {
                    list[index].timestamp < 1 -> {
                        TimeFormatError.FORMAT_ERROR
                    }
                    // Timestamps are in milliseconds here. With a current time of 1700000000 s,
                    // the limit is 1700000000000, so any time up to and including that second
                    // gives EXCEED.
                    list[index].timestamp <= Singleton.getCurrentTimeSeconds() * 1000L -> {
                        TimeFormatError.EXCEED
                    }
                    else -> {
                        // continue has type Nothing, so this branch goes on to the next entry
                        // instead of returning.
                        continue
                    }
                }
            }
            return TimeFormatError.OK
        }
        return TimeFormatError.FORMAT_ERROR
    }

    private fun loadSchedules(userId: String) {
        // A caught exception is only printed, and nothing else is posted from this block.
        viewModelScope.launch {
            try {
                scheduleRepository.getSchedules(userId, object : ResponseCallback<ArrayList<ScheduleModel>> {
                        override fun onSuccess(data: ArrayList<ScheduleModel>?) {
                            val result = (ApiGroupCallResult.Success(data))
                            // When data is null, an empty list is posted, so observers still
                            // receive a Success with zero schedules.
                            postSchedules(
                                (result.data as ArrayList<ScheduleModel>?) ?: arrayListOf(),
                                0)
                        }

                        override fun onFailure(e: ResponseError?) {
                            val result = ApiGroupCallResult.Failure(e)
                            if ((result as Any) is ApiGroupCallResult.Success<*>) {
                                postSchedules(
                                    (result as Any as ApiGroupCallResult.Success<*>).data as ArrayList<ScheduleModel>,
                                    0)
                            } else {
                                // When the error has no code, -1 is posted as the Failure code.
                                _responseState.postValue(
                                    ScheduleResponseState.Failure(
                                        result.responseError?.code ?: -1
                                    )
                                )
                            }
                        }

                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun uploadSchedules(userId: String, list: ArrayList<ScheduleModel>) {
        viewModelScope.launch {
            try {
                scheduleRepository.saveSchedules(userId, list, object : ResponseCallback<Any?> {
                    override fun onSuccess(data: Any?) {
                        val result = (ApiGroupCallResult.Success(data)).data.toString()
                        val s = object : TypeToken<ArrayList<ScheduleModel>>() {}.type
                        // The reply's toString text is parsed as a JSON array of schedules, so
                        // data must render as JSON.
                        val schedules = Gson().fromJson<ArrayList<ScheduleModel>>(result, s)
                        postSchedules(schedules, HttpURLConnection.HTTP_OK)
                    }

                    override fun onFailure(e: ResponseError?) {
                        val result = ApiGroupCallResult.Failure(e)
                        if ((result as Any) is ApiGroupCallResult.Success<*>) {
                            val resultData = (result as Any as ApiGroupCallResult.Success<*>).data.toString()
                            val s = object : TypeToken<ArrayList<ScheduleModel>>() {}.type
                            val schedules = Gson().fromJson<ArrayList<ScheduleModel>>(resultData, s)
                            postSchedules(schedules, HttpURLConnection.HTTP_OK)
                        } else {
                            _responseState.postValue(
                                ScheduleResponseState.Failure(
                                    result.responseError?.code ?: -1
                                )
                            )
                        }
                    }

                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun toMillis(list: ArrayList<ScheduleModel>?): ArrayList<ScheduleModel> {
        if (list == null) return arrayListOf()
        list.map {
            // The passed list is converted in place, from seconds to milliseconds. For example,
            // 1700000000 becomes 1700000000000.
            it.timestamp = it.timestamp * 1000
        }
        return list
    }

    private fun toSeconds(list: ArrayList<ScheduleModel>?): ArrayList<ScheduleModel> {
        if (list == null) return arrayListOf()
        val s = object : TypeToken<ArrayList<ScheduleModel>>() {}.type
        // A Gson round trip makes a separate list to convert, so the models in the UI keep their
        // millisecond values.
        val copy = Gson().fromJson<ArrayList<ScheduleModel>>(Gson().toJson(list), s)
        copy.map {
            // Integer division drops the sub-second part, e.g. 1700000000999 ms becomes
            // 1700000000. A copy is converted, so the caller's models keep milliseconds.
            it.timestamp = it.timestamp / 1000
        }
        return copy
    }

    private fun postSchedules(list: ArrayList<ScheduleModel>, responseCode: Int) {
        // Every list posted here is assumed to hold seconds. A second call on the same list would
        // multiply its timestamps again.
        val timeList = toMillis(list)
        // Three separate posts update the list, its count and the state, so observers may see them
        // one after another rather than all at once.
        _schedules.postValue(timeList)
        _scheduleCount.postValue(timeList.size)
        _responseState.postValue(
            ScheduleResponseState.Success(
                responseCode,
                timeList
            )
        )
    }
}
