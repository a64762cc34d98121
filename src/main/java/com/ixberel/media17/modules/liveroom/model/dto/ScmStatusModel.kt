/*
 * Maps the JSON keys name, onLive and onLiveStatus onto streamId, isLive and liveStatus; all three
 * properties are nullable.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.google.gson.annotations.SerializedName

data class ScmStatusModel (
    @SerializedName("name") val streamId :String ? = "",
    @SerializedName("onLive") val isLive :Boolean ? = false,
    @SerializedName("onLiveStatus") val liveStatus :LiveStatus ? = null
)
