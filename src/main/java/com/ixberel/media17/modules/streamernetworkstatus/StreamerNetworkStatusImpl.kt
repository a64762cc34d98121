/*
 * Turns streaming telemetry into a network status for the broadcaster view and, on the sample
 * path, decides when to switch between a high and a low stream profile. Callers feed bitrate and
 * score samples through onNetworkSample, ping outcomes through onPingResult, or Agora tx/rx
 * quality through onNetworkQualityChanged, and these only update fields. A coroutine started at
 * construction re-evaluates those fields once a second and pushes status, score, recommendation
 * and an error flag to the view. The input type picks which evaluation the loop runs, and changing
 * it resets counters and restarts the loop. Sample windows are guarded by lock, and profile
 * switches are applied on the main dispatcher.
 */
package com.ixberel.media17.modules.streamernetworkstatus

import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel
import com.ixberel.media17.modules.livebroadcast.utils.SELLogger
import com.ixberel.media17.modules.livebroadcast.utils.StreamProfileConfigUtils
import com.ixberel.media17.modules.streamernetworkstatus.interfaces.StreamerNetworkStatusContract
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.AgoraNetworkQualityType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.AgoraNetworkQualityType.QUALITY_BAD
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.AgoraNetworkQualityType.QUALITY_DETECTING
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.AgoraNetworkQualityType.QUALITY_POOR
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.AgoraNetworkQualityType.QUALITY_UNKNOWN
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusInputType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusRecommendType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusType
import com.ixberel.media17.utils.NetworkUtils
import com.qiniu.android.netdiag.Ping
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedList
import kotlin.math.max
import kotlin.random.Random

