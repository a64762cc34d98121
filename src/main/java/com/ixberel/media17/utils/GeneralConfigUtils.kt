/*
 * Turns the normalEndBySwipeOut entry of a config JSON into the
 * Preference.normalEndBySwipeOutEnable flag; applyConfig is the only public entry point.
 */
package com.ixberel.media17.utils

import com.ixberel.media17.preference.Preference
import org.json.JSONObject

object GeneralConfigUtils {

    @JvmStatic
    fun applyConfig(data: JSONObject) {
        applyNormalEndBySwipeOut(data)
    }

    private fun applyNormalEndBySwipeOut(json: JSONObject) {
        try {
            if (!json.isNull("normalEndBySwipeOut")) {
                // A missing android_apply_version defaults to 99999999, which is above 17013124,
                // so the flag ends false; a value such as 17000000 enables it.
                val androidApplyVersion =
                    json.getJSONObject("normalEndBySwipeOut").optInt("android_apply_version", 99999999)
                val supported = 17013124 >= androidApplyVersion
                Preference.normalEndBySwipeOutEnable = supported
            } else {
                Preference.normalEndBySwipeOutEnable = false
            }
        } catch (e: Exception) {
            Preference.normalEndBySwipeOutEnable = false
        }
    }
}
