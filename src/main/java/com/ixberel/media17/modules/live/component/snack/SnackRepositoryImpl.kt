/*
 * Turns callback-based ApiClient calls into suspend functions by resuming a suspendCoroutine
 * continuation from whichever callback fires. Successful results, null included, become
 * ApiResult.Success, and failures become ApiResult.Failure. The coroutine stays suspended until a
 * callback runs and cannot be cancelled while it waits.
 */
package com.ixberel.media17.modules.live.component.snack

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.api.utils.PxError
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.laborreward.model.LabRewardAllInfoModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardDisplayModel
import com.ixberel.media17.modules.laborreward.model.RewardType
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Implementation of SnackRepository
 */
class SnackRepositoryImpl : SnackRepository {

    override suspend fun sendLaborReward(
        liveStreamID: Int,
        rewardType: RewardType?
    ): ApiResult<LaborRewardDisplayModel?> = suspendCoroutine { continuation ->
        ApiClient.getInstance().sendLaborReward(
            liveStreamID,
            rewardType,
            object : ResponseCallback<LaborRewardDisplayModel?> {
                override fun onSuccess(result: LaborRewardDisplayModel?) {
                    continuation.resume(ApiResult.Success(result))
                }

                override fun onFailure(error: ResponseError) {
                    val pxResponse = error.pxResponse
                    // Only a 403 code that carries a px response becomes a PxError with the raw
                    // result; a 403 without one, or any other code, becomes an UnknownApiError
                    // built from the status code and message.
                    val exception = if (403 == error.code && pxResponse != null) {
                        PxError(pxResponse, error.result)
                    } else {
                        ApiErrorHandler.UnknownApiError(
                            error.statusCode,
                            error.errorMessage,
                            null
                        )
                    }
                    continuation.resume(ApiResult.Failure(exception))
                }
            }
        )
    }

    override suspend fun getLaborRewardAllInfo(
        streamUserId: Int
    ): ApiResult<LabRewardAllInfoModel?> = suspendCoroutine { continuation ->
        ApiClient.getInstance().getLaborRewardAllInfo(
            streamUserId,
            object : ResponseCallback<LabRewardAllInfoModel?> {
                override fun onSuccess(result: LabRewardAllInfoModel?) {
                    continuation.resume(ApiResult.Success(result))
                }

                // This call never produces a PxError; every failure, 403 included, becomes an
                // UnknownApiError.
                override fun onFailure(error: ResponseError) {
                    val exception = ApiErrorHandler.UnknownApiError(
                        error.statusCode,
                        error.errorMessage,
                        null
                    )
                    continuation.resume(ApiResult.Failure(exception))
                }
            }
        )
    }
}
