package com.ixberel.media17.utils

import com.google.gson.Gson
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject

object ForceCloseEventHelper {

    private val gson: Gson by lazy { Gson() }

    /**
     * Read from device settings once per process; later writes to the stored config are not seen
     * through this property.
     */
    val config: ForceCloseEventConfig by lazy {
        Setting.deviceSetting.getForceCloseEventConfig() ?: ForceCloseEventConfig()
    }

    @JvmStatic
    fun applyForceCloseEvent(data: JSONObject) {
        // With a null fallback, optString returns null for a missing key.
        val rawForceCloseEvent = data.optString("force_close_event", null) ?: return
        // The parsed config is stored; one that does not parse is stored as none.
        val forceCloseEvent = runCatching {
            gson.fromJson(rawForceCloseEvent, ForceCloseEventConfig::class.java)
        }.getOrNull()
        Setting.deviceSetting.setForceCloseEventConfig(forceCloseEvent)
    }

    @JvmStatic
    fun isSupportedVersion(): Boolean {
        // True only when the fixed number 17013124 is at or above the configured android apply
        // version.
        return 17013124 >= config.androidApplyVersion
    }
}
