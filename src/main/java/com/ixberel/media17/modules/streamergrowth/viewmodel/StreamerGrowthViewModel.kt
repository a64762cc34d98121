/*
 * Holds the state of a streamer growth screen: daily task missions, the rising star model with its
 * level and progress, and a rotating bar summary built from both. The streamer id is set and a
 * fetch is started together; the fetch runs on the IO dispatcher and publishes through postValue.
 * Alongside the missions, the fetch publishes the rising star flag and model, counts completed
 * tasks and builds a rotating bar. applyModel splits a rising star model into per-category mission
 * lists. Pushed rising star and daily task updates arrive through the interface callbacks and
 * rebuild the rotating bar directly with setValue, so those callbacks must run on the main thread.
 */
package com.ixberel.media17.modules.streamergrowth.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.groupcall.streamergrowth.viewmodel.IStreamerGrowthViewModel
import com.ixberel.media17.modules.mission.baggage.model.BaggageMission
import com.ixberel.media17.modules.streamergrowth.model.DailyTaskPubnubModel
import com.ixberel.media17.modules.streamergrowth.model.RisingStarModel
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthRotatingBarModel
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthStatus
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StreamerGrowthViewModel(val repository: StreamerGrowthRepository) : ViewModel(), IStreamerGrowthViewModel {
    /**
     * Read once when the view model is created; later changes to the feature flag are not picked
     * up by this instance.
     */
    val isStreamerGrowthEnabled = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_GROWTH)

    private val _risingStar = MutableLiveData<RisingStarModel>()
    val risingStar: LiveData<RisingStarModel> = _risingStar

    private val _missions = MutableLiveData<ArrayList<BaggageMission>>()
    val missions: LiveData<ArrayList<BaggageMission>> = _missions

    private val _rotatingBar = MutableLiveData<StreamerGrowthRotatingBarModel>()
    val rotatingBar: LiveData<StreamerGrowthRotatingBarModel> = _rotatingBar

    private val _levelMissions = MutableLiveData<LinkedHashMap<Int, ArrayList<BaggageMission>>>()
    val levelMissions: LiveData<LinkedHashMap<Int, ArrayList<BaggageMission>>> = _levelMissions

    private val _level = MutableLiveData<Int>()
    val level: LiveData<Int> = _level

    private val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int> = _progress

    private val _dailyTaskCount = MutableLiveData<Int>()
    val dailyTaskCount: LiveData<Int> = _dailyTaskCount

    private val _userId = MutableLiveData<String>()
    val userId: LiveData<String> = _userId

    private val _dataEvent = SingleEventLiveData<Unit>()
    val refreshEvent: LiveData<Unit> = _dataEvent

    private val _risingStarEnable = SingleEventLiveData<Boolean>()
    val risingStarEnable: LiveData<Boolean> = _risingStarEnable

    private val _loading = SingleEventLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _visible = SingleEventLiveData<Boolean>()
    val visible: LiveData<Boolean> = _visible

    private val _reloadEvent = SingleEventLiveData<Boolean>()
    val reloadEvent: LiveData<Boolean> = _reloadEvent

    private val _status = MutableLiveData<StreamerGrowthStatus>()
    val status: LiveData<StreamerGrowthStatus> = _status

    private val _pendingEvent = SingleEventLiveData<Unit>()

    override val growthEvent: SingleEventLiveData<Unit>
        get() = _pendingEvent

    /**
     * Starts as [0] and becomes [0, 1] once a fetch reports rising star as enabled.
     */
    var missionIndexes = mutableListOf(0)

    /**
     * Seeds the single-event sources and the daily count so observers and the "?: false" / "?: 0"
     * fallbacks see defined values before the first fetch; setValue here requires construction on
     * the main thread.
     */
    init {
        _risingStarEnable.value = false
        _visible.value = true
        _loading.value = false
        _dailyTaskCount.value = 0
        _reloadEvent.value = false
    }

    // Missions with status 2 or 3 count as done.
    fun countCompletedMissions(dataList: ArrayList<BaggageMission>) {
        var completedCount = 0
        for (item in dataList) {
            if (item.statusInfo.status == 2 || item.statusInfo.status == 3) {
                completedCount += 1
            }
        }
        // The count goes through setDailyTaskCount, so it is capped at 5.
        setDailyTaskCount(completedCount)
    }

    fun fireDataEvent() {
        // Calls clearValue on the source behind growthEvent rather than emitting a new value.
        _pendingEvent.clearValue()
    }

    fun setVisible(value: Boolean) {
        _visible.value = value
    }

    fun setLoading(value: Boolean) {
        _loading.value = value
    }

    /**
     * The default userId is read from _userId when the call is made, so it can be null if
     * setUserId's posted value has not been delivered yet.
     */
    fun fetchStreamerGrowthData(userId: String? = _userId.value, isShowMessage: Boolean = false, refresh: Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            // Without an id the coroutine ends with no load and no refreshEvent.
            val currentUserId = userId ?: return@launch
            val data = repository.getStreamerGrowth(refresh, currentUserId)
            // A null result publishes nothing; only with isShowMessage does it emit refreshEvent.
            if (data != null) {
                val dailyTaskModel = data.dailyTaskModel
                // A missing daily task model still publishes an empty mission list, clearing the
                // shown missions.
                val dataList = dailyTaskModel?.missions ?: arrayListOf()
                _missions.postValue(dataList)

                val risingStarEnable = data.risingStarEnable
                _risingStarEnable.postValue(risingStarEnable)

                val rsModel = data.risingStarModel
                // A null model leaves the previously published rising star untouched.
                if (rsModel != null) _risingStar.postValue(rsModel)
                // With rising star enabled, index 1 joins the mission indexes.
                if (risingStarEnable) {
                    missionIndexes = mutableListOf(0, 1)
                }

                // Counting runs only when missions exist, so without them dailyTaskCount keeps its
                // earlier value.
                data.dailyTaskModel?.missions?.let { countCompletedMissions(it) }

                // The rising star flag, level, progress and count come from the values the
                // LiveData holds at this moment, which may not yet include the ones posted just
                // above.
                _rotatingBar.postValue(StreamerGrowthRotatingBarModel(
                    isRisingStarEnable = this@StreamerGrowthViewModel.risingStarEnable.value ?: false,
                    risingStarLevel = level.value ?: 0,
                    risingStarProgress = progress.value ?: 0,
                    dailyTaskCompletedCount = dailyTaskCount.value ?: 0)
                )
            } else if (isShowMessage) _dataEvent.postValue(null)
        }
    }

    /**
     * Loads the growth data of the given streamer (by default the one already set) when the
     * screen displays it.
     */
    fun setIdols(userId: String? = _userId.value, needDisplay: Boolean) {
        if (needDisplay) fetchStreamerGrowthData(userId)
    }

    /** Sets the streamer whose growth is shown and loads their growth data. */
    fun loadStreamerGrowth(userId: String) {
        setUserId(userId)
        // The id is passed explicitly because setUserId uses postValue, so _userId.value may still
        // hold the old id here.
        fetchStreamerGrowthData(userId)
    }

    /**
     * Reloads the missions of the streamer already set; with withRecommend a failed load is
     * reported through refreshEvent.
     */
    fun loadMissions(withRecommend: Boolean) {
        // Uses the stored id, so nothing is fetched until a user id has been set and delivered.
        fetchStreamerGrowthData(isShowMessage = withRecommend)
    }

    fun fetchStreamerGrowthStatus() {
        // Runs on viewModelScope's default main dispatcher, which is why setValue is used
        // directly.
        viewModelScope.launch {
            repository.getStreamerGrowthStatus().let {
                _status.value = it
            }
        }
    }


    fun setProgress(value: Int) {
        _progress.postValue(value)
    }

    fun applyModel(model: RisingStarModel?) {
        // A null model still posts an empty map, clearing the shown level missions.
        val levelMissions = linkedMapOf<Int, ArrayList<BaggageMission>>()
        if (model != null) {
            setLevel(model.level)
            setProgress(model.progress)

            // Keys 0 to 3 fix the category order, which the LinkedHashMap keeps; a missing list
            // becomes an empty one so each key is always present when a model is given.
            levelMissions.put(0, model.streamerTimeMissions ?: arrayListOf())
            levelMissions.put(1, model.viewerMissions ?: arrayListOf())
            levelMissions.put(2, model.achievementMissions ?: arrayListOf())
            levelMissions.put(3, model.promotionMissions ?: arrayListOf())
        }
        _levelMissions.postValue(levelMissions)
    }

    fun setLevel(value: Int) {
        _level.postValue(value)
    }

    fun refreshRotatingBar() {
        // Uses setValue, so this must be called on the main thread.
        _rotatingBar.value = StreamerGrowthRotatingBarModel(
            isRisingStarEnable = risingStarEnable.value ?: false,
            risingStarLevel = level.value ?: 0,
            risingStarProgress = progress.value ?: 0,
            dailyTaskCompletedCount = dailyTaskCount.value ?: 0)
    }

    fun setUserId(userId: String) {
        _userId.postValue(userId)
    }

    fun setReload(reload: Boolean) {
        _reloadEvent.value = reload
    }

    fun updateStreamerGrowthStatus() {
        viewModelScope.launch { repository.putStreamerGrowthStatus() }
    }

    fun setDailyTaskCount(value: Int) {
        // Caps the count at 5: a value of 7 is published as 5, while 3 stays 3.
        _dailyTaskCount.postValue(if (value >= 5) 5 else value)
    }

    companion object {
    }

    /**
     * A payload without risingStarStatus changes nothing.
     */
    override fun onRisingStarReceived(risingStarPubnubModel: RisingStarPubnubModel) {
        risingStarPubnubModel.risingStarStatus?.let {
            // Update level and progress.
            setLevel(it.risingLevel)
            setProgress(it.risingProgress)

            // Update rotating bar data.
            _rotatingBar.value = StreamerGrowthRotatingBarModel(
                isRisingStarEnable = risingStarEnable.value ?: false,
                risingStarLevel = it.risingLevel,
                risingStarProgress = it.risingProgress,
                dailyTaskCompletedCount = dailyTaskCount.value ?: 0)
        }
    }

    override fun onDailyTaskReceived(missionPubnubModel: DailyTaskPubnubModel) {
        // A payload without streamerMissionInfo changes nothing.
        missionPubnubModel.streamerMissionInfo?.let {
            setDailyTaskCount(it.dailyTaskCompletedCount)
            // The cap at 5 is repeated here because dailyTaskCount may not yet hold the value just
            // posted; for example, a pushed 6 becomes 5 in the bar.
            _rotatingBar.value = StreamerGrowthRotatingBarModel(
                isRisingStarEnable = risingStarEnable.value ?: false,
                risingStarLevel = level.value ?: 0,
                risingStarProgress = progress.value ?: 0,
                dailyTaskCompletedCount = if (it.dailyTaskCompletedCount >= 5) 5 else it.dailyTaskCompletedCount)
        }
    }

}
