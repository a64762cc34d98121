/*
 * Reads the Braze settings that saveConfig stores in the app settings database and answers gating
 * questions from them. The SDK config and region set are parsed lazily once, so a later saveConfig
 * does not change values already read in this process.
 */
package com.ixberel.media17.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.media17.model.BrazeSdkConfigModel
import com.ixberel.media17.model.Region
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object BrazeUtils : KoinComponent {
    private val gson : Gson by inject()

    /**
     * Empty stored text, a parse exception or a JSON null all end in a default
     * BrazeSdkConfigModel.
     */
    private val brazeSdkConfig by lazy {
        val config = DatabaseLogic.getInstance().getAppValue("config_braze_sdk", "")
        (if(config.isNotEmpty()) {
            try {
                gson.fromJson(config, BrazeSdkConfigModel::class.java)
            } catch (e: Exception) {
                BrazeSdkConfigModel()
            }
        } else null) ?: BrazeSdkConfigModel()
    }

    /**
     * A parse error or empty value gives TW, JP, HK and US, but stored JSON that parses to null
     * gives an empty set.
     */
    val availableRegions by lazy {
        setOf(Region.TW.simpleCountryName, Region.JP.simpleCountryName, Region.HK.simpleCountryName, Region.US.simpleCountryName).let { defaultRegions ->
            val regions = DatabaseLogic.getInstance().getAppValue("config_braze_available_regions", "")
            (if(regions.isNotEmpty()) {
                try {
                    gson.fromJson<Set<String>>(regions, object : TypeToken<Set<String>>(){ }.type)
                        ?: emptySet()
                } catch (e: Exception) {
                    defaultRegions
                }
            } else null) ?: defaultRegions
        }
    }

    /**
     * Read on each access; with no whitelist configured, only the keyword content_cards applies.
     */
    private val keywordWhitelist : List<String> get() = brazeSdkConfig.customKeywordWhitelist ?: listOf("content_cards")

    private val brazeCustomConfig : JSONObject by lazy { brazeCustomConfig() }

    val customConfig : JSONObject get() = brazeCustomConfig

    // The custom event switches of the stored config, keyed by event name.
    private fun brazeCustomConfig(): JSONObject = JSONObject(brazeSdkConfig.customEventSwitch ?: emptyMap<String, Boolean>())

    fun saveConfig(data: JSONObject) {
        data.optJSONObject("braze_sdk")?.let {
            DatabaseLogic.getInstance().putAppSetting("config_braze_sdk", it.toString())
        }
        data.optJSONObject("addOns")?.let {
            DatabaseLogic.getInstance().putAppSetting("config_braze_available_regions", it.optString("brazeAvailableRegions"))
        }
    }

    /**
     * Applicable when no version is configured or the required version is at most 17013124.
     */
    fun isAndroidVersionApplicable(): Boolean {
        return brazeSdkConfig.androidApplyVersion?.let { requiredVersion ->
            // 17013124 is the app's version code
            if(17013124 >= requiredVersion.toInt()) {
                true
            } else false
        } ?: true
    }

    /**
     * A name counts as Braze only if it contains appboy or braze plus a whitelisted keyword:
     * braze_content_cards_shown is Braze, braze_push is not.
     */
    fun isNonBrazeEvent(eventName: String?): Boolean {
        return eventName?.let {
            !((it.contains("appboy") || it.contains("braze")) && keywordWhitelist.any { keyword ->
                it.contains(keyword)
            })
        } ?: true
        // 如果 eventName 是 null，aka. isNonBrazeEvent return true
    }
}
