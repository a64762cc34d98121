/*
 * Turns a failed leave request into a hang-up state built from the leave intent's own flags.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.api.error.ResponseError

/**
 * 處理離開失敗回應
 */
internal class LeaveErrorHandler(
    private val viewModel: GroupCallViewModel,
    private val intent: GroupCallIntent
) {
    /**
     * A failed leave still hangs up, with no next room.
     */
    fun handleLeaveError(error: ResponseError?) {
        // Each cast throws ClassCastException unless the intent is LeaveGroupCall; endStreaming,
        // beenKickOut and the reason are copied straight from it.
        viewModel.stateFlow.value = GroupCallState.HangUp(
            endStreaming = (intent as GroupCallIntent.LeaveGroupCall).endStreaming,
            nextRoomID = "",
            beenKickOut = (intent as GroupCallIntent.LeaveGroupCall).beenKickOut,
            killedReason = (intent as GroupCallIntent.LeaveGroupCall).reason
        )
    }
}
