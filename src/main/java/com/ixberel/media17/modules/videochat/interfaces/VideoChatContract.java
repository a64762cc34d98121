/*
 * Declares the two sides of the video chat screen: a presenter that drives the chat and its
 * requests, and a view that the presenter updates. In the shown code the streamer list dialog
 * holds a presenter and calls four of its methods: postAction, refreshUsers, updateRequestCount
 * and onVideoChatDeleted.
 */
package com.ixberel.media17.modules.videochat.interfaces;

import com.ixberel.media17.modules.videochat.model.VideoChatInfo;
import com.ixberel.media17.modules.videochat.model.VideoChatMsgModel;

public interface VideoChatContract {

    interface VideoChatPresenter {

        void startVideoChat(boolean is17Stream, boolean isP2P, String deviceId, VideoChatInfo info);

        void handleMessage(VideoChatMsgModel msg);

        void updateTimer(long time, int elapsedTime);

        void stopVideoChat();

        void onDestroy();

        void sendMessage(String message);

        /**
         * The list dialog passes action 7 with the user's id to hang up, then calls refreshUsers.
         */
        void postAction(int action, String userId);

        void pause();

        void resume();

        void acceptRequest(int reqId);

        void rejectRequest(int reqId);

        boolean isRunning();

        /**
         * The list dialog calls this only after deleteVideoChat succeeds, once it has dismissed
         * itself.
         */
        void onVideoChatDeleted();

        void refreshUsers();

        /**
         * The list dialog passes the number of listed users whose status is WAIT_STREAMER_REPLY,
         * recounted on every load.
         */
        void updateRequestCount(int count);

        void onUserLeft(String userId);

        int getPendingCount();

        void onUserClicked(String userId);

    }

    interface VideoChatView {

        void setStatus(int status);

        void setCameraEnabled(boolean enabled);

        void setMicEnabled(boolean enabled);

        void setElapsedTime(long time);

        void setDuration(int vipTime);

        void setRequestCount(int count);

        void clearView();

        void showToast(String message);

        void onStarted();

        void showLoading();

        void hideLoading();

        void showEmptyState();

        void dismissView();

        void onChatEnded();

        void onStopped();

        boolean isActive();

        void showNotice(String displayName);

        void showEmpty();

        void showCall(String webrtcToken, int webrtcUid, int videoCallId, String activeCallExistedLabel);

        void requestCameraAudioPermission();

    }

}
