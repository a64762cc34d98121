/*
 * Produces UnAuthorized for every 401 status, and null for any other status.
 */
package com.ixberel.media17.api.error.handlers

import com.fenvolor.core.api.utils.ApiError
import com.ixberel.media17.model.api.ErrorResponse

class UnAuthorizedApiErrorImpl : IApiError {
    data class UnAuthorized(private val isTokenExpired: Boolean) : ApiError() {
        fun getTokenExpired() = isTokenExpired
    }

    override fun parseError(
        statusCode: Int,
        errorBody: String,
        response: ErrorResponse?
    ): ApiError? {
        if (statusCode != 401) {
            return null
        }
        // isTokenExpired is true only when the parsed error code is 40001; a null response counts
        // as not expired.
        return UnAuthorized(
            isTokenExpired = response?.errorCode == 40001
        )
    }
}
