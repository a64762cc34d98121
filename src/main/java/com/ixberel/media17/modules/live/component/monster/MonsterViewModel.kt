/*
 * Drives one live-stream monster's state for its UI. Monster updates arrive from live messages,
 * from a one-second state poll and from hit replies, and all of them go through updateMonster.
 * updateMonster keeps the current monster in monsterInfo, starts or cancels the countdown timer
 * and the fake-attack loop, and posts statuses and tokens to LiveData for the UI. The UI reports
 * finished animations back through onAnimationEnd, which moves the monster on from approach or hit
 * and ends the layout after runaway or death. resetState is the one place that cancels the timer
 * and pending fake attacks.
 */
package com.ixberel.media17.modules.live.component.monster

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.MonsterInfo
import com.ixberel.media17.modules.monster.interfaces.MonsterContract
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import com.ixberel.media17.modules.monster.utils.AnimationListUtils
import com.ixberel.media17.modules.monster.utils.HitPointUtil
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The LiveData below are the outputs the UI observes, and the public methods are the inputs it
 * calls.
 */
class MonsterViewModel constructor(val repository: MonsterRepository) :
    BaseComponentViewModel(), IMonsterViewModel {

    companion object {
        /**
         * Number of state requests made once the countdown runs out.
         */
        private const val FETCH_TIMES = 5
        private const val ONE_SEC = 1000L
        /**
         * Countdown tick period in milliseconds, which lets countdownData change smoothly during
         * the last ten seconds.
         */
        private const val UPDATE_INTERVAL = 10L
    }

    // region LiveData

    val aliveEvent = MutableLiveData<Unit>()

    /**
     * Posted after the runaway or death animation ends, and by refreshMonsterState when the held
     * monster is not alive.
     */
    val endEvent = MutableLiveData<Unit>()

    /**
     * Animation state plus the animation prefix to play it with; the prefix is always the current
     * monster's, or empty.
     */
    val statusData = MutableLiveData<MonsterStatusInfo>()

    /**
     * Posted on the user's first hit and by showMonsterInfo.
     */
    val infoEvent = SingleEventLiveData<MonsterInfoModel>()

    val deathEvent = SingleEventLiveData<MonsterInfoModel>()

    /**
     * Posted on every resetState, which includes switching to a monster with a different ID.
     */
    val resetEvent = MutableLiveData<Unit>()

    /**
     * Posted when a new monster turns up alive, when the approach ends and once when the
     * ten-second countdown begins.
     */
    val hintTokenEvent = SingleEventLiveData<I18TokenModel>()

    val tokenEvent = SingleEventLiveData<I18TokenModel>()

    val errorEvent = SingleEventLiveData<Unit>()

    /**
     * Remaining milliseconds, posted only in the last ten seconds; 0 when the timer finishes.
     */
    val countdownData = MutableLiveData<Long>()

    //endregion

    private val animationCache: HashMap<String, Boolean> = HashMap(10)

    /**
     * The monster now shown; null until the first accepted update and after clearMonster.
     */
    private var monsterInfo: MonsterInfoModel? = null
    /**
     * Makes sure the countdown token is posted only once per timer run; resetState clears it.
     */
    private var countdownShown = false
    /**
     * True while the approach animation plays; hits and fake attacks are ignored until
     * onAnimationEnd(APPROACH) clears it.
     */
    private var approaching = false

    /**
     * Read once from user settings at construction and saved back as false after the first hit.
     */
    private var firstHit = Setting.getUserSetting().isMonsterFirstHit()

    /**
     * Refreshed from the live model on each monster message; while it is null, fake-attack delays
     * use 0.
     */
    private var achievementValue: Long? = null

    /**
     * Non-null while a countdown runs; updateMonster starts a new one only when this is null.
     */
    private var countdownTimer: CountDownTimer? = null

    /**
     * Main-thread handler used only for fake attacks, so resetState can drop all of them with one
     * call.
     */
    private val fakeAttackHandler = Handler(Looper.getMainLooper())

    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        // Only MonsterInfo messages are acted on; collection runs in viewModelScope, so it stops
        // when the ViewModel is cleared.
        liveMessageFlow.onEach { message ->
            when (message) {
                is MonsterInfo -> {
                    onMonsterMessage(message.monsterInfoModel)
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    // Polls the monster state up to `times` times, once a second, while it stays alive
    private fun getMonsterInfoIfAlive(times: Int) {
        // Stops polling as soon as the held monster is no longer alive or has no ID.
        if (isAlive() && !TextUtils.isEmpty(monsterInfo?.getID())) {
            viewModelScope.launch {
                // The request runs on the IO dispatcher, and the result is handled back in
                // viewModelScope.
                val result = withContext(Dispatchers.IO) {
                    repository.getMonsterInfo(monsterInfo?.getID() ?: "", getLiveStreamID())
                }
                if (result is ApiResult.Success) {
                    val data = result.data
                    // With times = 5, an alive reply leads to another request a second later, for
                    // at most five requests in all. Any other status goes straight to
                    // updateMonster.
                    if (data?.getStatus() == MonsterInfoModel.MonsterStatus.ALIVE) {
                        val nextValue = times - 1
                        if (nextValue > 0) {
                            // This uses a new Handler rather than fakeAttackHandler, so resetState
                            // does not remove these posts.
                            Handler(Looper.getMainLooper()).postDelayed({
                                getMonsterInfoIfAlive(nextValue)
                            }, ONE_SEC)
                        } else {
                            updateMonster(null, false)
                        }
                    } else {
                        updateMonster(data, false)
                    }
                } else if (result is ApiResult.Failure) {
                    updateMonster(null, false)
                }
            }
        }
    }

    /**
     * Reports whether every animation for a prefix is available. A null or empty prefix gives
     * false and is not cached.
     */
    private fun checkAnimation(prefix: String?): Boolean {
        if (prefix.isNullOrEmpty()) {
            return false
        }
        // Each prefix is checked with AnimationListUtils only once; later calls reuse the cached
        // answer.
        return if (animationCache.containsKey(prefix)) {
            animationCache[prefix] ?: false
        } else {
            val result = AnimationListUtils.hasAllAnimations(prefix)
            animationCache[prefix] = result
            return result
        }
    }

    private fun isAlive() = (monsterInfo?.getStatus() == MonsterInfoModel.MonsterStatus.ALIVE)

    private fun startCountdownTimer() {
        // Times are in seconds. With end 1200 and current 1170, the timer runs 30 000 ms; if end
        // is not after current, CountDownTimer calls onFinish straight away.
        val end = (monsterInfo?.getEndTime() ?: 0)
        val current = (monsterInfo?.getCurrentTime() ?: 0)

        countdownTimer = object : CountDownTimer((end - current) * ONE_SEC, UPDATE_INTERVAL) {
            override fun onFinish() {
                countdownShown = false
                countdownData.postValue(0L)
                // When time runs out, the countdown shows 0 and the poll starts, so the server's
                // final status (death or runaway) reaches updateMonster.
                getMonsterInfoIfAlive(FETCH_TIMES)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Ticks before the last 10 000 ms, or while the monster is not alive, post
                // nothing.
                if (millisUntilFinished <= ONE_SEC * 10 && isAlive()) {
                    countdownData.postValue(millisUntilFinished)
                    if (!countdownShown) {
                        countdownShown = true
                        monsterInfo?.getCountdownToken()?.let {
                            hintTokenEvent.postValue(it)
                        }
                    }
                }
            }

        }.also {
            it.start()
        }
    }

    // Repeats a fake attack animation while the monster is alive and not approaching
    private fun scheduleFakeAttack() {
        // Each fake attack gets a fresh delay derived from achievementValue.
        val delay = HitPointUtil.randomDelayFor(achievementValue ?: 0L)
        fakeAttackHandler.postDelayed({
            if (isAlive() && !approaching) {
                statusData.postValue(
                    MonsterStatusInfo(
                        monsterInfo?.getAnimationPrefix().orEmpty(),
                        MonsterContract.MonsterStatus.FAKE_ATTACKED
                    )
                )
                // The loop ends by itself the first time the monster is not alive or is
                // approaching; resetState also removes the pending post.
                scheduleFakeAttack()
            }
        }, delay.toLong())
    }

    /**
     * Only when the held monster and the new info are both DEATH are the display info and token
     * copied into the held object. updateMonster calls this only for the same ID.
     */
    private fun mergeDisplayInfo(newInfo: MonsterInfoModel) {
        if (newInfo.getStatus() == MonsterInfoModel.MonsterStatus.DEATH) {
            if (monsterInfo?.getStatus() == MonsterInfoModel.MonsterStatus.DEATH) {
                newInfo.getDisplayInfo()?.let { monsterInfo?.setDisplayInfo(it) }
                newInfo.getToken()?.let { monsterInfo?.setToken(it) }
            }
        }
    }

    //region Action
    fun hitMonster() {
        // Hits are ignored during the approach and when no live monster is held.
        if (isAlive() && !approaching) {
            // ATTACKED is posted at once, before the request's result is known.
            statusData.postValue(
                MonsterStatusInfo(
                    monsterInfo?.getAnimationPrefix().orEmpty(),
                    MonsterContract.MonsterStatus.ATTACKED
                )
            )
            // A successful reply goes through updateMonster with approaching false and also saves
            // the returned balance point.
            viewModelScope.launch {
                val result = repository.postHitMonster(
                    monsterInfo?.getID() ?: "",
                    getLiveStreamID()
                )
                if (result is ApiResult.Success) {
                    result.data?.let {
                        updateMonster(it, false)
                        Setting.getUserSetting().setBalancePoint(it.getBalancePoint())
                    }
                } else if (result is ApiResult.Failure) {
                    // Only an UnknownApiError carries an error code here; any other failure gives
                    // a null code and matches no branch.
                    val error = result.error as? ApiErrorHandler.UnknownApiError
                    val errorCode = error?.error?.errorCode
                    when (errorCode) {
                        27002 -> errorEvent.clearValue()
                    }

                }
            }
            // On the first hit ever, the info panel is shown with the monster as it was before the
            // hit reply.
            if (firstHit) {
                firstHit = false
                infoEvent.postValue(monsterInfo)
                Setting.getUserSetting().setMonsterFirstHit(false);
            }

        }
    }

    fun onMonsterMessage(info: MonsterInfoModel) {
        getLiveModel()?.let {
            // Refreshed first so that fake-attack delays for this update use the stream's latest
            // value.
            achievementValue = it.getAchievementValue()
        }
        // Pushed messages are treated as arrivals, so an alive monster first plays APPROACH.
        updateMonster(info, true)
    }

    fun onAnimationEnd(animationEnd: MonsterContract.MonsterAnimationEnd) {
        // When the approach ends, the monster goes idle (ALIVE), the fake-attack loop starts, and
        // the hint is shown unless the countdown hint already was.
        if (animationEnd == MonsterContract.MonsterAnimationEnd.APPROACH) {
            approaching = false
            if (isAlive()) {
                scheduleFakeAttack()
                statusData.postValue(
                    MonsterStatusInfo(
                        monsterInfo?.getAnimationPrefix().orEmpty(),
                        MonsterContract.MonsterStatus.ALIVE
                    )
                )
                monsterInfo?.getHintToken()?.let {
                    if (!countdownShown) {
                        hintTokenEvent.postValue(it)
                    }
                }

            }
        } else if (animationEnd == MonsterContract.MonsterAnimationEnd.HIT) {
            if (isAlive()) {
                statusData.postValue(
                    MonsterStatusInfo(
                        monsterInfo?.getAnimationPrefix().orEmpty(),
                        MonsterContract.MonsterStatus.ALIVE
                    )
                )
            }
        } else if (animationEnd == MonsterContract.MonsterAnimationEnd.RUNAWAY) {
            endEvent.postValue(null)
        } else if (animationEnd == MonsterContract.MonsterAnimationEnd.DEATH) {
            // The death event carries the monster, then the layout is hidden.
            monsterInfo?.let {
                deathEvent.postValue(it)
            }
            endEvent.postValue(null)
        }
    }

    fun showMonsterInfo() {
        monsterInfo?.let {
            infoEvent.postValue(it)
        }
    }

    fun clearMonster() {
        monsterInfo = null
        resetState()
    }

    fun sendToken(token: I18TokenModel) {
        tokenEvent.postValue(token)
    }

    /**
     * Cancels the timer and every pending fake attack and lets the countdown hint show again;
     * monsterInfo is kept.
     */
    fun resetState() {
        resetEvent.postValue(null)
        fakeAttackHandler.removeCallbacksAndMessages(null)
        countdownTimer?.cancel()
        countdownTimer = null
        countdownShown = false
    }

    fun updateMonster(newInfo: MonsterInfoModel?, approaching: Boolean) {
        // Updates that are null or have no complete animation set are dropped whole, before
        // approaching is changed.
        if (newInfo == null || !checkAnimation(newInfo.getAnimationPrefix())) return
        this.approaching = approaching
        val prefix = newInfo.getAnimationPrefix().orEmpty()
        // An update with an empty ID means no monster; it is handled in the else branch below.
        if (!TextUtils.isEmpty(newInfo.getID())) {
            if (!checkAnimation(prefix)) return

            // Same monster: merge display data, and stop if the status has not changed, so
            // repeated alive updates do not start a second timer or fake-attack loop.
            if (monsterInfo?.getID() == newInfo.getID()) {
                mergeDisplayInfo(newInfo)
                if (monsterInfo?.getStatus() == newInfo.getStatus()) return
            } else {
                // A different ID, or none held yet, drops the old monster's timer and fake attacks
                // first.
                resetState()
            }

            // The hint is posted here only for a monster that appears already alive with no
            // approach; after an approach, onAnimationEnd posts it.
            if (monsterInfo == null) {
                if (newInfo.getStatus() == MonsterInfoModel.MonsterStatus.ALIVE && !approaching) {
                    hintTokenEvent.postValue(newInfo.getHintToken())
                }
            }

            // The new object replaces the old one, so on an ID match any merged display data is
            // only kept if the method returned above.
            monsterInfo = newInfo

            if (newInfo.getStatus() == MonsterInfoModel.MonsterStatus.ALIVE) {
                if (countdownTimer == null) {
                    startCountdownTimer()
                }

                this.aliveEvent.postValue(null)
                // The fake-attack loop waits for the approach animation to end;
                // onAnimationEnd(APPROACH) starts it.
                if (this.approaching) {
                    statusData.postValue(MonsterStatusInfo(prefix, MonsterContract.MonsterStatus.APPROACH))
                } else {
                    scheduleFakeAttack()
                    statusData.postValue(MonsterStatusInfo(prefix, MonsterContract.MonsterStatus.ALIVE))
                }
            } else if (newInfo.getStatus() == MonsterInfoModel.MonsterStatus.DEATH) {
                this.approaching = false
                resetState()
                statusData.postValue(MonsterStatusInfo(prefix, MonsterContract.MonsterStatus.DEATH))

            } else if (newInfo.getStatus() == MonsterInfoModel.MonsterStatus.RUNAWAY) {
                this.approaching = false
                resetState()
                statusData.postValue(MonsterStatusInfo(prefix, MonsterContract.MonsterStatus.FAILED))
            }

        } else {
            // An ID-less update ends a live monster as FAILED, keeping the held object; it does
            // nothing if no monster is alive.
            if (isAlive()) {
                this.approaching = false
                resetState()
                if (monsterInfo != null && checkAnimation(prefix)) {
                    monsterInfo?.setStatus(2)
                    statusData.postValue(MonsterStatusInfo(prefix, MonsterContract.MonsterStatus.FAILED))
                }
            }
        }
    }

    /**
     * Posts alive or end again for the current monster, letting observers resync; with no monster
     * it posts nothing.
     */
    fun refreshMonsterState() {
        if (monsterInfo != null) {
            if (isAlive()) {
                aliveEvent.postValue(null)
            } else {
                endEvent.postValue(null)
            }
        }
    }

    //endregion

    // Names the interaction fragment observes
    fun showMonsterLayoutLiveData(): LiveData<Unit> = aliveEvent
    fun hideMonsterLayoutLiveData(): LiveData<Unit> = endEvent
    fun monsterToastLiveData(): LiveData<I18TokenModel> = tokenEvent
    /** Error 27002 of a hit asks for a recharge. */
    fun showRechargeLiveData(): LiveData<Unit> = errorEvent
    /**
     * Drops the held monster and runs resetState.
     */
    fun releaseResource() = clearMonster()
}
