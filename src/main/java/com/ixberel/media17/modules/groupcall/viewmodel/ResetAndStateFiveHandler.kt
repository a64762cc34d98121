/*
 * Clears the view model's group call first, then sets the state machine to 5 and returns the step
 * state to 0.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse

/**
 * 重置後回到步驟5
 */
internal class ResetAndStateFiveHandler(
    private val viewModel: GroupCallViewModel
) {
    fun handleResetAndStateFiveResponse(response: GroupCallActionResponse?) {
        viewModel.clearGroupCall()
        viewModel.stateMachine.update(5)
        viewModel.stepState.update(0)
    }
}
