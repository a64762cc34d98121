/*
 * Moves the view model's state machine to 5 when this response callback runs; nothing else changes
 * here.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse

/**
 * 處理步驟5回應
 */
internal class StateFiveResponseHandler(
    private val viewModel: GroupCallViewModel
) {
    fun handleStateFiveResponse(response: GroupCallActionResponse?) {
        viewModel.stateMachine.update(5)
    }
}
