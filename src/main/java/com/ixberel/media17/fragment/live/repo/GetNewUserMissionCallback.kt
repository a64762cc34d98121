/*
 * Turns a callback that receives an untyped list into a coroutine result: success passes the list
 * through, and failure resumes with null.
 */
package com.ixberel.media17.fragment.live.repo

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetNewUserMissionCallback : ResponseCallback<List<*>> {

    /**
     * Set before the request fires, because an unset lateinit throws on access.
     */
    lateinit var continuation: Continuation<Any?>

    override fun onFailure(error: ResponseError?) {
        continuation.resume(null)
    }

    override fun onSuccess(body: List<*>?) {
        continuation.resume(body)
    }


}
