/*
 * Sends live-room comments through the injected repository and reports each outcome as a one-shot
 * CommentStatus event for observers of commentStatus. A successful send also runs a
 * once-per-view-model Firebase tracking check and logs any event the server response asks for. A
 * follower-only rejection becomes a FollowOnlyCommentError, and other generic API errors hand the
 * message to a CommentRetryTask. At most one retry task exists at a time, and it is cancelled
 * before each new send and when the view model is cleared.
 */
package com.ixberel.media17.modules.liveroom.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.fragment.live.CommentRetryTask
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.common.model.SeverInformToSendFirebaseEventModel
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomCommentRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomApiException
import com.ixberel.media17.modules.liveroom.model.repository.MessageData
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LiveRoomCommentViewModel(
    private val commentRepo: ILiveRoomCommentRepository
) : BaseViewModel() {

    /**
     * Outcomes posted to commentStatus; RetryCommentSuccess comes only from the retry task, while
     * PostCommentSuccess comes only from a direct send.
     */
    sealed class CommentStatus{
        object PostCommentFail : CommentStatus()

        object PostCommentSuccess : CommentStatus()

        object RetryCommentSuccess : CommentStatus()

        data class FollowOnlyCommentError(
            val isFollowing: Boolean,
            val followerOnlyCommentRemainingMins: Int
        ) : CommentStatus()

    }

    /**
     * The single live retry task, or null when none is running; it is replaced only through
     * startCommentRetry and cleared through cancelCommentRetry.
     */
    private var commentRetryTask: CommentRetryTask? = null
    private val commentStatusEvent = SingleEventLiveData<CommentStatus>()
    val commentStatus: LiveData<CommentStatus> = commentStatusEvent
    private val toastMessageEvent = SingleEventLiveData<String>()
    val toastMessage : LiveData<String> = toastMessageEvent

    /**
     * Cleared on the first call, so the tracking check runs at most once per view model, whatever
     * the coroutine later finds.
     */
    private var firebaseTrackCheckPending: Boolean = true
    private fun checkSendFirebaseTrack(context: Context) {
        if (!firebaseTrackCheckPending) {
            return
        }
        firebaseTrackCheckPending = false
        viewModelScope.launch(Dispatchers.Default) {
            // The stored first-comment time is in seconds, so it is scaled to milliseconds; for
            // example 1,000 seconds gives 1,000,000 ms, and any now above 87,400,000 ms falls
            // outside the 24-hour window.
            val timeMS = Setting.getUserSetting().firstCommentTimeSeconds * 1000L
            val now = System.currentTimeMillis()
            // more than 24 hours in milliseconds
            if (now - timeMS > 86400000L) {
                firebaseTrackCheckPending = false
                return@launch
            }
            // The stored flag keeps this event from being sent more than once per user setting,
            // not just once per view model.
            if (!Setting.getUserSetting().isCommentOver1Sent) {
                cancel()
                val severInformToSendFirebaseEventModel =
                    SeverInformToSendFirebaseEventModel().apply {
                        setEnable(true)
                        setEventName("comment_over_1_within_24hr")
                    }
                LogEventUtil.logServerInformedFirebaseEvent(severInformToSendFirebaseEventModel)
                Setting.getUserSetting().setCommentOver1Sent(true)
            }
            firebaseTrackCheckPending = false
        }
    }

    /**
     * Synchronized so two callers cannot each cancel and then start overlapping retry tasks.
     */
    @Synchronized
    private fun startCommentRetry(data: MessageData) {
        cancelCommentRetry()
        commentRetryTask = CommentRetryTask(
            object : LiveStreamBaseInterface.CommentListener{
                override fun onPostCommentFail() {
                    commentStatusEvent.postValue(CommentStatus.PostCommentFail)
                }

                override fun onPostCommentSuccess(model: CommentResponseModel?) {
                    commentStatusEvent.postValue(CommentStatus.RetryCommentSuccess)
                }

                // The retry task keeps waiting for a result only while the view model's scope has
                // not been cancelled.
                override fun waitResult(): Boolean {
                    return viewModelScope.isActive
                }

            },
            data.comment,
            data.enterLiveColorCode,
            data.liveStreamId,
            data.streamerUserID,
            data.myUserId,
            data.commentType,
            CommentLiveMode.Normal.value
        ).also{ it.start() }
    }

    private fun cancelCommentRetry() {
        commentRetryTask?.cancel()
        commentRetryTask = null
    }

    /**
     * Posts the stamp id itself as the toast text; nothing is sent to the server here.
     */
    fun postStamp(stampID: String) {
        toastMessageEvent.postValue(stampID)
    }

    fun sendComment(context: Context, message: MessageData) {
        // An empty comment is dropped with no request and no status event.
        if (message.comment.isEmpty()) {
            return
        }
        // A new send supersedes any retry still pending for an earlier message.
        cancelCommentRetry()
        viewModelScope.launch {
            try {
                val sendCommentResult = commentRepo.sendCommentToServer(message)
                checkSendFirebaseTrack(context)
                sendCommentResult?.sendToFirebase?.also {
                    LogEventUtil.logServerInformedFirebaseEvent(it)
                }
                commentStatusEvent.postValue(CommentStatus.PostCommentSuccess)
            } catch (exception: LiveRoomApiException.LiveRoomGenericError) {
                // Error codes 52001 and 52002 both mean a follower-only restriction: 52001 gives
                // isFollowing false, 52002 gives true, and neither starts a retry.
                val error = exception.responseError
                // follower-only comment restriction errors
                if (error.code == 52001 || error.code == 52002) {
                    val isFollowing = error.code != 52001
                    val myAccount = error.followerOnlyCommentRemainingMins
                    commentStatusEvent.postValue(CommentStatus.FollowOnlyCommentError(isFollowing, myAccount))
                    return@launch
                }
                // Any other generic API error restarts the send through the retry task, whose
                // result arrives later as RetryCommentSuccess or PostCommentFail.
                startCommentRetry(message)
            } catch (exception: LiveRoomApiException.LiveRoomEmptyResponseError) {
                // Empty-response and unexpected errors are only logged, so observers get no status
                // event for them.
                LogDog.instance.error("receive LiveRoomEmptyResponseError from sendCommentToServer!!")
            } catch (exception: Exception) {
                LogDog.instance.warn("should not receive unknown useCaseResult from sendCommentToServer!! ex:$exception")
            }
        }
    }

    /**
     * Cancels the retry task before the scope is torn down, so no retry outlives the view model.
     */
    override fun onCleared() {
        cancelCommentRetry()
        super.onCleared()
    }

    companion object {}
}
