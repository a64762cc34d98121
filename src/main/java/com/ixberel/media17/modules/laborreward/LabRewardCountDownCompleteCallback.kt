/*
 * Implements a response callback whose success and failure handlers both do nothing, so any
 * request given it ignores its result.
 */
package com.ixberel.media17.modules.laborreward

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback

class LabRewardCountDownCompleteCallback internal constructor() : ResponseCallback<Any?> {
    @Override
    override fun onSuccess(response: Any?) {}
    @Override
    override fun onFailure(error: ResponseError?) {}
}
