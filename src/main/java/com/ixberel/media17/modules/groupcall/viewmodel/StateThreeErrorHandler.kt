/*
 * Error callback that moves the view model's state machine to 3 for any failure, a null error
 * included.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.api.error.ResponseError

/**
 * 步驟狀態錯誤處理器
 */
internal class StateThreeErrorHandler(
    private val viewModel: GroupCallViewModel
) {
    fun handleStateThreeError(error: ResponseError?) {
        viewModel.stateMachine.update(3)
    }
}
