/*
 * Base presenter for an Agora RtcEngine video chat. It tracks the users in the channel and keeps
 * the LiveTranscoding layout and encoder settings in step with them. It pushes the mixed stream to
 * a publish URL, retrying a limited number of times, and reports state, stats and volumes to the
 * view while uploading structured log records. Engine callbacks arrive in eventHandler, and
 * user-list changes are posted to the main looper and run under lock. rtcEngine is never created
 * here, and every engine call is skipped while it is null. The expected order is joinChannel, then
 * onJoinChannelSuccess adds the local user and publishes any stored URL; release leaves the
 * channel, and onLeaveChannel then destroys the engine on an IO coroutine.
 */
package com.ixberel.media17.modules.videochatstream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.api.ApiLogsData;
import com.ixberel.media17.modules.common.utils.DateUtils;
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel;
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract;
import com.ixberel.media17.modules.videochatstream.model.UserInfo;
import com.ixberel.media17.modules.videochatstream.model.VideoChatAudioVolumeInfo;
import com.ixberel.media17.utils.BatchUploadLogLogic;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class VideoChatStreamBasePresenterImpl implements VideoChatStreamContract.VideoChatStreamBasePresenter {

    protected Context context;
    @NonNull
    protected VideoChatStreamContract.VideoChatStreamView view;
    /**
     * Number of delayed retries onPublishFailed schedules before giving up; the failure after the
     * third retry sets state 6 and reports the error.
     */
    private final int maxRetryCount = 3;

    /**
     * Channel used in every log record and in publish error reports; it is read here but never
     * assigned.
     */
    protected String channelName;
    protected LiveTranscoding transcoding;

    /**
     * Latest URL passed to sendMessage. It is kept even before the channel is joined, so
     * addUserAfterJoin can publish it once the join succeeds, and it is set to null when leaving.
     */
    @Nullable
    protected String publishUrl;

    protected boolean audioOnly;

    protected RtcEngine rtcEngine;

    protected final int presetHeight360 = 360;
    protected final int presetWidth320 = 320;
    protected final int presetBitrate550 = 550;
    protected final int presetWidth360 = 360;
    protected final int presetWidth640 = 640;
    protected final int presetBitrate850 = 850;
    protected final int presetBitrate750 = 750;

    protected final int presetBitrate700 = 700;
    protected final int presetBitrate1200 = 1200;

    protected final int presetHeight424 = 424;
    protected final int presetHeight240 = 240;
    protected final int presetBitrate500 = 500;

    private final int presetBitrate1000 = 1000;

    /**
     * Monitor guarding rtcEngine, publishUrl, the retry fields and the user collections;
     * setPublishState locks the instance instead, a different monitor.
     */
    protected final Object lock = new Object();
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * userInfoMap and userIds change together on the main looper. userIds keeps join order and
     * includes the local user, so a count of 1 means only the local user is present.
     */
    protected Map<Integer, UserInfo> userInfoMap = new HashMap<>();
    protected ArrayList<Integer> userIds = new ArrayList<>();

    /**
     * Holds 0 until onJoinChannelSuccess supplies the uid the engine assigned.
     */
    protected int localUid = 0;
    protected boolean joinedChannel;
    /**
     * Plain int state sent to view.onUserUpdated; once it is 4 (set by leaveChannel2), user-count
     * changes no longer move it.
     */
    protected int publishState = 0;

    protected SurfaceView localView;

    /**
     * Last profile applied to the encoder; isProfileChanged compares incoming profiles against it.
     */
    private StreamProfileModel streamProfile = new StreamProfileModel();

    /**
     * retryCount and lastPublishUrl together decide whether a publish failure is a repeat of the
     * same URL; resetPublishRetry clears both.
     */
    private int retryCount = 0;
    private String lastPublishUrl = "";

    protected VideoChatStreamBasePresenterImpl(Context context, @NonNull VideoChatStreamContract.VideoChatStreamView view) {
        this(context, false, view);
    }

    protected VideoChatStreamBasePresenterImpl(Context context, boolean audioOnly,
                                               @NonNull VideoChatStreamContract.VideoChatStreamView view) {
        this.context = context;
        this.audioOnly = audioOnly;
        this.view = view;
    }

    @Override
    public void sendMessage(@NonNull String msg) {
        // Stores the URL and publishes it when possible. A different URL from the one that last
        // failed starts a fresh retry budget, while a retry of the same URL keeps the count.
        // Before the join only the URL is stored. The true argument asks the engine to publish
        // with transcoding, so the layout from updateTranscoding applies.
        synchronized (lock) {
            publishUrl = msg;
            if (TextUtils.isEmpty(lastPublishUrl) || !lastPublishUrl.equals(msg)) {
                resetPublishRetry();
            }
            if (rtcEngine != null && joinedChannel) {
                rtcEngine.addPublishStreamUrl(publishUrl, true);
            }
        }
    }

    @Override
    public void leaveChannel() {
        // Stops the RTMP push only: the engine stays in the channel and users stay listed, unlike
        // release.
        synchronized (lock) {
            resetPublishRetry();

            if (rtcEngine != null) {
                rtcEngine.removePublishStreamUrl(publishUrl);
            }
            publishUrl = null;
        }
    }

    @Override
    public void sendLogEvent(String eventId, int code, String msg) {

    }

    @Override
    public void kickUser(int uid) {
        // Removal is posted to the main looper like other user-list changes; an unknown uid is
        // ignored there.
        scheduleRemoveUser(uid);
    }

    /**
     * Every state change goes through here so the view always hears the new value.
     */
    protected synchronized void setPublishState(int state) {
        publishState = state;
        view.onUserUpdated(publishState);
    }

    private void retryPublish() {
        sendMessage(publishUrl);
    }

    public void onPublishFailed() {
        // Retry trace: failures one to three raise retryCount to 1, 2 and 3, each scheduling
        // sendMessage after 1000 ms; the fourth finds 3 not below 3, resets the counters and
        // reports state 6. Recording lastPublishUrl first makes the retried sendMessage see the
        // same URL, so the count survives.
        synchronized (lock) {
            lastPublishUrl = publishUrl;

            if (retryCount < maxRetryCount) {
                retryCount++;
                mainHandler.postDelayed(() -> retryPublish(), 1000L);
            } else {
                resetPublishRetry();
                setPublishState(6);
                view.onPublishError(6, publishUrl, channelName);
            }
        }
    }

    /**
     * Collects the values of the given map into a list.
     *
     * @param userInfoMap userInfoMap
     * @return userInfo list
     */
    protected ArrayList<UserInfo> toUserInfoList(@NonNull Map<Integer, UserInfo> userInfoMap) {
        // Order follows the HashMap iteration, not join order; use userIds for join order.
        ArrayList<UserInfo> userInfos = new ArrayList<>();
        for (Map.Entry<Integer, UserInfo> entry : userInfoMap.entrySet()) {
            userInfos.add(entry.getValue());
        }

        return userInfos;
    }

    @Override
    public ArrayList<Integer> getUserIds() {
        return userIds;
    }

    private void removeRemoteUser(int uid) {
        // The remote audio and video are muted before the user is dropped. The rest runs only for
        // a known uid, so a duplicate removal does nothing.
        synchronized (lock) {
            if (userInfoMap.containsKey(uid)) {
                if (rtcEngine != null) {
                    rtcEngine.muteRemoteVideoStream(uid, true);
                    rtcEngine.muteRemoteAudioStream(uid, true);
                }
                UserInfo removedUserInfo = userInfoMap.get(uid);

                // Integer.valueOf makes List.remove match by value; a bare int would be taken as
                // an index and could remove the wrong entry or throw.
                userInfoMap.remove(Integer.valueOf(uid));
                userIds.remove(Integer.valueOf(uid));

                // State and transcoding are recomputed after the collections shrink, so both see
                // the new count.
                updateStateByUserCount();

                updateTranscoding();
                if (removedUserInfo != null) {
                    view.onLocalVideoReady(removedUserInfo.uid, removedUserInfo.view);
                }
                updateEncoderConfig();
                logUserInfo(userIds);
            }
        }
    }

    @Override
    public void release() {
        // Full teardown: the engine leaves the channel, and onLeaveChannel in eventHandler then
        // destroys it.
        leaveChannel2();
    }

    private void removeAllRemoteUsers() {
        // Each removal is posted rather than done inline, so the loop only reads userIds; the
        // posted tasks change it later on the main looper, holding lock.
        for (final Integer uid : userIds) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (userInfoMap.containsKey(uid)) {
                            UserInfo removedUserInfo = userInfoMap.get(uid);

                            userInfoMap.remove(uid);
                            userIds.remove(uid);
                            if (removedUserInfo != null) {
                                view.onLocalVideoReady(removedUserInfo.uid, removedUserInfo.view);
                            }
                            logUserInfo(userIds);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each log helper below builds a map with the common fields plus an action name and its own
     * values, and passes it to uploadLog.
     */
    private void logDestroyEngine() {
        Map<String, Object> log = new HashMap<>();
        putCommonLogFields(log, channelName, localUid);
        log.put("action", "Destroy Engine");

        uploadLog(log);
    }

    protected void logInitEngine(String channel, int uid) {
        Map<String, Object> log = new HashMap<>();
        putCommonLogFields(log, channel, uid);
        log.put("action", "Init Engine");
        log.put("channel", channel);
        log.put("agoraUser", uid);

        uploadLog(log);
    }

    private void logAgoraError(int errorCode) {
        Map<String, Object> log = new HashMap<>();
        putCommonLogFields(log, channelName, localUid);
        log.put("action", "Agora Error");
        log.put("errorCode", errorCode);

        uploadLog(log);
    }

    private void logJoinChannel(String joinReslust) {
        Map<String, Object> log = new HashMap<>();
        putCommonLogFields(log, channelName, localUid);
        log.put("action", "Join Channel");
        log.put("joinResult", joinReslust);

        uploadLog(log);
    }

    private void logLocalVideoStats(int sentBitRate, int sentFrameRate) {
        Map<String, Object> log = new HashMap<>();
        putCommonLogFields(log, channelName, localUid);

        log.put("action", "Local Video Stats");
        log.put("sentBitRate", sentBitRate);
        log.put("sentFrameRate", sentFrameRate);

        uploadLog(log);
    }

    private void uploadLog(Map<String, Object> log) {
        // Failures while building or queuing the record are caught and logged, so logging never
        // throws into engine callbacks or presenter methods.
        try {
            ApiLogsData apiLogsData = new ApiLogsData(log, "video_chat_log", ApiLogsData.Category.LOG.toString());
            BatchUploadLogLogic.getInstance().logWithPriority(0, apiLogsData);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    private void logPublishingModule(String pushModule, String rtmpUrl, int error) {
        Map<String, Object> log = new HashMap<>();
        putCommonLogFields(log, channelName, localUid);

        log.put("action", "Publishing Module");
        log.put("pushModule", pushModule);
        log.put("rtmpUrl", rtmpUrl);
        log.put("error", error);

        uploadLog(log);
    }

    private void logVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
        Map<String, Object> log = new HashMap<>();
        putCommonLogFields(log, channelName, localUid);

        log.put("action", "Video Transport Stats");
        log.put("statsUser", uid);
        log.put("delay", delay);
        log.put("lost", lost);
        log.put("rxKBitRate", rxKBitRate);

        uploadLog(log);
    }

    private void logTranscodingUsers(ArrayList<LiveTranscoding.TranscodingUser> users) {
        Map<String, Object> log = new HashMap<>();
        putCommonLogFields(log, channelName, localUid);

        log.put("action", "Transcoding User");
        log.put("transcodingUsers", users);

        uploadLog(log);
    }

    private void logUserInfo(ArrayList<Integer> users) {
        Map<String, Object> log = new HashMap<>();
        putCommonLogFields(log, channelName, localUid);

        log.put("action", "User Info");
        log.put("agoraUsers", users);

        uploadLog(log);
    }

    private void logUserJoin(int joinedUid) {
        Map<String, Object> log = new HashMap<>();
        putCommonLogFields(log, channelName, localUid);

        log.put("action", "User Join");
        log.put("joinedAgoraUser", joinedUid);

        uploadLog(log);
    }

    private void logUserLeave(int leavedUid) {
        Map<String, Object> log = new HashMap<>();
        putCommonLogFields(log, channelName, localUid);

        log.put("action", "User Leave");
        log.put("leavedAgoraUser", leavedUid);

        uploadLog(log);
    }

    private void resetPublishRetry() {
        retryCount = 0;
        lastPublishUrl = "";
    }

    /**
     * The instance hash code tells records from different presenter instances apart when they
     * share a channel and uid.
     */
    private void putCommonLogFields(Map<String, Object> log, String channel, int agoraUser) {
        log.put("type", "video_chat_log");
        log.put("channel", channel);
        log.put("agoraUser", agoraUser);
        log.put("clientLogTime", DateUtils.getCurrentTimestamp());
        log.put("agoraInstance", this.hashCode());
    }

    private void updateStateByUserCount() {
        // The count includes the local user. Two or more users gives state 3, exactly one gives 2,
        // and zero leaves the state unchanged. The state is set only when it differs, so the view
        // is not notified twice.
        if (publishState != 4) {
            if (userIds.size() > 1) {
                if (publishState != 3) {
                    setPublishState(3);
                }
            } else if (userIds.size() == 1) {
                if (publishState != 2) {
                    setPublishState(2);
                }
            }
        }
    }

    private void leaveChannel2() {
        // The destroy record is logged first, while channelName and localUid still describe the
        // session. State 4 is then set, which stops user-count updates from overriding it.
        logDestroyEngine();
        setPublishState(4);

        synchronized (lock) {
            if (rtcEngine != null) {
                // publishUrl is cleared together with the leave, so a later addUserAfterJoin or
                // retry has no stored URL to republish.
                rtcEngine.removePublishStreamUrl(publishUrl);
                publishUrl = null;
                rtcEngine.leaveChannel();
                joinedChannel = false;
                removeAllRemoteUsers();
            }
        }
    }

    protected void initTranscoding(int width, int height, int bitrate) {
        // Only the first call takes effect; later calls with other sizes are ignored while
        // transcoding exists. Audio is fixed at 44100 Hz stereo and video at 24 fps.
        if (transcoding != null) {
            return;
        }
        transcoding = new LiveTranscoding();
        transcoding.width = width;
        transcoding.height = height;
        transcoding.videoBitrate = bitrate;
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
        transcoding.audioChannels = 2;
        transcoding.videoFramerate = 24;
    }

    protected void joinChannel(String channelName, int Uid) {
        synchronized (lock) {
            if (rtcEngine != null) {
                // A nonzero result sets state -1 at once. Success is reported later through
                // onJoinChannelSuccess, which sets joinedChannel.
                int joinChannelResult = rtcEngine.joinChannel(null, channelName, "", Uid);
                if (joinChannelResult != 0) {
                    setPublishState(-1);
                }
            }
        }
    }

    /**
     * Subclass hook run after a remote user's entry is created, before the remote video is bound
     * to its surface.
     */
    protected abstract void onRemoteUserAdded(int uid);

    /**
     * Subclass builds the layout for the mix canvas; updateTranscoding passes it the local uid and
     * the transcoding width and height.
     */
    protected abstract ArrayList<LiveTranscoding.TranscodingUser> buildTranscodingUsers(int localUid, int dimension_width, int dimension_height);

    /**
     * Returning null skips the encoder update.
     */
    @Nullable
    protected abstract StreamProfileModel getStreamProfile();

    protected void updateTranscoding() {
        synchronized (lock) {
            if (transcoding != null && rtcEngine != null) {
                // userCount is taken from the built list so it always matches the users handed to
                // the engine.
                ArrayList<LiveTranscoding.TranscodingUser> users = buildTranscodingUsers(localUid, transcoding.width, transcoding.height);
                transcoding.setUsers(users);
                transcoding.userCount = users.size();
                rtcEngine.setLiveTranscoding(transcoding);

                logTranscodingUsers(users);
            }
        }
    }

    protected void updateEncoderConfig() {
        StreamProfileModel profileModel = getStreamProfile();
        // The encoder is reconfigured only when the profile differs from the last one applied; the
        // view hears the change only then.
        if (profileModel != null && rtcEngine != null && isProfileChanged(profileModel)) {
            // The ladder picks the highest supported rate at or below the profile's rate, walking
            // down from FPS_30. For example, a profile rate of 20 is below 30 and 24 but not 15,
            // so it ends at FPS_15; 30 or more keeps FPS_30.
            VideoEncoderConfiguration.FRAME_RATE frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
            if (profileModel.getFrameRate() < VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30.getValue()) {
                frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
                if (profileModel.getFrameRate() < VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24.getValue()) {
                    frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
                    if (profileModel.getFrameRate() < VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15.getValue()) {
                        frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
                        if (profileModel.getFrameRate() < VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10.getValue()) {
                            frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
                            if (profileModel.getFrameRate() < VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7.getValue()) {
                                if (profileModel.getFrameRate() >= VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1.getValue()) {
                                    frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
                                } else {
                                    // Frame rates below 1 fall back to 24 fps.
                                    frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
                                }
                            }
                        }
                    }
                }
            }
            VideoEncoderConfiguration.VideoDimensions customDimensions = new VideoEncoderConfiguration.VideoDimensions(profileModel.getEncodeWidth(), profileModel.getEncodeHeight());
            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(customDimensions, frameRate, profileModel.getDefaultBitRate(), VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
            // The minimum bitrate is applied, but isProfileChanged does not compare it, so a
            // profile differing only there leaves the encoder untouched.
            configuration.minBitrate = profileModel.getMinBitRate();

            rtcEngine.setVideoEncoderConfiguration(configuration);
            streamProfile = profileModel;
            view.onStreamProfileChanged(streamProfile);
        }
    }

    private Boolean isProfileChanged(StreamProfileModel profileModel) {
        // Compares max people, default bit rate, encode width, encode height and frame rate; any
        // difference counts as a change.
        return profileModel.getMaxPeople() != streamProfile.getMaxPeople() ||
                profileModel.getDefaultBitRate() != streamProfile.getDefaultBitRate() ||
                profileModel.getEncodeWidth() != streamProfile.getEncodeWidth() ||
                profileModel.getEncodeHeight() != streamProfile.getEncodeHeight() ||
                profileModel.getFrameRate() != streamProfile.getFrameRate();
    }

    private void addRemoteUser(final int uid, SurfaceView view) {
        UserInfo userInfo = new UserInfo();
        userInfo.view = view;
        userInfo.uid = uid;

        // The map and list are updated first, so the state, layout and encoder steps below run
        // with the new count. This also adds the local user, with localView, from
        // addUserAfterJoin.
        userInfoMap.put(uid, userInfo);
        userIds.add(uid);
        updateStateByUserCount();
        updateTranscoding();

        this.view.onRemoteVideoReady(userInfo.uid, userInfo.view);
        updateEncoderConfig();
        logUserInfo(userIds);
    }

    private void scheduleRemoveUser(int uid) {
        // The removal is moved to the main looper so it is ordered with the posted additions.
        mainHandler.post(() -> removeRemoteUser(uid));
    }

    /**
     * Engine callbacks. Handlers that change the user list post to mainHandler; logging and view
     * notifications happen directly in the callback.
     */
    IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
        }

        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            logJoinChannel("success");

            // The local user is added only after the join succeeds, because that is when the
            // engine supplies the uid.
            mainHandler.post(() -> addUserAfterJoin(uid));
        }

        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            setPublishState(5);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            // The engine is destroyed on an IO coroutine, which takes lock and then sets rtcEngine
            // to null so later engine calls are skipped.
            CoroutineExecutor.runIO(() -> destroyEngine());
            view.onAudioRecordRequired();
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            logAgoraError(err);
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            super.onLocalVideoStats(stats);
            logLocalVideoStats(stats.sentBitrate, stats.sentFrameRate);
            view.onLocalVideoStats(stats.sentBitrate, stats.sentFrameRate);
        }

        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            super.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate);
            logVideoTransportStats(uid, delay, lost, rxKBitRate);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
        }


        @Override
        public void onMicrophoneEnabled(boolean enabled) {
            super.onMicrophoneEnabled(enabled);
            view.onPublishStateChanged(enabled);
        }

        @Override
        public void onStreamPublished(String url, int error) {
            super.onStreamPublished(url, error);
            logPublishingModule("agora", url, error);

            view.onRtmpStreamingError(url, error);
        }

        @Override
        public void onStreamUnpublished(String url) {
            super.onStreamUnpublished(url);
            logPublishingModule("17", "", 0);
            view.onRtmpPublishStopped(url);
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            synchronized (lock) {
                // Only routing value 1 makes the speakerphone the default route again; other
                // values are ignored.
                if (routing == 1) {
                    if (rtcEngine != null) {
                        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
                    }
                }
            }
        }

        @Override
        public void onTranscodingUpdated() {
            super.onTranscodingUpdated();
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            ArrayList<VideoChatAudioVolumeInfo> mediaIOAudioVolumeInfos = new ArrayList<>();
            // Each engine speaker entry is copied into the app's own volume type before it is
            // passed to the view.
            for (AudioVolumeInfo speaker : speakers) {
                mediaIOAudioVolumeInfos.add(new VideoChatAudioVolumeInfo(speaker.uid, speaker.volume, speaker.vad, speaker.channelId));
            }
            view.onAudioVolumeIndication(mediaIOAudioVolumeInfos, totalVolume);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            view.onQualityChanged(uid, txQuality, rxQuality);
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(url, state, errCode);
            // Only events for the current publishUrl count, so events for an old URL cannot reset
            // or use up the retry budget. State 2 with errCode 0 clears the retry counters, and
            // state 4 counts as a failed attempt.
            if (!TextUtils.isEmpty(publishUrl) && publishUrl.equals(url)) {
                if (state == 2) {
                    if (errCode == 0) {
                        synchronized (lock) {
                            resetPublishRetry();
                        }
                    }
                } else if (state == 4) {
                    onPublishFailed();
                }
            }
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            logUserJoin(uid);
            // Posted to the main looper so the renderer view is created there and the user list
            // changes in order with removals.
            mainHandler.post(() -> addRemoteUserView(uid));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            logUserLeave(uid);
            // Offline users are removed through the same posted path as kickUser.
            scheduleRemoveUser(uid);
        }

        private void addUserAfterJoin(int uid) {
            // Do not add this user until RTC join channel success.
            localUid = uid;
            joinedChannel = true;
            addRemoteUser(uid, localView);
            // Publishes a URL that sendMessage stored before the join succeeded.
            if (publishUrl != null) {
                sendMessage(publishUrl);
            }
        }

        private void addRemoteUserView(int uid) {
            synchronized (lock) {
                // A new renderer surface is created for each joining remote user. It is registered
                // and passed to the subclass hook before setupRemoteVideo binds that uid's stream
                // to it.
                SurfaceView remoteSurfaceView = RtcEngine.CreateRendererView(context);
                addRemoteUser(uid, remoteSurfaceView);
                onRemoteUserAdded(uid);
                if (rtcEngine != null) {
                    rtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, 1, uid));
                }
            }
        }

        private void destroyEngine() {
            synchronized (lock) {
                // Destroy and the null assignment happen under lock together, so no locked engine
                // call can run between them.
                RtcEngine.destroy();
                rtcEngine = null;
            }
        }
    };
}
