@file:JvmName("ApiClientExtKt")

package com.ixberel.media17.api.utils

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.HeaderResponseCallback
import com.ixberel.media17.api.listener.ResponseCallback
import okhttp3.Headers

/**
 * Header callback that passes the data on success and null on failure.
 */
fun createHeaderResponseCallbackSkipError(callback: (Any?) -> Unit): HeaderResponseCallback<Any> =
    object : HeaderResponseCallback<Any> {
        // Headers are dropped; only the body reaches the callback.
        override fun onSuccessWithHeaders(data: Any?, headers: Headers?) {
            callback(data)
        }

        // The error is discarded, so a failure reaches the callback exactly like a success whose
        // data is null.
        override fun onFailure(e: ResponseError?) {
            callback(null)
        }
    }

/**
 * Callback that wraps the outcome into an [ApiGroupCallResult].
 */
fun createResponseCallback(callback: (ApiGroupCallResult<Any>) -> Unit): ResponseCallback<Any> =
    object : ResponseCallback<Any> {
        // The error, possibly null, is kept inside Failure so the caller can still inspect it.
        override fun onFailure(e: ResponseError?) {
            callback(ApiGroupCallResult.Failure(e))
        }

        override fun onSuccess(data: Any?) {
            callback(ApiGroupCallResult.Success<Any>(data))
        }
    }

/**
 * Callback that passes the data on success and null on failure.
 */
fun createResponseCallbackSkipError(callback: (Any?) -> Unit): ResponseCallback<Any> =
    object : ResponseCallback<Any> {
        override fun onFailure(e: ResponseError?) {
            callback(null)
        }

        override fun onSuccess(data: Any?) {
            callback(data)
        }
    }
