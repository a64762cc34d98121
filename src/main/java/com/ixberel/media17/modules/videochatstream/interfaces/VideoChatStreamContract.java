/*
 * Groups the interfaces that connect a video chat stream's presenters to their screens and
 * listeners. A presenter reports surfaces, stats, publishing state and errors back through
 * VideoChatStreamView, whose default methods do nothing unless overridden. The presenter
 * interfaces build on VideoChatStreamBasePresenter. Viewers get channel, messaging and release
 * calls; streamers can also push texture frames and audio; group streamers add member updates and
 * role switching. VideoChatUserListener is a separate callback set for user departures, volume,
 * network quality and view assignment.
 */
package com.ixberel.media17.modules.videochatstream.interfaces;

import android.opengl.EGLContext;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.groupcall.model.GroupCallMember;
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel;
import com.ixberel.media17.modules.videochatstream.model.VideoChatAudioVolumeInfo;

import java.util.ArrayList;
import java.util.List;

public interface VideoChatStreamContract {


    /**
     * Implementers must provide onLocalVideoReady and onRemoteVideoReady; every other callback is optional.
     */
    interface VideoChatStreamView {

        void onLocalVideoReady(int uid, SurfaceView surfaceView);

        void onRemoteVideoReady(int uid, SurfaceView surfaceView);

        default void onUserUpdated(int uid) {

        }

        default void onAudioVolumeIndication(List<VideoChatAudioVolumeInfo> list, int i) {

        }

        default void onQualityChanged(int id, int upRate, int downRate) {

        }

        default void onStreamProfileChanged(@NonNull StreamProfileModel streamProfileModel) {
        }

        default void onLocalVideoStats(int width, int height) {

        }

        default void onRtmpPublishStopped(String err){

        }

        default void onAudioRecordRequired(){
        }

        default void onRtmpStreamingError(String channel, int uid){

        }

        default void onPublishStateChanged(boolean muted){

        }

        default void onPublishError(int errorCode, String errorCodeStr, String message){

        }

    }

    /**
     * Every presenter interface below extends this one, either directly or through
     * VideoChatStreamStreamerPresenter, so each can leave the channel, send messages, kick users
     * and release.
     */
    interface VideoChatStreamBasePresenter extends PresenterBase {

        void leaveChannel();
        void sendMessage(String message);
        void kickUser(int userId);
        ArrayList<Integer> getUserIds();
        void sendLogEvent(String eventName, int slotId, String content);
        void release();
    }

    /**
     * This extends the streamer presenter rather than the base, so a group streamer can also push
     * frames and audio. switchRole reports its outcome for the given uid as a boolean.
     */
    interface GroupStreamStreamerPresenter extends VideoChatStreamStreamerPresenter {
        void updateMembers(List<GroupCallMember> members);

        boolean switchRole(int uid);
    }

    interface GroupStreamViewerPresenter extends VideoChatStreamBasePresenter {
        void updateMembers(List<GroupCallMember> members);
    }

    /**
     * It declares nothing of its own, so a viewer presenter has exactly the base operations.
     */
    interface VideoChatStreamViewerPresenter extends VideoChatStreamBasePresenter {

    }

    interface VideoChatStreamStreamerPresenter extends  VideoChatStreamBasePresenter {
        /**
         * The texture id only refers to a texture inside the given EGLContext, so the two are
         * passed together. mat carries the texture's transform matrix, with rotation and timestamp
         * passed alongside it.
         */
        void pushTextureFrame(int textureId,
                              int width,
                              int height,
                              EGLContext eglContext,
                              float[] mat,
                              int rotation,
                              long timestamp);



        void pushAudioData(byte[] data);

        void enableAudio(boolean enable);

        void enableVideo(boolean enable);

        void setStreamingActive(boolean active);

        void setZoomLevel(int zoomLevel);

    }

    /**
     * Unlike VideoChatStreamView, implementers must supply onUserOffline, setLocalView and
     * setRemoteView. The volume, quality and profile callbacks default to no-ops.
     */
    interface VideoChatUserListener {

        void onUserOffline(int id);

        default void onAudioVolume(List<VideoChatAudioVolumeInfo> speakers, int totalVolume) {

        }

        default void onNetworkQuality(int id, int upRate, int downRate) {

        }

        default void onStreamProfileChanged(@NonNull StreamProfileModel streamProfileModel) {
        }

        void setLocalView(int uid, SurfaceView view);

        void setRemoteView(int uid, SurfaceView view);
    }





}
