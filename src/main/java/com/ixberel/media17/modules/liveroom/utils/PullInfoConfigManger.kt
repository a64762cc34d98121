/*
 * Loads the "pull_info" config from the database once, on first use, and converts its second-based
 * values to milliseconds. saveConfig only stores new JSON, and a config that has already been
 * loaded stays cached for the life of the process.
 */
package com.ixberel.media17.modules.liveroom.utils

import com.google.gson.Gson
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.liveroom.model.dto.PullInfoConfigModel
import org.json.JSONObject

object PullInfoConfigManger {

    private val configLazy = lazy {
        // An empty stored string means nothing was saved, which falls back to default values.
        val json = DatabaseLogic.instance.getAppValue("pull_info", "")
        if (json.isNotEmpty())
            Gson().fromJson(json, PullInfoConfigModel::class.java)
        else PullInfoConfigModel()
    }

    private val config: PullInfoConfigModel
        get() = configLazy.value

    @JvmStatic
    fun saveConfig(data: JSONObject) {
        val pullInfo = data.optJSONObject("pull_info") ?: return
        DatabaseLogic.instance.putAppSetting("pull_info", pullInfo.toString())
    }

    fun getAddrInfoTimeoutMs(): Long {
        // A timeout of 1.5 gives 1500 ms, and a null value gives 0.
        return ((config.addrInfoTimeout ?: 0f) * 1000L).toLong()
    }

    fun getSwitchIntervalMs(): Long {
        return ((config.switchInterval ?: 0f) * 1000L).toLong()
    }
}
