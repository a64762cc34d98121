/*
 * Reads the pull-stream reconnect config from app settings on first use, falling back to a default
 * model if the read throws. saveConfig parses the incoming JSON with the Koin-injected Gson and
 * writes it back to app settings, but the cached config is not refreshed. Getters return values
 * only when the config's apply version passes the check.
 */
package com.ixberel.media17.modules.liveroom.utils

import com.google.gson.Gson
import com.ixberel.media17.modules.liveroom.model.dto.PullStreamReconnectConfigModel
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object PullStreamReconnectConfigManager : KoinComponent {
    private val gsonLazy = inject<Gson>()

    private val configLazy = lazy {
        try {
            // Any exception while reading settings gives a default model, so callers never see a
            // thrown error here.
            Setting.getAppSetting().pullStreamReconnectConfig
        } catch (e: Exception) {
            PullStreamReconnectConfigModel()
        }
    }

    private val config: PullStreamReconnectConfigModel
        get() = configLazy.value

    private val gson: Gson
        get() = gsonLazy.value

    @JvmStatic
    fun saveConfig(data: JSONObject) {
        val pullStreamReconnectConfig = data.optJSONObject("pull_stream_reconnect") ?: return
        val appSetting = Setting.getAppSetting()
        val configModel = gson.fromJson(pullStreamReconnectConfig.toString(), PullStreamReconnectConfigModel::class.java)
        appSetting.pullStreamReconnectConfig = configModel
    }

    @JvmStatic
    fun isApplyVersionSupported(): Boolean {
        val applyVersion = config.applyVersion ?: return false
        // The app is supported when applyVersion is at most 17013124, so 17013000 passes and
        // 17020000 fails.
        return 17013124 >= applyVersion
    }

    @JvmStatic
    fun getCheckStreamAliveIntervalMs(): Long? {
        if (!isApplyVersionSupported()) return null
        // Returns null when the version is unsupported or the interval is unset; an interval of
        // 2.5 gives 2500 ms.
        return config.checkStreamAliveInterval?.let { (it * 1000).toLong() }
    }
}
