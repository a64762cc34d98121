package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

/**
 * Agora 相關設定檔
 */
data class GroupCallAgoraConfig(
    @SerializedName("agora_connect_workaround")
    val agoraConnectWorkaround: AgoraConnectWorkaround? = null
) {
}
