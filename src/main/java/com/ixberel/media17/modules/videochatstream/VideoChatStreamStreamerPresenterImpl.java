/*
 * Runs the broadcaster side of a video chat stream on the Agora engine, where camera frames come
 * from an external source rather than the engine's own capture. sendLogEvent creates and
 * configures the engine and stores the channel name, then posts startRenderer to the main handler
 * to join the channel and set up transcoding. buildTranscodingUsers lays out the mixed output in
 * one of two ways chosen by mode: a side-by-side row when mode is 2, otherwise a full-screen host
 * with stacked guest tiles. The other methods act on the engine only once it exists.
 */
package com.ixberel.media17.modules.videochatstream;

import android.content.Context;
import android.opengl.EGLContext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel;
import com.ixberel.media17.modules.livebroadcast.utils.StreamProfileConfigUtils;
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract;
import com.ixberel.media17.modules.videochatstream.model.UserInfo;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.AgoraVideoFrame;

import java.util.ArrayList;

public class VideoChatStreamStreamerPresenterImpl extends VideoChatStreamBasePresenterImpl
        implements VideoChatStreamContract.VideoChatStreamStreamerPresenter {
    private final String tag = VideoChatStreamStreamerPresenterImpl.class.getSimpleName();
    /**
     * Picks the transcoding canvas and layout: 2 selects the side-by-side row, and any other value
     * selects the full-screen host with guest tiles.
     */
    private final int mode;

    public VideoChatStreamStreamerPresenterImpl(Context context, int mode, boolean audioOnly,
                                                @NonNull VideoChatStreamContract.VideoChatStreamView viewCallback) {
        super(context, audioOnly, viewCallback);
        this.mode = mode;
    }

    /**
     * Fixes mode at 3, so this presenter always takes the full-screen host layout.
     */
    protected VideoChatStreamStreamerPresenterImpl(Context context, boolean audioOnly,
                                                   @NonNull VideoChatStreamContract.VideoChatStreamView viewCallback) {
        super(context, audioOnly, viewCallback);
        this.mode = 3;
    }

    /**
     * Runs on the main handler after sendLogEvent has stored channelName. A failure in joining or
     * transcoding setup is logged and swallowed, so the presenter stays alive without a joined
     * channel.
     */
    private void startRenderer(int uid) {
        try {
            localView = RtcEngine.CreateRendererView(context);

            joinChannel(channelName, uid);

            // The canvas sizes passed here follow the same mode split as buildTranscodingUsers, so
            // the two stay consistent.
            if (mode == 2) {
                initTranscoding(360, 320, 550);
            } else {
                initTranscoding(360, 640, 850);
            }

            updateTranscoding();
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }
    }

    /**
     * Unmutes the new user's audio and video under the shared lock so the host receives them;
     * nothing happens if the engine has not been created yet.
     */
    @Override
    protected void onRemoteUserAdded(int uid) {
        synchronized (lock) {
            if (rtcEngine != null) {
                rtcEngine.muteRemoteVideoStream(uid, false);
                rtcEngine.muteRemoteAudioStream(uid, false);
            }
        }
    }

    @Override
    public void enableVideo(boolean allow) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(allow);
        }
    }

    @Override
    public void enableAudio(boolean allow) {
        if (rtcEngine != null) {
            rtcEngine.enableLocalAudio(allow);
        }
    }

    /**
     * The local stream goes out to the channel while streaming is active and is held back when
     * the client reports the publish stopped.
     */
    @Override
    public void setStreamingActive(boolean active) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalVideoStream(!active);
        }
    }

    @Override
    public void setZoomLevel(int zoomLevel) {
        // The int level is widened to the engine's zoom factor, and the call is skipped on cameras
        // without zoom support.
        if (rtcEngine != null && rtcEngine.isCameraZoomSupported()) {
            rtcEngine.setCameraZoomFactor(zoomLevel);
        }
    }

    @Override
    protected ArrayList<LiveTranscoding.TranscodingUser> buildTranscodingUsers(int broadcasterId, int width, int height) {
        ArrayList<UserInfo> uInfoList = toUserInfoList(userInfoMap);
        final ArrayList<LiveTranscoding.TranscodingUser> userList = new ArrayList<>(uInfoList.size());

        if (mode == 2) {
            // Dividing by at least 2 keeps a lone host at half width. For example, width 360 with
            // three users gives cells of 120 by 213 (120 × 16 / 9, truncated).
            int cellWidth = width / Math.max(2, uInfoList.size());
            int cellHeight = (int) (cellWidth * (16.0 / 9));
            int zOrder = 1;

            LiveTranscoding.TranscodingUser rootUser = new LiveTranscoding.TranscodingUser();
            rootUser.uid = broadcasterId;
            rootUser.alpha = 1.0f;
            rootUser.zOrder = 0;
            rootUser.audioChannel = 0;
            rootUser.x = 0;
            rootUser.y = 0;
            rootUser.width = cellWidth;
            rootUser.height = cellHeight;
            userList.add(rootUser);

            for (int i = 0; i < uInfoList.size(); i++) {
                UserInfo uInfo = uInfoList.get(i);
                if (uInfo.uid == broadcasterId) continue;

                LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
                user.uid = uInfo.uid;
                // x uses zOrder before it is incremented, so guests land at 120, 240 and so on,
                // and their z-orders run 2, 3 and upward.
                user.x = cellWidth * zOrder;
                user.y = 0;
                user.width = cellWidth;
                user.height = cellHeight;
                user.zOrder = ++zOrder;
                user.audioChannel = 0;
                user.alpha = 1.0f;
                userList.add(user);
            }
        } else {
            // With width 360 and height 640, tiles are 104 by 185, startX is 246 and startY is
            // 208. startY leaves room for two stacked tiles with a 2-pixel gap above a 60-pixel
            // bottom margin.
            int guestCellWidth = (int) (width * 0.29);
            int guestCellHeight = (int) (height * 0.29);

            int startX = width - guestCellWidth - 10;
            int startY = height - 60 - guestCellHeight * 2 - 2;

            int zOrder = 1;

            LiveTranscoding.TranscodingUser rootUser = new LiveTranscoding.TranscodingUser();
            rootUser.uid = broadcasterId;
            rootUser.alpha = 1.0f;
            rootUser.zOrder = 0;
            rootUser.audioChannel = 0;
            rootUser.x = 0;
            rootUser.y = 0;
            rootUser.width = width;
            rootUser.height = height;
            userList.add(rootUser);

            // Walks the list backwards, so the last user in the list takes the top tile. Each
            // later guest moves down by one tile height plus 2, giving y values of 208, 395 and so
            // on.
            for (int i = uInfoList.size() - 1; i >= 0; i--) {
                UserInfo uInfo = uInfoList.get(i);
                if (uInfo.uid == broadcasterId) continue;

                LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
                user.uid = uInfo.uid;
                user.x = startX;
                user.y = startY + (zOrder - 1) * (guestCellHeight + 2);
                user.width = guestCellWidth;
                user.height = guestCellHeight;
                user.zOrder = ++zOrder;
                user.audioChannel = 0;
                user.alpha = 1.0f;
                userList.add(user);
            }
        }

        return userList;
    }

    @Override
    public void pushAudioData(byte[] data) {
    }

    @Override
    public void pushTextureFrame(int width, int height, int textureId, EGLContext context, float[] transform, int rotation, long timeStamp) {
        AgoraVideoFrame f = new AgoraVideoFrame();
        f.format = 10;
        f.timeStamp = System.currentTimeMillis();
        f.stride = width;
        f.height = height;
        f.textureID = textureId;
        f.syncMode = true;
        f.eglContext14 = context;
        f.transform = transform;
        f.rotation = 0;

        if (rtcEngine != null) rtcEngine.pushExternalVideoFrame(f);
    }

    @Override
    public void sendLogEvent(String appId, int uid, String channel) {
        try {
            logInitEngine(channel, uid);
            setPublishState(1);

            rtcEngine = RtcEngine.create(context, appId, eventHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
            rtcEngine.enableVideo();

            rtcEngine.setExternalVideoSource(true, true, true);

            updateEncoderConfig();

            rtcEngine.muteLocalAudioStream(audioOnly);

            // Requests volume reports every 300 ms with a smoothing factor of 3, including local
            // voice detection.
            rtcEngine.enableAudioVolumeIndication(300, 3, true);
            rtcEngine.setAudioProfile(Constants.AUDIO_PROFILE_MUSIC_HIGH_QUALITY, Constants.AUDIO_SCENARIO_GAME_STREAMING);

            channelName = channel;

            mainHandler.post(() -> startRenderer(uid));
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }
    }

    @Nullable
    @Override
    protected StreamProfileModel getStreamProfile() {
        return StreamProfileConfigUtils.INSTANCE.getMediumStreamProfile();
    }
}
