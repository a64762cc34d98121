/*
 * Drives the bottom-bar snack reward in a live stream: it holds the current reward model and a
 * snack state, runs a countdown until the next reward can be sent, calls the send and reward-info
 * APIs, and reports every outcome to views through one-shot LiveData events. A model arrives
 * through updateRewardModel, refreshDisplay, a live DayChange message or callGetAllRewardInfo, and
 * refreshDisplay then picks a state: all achieved, counting down, or ready. Sending sets the state
 * to ANIMATION, refetches all reward info and replaces rewardModel, which leads back to
 * refreshDisplay. Live messages and the super-fan level API feed level-up, day-change and
 * fan-level events.
 */
package com.ixberel.media17.modules.live.component.snack

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.api.utils.PxError
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.common.model.DayChangeModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.superfan.model.FanLevelRank
import com.ixberel.media17.modules.incentive.superfan.model.SnackMission
import com.ixberel.media17.modules.incentive.superfan.repository.ISuperFanRepository
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract
import com.ixberel.media17.modules.laborreward.model.LaborRewardDisplayModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardLevelModel
import com.ixberel.media17.modules.laborreward.model.RewardType
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.DayChange
import com.ixberel.media17.modules.liveroom.model.dto.LaborRewardRankUp
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.SpeedupMission
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Quadruple
import com.perimeterx.msdk.CaptchaResultCallback
import java.util.Timer
import kotlin.concurrent.schedule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Most mutable fields are written both from the main thread (timer callbacks, click handlers) and
 * from coroutines started by CoroutineExecutor.launchIO or viewModelScope, so state changes follow
 * the order those callbacks run in.
 */
