/*
 * Turns a callback-based comment post into a suspend call that yields the server's response or
 * throws. `sendCommentToServer` switches to the injected dispatcher, then parks the coroutine in
 * `suspendCoroutine` until `ApiClient` invokes the callback. An API failure ends the call with
 * `LiveRoomGenericError`. A success first logs a Braze post-comment event and then resumes with
 * the model, or throws `LiveRoomEmptyResponseError` when the body is null.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to `Dispatchers.IO`, so callers only pass one when they need another,
 * for example a test dispatcher.
 */
internal class LiveRoomCommentRepository constructor(
    private val apiClient: ApiClient,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val brazeWrapper: IBrazeWrapper,
) : ILiveRoomCommentRepository {
    override suspend fun sendCommentToServer(data: MessageData): CommentResponseModel? =
        withContext(coroutineDispatcher) {
            // The suspended coroutine resumes only when the callback fires, and a second resume
            // throws `IllegalStateException`, so the client must call exactly one callback method
            // once.
            suspendCoroutine { continuation ->
                apiClient.postCommentWithLogging(
                    data.liveStreamId,
                    data.myUserId,
                    data.comment,
                    0,
                    data.enterLiveColorCode,
                    data.commentType,
                    CommentLiveMode.Normal.value,
                    object : ResponseCallback<CommentResponseModel> {
                        override fun onFailure(responseError: ResponseError) {
                            // The raw `ResponseError` is kept inside the exception so callers can
                            // still inspect it after catching.
                            continuation.resumeWithException(
                                LiveRoomApiException.LiveRoomGenericError(responseError)
                            )
                        }

                        override fun onSuccess(model: CommentResponseModel?) {
                            // The event is logged before the null check, so a successful request
                            // with an empty body still counts as a posted comment.
                            brazeWrapper.logCustomEvent(
                                BrazeCustomEvent.PostComment(
                                    liveStreamID = data.liveStreamId.toString(),
                                    streamerID = data.streamerUserID
                                )
                            )
                            // `also` returns the non-null model, so the elvis branch runs only for
                            // a null body; as a result this path never returns null.
                            model?.also {
                                continuation.resume(it)
                            } ?: continuation.resumeWithException(
                                LiveRoomApiException.LiveRoomEmptyResponseError
                            )
                        }

                    }
                )
            }
        }


}
