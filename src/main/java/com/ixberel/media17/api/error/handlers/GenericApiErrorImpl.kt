/*
 * Wraps the response's display message in a GenericError for error codes 35, 60001 and 60002; the
 * status code and raw body play no part.
 */
package com.ixberel.media17.api.error.handlers

import com.fenvolor.core.api.utils.ApiError
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.api.ErrorResponse

class GenericApiErrorImpl : IApiError {
    data class GenericError(private val i18TokenModel: I18TokenModel) : ApiError() {
        fun getTokenModel() =
            i18TokenModel
    }

    override fun parseError(
        statusCode: Int,
        errorBody: String,
        response: ErrorResponse?
    ): ApiError? {
        response?.apply {
            if (errorCode == 35 || errorCode == 60001 || errorCode == 60002) {
                // A listed code without a display message yields null, as does any other code or a
                // null response.
                return displayErrMsg?.let {
                    GenericError(it)
                }
            }
        }
        return null
    }
}
