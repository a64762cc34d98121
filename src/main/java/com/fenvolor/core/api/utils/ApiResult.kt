/*
 * Sealed API outcome: Success holds nullable data, and Failure holds a nullable ApiError.
 */
package com.fenvolor.core.api.utils

sealed class ApiResult<out T> {

    val isSuccess get() = this is Success

    data class Success<out T>(val data: T?) : ApiResult<T>()

    data class Failure(val error: ApiError?) : ApiResult<Nothing>()
}
