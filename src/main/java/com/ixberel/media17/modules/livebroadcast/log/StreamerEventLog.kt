/*
 * Decides from remote config and the current user which streamer keep-alive traces are enabled,
 * then emits them as generic log tags under one shared tag name. applyConfig stores heartbeat
 * settings and a whitelist-based flag in Preference, then applyTraceConfig sets the end-stream
 * flag. The log methods read these flags through the three properties on every call. Heartbeat,
 * timer and response events depend on the whitelist flag; state, publish and revive events depend
 * on the generic-log flag; end-stream events depend on either flag. logKeepAliveState is also
 * capped by a counter, set through setMaxCount and cleared by resetCount.
 */
package com.ixberel.media17.modules.livebroadcast.log

import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.preference.Preference
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object StreamerEventLog {
    /**
     * Cap for logKeepAliveState. It is 0 until setMaxCount is called, so state events are dropped
     * before that.
     */
    private var maxCount: Int = 0
    private var count: Int = 0

    private const val heartbeatsStart = "Livestream_StreamerScreen-trace_keep_alive"

    @JvmStatic
    fun applyConfig(data: JSONObject) {
        runCatching {
            // A missing or null streamerMatomoKeepview disables the heartbeat log without touching
            // the stored heartbeat settings.
            val isKeepViewEnable = if (!data.isNull("streamerMatomoKeepview")) {
                val keepView = data.getJSONObject("streamerMatomoKeepview").apply {
                    // Each get call throws on a missing or mistyped key, and the handler below
                    // then disables the heartbeat log. Settings written above the failing key keep
                    // their new values.
                    Preference.streamerKeepAliveFailRetryLimit = getInt("heartbeats_failed_count")
                    Preference.streamerKeepAliveTimerDuration = getInt("heartbeats_interval")
                    Preference.streamerKeepAliveGenericLogEnable = getBoolean("heartbeats_generic_log")
                    Preference.streamerKeepAliveUnlockTimerEnable = getBoolean("heartbeats_new_unlock_rule")
                    Preference.streamerKeepAliveGenericLogMaxCount = getInt("heartbeats_generic_log_max_count")
                    Preference.streamerKeepAliveCrashlyticsLogMaxCount = getInt("heartbeats_crashlytics_log_max_count")
                }

                // Example: a whitelist of "101" and "202" with user id "202" enables the heartbeat
                // log. Any other id, or an empty list, disables it.
                val whiteList = keepView.getJSONArray("matomoLogWhiteList")
                val uid = Setting.userSetting.getUserId()
                (0 until whiteList.length()).any { index ->
                    whiteList.getString(index) == uid
                }
            } else {
                false
            }
            Preference.streamerKeepAliveLogEnable = isKeepViewEnable
        }.onFailure {
            Preference.streamerKeepAliveLogEnable = false
        }

        // Runs even when the block above failed, since runCatching has already absorbed the
        // exception.
        applyTraceConfig(data)
    }

    private fun applyTraceConfig(config: JSONObject) {
        try {
            val isBuildVersionHigh = if (!config.isNull("trace_client_end_stream")) {
                // Without android_apply_version, the default 99999999 is larger than 17013124, so
                // an object lacking that key disables the flag.
                val minVersion = config.getJSONObject("trace_client_end_stream").optInt("android_apply_version", 99999999)
                // Enabled when this app's version code has reached the configured one
                17013124 >= minVersion
            } else {
                false
            }
            Preference.endStreamLogEnable = isBuildVersionHigh
        } catch (e: Exception) {
            Preference.endStreamLogEnable = false
        }
    }

    val isStateLogEnabled: Boolean
        get() = Preference.streamerKeepAliveGenericLogEnable

    val isHeartbeatLogEnabled: Boolean
        get() = Preference.streamerKeepAliveLogEnable

    val isEndStreamLogEnabled: Boolean
        get() = Preference.endStreamLogEnable

    fun logKeepAliveResponseFail(
        livestreamId: Int,
        streamerId: Int,
        errDesc: String,
        retryCount: Int,
        retryLimit: Int
    ) {
        if (!isHeartbeatLogEnabled) return

        // Fields follow the event name, joined by commas, in the order livestreamId, streamerId,
        // errDesc, retryCount, retryLimit.
        val tag = GenericLogEventTag.TagBuilder(heartbeatsStart)
            .component(
                ComponentType.TRACE_KEEP_ALIVE.value,
                "streamer_keep_alive_response_fail,$livestreamId,$streamerId,$errDesc,$retryCount,$retryLimit"
            )
            .prefix("none")
            .keyword("e70c64f3-def3-4468-81cd-ad804873e0c7")
            .build()

        // The built tag is passed to removeTag, and every log method here ends the same way.
        tag.removeTag()
    }

    fun logKeepAliveRequest(livestreamId: Int, streamerId: Int, nextAction: Boolean) {
        if (!isHeartbeatLogEnabled) return

        val tag = GenericLogEventTag.TagBuilder(heartbeatsStart)
            .component(
                ComponentType.TRACE_KEEP_ALIVE.value,
                "streamer_keep_alive_request,$livestreamId,$streamerId,$nextAction"
            )
            .prefix("none")
            .keyword("e70c64f3-def3-4468-81cd-ad804873e0c7")
            .build()
        tag.removeTag()
    }

    fun logKeepAliveResponseSuccess(livestreamId: Int) {
        if (!isHeartbeatLogEnabled) return

        val tag = GenericLogEventTag.TagBuilder(heartbeatsStart)
            .component(
                ComponentType.TRACE_KEEP_ALIVE.value,
                "streamer_keep_alive_response_success,$livestreamId"
            )
            .prefix("none")
            .keyword("e70c64f3-def3-4468-81cd-ad804873e0c7")
            .build()
        tag.removeTag()
    }

    fun logKeepAliveTimerStart() {
        if (!isHeartbeatLogEnabled) return

        val tag = GenericLogEventTag.TagBuilder(heartbeatsStart)
            .component(ComponentType.TRACE_KEEP_ALIVE.value, "keep_alive_timer_start")
            .prefix("none")
            .keyword("e70c64f3-def3-4468-81cd-ad804873e0c7")
            .build()
        tag.removeTag()
    }

    fun logKeepAliveTimerStop() {
        if (!isHeartbeatLogEnabled) return

        val tag = GenericLogEventTag.TagBuilder(heartbeatsStart)
            .component(ComponentType.TRACE_KEEP_ALIVE.value, "keep_alive_timer_stop")
            .prefix("none")
            .keyword("e70c64f3-def3-4468-81cd-ad804873e0c7")
            .build()
        tag.removeTag()
    }

    /**
     * Sends at most maxCount events between resets. A null position appears as the text null in
     * the message.
     */
    fun logKeepAliveState(livestreamId: Int, streamerId: Int, position: String?) {
        if (!isStateLogEnabled) return
        // Example: after setMaxCount(3), the first three calls are sent and later ones return here
        // until resetCount and a new setMaxCount.
        if (count >= maxCount) return
        count++
        val tag = GenericLogEventTag.TagBuilder(heartbeatsStart)
            .component(
                ComponentType.TRACE_KEEP_ALIVE.value,
                "new_streamer_keep_alive_state,$livestreamId,$streamerId,$position"
            )
            .prefix("none")
            .keyword("e70c64f3-def3-4468-81cd-ad804873e0c7")
            .build()
        tag.removeTag()
    }

    fun logPublishSuccess() {
        if (!isStateLogEnabled) return

        val tag = GenericLogEventTag.TagBuilder(heartbeatsStart)
            .component(ComponentType.TRACE_KEEP_ALIVE.value, "publish_success")
            .prefix("none")
            .keyword("e70c64f3-def3-4468-81cd-ad804873e0c7")
            .build()
        tag.removeTag()
    }

    fun logEndStream(reason: String, from: String) {
        // Sent when either the whitelist heartbeat flag or the version-based end-stream flag is
        // on.
        if (!isHeartbeatLogEnabled && !isEndStreamLogEnabled) return

        val tag = GenericLogEventTag.TagBuilder(heartbeatsStart)
            .component(ComponentType.TRACE_KEEP_ALIVE.value, "end_stream,$reason,$from")
            .prefix("none")
            .keyword("e70c64f3-def3-4468-81cd-ad804873e0c7")
            .build()
        tag.removeTag()
    }

    /**
     * A null streamerId is written as the text null.
     */
    fun logRevived(livestreamId: Int, streamerId: String?) {
        if (!isStateLogEnabled) return

        val tag = GenericLogEventTag.TagBuilder(heartbeatsStart)
            .component(
                ComponentType.TRACE_KEEP_ALIVE.value,
                "revived,$livestreamId,$streamerId"
            )
            .prefix("none")
            .keyword("e70c64f3-def3-4468-81cd-ad804873e0c7")
            .build()
        tag.removeTag()
    }

    fun setMaxCount(
        maxCount: Int
    ){
        // Leaves count unchanged, so events already sent since the last reset still count toward
        // the new cap.
        this.maxCount = maxCount
    }

    fun resetCount() {
        // Because maxCount is also zeroed, setMaxCount must be called again before any further
        // state events are sent.
        this.maxCount = 0
        this.count = 0
    }
}
