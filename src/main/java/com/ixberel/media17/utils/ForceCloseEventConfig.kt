/*
 * Gson-mapped config holding android_apply_version, with a Kotlin default of 99999999.
 */
package com.ixberel.media17.utils

import com.google.gson.annotations.SerializedName

data class ForceCloseEventConfig(
    @SerializedName( "android_apply_version")
    val androidApplyVersion: Int = 99999999,
)
