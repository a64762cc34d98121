/*
 * The constructor defaults respAccept to a new RespAccept but leaves the next-room info null when
 * it is not given.
 */
package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

data class Resp(
    @SerializedName("RespNextRoomInfo")
    val respNextRoomInfo: RespNextRoomInfo? = null,
    @SerializedName("RespAccept")
    val respAccept: RespAccept? = RespAccept()
)
