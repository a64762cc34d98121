/*
 * Holds the viewer-side state of a PK match in a live room. PK score messages, PK action messages
 * and PK info fetched from the repository are merged into a cached PKModel. The score and change
 * pushers are built with this object, and they call back into onScorePushed, onPkUpdated and
 * onPkCompleted. Those callbacks drive the two countdown timers, the settle and start-animation
 * logic, and the LiveData and single events that the PK views observe. The cached model, pkId,
 * pkState and the one-shot flags are shared by all handlers, and releasePk returns the model and
 * state to empty. Model updates, score messages and fetches are dropped when the PK-enabled
 * setting, read once at construction, is off.
 */
package com.ixberel.media17.modules.live.component.pk.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.fragment.live.utils.LiveInfoUtils
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.live.component.pk.repository.PKRepository
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.PKActionUpdated
import com.ixberel.media17.modules.liveroom.model.dto.PKScoreMessage
import com.ixberel.media17.modules.pk.interfaces.PKChangeListener
import com.ixberel.media17.modules.pk.interfaces.PKScorePushCallback
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PKScore
import com.ixberel.media17.modules.pk.utils.PKChangePusher
import com.ixberel.media17.modules.pk.utils.PKLogUtils
import com.ixberel.media17.modules.pk.utils.PKScorePusher
import com.ixberel.media17.modules.pk.utils.PKServiceLocator
import com.ixberel.media17.modules.pk.utils.PKUtils
import com.ixberel.media17.modules.pk.utils.timer.M17IngCountDownTimer
import com.ixberel.media17.modules.pk.utils.timer.M17RewardCountDownTimer
import com.ixberel.media17.modules.pk.view.PKTimerView
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PKViewModel(private val repository: PKRepository) : BaseComponentViewModel(), PKScorePushCallback,
    PKChangeListener {
    // Output
    private val scoreData = MutableLiveData<PKScoreData>()
    private val pkPrepareEvent = SingleEventLiveData<Unit>()
    private val pkVisibility = MutableLiveData<Boolean>()
    private val pkEndEvent = SingleEventLiveData<Unit>() // PK end
    private val pkRewardEvent = SingleEventLiveData<Unit>() // PK on reward
    /**
     * Written by onPkCompleted with isPkActive and by setPkLayoutActive with the caller's value,
     * so whichever post comes later wins.
     */
    private val pkActiveData = MutableLiveData<Boolean>()
    private val pkStartedEvent = SingleEventLiveData<Unit>() // PK state = ingPk(5)
    /**
     * Gets the model at a handled settle (state 6) and null at states 8 and 9; refreshPkUi reposts
     * the cached model into it.
     */
    private val pkModelData = MutableLiveData<PKModel?>()
    private val startAnimationEvent = SingleEventLiveData<Unit>()
    private val startAnimationData = MutableLiveData<PKModel>()
    /**
     * Only ever receives the value 1, and only from checkPkEventId.
     */
    private val pkEventSignal = MutableLiveData<Int>()
    private val timerTypeData = MutableLiveData<PKTimerType>()
    private val opponentIdEvent = SingleEventLiveData<String>()
    private val rewardFinishEvent = SingleEventLiveData<Unit>()
    private val fetchFailedEvent = SingleEventLiveData<Unit>()
    /**
     * Carries every action number that reaches onPkUpdated, including 14.
     */
    private val pkActionData = MutableLiveData<Int>()
    private val pkDoneEvent = SingleEventLiveData<Unit>()
    /**
     * Starts as false and is assigned directly by updatePkActive, so writes to it must happen on
     * the main thread.
     */
    private val pkActiveEvent = SingleEventLiveData(false)
    private val topicSetData = MutableLiveData<Set<String>>()
    private val schedulePkData = MutableLiveData<Pair<Long, String>>()
    /**
     * Read-only view of schedulePkData, handed out by getSchedulePkLiveData.
     */
    private val schedulePkLiveData: LiveData<Pair<Long, String>> = schedulePkData

    /**
     * Both values are read once when the ViewModel is built, so a later change to the PK setting
     * does not reach this instance.
     */
    private val currentUserId: String = Setting.userSetting.getUserId()
    private val pkEnabled: Boolean = Setting.appSetting.isPkEnabled()
    /**
     * The merged model; null means no PK is active for isPkActive, and the PK queries then return
     * false or an empty string.
     */
    private var pkModel: PKModel? = null
    /**
     * Id of the PK whose settle was last handled, used to drop repeated settle callbacks; it
     * starts empty and is emptied again when state 5 arrives.
     */
    private var pkId: String = ""
    private var pkState = 0
    /**
     * Lets the settle branch trigger the start animation event only once, until
     * setSettleShown(false) resets it.
     */
    private var settleShown = false
    /**
     * Set only by checkPkEventId and never reset here, so the event signal is posted at most once
     * per ViewModel.
     */
    private var pkEventNotified = false
    private var skipStartAnimation = false

    /**
     * Built on first use with this object as its PKScorePushCallback, so pushed scores arrive in
     * onScorePushed.
     */
    private val scorePusher: PKScorePusher by lazy {
        PKServiceLocator.getInstance().createScorePusher(this)
    }
    /**
     * Built on first use with this object as its PKChangeListener; handlePkDataFromServer hands it
     * the old and new model.
     */
    private val changePusher: PKChangePusher by lazy {
        PKServiceLocator.getInstance().createChangePusher(this)
    }
    /**
     * Class.newInstance needs a public no-argument constructor. The lazy timer is created even
     * when releasePk is the first code to touch it.
     */
    private val rewardTimer: M17RewardCountDownTimer by lazy {
        M17RewardCountDownTimer::class.java.newInstance().apply {
            // Each tick posts the reward timer type with the time left, using postValue so ticks
            // may come from any thread.
            tickAction = { timeLeft ->
                timerTypeData.postValue(PKTimerType(PKTimerView.TimerType.PK_REWARD, timeLeft))
            }

            finishAction = {
                rewardFinishEvent.clearValue()
            }
        }
    }
    private val pkTimer: M17IngCountDownTimer by lazy {
        M17IngCountDownTimer::class.java.newInstance().apply {
            // Same as the reward tick, but posts the PK_ING timer type.
            tickAction = {
                timerTypeData.postValue(PKTimerType(PKTimerView.TimerType.PK_ING, it))
            }

            finishAction = {
                // 不提供操作
            }
        }
    }

    private fun cachePkId() {
        // The elvis return leaves pkId unchanged when the cached model or its id is null. It reads
        // the cached field, not the model passed to onPkCompleted.
        pkId = pkModel?.id ?: return
    }

    private fun postTopics(topicSet: Set<String>) {
        topicSetData.postValue(topicSet)
    }

    /**
     * Counts down to the cached model's endTime; an endTime 90,000 ms from now gives a 90,000 ms
     * countdown. Does nothing while no model is cached.
     */
    fun startPkTimer() {
        val pkModel = pkModel ?: return
        val countDownDuration = pkModel.endTime - System.currentTimeMillis()
        LogDog.info(
            "pk", "pk",
            "startPKTimer, pk timer duration ${countDownDuration}, ${System.currentTimeMillis()}, ${pkModel.endTime}"
        )
        pkTimer.start(countDownDuration)
    }

    private fun clearPkId() {
        pkId = ""
    }

    private fun updatePkActive() {
        // Assigning value rather than posting requires the caller to be on the main thread.
        pkActiveEvent.value = isPkActive()
    }

    /**
     * Action 14 updates return before the merge, so they change neither the cached model nor the
     * pushers. onPkUpdated is where action 14 releases the PK.
     */
    private fun handlePkDataFromServer(updatePkModel: PKModel?) {
        if (updatePkModel == null) {
            LogDog.info("pk", "pk", "viewer handlePKDataFromServer return!!!")
            return
        }

        if (updatePkModel.action == 14) {
            LogDog
                .info("pk", "pk", "Viewer Drop !!! Currently we don't care PK action 'DONE'")
            return
        }

        // Kept so the change pusher can compare the previous model with the update.
        val oldCacheModel = pkModel
        // The cached model becomes whatever pickLatestModel chooses between the old cache and the
        // update.
        pkModel = PKUtils.getInstance().pickLatestModel(pkModel, updatePkModel)

        // Scores are pushed only when the streamer id is known; with a null id the update still
        // replaces pkModel.
        getUserId()?.let { scorePusher.pushScoresFromModel(it, updatePkModel) }
        // The action is pushed before the state, and both are compared against the model cached
        // before the merge.
        changePusher.pushAction(oldCacheModel, updatePkModel)
        changePusher.pushState(oldCacheModel, updatePkModel)
    }

    private fun isSameAsCurrentPk(pkId: String?): Boolean {
        return this.pkId == pkId
    }

    /**
     * True at states 5 and 6; false when no model is cached.
     */
    fun isPkRunningOrSettling(): Boolean {
        return pkModel?.state == 5 || pkModel?.state == 6
    }

    /**
     * Destroys both timers, creating them first if they were never used, resets the score pusher
     * and drops the model. pkId, settleShown and pkEventNotified keep their values. updatePkActive
     * then sets pkActiveEvent to false.
     */
    fun releasePk() {
        LogDog.info("pk", "pk", "release")
        PKLogUtils.getInstance().logToServer("pk_check_point", "Viewer PK(${pkModel?.id}) release.")
        pkTimer.destroy()
        rewardTimer.destroy()
        scorePusher.reset()
        LogDog.info("pk", "pk", "PkModel -> null")
        pkModel = null
        pkState = 0
        updatePkActive()
    }

    /**
     * postValue lets the score pusher call this from any thread; if several pairs arrive before
     * the main thread runs, only the last is delivered.
     */
    override fun onScorePushed(scoreA: Long, scoreB: Long) {
        scoreData.postValue(PKScoreData(scoreA, scoreB))
    }

    /**
     * Message types other than the two PK ones are ignored. Collection runs in viewModelScope, so
     * it stops when the ViewModel is cleared.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)

        liveMessageFlow.onEach {
            when (it) {
                is PKScoreMessage -> {
                    onPkScoreReceived(it.pKScore)
                }

                is PKActionUpdated -> {
                    onPkModelUpdated(it.pkModel)
                }

                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Entry point for both pushed PKActionUpdated messages and fetched PK info. updatePkActive
     * runs after every accepted update, even an action 14 update that handlePkDataFromServer
     * drops.
     */
    fun onPkModelUpdated(latestPkModel: PKModel) {
        if (!pkEnabled) {
            LogDog.info("pk", "pk", "Drop pk model data, due to pk is not enabled.")
            return
        }
        handlePkDataFromServer(latestPkModel)
        updatePkActive()
    }

    /**
     * Scores skip the model merge and go straight to the score pusher, and only when a streamer id
     * is known.
     */
    fun onPkScoreReceived(pkScore: PKScore) {
        if (!pkEnabled) {
            LogDog.info("pk", "pk", "Drop pk score data, due to pk is not enabled.")
            PKLogUtils.getInstance().logToServer("pk_check_point", "Viewer release.")
            return
        }
        getUserId()?.let { scorePusher.pushScoresFromScore(it, pkScore) }
    }

    /**
     * Every action is posted to pkActionData; action 14 also releases the PK, which nulls the
     * cached model.
     */
    override fun onPkUpdated(action: Int, pkModel: PKModel) {
        LogDog.info("pk", "pk", "viewer pk action ($action)")
        PKLogUtils.getInstance().logToServer("pk_action_changed", "Viewer($myUserId), PKAction ($action), PK(${pkModel.id})")
        pkActionData.postValue(action)
        if (action == 14) {
            pkDoneEvent.clearValue()
            releasePk()
        }
    }

    /**
     * pkState is stored first, so getPkState reflects the new state even when a settle is dropped
     * below. pkActiveData tells whether a model is cached, not which state arrived.
     */
    override fun onPkCompleted(state: Int, pkModel: PKModel) {
        LogDog.info("pk", "pk", "viewer onPKStateChanged ($state)")
        pkState = state
        pkActiveData.postValue(isPkActive())
        PKLogUtils.getInstance().logToServer("pk_state_changed", "Viewer($myUserId), PKState ($state), PK(${pkModel.id})")
        when (state) {
            5 -> {
                // Emptying pkId means the settle that follows this start is not mistaken for one
                // already handled.
                clearPkId()
                startPkTimer()
                // liveStreamId comes from the base class; the fetched model re-enters through
                // onPkModelUpdated.
                startFetchPkLiveInfo(liveStreamId)
                pkStartedEvent.clearValue()
                // Seconds left, truncated: an endTime 90,500 ms away gives 90. With an animation
                // duration setting of 5, 90 > 5 posts the model to startAnimationData unless
                // skipStartAnimation is set; otherwise startAnimationEvent is used.
                val timeLeftSeconds = (pkModel.endTime - System.currentTimeMillis()) / 1000
                val startAnimationDuration = Setting.appSetting.getPkStartAnimationDuration()
                LogDog.info(
                    "pk", "pk",
                    "pk game start show start animation ($timeLeftSeconds, $startAnimationDuration)"
                )
                if (timeLeftSeconds > startAnimationDuration && !skipStartAnimation) {
                    startAnimationData.postValue(pkModel)
                } else {
                    startAnimationEvent.clearValue()
                }
                // A model without topics posts an empty set, so topic observers always get a
                // value.
                postTopics(pkModel.getTopicSet() ?: emptySet())
            }

            6 -> {
                LogDog.info("pk", "pk", "SETTLE close reason (${pkModel.closedReason})")
                // A settle for the PK whose id the previous settle cached is dropped, so repeated
                // state 6 callbacks for one PK are handled once.
                if (isSameAsCurrentPk(pkModel.id)) {
                    LogDog.info("pk", "pk", "Drop PK update, due to the pk is already finished.")
                    return
                }
                cachePkId()

                pkModel.players.forEach {
                    LogDog.info(
                        "pk",
                        "pk",
                        "player ${it.component6()} (${it.component4()})"
                    )
                }
                if (!settleShown) {
                    settleShown = true
                    startAnimationEvent.clearValue()
                }

                pkModelData.postValue(pkModel)
            }

            // Closing states post null to observers; the cached pkModel field is left as it is.
            8, 9 -> {
                pkModelData.postValue(null)
            }
        }
    }

    /**
     * The coroutine runs on viewModelScope's main dispatcher, so onPkModelUpdated and its direct
     * value assignment stay on the main thread.
     */
    fun startFetchPkLiveInfo(liveId: Int) {
        if (!pkEnabled) {
            LogDog.info("pk", "pk", "Can't stop pk live info worker, due to pk is enabled.")
            return
        }

        viewModelScope.launch {
            repository.syncFromServer(liveId, LiveInfoUtils.LiveInfoType.PK).let { result ->
                if (result is ApiResult.Success) {
                    LogDog.info("pk", "pk", "get pk live information onResponse (${result.data?.id})")
                    // let returns Unit here, so the elvis branch runs only when the success
                    // carries no data.
                    result.data?.let(::onPkModelUpdated) ?: fetchFailedEvent.clearValue()
                } else if (result is ApiResult.Failure) {
                    val error = result.error as ApiErrorHandler.UnknownApiError
                    LogDog.info("pk", "pk", "get pk live information onError (${error.errorMessage})")
                    fetchFailedEvent.clearValue()
                }
            }
        }
    }

    fun setSkipStartAnimation(skip: Boolean) {
        skipStartAnimation = skip
    }

    fun triggerPkReward() {
        pkRewardEvent.clearValue()
    }

    fun getOpponentOpenId(): String {
        // A null streamer id is looked up as an empty id. A missing opponent or openID yields an empty
        // string.
        return pkModel?.findOtherPlayer(getUserId() ?: "")?.openID ?: ""
    }

    fun setPkVisibility(visible: Boolean) {
        pkVisibility.postValue(visible)
    }

    /**
     * Unlike pkTimer, this timer is started without a duration.
     */
    fun startRewardTimer() {
        rewardTimer.start()
    }

    fun stopPkTimer() {
        pkTimer.destroy()
    }

    fun triggerStartAnimation() {
        startAnimationEvent.clearValue()
    }

    fun triggerPkEnd() {
        pkEndEvent.clearValue()
    }

    fun triggerPkPrepare() {
        pkPrepareEvent.clearValue()
    }

    /**
     * Only state 5 counts; a settling PK (state 6) is not in progress.
     */
    fun isPkInProgress(): Boolean {
        return pkModel?.state == 5
    }

    fun isPkActive(): Boolean {
        return pkModel != null
    }

    /**
     * Posts once when the running PK's player entry for the streamer id has a pkEventID of 0 or
     * more. A null id maps to -1 and posts nothing; 3 posts 1.
     */
    fun checkPkEventId() {
        if (pkEventNotified) {
            return
        }
        val model = pkModel ?: return
        if (model.state != 5) {
            return
        }
        if (model.players.isEmpty()) {
            return
        } else {
            // The return inside let leaves the method when no player matches the id; a null
            // streamer id also does nothing.
            getUserId()?.let { userId ->
                val player = model.findPlayer(userId) ?: return
                val eventId = player.pkEventID ?: -1
                if (eventId >= 0) {
                    pkEventNotified = true
                    pkEventSignal.postValue(1)
                }
            }
        }
    }

    fun notifyOpponentChanged() {
        val model = pkModel
        val userId = getUserId().orEmpty()
        // An opponent event needs the current user id, a model with players and a known streamer id.
        // It is also skipped when the opponent is the current user.
        if (currentUserId.isNotEmpty() && model != null && model.players.isNotEmpty() && userId.isNotEmpty()) {
            // The opponent is the player other than the streamer id, and the event carries that
            // player's userID.
            val opponent = model.findOtherPlayer(userId)
            if (opponent != null && currentUserId != opponent.userID) {
                opponentIdEvent.postValue(opponent.userID)
            }
        }
    }

    fun getRepository(): PKRepository {
        return repository
    }

    /**
     * Runs on the IO dispatcher, hence postValue. Failures post nothing, and neither do successes
     * that lack a start time or an opponent display name.
     */
    fun fetchSchedulePk(streamerUserId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getSchedulePk(streamerUserId).also {
                if (it is ApiResult.Success) {
                    it.data ?: return@launch
                    val startTime = it.data?.startTime ?: return@launch
                    val opponentName = it.data?.opponent?.displayName ?: return@launch
                    schedulePkData.postValue(Pair(startTime, opponentName))
                }
            }
        }
    }

    fun getStartAnimationData(): LiveData<PKModel> = startAnimationData

    fun getFetchFailedEvent(): LiveData<Unit> = fetchFailedEvent

    fun getTopicSetData(): LiveData<Set<String>> = topicSetData

    fun getPkDoneEvent(): LiveData<Unit> = pkDoneEvent

    fun getPkActionData(): LiveData<Int> = pkActionData

    fun getPkActiveEvent(): LiveData<Boolean> = pkActiveEvent

    fun getSchedulePkLiveData(): LiveData<Pair<Long, String>> = schedulePkLiveData

    fun getPkVisibility(): LiveData<Boolean> = pkVisibility

    fun getPkEventSignal(): LiveData<Int> = pkEventSignal

    fun getPkStartedEvent(): LiveData<Unit> = pkStartedEvent

    fun getPkActiveData(): LiveData<Boolean> = pkActiveData

    fun getOpponentIdEvent(): LiveData<String> = opponentIdEvent

    /**
     * Last state passed to onPkCompleted; 0 before any state arrives and after releasePk.
     */
    fun getPkState(): Int {
        return pkState
    }

    fun getPkRewardEvent(): LiveData<Unit> {
        return pkRewardEvent
    }

    fun getPkEndEvent(): LiveData<Unit> {
        return pkEndEvent
    }

    fun getStartAnimationEvent(): LiveData<Unit> {
        return startAnimationEvent
    }

    fun getRewardFinishEvent(): LiveData<Unit> {
        return rewardFinishEvent
    }

    fun getScoreData(): LiveData<PKScoreData> {
        return scoreData
    }

    fun getTimerTypeData(): LiveData<PKTimerType> {
        return timerTypeData
    }

    /**
     * Passing false lets the next handled settle trigger the start animation event again.
     */
    fun setSettleShown(settleShown: Boolean) {
        this.settleShown = settleShown
    }

    fun getPkModelData(): LiveData<PKModel?> {
        return pkModelData
    }

    fun getPkPrepareEvent(): LiveData<Unit> {
        return pkPrepareEvent
    }

    // Events the single interaction fragment observes
    val screenOrientationLockEvent = SingleEventLiveData<Boolean>()
    /**
     * The class's own methods never read or write these public events.
     */
    val enablePkFlag = SingleEventLiveData<Unit>()
    val mEnablePkTimerFlag = SingleEventLiveData<Int>()
    val pkMaxCountEvent = SingleEventLiveData<Unit>()
    val pkResetEvent = SingleEventLiveData<Unit>()
    val pkResultClosedEvent = SingleEventLiveData<PKModel>()
    val mPkPraticableChangeEvent = SingleEventLiveData<Unit>()
    val mPKInvitedEvent = SingleEventLiveData<PKModel>()
    val mStreamerActionEvent = SingleEventLiveData<Int>()
    val closeLinkMicEvent = SingleEventLiveData<Unit>()

    var isScreenLandscape = false
        /**
         * Changed only through updateScreenLandscape.
         */
        private set
    fun updateScreenLandscape(landscape: Boolean) {
        isScreenLandscape = landscape
    }

    // Whether the viewer's PK views are showing a started PK (set by the interaction fragment).
    private var pkStarted = false

    /**
     * pkStarted is set only here and cleared only by onPkClosed; no PK state or model update
     * changes it.
     */
    fun onPkStart() {
        pkStarted = true
    }

    fun onPkClosed() {
        pkStarted = false
    }

    fun isPkStarted(): Boolean = pkStarted

    /** Posts the current model, timer type and score again so the PK views redraw from them. */
    fun refreshPkUi() {
        // Reposts the cached model, so after states 8 or 9 posted null the model shows again here
        // unless it was released.
        pkModel?.let { pkModelData.postValue(it) }
        // Reposts existing values only; an unset timer type or score is skipped rather than posted
        // as null.
        timerTypeData.value?.let { timerTypeData.postValue(it) }
        scoreData.value?.let { scoreData.postValue(it) }
    }

    fun setPkLayoutActive(active: Boolean) {
        pkActiveData.postValue(active)
    }

    /** Top of the PK video in the room in px: the top section's height that PKInfoView measures; 0 until measured. */
    var videoTopOffset = 0f
}

// Callers read these by property name; the members above stay private.
internal val PKViewModel.pkActiveEvent: LiveData<Boolean> get() = getPkActiveEvent()
/**
 * Each extension only wraps a getter. Inside the class, the private field of the same name is used
 * instead, because members take precedence over extensions.
 */
internal val PKViewModel.pkEndEvent: LiveData<Unit> get() = getPkEndEvent()
internal val PKViewModel.pkPrepareEvent: LiveData<Unit> get() = getPkPrepareEvent()
internal val PKViewModel.pkRewardEvent: LiveData<Unit> get() = getPkRewardEvent()
internal val PKViewModel.scoreData: LiveData<PKScoreData> get() = getScoreData()
