/*
 * Holds the server's keep-alive reply for a live stream: its status, duration, points, poll and
 * vote data, sticker, game and incentive info, pull URLs and a Firebase event request. Fields
 * marked @SerializedName take their values from the named JSON keys; the rest are matched by field
 * name. Several fields have getters but no setters, so only deserialization or reflection fills
 * them. The two static status values are meant to be compared with getStatus().
 */
package com.ixberel.media17.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.modules.common.model.SeverInformToSendFirebaseEventModel;
import com.ixberel.media17.modules.decosticker.model.DecoStickerInfoModel;
import com.ixberel.media17.modules.incentive.IncentiveConfig;
import com.ixberel.media17.modules.live.component.gokart.model.GameInfoMessage;

public class KeepAliveModel {

    private DecoStickerInfoModel decoStickerInfo;

    private int duration;

    /**
     * Filled from the JSON key "gameInfoMsg", not from the field name.
     */
    @SerializedName("gameInfoMsg")
    private GameInfoMessage gameInfoMessage;

    /**
     * Starts as false, so a reply without this key leaves the prompt off.
     */
    private boolean viewPrompt = false;

    @SerializedName("globalMessageProvider")
    private int globalMessageProvider;

    /**
     * The key "incentiveInfo" holds a whole config object. It may be absent, which is why
     * getIncentiveFeatureEnabled checks for null.
     */
    @SerializedName("incentiveInfo")
    @Nullable
    private IncentiveConfig incentiveFeatureEnabled;

    @SerializedName("lastRejoinTimestamp")
    private long lastRejoinTimestamp;

    private int messageProvider;
    private int point;
    /**
     * Status value paired with STATUS_WAITING_FOR_STREAMER. It is static but not final, so an
     * assignment to it changes the value seen by every caller.
     */
    public static int STATUS_NORMAL = 2;
    private PollInfoModel poll;

    @SerializedName("pullURLsInfo")
    private PullUrlsInfo pullUrlsInfo;

    @SerializedName("sendToFirebase")
    private SeverInformToSendFirebaseEventModel sendToFirebase;

    @SerializedName("status")
    private int status;

    /**
     * Filled from the JSON key "streamID" and may be null when the reply has no stream id.
     */
    @SerializedName("streamID")
    @Nullable
    private String streamId;

    public static int STATUS_WAITING_FOR_STREAMER = 3;

    private int streamerType;

    private TriviaVoteInfo vote;

    public boolean isViewPrompt() {
        return viewPrompt;
    }

    public DecoStickerInfoModel getDecoStickerInfo() {
        return this.decoStickerInfo;
    }

    public int getDuration() {
        return this.duration;
    }

    public GameInfoMessage getGameInfoMessage() {
        return this.gameInfoMessage;
    }

    public int getGlobalMessageProvider() {
        return this.globalMessageProvider;
    }

    /**
     * Gives a default instead of failing when the incentive block is absent: a reply without
     * "incentiveInfo" yields false. Otherwise it returns whatever the config reports, which may
     * itself be null, as the annotation allows.
     */
    @Nullable
    public Boolean getIncentiveFeatureEnabled() {
        if (this.incentiveFeatureEnabled == null) {
            return Boolean.valueOf(false);
        }
        return this.incentiveFeatureEnabled.getFeatureEnabled();
    }

    public long getLastRejoinTimestamp() {
        return this.lastRejoinTimestamp;
    }

    public int getPoint() {
        return this.point;
    }

    public PollInfoModel getPoll() {
        return this.poll;
    }

    /**
     * Returns the messageProvider field, so the getter name differs from the JSON field name it
     * reads.
     */
    public int getProviderType() {
        return this.messageProvider;
    }

    public PullUrlsInfo getPullUrlsInfo() {
        return this.pullUrlsInfo;
    }

    public SeverInformToSendFirebaseEventModel getSendToFirebase() {
        return this.sendToFirebase;
    }

    public int getStatus() {
        return this.status;
    }

    @Nullable
    public String getStreamId() {
        return this.streamId;
    }

    public int getStreamerType() {

        return this.streamerType;
    }

    public TriviaVoteInfo getVote() {
        return this.vote;
    }

    public void setDecoStickerInfo(DecoStickerInfoModel decoStickerInfo) {
        this.decoStickerInfo = decoStickerInfo;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGameInfoMessage(GameInfoMessage gameInfoMessage) {
        this.gameInfoMessage = gameInfoMessage;
    }

    public void setLastRejoinTimestamp(long lastRejoinTimestamp) {
        this.lastRejoinTimestamp = lastRejoinTimestamp;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPoll(PollInfoModel poll) {
        this.poll = poll;
    }

    public void setSendToFirebase(SeverInformToSendFirebaseEventModel sendToFirebase) {
        this.sendToFirebase = sendToFirebase;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStreamerType(int streamerType) {
        this.streamerType = streamerType;
    }

    public void setViewPrompt(boolean viewPrompt) {
        this.viewPrompt = viewPrompt;
    }

    public void setVote(TriviaVoteInfo vote) {
        this.vote = vote;
    }
}
