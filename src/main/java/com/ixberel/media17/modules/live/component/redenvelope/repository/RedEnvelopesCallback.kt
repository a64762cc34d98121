/*
 * Bridges a callback that delivers a single RedEnvelopeListModel to a coroutine through a
 * continuation that the caller assigns.
 */
package com.ixberel.media17.modules.live.component.redenvelope.repository

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeListModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RedEnvelopesCallback : ResponseCallback<RedEnvelopeListModel> {

    /**
     * Assign this before either callback runs, or the lateinit access throws.
     */
    lateinit var continuation: Continuation<RedEnvelopeListModel?>

    override fun onSuccess(model: RedEnvelopeListModel?) {
        continuation.resume(model)
    }

    /**
     * The error is dropped and null is resumed, the same value that a null success model gives.
     */
    override fun onFailure(responseError: ResponseError?) {
        continuation.resume(null)
    }
}
