/*
 * Loads spotlight data for one streamer from the repository and splits each successful result into
 * separate LiveData streams for enabled state, progress bar, streamer rewards and heroes. It loads
 * once at construction and again on SpotlightUpdate live messages. The last successful result is
 * cached in uiModels, and the claim, config and claiming-state queries read that cache. One-shot
 * SingleEventLiveData events carry UI actions such as snack sending, gift box, user id, toast
 * position and countdown. A persisted start time in Setting decides when the first-time toast
 * appears.
 */
package com.ixberel.media17.modules.incentive.spotlight.viewmodel

import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.extension.measuredHeightOf
import com.fenvolor.core.extension.measuredWidthOf
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightConfigInfoUIModels
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightError
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightHeroes
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightNotFoundError
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightProgressbarModel
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightStreamerRewards
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightUIModels
import com.ixberel.media17.modules.incentive.spotlight.repository.ISpotlightRepository
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.SpotlightUpdate
import com.ixberel.media17.modules.setting.Setting
import java.text.NumberFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SpotlightBottomSheetViewModel(
    streamerUserId: String,
    val repository: ISpotlightRepository
) : BaseComponentViewModel() {

    /**
     * Holds the last successful fetch result and stays null until one arrives. It is written on
     * the IO dispatcher and read by claimOrOpenPanel, getConfigInfo and isClaiming.
     */
    private var uiModels: SpotlightUIModels? = null

    // Whether the viewer can send snacks, copied from the snack view model on each sync request.
    var snackEnabled: Boolean = false

    /**
     * Declared above the init block so that it is already set when the fetch in init reads it;
     * initializers and init blocks run in source order.
     */
    val streamerId: String = streamerUserId

    /**
     * This becomes true after any successful fetch. It is posted false only when an error arrives
     * before anything has loaded.
     */
    private val spotlightEnabled = MutableLiveData<Boolean>()
    val spotlightEnabledLiveData: LiveData<Boolean> = spotlightEnabled

    private val progressbarModel = MutableLiveData<SpotlightProgressbarModel>()
    val progressbarModelLiveData: LiveData<SpotlightProgressbarModel> = progressbarModel

    private val streamerRewards = MutableLiveData<SpotlightStreamerRewards>()
    val streamerRewardsLiveData: LiveData<SpotlightStreamerRewards> = streamerRewards

    private val heroes = MutableLiveData<SpotlightHeroes>()
    val heroesLiveData: LiveData<SpotlightHeroes> = heroes

    private val claimResult = SingleEventLiveData<Boolean>()
    val claimResultLiveData: LiveData<Boolean> = claimResult

    private val notFoundEvent = SingleEventLiveData<Boolean>()
    val notFoundLiveData: LiveData<Boolean> = notFoundEvent

    private val toastRectEvent = SingleEventLiveData<Rect>()
    val toastRectLiveData: LiveData<Rect> = toastRectEvent

    private val countdownEvent = SingleEventLiveData<Void>()
    val countdownLiveData: LiveData<Void> = countdownEvent

    /**
     * Uses the default locale, so getTopHeroBbcText groups digits the local way.
     */
    private var numberFormat: NumberFormat = NumberFormat.getNumberInstance()

    /**
     * This is 180000 ms measured from the persisted start time before the first-time toast shows.
     * COUNTDOWN_TIME is 3000 ms after the toast, before the countdown event fires and the toast is
     * marked as seen.
     */
    private val FIRST_TIME_TOAST_COUNTDOWN: Long = 3 * 60 * 1000 // ms
    private val COUNTDOWN_TIME: Long = 3 * 1000 // ms

    /**
     * When true, a viewer who is not the streamer also refetches on SpotlightUpdate messages.
     */
    var spotlightPending: Boolean = false
    private val userIdEvent = SingleEventLiveData<String>()
    val userIdLiveData: LiveData<String> = userIdEvent

    private val giftBoxEvent = SingleEventLiveData<Void>()
    val giftBoxLiveData: LiveData<Void> = giftBoxEvent

    private val sendSnackEvent = SingleEventLiveData<Void>()
    val sendSnackLiveData: LiveData<Void> = sendSnackEvent

    private val syncSnackEvent = SingleEventLiveData<Void>()
    val syncSnackLiveData: LiveData<Void> = syncSnackEvent

    private val snackEnableEvent = SingleEventLiveData<Boolean>()
    val snackEnableLiveData: LiveData<Boolean> = snackEnableEvent

    init {
        fetchSpotlightInfo()
    }

    /**
     * Waits on IO, then switches to Main to signal countdownEvent and persist that the toast was
     * seen, so the toast shows at most once per user setting.
     */
    private fun displayCountdown() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(COUNTDOWN_TIME)
            launch(Dispatchers.Main) {
                countdownEvent.clearValue()
                // user seen first time toast
                Setting.userSetting.setSpotlightFirstTimeToastShown(true)
            }
        }
    }

    /**
     * If getLocationOnScreen throws, this returns an empty rect at the origin. Otherwise, a view
     * at (100, 200) sized 50x40 gives Rect(100, 200, 150, 240).
     */
    private fun getViewScreenRect(view: View): Rect {
        val location = IntArray(2)
        try {
            view.getLocationOnScreen(location)
        } catch (e: Exception) {
            return Rect(0, 0, 0, 0)
        }

        val rect = Rect()
        rect.left = location[0]
        rect.top = location[1]
        rect.right = rect.left + view.width
        rect.bottom = rect.top + view.height
        return rect
    }

    /**
     * A tap claims while the cached rewards say claiming is active. Before any data loads, or when
     * claiming is inactive, it opens the panel instead.
     */
    fun claimOrOpenPanel(rewardType: Int, openPanel: () -> Unit) {
        if (uiModels?.streamerRewards?.isClaiming == true) {
            claimRewards(rewardType)
        } else {
            openPanel()
        }
    }

    fun sendSnack() {
        viewModelScope.launch(Dispatchers.Main) {
            sendSnackEvent.clearValue()
        }
    }

    /**
     * The JvmName avoids a JVM signature clash with the setter generated for the snackEnabled
     * property. This posts an event rather than storing the flag.
     */
    @JvmName("setSnackEnabledValue") fun setSnackEnabled(enabled: Boolean) {
        snackEnableEvent.postValue(enabled)
    }

    fun showGiftBox() {
        viewModelScope.launch(Dispatchers.Main) {
            giftBoxEvent.clearValue()
        }
    }

    /**
     * The rect is captured now, before any delay. For example, a start time recorded 60000 ms ago
     * waits 120000 ms; no start time records now and waits the full 180000 ms; 180000 ms or more
     * already elapsed shows the toast at once.
     */
    fun showFirstTimeToast(targetView: View) {
        // show first time spotlight toast
        if (!Setting.userSetting.isSpotlightFirstTimeToastShown()) {
            val rect = getViewScreenRect(targetView)
            val now = System.currentTimeMillis()
            val loginTime = Setting.userSetting.getSpotlightFirstTimeToastStartTime()
            val pastTime = now - loginTime
            if (loginTime == 0L || pastTime < FIRST_TIME_TOAST_COUNTDOWN) {
                val countdown =
                    if (loginTime == 0L) {
                        Setting.userSetting.setSpotlightFirstTimeToastStartTime(now)
                        FIRST_TIME_TOAST_COUNTDOWN
                    } else {
                        FIRST_TIME_TOAST_COUNTDOWN - pastTime
                    }
                viewModelScope.launch(Dispatchers.IO) {
                    delay(countdown)
                    toastRectEvent.postValue(rect)
                    displayCountdown()
                }
            } else {
                toastRectEvent.postValue(rect)
                displayCountdown()
            }
        }
    }

    fun emitUserId(userId: String) {
        userIdEvent.postValue(userId)
    }

    /**
     * Calls super first, then collects the same flow in viewModelScope, so collection ends when
     * the ViewModel is cleared.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        liveMessageFlow.onEach {
            when (it) {
                is SpotlightUpdate -> {
                    // The streamer always refetches, while viewers refetch only while
                    // spotlightPending is set.
                    if (streamerId != myUserId && !spotlightPending) return@onEach
                    fetchSpotlightInfo()
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    fun syncSnackEnable() {
        viewModelScope.launch(Dispatchers.Main) {
            syncSnackEvent.clearValue()
        }
    }

    /**
     * Posts the repository's Boolean outcome as a one-shot event, with no change to cached
     * uiModels.
     */
    fun claimRewards(rewardType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            claimResult.postValue(repository.claimRewards(rewardType))
        }
    }

    /**
     * Handles three outcomes: a generic error, not-found, which only fires an event, and success,
     * which replaces the cache and posts every slice.
     */
    fun fetchSpotlightInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = repository.getSpotlightInfo(streamerId)) {
                is SpotlightError -> {
                    // An error after a successful load keeps the previous data on screen.
                    if (uiModels == null) {
                        spotlightEnabled.postValue(false)
                    }
                }
                is SpotlightNotFoundError -> {
                    notFoundEvent.postValue(true)
                }
                is SpotlightUIModels -> {
                    // The cache is assigned before the posts, so queries made after observers
                    // update see the new data.
                    uiModels = result
                    spotlightEnabled.postValue(true)
                    progressbarModel.postValue(result.progressbarModel)
                    streamerRewards.postValue(result.streamerRewards)
                    heroes.postValue(result.spotlightHeroes)
                }
            }
        }
    }

    /**
     * Inside run, progressbarModel and streamerRewards resolve to the cached result's properties,
     * not this class's LiveData fields. The method returns null until a fetch succeeds.
     */
    fun getConfigInfo(): SpotlightConfigInfoUIModels? {
        return uiModels?.run {
            SpotlightConfigInfoUIModels(
                bbcRequired = progressbarModel.babyCoinMax,
                energyRequired = progressbarModel.energyMax,
                guaranteeImpressionReward = streamerRewards.rewardValue
            )
        }
    }

    /**
     * Puts the dialog's right edge at the anchor's left edge. For example, an anchor with left
     * 500, top 800 and height 40 and a 200x100 dialog with no margin gives x 300 and y 800 - (40 +
     * 100) / 2 = 730. The top margin is 0 when the layout params are not margin params.
     */
    fun computeAlignedPosition(v: View, alignLocation: Rect): PointF {
        val dialogWidth = v.measuredWidthOf()
        val dialogHeight = v.measuredHeightOf()

        val x = alignLocation.left - dialogWidth.toFloat()
        val y = alignLocation.top.toFloat() - (alignLocation.height() + dialogHeight) / 2 + (v.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin.let { it ?: 0 }

        return PointF(x, y)
    }

    /**
     * Reads the current heroes value, which may lag a postValue still pending. It formats 0 when
     * there are no heroes or no top hero, and 12345 becomes "12,345" in a US locale.
     */
    fun getTopHeroBbcText(): String {
        val currentHeroes = heroes.value
        val bbc = currentHeroes?.topHero?.bbcContributed.let { it ?: 0L }

        return numberFormat.format(bbc)
    }

    /**
     * Reports false until data loads.
     */
    fun isClaiming(): Boolean {
        return uiModels?.streamerRewards?.isClaiming == true
    }

}
