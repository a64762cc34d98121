/*
 * Clears the view model's group call and resets the step state to 0, without the state-machine
 * move to 5 that ResetAndStateFiveHandler makes.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse

/**
 * 重置回應處理器
 */
internal class ResetResponseHandler(
    private val viewModel: GroupCallViewModel
) {
    fun handleResetResponse(response: GroupCallActionResponse?) {
        viewModel.clearGroupCall()
        viewModel.stepState.update(0)  // 重置步驟為0
    }
}
