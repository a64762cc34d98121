/*
 * Maps the JSON invitationList array onto a list named friends.
 */
package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

data class GroupCallFriends(
    @SerializedName("invitationList") val friends: List<GroupCallMember>
)
