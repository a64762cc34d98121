/*
 * Turns the callback-based ApiClient comment post into a suspend result. The request is started
 * with a callback that resumes with Success holding the response model, or Failure holding an
 * UnknownApiError. Success also logs a Braze PostComment event, and the messaging aspect logs the
 * send after the request call returns or throws.
 */
package com.ixberel.media17.modules.live.component.message

import com.fenvolor.biz.messaging.aspect.MessagingLoggingAspect
import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MessageRepositoryImpl(private val brazeWrapper: IBrazeWrapper) : MessageRepository {
    /**
     * The non-null return type narrows the interface's nullable one. The coroutine stays suspended
     * until onSuccess or onFailure resumes it, and a second resume of the same continuation throws
     * IllegalStateException.
     */
    override suspend fun postComment(
        liveId: Int,
        userId: String,
        username: String,
        profile: String,
        level: Int,
        content: String,
        commentType: Int,
        isABTest: Int,
        emojis: String
    ): ApiResult<CommentResponseModel?> = suspendCoroutine { continuation ->
        val apiClient = ApiClient.getInstance()
        val responseCallback: ResponseCallback<CommentResponseModel> =
            object : ResponseCallback<CommentResponseModel> {
                override fun onSuccess(model: CommentResponseModel?) {
                    // userId is used only in this event, because the request itself does not
                    // receive it. The event is logged before the caller resumes.
                    brazeWrapper.logCustomEvent(BrazeCustomEvent.PostComment(liveId.toString(), userId))
                    continuation.resume(ApiResult.Success(model))
                }

                override fun onFailure(responseError: ResponseError) {
                    // Every failure, whatever its code, becomes an UnknownApiError that carries
                    // the code, message and error response.
                    val unknownApiError = ApiErrorHandler.UnknownApiError(
                        responseError.code,
                        responseError.errorMessage,
                        responseError.errorResponse
                    )
                    continuation.resume(ApiResult.Failure(unknownApiError))
                }
            }
        // If postCommentInternal throws, the finally block still logs, and the exception then
        // leaves the suspend function.
        try {
            apiClient.postCommentInternal(
                liveId,
                username,
                profile,
                level,
                content,
                commentType,
                isABTest,
                emojis,
                responseCallback
            )
        } finally {
            MessagingLoggingAspect.getInstance()
                .logCommentSent(
                    liveId,
                    username,
                    profile,
                    level,
                    content,
                    commentType,
                    isABTest,
                    emojis,
                    responseCallback
                )
        }
    }
}
