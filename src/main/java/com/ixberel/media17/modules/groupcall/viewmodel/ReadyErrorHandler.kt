/*
 * Handles a failed ready request by queuing a leave intent and then publishing a ReadyFailed
 * state.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.fenvolor.core.extension.safeSend
import com.ixberel.media17.api.error.ResponseError

/**
 * 處理 Ready 失敗回應
 */
internal class ReadyErrorHandler(
    private val viewModel: GroupCallViewModel
) {
    fun handleReadyError(error: ResponseError?) {
        // Flagged as a ready failure; the first argument is true only when this side is not the
        // host.
        viewModel.intentChannel.safeSend(GroupCallIntent.LeaveGroupCall(!viewModel.isHost(), isReadyFail = true))
        viewModel.stateFlow.value = GroupCallState.ReadyFailed(
            error?.errorMessage ?: "Failed to ready with unknown error."
        )

    }
}
