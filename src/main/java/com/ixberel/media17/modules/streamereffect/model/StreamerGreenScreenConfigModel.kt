/*
 * Maps green screen settings from JSON; a missing version falls back to Int.MAX_VALUE and a
 * missing model list to empty.
 */
package com.ixberel.media17.modules.streamereffect.model

import com.google.gson.annotations.SerializedName

data class StreamerGreenScreenConfigModel (

    @SerializedName("android_apply_version")
    val applyVersion: Int = Int.MAX_VALUE,

    @SerializedName("android_black_model_list")
    val blackModelList: List<String> = listOf(),
)
