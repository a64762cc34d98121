/*
 * Gson model pairing invitation entries, empty by default, with a flag, false by default, that
 * marks invitations as not acceptable.
 */
package com.ixberel.media17.modules.groupcall.model.repository

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.groupcall.model.GroupCallInvitationInfo

data class GroupCallInvitations(
    @SerializedName("invitationInfos")
    val invitationInfos: List<GroupCallInvitationInfo> = emptyList(),
    @SerializedName("cannotAcceptInvitation")
    val cannotAcceptInvitation: Boolean = false
)
