/*
 * Gson-mapped lists read from the keys models and blacklist_user_devices; each defaults to null.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName

data class BitrateModeVbr(
    @SerializedName("models")
    val modelList: List<String>? = null,
    @SerializedName("blacklist_user_devices")
    val userDeviceList: List<UserIdDevice>? = null
)
