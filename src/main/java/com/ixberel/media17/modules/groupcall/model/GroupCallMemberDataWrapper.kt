/*
 * Holds one group-call member's identity, online and mute flags, and status, and is parcelable so
 * it can be passed between Android components.
 */
package com.ixberel.media17.modules.groupcall.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupCallMemberDataWrapper(
    val userID: String = "",
    val displayName: String = "",
    val picture: String = "",
    var isOnline: Boolean = false,
    var isMute: Boolean = false,
    var status: GroupCallMemberStatus = GroupCallMemberStatus.None
) : Parcelable {
}
