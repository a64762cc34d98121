/*
 * Gson model carrying a single room ID, left empty when the JSON omits it.
 */
package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

data class RespNextRoomInfo(
    @SerializedName("roomID")
    val roomID: String = "",
)
