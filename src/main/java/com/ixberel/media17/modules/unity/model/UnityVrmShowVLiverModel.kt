/*
 * Builds the env and language payload for Unity from the server state and the device's default
 * locale.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.Constants
import com.ixberel.media17.modules.unity.util.UnityUtil
import java.util.Locale

data class UnityVrmShowVLiverModel(
        @SerializedName("env")
        val env: String,
        @SerializedName("language")
        val language: UnityLocale
) {
    companion object {
        fun create(): UnityVrmShowVLiverModel {
            // A production server state gives Prod and any other state gives Stage; the chosen
            // constant's value string becomes env.
            val env = if (Constants.ServerStateType.PRODUCTION == Constants.i()) {
                UnityEnvironment.Prod
            } else {
                UnityEnvironment.Stage
            }.value
            // Read on each call, so the next create picks up a locale change.
            val locale = Locale.getDefault()
            val unityLocale = UnityUtil.toUnityLocale(locale)
            return UnityVrmShowVLiverModel(env, unityLocale)
        }
    }
}
