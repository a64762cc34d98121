/*
 * Passes a failed group call action's error to the caller's callback, and publishes an error state
 * only when no callback is given.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.api.error.ResponseError

internal fun GroupCallViewModel.onGroupCallActionError(it: ResponseError?, onError: ((apiError: ResponseError?) -> Unit)?) {
    onError?.let { it1 -> it1(it) } ?: run {
        stateFlow.value = GroupCallState.Error(
                0,
                code = it?.code ?: 0,
                message = it?.errorMessage ?: ""
        )
    }
}
