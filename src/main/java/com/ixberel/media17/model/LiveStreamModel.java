/*
 * Describes one live stream with public fields and no methods: caption, timing, viewer and revenue
 * counts, stream URLs and CDNs, the streamer, campaign info, location, chat and replay settings,
 * and game data. Code reads and writes the fields directly, so nothing checks or guards the
 * values.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamModel {

    /**
     * The list fields start empty rather than null, unless a deserializer or caller replaces them
     * with null.
     */
    public ArrayList<CallinParicipantUserModel> callinParicipantUserModels = new ArrayList<>();
    public String caption;
    public String coverPhoto;
    public int beginTime;
    public int endTime;
    public String deviceInfo;
    public String displayName;

    public int duration;
    public LiveModel.Event event;
    public List<LiveModel.Event> eventList;
    public float giftRevenue;
    public boolean isLandscape;
    /**
     * A nullable Boolean kept next to the primitive isLandscape. The two are separate fields, and
     * setting one leaves the other unchanged.
     */
    public Boolean landscape;
    public int liveStreamID;
    public int liveViewerCount;
    public int numberOfChunks;
    public PollInfoModel pollInfoModel;
    public long receivedLikeCount;
    public String region;

    /**
     * Starts empty, and rtmpUrls below starts empty as well. Nothing in this class keeps the two
     * lists the same length.
     */
    public ArrayList<Integer> rtmpCDN = new ArrayList<>();
    public ArrayList<String> rtmpUrls = new ArrayList<>();
    public float revenue;
    public String streamType;
    public int viewerCount;
    public String userID;
    public UserModel user;

    /**
     * Settings and availability switches are stored as ints rather than booleans.
     */
    public int canSendGift;
    public int canSendGiftWithTextAndVoice;

    public String campaignEndTime;
    public String campaignIcon;
    public int campaignShowTimer;
    public String campaignTitle;
    public String campaignURL;
    public int campaignSize;
    public int pointPurchaseEvent;

    public String locationName;
    public float latitude;
    public float longitude;
    public int shareLocation;
    public int followerOnlyChat;
    public int chatAvailable;
    public int replayAvailable;
    public int replayCount;
    public int audioOnly;
    public String videoCodec;
    public int allowCallin;

    /**
     * The only int field given a starting value here, though that value equals Java's default.
     */
    public int birthdayState = 0;

    public int filterMode;

    /** The game running in the stream, or null. */
    public gameInfo gameInfo;

    /** The game types the stream offers. */
    public int[] gameAvailableType;
    public int specialTag;

    public long totalViewTime;
    public boolean streamMute;

}
