/*
 * Posts a live-room comment through a RetryTask and reports success, failure and the wait decision
 * to a comment listener that is held only weakly. start cancels any earlier task, then builds a
 * RetryTask whose body issues the post-comment API call and hands back a way to cancel it, and
 * starts it. On success the result goes to the task's callback, then a PostComment event with the
 * room and streamer IDs is logged through the Braze wrapper.
 */
package com.ixberel.media17.fragment.live

import com.fenvolor.core.utils.network.RetryTask
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import org.koin.java.KoinJavaComponent
import java.lang.ref.WeakReference

class CommentRetryTask(liveInteractionPage: LiveStreamBaseInterface.CommentListener, text: String?, replyTo: String?, private val roomId: Int, private val streamerUserID: String,
                       extraData: String?, @CommentStyle.CommentType private val commentType: Int, private val sourceType: Int) {

    /**
     * Null inputs become empty strings, so the API call never receives null for text, replyTo or
     * extraData.
     */
    private val text: String = text ?: ""
    private val replyTo: String = replyTo ?: ""
    private val extraData: String = extraData ?: ""
    /**
     * Held weakly so a pending post does not keep the page alive; once it is collected, results
     * are dropped.
     */
    private val listenerRef = WeakReference(liveInteractionPage)
    private val brazeWrapper: Lazy<IBrazeWrapper> = KoinJavaComponent.inject<IBrazeWrapper>(IBrazeWrapper::class.java)
    private var retryTask: RetryTask<CommentResponseModel>? = null

    private val retryListener: RetryTask.RetryResultListener<CommentResponseModel> = object : RetryTask.RetryResultListener<CommentResponseModel> {
        override fun onResult(model: CommentResponseModel?) {
            listenerRef.get()?.onPostCommentSuccess(model)
        }

        override fun onFailure() {
            listenerRef.get()?.onPostCommentFail()
        }

        override fun waitResult(): Boolean {
            // Reports false when the listener is gone.
            return listenerRef.get()?.waitResult() ?: false
        }
    }

    fun cancel() {
        retryTask?.cancel()
        retryTask = null
    }

    fun start() {
        // Cancelling first leaves at most one active task per instance.
        this.cancel()

        retryTask = RetryTask(resultListener = retryListener) { apiCallbackRef ->
            val call = ApiClient.getInstance().postCommentWithLogging(roomId, extraData, text, 0, replyTo, commentType, sourceType, object : ResponseCallback<CommentResponseModel> {
                override fun onSuccess(result: CommentResponseModel?) {
                    apiCallbackRef.get()?.onSuccess(result)
                    // Logged only on success, after the task callback.
                    brazeWrapper.value.logCustomEvent(BrazeCustomEvent.PostComment(roomId.toString(), streamerUserID))
                }

                override fun onFailure(responseError: ResponseError) {
                    apiCallbackRef.get()?.onFail()
                }
            })

            // Cancels the in-flight request
            return@RetryTask { call?.cancel() }
        }
        retryTask?.start()
    }

}
