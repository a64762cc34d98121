/*
 * Maps a response's accept type to view-model state: 1 marks the call inactive and publishes
 * room-created, 2 sets step 1 and state machine 2, and any other type sets state machine 7.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse

/**
 * 處理接受回應
 */
internal class AcceptResponseHandler(
    private val viewModel: GroupCallViewModel
) {
    fun handleAcceptResponse(response: GroupCallActionResponse?) {
        // Any null link in this chain, the response included, returns with no state change.
        val acceptType = response?.resp?.respAccept?.respAcceptType ?: return

        when (acceptType) {
            1 -> {
                viewModel.isCallActive = false
                viewModel.stateFlow.value = GroupCallState.GroupCallRoomCreated
            }

            2 -> {
                viewModel.stepState.update(1)
                viewModel.stateMachine.update(2)
            }

            7 -> viewModel.stateMachine.update(7)

            else -> viewModel.stateMachine.update(7)
        }
    }
}
