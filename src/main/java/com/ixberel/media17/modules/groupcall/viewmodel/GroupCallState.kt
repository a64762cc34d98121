/*
 * Lists the outcomes a group call can report as one sealed hierarchy, so a when over it can cover
 * every case. States with a payload are data classes compared by value. Idle and
 * GroupCallRoomCreated have no payload and are singleton objects.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallMember

/**
 * 類別名稱：GroupCallState
 *
 * 狀態描述：群組通話相關狀態。
 */
sealed class GroupCallState {

    data class ReadyFailed(val errorMessage: String) : GroupCallState()

    data class UserJoined(val userID: String, val displayName: String) : GroupCallState()

    /**
     * The member may be null, so handlers must cope with a departure that has no member data.
     */
    data class UserLeft(val member: GroupCallMember?) : GroupCallState()

    data class InviteRejected(val displayName: String) : GroupCallState()

    data class InviteRejectedAfterAdd(val displayName: String) : GroupCallState()

    /**
     * beenKickOut defaults to false and killedReason to null, so an ordinary hang-up needs only
     * endStreaming and nextRoomID.
     */
    data class HangUp(
            val endStreaming: Boolean,
            val nextRoomID: String,
            val beenKickOut: Boolean = false,
            val killedReason: String? = null
    ) : GroupCallState()

    data class MuteStatusChanged(val isMute: Boolean) : GroupCallState()

    data class BeHostAndChangeUrlSuccess(val rtmpUrl: String) : GroupCallState()

    data class RTMPCreated(val rtmpUrl: String) : GroupCallState()

    data class NewGroupCallRoomCreated(val groupCallID: String) : GroupCallState()

    object GroupCallRoomCreated : GroupCallState()

    object Idle : GroupCallState()

    /**
     * Only type is required; code defaults to 0 and message to an empty string when the caller
     * omits them.
     */
    data class Error(val type: Int, val code: Int = 0, val message: String = "") : GroupCallState()
}
