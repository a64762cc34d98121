/*
 * Drives a streamer's PK session: it creates the PK through the API, runs the countdown timers for
 * matching, preparing, in-progress time and reward, and polls the server for PK info and liveness.
 * A successful sendInvitation stores the model, starts a timer chosen by pkMode and matchMode, and
 * then calls showResult to start the polling workers. Each poll result goes to the score pusher
 * and then to handlePKDataFromServer, which replaces pkModel, restarts alive polling when the PK
 * id changes, pushes action and state changes, and starts the in-progress timer. The methods share
 * pkModel, the matching flag, the retry timers and pollFailCount. release tears all of this down
 * and sets pkModel to null, so any server update must be sent before release.
 */
package com.ixberel.media17.modules.pk

import com.ixberel.media17.R
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.pk.interfaces.PKChangeListener
import com.ixberel.media17.modules.pk.interfaces.PKContract
import com.ixberel.media17.modules.pk.interfaces.PKScorePushCallback
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PKPlayer
import com.ixberel.media17.modules.pk.model.PKScore
import com.ixberel.media17.modules.pk.model.PkScheduleModel
import com.ixberel.media17.modules.pk.utils.PKChangePusher
import com.ixberel.media17.modules.pk.utils.PKClientError
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.pk.utils.PKErrorToast
import com.ixberel.media17.modules.pk.utils.PKLogUtils
import com.ixberel.media17.modules.pk.utils.PKScorePusher
import com.ixberel.media17.modules.pk.utils.PKServiceLocator
import com.ixberel.media17.modules.pk.utils.PKUtils
import com.ixberel.media17.modules.pk.utils.timer.M17FiveSecondsTimer
import com.ixberel.media17.modules.pk.utils.timer.M17IngCountDownTimer
import com.ixberel.media17.modules.pk.utils.timer.M17MatchingCountDownTimer
import com.ixberel.media17.modules.pk.utils.timer.M17PKFriendMatchingCountDownTimer
import com.ixberel.media17.modules.pk.utils.timer.M17PreparingTimer
import com.ixberel.media17.modules.pk.utils.timer.M17RewardCountDownTimer
import com.ixberel.media17.modules.pk.utils.worker.PKAlivePollingWorker
import com.ixberel.media17.modules.pk.utils.worker.PKGetInfoPollingWorker
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Logs

/**
 * userId selects the "other" player in a model and starts info polling; streamId goes with every
 * create, update and alive-polling call.
 */
