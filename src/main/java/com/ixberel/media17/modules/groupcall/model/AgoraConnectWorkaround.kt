package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

/**
 * Agora Connect Workaround
 */
data class AgoraConnectWorkaround(
    @SerializedName("apply_version")
    val applyVersion: Int? = null
)
