/*
 * Gson model for one motion: its Id and a Localization string.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

data class UnityVrmMotionModel(
    @SerializedName("Id")
    val id: String,
    @SerializedName("Localization")
    val localization: String
)
