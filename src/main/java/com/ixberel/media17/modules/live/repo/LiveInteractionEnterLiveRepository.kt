/*
 * Wraps callback-based live-stream API calls in suspend functions that return ApiResult values.
 * Each public method switches to Dispatchers.IO and suspends with suspendCoroutine. It then
 * resumes once from the callback with either ApiResult.Success or an ApiResult.Failure built from
 * ApiErrorHandler errors. Some calls go through static ApiManager functions, others through the
 * injected apiClient or apiManager instance. Entering a stream has one side effect: barrage data
 * carried in the enter response is handed to danmakusRepository before the result is returned.
 */
package com.ixberel.media17.modules.live.repo

import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.dataOrNull
import com.ixberel.media17.model.CommodityInfoModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PersonalPrizeAcquiredModel
import com.ixberel.media17.model.PersonalPrizeModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.modules.commentsticker.model.StickerModels
import com.ixberel.media17.modules.live.model.EnterLiveAPIResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds the three collaborators it delegates to and keeps no other state between calls, so its
 * methods do not depend on being called in any particular order.
 */
class LiveInteractionEnterLiveRepository(
    private val apiClient: ApiClient,
    private val apiManager: ApiManager,
    private val danmakusRepository: DanmakusRepository
) : ILiveInteractionEnterLiveRepository {

    /**
     * Enter a live stream
     * @param liveStreamId live stream id
     * @return result of enter a live stream
     */
    suspend fun enterLiveStream(liveStreamId: Int): ApiResult<EnterLiveAPIResult> {
        // The callback is adapted with suspendCoroutine inside withContext(Dispatchers.IO), so the
        // request is started on an IO thread and the coroutine stays suspended until onResult
        // fires. If onResult were never called, this method would never return, and resuming the
        // same continuation a second time would make resume throw.
        val liveInfoModel = withContext(Dispatchers.IO) {
            suspendCoroutine<ApiResult<EnterLiveAPIResult>> { continuation ->
                ApiManager.enterLiveStream(
                    liveStreamId,
                    object : ApiManager.EnterLiveStreamCallback {
                        // Only chatToken, enterLiveStreamModel and pullUrl from a successful
                        // callback reach the result, together with the requested liveStreamId. The
                        // view-only state, commodity id, image, type and info are not carried into
                        // EnterLiveAPIResult.
                        override fun onResult(
                            success: Boolean,
                            statusMessage: String?,
                            onlyViewOnlyState: Int,
                            pullUrl: String?,
                            commodityId: Int,
                            commodityImage: String?,
                            chatToken: String?,
                            enterLiveStreamModel: EnterLiveModel?,
                            commodityType: Int,
                            commodityInfo: CommodityInfoModel?,
                            errorResponse: ErrorResponse?,
                        ) {
                            if (success) {
                                continuation.resume(
                                    ApiResult.Success(
                                        EnterLiveAPIResult(
                                            liveStreamId,
                                            chatToken,
                                            enterLiveStreamModel,
                                            pullUrl
                                        )
                                    )
                                )
                            } else {
                                // A failure whose status message equals this exact key is reported
                                // as PxCaptchaError, so callers can tell a captcha challenge apart
                                // from other failures. Any other message, including null, goes to
                                // the generic branch below.
                                if (statusMessage == "msg_perimeterx_captcha") {
                                    continuation.resume(
                                        ApiResult.Failure(
                                            ApiErrorHandler.PxCaptchaError()
                                        )
                                    )
                                } else {
                                    // The callback gives no numeric status, so 0 is used as the
                                    // code. A null message becomes an empty string, and the
                                    // errorResponse object is kept so callers can inspect the
                                    // server's error body.
                                    continuation.resume(
                                        ApiResult.Failure(
                                            ApiErrorHandler.UnknownApiError(
                                                0,
                                                statusMessage.orEmpty(),
                                                errorResponse
                                            )
                                        )
                                    )
                                }
                            }
                        }
                    })
            }
        }

        // This step runs after withContext returns, so it runs in the caller's context rather than
        // on Dispatchers.IO. If dataOrNull yields null, or the enter model or its barrageInfos
        // list is null, save is skipped. In every case liveInfoModel is returned unchanged.
        val enterLiveAPIResult = liveInfoModel.dataOrNull()
        enterLiveAPIResult?.enterLiveModel?.barrageInfos
            ?.let { list ->
                danmakusRepository.save(list)
            }

        return liveInfoModel
    }

    /**
     * Fetches the sticker list for a stream through apiClient. A null liveStreamId is passed
     * straight through, and a successful response may still carry a null StickerModels.
     */
    suspend fun getCommentStickerList(
        liveStreamId: String?
    ): ApiResult<StickerModels?> {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                apiClient.getCommentStickerList(
                    liveStreamId,
                    object : ResponseCallback<StickerModels?> {
                        // Status code, message and error body are all copied from ResponseError,
                        // so unlike the ApiManager-based calls the caller sees the code from
                        // ResponseError instead of 0.
                        override fun onFailure(responseError: ResponseError) {
                            continuation.resume(
                                ApiResult.Failure(
                                    ApiErrorHandler.UnknownApiError(
                                        responseError.statusCode,
                                        responseError.errorMessage,
                                        responseError.errorResponse
                                    )
                                )
                            )
                        }

                        override fun onSuccess(stickerModels: StickerModels?) {
                            continuation.resume(ApiResult.Success(stickerModels))
                        }
                    }
                )
            }
        }
    }

    /**
     * Get live stream's info
     * @param liveStreamId live stream's id
     * @return live stream's info
     */
    suspend fun getLiveStreamInfo(liveStreamId: Int): ApiResult<LiveModel?> {
        // The Int id is converted to its decimal string for the apiClient call, for example 12345
        // is sent as "12345". Failures keep the ResponseError code, message and body, and success
        // may carry a null LiveModel.
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                apiClient.getLiveStreamInfo(
                    liveStreamId.toString(),
                    object : ResponseCallback<LiveModel?> {
                        override fun onFailure(responseError: ResponseError) {
                            continuation.resume(
                                ApiResult.Failure(
                                    ApiErrorHandler.UnknownApiError(
                                        responseError.statusCode,
                                        responseError.errorMessage,
                                        responseError.errorResponse
                                    )
                                )
                            )
                        }

                        override fun onSuccess(liveModel: LiveModel?) {
                            continuation.resume(ApiResult.Success(liveModel))
                        }
                    }
                )
            }
        }
    }

    /**
     * Calls apiClient.getUserInfoLiveStatus for the given user, passing a null userId through as
     * is. Success can carry a null UserModel, and failures keep the ResponseError code, message
     * and body.
     */
    suspend fun getUserInfoByUserIdInLive(userId: String?): ApiResult<UserModel?> {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                apiClient.getUserInfoLiveStatus(
                    userId,
                    object : ResponseCallback<UserModel?> {
                        override fun onFailure(responseError: ResponseError) {
                            continuation.resume(
                                ApiResult.Failure(
                                    ApiErrorHandler.UnknownApiError(
                                        responseError.statusCode,
                                        responseError.errorMessage,
                                        responseError.errorResponse
                                    )
                                )
                            )
                        }

                        override fun onSuccess(userModel: UserModel?) {
                            continuation.resume(ApiResult.Success(userModel))
                        }
                    }
                )
            }
        }
    }

    /**
     * Asks ApiManager whether the stream has been restreamed for the given mode. On success the
     * result is the restreamId reported by the callback. On failure the status message becomes an
     * UnknownApiError with code 0 and no error body.
     */
    suspend fun hasReStreamedLiveStream(
        liveStreamId: String?,
        liveStreamMode: Int
    ): ApiResult<Int> {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                ApiManager.isLiveStreamRestreamed(
                    liveStreamId,
                    liveStreamMode,
                    object : ApiManager.HasRestreamedLiveStreamCallback {
                        override fun onResult(
                            success: Boolean,
                            statusMessage: String?,
                            restreamId: Int
                        ) {
                            if (success) continuation.resume(ApiResult.Success(restreamId))
                            else continuation.resume(
                                ApiResult.Failure(
                                    ApiErrorHandler.UnknownApiError(
                                        0,
                                        statusMessage.orEmpty(),
                                        null
                                    )
                                )
                            )
                        }
                    })
            }
        }
    }

    /**
     * All nine arguments are forwarded unchanged and in the same order to
     * ApiManager.sendViewerKeepaliveWithDefaultMode. This method adds no validation or conversion
     * of the JSON payloads or the timestamp.
     */
    suspend fun sendViewerKeepAlive(
        liveStreamId: String,
        broadcastType: String,
        extendType: Int,
        liveStatusArray: JSONArray,
        liveType: Int,
        user: JSONObject,
        keepLiveErrorStatus: Int,
        timestamp: Long,
        stage: Int
    ): ApiResult<KeepAliveModel?> {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                ApiManager.sendViewerKeepaliveWithDefaultMode(
                    liveStreamId, broadcastType, extendType,
                    liveStatusArray, liveType, user,
                    keepLiveErrorStatus, timestamp, stage,
                    object : ApiManager.NewKeepLiveStreamCallback {
                        override fun onResult(
                            success: Boolean,
                            errorMsg: String?,
                            keepliveModel: KeepAliveModel?
                        ) {
                            // A successful keep-alive may still yield a null KeepAliveModel. A
                            // failure keeps only errorMsg, with code 0 and a null error body.
                            if (success) continuation.resume(ApiResult.Success(keepliveModel))
                            else continuation.resume(
                                ApiResult.Failure(
                                    ApiErrorHandler.UnknownApiError(
                                        0,
                                        errorMsg.orEmpty(),
                                        null
                                    )
                                )
                            )
                        }
                    })
            }
        }
    }

    /**
     * Unlike the public methods, this one does not wrap its work in withContext(Dispatchers.IO),
     * so getPersonalPrize is started on whatever dispatcher the caller uses. It also goes through
     * the injected apiManager instance rather than the static ApiManager functions.
     */
    private suspend fun getPersonalEvent(eventId: String): ApiResult<PersonalPrizeAcquiredModel?> {
        return suspendCoroutine { continuation ->
            apiManager.getPersonalPrize(
                eventId,
                object : ApiManager.PersonalAcquiredCallback {
                    override fun onPersonalAcquired(
                        success: Boolean,
                        personalPrizeAcquiredModel: PersonalPrizeAcquiredModel?
                    ) {
                        // The callback reports only a success flag and the model, so every failure
                        // gets the same fixed message with code 0 and no error body.
                        if (success) continuation.resume(ApiResult.Success(personalPrizeAcquiredModel))
                        else continuation.resume(
                            ApiResult.Failure(
                                ApiErrorHandler.UnknownApiError(
                                    0,
                                    "SyncPersonalRunningEvents fail",
                                    null
                                )
                            )
                        )
                    }
                })
        }
    }

    /**
     * Follows the same pattern as getPersonalEvent: it runs in the caller's context and uses the
     * injected apiManager. It also maps a false success flag to an UnknownApiError with a fixed
     * message and code 0.
     */
    private suspend fun getPersonalRunningEvents(): ApiResult<PersonalPrizeModel?> {
        return suspendCoroutine { continuation ->
            apiManager.getRunningPersonalEvents(object : ApiManager.PersonalEventCallback {
                override fun onPersonalEvents(
                    success: Boolean,
                    personalPrizeModel: PersonalPrizeModel?
                ) {
                    // A success flag of true yields Success even when personalPrizeModel is null,
                    // so callers must handle a null payload on the success path.
                    if (success) continuation.resume(ApiResult.Success(personalPrizeModel))
                    else continuation.resume(
                        ApiResult.Failure(
                            ApiErrorHandler.UnknownApiError(
                                0,
                                "SyncPersonalRunningEvents fail",
                                null
                            )
                        )
                    )
                }
            })
        }
    }
}
