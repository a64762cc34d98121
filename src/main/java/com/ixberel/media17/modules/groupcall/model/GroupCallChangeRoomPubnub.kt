package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

/**
 * 換房頻道資料
 */
data class GroupCallChangeRoomPubnub(
    @SerializedName("roomID")
    val roomID: String = "",

    @SerializedName("nextRoomID")
    val nextRoomID: String = "",

    @SerializedName("leavingStreamerInfo")
    val leavingStreamerInfo: LeavingStreamerInfo? = null
)
