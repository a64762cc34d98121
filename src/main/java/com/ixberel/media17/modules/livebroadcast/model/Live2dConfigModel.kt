/*
 * Gson-mapped Live2D tuning options; every field is nullable, and an explicit JSON null overrides
 * its Kotlin default.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName

data class Live2dConfigModel(
    @SerializedName("isResetParam") val isResetParam: Boolean? = false,
    @SerializedName("paramFadeTime") val paramFadeTime: Float? = null,
    @SerializedName("poseFadeTime") val poseFadeTime: Float? = null
)
