/*
 * Bridges a callback that delivers a red envelope list to a coroutine by resuming a continuation
 * that the caller stores first.
 */
package com.ixberel.media17.modules.live.component.redenvelope.repository

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RedEnvelopeRecentCallback : ResponseCallback<List<RedEnvelopeModel>> {

    /**
     * Must be assigned before either callback runs, or accessing the lateinit property throws.
     */
    lateinit var continuation: Continuation<List<RedEnvelopeModel>?>

    override fun onSuccess(list: List<RedEnvelopeModel>?) {
        continuation.resume(list)
    }

    override fun onFailure(responseError: ResponseError?) {
        // The error is dropped, so the caller gets the same null as from a successful response
        // with a null list.
        continuation.resume(null)
    }
}
