/*
 * Runs the guest side of a video chat stream: it creates an Agora engine in the broadcaster role
 * with a small fixed encoder size, then posts startRenderer to the main handler. startRenderer
 * joins the channel, shows the local camera in localView and sets up transcoding. Transcoding
 * contains only the host, drawn over the full canvas, and the remote users who join are unmuted so
 * they can be seen and heard.
 */
package com.ixberel.media17.modules.videochatstream;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel;
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;

public class VideoChatStreamViewerPresenterImpl extends VideoChatStreamBasePresenterImpl
        implements VideoChatStreamContract.VideoChatStreamViewerPresenter {
    public VideoChatStreamViewerPresenterImpl(Context context,
                                              VideoChatStreamContract.VideoChatStreamView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Binds the engine's local camera preview to the freshly created localView in hidden mode,
     * which crops to fill. A failure is logged and swallowed.
     */
    private void startRenderer(int uid) {
        try {
            localView = RtcEngine.CreateRendererView(context);

            joinChannel(channelName, uid);

            rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, uid));

            initTranscoding(180, 320, 400);
            updateTranscoding();
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }
    }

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
    protected ArrayList<LiveTranscoding.TranscodingUser> buildTranscodingUsers(int broadcasterId, int width, int height) {
        final ArrayList<LiveTranscoding.TranscodingUser> userList = new ArrayList<>();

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

        return userList;
    }

    @Override
    public void sendLogEvent(String appId, int uid, String channel) {
        try {
            logInitEngine(channel, uid);
            setPublishState(1);

            localUid = uid;

            rtcEngine = RtcEngine.create(context, appId, eventHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.enableVideo();
            rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);

            // Fixes encoding at 320×180 and 24 fps in portrait; a bitrate of 0 is the SDK's
            // standard-bitrate value.
            rtcEngine.setVideoEncoderConfiguration(
                    new VideoEncoderConfiguration(
                            VideoEncoderConfiguration.VD_320x180,
                            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                            0,
                            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

            mainHandler.post(() -> startRenderer(uid));

            channelName = channel;
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }
    }

    @Nullable
    @Override
    protected StreamProfileModel getStreamProfile() {
        return null;
    }
}
