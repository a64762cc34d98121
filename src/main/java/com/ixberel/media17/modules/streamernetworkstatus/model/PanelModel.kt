/*
 * Gson-mapped panel setting whose version threshold controls the streamer indicator panel.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model

import com.google.gson.annotations.SerializedName

data class PanelModel(
    @SerializedName("android_apply_version")
    var applyVersion: Int? = null
)