class StreamerNetworkStatusImpl(profileModel: StreamProfileModel,
                                private val view: StreamerNetworkStatusContract.StreamerNetworkStatusView?) :
    StreamerNetworkStatusContract.StreamerNetworkStatusPresenter {

    /**
     * The SupervisorJob keeps one failing child from cancelling the others; cancelJobs cancels its
     * children to stop the loop and any pending profile switch.
     */
    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(supervisorJob + Dispatchers.Default)
    private var checkJob: Job? = null
    private val lock = Any()
    /**
     * Raw tx and rx values as delivered by onNetworkQualityChanged; they are mapped to
     * AgoraNetworkQualityType only at evaluation time.
     */
    data class AgoraNetworkQuality(val txQuality: Int, val rxQuality: Int)
    // 固定切換閥值(秒)
    private val upgradeThreshold: Int = StreamProfileConfigUtils.currentProfileLevel
    private val useFixedThreshold: Boolean = StreamProfileConfigUtils.isStreamerHdEnabled()
    /**
     * Counts switches into PROFILE_HIGH from another profile; it is passed to shouldUpgradeQuality
     * and cleared by reset.
     */
    private var switchCount: Int = 0
    private var notifyEnabled: Boolean = true
    private var networkStatus: NetworkStatusType = NetworkStatusType.DETECTING
    private var inputType: NetworkStatusInputType = NetworkStatusInputType.NORMAL
    private var profileLocked: Boolean = false
    private var profile: Int = 1
    private var profileModel: StreamProfileModel? = null
    private var sampleCount: Int = 0
    /**
     * Defaults that apply until setProfileModel supplies the model's values; they set the bitrate
     * level boundaries and the score range.
     */
    private var highQualityBitrate: Int = 600
    private var lowQualityBitrate: Int = 400
    /**
     * Level numbers grow as quality worsens: 1 is the best and 4 the worst for bitrate, and 1 the
     * best and 3 the worst for ping.
     */
    private var bitrateLevel: Int = LEVEL_BITRATE_GOOD
    private var pingLevel: Int = LEVEL_PING_GOOD
    private val highLatencyThreshold = NetworkUtils.getPingModel()?.highLatencyThreshold
    private var averageBitrate: Int? = null
    private var averageScore: Float = 0f
    /**
     * Long.MAX_VALUE means the clock is not running. The duration helpers then get a negative
     * difference and clamp it to 0, and evaluateProfileSwitch reads 0 as the signal to start the
     * clock.
     */
    private var goodStartMillis: Long = Long.MAX_VALUE
    private var poorStartMillis: Long = Long.MAX_VALUE
    /**
     * Written only inside switchProfileAsync on the main dispatcher.
     */
    private var currentProfile = PROFILE_HIGH
    private var agoraQuality: AgoraNetworkQuality? = null
    /**
     * Sliding windows of at most AVG_BITRATE_SIZE and AVG_SCORE_SIZE entries; the oldest entry is
     * dropped first.
     */
    private val bitrateSamples = LinkedList<Int>()
    private val scoreSamples = LinkedList<Float>()

    /**
     * The model is applied before the loop starts, so the first evaluation, one second later,
     * already uses the model's bitrate bounds.
     */
    init {
        setProfileModel(profileModel)
        startCheckNetworkQuality()
    }

    /**
     * A null view counts as inactive, so no status is pushed.
     */
    private fun isViewActive(): Boolean {
        return view?.isActive() == true
    }

    /**
     * Children of supervisorJob are cancelled, but the job itself is not, so the scope can still
     * launch again afterwards.
     */
    private fun cancelJobs() {
        checkJob?.cancel()
        checkJob = null
        supervisorJob.cancelChildren()
    }

    private fun getGoodDurationSeconds(): Long {
        val   duration = (System.currentTimeMillis() - goodStartMillis) / 1000
        return max(duration, 0L)
    }

    private fun getPoorDurationSeconds(): Long {
        val   duration = (System.currentTimeMillis() - poorStartMillis) / 1000
        return max(duration, 0L)
    }

    /**
     * Runs on Main, so the view call happens on the UI thread. Both clocks restart, so a new good
     * or poor period must elapse before the next switch. This happens even when currentProfile
     * already equals desiredProfile, and in that case the view is told again.
     */
    private fun switchProfileAsync(desiredProfile: Int) {
        scope.launch(Dispatchers.Main) {
            if (desiredProfile == PROFILE_HIGH && currentProfile != desiredProfile) {
                switchCount += 1
            }
            goodStartMillis = Long.MAX_VALUE
            poorStartMillis = Long.MAX_VALUE
            currentProfile = desiredProfile
            view?.showBitRateLevel(desiredProfile)
        }
    }

    /**
     * Unlike the sample path, this path never calls evaluateProfileSwitch, so Agora input changes
     * only the displayed status. The error flag depends on tx quality alone.
     */
    private fun evaluateAgoraQuality() {
        val quality = agoraQuality ?: return
        if (inputType != NetworkStatusInputType.AGORA) return
        val txType = AgoraNetworkQualityType.getTypeByQuality(quality.txQuality)
        val rxType = AgoraNetworkQualityType.getTypeByQuality(quality.rxQuality)
        val score = averageQuality(txType, rxType)
        val status = toNetworkStatus(score)
        // 提示原因
        val recommend = recommendFromQuality(status, txType, rxType)
        val isError = AgoraNetworkQualityType.isBadQualityByValue(txType.value)
        networkStatus = status
        if (notifyEnabled && isViewActive()) {
            view?.showNetworkStatus(networkStatus, score, recommend, isError)
        }
    }

    /**
     * The input type is captured when the loop starts, so a later change to inputType takes effect
     * only after a restart, which setInputType triggers through reset. Each call cancels the
     * previous loop first, so only one loop runs.
     */
    private fun startCheckNetworkQuality() {
        checkJob?.cancel()
        val sampleEvaluate = inputType == NetworkStatusInputType.NORMAL
        checkJob = scope.launch {
            delay(1_000)
            while (true) {
                if (sampleEvaluate) {
                    evaluateSampleQuality()
                } else {
                    evaluateAgoraQuality()
                }
                delay(1_000) // 1秒評估一次
            }
        }
    }

    /**
     * Nothing is shown until at least one bitrate sample exists. The error flag is set whenever
     * ping is not GOOD, even if the status is later overridden to GOOD.
     */
    private fun evaluateSampleQuality() {
        if (inputType != NetworkStatusInputType.NORMAL || bitrateSamples.isEmpty()) return
        var status = statusFromLevel(bitrateLevel, pingLevel)
        val isError = pingLevel != LEVEL_PING_GOOD
        var score = computeScore()
        var recommend = recommendFromLevel(status, bitrateLevel, pingLevel)
        // 如果status接近good, 可略過ping與bitrate的else判斷
        if (status != NetworkStatusType.GOOD && pingLevel == LEVEL_PING_GOOD && averageScore >= 0.9f) {
            status = NetworkStatusType.GOOD
            recommend = NetworkStatusRecommendType.NONE
            score = randomScore()
        }
        // The switch decision runs before networkStatus is updated, and it runs whether or not
        // notifications are enabled.
        evaluateProfileSwitch(status)
        networkStatus = status
        if (notifyEnabled && isViewActive()) {
            view?.showNetworkStatus(networkStatus, score, recommend, isError)
        }
    }

    /**
     * Called under lock from onNetworkSample. With the default bounds, samples 700, 500 and 300
     * average to 500, which is LEVEL_BITRATE_NORMAL. A move to a higher, worse level logs "Poor
     * CDN Connection", and a move to a lower level logs "Normal CDN Connection".
     */
    private fun addBitrateSample(bps: Int) {
        val preLevel = bitrateLevel
        if (bitrateSamples.size >= AVG_BITRATE_SIZE) {
            bitrateSamples.removeFirst()
        }
        bitrateSamples.add(bps)
        val avgBitrate = bitrateSamples.average().toInt()
        this.averageBitrate = avgBitrate
        this.bitrateLevel = toBitrateLevel(avgBitrate)
        if (bitrateLevel != preLevel) {
            val msg = if (preLevel < bitrateLevel) "Poor CDN Connection" else "Normal CDN Connection"
            SELLogger.getInstance().logEvent(msg, "Streamer Network", hashMapOf<String, Any>("bps" to avgBitrate, "level" to bitrateLevel))
        }
    }

    private fun addScoreSample(score: Float) {
        if (scoreSamples.size >= AVG_SCORE_SIZE) {
            scoreSamples.removeFirst()
        }
        scoreSamples.add(score)
        averageScore = scoreSamples.average().toFloat()
    }

    /**
     * While locked, neither clock advances, so unlocking starts a fresh count.
     */
    private fun evaluateProfileSwitch(status: NetworkStatusType) {
        // 鎖定時不切換清晰度，只提示目前網路狀態
        if (profileLocked) return
        val desiredProfile = when {
            // Covers every status whose value is at least UNSTABLE's. Entering this branch starts
            // the poor clock and stops the good one. Example with a fixed threshold of 3: the poor
            // clock starts, and PROFILE_LOW is requested once the duration reaches 4 seconds.
            status.value >= NetworkStatusType.UNSTABLE.value -> {
                val poorDuration = getPoorDurationSeconds()
                if (poorDuration == 0L) {
                    poorStartMillis = System.currentTimeMillis()
                    goodStartMillis = Long.MAX_VALUE
                }
                val shouldDegrade = if (useFixedThreshold) {
                    poorDuration > upgradeThreshold
                } else {
                    StreamProfileConfigUtils.shouldDowngradeQuality(poorDuration)
                }
                if (shouldDegrade) PROFILE_LOW else PROFILE_KEEP
            }
            status == NetworkStatusType.GOOD -> {
                val goodDuration = getGoodDurationSeconds()
                if (goodDuration == 0L) {
                    goodStartMillis = System.currentTimeMillis()
                    poorStartMillis = Long.MAX_VALUE
                }
                val shouldUpgrade = if (useFixedThreshold) {
                    goodDuration > upgradeThreshold
                } else {
                    StreamProfileConfigUtils.shouldUpgradeQuality(goodDuration, switchCount)
                }
                if (shouldUpgrade) PROFILE_HIGH else PROFILE_KEEP
            }
            else -> {
                // Any other status, such as DETECTING, stops both clocks, so good or poor time
                // does not carry across it.
                goodStartMillis = Long.MAX_VALUE
                poorStartMillis = Long.MAX_VALUE
                PROFILE_KEEP
            }
        }
        if (desiredProfile != PROFILE_KEEP) {
            switchProfileAsync(desiredProfile)
        }
    }

    /**
     * The checks run in order, so a score at or below QUALITY_BAD's value is POOR even when it is
     * also at or below QUALITY_POOR's value.
     */
    private fun toNetworkStatus(score: Float): NetworkStatusType {
        return when {
            score <= QUALITY_BAD.value -> NetworkStatusType.POOR
            score <= QUALITY_POOR.value -> NetworkStatusType.UNSTABLE
            else -> NetworkStatusType.GOOD
        }
    }

    /**
     * If tx is known and rx is unknown, tx alone is used. Otherwise the two values are averaged
     * with integer division, so values 2 and 5 give 3, not 3.5.
     */
    private fun averageQuality(txType: AgoraNetworkQualityType, rxType: AgoraNetworkQualityType): Float {
        return if (txType != QUALITY_UNKNOWN && rxType == QUALITY_UNKNOWN) {
            txType.value.toFloat()
        } else {
            ((txType.value + rxType.value) / 2).toFloat()
        }
    }

    /**
     * A bad tx takes precedence and yields PING. BANDWIDTH is chosen only when tx is not bad and
     * rx is. A GOOD status always yields NONE.
     */
    private fun recommendFromQuality(status: NetworkStatusType, txType: AgoraNetworkQualityType, rxType: AgoraNetworkQualityType): NetworkStatusRecommendType {
        var recommend = NetworkStatusRecommendType.NONE
        if (status != NetworkStatusType.GOOD) {
            if (AgoraNetworkQualityType.isBadQualityByValue(txType.value)) {
                recommend = NetworkStatusRecommendType.PING
            } else if (AgoraNetworkQualityType.isBadQualityByValue(rxType.value)) {
                recommend = NetworkStatusRecommendType.BANDWIDTH
            }
        }
        return recommend
    }

    /**
     * With the defaults 600 and 400, bitrates from 600 up are GOOD, 500 to 599 NORMAL, 400 to 499
     * POOR, and anything below 400 BAD.
     */
    private fun toBitrateLevel(bps: Int): Int {
        return when {
            bps >= highQualityBitrate -> LEVEL_BITRATE_GOOD
            bps >= (highQualityBitrate + lowQualityBitrate)/2 -> LEVEL_BITRATE_NORMAL
            bps >= lowQualityBitrate -> LEVEL_BITRATE_POOR
            else -> LEVEL_BITRATE_BAD
        }
    }

    private fun randomScore(): Float {
        // Gives a value from 0.67 up to just under 1.0, because nextFloat returns a number below
        // 1.
        return 0.67f + (Random.nextFloat() * 0.32999998f)
    }

    private fun statusFromLevel(bitrateLevel: Int, pingLevel: Int): NetworkStatusType {
        val isPingGood = pingLevel == LEVEL_PING_GOOD
        return when (bitrateLevel) {
            LEVEL_BITRATE_GOOD -> NetworkStatusType.GOOD
            // A non-good ping moves a middling bitrate down one status, while the GOOD and BAD
            // bitrate levels ignore ping.
            LEVEL_BITRATE_NORMAL -> if (isPingGood) NetworkStatusType.GOOD else NetworkStatusType.UNSTABLE
            LEVEL_BITRATE_POOR -> if (isPingGood) NetworkStatusType.UNSTABLE else NetworkStatusType.POOR
            LEVEL_BITRATE_BAD -> NetworkStatusType.POOR
            else -> NetworkStatusType.DETECTING
        }
    }

    /**
     * Maps the average bitrate linearly so that lowQualityBitrate minus half the band scores 0 and
     * highQualityBitrate scores 1. With 600 and 400, half is 100 and the zero point is 300, so 450
     * scores 0.5, but only 0.33 when ping is not good (350). A missing average counts as 0, and
     * results are clamped to between -1.5 and 2.5.
     */
    private fun computeScore(): Float {
        val half = (highQualityBitrate - lowQualityBitrate) / 2f
        var min = lowQualityBitrate - half
        var raw = averageBitrate?.toFloat() ?: 0f
        if (pingLevel != LEVEL_PING_GOOD) {
            raw -= half
        }
        min = (raw - min) / (highQualityBitrate - min)
        return when {
            min > 2.5f -> 2.5f
            min < -1.5f -> -1.5f
            else -> min
        }
    }

    /**
     * BITRATE is recommended only for POOR or BAD bitrate levels with a good ping. A non-good ping
     * always yields PING.
     */
    private fun recommendFromLevel(status: NetworkStatusType, bitrateLevel: Int, pingLevel: Int, ): NetworkStatusRecommendType {
        var recommend = NetworkStatusRecommendType.NONE
        if (status != NetworkStatusType.GOOD) {
            if (pingLevel == LEVEL_PING_GOOD) {
                if (bitrateLevel > LEVEL_BITRATE_NORMAL) recommend = NetworkStatusRecommendType.BITRATE
            } else if (pingLevel == LEVEL_PING_WARN || pingLevel == LEVEL_PING_ALERT) {
                recommend = NetworkStatusRecommendType.PING
            }
        }
        return recommend
    }

    /**
     * bitrateLevel, pingLevel, averageBitrate, averageScore and currentProfile keep their last
     * values. The sample path stays silent until new samples arrive, because evaluation returns on
     * an empty window, and the first six new samples are discarded again.
     */
    override fun reset() {
        sampleCount = 0
        switchCount = 0
        networkStatus = NetworkStatusType.DETECTING
        goodStartMillis = Long.MAX_VALUE
        poorStartMillis = Long.MAX_VALUE
        synchronized(lock) {
            bitrateSamples.clear()
            scoreSamples.clear()
        }
        agoraQuality = null
        startCheckNetworkQuality()
    }

    /**
     * Only gates view updates; evaluation and profile switching continue while disabled.
     */
    override fun setNotifyEnabled(enabled: Boolean) {
        notifyEnabled = enabled
    }

    // 切換輸入源重啟計算
    fun setInputType(type: NetworkStatusInputType) {
        inputType = type
        reset()
    }

    /**
     * Only blocks profile switching; status updates still reach the view.
     */
    fun setProfileLocked(locked: Boolean) {
        profileLocked = locked
    }

    /**
     * Reports with a nonzero err, or that arrive while the input is not AGORA, are dropped. Until
     * a first quality is stored, reports where tx and rx are both unknown or both detecting are
     * ignored. After that, every report replaces the stored one.
     */
    override fun onNetworkQualityChanged(err: Int, txQuality: Int, rxQuality: Int) {
        if (err == 0 && inputType == NetworkStatusInputType.AGORA) {
            val prevQuality = agoraQuality
            if (prevQuality == null) {
                if (txQuality == QUALITY_UNKNOWN.quality && rxQuality == QUALITY_UNKNOWN.quality) return
                if (txQuality == QUALITY_DETECTING.quality && rxQuality == QUALITY_DETECTING.quality) return
            }
            agoraQuality = AgoraNetworkQuality(txQuality, rxQuality)
        }
    }

    override fun onPingResult(result: Ping.Result?) {
        if (result != null) {
            val oldLevel = pingLevel
            // Result text containing "unreachable" wins over latency. With no highLatencyThreshold
            // the bound is Int.MAX_VALUE, so a reachable result stays GOOD. A null result
            // leaves pingLevel unchanged.
            val level = when {
                result.result.contains("unreachable") -> LEVEL_PING_ALERT
                else -> {
                    // 塞車狀況
                    if (result.j >= (highLatencyThreshold ?: Int.MAX_VALUE)) {
                        LEVEL_PING_WARN
                    } else {
                        LEVEL_PING_GOOD
                    }
                }
            }
            pingLevel = level
            // Logging happens only on a level change, so repeated results at the same level are
            // not logged. The alert case logs the result text instead of the timing figures.
            if (oldLevel != level) {
                if (level == LEVEL_PING_ALERT) {
                    SELLogger.getInstance().logEvent("Slow Ping",
                        "Streamer Network", hashMapOf<String, Any>("errDesc" to result.result))
                } else {
                    val msg = when (level) {
                        LEVEL_PING_WARN -> "Slow Ping"
                        else -> "Normal Ping"
                    }
                    SELLogger.getInstance().logEvent(msg, "Streamer Network",
                        hashMapOf<String, Any>("ping_avg" to result.l, "ping_max" to result.j, "ping_min" to result.k))
                }
            }
        }
    }

    // 設定預設Profile
    override fun setProfileModel(profileModel: StreamProfileModel?) {
        synchronized(lock) {
            profileModel?.takeIf { it != this.profileModel }?.let {
                this.profileModel = it
                this.profile = it.profile
                this.goodStartMillis = Long.MAX_VALUE
                this.poorStartMillis = Long.MAX_VALUE
            }
            this.profileModel?.run {
                // Inside run, the unqualified names resolve to the model's properties and the
                // qualified names to this presenter's fields.
                this@StreamerNetworkStatusImpl.highQualityBitrate = highQualityBitrate
                this@StreamerNetworkStatusImpl.lowQualityBitrate = lowQualityBitrate
            }
        }
    }

    override fun onNetworkSample(bps: Int, fps: Int, score: Float) {
        synchronized(lock) {
            // The first six calls after construction or reset only increment the counter. Sampling
            // starts on the seventh call, once sampleCount has reached 6.
            if (sampleCount > 5) {
                addBitrateSample(bps)
                addScoreSample(score)
            } else {
                sampleCount += 1
            }
        }
    }

    override fun onDestroy() {
        cancelJobs()
    }

    companion object {
        private const val AVG_BITRATE_SIZE = 5
        private const val AVG_SCORE_SIZE = 5
        private const val LEVEL_BITRATE_GOOD = 1
        private const val LEVEL_BITRATE_NORMAL = 2
        private const val LEVEL_BITRATE_POOR = 3
        private const val LEVEL_BITRATE_BAD = 4
        private const val LEVEL_PING_GOOD = 1
        private const val LEVEL_PING_WARN = 2
        private const val LEVEL_PING_ALERT = 3
        // 自動切換清晰度: 降級 / 不變 / 升級
        private const val PROFILE_LOW = 1
        private const val PROFILE_KEEP = 2
        private const val PROFILE_HIGH = 3
    }

    /**
     * The lifecycle hooks do nothing, so the loop keeps running across onStop and stops only
     * through onDestroy.
     */
    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}
}
