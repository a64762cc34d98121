/*
 * Implements BarrageRepository by wrapping callback-based ApiClient calls in suspendCoroutine, so
 * each call suspends until its success or failure callback resumes it with an ApiResult. Posting a
 * comment also logs a Braze custom event when the post succeeds. Fetching barrage info stores any
 * returned barrage infos in DanmakusRepository, then hands back the same result to the caller.
 */
package com.ixberel.media17.modules.live.component.barrage

import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.dataOrNull
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.modules.barrage.model.BarrageInfosModel
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BarrageRepositoryImpl(
    private val brazeWrapper: IBrazeWrapper,
    private val danmakusRepository: DanmakusRepository
) : BarrageRepository {

    override suspend fun postComment(
        streamerId: Int,
        commentText: String,
        liveStreamId: String,
        sessionId: String,
        fontId: Int,
        extraInfo: String,
        type: Int,
        seqNo: Int): ApiResult<CommentResponseModel> = suspendCoroutine {
        // Each callback resumes the continuation once; resuming the same continuation a second
        // time would throw IllegalStateException.
        ApiClient.getInstance().postCommentWithLogging(streamerId,
            liveStreamId,
            sessionId,
            fontId,
            extraInfo,
            type,
            seqNo,
            object : ResponseCallback<CommentResponseModel> {
                override fun onSuccess(responseModel: CommentResponseModel?) {
                    // The Braze event is logged only on success and before resuming, with the
                    // streamer id turned into a string and the comment text attached.
                    brazeWrapper.logCustomEvent(BrazeCustomEvent.PostComment(streamerId.toString(), commentText))
                    it.resume(ApiResult.Success(responseModel))
                }

                override fun onFailure(responseError: ResponseError) {
                    // The failure keeps the status code, message and error response from the
                    // ResponseError, so callers can inspect why the post failed.
                    it.resume(ApiResult.Failure(ApiErrorHandler.UnknownApiError(responseError.statusCode, responseError.errorMessage, responseError.errorResponse)))
                }
            })
    }

    override suspend fun getBarrageInfo(streamerId: Int): ApiResult<BarrageInfosModel> {
        val result = suspendCoroutine<ApiResult<BarrageInfosModel>> {
            ApiClient.getInstance().getBarrageInfo(streamerId.toString(), object : ResponseCallback<BarrageInfosModel> {
                override fun onSuccess(responseModel: BarrageInfosModel?) {
                    it.resume(ApiResult.Success(responseModel))
                }

                override fun onFailure(responseError: ResponseError) {
                    // Unlike postComment, this failure carries no error detail, so callers only
                    // learn that the request failed.
                    it.resume(ApiResult.Failure(null))
                }
            })
        }
        val body = result.dataOrNull()
        // Saving is skipped when the call failed, the body is null, or barrageInfos is null; the
        // result is returned unchanged in every case.
        body?.barrageInfos?.let {
            danmakusRepository.save(it) //保存彈幕資訊
        }
        return result
    }
}
