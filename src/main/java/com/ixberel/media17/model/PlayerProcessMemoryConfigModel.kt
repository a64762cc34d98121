/*
 * Gson model of player process settings; every field is nullable with a null default, so absent
 * keys read as null.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class PlayerProcessMemoryConfigModel(
    @SerializedName("apply_version")
    var applyVersion: Int? = null,
    @SerializedName("keepPlayerProcess")
    var enableKeepPlayerProcess: Boolean? = null,
    @SerializedName("deviceId")
    var deviceIdList: List<String>? = null,
    @SerializedName("alwaysKeepProcess")
    var alwaysKeepProcess: Boolean? = null
)
