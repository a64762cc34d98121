/*
 * Reports ServerOverload for HTTP status 521 alone, whatever the body or parsed response; every
 * other status gives null.
 */
package com.ixberel.media17.api.error.handlers

import com.fenvolor.core.api.utils.ApiError
import com.ixberel.media17.model.api.ErrorResponse

class ServerOverloadApiErrorImpl : IApiError {

    object ServerOverload : ApiError()

    override fun parseError(
        statusCode: Int,
        errorBody: String,
        response: ErrorResponse?
    ): ApiError? {
        return if (statusCode == 521) ServerOverload else null
    }
}
