package com.fenvolor.core.api.utils

/**
 * Converts a [Throwable] into an [ApiError].
 */
interface IApiErrorHandler {
    /**
     * Every Throwable must map to a non-null ApiError.
     */
    fun toApiError(e: Throwable): ApiError
}
