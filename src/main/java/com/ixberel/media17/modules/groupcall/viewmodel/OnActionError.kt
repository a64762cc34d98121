/*
 * Callback for a failed action that posts work status 3 and then hands off to the view model's
 * error handling.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.api.error.ResponseError

internal class OnActionError(
        private val viewModel: GroupCallViewModel
) : Function1<ResponseError?, Unit> {

    override fun invoke(it: ResponseError?) {
        onActionError(it)
    }

    private fun onActionError(it: ResponseError?) {
        viewModel.workStatus().postValue(3)
        viewModel.handleGroupCallError()
    }
}
