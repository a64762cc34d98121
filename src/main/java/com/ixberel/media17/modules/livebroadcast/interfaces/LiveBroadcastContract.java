/*
 * Declares the contract between the live-broadcast screen and its presenter. The presenter covers
 * streaming, video chat, camera, effects, recording and games, and reports progress to
 * LiveBroadcastListener instances added through addListener and dropped through removeListener.
 * Screen-side results go to a LiveBroadcastView and an ActivityView. The activity forwards
 * keyboard, activity-result and slide-gesture events to ActivityListener instances registered on
 * ActivityView. The enums name why a stream ended, which message backend a created stream uses and
 * which analytics events the view can send.
 */
package com.ixberel.media17.modules.livebroadcast.interfaces;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.PokeModel;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.model.StreamingLogModel;
import com.ixberel.media17.modules.comment.model.CommentLiveMode;
import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.groupcall.model.GroupCallMember;
import com.ixberel.media17.modules.livebroadcast.LiveBroadcastPresenterImpl;
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore;
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel;
import com.ixberel.media17.modules.livebroadcast.model.RtmpCreateModel;
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel;
import com.ixberel.media17.modules.livebroadcast.model.StreamerKeepAliveModel;
import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel;
import com.ixberel.media17.modules.streamernetworkstatus.model.NetworkStatusModel;
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract;
import com.ixberel.media17.modules.visualeffect.model.BgModel;
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel;
import com.ixberel.media17.utils.Magic17FilterType;
import com.ixberel.media17.view.RelativeSlideLayout;
import com.garvaren.libstreaming.core.listener.ScreenShotListener;
import com.garvaren.libstreaming.game.core.interfaces.GameConfig;
import com.garvaren.libstreaming.game.core.interfaces.GameListener;
import com.garvaren.libstreaming.ui.BaseFilterView;
import com.qiniu.android.netdiag.Ping;

import java.nio.ByteBuffer;
import java.util.List;

public interface LiveBroadcastContract {

