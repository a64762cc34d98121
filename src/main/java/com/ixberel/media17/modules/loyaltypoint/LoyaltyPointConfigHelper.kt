/*
 * Parses the loyalty_point JSON string into a config, saves it in device settings, and reads it
 * back lazily for the eligibility check. The saved config is read only once per process, so a
 * later parseConfig call does not change what getConfig or isEligible see.
 */
package com.ixberel.media17.modules.loyaltypoint

import com.google.gson.Gson
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject

object LoyaltyPointConfigHelper {

    private val gson by lazy { Gson() }

    private val configLazy: LoyaltyPointConfig by lazy { Setting.deviceSetting.getLoyaltyPointConfig() ?: LoyaltyPointConfig() }

    fun getConfig() = configLazy

    @JvmStatic
    fun parseConfig(data: JSONObject) {
        val configJson = data.optString("loyalty_point") ?: return
        // If Gson throws on malformed JSON, nothing is saved.
        val config = runCatching {
            gson.fromJson(configJson, LoyaltyPointConfig::class.java)
        }.getOrNull() ?: return
        Setting.deviceSetting.setLoyaltyPointConfig(config)
    }

    @JvmStatic
    fun isEligible(): Boolean {
        val country = Setting.userSetting.getRegion()
        val version = 17013124
        // With the default config, 17013124 >= 0 passes but the empty region list fails the check.
        return version >= configLazy.androidApplyVersion
                && configLazy.applyRegion.contains(country)
    }
}
