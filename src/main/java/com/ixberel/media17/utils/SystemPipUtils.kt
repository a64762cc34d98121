/*
 * Decides whether system picture-in-picture is allowed or must force a redirect, based on a JSON
 * config stored in the local database under SYSTEM_PIP. saveConfig stores the system_pip object
 * from a response. The config is parsed lazily once for the life of this object, so a later save
 * is not seen here. Both public checks first require the version gate to pass.
 */
package com.ixberel.media17.utils

import android.os.Build
import com.google.gson.Gson
import com.ixberel.media17.model.SystemPipConfigModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.json.JSONObject

object SystemPipUtils {

    /**
     * Load config from local db.
     */
    private val config by lazy {

        val configJson = DatabaseLogic.getInstance().getAppValue(
            "SYSTEM_PIP",
            ""
        )

        if (configJson.isNotEmpty())
            Gson().fromJson(configJson, SystemPipConfigModel::class.java)
        else
            SystemPipConfigModel()
    }

    private fun isVersionSupported(): Boolean {

        val matchApplyVersion = config.applyVersion?.let {

            // Passes only when applyVersion is present, numeric and at most 17013124; a
            // non-numeric value makes toInt throw NumberFormatException.
            17013124 >= it.toInt()
        } ?: false

        return matchApplyVersion
    }

    private fun isForceRedirectDevice(): Boolean {

        val matchBrand = config.forceRedirect
            ?.brandList
            ?.contains(Build.BRAND) ?: false

        val matchModel = config.forceRedirect
            ?.modelList
            ?.contains(Build.MODEL) ?: false

        // Any device below API level S counts as force-redirect, whatever the brand and model
        // lists hold.
        val forceNewApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

        return forceNewApi || matchBrand || matchModel
    }

    private fun isBlackListedModel(): Boolean {

        val inBlackList = config.blackModelList
            ?.contains(Build.MODEL) ?: false

        return inBlackList
    }

    fun isPipEnabled(): Boolean {

        return isVersionSupported() &&
                !isBlackListedModel()
    }

    fun shouldForceRedirect(): Boolean {

        return isVersionSupported() &&
                isForceRedirectDevice()
    }

    fun saveConfig(data: JSONObject) {

        data.optJSONObject("system_pip")?.let {

            DatabaseLogic.getInstance().putAppSetting(
                "SYSTEM_PIP",
                it.toString()
            )

        }
    }
}
