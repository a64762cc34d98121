/*
 * Gson-mapped payload holding a list of integer channel room IDs under the key channelRoomIDs.
 */
package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

class GroupCallKeepAliveBody(

    @SerializedName("channelRoomIDs")
    val channelRoomIDs: List<Int> = emptyList()

)
