/*
 * Moves the view model's state machine to 6 when this response callback runs, with no other state
 * change here.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse

/**
 * 處理步驟6回應
 */
internal class StateSixResponseHandler(
    private val viewModel: GroupCallViewModel
) {
    fun handleStateSixResponse(response: GroupCallActionResponse?) {
        viewModel.stateMachine.update(6)
    }
}
