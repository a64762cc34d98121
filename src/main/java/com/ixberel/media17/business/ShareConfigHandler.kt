/*
 * Reads share settings from a server JSON payload and stores them as app settings through
 * DatabaseLogic. applyChannelsPriority hands the "channelsPriority" object to savePriorities,
 * which stores the raw "Priorities" string. applyTwitterShareConfig stores whether the constant
 * 17013124 reaches "android_apply_version". Either call returns without writing when its object is
 * missing.
 */
package com.ixberel.media17.business

import com.google.gson.Gson
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 處理分享相關設定。
 */
object ShareConfigHandler : KoinComponent {

    private val gson: Gson by inject()

    @JvmStatic
    fun applyChannelsPriority(data: JSONObject) {
        val priorities = data.optJSONObject("channelsPriority") ?: return
        savePriorities(priorities)
    }

    @JvmStatic
    fun applyTwitterShareConfig(data: JSONObject) {
        val twitterShareConfig = data.optJSONObject("enable_twitter_share") ?: return
        // A missing version falls back to Int.MAX_VALUE, so the stored flag is false. A threshold
        // of 17000000 stores true.
        val threshold = twitterShareConfig.optInt(
            "android_apply_version",
            Int.MAX_VALUE
        )
        DatabaseLogic.getInstance().putAppSetting(
            key = "share_enable_twitter_config",
            value = 17013124 >= threshold
        )
    }

    private fun savePriorities(obj: JSONObject) {
        // Without the key, any previously stored priorities stay unchanged.
        if (!obj.has("Priorities")) return
        val rawList = obj.optString("Priorities", "")
        DatabaseLogic.getInstance().putAppSetting(
            key = "SHARE_PRIORITIES_CONFIG",
            value = rawList
        )
    }
}
