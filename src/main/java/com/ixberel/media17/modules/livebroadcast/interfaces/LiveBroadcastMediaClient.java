/*
 * Declares the media layer behind a live broadcast: camera preview on a SurfaceTexture, encoder
 * and RTMP streaming control, filters, beauty, overlays and VLiver effects, audio capture and
 * muting, video-chat sessions, games and viewer messages. State changes and statistics come back
 * through ClientListener instances added with addClientListener and removed with
 * removeClientListener. Captured audio goes to AudioCaptureListener instances added with
 * addAudioListener. Preview methods report progress through a PreviewRenderListener.
 */
package com.ixberel.media17.modules.livebroadcast.interfaces;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.modules.groupcall.model.GroupCallMember;
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel;
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract;
import com.ixberel.media17.modules.visualeffect.model.BgModel;
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel;
import com.ixberel.media17.utils.Magic17FilterType;
import com.garvaren.libstreaming.core.listener.AudioCaptureListener;
import com.garvaren.libstreaming.core.listener.ScreenShotListener;
import com.garvaren.libstreaming.game.core.interfaces.GameConfig;
import com.garvaren.libstreaming.game.core.interfaces.GameListener;
import com.garvaren.libstreaming.model.StreamingState;
import com.garvaren.libstreaming.ui.BaseFilterView;

import java.util.List;

public interface LiveBroadcastMediaClient {

        void setZoom(int volume);

        void setFilterPreview(BaseFilterView baseFilterView);

        void setPosterUrl(String url);

        /**
         * The final modifiers on these parameters bind nothing for implementations or callers,
         * since Java ignores them on interface declarations.
         */
        void setResolution(final int rtmpWidth, final int rtmpHeight);

        boolean isPreviewRunning();

        void resetEncoder();

        void switchCameraFacing();

        boolean canStream(String url);

        void releaseEncoder();

        void startEncoding();

        void clearPkLayout();

        /**
         * Same signature as LiveBroadcastContract.LiveBroadcastPresenter.startPreviewRender, so
         * the presenter can pass its arguments straight through.
         */
        void startPreviewRender(@NonNull SurfaceTexture surfaceTexture, int i, int i5, @NonNull PreviewRenderListener previewRenderListener);

        void setExposure(float v);

        void close();

        /**
         * Session setup takes a VideoChatUserListener for participant events; startVideoChatRoom
         * is the variant taking two ints in place of the token string.
         */
        void startVideoChatSession(int type, String str, String chatName, int uid, String token, int mode, VideoChatStreamContract.VideoChatUserListener mVideoChatListener);

        boolean isConnected();

        boolean applyWatermark(Bitmap bitmap);

    void stopPreview();

    void handleTouchEvent(MotionEvent event);



        void startMirroredPreview(@NonNull SurfaceTexture surfaceTexture, boolean mirror, @NonNull PreviewRenderListener previewRenderListener);

        void takeScreenShot(ScreenShotListener screenShotListener);

        void setPreviewSurface(SurfaceTexture surfaceTexture, int width, int height);

        /**
         * AudioCaptureListener comes from the streaming library; pair each add with
         * removeAudioListener to stop delivery.
         */
        void addAudioListener(AudioCaptureListener audioCaptureListener);

        void removeAudioListener(AudioCaptureListener audioCaptureListener);

    void setMuted(boolean isMuted);

        void release2();

        void stopStreaming();

        boolean isEffectsEnabled();

        void startStreaming();

    void addClientListener(ClientListener listener);

    void removeClientListener(ClientListener listener);

    void startGameMode(int gameType, GameListener gameListener, GameConfig gameConfig);

    void stopGame();

    boolean isEncoderRunning();

    void sendPokeMessage(int type, String message);

    StreamProfileModel getStreamProfile();

    /** The camera id in use (Camera.CameraInfo.CAMERA_FACING_FRONT for the front camera). */
    int getCurrentCameraId();

    boolean isAudioMuted();

    void applyFilter(Magic17FilterType filterType, boolean enabled);

    boolean applyBitmapOverlay(Bitmap bitmap);

    void setBeautyLevel(int level, float value);

    void updateVLiverEffect(VLiverModel vLiverModel);

    void applyVLiverEffect(VLiverModel vLiverModel);

    void setBackground(@Nullable BgModel bgModel);

    void setOverlayView(BaseFilterView baseFilterView);

    void pushAudioFrame(byte[] byteData);

    void setRoomName(String s);

    void setRtmpUrl(String roomId);

    void setStreamTitle(String title);

    void sendMessageToViewers(int type, String payload);

    void updateMembers(List<GroupCallMember> members);

    void prepareStream();

    void cancel();

    void flushBuffers();

    void pauseEncoding();

    void setFrameRate(int fps, int iFrameInterval);

    void setStreamProfile(StreamProfileModel streamProfileModel);

    void pauseStreaming();

    void resumeStreaming();

    void startVideoChatRoom(int type, String str, String chatName, int uid, int mode, int iFrameInterval, VideoChatStreamContract.VideoChatUserListener mVideoChatListener);

    void setMicEnabled(boolean b);

    /**
     * Callbacks from the media client on connection, reconnection, streaming state, key frames,
     * preparation, statistics, errors and closing. Fifteen methods are abstract and must be
     * implemented; the five defaults at the end may be left out.
     */
    interface ClientListener {
        void onConnected();
        void onReconnecting();
        void onReconnected();
        void onStreamingStateChanged(StreamingState state);
        void onStreamReady();
        void onKeyFrame();
        void onMediaClientPrepared();
        void onPushStreamDisconnected(boolean buffering, long bufferingMs);
        /**
         * Current bitrate comes first and start bitrate second, then the frame size and the output
         * bitrate as a float; stats of (800, 1200, 1280, 720, r) are forwarded as
         * onBitrateChanged(1200, 800, r).
         */
        void onStreamStats(int encoderCurrentBitrate, int encoderStartBitrate, int width, int height, float outputCurrentBitrate);
        void onMediaClientFailed();
        void onVisualEffectReady();
        void onStreamingError(int i);
        void onStreamFailed();
        void onStreamClosed();
        void onVideoChatPublishError();
        // Video-chat and text-overlay state changes of the client; listeners that don't follow them keep these no-ops.
        default void onVideoChatStateChanged() {}
        default void onVideoChatStarted() {}
        default void onVideoChatEnded() {}
        default void onTextOverlayStarted() {}
        default void onTextOverlayEnded() {}
    }

}
