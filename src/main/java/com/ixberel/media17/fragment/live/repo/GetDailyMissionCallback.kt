/*
 * Turns a CheckInModel response callback into a coroutine result: success resumes the stored
 * continuation with the body, and failure resumes it with null.
 */
package com.ixberel.media17.fragment.live.repo

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.model.CheckInModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetDailyMissionCallback : ResponseCallback<CheckInModel> {
    /**
     * Must be assigned before a response arrives, because an unset lateinit throws when read.
     */
    lateinit var continuation: Continuation<Any?>


    override fun onFailure(error: ResponseError?) {
        continuation.resume(null)
    }

    override fun onSuccess(body: CheckInModel?) {
        continuation.resume(body)
    }

}
