/*
 * Unwraps an ApiResult, giving its data on Success and null on Failure.
 */
package com.fenvolor.core.extension

import com.fenvolor.core.api.utils.ApiResult

fun <T> ApiResult<T>.getDataOrNull(): T? = when(this) {
    is ApiResult.Success -> data
    is ApiResult.Failure -> null
}
