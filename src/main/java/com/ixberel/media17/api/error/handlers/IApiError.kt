/*
 * Contract for mapping a failed call's status, raw body and parsed response to an ApiError, or to
 * null.
 */
package com.ixberel.media17.api.error.handlers

import com.fenvolor.core.api.utils.ApiError
import com.ixberel.media17.model.api.ErrorResponse

interface IApiError {

    fun parseError(
        statusCode: Int,
        errorBody: String,
        response: ErrorResponse?
    ): ApiError?
}
