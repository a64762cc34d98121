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
     * nextRoomId is empty.
     */
    fun handleLeaveResponse(response: GroupCallActionResponse?) {
        viewModel.stateFlow.value = GroupCallState.HangUp(
            onStopStream = (intent as GroupCallIntent.LeaveGroupCall).onStopStream,
            nextRoomId = response?.resp?.respNextRoomInfo?.roomID ?: "",
            shouldKill = (intent as GroupCallIntent.LeaveGroupCall).shouldKill,
            killedReason = (intent as GroupCallIntent.LeaveGroupCall).killedReason
        )
    }
}