class LiveSnackViewModel(
    val snackRepository: SnackRepository,
    private val superFanRepository: ISuperFanRepository

) : BaseComponentViewModel(), ISnackViewModel {

    companion object {}

    /* ================= 核心狀態 ================= */
    private var countdownTimer: CountDownTimer? = null
    /**
     * Set when the first-time flag was consumed or when refreshRewardInfo asks for a popup; the
     * READY branch of refreshDisplay shows the popup while it is true, and handlePendingReward or
     * a NOT_CLICKABLE action clears it.
     */
    private var pendingReward = false
    /**
     * Cleared by the first showNewToastOnce call, so the NEW toast appears at most once per
     * ViewModel instance.
     */
    private var newToastPending = true
    /**
     * True from startCountdown until cancelCountdown or a non-premium finish; resumeAnimation uses
     * it to choose between redrawing and replaying the animation.
     */
    private var countingDown = false
    /**
     * Read once from the user setting in init, so a later change to the setting is not seen by
     * this instance.
     */
    private var animationEnabled = false
    /**
     * COUNTDOWN while the timer runs, READY when a send is allowed, ANIMATION after a successful
     * send, and NOT_CLICKABLE while a send is in flight, when there is no model, or when all
     * rewards are achieved.
     */
    var snackState: SnackState = SnackState.NOT_CLICKABLE
    var isSendAllowed = true
    var isBoostAllowed = false

    /* ================= 資料狀態 ================= */
    var rewardModel: LaborRewardDisplayModel? = null
    /* ================= Live Data ================= */
    val animationRewardEvent = SingleEventLiveData<Pair<String, LaborRewardDisplayModel?>>()

    val showDialogLiveData = MutableLiveData<Boolean>()
    val dayChangeEvent = SingleEventLiveData<Unit>()
    val countdownDialogEvent = SingleEventLiveData<Unit>()
    private val clearEvent = SingleEventLiveData<Void>()
    val clearEventLiveData: LiveData<Void> = clearEvent
    private val dismissEvent = SingleEventLiveData<Void>()
    val dismissEventLiveData: LiveData<Void> = dismissEvent
    val aboutDialogEvent = SingleEventLiveData<Unit>()
    val fanLevelDialogEvent = SingleEventLiveData<Unit>()

    /* ================= Events ================= */
    val countdownEvent = SingleEventLiveData<Triple<Int, Long, Boolean>>()
    val animationEvent = SingleEventLiveData<Pair<String?, Boolean>>()
    fun postAnimation(imageUrl: String?, isFree: Boolean) {
        animationEvent.postValue(imageUrl to isFree)
    }

    fun postCountdownTick(progress: Int, millis: Long, isFree: Boolean) {
        countdownEvent.postValue(Triple(progress, millis, isFree))
    }

    val sendEvent = SingleEventLiveData<Pair<LaborRewardDisplayModel?, Int>>()

    fun postSendEvent(model: LaborRewardDisplayModel?, level: Int) {
        sendEvent.postValue(model to level)
    }

    val sendRewardEvent = SingleEventLiveData<Quadruple<Int, Int, RewardType?, Boolean>>()
    fun postSendRewardEvent(
        seconds: Int,
        index: Int,
        type: RewardType?,
        isFirstTime: Boolean
    ) {
        sendRewardEvent.postValue(Quadruple(seconds, index, type, isFirstTime))
    }

    val visibilityEvent = SingleEventLiveData<Boolean>()

    fun postVisibility(visible: Boolean) {
        visibilityEvent.postValue(visible)
    }

    val popupLiveData = MutableLiveData<Boolean>()

    fun showPopup() {
        popupLiveData.postValue(true)
    }

    val toastTypeEvent = SingleEventLiveData<LaborRewardContract.ToastType>()

    fun showToast(toastType: LaborRewardContract.ToastType) {
        toastTypeEvent.postValue(toastType)
    }

    val rewardStateEvent = SingleEventLiveData<Pair<String?, Boolean>>()

    override fun updateSnackIcon(url: String?, isEnd: Boolean) {
        rewardStateEvent.postValue(url to isEnd)
    }


    init {
        loadAnimationEnabled()
    }

    /* ================= 資料更新 ================= */

    fun updateRewardModel(model: LaborRewardDisplayModel?) {
        rewardModel = model
        if (snackState != SnackState.ANIMATION) {
            // Reading the first-time flag also clears it in settings, so only the first model
            // received while the flag is set gets pendingReward = true.
            pendingReward = consumeFirstTimeFlag()
            refreshDisplay()
        }
    }

    /**
     * Redraws first so the state matches the model, then reports a pending first-time reward once
     * with isFirstTime true and a FREE type when the model has none.
     */
    fun handlePendingReward() {
        refreshDisplay()
        if (pendingReward) {
            rewardModel?.let {
                postSendRewardEvent(
                    it.nextCountdownSecs,
                    it.index,
                    it.type ?: RewardType.FREE,
                    pendingReward
                )
            }
            pendingReward = false
        }
    }

    /**
     * A non-null dayChangeModel replaces rewardModel before the state is chosen; with no model at
     * all the snack becomes NOT_CLICKABLE and the default dialog is requested.
     */
    fun refreshDisplay(dayChangeModel: DayChangeModel? = null) {
        if (dayChangeModel != null) {
            rewardModel = dayChangeModel.laborRewardInfo
        }
        val model = rewardModel ?: run {
            snackState = SnackState.NOT_CLICKABLE
            showDefaultDialog()
            return
        }
        // Any running timer is stopped before a branch is chosen, so a second call never leaves
        // two timers ticking on the same model.
        cancelCountdown()

        when {
            model.allAchieved -> {
                snackState = SnackState.NOT_CLICKABLE
                updateSnackIcon(model.rewardImageURL, true)
                showToast(LaborRewardContract.ToastType.END)
            }

            // Example: nextCountdownSecs = 90 starts a 90-second timer; 0 or less falls through to
            // READY.
            model.nextCountdownSecs > 0 -> {
                startCountdown(model.nextCountdownSecs, model.rewardImageURL)
            }

            else -> {
                snackState = SnackState.READY
                updateSnackIcon(model.rewardImageURL, false)
                // pendingReward comes from the first-time flag or from refreshRewardInfo, so the
                // popup only appears in those cases.
                if (pendingReward) showPopup()
            }
        }
    }

    /**
     * When no countdown is running the whole display is recomputed; during a countdown only the
     * animation is replayed, and only if animations are enabled.
     */
    fun resumeAnimation() {
        if (!countingDown) {
            refreshDisplay()
        } else if (animationEnabled) {
            rewardModel?.let {
                postAnimation(it.rewardImageURL, it.type == RewardType.FREE)
            }
        }
    }

    /**
     * The tip is hidden in NOT_CLICKABLE, and also whenever the model reports all rewards
     * achieved, whatever the state.
     */
    fun canShowSnackTip(): Boolean {
        return snackState != SnackState.NOT_CLICKABLE && rewardModel?.allAchieved != true
    }

    fun isAnimationEnabled(): Boolean = animationEnabled

    fun setCountingDown(countingDown: Boolean) {
        this.countingDown = countingDown
    }

    private fun loadAnimationEnabled() {
        animationEnabled = Setting.userSetting.isSnackAnimationEnabled()
    }

    /**
     * Sets COUNTDOWN, optionally posts the animation, then starts a timer that ticks every 500 ms;
     * isPremium is captured once here and is not re-read on each tick.
     */
    private fun startCountdown(seconds: Int, imageUrl: String?) {
        snackState = SnackState.COUNTDOWN
        if (animationEnabled) {
            rewardModel?.let {
                postAnimation(it.rewardImageURL, it.type == RewardType.FREE)
            }
        }
        val isPremium = hasPremiumReward()

        countdownTimer = object : CountDownTimer(seconds * 1000L, 500L) {
            override fun onTick(millis: Long) {
                // The remaining whole seconds are written back into the model, so onSnackAction
                // and onFinish read the live value rather than the starting one.
                rewardModel?.nextCountdownSecs = (millis / 1000).toInt()
                // The progress is the remaining share as a percentage. Example: seconds = 60,
                // millis = 30000 gives 30000 / 10 / 60 = 50.
                val progress = ((millis / 10) / seconds).toInt()
                postCountdownTick(progress, millis, isPremium)
            }

            override fun onFinish() {

                // Premium and lucky-bag rewards advance to the next free level when one exists, or
                // else mark everything achieved. Other reward types simply become READY without a
                // full redraw.
                if (hasPremiumReward()) {
                    rewardModel?.let { current ->
                        if (current.nextFree != null) {
                            current.nextFree?.let { nextFree ->
                                nextFree.nextCountdownSecs =
                                    nextFree.nextCountdownSecs - current.nextCountdownSecs
                                rewardModel = nextFree
                                refreshDisplay()
                            }
                        } else {
                            current.allAchieved = true
                            refreshDisplay()
                        }
                    } ?: run {
                        // Reached only when rewardModel is null, so the assignment does nothing
                        // and refreshDisplay takes its no-model path.
                        rewardModel?.allAchieved = true
                        refreshDisplay()
                    }
                } else {
                    snackState = SnackState.READY
                    countingDown = false
                    rewardModel?.nextCountdownSecs = 0
                    updateSnackIcon(imageUrl, false)
                }
                // The server is told the countdown finished on every finish path; success and
                // failure callbacks are both empty, so the result changes nothing here.
                updateLaborRewardCountDownComplete()
            }
        }.also { it.start() }
        // Set after start(), so a tick or finish cannot run before the flag is true.
        countingDown = true
    }

    /**
     * Stops the timer and drops the reference; a later call with no timer only resets
     * countingDown.
     */
    private fun cancelCountdown() {
        countdownTimer?.cancel()
        countdownTimer = null
        countingDown = false
    }

    /* ================= 行為事件 ================= */
    private fun updateLaborRewardCountDownComplete() {
        viewModelScope.launch(Dispatchers.IO) {
            ApiClient.getInstance()
                .updateLaborRewardCountDownComplete(liveStreamId, object : ResponseCallback<Any> {
                    override fun onFailure(error: ResponseError?) {}
                    override fun onSuccess(data: Any?) {}
                })
        }
    }

    /**
     * An energy-costing send: with stored energy below duration (example: 30 < 60) the state goes
     * back to COUNTDOWN and the countdown dialog is requested; otherwise the reward is sent with
     * deduction.
     */
    fun onSnackClicked(
        liveStreamId: Int,
        type: RewardType?,
        animationID: String,
        duration: Int
    ) {
        // NOT_CLICKABLE is set before the check so a second click cannot start a parallel send.
        snackState = SnackState.NOT_CLICKABLE
        if ((Setting.userSetting.getSnackEnergy()) < duration) {
            snackState = SnackState.COUNTDOWN
            showCountdownDialog()
            return
        }
        callSendLaborRewardApi(liveStreamId, type, animationID, true, duration)
    }

    /**
     * Premium and lucky-bag rewards are never sent from the button, even in READY.
     */
    fun canSendSnack(): Boolean = snackState == SnackState.READY &&
            rewardModel?.type != RewardType.PREMIUM &&
            rewardModel?.type != RewardType.LUCKY_BAG_INFO

    fun onSnackButtonClicked() {
        if (canSendSnack()) {
            onSnackAction(liveStreamID, false)
        } else {
            showAboutSnack()
        }
    }

    /**
     * Dispatches on the current state. COUNTDOWN reports the remaining seconds; READY sends the
     * reward for free. NOT_CLICKABLE reports zero seconds and drops a pending popup, and every
     * other state does nothing.
     */
    fun onSnackAction(liveStreamId: Int, isAutoSend: Boolean) {
        when (snackState) {
            SnackState.COUNTDOWN -> {
                val model = rewardModel
                postSendRewardEvent(model?.nextCountdownSecs ?: 0, model?.index ?: 0, model?.type ?: RewardType.FREE, false)
            }

            SnackState.READY -> {
                // Only a manual press is logged; auto-sends skip the click event.
                if (!isAutoSend) GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder("bottom_bar_snack_button").prefix("current").traceApiName("sendLaborReward").build())
                // Blocks repeated actions until the send result resets the state.
                snackState = SnackState.NOT_CLICKABLE
                rewardModel?.let {
                    callSendLaborRewardApi(liveStreamId, it.type, it.animationID, false, 0)
                }
            }

            SnackState.NOT_CLICKABLE -> {
                val model = rewardModel
                postSendRewardEvent(0, model?.index ?: 0, model?.type ?: RewardType.FREE, false)
                pendingReward = false
            }
            else -> {}
        }
    }

    fun showCountdownDialog() {
        countdownDialogEvent.clearValue()
    }
    fun showAboutSnack() {
        viewModelScope.launch(Dispatchers.Main) {
            clearEvent.clearValue()
        }
    }
    fun showFanLevelUpDialog() {
        // Shows the level-up dialog only when the last sent snack reached a higher super-fan level
        // than the one stored on the device and carries level-up info. The new level is then
        // stored, so the same level-up cannot trigger the dialog twice.
        rewardModel?.sentSnackInfo?.let { csendSnackLaborReward ->
            if (Setting.deviceSetting.getSuperfanLevel() < (csendSnackLaborReward.superfanLevel) &&
                csendSnackLaborReward.superfanLevelUpInfo != null) {
                viewModelScope.launch(Dispatchers.Main) {
                    dismissEvent.clearValue()
                }
                Setting.deviceSetting.setSuperfanLevel(csendSnackLaborReward.superfanLevel)
            }
        }
    }
    fun showAboutDialog() {
        aboutDialogEvent.clearValue()
    }
    fun showDefaultDialog() {
        showDialogLiveData.postValue(true)
    }
    /**
     * Forces the snack ready by zeroing the remaining wait; refreshDisplay then takes its READY
     * branch, unless the model is all achieved or missing.
     */
    fun markSnackReady() {
        snackState = SnackState.READY
        rewardModel?.nextCountdownSecs = 0
        refreshDisplay()
    }
    val superFanLevelEvent = SingleEventLiveData<Int?>()
    val superFanAnimationEvent = SingleEventLiveData<String>()
    /* ================= API ================= */
    fun callSendLaborRewardApi(
        liveStreamId: Int,
        type: RewardType?,
        animationId: String,
        shouldDeduct: Boolean,
        duration: Int
    ) {
        // On success the countdown is stopped, energy is deducted if requested, the full reward
        // info is refetched, and the state becomes ANIMATION. A null response body returns early
        // without changing snackState.
        CoroutineExecutor.launchIO {
            when (val result = snackRepository.sendLaborReward(liveStreamId, type)) {
                is ApiResult.Success -> {
                    cancelCountdown()
                    if (shouldDeduct) applyEnergyDeduction(duration)
                    val model = result.data ?: return@launchIO

                    callGetAllRewardInfo(liveStreamId, model)

                    if (isAnimationEnabled() && animationId.isNotEmpty()) {
                        snackState = SnackState.ANIMATION
                        postAnimationReward(animationId, model)
                    } else {
                        snackState = SnackState.ANIMATION
                        // Without an animation, the send event carries the current rewardModel,
                        // not the response model, together with the fan experience gained, or 0
                        // when there is none.
                        postSendEvent(rewardModel, model.sentSnackInfo?.fanExp ?: 0)
                    }
                    // A level-up in the response posts both the new level and its animation id;
                    // showFanLevelUpDialog runs later, when that animation ends.
                    model.sentSnackInfo?.superfanLevelUpInfo?.let {
                        superFanLevelEvent.postValue(model.sentSnackInfo?.superfanLevel)
                        superFanAnimationEvent.postValue(it.animationId)
                    }
                }

                is ApiResult.Failure -> {
                    // A failed captcha check is retried only after a successful captcha. The retry
                    // runs 1.5 s later on a Timer thread with the same arguments, and it can
                    // repeat if that attempt also hits a successful captcha.
                    if (result.error is PxError) {
                        when ((result.error as PxError).pxCaptchaResult) {
                            CaptchaResultCallback.Result.SUCCESS -> {
                                // 驗證通過後延遲重送
                                val timer = Timer()
                                timer.schedule(1500) {
                                    timer.cancel()
                                    callSendLaborRewardApi(
                                        liveStreamId,
                                        type,
                                        animationId,
                                        shouldDeduct,
                                        duration
                                    )
                                }
                            }

                            else -> {}
                        }
                    } else {
                        // Other failures make the snack sendable again and hide it.
                        snackState = SnackState.READY
                        postVisibility(false)
                    }
                }
            }
        }

    }

    val animationIdEvent = SingleEventLiveData<String>()
    val levelUpExpEvent = SingleEventLiveData<Int>()
    val snackValueEvent = SingleEventLiveData<Int>()

    fun postSnackValue(value: Int) {
        snackValueEvent.postValue(value)
    }

    /**
     * Collects in viewModelScope, so handling stops when the ViewModel is cleared; the base class
     * also receives the same flow.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)

        liveMessageFlow.onEach {
            when (it) {
                is LaborRewardRankUp -> {
                    LogDog.info("instream received snack level up=$it")
                    val model = it.laborRewardRankUpModel
                    levelUpExpEvent.postValue(model.earnAchievementValue)
                    animationIdEvent.postValue(model.animationID)
                }

                is DayChange -> {
                    // A day change replaces the model at once, then refetches the full info, which
                    // later overwrites rewardModel again.
                    rewardModel = it.dayChangeModel.laborRewardInfo
                    rewardModel?.let { model -> callGetAllRewardInfo(liveStreamId, model) }
                    dayChangeEvent.clearValue()
                }

                is SpeedupMission -> {
                    // Speed-up messages are acted on only for the signed-in user. Passing userId
                    // makes callGetAllRewardInfo redraw and post the fan-level dialog event.
                    it.speedupInfo.userId?.let { userId ->
                        if (userId == Setting.userSetting.getUserId()) {
                            rewardModel?.let {
                                callGetAllRewardInfo(liveStreamId, it, userId)
                            }
                            aboutSnackUpdateEvent.postValue(Unit)
                        }
                    }
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Returns false without touching the setting while there is no model, so the flag survives
     * until a model exists.
     */
    private fun consumeFirstTimeFlag(): Boolean {
        if (rewardModel != null) {
            val result = Setting.userSetting.isSnackFirstTime()
            if (result) Setting.userSetting.setSnackFirstTime(false)
            return result
        }
        return false
    }

    /**
     * True only for PREMIUM or LUCKY_BAG_INFO; a null model gives false.
     */
    private fun hasPremiumReward(): Boolean = rewardModel?.let {
        it.type == RewardType.PREMIUM || it.type == RewardType.LUCKY_BAG_INFO
    } == true

    /**
     * Subtracts duration from the stored energy; onSnackClicked only reaches this with energy at
     * least duration.
     */
    private fun applyEnergyDeduction(duration: Int) {
        val energy = Setting.userSetting.getSnackEnergy()
        Setting.userSetting.setSnackEnergy(energy - duration)
    }

    fun postAnimationReward(animationId: String, model: LaborRewardDisplayModel?) {
        animationRewardEvent.postValue(animationId to model)
    }

    /**
     * Finds the last level whose status is CAN_SEND, copies each CAN_SEND level into
     * laborRewardModel, and copies the level after the last one as the next free reward. The
     * result then becomes rewardModel on the main thread.
     */
    fun callGetAllRewardInfo(
        liveStreamId: Int,
        laborRewardModel: LaborRewardDisplayModel,
        userId: String? = null
    ) {
        CoroutineExecutor.launchIO {
            val result = snackRepository.getLaborRewardAllInfo(liveStreamId)
            if (result is ApiResult.Success) {
                // Starts at the list size, so when no level is sendable the check below (size <
                // size - 1) is false and no next free level is copied.
                var lastIndex: Int = (result.data?.viewerInfo?.levels?.size) ?: return@launchIO

                result.data?.viewerInfo?.levels?.forEachIndexed { int, viewerLevel ->
                    if ((viewerLevel.rewardStatus) == LaborRewardLevelModel.REWARD_STATUS_CAN_SEND) {
                        laborRewardModel.transferLaborRewardLevelModel(viewerLevel)
                        lastIndex = int
                    }
                }
                // Example: 4 levels with CAN_SEND at 0 and 2 give lastIndex 2 < 3, so level 3
                // becomes the next free reward.
                if (lastIndex < ((result.data?.viewerInfo?.levels?.size) ?: return@launchIO) - 1) {
                    val laborRewardLevelModel =
                        result.data?.viewerInfo?.levels?.get(lastIndex + 1)
                    laborRewardModel.transferNextFree(laborRewardLevelModel ?: return@launchIO)
                }
                val sendableIndex = lastIndex
                viewModelScope.launch(Dispatchers.Main) {
                    rewardModel = laborRewardModel
                    // Only when the last sendable level is index 0 is allAchieved reset and the
                    // display redrawn. An empty level list also ends here with lastIndex 0.
                    if (sendableIndex == 0) {
                        rewardModel?.allAchieved = false
                        refreshDisplay()
                    }
                }
                userId?.let {
                    viewModelScope.launch(Dispatchers.Main) {
                        refreshDisplay()
                    }
                    fanLevelDialogEvent.postValue(null)
                }
                // Shows the snack after every successful fetch, including fetches that only
                // refreshed data.
                postVisibility(true)
            }
        }
    }
    /* ================= 粉絲等級 ================= */

    val fanLevelRankEvent = SingleEventLiveData<FanLevelRank>()
    val levelListEvent = SingleEventLiveData<Pair<ArrayList<LaborRewardLevelModel>, Boolean>>()
    val missionListEvent = SingleEventLiveData<ArrayList<SnackMission>>()
    val emptyInfoEvent = SingleEventLiveData<Unit>()

    /**
     * Missing numbers in the fan-level response become 0 and a missing canBoost becomes false. A
     * missing mission list, a null body or a failed call each post emptyInfoEvent.
     */
    fun fetchFanLevelInfo(streamerId: String) {
        CoroutineExecutor.launchIO {
            when (val result = superFanRepository.getFanLevelInfo(streamerId)) {
                is ApiResult.Success -> {
                    val data = result.data
                    if (data != null) {
                        fanLevelRankEvent.postValue(
                            FanLevelRank(
                                data.superFanLevel ?: 0,
                                data.nextSuperFanLevel ?: 0,
                                data.superFanExp ?: 0,
                                data.levelUpThreshold ?: 0,
                                data.snackValue ?: 0,
                                data.snackValueIncr ?: 0,
                                data.decayPerMinute ?: 0,
                                data.fullSnackEnergy,
                                data.fullSnackFanExp,
                                data.fullSnackEnergyIncrDesc,
                                data.isDecayFrozen,
                                data.missionDescription
                            )
                        )
                        data.snackInfoList?.let { levelList ->
                            levelListEvent.postValue(levelList to (data.canBoost ?: false))
                        }
                    }
                    data?.missionList?.let { list ->
                        missionListEvent.postValue(list)
                    } ?: run {
                        emptyInfoEvent.postValue(null)
                    }
                }
                is ApiResult.Failure -> {
                    emptyInfoEvent.postValue(null)
                }
            }
        }
    }

    /**
     * Later calls do nothing, whatever toast was shown in between.
     */
    fun showNewToastOnce() {
        if (newToastPending) {
            newToastPending = false
            showToast(LaborRewardContract.ToastType.NEW)
        }
    }

    // Names the interaction fragments call
    fun dismissSnack() = postVisibility(false)
    private val showGiftPurchaseEvent = SingleEventLiveData<Unit>()
    fun getShowGiftPurchaseEvent(): LiveData<Unit> = showGiftPurchaseEvent
    fun showGiftPurchase() = showGiftPurchaseEvent.postValue(Unit)
    fun getSuperFanLevelUpEvent(): LiveData<Int?> = superFanLevelEvent
    /** The level-up dialog follows the super-fan animation. */
    fun onSuperFanAnimationEnd() = showFanLevelUpDialog()
    fun isSnackEnabled(): Boolean = canSendSnack()

    // Names the snack views call
    private var started = false
    fun isStarted(): Boolean = started
    /**
     * Marks the snack started and draws the current model, or requests the default dialog when
     * there is none.
     */
    fun start() {
        started = true
        refreshDisplay()
    }
    fun onAnimationEnd() = resumeAnimation()
    /** A paid claim sends the reward; energy was already paid, so none is deducted. */
    fun claimReward(liveStreamId: Int, rewardType: RewardType?, animationID: String, pxResponseCode: Int) =
        callSendLaborRewardApi(liveStreamId, rewardType, animationID, false, 0)
    /**
     * The flag is set before the fetch so the READY branch of the later redraw shows the popup;
     * with no current model nothing is fetched and the flag stays set.
     */
    fun refreshRewardInfo(liveStreamId: Int, showPopup: Boolean) {
        pendingReward = showPopup
        rewardModel?.let { callGetAllRewardInfo(liveStreamId, it) }
    }
    private var ended = false
    fun setEnded(ended: Boolean) {
        this.ended = ended
    }
    fun isEndToastShown(): Boolean = ended
    /** The string resource of the toast the view shows. */
    val toastMessageEvent = SingleEventLiveData<Int>()
    fun showToastMessage(resId: Int) = toastMessageEvent.postValue(resId)
    /** The viewer's snack info changed (a mission sped up); an open about dialog re-reads it. */
    val aboutSnackUpdateEvent = SingleEventLiveData<Unit>()
}
