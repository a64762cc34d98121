/*
 * Gson config pairing an optional Android apply version with a list of strings, empty by default.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

data class UnityVrmModelBlacklistConfigModel(
        @SerializedName("android_apply_version")
        val applyVersion: Int? = null,
        @SerializedName("black_list")
        val blacklist: List<String> = listOf()
)
