/*
 * Recognises error code 37 in a parsed response as StreamAlreadyEndedError; the status code and
 * raw body are not read.
 */
package com.ixberel.media17.api.error.handlers

import com.fenvolor.core.api.utils.ApiError
import com.ixberel.media17.model.api.ErrorResponse

class StreamAlreadyEndedErrorImpl : IApiError {
    object StreamAlreadyEndedError : ApiError()

    override fun parseError(
        statusCode: Int,
        errorBody: String,
        response: ErrorResponse?
    ): ApiError? {
        /**
         * Both a null response and any other code end in null.
         */
        return response?.let {
            if (it.errorCode == 37) {
                return StreamAlreadyEndedError
            }
            null
        } ?: run {
            null
        }
    }
}
