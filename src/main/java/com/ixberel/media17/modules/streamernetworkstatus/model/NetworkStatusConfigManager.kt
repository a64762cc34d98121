/*
 * Decides whether the streamer and viewer network status features are on, using configs read from
 * app settings, and stores new configs parsed from a JSON payload. Each feature is on only when
 * its configured Android apply version is strictly above 17013124, and the panel also needs the
 * streamer check to pass. Viewer getters return null while the feature is off. The singleton reads
 * each config only once, so configs that handleConfig saves after that first read do not reach it.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.viewernetworkstatus.model.ViewerNetworkStatusConfigModel
import org.json.JSONObject

class NetworkStatusConfigManager private constructor() {
    /**
     * Read on first use only; a missing setting becomes an empty model whose null version leaves
     * the feature off.
     */
    private val streamerConfig: StreamerNetworkStatusConfigModel
            by lazy { Setting.getAppSetting().getStreamerNetworkStatusConfig() ?: StreamerNetworkStatusConfigModel() }

    private val viewerConfig: ViewerNetworkStatusConfigModel
            by lazy { Setting.getAppSetting().getViewerNetworkStatusConfig() ?: ViewerNetworkStatusConfigModel() }

    /**
     * Requires both the version check and the config's indicator flag.
     */
    private fun isShowViewerIndicator() = isEnableViewerIndicator() && viewerConfig.isEnableIndicator

    private fun isShowViewerSystemMessage() = isEnableViewerIndicator() && viewerConfig.isEnableSystemMessage

    fun isEnableStreamerIndicator(): Boolean {
        val applyVersion = streamerConfig.applyVersion

        // Enabled while this build's version code (17013124) is below the configured version
        return applyVersion != null && 17013124 < applyVersion
    }

    /**
     * The panel has its own version check, made only after the streamer check passes; for example,
     * streamer 17013125 with a null panel or a panel version of 17013124 gives false.
     */
    fun isEnableStreamerIndicatorPanel(): Boolean {
        val enable = isEnableStreamerIndicator()

        val panel = if (enable) streamerConfig.panel else null
        val applyVersion = panel?.applyVersion

        return if (enable && applyVersion != null) {
            17013124 < applyVersion
        } else {
            false
        }
    }

    fun isEnableViewerIndicator(): Boolean {
        val applyVersion = viewerConfig.applyVersion

        // The comparison is strict: a configured 17013124 keeps it off, while 17013125 turns it
        // on.
        return applyVersion != null && 17013124 < applyVersion
    }

    /**
     * Checks only the version, not the indicator or system message flags.
     */
    fun getViewerBufferHintPercent() =
        if (isEnableViewerIndicator()) {
            viewerConfig.hintBufferingPercent
        } else {
            null
        }

    fun getViewerIndicatorIntervalMs() : Long? =
        if (isShowViewerIndicator()) {
            // Config intervals are in seconds, so 30 becomes 30000 ms; a missing interval yields
            // null.
            viewerConfig.indicatorInterval?.toLong()?.times(NetworkStatusConfigManager.SECONDS_TO_MILLISECOND)
        } else {
            null
        }

    fun getViewerSystemMessageIntervalMs() : Long? =
        if (isShowViewerSystemMessage()) {
            viewerConfig.systemMessageInterval?.toLong()?.times(NetworkStatusConfigManager.SECONDS_TO_MILLISECOND)
        } else {
            null
        }

    companion object {
        private const val KEY_STREAMER_NETWORK_STATUS = "streamer_network_status_v2"

        private const val KEY_VIEWER_NETWORK_STATUS = "viewer_network_status"

        private const val SECONDS_TO_MILLISECOND = 1000

        @JvmStatic
        fun handleConfig(data: JSONObject) {
            // optJSONObject gives null when the key is absent or not an object, and the stored
            // setting is then left untouched.
            val streamerNetworkStatus = data.optJSONObject(KEY_STREAMER_NETWORK_STATUS)

            streamerNetworkStatus?.run {
                val setting = Setting.getAppSetting()
                // A parse failure is logged, and null is still passed to the setter.
                val model: StreamerNetworkStatusConfigModel? = try {
                    Gson().fromJson(streamerNetworkStatus.toString(), object : TypeToken<StreamerNetworkStatusConfigModel>() {}.type)
                } catch (ex: Exception) {
                    LogDog.instance.logThrowable(ex)
                    null
                }
                setting.setStreamerNetworkStatusConfig(model)
            }

            val viewerNetworkStatus = data.optJSONObject(KEY_VIEWER_NETWORK_STATUS)
            viewerNetworkStatus?.run {
                val setting = Setting.getAppSetting()
                val model: ViewerNetworkStatusConfigModel? = try {
                    Gson().fromJson(viewerNetworkStatus.toString(), object : TypeToken<ViewerNetworkStatusConfigModel>() {}.type)
                } catch (ex: Exception) {
                    LogDog.instance.logThrowable(ex)
                    null
                }
                setting.setViewerNetworkStatusConfig(model)
            }
        }

        @JvmStatic
        val instance: NetworkStatusConfigManager by lazy {
            NetworkStatusConfigManager()
        }
    }
}
