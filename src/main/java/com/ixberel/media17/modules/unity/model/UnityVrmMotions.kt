/*
 * Gson wrapper for the MotionList key holding motion entries.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

data class UnityVrmMotions(
    @SerializedName("MotionList")
    val motionList: List<UnityVrmMotionModel>
)
