/*
 * Stores a remote-config flag in an MMKV store and reads it back through an in-memory cache.
 * applyConfig writes the flag off the main thread, and isMmkvPreferenceEnabled reads it at most
 * once per process.
 */
package com.ixberel.media17.base.ui.util

import com.ixberel.media17.Story17Application
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.openMigratedMmkv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object SharedPreferenceConfig {
    @JvmStatic
    fun applyConfig(config: JSONObject?) {
        if (!Story17Application.isMainProcess) return
        // A null config or an absent "MMKV_PREFERENCE" object returns without writing, so the
        // stored value stays as it was.
        val sharedPreference = config?.optJSONObject("MMKV_PREFERENCE") ?: return
        GlobalScope.launch(Dispatchers.IO) {
            openMigratedMmkv("M17_SHARED_PREFERENCE")
                .putBoolean("mmkv_preference", sharedPreference.isApplicable())
        }
    }

    // The config applies once the app version reaches "apply_version".
    private fun JSONObject.isApplicable(): Boolean {
        // A missing key gives 0, so any version qualifies; with 500 and version code 480 the
        // result is false.
        val applyVersion = optInt("apply_version", 0)
        return AppLogic.getInstance().getAppVersionCode() >= applyVersion
    }

    /**
     * Null until the first read, then fixed for the process, so a later applyConfig write shows
     * only in a new process.
     */
    private var cachedEnabled: Boolean? = null

    @JvmStatic
    fun isMmkvPreferenceEnabled(): Boolean {
        // Cached in memory after the first read, so later calls skip MMKV.
        cachedEnabled?.let { return it }
        val enabled = openMigratedMmkv("M17_SHARED_PREFERENCE")
            .getBoolean("mmkv_preference", true)
        cachedEnabled = enabled
        return enabled
    }
}
