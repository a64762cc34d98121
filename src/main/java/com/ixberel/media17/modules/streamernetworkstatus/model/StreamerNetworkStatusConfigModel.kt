/*
 * Gson-mapped streamer config: a version threshold and an optional panel that has its own
 * threshold.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model

import com.google.gson.annotations.SerializedName

data class StreamerNetworkStatusConfigModel(
    @SerializedName("android_apply_version")
    var applyVersion: Int? = null,

    @SerializedName("panel")
    var panel: PanelModel? = null
)
