package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

/**
 * Body of Group Call Action Requests
 */
data class GroupCallActionBody(
    @SerializedName("invitationMsg")
    val invitationMsg: String = "",

    @SerializedName("isStreaming")
    val isStreaming: Boolean = false,

    @SerializedName("nextHostUserID")
    val nextHostUserID: String = "",

    @SerializedName("reason")
    val reason: String = ""
)
