/*
 * Reads the streamer duration settings from a server JSON payload into Preference.StreamDuration.
 * For each source (local, pub/sub, keep-stream and display), it enables the source when the
 * payload's apply version is at or below this build's version code. It also stores the local and
 * display intervals. A block that is missing leaves its stored settings unchanged.
 */
package com.ixberel.media17.modules.livebroadcast.features.duraction

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.preference.Preference
import org.json.JSONObject

object StreamDurationConfigHandler {

    // 17013124 is the app version code each "android_apply_version" is compared with
    @JvmStatic
    fun applyConfig(data: JSONObject) {
        try {
            // Without "streamer_live_info_configs", nothing is written.
            data.optJSONObject("streamer_live_info_configs")?.let { configs ->

                configs.optJSONObject("local_duration")?.let { json ->
                    Preference.StreamDuration.isLocalSourceEnable = 17013124 >= json.optInt("android_apply_version", 0)
                    // A missing "update_interval" sets a 5-second local interval.
                    Preference.StreamDuration.localIntervalSec = json.optInt("update_interval", 5)
                }

                configs.optJSONObject("pubsub_duration")?.let { json ->
                    Preference.StreamDuration.isPubSubSourceEnable = 17013124 >= json.optInt("android_apply_version", 0)
                }

                configs.optJSONObject("keep_stream_duration")?.let { json ->
                    Preference.StreamDuration.isKeepStreamSourceEnable = 17013124 >= json.optInt("android_apply_version", 0)
                }

                configs.optJSONObject("display_duration")?.let { json ->
                    Preference.StreamDuration.isDisplayIntervalEnable = 17013124 >= json.optInt("android_apply_version", 0)
                    // A missing "refresh_interval" sets a 5-second display interval.
                    Preference.StreamDuration.displayIntervalSec = json.optInt("refresh_interval", 5)
                }
            }

        } catch (t: Throwable) {
            // Settings written before a failure keep their new values.
            LogDog.logThrowable(t)
        }
    }
}
