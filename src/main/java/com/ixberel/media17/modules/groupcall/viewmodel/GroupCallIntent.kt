/*
 * Defines the closed set of group-call requests as one sealed type, where each subclass carries
 * only the data that request needs. Because the hierarchy is sealed, a `when` over a
 * GroupCallIntent can be exhaustive with no else branch, and adding a subclass makes such matches
 * stop compiling until they handle it. Data classes compare by value, so two intents with equal
 * fields are equal.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatusPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallSetUp
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract

sealed class GroupCallIntent {

    /**
     * The invitation variants from here to DeclineBlacklistInvitation differ only by type, not by
     * payload, so the subclass itself selects the handling.
     */
    data class DequeueInvitation(val groupCallInfo: GroupCallInfo): GroupCallIntent()

    data class DequeueInvitationAndCreateNew(val groupCallInfo: GroupCallInfo): GroupCallIntent()

    data class DeclineInvitation(val groupCallInfo: GroupCallInfo): GroupCallIntent()

    data class RejectInvitation(val groupCallInfo: GroupCallInfo): GroupCallIntent()

    data class IgnoreInvitation(val groupCallInfo: GroupCallInfo): GroupCallIntent()

    data class DeclineBlacklistInvitation(val groupCallInfo: GroupCallInfo): GroupCallIntent()

    /**
     * The confirm and accept variants also carry the caller's own room ID as an Int.
     */
    data class ConfirmInvitation(val groupCallInfo: GroupCallInfo, val myRoomID: Int): GroupCallIntent()

    data class AlreadyAcceptInvitation(val groupCallInfo: GroupCallInfo, val myRoomID: Int): GroupCallIntent()

    data class AcceptInvitation(val groupCallInfo: GroupCallInfo, val myRoomID: Int): GroupCallIntent()

    data class Create(val setup: GroupCallSetUp): GroupCallIntent()

    data class Ready(val liveBroadcastViewModel: LiveBroadcastViewModel): GroupCallIntent()

    /**
     * The payload is nullable, so a handler must cope with a null info object.
     */
    data class UpdateGroupCallInfo(val groupCallInfo: GroupCallInfo?): GroupCallIntent()

    data class UpdateGroupCallMemberInfo(val groupCallMemberStatusPubnub: GroupCallMemberStatusPubnub?): GroupCallIntent()

    /**
     * Bundles a listener, a view model and an RTMP URL, so the receiver gets all three at once.
     */
    data class ConnectVideoChat(val videoChatUserListener: VideoChatStreamContract.VideoChatUserListener, val liveBroadcastViewModel: LiveBroadcastViewModel, val rtmpUrl: String): GroupCallIntent()

    data class NewRtmp(val liveBroadcastViewModel: LiveBroadcastViewModel): GroupCallIntent()

    data class NewRtmpForGroupCallCreated(val groupCallID: String): GroupCallIntent()

    data class BeHostAndNewRtmp(val liveBroadcastViewModel: LiveBroadcastViewModel): GroupCallIntent()

    data class MyMuteStatusChanged(val isMute: Boolean): GroupCallIntent()

    data class OtherMuteStatusChanged(val userID: String, val isMute: Boolean): GroupCallIntent()

    /**
     * A singleton with no state, so every Finish is the same instance.
     */
    object Finish: GroupCallIntent()

    /**
     * With the defaults, a bare LeaveGroupCall() asks to end streaming, with beenKickOut and
     * isReadyFail false and no reason.
     */
    data class LeaveGroupCall(
        val endStreaming: Boolean = true,
        val nextHostUserID: String = "",
        val beenKickOut: Boolean = false,
        val isReadyFail: Boolean = false,
        val reason: String? = null
    ): GroupCallIntent()
}
