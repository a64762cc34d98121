/*
 * Wraps a suspend call in a cold flow that emits a single ApiGroupCallResult, and runs the block
 * and the error handling on Dispatchers.IO. If the block throws, the exception is reported to
 * ApiResultManager as an ApiResult.Failure and then emitted downstream as a Failure that wraps a
 * ResponseError.
 */
@file:JvmName("ApiGroupCallResultKt")

package com.ixberel.media17.api.utils

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.api.utils.ApiResultManager
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun <T> flowApiResult(block: suspend () -> T): Flow<ApiGroupCallResult<T>> {
    return flow<ApiGroupCallResult<T>> {
        emit(ApiGroupCallResult.Success(block()))
    }.catch { e ->
        val responseError = ResponseError(e)
        // The manager gets the error as converted by ApiErrorHandler, which is separate from the
        // ResponseError emitted to the collector.
        ApiResultManager.let { manager ->
            manager.emitFailure(ApiResult.Failure(ApiErrorHandler(manager).toApiError(e)))
        }
        emit(ApiGroupCallResult.Failure(responseError))
    }.flowOn(Dispatchers.IO)
}

suspend fun flowApiResultWithNothing(block: suspend () -> Unit): Flow<ApiGroupCallResult<Nothing>> {
    return flow<ApiGroupCallResult<Nothing>> {
        block()
        // Success is emitted only after block returns normally, and it carries null because there
        // is no value.
        emit(ApiGroupCallResult.Success<Nothing>(null))
    }.catch { e ->
        val responseError = ResponseError(e)
        ApiResultManager.let { manager ->
            manager.emitFailure(ApiResult.Failure(ApiErrorHandler(manager).toApiError(e)))
        }
        emit(ApiGroupCallResult.Failure(responseError))
    }.flowOn(Dispatchers.IO)
}
