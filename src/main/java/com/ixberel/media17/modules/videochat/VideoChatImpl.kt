package com.ixberel.media17.modules.videochat

import android.content.Context
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.modules.videochat.model.VideoChatInfo
import com.ixberel.media17.modules.videochat.model.VideoChatMsgModel

/**
 * The video chat of one live stream: keeps its state from the stream info and the video chat
 * messages, posts the user's actions for the stream and tells the view what changed.
 */
class VideoChatImpl(
    private val context: Context?,
    private var view: VideoChatContract.VideoChatView?,
    private val liveStreamId: Int,
    private val isStreamer: Boolean
) : VideoChatContract.VideoChatPresenter {

    private var running = false
    private var paused = false
    private var info: VideoChatInfo? = null
    private var deviceId: String? = null
    private var pendingCount = 0

    private fun activeView(): VideoChatContract.VideoChatView? = view?.takeIf { it.isActive }

    override fun startVideoChat(is17Stream: Boolean, isP2P: Boolean, deviceId: String?, info: VideoChatInfo?) {
        this.deviceId = deviceId
        this.info = info
        if (!is17Stream) {
            if (running) end()
            return
        }
        val wasRunning = running
        running = true
        activeView()?.setDuration(info?.point ?: 0)
        if (!wasRunning) {
            activeView()?.onStarted()
            // A viewer who finds the stream's video chat open gets the viewer's list (dismissView opens it), to ask there.
            if (!isStreamer) activeView()?.dismissView()
        }
    }

    override fun handleMessage(msg: VideoChatMsgModel?) {
        if (msg == null) return
        updateRequestCount(msg.requestCount)
        val myUserId = Setting.getUserSetting().getUserId()
        // A message naming the signed-in user with a push address connects this user's call.
        if (!msg.pushURL.isNullOrEmpty() && msg.displayUser?.userID == myUserId) {
            activeView()?.showCall(msg.pushURL, msg.channelID, liveStreamId, "")
        } else if (msg.action == ACTION_CALL && msg.displayUser?.userID == myUserId) {
            // The streamer calls this user: the view asks to accept (5) or reject (6).
            activeView()?.setStatus(msg.requestCount)
        }
    }

    override fun updateTimer(time: Long, elapsedTime: Int) {
        if (!running || paused) return
        activeView()?.setElapsedTime(time)
    }

    /**
     * The room's video chat button (its one caller outside this class): while the stream's chat is open a viewer gets
     * the viewer's list again (dismissView opens it), to ask or hang up there; otherwise the chat ends.
     */
    override fun stopVideoChat() {
        if (!isStreamer && running) activeView()?.dismissView() else end()
    }

    private fun end() {
        running = false
        pendingCount = 0
        activeView()?.clearView()
        activeView()?.onStopped()
    }

    override fun onDestroy() {
        running = false
        view = null
    }

    override fun sendMessage(message: String?) {
        if (!message.isNullOrEmpty()) activeView()?.showToast(message)
    }

    override fun postAction(action: Int, userId: String?) {
        ApiClient.getInstance().postVideoChatAction(liveStreamId, action, userId ?: "", object : ResponseCallback<Any> {
            override fun onSuccess(data: Any?) {
                refreshUsers()
            }

            override fun onFailure(error: ResponseError?) {
                activeView()?.hideLoading()
            }
        })
    }

    override fun pause() {
        paused = true
        // A paused chat waits for the camera and microphone to be granted.
        activeView()?.requestCameraAudioPermission()
    }

    override fun resume() {
        paused = false
    }

    override fun acceptRequest(reqId: Int) {
        postAction(ACTION_ACCEPT, Setting.getUserSetting().getUserId())
    }

    override fun rejectRequest(reqId: Int) {
        postAction(ACTION_REJECT, Setting.getUserSetting().getUserId())
    }

    override fun isRunning(): Boolean = running

    override fun onVideoChatDeleted() {
        end()
        activeView()?.onChatEnded()
    }

    override fun refreshUsers() {
        activeView()?.onStopped()
    }

    override fun updateRequestCount(count: Int) {
        pendingCount = count
        activeView()?.setRequestCount(count)
    }

    override fun onUserLeft(userId: String?) {
        if (pendingCount > 0) updateRequestCount(pendingCount - 1)
    }

    override fun getPendingCount(): Int = pendingCount

    override fun onUserClicked(userId: String?) {
        if (!userId.isNullOrEmpty()) activeView()?.showNotice(userId)
    }

    companion object {
        // The streamer's call (3); the action codes the viewer side posts: 5 approves the streamer's call, 6 rejects it.
        private const val ACTION_CALL = 3
        private const val ACTION_ACCEPT = 5
        private const val ACTION_REJECT = 6
    }
}