    /**
     * Callbacks about the stream life cycle, encoded frames, pokes, bitrate, mute, leaderboard
     * scores, keep-alive and network diagnosis; an implementation receives them only after being
     * passed to LiveBroadcastPresenter.addListener, and removeListener stops them.
     */
    interface LiveBroadcastListener {
        void onStreamStarted();
        void onPublishStarted();
        void onLiveModelLoaded(LiveModel liveModel);
        void onStreamStopped();
        void onConnectionLost();
        void onReconnecting();
        /**
         * Encoded output arrives as a ByteBuffer with a MediaCodec.BufferInfo; by the MediaCodec
         * convention the valid bytes start at bufferInfo.offset and span bufferInfo.size bytes,
         * with presentationTimeUs and flags describing the frame.
         */
        void onEncodedFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);
        void onPokeReceived(String type, String name, PokeModel pokeModel);
        /**
         * Start bitrate comes before current bitrate here, the reverse of
         * ClientListener.onStreamStats, so swap the two when forwarding from one to the other.
         */
        void onBitrateChanged(int encoderStartBitrate, int encoderCurrentBitrate, float rate);
        void onMuteChanged(boolean isMuted);
        /**
         * The three flags are independent, so several activities can be reported at once, for
         * example (true, false, true) for a live stream with a video chat running and no
         * recording.
         */
        void onStreamStateChanged(boolean isStreaming, boolean isRecording, boolean isVideoChating);
        void onLeaderBoardUpdated(LeaderBoardReceiveScore leaderBoardReceiveScore);
        void onKeepAlive(StreamerKeepAliveModel keepAliveModel);
        /**
         * Carries the result of a ping run with the Qiniu netdiag library.
         */
        void onNetworkDiagnosed(Ping.Result result);
        void onCountdownFinished();
    }

    /**
     * Operations the broadcast screen calls on its presenter: setup and streaming control, video
     * chat, camera and preview, filters and effects, recording and archiving, games, messages, and
     * getters for the current stream state. Nullable annotations mark where null is allowed, so
     * callers of getLiveModel and getPendingVideo must handle a null result.
     */
    interface LiveBroadcastPresenter extends PresenterBase {
        /**
         * Accepts null, so a caller with no server-side streamer config can still call it and the
         * implementation must cope with the missing model.
         */
        void applyStreamerConfig(@Nullable ResStreamerConfigModel resStreamerConfigModel);
        void onAppBackground();
        void startStreaming();
        void stopStreaming();
        void pauseStream();
        void resumeStream();
        void addListener(LiveBroadcastListener liveBroadcastListener);
        void removeListener(LiveBroadcastListener liveBroadcastListener);
        /**
         * Returns nothing; the URL is available only through the callback type declared in
         * LiveBroadcastPresenterImpl, so code that needs it must continue inside that callback.
         */
        void fetchRtmpUrl(LiveBroadcastPresenterImpl.GetRtmpCallback callback);

        /**
         * Null when no live model is held, so callers check before reading it.
         */
        @Nullable
        LiveModel getLiveModel();
        void onPause();

        void startVideoChat(String apiKey, String sessionId, int userId, int type, int profile, VideoChatStreamContract.VideoChatUserListener listener);
        void stopVideoChat();
        void cancelStreaming();
        ResStreamerConfigModel getStreamerConfig();

        void removeFilterView(BaseFilterView mGLMagicFilterView);
        void setVolume(int volume);
        String getStreamUrl();

        void releaseResources();

        boolean isLiveActive();

        void pauseVideoChat();

        void createRtmp(RTMPCreateConfigModel rtmpCreateConfigModel);
        boolean isFlashOn();
        boolean isStreaming();
        void setFilter(Magic17FilterType type);
        void startCountdown();

        void endLive();

        void muteAudio();
        void unmuteAudio();

        boolean isMuted();

        void setZoom(int zoomValue);
        void switchCamera();

        void startPreviewRender(@NonNull SurfaceTexture surfaceTexture, int i, int i5, @NonNull PreviewRenderListener previewRenderListener);
        void startMirroredPreview(@NonNull SurfaceTexture surfaceTexture, boolean mirror, @NonNull PreviewRenderListener previewRenderListener);

        void setPreviewSurface(SurfaceTexture surfaceTexture, int width, int height);

        void takeScreenShot(ScreenShotListener screenShotListener);

        void releaseCamera();

        void refresh();

        void applyVLiverEffect(VLiverModel vLiverModel);

        /**
         * Accepts null, unlike applyVLiverEffect, whose parameter carries no annotation.
         */
        void updateVLiverModel(@Nullable VLiverModel vLiverModel);

        boolean applyBitmapOverlay(Bitmap bitmap);

        void switchMicrophone();

        boolean applyBitmapFilter(Bitmap bitmap);

        void switchFlash();

        int getCurrentBitrate();

        int getLiveStreamId();

        void updateNetworkStatus(NetworkStatusModel networkStatusModel);
        RtmpCreateModel getRtmpCreateModel();
        void reconnectStream();
        void handleTouch(MotionEvent event);
        void startArchive();
        void stopArchive();

        boolean isRecording();

        boolean isMirrored();

        boolean isEncoding();

        void startRecording();
        void stopRecording();

        void setArchiveRecordListener(ArchiveRecordListener archiveRecordListener);
        void onScaleGesture(ScaleGestureDetector scaleGestureDetector);
        void setFilterView(BaseFilterView baseFilterView);
        void updateGroupMembers(List<GroupCallMember> arrayList);
        void setBeautifyLevel(BeautifyFeatureModel beautifyFeatureModel, float v);
        /**
         * Returns the same StreamProfileModel type as LiveBroadcastMediaClient.getStreamProfile.
         */
        StreamProfileModel getStreamProfile2();
        /**
         * LiveBroadcastView.onStreamCreated takes a value of this same type.
         */
        LiveMessageProviderType getMessageProviderType();

        /**
         * The reason goes with two strings; the reason's readable label comes from its toString
         * override in EndStreamReasonType.
         */
        void endStreamWithMessage(EndStreamReasonType endStreamReasonType, String str, String str2);
        void showPrompt(String str);
        void endStream(EndStreamReasonType type, String str);
        void startGame(int i, GameListener gameListener, GameConfig gameConfig);
        void stopGame();
        /**
         * Accepts null, matching LiveBroadcastMediaClient.setBackground.
         */
        void setBackground(@Nullable BgModel bgModel);

        void sendMessage(int i, String str);
        /**
         * Sets room name, poster URL and visibility in one call, while setRoomName, setTitle and
         * setPosterUrl each set a single value.
         */
        void setLiveInfo(String roomName, String posterUrl, boolean isPublic);
        void joinVideoChat(String str, String value, int uid, String chatToken, int profile, VideoChatStreamContract.VideoChatUserListener mVideoChatListener);

        void initialize();
        void setTitle(String title);
        void setPosterUrl(String url);
        void sendReaction(int heartCount, String userId);
        void resumeLive();
        void pauseRecording();
        void joinVideoChatRoom(String str, String value, int boundedInt, int i2, VideoChatStreamContract.VideoChatUserListener mVideoChatListener);
        boolean isGestureGiftEnabled();
        void stopStreamWithReason(EndStreamReasonType reason);
        void restartStream();
        boolean isVideoChatActive();
        void flushStreamerEventLog();
        void pushAudioData(byte[] audioData);
        void stopAudioCapture();
        void setRoomName(String s);
        void sendComment(String s, CommentLiveMode commentLiveMode);
        void setBitrate(int i);
        void updateResolution(int width, int height);
        void setUniqueId(String s);
        StreamingLogModel getStreamingLog();
        /**
         * The camera in use as RejoinEvent.Camera stores it: 1 for the front camera, 2 for any other.
         */
        int getCameraState();
        void onConnectivityChanged();
        /**
         * The event the stream was created for, -1 for none.
         */
        int getEventId();
        /**
         * Null when no video is pending, so check it before calling playVideo.
         */
        @Nullable
        String getPendingVideo();
        void playVideo();
        void onGroupCallTransitionEnd();
    }

    /**
     * Services the hosting activity offers: toasts and alerts, finishing, slide visibility, the
     * end screen with a share URL, and registration of ActivityListener instances that receive
     * activity events.
     */
    interface ActivityView {
        void showToast(String message);
        void showAlert(boolean hasCancel, String title, String content);
        void finishActivity();
        void registerActivityListener(ActivityListener listener);
        void unregisterActivityListener(ActivityListener listener);
        void setSlideVisibility(boolean visible);
        boolean isActivityReady();
        void showEndFragment(String shareUrl);
    }

    /**
     * Screen-side callbacks for stream creation, start, end and failure, interaction refresh, game
     * and archive updates, plus analytics through sendMatomoEvent.
     */
    interface LiveBroadcastView {
        void sendMatomoEvent(MatomoEventType matomoEventType);

        void onSurfaceDestroyed();
        void showStream(LiveModel liveModel);
        void onUpdateResult(boolean b);
        void refreshInteraction();

        void onClientPrepareFailed();
        void restoreStreamMode();
        void onStreamCreated(LiveModel liveModel, RtmpCreateModel rtmpCreateModel, LiveMessageProviderType messageProviderType);
        void updateGameStatus();
        void showArchiveToast();
        void onCreateStreamFailed(int viewerCount);
        /**
         * Delivers everything the end screen needs in one call: reason, live model, stream id,
         * duration (named in milliseconds) and the reconnect attempt count.
         */
        void onStreamEnded(EndStreamReasonType endStreamReasonType, LiveModel liveModel, String streamId, int durationMs, int reconnectAttempts);
        void onStreamStarted();
    }

    /**
     * Because it extends RelativeSlideLayout.SlideGestureListener, an implementer also handles
     * slide-layout gestures; it is attached through ActivityView.registerActivityListener.
     */
    interface ActivityListener extends RelativeSlideLayout.SlideGestureListener {
        void onKeyboardVisibilityEvent(boolean isOpen);
        void onActivityCallResult(int requestCode, int resultCode, @Nullable Intent data);
    }

    /**
     * Each constant overrides toString with a readable label that differs from name():
     * KILLED.toString() gives "Killed" while name() stays "KILLED". So valueOf needs name();
     * valueOf("Keep alive failed") throws IllegalArgumentException. Exactly four labels start with
     * "normalEnd" (NORMAL_END and the three NORMAL_END_BY_ constants), so that prefix sets them
     * apart from the failure reasons.
     */
    enum EndStreamReasonType {
        NORMAL_END {
            @Override
            public String toString() {
                return "normalEnd";
            }
        },
        CREATE_FAILED {
            @Override
            public String toString() {
                return "Create failed";
            }
        },
        KILLED {
            // Only this override carries @NonNull, though every constant returns a non-null
            // literal.
            @NonNull
            @Override
            public String toString() {
                return "Killed";
            }
        },
        KEEP_ALIVE_FAILED {
            @Override
            public String toString() {
                return "Keep alive failed";
            }
        },
        PUBLISH_FAILED {
            @Override
            public String toString() {
                return "Publish failed";
            }
        },
        OUT_OF_MEMORY {
            @Override
            public String toString() {
                return "Out Of Memory";
            }
        },
        CRASH {
            @Override
            public String toString() {
                return "Crash";
            }
        },
        CLOSE_BY_BACKEND {
            @Override
            public String toString() {
                return "Close By Backend";
            }
        },
        NORMAL_END_BY_SWIPE_OUT {
            @Override
            public String toString() {
                return "normalEnd by swipe out";
            }
        },
        NORMAL_END_BY_RECONNECT_FAILED {
            @Override
            public String toString() {
                return "normalEnd by reconnect failed";
            }
        },
        NORMAL_END_BY_PUBLISH_STREAM_FAILED {
            @Override
            public String toString() {
                return "normalEnd by publish stream failed";
            }
        },
        DEVICE_HARDWARE_ERROR {
            @Override
            public String toString() {
                return "Device hardware error";
            }
        }
    }

    /**
     * Returned by getMessageProviderType and passed to LiveBroadcastView.onStreamCreated.
     */
    enum LiveMessageProviderType {
        PUBNUB,
        ALBERIO,
        ABLY
    }

    /**
     * The two events passed to LiveBroadcastView.sendMatomoEvent; KEEP_ALIVE_FAILED shares a name
     * with an EndStreamReasonType constant, but the types are separate and one does not convert to
     * the other.
     */
    enum MatomoEventType {
        KEEP_ALIVE_FAILED,
        LIVE_NORMAL_CLOSE
    }

    /**
     * Set through LiveBroadcastPresenter.setArchiveRecordListener.
     */
    interface ArchiveRecordListener {
        void onArchiveRecordStart();
        void onArchiveRecordStop();
    }

}
