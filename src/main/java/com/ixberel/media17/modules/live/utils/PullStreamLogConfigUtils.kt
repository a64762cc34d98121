/*
 * Loads the pull-stream log configuration once from the stored app value and turns its
 * buffering-ratio settings into millisecond timings and a version check. The lazy config keeps the
 * first value it reads, so a saveConfig call after that read has no effect until the process
 * restarts.
 */
package com.ixberel.media17.modules.live.utils

import com.google.gson.Gson
import com.ixberel.media17.model.PullStreamLogConfigModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.json.JSONObject

object PullStreamLogConfigUtils {

    private const val APP_VERSION: Int = 17013124

    private val config by lazy {
        DatabaseLogic.instance.getAppValue("PULL_STREAM_LOG", "")
            .let {
                if (it.isNotEmpty()) Gson().fromJson(it, PullStreamLogConfigModel::class.java) else PullStreamLogConfigModel()
            }
    }

    /**
     * Falls back to 30 seconds when no buffering-ratio block is set, giving 30 × 1000 = 30000 ms.
     */
    fun getCheckFrequencyMs(): Int = (config.bufferingRatio?.checkFrequency ?: 30) * 1000
    fun getTimePeriodMs(): Int = (config.bufferingRatio?.timePeriod ?: 20) * 1000

    fun saveConfig(data: JSONObject) {
        // If the key is missing or is not an object, the method returns and leaves the stored
        // value unchanged.
        val schema = data.optJSONObject("pull_stream_log") ?: return
        DatabaseLogic.instance.putAppSetting("PULL_STREAM_LOG", schema.toString())
    }

    // 是否已套用新版播流監測
    fun isVersionApplied() = config.bufferingRatio?.let { it.applyVersion <= APP_VERSION } ?: false
}
