/*
 * Turns any throwable into an UnknownError that carries only the exception's message, which may be
 * null.
 */
package com.fenvolor.core.logevent.api

import com.fenvolor.core.api.utils.ApiError
import com.fenvolor.core.api.utils.IApiErrorHandler

internal class ApiErrorHandler : IApiErrorHandler {
    override fun toApiError(e: Throwable): ApiError {
        return UnknownError(e.message)
    }

    data class UnknownError(val error: String?) : ApiError()
}
