/*
 * A sealed result that holds either success data or a failure error, plus optional suspend
 * handlers set through chained onSuccess and onFailure calls and run by dispatch. Set the handlers
 * before calling dispatch, because each setter replaces the earlier handler, and dispatch does
 * nothing when the matching handler is null.
 */
package com.ixberel.media17.api.utils

import com.ixberel.media17.api.error.ResponseError

/**
 * Result of an API call with optional suspend handlers for success and failure.
 */
sealed class ApiGroupCallResult<out R>() {
    private var successHandler: (suspend (R) -> Unit)? = null

    private var failureHandler: (suspend (ResponseError?) -> Unit)? = null

    fun onFailure(handler: (suspend (ResponseError?) -> Unit)?): ApiGroupCallResult<R> {
        failureHandler = handler
        return this
    }

    fun onSuccess(handler: (suspend (R) -> Unit)?): ApiGroupCallResult<R> {
        successHandler = handler
        return this
    }

    suspend fun dispatch() {
        when (this) {
            is Success<*> -> {
                successHandler?.invoke((this as Success<R>).data as R)
            }

            is Failure -> failureHandler?.invoke(responseError)
        }
    }

    data class Success<T>(val data: T?) : ApiGroupCallResult<T>()

    /**
     * Failure is typed with Nothing, so through the covariant out R it fits any
     * ApiGroupCallResult<R>.
     */
    data class Failure(val responseError: ResponseError?) : ApiGroupCallResult<Nothing>()
}
