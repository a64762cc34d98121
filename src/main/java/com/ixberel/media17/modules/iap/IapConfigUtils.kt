package com.ixberel.media17.modules.iap

import com.google.gson.Gson
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Utility to check IAP restricted region config.
 *
 * The "iap_restricted_region" JSON field is saved to app settings with key "config_iap_restricted_region".
 * The blob is parsed into [IapConfigModel] on first access and cached.
 *
 * Usage:
 * 1. [saveRestrictedRegion]
 * 2. [isInRestrictedRegion] to check whether currency is restricted region
 */
object IapConfigUtils : KoinComponent {

    /**
     * Settings key under which the raw restricted-region JSON is stored and read back.
     */
    private const val KEY = "config_iap_restricted_region"

    private val gson: Gson by inject()

    /** Parsed on first access, cached for the process lifetime. */
    private val iapConfig: IapConfigModel by lazy {
        // An empty stored value, bad JSON or a null parse all fall back to an empty model, so
        // every currency reads as not restricted. Because the result is cached, a save after the
        // first read only takes effect in a later process.
        val jsonString = DatabaseLogic.getInstance().getAppValue(KEY, "")
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                try {
                    gson.fromJson(it, IapConfigModel::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        jsonString ?: IapConfigModel()
    }

    @JvmStatic
    fun saveRestrictedRegion(data: JSONObject) {
        // A missing or non-object field leaves the stored value untouched rather than clearing it.
        data.optJSONObject("iap_restricted_region")?.let {
            DatabaseLogic.getInstance()
                .putAppSetting(KEY, it.toString())
        }
    }

    @JvmStatic
    fun isInRestrictedRegion(currencyCode: String?): Boolean {
        if (currencyCode == null) {
            return false
        }

        // The currency list is only consulted when the apply-version gate passes; otherwise
        // nothing is restricted.
        if (isApplyVersionSupported()) {
            return iapConfig.currencyCodeList?.contains(currencyCode) ?: false
        }

        return false
    }

    /**
     * Passes only when androidApplyVersion is set and not above 17013124; a missing version always
     * fails.
     */
    fun isApplyVersionSupported(): Boolean {
        return iapConfig.androidApplyVersion?.let {
            return@let 17013124 >= it
        } ?: false
    }
}
