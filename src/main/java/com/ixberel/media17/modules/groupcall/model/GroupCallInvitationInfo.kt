/*
 * Carries an invitation to a group call: its ID, the inviting host and the send timestamp, mapped
 * from JSON keys.
 */
package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

data class GroupCallInvitationInfo(

    @SerializedName("groupCallID")
    val groupCallID: String = "",

    @SerializedName("host")
    val host: GroupCallMember? = null,

    @SerializedName("sentTimestamp")
    val sentTimestamp: Long = 0,
)
