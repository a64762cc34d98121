/*
 * Loads the IST_LOG JSON from app settings once, exposes polling intervals in milliseconds with
 * defaults, and gates each logging feature on VERSION_CODE. A feature is on only when every level
 * reached on the way to it has an applyVersion no higher than VERSION_CODE: the global config,
 * then the streamer or viewer section, then the feature block. Because config is lazy and never
 * reassigned, saveConfig only affects a process that has not yet read any property here.
 */
package com.ixberel.media17.modules.streamlog.common

import com.google.gson.Gson
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.utils.istlog.IstLogConfigModel
import org.json.JSONObject

object IstLogConfigUtils {
    // App version code compared against each feature's applyVersion
    private const val VERSION_CODE = 17013124

    /**
     * An empty stored value yields a default IstLogConfigModel.
     */
    private val config: IstLogConfigModel by lazy {
        DatabaseLogic.getInstance().getAppValue("IST_LOG", "").let {
            if (it.isNotEmpty()) Gson().fromJson(it, IstLogConfigModel::class.java) else IstLogConfigModel()
        }
    }


    /**
     * Config values are seconds. A missing logFrequency gives 60 * 1000 = 60000 ms.
     */
    val logIntervalMs: Int
        get() = (config.logFrequency ?: 60) * 1000

    val streamerIntervalMs : Int
        get() = (config.streamer?.dataFetchFrequency ?: 5) * 1000

    val viewerIntervalMs: Int
        get() = (config.viewer?.dataFetchFrequency ?: 5) * 1000

    val viewerMonitorIntervalMs: Int
        get() = (config.viewer?.qualityMonitor?.frequency ?: 30) * 1000

    val viewerPullIntervalMs: Int
        get() = (config.viewer?.qualityMonitor?.timePeriod ?: 20) * 1000

    /**
     * Only the "ist_log" object is stored, and a missing key leaves the stored value unchanged.
     */
    fun saveConfig(data: JSONObject) {
        data.optJSONObject("ist_log")?.let {
            DatabaseLogic.getInstance().putAppSetting("IST_LOG", it.toString())
        }
    }

    val isVersionSupported: Boolean
        get() = VERSION_CODE >= this.config.applyVersion

    /**
     * A missing section or block makes the chain null, and "== true" turns that into false.
     */
    val isViewerQualityMonitorEnabled: Boolean
        get() = isViewerEnabled && this.config.viewer?.qualityMonitor?.let { VERSION_CODE >= it.applyVersion } == true

    val isViewerPullReportEnabled: Boolean
        get() = isViewerEnabled && this.config.viewer?.pullReport?.let { VERSION_CODE >= it.applyVersion } == true


    val isStreamerQualityMonitorEnabled: Boolean
        get() = isStreamerVersionSupported && this.config.streamer?.qualityMonitor?.let { VERSION_CODE >= it.applyVersion } == true

    /**
     * Reads the streamer's pushReport block.
     */
    val isStreamerPullReportEnabled: Boolean
        get() = isStreamerVersionSupported && this.config.streamer?.pushReport?.let { VERSION_CODE >= it.applyVersion } == true


    /**
     * Checks the global applyVersion and the streamer section's applyVersion.
     */
    val isStreamerVersionSupported: Boolean
        get() = isVersionSupported && this.config.streamer?.let { VERSION_CODE >= it.applyVersion } == true

    /**
     * Viewer counterpart of isStreamerVersionSupported.
     */
    val isViewerEnabled: Boolean
        get() = isVersionSupported && this.config.viewer?.let { VERSION_CODE >= it.applyVersion } == true

}
