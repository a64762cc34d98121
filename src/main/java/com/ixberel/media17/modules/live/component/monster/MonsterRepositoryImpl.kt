/*
 * Turns ApiClient's callback-based monster requests into suspending calls by resuming the
 * coroutine from whichever callback fires. Both methods follow the same path: on success the
 * possibly null model is wrapped in ApiResult.Success, and on failure the status code and message
 * are wrapped in an UnknownApiError inside ApiResult.Failure.
 */
package com.ixberel.media17.modules.live.component.monster

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MonsterRepositoryImpl : MonsterRepository {

    override suspend fun postHitMonster(
        postId: String,
        liveId: Int
    ): ApiResult<MonsterInfoModel?> = suspendCoroutine { continuation ->
        ApiClient.getInstance().postHitMonster(object : ResponseCallback<MonsterInfoModel> {
            override fun onSuccess(data: MonsterInfoModel?) {
                continuation.resume(ApiResult.Success(data))
            }

            // The error response body is passed along here, unlike in getMonsterInfo's failure
            // path.
            override fun onFailure(responseError: ResponseError) {
                continuation.resume(ApiResult.Failure(
                    ApiErrorHandler.UnknownApiError(
                        responseError.statusCode,
                        responseError.errorMessage,
                        responseError.errorResponse
                    )
                ))
            }
        }, postId, liveId)
    }

    override suspend fun getMonsterInfo(
        postId: String,
        liveId: Int
    ): ApiResult<MonsterInfoModel?> = suspendCoroutine { continuation ->
        ApiClient.getInstance().getMonsterInfo(object : ResponseCallback<MonsterInfoModel> {
            override fun onSuccess(data: MonsterInfoModel?) {
                continuation.resume(ApiResult.Success(data))
            }

            // Only the status code and message are kept; the error response is passed as null.
            override fun onFailure(responseError: ResponseError) {
                continuation.resume(ApiResult.Failure(
                    ApiErrorHandler.UnknownApiError(
                        responseError.statusCode,
                        responseError.errorMessage,
                        null
                    )
                ))
            }
        }, postId, liveId)
    }
}
