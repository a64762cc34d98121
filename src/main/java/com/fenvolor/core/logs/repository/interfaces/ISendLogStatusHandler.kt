/*
 * Declares a callback told of failed log sends; the error may be null.
 */
package com.fenvolor.core.logs.repository.interfaces

import com.fenvolor.core.api.utils.ApiError

interface ISendLogStatusHandler {
    fun onError(error: ApiError?)
}
