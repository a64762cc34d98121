package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse

/**
 * 處理離開成功回應
 */
internal class LeaveResponseHandler(
    private val viewModel: GroupCallViewModel,
    private val intent: GroupCallIntent
) {
    /**
     * Intent must be LeaveGroupCall or the cast throws. When the response has no next room,
     * nextRoomID is empty.
     */
    fun handleLeaveResponse(response: GroupCallActionResponse?) {
        viewModel.stateFlow.value = GroupCallState.HangUp(
            endStreaming = (intent as GroupCallIntent.LeaveGroupCall).endStreaming,
            nextRoomID = response?.resp?.respNextRoomInfo?.roomID ?: "",
            beenKickOut = (intent as GroupCallIntent.LeaveGroupCall).beenKickOut,
            killedReason = (intent as GroupCallIntent.LeaveGroupCall).reason
        )
    }
}
