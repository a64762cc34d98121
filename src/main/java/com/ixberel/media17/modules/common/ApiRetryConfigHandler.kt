/*
 * Copies the end-stream retry settings from the "enable_api_retry" object of a config JSON into
 * Preference. applyConfig turns the retry off when that object is missing, and it logs any
 * throwable instead of rethrowing it. applyStreamConfig applies a version gate and then stores the
 * interval and timeout values.
 */
package com.ixberel.media17.modules.common

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.preference.Preference
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object ApiRetryConfigHandler {
    @JvmStatic
    fun applyConfig(data: JSONObject) {
        try {
            val enableApiRetry = data.optJSONObject("enable_api_retry")
            if (enableApiRetry == null) {
                Preference.enableEndStreamRetry = false
                return
            }

            applyStreamConfig(enableApiRetry)
        } catch (t: Throwable) {
            LogDog.logThrowable(t)
        }
    }

    @JvmStatic
    private fun applyStreamConfig(enableApiRetry: JSONObject) {
        val endStreamConfig = enableApiRetry.optJSONObject("end_stream")
        if (endStreamConfig == null) {
            Preference.enableEndStreamRetry = false
            return
        }

        // Retry is enabled only when this fixed code is at least "android_apply_version". The
        // default of 99999999 is higher, so a config without that key turns retry off.
        val appVersionCode = 17013124
        val requiredVersion = endStreamConfig.optInt("android_apply_version", 99999999)
        val shouldApply = appVersionCode >= requiredVersion
        Preference.enableEndStreamRetry = shouldApply

        // The intervals and timeout are read from the outer object, not from "end_stream". They
        // are stored even when the version gate has turned retry off.
        val inStreamInterval = enableApiRetry.optInt("in_stream_interval", 1)
        Preference.endStreamRetryInStreamInterval = inStreamInterval

        val outStreamInterval = enableApiRetry.optInt("out_stream_interval", 5)
        Preference.endStreamRetryOutStreamInterval = outStreamInterval

        val timeout = enableApiRetry.optInt("timeout", 660)
        Preference.endStreamRetryTimeout = timeout
    }
}