class PKPresenterImpl(
    private val userId: String,
    private val streamId: Int,
    private val pkView: PKContract.PKView,
    private val changeListener: PKChangeListener?,
    private val scorePushCallback: PKScorePushCallback?,
    private val broadcastViewModel: LiveBroadcastViewModel,
    private val dialogViewModel: PKStreamerDialogViewModel
): PKContract.PKPresenter {

    companion object

    /**
     * get api request timeout time
     */
    private val apiTimeoutMs =
        PKConfiguration.getInstance().pkConfig.getAPITimeoutSeconds * 1000

    /**
     * Set by sendInvitation and passed to showPlayer by connect and by the friend or schedule
     * timer's finish; release does not clear it.
     */
    private var friendUser: UserModel? = null

    /**
     * Each tick sets matching, so isPkRunning turns true once the countdown is running. On finish
     * the order matters: updatePK(6) needs pkModel, which release sets to null, and
     * clearMatchingState must run before release resets matching, or clearView would be skipped.
     */
    private val matchingTimer: M17MatchingCountDownTimer by lazy {
        M17MatchingCountDownTimer().apply {
            tickAction = {
                matching = true
                pkView.showCountdown(it)
            }
            finishAction = {
                updatePK(6)
                clearMatchingState()
                this@PKPresenterImpl.release()
                pkView.showErrorToast(PKErrorToast.MATCHING_TIMEOUT)
            }
        }
    }

    /**
     * Used for friend (matchMode 2) and schedule (matchMode 3) invitations. On finish it sends
     * action 6 before release, for the same reason as matchingTimer, but it does not call
     * clearMatchingState, so release resets matching without clearView.
     */
    private val pkFriendScheduleMatchingTimer: M17PKFriendMatchingCountDownTimer by lazy {
        M17PKFriendMatchingCountDownTimer().apply {
            tickAction = {
                matching = true
                pkView.showCountdown(it)
            }
            finishAction = {
                updatePK(6)
                this@PKPresenterImpl.release()
                pkView.showPlayer(matchMode, friendUser)
            }
        }
    }

    /**
     * Started by startMatch and destroyed by stopPreparingTimer or release; if it runs out, the
     * session is released and a preparing failure is shown.
     */
    private val pkPreparingTimer: M17PreparingTimer by lazy {
        M17PreparingTimer().apply {
            tickAction = {

            }
            finishAction = {
                this@PKPresenterImpl.release()
                pkView.showClientError(PKClientError.PKPreparingFailed)
            }
        }
    }

    /**
     * Started by hideTimer with the milliseconds left until pkModel.endTime; destroyed by
     * notifyViewers and release.
     */
    private val pkIngTimer: M17IngCountDownTimer by lazy {
        M17IngCountDownTimer().apply {
            tickAction = {
                pkView.showDuration(it)
            }
            finishAction = {

            }
        }
    }

    /**
     * Started by updateState. The finish reads isHost, isRewardOn, rewardPkModel and scheduleList
     * when it fires, so a later updateState call changes what is rendered.
     */
    private val pkRewardTimer: M17RewardCountDownTimer by lazy {
        M17RewardCountDownTimer().apply {
            tickAction = {
                pkView.showTimeLeft(it)
            }
            finishAction = {
                pkView.renderPk(isHost, isRewardOn, rewardPkModel, scheduleList)
            }
        }
    }

    /**
     * Started by reconnect. release does not destroy this timer, so it can still fire showEmpty
     * after a release.
     */
    private val pkFiveSecondsTimer: M17FiveSecondsTimer by lazy {
        M17FiveSecondsTimer().apply {
            tickAction = {

            }
            finishAction = {
                pkView.showEmpty()
            }
        }
    }

    /**
     * Started by showResult with userId; destroyed by cancelMatch and release.
     */
    private val pkGetInfoPollingWorker: PKGetInfoPollingWorker by lazy {
        PKGetInfoPollingWorker().apply {
            resultListener = object : PKGetInfoPollingWorker.PKGetInfoPollingListener {

                // A success resets both failure policies: the time window through clearRetryTimes
                // and the counter through pollFailCount. Scores are pushed before the model is
                // handled.
                override fun onSuccess(model: PKModel?) {
                    super.onSuccess(model)
                    clearRetryTimes()
                    pkScorePusher.pushScoresFromModel(userId, model)
                    handlePKDataFromServer(model)
                    pollFailCount = 0
                }

                // A device setting selects the failure policy: either count failures with error
                // code 6, or measure the time spent failing against apiTimeoutMs.
                override fun onFail(response: ErrorResponse?) {
                    super.onFail(response)
                    if (Setting.getDeviceSetting().isPkPollingErrorCountEnabled()) {
                        // Only error code 6 counts; other codes neither add to nor reset
                        // pollFailCount, but every failure is still recorded below.
                        if (response?.errorCode == 6) {
                            // The counter is pre-incremented, so the third counted failure (1, 2,
                            // 3) ends the session.
                            if (++pollFailCount >= 3) {
                                // clearMatchingState must run before release, because release
                                // resets matching and clearView would then be skipped.
                                clearMatchingState()
                                release()
                                pkView.showClientError(PKClientError.ApiGetInfoFailed)
                            }
                        }
                        Logs.recordException(
                            Exception(
                                "PKGetInfoPolling error code = ${response?.errorCode} " +
                                        "message = ${response?.errorMessage}"
                            )
                        )
                    } else {
                        // The time-based policy: isRetryTimedOut adds up the time between
                        // consecutive failures, and the session ends once the sum goes past
                        // apiTimeoutMs.
                        if (isRetryTimedOut()) {
                            clearMatchingState()
                            release()
                            pkView.showClientError(PKClientError.ApiGetInfoFailed)
                        }
                    }
                }
            }
        }
    }

    /**
     * Started by showResult, and by restartAlivePolling when the PK id changes, only while app
     * alive polling is enabled.
     */
    private val pkAlivePollingWorker: PKAlivePollingWorker by lazy {
        PKAlivePollingWorker()
    }

    /**
     * Built once from the service locator around scorePushCallback; release resets it but keeps
     * the instance.
     */
    private val pkScorePusher: PKScorePusher by lazy {
        PKServiceLocator.getInstance().createScorePusher(scorePushCallback)
    }

    /**
     * Compares old and new models in handlePKDataFromServer and reports the differences to
     * changeListener.
     */
    private val pkChangePusher: PKChangePusher by lazy {
        PKServiceLocator.getInstance().createChangePusher(changeListener)
    }

    /**
     * Set true by the matching timers' ticks; set false by clearMatchingState and release;
     * returned by isPkRunning.
     */
    private var matching = false

    /**
     * isHost and isRewardOn are written only by updateState and read when the reward timer
     * finishes.
     */
    private var isHost = true

    private var isRewardOn = false

    /**
     * Stays -1 until sendInvitation runs; reset to -1 when creation fails but kept after a
     * success.
     */
    private var matchMode = -1

    /**
     * Written by refresh from the current model's id; checkToken compares against it.
     */
    private var lastPkId = ""

    /**
     * The current PK. It is set by a successful create and by handlePKDataFromServer (except for
     * action 18), and set to null by release.
     */
    private var pkModel: PKModel? = null

    /**
     * Set by updateState; used by getPlayer and by the reward timer's finish, separate from
     * pkModel.
     */
    private var rewardPkModel: PKModel? = null

    /**
     * Filled asynchronously by loadSchedule; read by findCurrentSchedule and the reward timer's
     * finish.
     */
    private var scheduleList: ArrayList<PkScheduleModel>? = null

    /**
     * lastRetryTimeMs and totalRetryTimeMs are used only by isRetryTimedOut and reset by
     * clearRetryTimes.
     */
    private var lastRetryTimeMs: Long = 0

    private var totalRetryTimeMs: Long = 0

    private var pollFailCount = 0

    /**
     * The schedule request runs at construction and finishes later; until it does, a matchMode 3
     * invitation finds no opponent.
     */
    init {
        loadSchedule()
    }

    /**
     * Restarts only when both models exist and their ids differ; with no previous model nothing
     * restarts here, because showResult starts the worker. Example: ids "a" then "b" destroy the
     * worker and start it with "b".
     */
    private fun restartAlivePolling(newPkModel: PKModel?) {
        if (pkModel != null && newPkModel != null && pkModel!!.id != newPkModel.id) {
            Logs.debug("pk", "pk", "Re-start pk alive polling work. PKID was changed " +
                    pkModel!!.id + " -> " + newPkModel.id)
            pkAlivePollingWorker.destroy()
            pkAlivePollingWorker.start(newPkModel.id, streamId)
        }
    }

    /**
     * Null models and action 14 return early, with no push and no change of state.
     */
    private fun handlePKDataFromServer(newPkModel: PKModel?) {
        if (newPkModel == null) {
            Logs.debug("pk","pk", "handlePKDataFromServer return!!!")
            return
        }

        if (newPkModel.action == 14) {
            Logs.debug("pk","pk", "Drop !!! Currently we don't care PK action 'DONE' ")
            return
        }


        // The old model is kept so the pushers can compare it with the new one after pkModel is
        // replaced.
        val oldPkModel = pkModel

        /**
         * 1. Pick latest model
         * 2. Re-start alive polling work
         * 3. Push state
         */

        if (newPkModel.action != 18) {
            // An action 18 model skips this block, so pkModel and alive polling stay as they were,
            // but the action and state are still pushed below.
            val newModel = PKUtils.getInstance().pickLatestModel(oldPkModel, newPkModel)

            if (Setting.getAppSetting().isPkAlivePollingEnabled()) {
                // Called before pkModel is assigned, so the id comparison is still against the
                // previous model.
                restartAlivePolling(newModel)
            }

            pkModel = newModel
        }

        /**
         * Push action & state after pkModel has been updated.
         */
        pkChangePusher.pushAction(oldPkModel, newPkModel)
        // Both pushers receive the raw newPkModel, not the model chosen by pickLatestModel.
        pkChangePusher.pushState(oldPkModel, newPkModel)

        /**
         * Start the PK timer if it is not running yet
         */
        if (newPkModel.state == 5 && newPkModel.endTime != 0L && !pkIngTimer.isRunning) {
            // The condition is checked on newPkModel, but hideTimer reads endTime from pkModel.
            // The isRunning check stops each poll from restarting the timer.
            hideTimer()
        }
    }

    /**
     * Check timeout for get pk info
     */
    private fun isRetryTimedOut(): Boolean {
        // The first failure after a reset only sets the mark. Later failures add the gap since the
        // previous one. Example with a 10 s API timeout (10000 ms): failures at 0, 4000, 9000 and
        // 12000 ms give totals of 0, 4000, 9000 and 12000, and only the last is over 10000, so it
        // returns true.
        if (lastRetryTimeMs == 0L) {
            lastRetryTimeMs = System.currentTimeMillis()
        } else {
            totalRetryTimeMs += (System.currentTimeMillis() - lastRetryTimeMs)
            lastRetryTimeMs = System.currentTimeMillis()
        }
        Logs.debug("pk","pk", "Get pk info retry time $totalRetryTimeMs ms")
        return (totalRetryTimeMs > apiTimeoutMs)
    }

    /**
     * Reset api retry time mark to zero
     */
    private fun clearRetryTimes() {
        // Setting lastRetryTimeMs to 0 makes the next failure start a new window instead of
        // counting the time since the last success.
        lastRetryTimeMs = 0
        totalRetryTimeMs = 0
    }

    /**
     * Times are compared in seconds, with endTime plus one second as the inclusive limit. Example:
     * endTime 1000 matches at 1001 but not at 1002. The return inside forEach leaves the whole
     * method, so an entry with a null start or end time gives null even if a later entry would
     * match.
     */
    private fun findCurrentSchedule(): PkScheduleModel? {
        val currentTime = System.currentTimeMillis() / 1000
        scheduleList?.forEach {
            val startTime = it.startTime ?: return null
            val endTime = it.endTime ?: return null
            if (startTime <= currentTime && currentTime <= endTime + 1) {
                return it
            }
        }
        return null
    }

    /**
     * clearView runs only when a matching countdown had set the flag, so repeated calls do
     * nothing.
     */
    private fun clearMatchingState() {
        if (matching) {
            matching = false
            pkView.clearView()
        }
    }

    /**
     * Nothing is sent when there is no model or its id is empty. The captured model keeps the id
     * for the callbacks after release has set pkModel to null; callers therefore call this before
     * release.
     */
    override fun updatePK(action: Int) {
        val oldPkModel = pkModel
        Logs.debug("pk","pk", "updatePK action($action), streamId($streamId), pkId(${pkModel?.id})")
        if (oldPkModel != null && oldPkModel.id.isNotEmpty()) {
            PKLogUtils.getInstance().logToServer(
                "pk_check_point",
                "Update PK action to server, PK(${oldPkModel.id}) " +
                        "Action($action)"
            )
            ApiClient.getInstance().updatePKAction(
                oldPkModel.id,
                action,
                streamId,
                object : ResponseCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        Logs.debug("pk","pk", "update pk action onSuccess")
                        PKLogUtils.getInstance().logToServer(
                            "pk_check_point",
                            "Update pk action ($action) success. " +
                                    "pkId(${oldPkModel.id})"
                        )
                    }

                    override fun onFailure(error: ResponseError?) {
                        Logs.debug("pk","pk", "update pk action onFailure : ${error?.errorMessage}")
                        PKLogUtils.getInstance().logToServer(
                            "pk_check_point",
                            "Update pk action ($action) failure msg(${error?.errorMessage}). " +
                                    "pkId(${oldPkModel.id})"
                        )
                        // Only a failure reaches the view; a success is logged only.
                        pkView.showClientError(PKClientError.ApiUpdateActionFailed)
                    }
                }
            )
        }
    }

    /**
     * stop comes first so the friend timer's finish (action 6) does not fire. Action 2 is sent
     * before release, while pkModel still exists.
     */
    override fun connect() {
        pkFriendScheduleMatchingTimer.stop()
        updatePK(2)
        release()
        pkView.showPlayer(matchMode, friendUser)
    }

    override fun reconnect() {
        pkFiveSecondsTimer.start()
    }

    /**
     * The return leaves pause itself, so no status is shown when the found player's userID equals
     * userId.
     */
    override fun pause() {
        pkModel?.let {
            if (it.players.isNotEmpty()) {
                it.findOtherPlayer(userId)?.let {  pkPlayer->
                    if (userId == pkPlayer.userID){
                        return
                    }
                    pkView.showStatus(pkPlayer.userID)
                }
            }
        }
    }

    /**
     * Only the in-progress timer is destroyed; polling and the other timers keep running.
     */
    override fun notifyViewers() {
        pkIngTimer.destroy()
    }

    override fun isPkRunning(): Boolean {
        return matching
    }

    /**
     * True only for a model in state 5; false with no model.
     */
    override fun isMatching(): Boolean {
        return pkModel?.let {
            it.state == 5
        } ?: false
    }

    override fun enableFocusMode() {
        broadcastViewModel.updateFocusMode(true)
    }

    /**
     * True for state 5 or 6; false with no model.
     */
    override fun isHost(): Boolean {
        return pkModel?.let {
            it.state == 5 || it.state == 6
        } ?: false
    }

    /**
     * && binds tighter than ||, so this is: no model, or a model with action 14 and state 6.
     */
    override fun canInvite(): Boolean {
        return pkModel == null ||
                pkModel!!.action == 14
                    && pkModel!!.state == 6
    }

    override fun isFinished(): Boolean {
        return pkModel?.let {
            it.state == 4
        } ?: false
    }

    override fun isMuted(): Boolean {
        return pkModel?.let {
            it.state == 6
        } ?: false
    }

    override fun isConnected(): Boolean {
        return pkModel != null
    }

    /**
     * Returns the current PK's id, or null when there is no model.
     */
    override fun getOpponentId(): String? {
        return pkModel?.id
    }

    override fun sendInvitation(
        matchMode: Int,
        pkMode: Int,
        item: UserModel?,
        playerItem: PKPlayer?,
        gameDuration: Int?,
        topics: Set<String>?
    ) {
        this.matchMode = matchMode
        this.friendUser = item
        // Example: pkMode 2 sends the picked player's userID; pkMode 1 with matchMode 2 sends the
        // friend's userID; pkMode 1 with matchMode 3 sends null.
        val invcode = when (pkMode) {
            2 -> playerItem?.userID
            else -> {
                if (matchMode == 2) item?.userID else null
            }
        }
        PKLogUtils.getInstance().logToServer("pk_check_point", "Create PK " +
                "matchMode($matchMode), pkMode($pkMode)"
        )
        ApiClient.getInstance().createPK(
            matchMode,
            pkMode,
            streamId,
            invcode,
            gameDuration ?: 0,
            topics,
            object : ResponseCallback<PKModel> {
                // A null body is treated as a failed create: no model is stored and no timer or
                // polling starts.
                override fun onSuccess(data: PKModel?) {
                    if (data == null) {
                        Logs.debug("pk","pk", "createPK data == null")
                        pkView.showClientError(PKClientError.ApiCreateFailed)
                        return
                    } else {
                        pkModel = data
                        Logs.debug("pk","pk", "createPK ${data.id}")
                    }
                    // pkMode 2 only hides loading. Other modes choose a timer by matchMode: 1 or
                    // any unlisted value uses matchingTimer; 2 always starts the friend timer but
                    // shows the invite only if item is non-null; 3 does both only when the current
                    // schedule has an opponent, and otherwise starts no timer.
                    when (pkMode) {
                        2 -> {
                            pkView.hideLoading()
                        }
                        else -> {
                            when (matchMode) {
                                1 -> {
                                    matchingTimer.start()
                                }
                                2 -> {
                                    item?.let {
                                        pkView.showInvite(it, matchMode, data.id, data.getTopicSet(), data.gameDuration)
                                    }
                                    pkFriendScheduleMatchingTimer.start()
                                }
                                3 -> {
                                    findCurrentSchedule()?.opponent?.let {
                                        pkView.showInvite(it, matchMode, data.id, data.getTopicSet(), data.gameDuration)
                                        pkFriendScheduleMatchingTimer.start()
                                    }
                                }
                                else -> {
                                    matchingTimer.start()
                                }
                            }
                        }
                    }
                    // Polling starts after every successful create, whichever timer branch ran.
                    showResult()

                    pkView.setInteractive(true)
                }

                override fun onFailure(error: ResponseError?) {
                    Logs.debug("pk","pk", "createPK onFailure ${error?.errorMessage}")
                    when (pkMode) {
                        2 -> {
                            pkView.showError()
                        }
                        else -> {
                            // With pkMode 2 every failure shows the same error; otherwise the
                            // server's error code selects the message.
                            when (error?.code) {
                                /**
                                 * You have a PK in progress.
                                 */
                                81001 -> {
                                    when (matchMode) {
                                        2 -> {
                                            pkView.showOpponent(item)
                                        }
                                        else -> {
                                            pkView.showToast(true, R.string.app_main_live_pk_already_in_pk)
                                        }
                                    }
                                }

                                /**
                                 * Can’t match to yourself.
                                 */
                                81002 -> {
                                    pkView.showToast(true, R.string.app_main_live_pk_oops_you_cant_pk_yourself)
                                }

                                /**
                                 * This invitation code may be incorrect.
                                 */
                                81003 -> {
                                    pkView.showToast(false, R.string.app_main_live_pk_strange_this_invitation_code)
                                }

                                /**
                                 * Streamer user do not disturb
                                 */
                                81004 -> {
                                    dialogViewModel.onPKInviteFailOnFocusMode(item?.userID)
                                }

                                else -> {
                                    pkView.showClientError(PKClientError.ApiCreateFailed)
                                }
                            }
                        }
                    }
                    // Only matchMode is reset; friendUser keeps the value set above.
                    this@PKPresenterImpl.matchMode = -1
                }
            }
        )
    }

    /**
     * The round is shown only after mutePKInvitation succeeds; a failure is only logged.
     */
    override fun setRound(gameCount: Int) {
        ApiClient.getInstance().mutePKInvitation(object : ResponseCallback<Any> {
            override fun onSuccess(data: Any?) {
                pkView.showRound(gameCount)
            }

            override fun onFailure(error: ResponseError?) {
                Logs.debug("pk","pk", "mutePK onFailure ${error?.errorMessage}")
            }
        })
    }

    /**
     * Destroys only the two matching timers; no action is sent and polling continues.
     */
    override fun dismissDialog() {
        matchingTimer.destroy()
        pkFriendScheduleMatchingTimer.destroy()
    }

    override fun updateState(isHost: Boolean, isRewardOn: Boolean, pkModel: PKModel?) {
        this.isHost = isHost
        this.isRewardOn = isRewardOn
        this.rewardPkModel = pkModel
        // The reward timer's finish reads the fields set here at the time it fires.
        pkRewardTimer.start()
    }

    override fun getStatusText(): String {
        // Returns the other player's openID, or an empty string when there is no model or no other
        // player.
        val player = pkModel?.findOtherPlayer(userId)
        return player?.openID ?: ""
    }

    override fun startMatch() {
        pkPreparingTimer.start()
    }

    override fun stopPreparingTimer() {
        pkPreparingTimer.destroy()
    }

    /**
     * Does nothing without a model. pollFailCount is reset so failures from an earlier session are
     * not counted again.
     */
    override fun showResult() {
        Logs.debug("pk", "pk", "startPollingWork")
        if (pkModel != null) {
            pkGetInfoPollingWorker.start(userId) // start info polling worker
            pollFailCount = 0
            if (Setting.getAppSetting().isPkAlivePollingEnabled()) {
                pkAlivePollingWorker.start(pkModel!!.id, streamId) // start alive polling worker
            }
        }
    }

    /**
     * True only when pkId equals the id saved by the last refresh.
     */
    override fun checkToken(pkId: String?): Boolean {
        return lastPkId == pkId
    }

    override fun bindModel(pkModel: PKModel) {
        // Models passed in from outside go through the same path as polled ones.
        handlePKDataFromServer(pkModel)
    }

    override fun applyScore(pkScore: PKScore) {
        pkScorePusher.pushScoresFromScore(userId, pkScore)
    }

    override fun getPlayer(): PKPlayer? {
        // Looks in rewardPkModel, not in the live pkModel.
        return rewardPkModel?.findOtherPlayer(userId)
    }

    /**
     *  Start the PK count down timer
     */
    override fun hideTimer() {
        // duration is endTime minus the current time in milliseconds; for example, an endTime
        // 90000 ms ahead gives 90000. A past endTime gives a negative value, which is passed on
        // unchanged.
        pkModel ?: return
        if (pkModel!!.endTime == 0L) {
            return
        }

        val duration = pkModel!!.endTime - System.currentTimeMillis()

        Logs.debug("pk","pk", "startPKTimer, pk timer duration ($duration), ${System.currentTimeMillis()}, ${pkModel!!.endTime}")

        pkIngTimer.start(duration)
    }

    override fun refresh() {
        pkModel?.let {
            lastPkId = it.id
        }
    }

    /**
     * stop first so matchingTimer's finish (action 6) does not fire; action 2 is sent while
     * pkModel still exists, and then release runs.
     */
    override fun prepare() {
        matchingTimer.stop()
        updatePK(2)
        release()
        pkView.showLoading()
    }

    /**
     * Only the info poller is destroyed; timers, alive polling and pkModel stay.
     */
    override fun cancelMatch() {
        pkGetInfoPollingWorker.destroy()
    }

    override fun getScore(): Int {
        return 5
    }

    override fun getRound(): Int {
        // Converts seconds to whole minutes, rounding down. Example: 150 gives 2; 0 or a negative
        // value gives 0.
        val second = PKConfiguration.getInstance().pkConfig.consecutiveRejectionNoDisturbSecond
        return if (second > 0) second / 60 else 0
    }

    /**
     * get PK schedule
     */
    fun loadSchedule() {
        // The list is stored even when it is null. Only the first entry is announced, and only
        // when it has both a start time and an opponent name.
        ApiClient.getInstance().getSchedulePk(
            userId,
            object : ResponseCallback<ArrayList<PkScheduleModel>> {

                override fun onSuccess(data: ArrayList<PkScheduleModel>?) {
                    scheduleList = data

                    data?.getOrNull(0)?.let {
                        val startTime = it.startTime ?: return@let
                        val displayName = it.opponent?.displayName ?: return@let
                        pkView.showMessage(startTime, displayName)
                    }
                }

                override fun onFailure(responseError: ResponseError) {
                    Logs.debug("pk","pk", "getSchedulePk onFailure ${responseError.errorMessage}")
                }
            })
    }

    /**
     * Teardown runs in order inside try, so an exception stops the remaining steps and is logged.
     * finally always sets pkModel to null, so updatePK after this sends nothing.
     */
    override fun release() {
        Logs.debug("pk","pk","release")
        try {
            pkGetInfoPollingWorker.destroy()
            pkAlivePollingWorker.destroy()
            pkPreparingTimer.destroy()
            pkRewardTimer.destroy()
            pkIngTimer.destroy()
            matchingTimer.destroy()
            pkFriendScheduleMatchingTimer.destroy()
            matching = false
            pkScorePusher.reset()
            clearRetryTimes()
            // setInteractive(false) undoes the setInteractive(true) from a successful create.
            pkView.setInteractive(false)
        } catch (exception: Exception) {
            PKLogUtils.getInstance()
                .logToServer("pk_check_point", "Streamer PK(${pkModel?.id}) release failure. ${exception.message}")
            exception.printStackTrace()
        } finally {
            PKLogUtils.getInstance().logToServer("pk_check_point", "Streamer PK(${pkModel?.id}) release.")
            Logs.debug("pk","pk","PkModel = null")
            pkModel = null
        }
    }
}
