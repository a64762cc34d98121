/*
 * Receives either a response's HTTP status code or a wrapped failure.
 */
package com.ixberel.media17.api.listener

import com.ixberel.media17.api.error.ResponseError

interface HttpCodeResponseCallback {
    fun onHttpCode(statusCode: Int)

    fun onFailure(error: ResponseError)
}
