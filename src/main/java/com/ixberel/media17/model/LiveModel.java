/*
 * Holds the data for one live stream, filled by Gson from JSON (some keys renamed with
 * @SerializedName) and passed between Android components as a Parcelable. A model's identity is
 * its liveStreamID alone, which equals and hashCode use. The RTMP playback lists (URLs, high and
 * low quality URLs, CDN providers, weights, throttle flags) are built lazily from the RtmpUrlModel
 * entries in pullUrlsInfo and cached; setRtmpUrls replaces those entries and drops the caches so
 * they are rebuilt. writeToParcel and the Parcel constructor must stay in the same field order,
 * and some fields are never written, so a copy made from a Parcel holds their defaults. Nested
 * types carry event, reminder and purchase-sticker data, and several int fields store enum
 * ordinals.
 */
package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.data.BannerData;
import com.ixberel.media17.model.ecEvent.EcEventModel;
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionInfoModel;
import com.ixberel.media17.modules.decosticker.model.DecoStickerInfoModel;
import com.ixberel.media17.modules.gacha.api.StreamerBoxGachaModel;
import com.ixberel.media17.modules.gaming.model.GamingInfo;
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo;
import com.ixberel.media17.modules.hashtag.model.HashtagModel;
import com.ixberel.media17.modules.hotlivev2.model.SectionModel;
import com.ixberel.media17.modules.leaderboard.model.NowSuperStarInfoModel;
import com.ixberel.media17.modules.leaderboard.model.SuperStarInfoModel;
import com.ixberel.media17.modules.live.component.gokart.model.GameInfoMessage;
import com.ixberel.media17.modules.pk.model.PKModel;
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel;
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel;
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel;
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel;
import com.ixberel.media17.modules.unlockroom.model.PremiumContentModel;
import com.ixberel.media17.modules.videochat.model.VideoChatInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class LiveModel implements Parcelable {
    public String entryIconURL;
    private String userID;
    private UserModel userInfo;
    /** The shop event the stream belongs to, if any (its notice image replaces the avatar in its window). */
    private EcEventModel ecEvent;
    private String coverPhoto;
    /**
     * The only identity key. equals, hashCode and the banner sourceID built in toPinToTopBanner
     * all come from it, and it stays 0 until the source or setLiveStreamID gives a value.
     */
    private int liveStreamID;
    private String streamID;
    private String caption;
    /**
     * Holds a StreamerType ordinal. isNormalStreamerMode compares it with PROGRAM (1) and REPLAY
     * (2), so reordering that enum changes what the stored ints mean.
     */
    private int streamerType;
    private int beginTime;
    private int endTime;
    private int duration;
    private int viewerCount;
    private String vipFrameURL;
    private String vipFrameID;
    private int liveViewerCount;
    private long achievementValue;
    private long receivedLikeCount;
    private long totalViewTime;
    private float revenue;
    /**
     * The "rtmp" default lasts only until the JSON or setStreamType replaces it. The Parcel
     * constructor overwrites it with whatever string was written, null included.
     */
    private String streamType = "rtmp";
    /**
     * Boxed, so it can be null as well as true or false. The parcel keeps all three states by
     * writing a byte of 0, 1 or 2.
     */
    private Boolean landscape = false;
    private String hashtag = "";
    private int filterMode = 0;
    private String restreamerOpenID;
    private int canSendGift;
    private float giftRevenue;
    private int gridStyle; // GridStyle.ordinal()
    private int canSendGiftWithTextAndVoice;

    public static final int LINKTYPE_IN_APP = 0;
    public static final int LINKTYPE_BROWSER = 1;
    private int specialTag = 0;
    private String defaultGiftTab = "";
    private String region = "";
    private boolean hotOptTop4 = false;

    /**
     * The JSON key is spelled "pullURLsInfo", with URL in capitals. Its RtmpUrlModel list is the
     * source the rtmp* caches below are built from. setPullUrlsInfo only assigns the field and
     * does not reset those caches.
     */
    @SerializedName("pullURLsInfo")
    private PullUrlsInfo pullUrlsInfo;
    /**
     * This cache and the five below it are null until first use. The URL, quality, CDN, weight and
     * throttle lists are built in the order of the RtmpUrlModel list, so index i in each one
     * describes the same model, as long as none was extended by addRtmpUrl or addRtmpCdn.
     */
    private ArrayList<String> rtmpUrlStrs;
    private ArrayList<String> rtmpHighQualityUrlsStrs;
    private ArrayList<String> rtmpLowQualityUrlsStrs;
    private ArrayList<Integer> rtmpCDNs;
    private ArrayList<Integer> rtmpWeights;
    private ArrayList<Boolean> rtmpThrottled;
    /**
     * A set of ints kept apart from the derived caches. setRtmpUrls does not clear it, and it
     * travels through a Parcel as an int array.
     */
    private HashSet<Integer> rtmpRetried;
    private boolean mute;
    private Reminder nextReminder;
    private String displayName;
    /**
     * getEntryTitleType indexes values() by the stored int, so these constants must keep their
     * positions: UNKNOWN 0, OPENID 1, CAPTION 2.
     */
    public enum LiveEntryABTestType{

        UNKNOWN,
        OPENID,
        CAPTION
    }

    private String campaignIcon;
    private String campaignEndTime;
    private int campaignShowTimer = 0;
    private String campaignTitle;
    private String campaignURL;
    private int campaignSize;
    private int pointPurchaseEvent;
    private String locationName;
    private double latitude;
    private double longitude;
    private long shareLocation;
    private int followerOnlyChat;
    private int chatAvailable;
    private int replayAvailable;
    private int replayCount;
    private int audioOnly;
    private int numberOfChunks;
    private String videoCodec;
    private int allowCallin;
    /**
     * Starts as an empty list and is never parcelled. A model made from a Parcel therefore gets a
     * fresh empty list through this initializer, not the participants of the original.
     */
    private ArrayList<CallinParicipantUserModel> callinParicipantUserModels = new ArrayList<>();
    private LabelInfoModel labelInfo;
    private boolean isPredicted;
    private int birthdayState = 0;
    private int dayBeforeBirthday = -2;
    private PollInfoModel pollInfo;
    private TriviaLiveModel triviaGame;
    /**
     * Read and written through getDeviceInfo and setDeviceInfo. It keeps "unknown" unless the
     * JSON, the setter or a Parcel supplies another value.
     */
    private String device = "unknown";
    private int mediaMessageReadState = 0;
    private PrivateMessageViewerInfoModel pmInfo;
    private RedEnvelopeInfoModel redEnvelopeEventInfo;
    private boolean redEnvelopeAvailable;
    private StreamerEventModel customEvent;
    private StreamerEventModel leagueCustomEvent;
    /**
     * The JSON key is "boxGachaInfo". Unlike most nested models here, it is parcelled with
     * writeValue and readValue rather than writeParcelable.
     */
    @SerializedName("boxGachaInfo")
    @Nullable
    private StreamerBoxGachaModel boxGachaEvent;
    private Event event;
    private List<Event> eventList;
    /**
     * Parcelled as an int array, with null written as an empty array. After a round trip this is
     * therefore an empty list, never null.
     */
    private List<Integer> liveInfos;
    private String topic;
    private String subtabDisplayName;
    private GamingInfo gamingInfo;
    private NowSuperStarInfoModel nowSuperStarInfo;
    private SuperStarInfoModel superStarInfo;
    private String pkID;
    private PKModel pkInfo;
    private String thumbnail;
    private CelebrateCollectionInfoModel celebrateCollectionInfo;
    private int maxLiveViewerCount;
    private boolean superstarAvailable;
    private boolean pkstarAvailable;
    private DecoStickerInfoModel decoStickerInfo;
    private GroupCallInfo groupCallInfo;
    private ArrayList<HashtagModel> hashtags;
    private boolean showHashtagInLiveAlready = false;
    private ArrayList<PurchaseEventStickerList> purchaseEventStickerList;
    private ArrayList<String> subtabs;
    private SectionModel sectionModel;
    @SerializedName("redEnvelopeData")
    private String redEnvelopeData;
    @StreamStatus
    private int status;
    private boolean landscapeBarrage;
    private PremiumContentModel premiumContent;
    /**
     * Read through getIsRetrieveVideoUrls and written through setIsNeedRetrieveVideoUrls; neither
     * name matches the field exactly. It is parcelled as a single byte.
     */
    private boolean isNeedRetrieveVideoUrls = false;
    private VideoChatInfo videoChatInfo;
    private AssistantInfoModel assistantInfo;
    private LandscapeBarrageInfoModel landscapeBarrageInfo;
    private CommentInfoModel commentInfo;
    private UserModel referrer;
    /**
     * A raw position in LiveEntryABTestType. The default 0 reads back as UNKNOWN.
     */
    private int entryTitleType = 0;

    /**
     * These seven counters have no derived logic. They are written at the end of the parcel in the
     * order declared here, and the Parcel constructor reads them back in the same order.
     */
    private int accumulationEnergy = 0;
    private int commentCount = 0;
    private int shareCount = 0;
    private int newFollowerCount = 0;
    private int lastNewFollowerCount = 0;
    private int lastDuration = 0;
    private int lastAccumulationEnergy = 0;

    @Nullable
    private StreamerGrowthStats streamerGrowthStats;

    /**
     * Never written to a Parcel, so a copy made from one reads 0.
     */
    private int shoppingCartCount;
    /**
     * The buyer marketplace, seller marketplace and cart URL getters all read from this. Each
     * returns null while it is null.
     */
    private LiveShopSettingModel shopSetting;
    /**
     * The JSON key is "gameInfoMsg". Like isCustomizedCaption and warnReason below, it is not
     * parcelled, so a copy made from a Parcel has null or false here.
     */
    @SerializedName("gameInfoMsg")
    private GameInfoMessage gameInfoMessage;

    @SerializedName("isCustomizedCaption")
    private boolean isCustomizedCaption;
    private ArrayList<String> warnReason;

    /**
     * A marker only: it declares no retention or target and enforces no range. It documents that
     * an int field or return holds one of the STREAM_STATUS_* constants below.
     */
    public @interface StreamStatus {}
    public static final int STREAM_STATUS_CLOSED = 0;
    public static final int STREAM_STATUS_CREATED = 1;
    public static final int STREAM_STATUS_PUBLISHED = 2;

    // Defaults come from the field initializers.
    public LiveModel() {
    }

    /**
     * Appends straight to the CDN cache, creating it if needed. Once that cache is non-null,
     * getRtmpCDN returns it as is and no longer derives from pullUrlsInfo. The appended entries
     * last until setRtmpUrls sets the cache back to null.
     */
    public void addRtmpCdn(int cdn) {
        if (rtmpCDNs == null) {
            rtmpCDNs = new ArrayList<>();
        }
        rtmpCDNs.add(cdn);
    }

    /**
     * Same pattern for the URL cache. An entry added here before the first getRtmpUrls call stops
     * that getter from copying the URLs in pullUrlsInfo, because the cache is no longer null.
     */
    public void addRtmpUrl(String url) {
        if (rtmpUrlStrs == null) {
            rtmpUrlStrs = new ArrayList<>();
        }
        rtmpUrlStrs.add(url);
    }

    /**
     * Compares liveStreamID only, so two snapshots of one stream with different viewer counts or
     * captions are equal. A null or non-LiveModel argument gives false, and any exception is
     * logged and also gives false.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (obj instanceof LiveModel)
                return ((LiveModel) obj).getLiveStreamID() == liveStreamID;
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return liveStreamID;
    }

    public int getAccumulationEnergy() {
        return accumulationEnergy;
    }

    public long getAchievementValue() {
        return achievementValue;
    }

    public AssistantInfoModel getAssistantInfo() {
        return assistantInfo;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public int getBirthdayState() {
        return birthdayState;
    }

    @Nullable
    public StreamerBoxGachaModel getBoxGachaEvent() {
        return boxGachaEvent;
    }

    public String getCampaignEndTime() {
        return campaignEndTime;
    }

    public String getCampaignIcon() {
        return campaignIcon;
    }

    public int getCampaignShowTimer() {
        return campaignShowTimer;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public String getCampaignURL() {
        return campaignURL;
    }

    public int getCampaignSize() {
        return campaignSize;
    }

    public int getPointPurchaseEvent() {
        return pointPurchaseEvent;
    }

    public String getLocationName() {
        return locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getShareLocation() {
        return shareLocation;
    }

    public int getFollowerOnlyChat() {
        return followerOnlyChat;
    }

    public int getChatAvailable() {
        return chatAvailable;
    }

    public int getReplayAvailable() {
        return replayAvailable;
    }

    public int getReplayCount() {
        return replayCount;
    }

    public int getAudioOnly() {
        return audioOnly;
    }

    public int getNumberOfChunks() {
        return numberOfChunks;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public int getAllowCallin() {
        return allowCallin;
    }

    public ArrayList<CallinParicipantUserModel> getCallinParicipantUserModels() {
        return callinParicipantUserModels;
    }

    public int getCanSendGift() {
        return canSendGift;
    }

    public int getCanSendGiftWithTextAndVoice() {
        return canSendGiftWithTextAndVoice;
    }

    public String getCaption() {
        return caption;
    }

    @Nullable
    public CelebrateCollectionInfoModel getCelebrateCollectionInfo() {
        return celebrateCollectionInfo;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public CommentInfoModel getCommentInfo() {
        return commentInfo;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public StreamerEventModel getCustomEvent() {
        return customEvent;
    }

    public int getDayBeforeBirthday() {
        return dayBeforeBirthday;
    }

    public DecoStickerInfoModel getDecoStickerInfo() {
        return decoStickerInfo;
    }

    public String getDefaultGiftTab() {
        return defaultGiftTab;
    }

    /**
     * Returns the field named device, which is "unknown" by default.
     */
    public String getDeviceInfo() {
        return device;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getDuration() {
        return duration;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getEntryIconURL() {
        return entryIconURL;
    }

    /**
     * Maps the stored int by enum position: 0 is UNKNOWN, 1 is OPENID and 2 is CAPTION. Any value
     * outside 0..2, negatives included, gives UNKNOWN.
     */
    public LiveEntryABTestType getEntryTitleType(){ LiveEntryABTestType[] types = LiveEntryABTestType.values(); return entryTitleType >= 0 && entryTitleType < types.length ? types[entryTitleType] : LiveEntryABTestType.UNKNOWN;}

    public Event getEvent() {
        return event;
    }

    public List<Event> getEventList() {
        return eventList;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public GameInfoMessage getGameInfoMessage(){
        return gameInfoMessage;
    }

    @Nullable
    public GamingInfo getGamingInfo() {
        return gamingInfo;
    }

    public float getGiftRevenue() {
        return giftRevenue;
    }

    /**
     * Matches the stored ordinal: 1 gives Two_x_Two and 2 gives Two_x_One. 0 and any other value,
     * such as 7 or -1, fall back to One_x_One.
     */
    public GridStyle getGridStyle() {
        if (gridStyle == GridStyle.Two_x_Two.ordinal()) {
            return GridStyle.Two_x_Two;
        } else if (gridStyle == GridStyle.Two_x_One.ordinal()) {
            return GridStyle.Two_x_One;
        }
        return GridStyle.One_x_One;
    }

    public String getGroupCallId() {
        // Returns "" rather than null when there is no group call. Otherwise it passes on whatever
        // GroupCallInfo.getId returns.
        return groupCallInfo != null ? groupCallInfo.getId() : "";
    }

    public GroupCallInfo getGroupCallInfo() {
        return groupCallInfo;
    }

    public String getHashtag() {
        return hashtag;
    }

    @NonNull
    public List<String> getHashtagTextList() {

        if(hashtags == null || hashtags.size() == 0) {

            return Collections.emptyList();

        } else {

            final List<String> hashTagTextList = new ArrayList<>();

            for(HashtagModel hashtag : hashtags) {

                hashTagTextList.add(hashtag.getText());

            }

            return hashTagTextList;

        }
    }

    @Nullable
    public ArrayList<HashtagModel> getHashtags() {
        return hashtags;
    }

    /**
     * Returns isNeedRetrieveVideoUrls, which starts false and changes only through
     * setIsNeedRetrieveVideoUrls, the JSON or a Parcel.
     */
    public boolean getIsRetrieveVideoUrls(){return isNeedRetrieveVideoUrls;}

    public LabelInfoModel getLabelInfo() {
        return labelInfo;
    }

    public Boolean getLandscape() {
        return landscape;
    }

    public LandscapeBarrageInfoModel getLandscapeBarrageInfo() {
        return landscapeBarrageInfo;
    }

    public int getLastAccumulationEnergy() {
        return lastAccumulationEnergy;
    }

    public int getLastDuration() {
        return lastDuration;
    }

    public int getLastNewFollowerCount() {
        return lastNewFollowerCount;
    }

    public StreamerEventModel getLeagueCustomEvent() {
        return leagueCustomEvent;
    }

    public List<Integer> getLiveInfos() {
        return liveInfos;
    }

    public int getLiveStreamID() {
        return liveStreamID;
    }

    public int getLiveViewerCount() {
        return liveViewerCount;
    }

    @Nullable
    public String getMarketplaceUrlForBuyer() {
        // Null when no shop setting has arrived. Otherwise it returns what LiveShopSettingModel
        // holds; the seller and cart getters follow the same rule.
        return shopSetting != null ? shopSetting.getMarketplaceForBuyer() : null;
    }

    @Nullable
    public String getMarketplaceUrlForSeller() {
        return shopSetting != null ? shopSetting.getMarketplaceForSeller() : null;
    }

    public int getMaxLiveViewerCount() {
        return maxLiveViewerCount;
    }

    public int getMediaMessageReadState() {
        return mediaMessageReadState;
    }

    public int getNewFollowerCount() {
        return newFollowerCount;
    }

    public Reminder getNextReminder() {
        return nextReminder;
    }

    @Nullable
    public NowSuperStarInfoModel getNowSuperStarInfo() {
        return nowSuperStarInfo;
    }

    public String getPkID() {
        return pkID;
    }

    public PKModel getPkInfo() {
        return pkInfo;
    }

    public PrivateMessageViewerInfoModel getPmInfo() {
        return pmInfo;
    }

    public PollInfoModel getPollInfoModel() {
        return pollInfo;
    }

    public PremiumContentModel getPremiumContent() {
        return premiumContent;
    }

    public PullUrlsInfo getPullUrlsInfo() {
        return pullUrlsInfo;
    }

    public ArrayList<PurchaseEventStickerList> getPurchaseEventStickerList() {
        return purchaseEventStickerList;
    }

    public long getReceivedLikeCount() {
        return receivedLikeCount;
    }

    public boolean getRedEnvelopeAvailable() {
        return redEnvelopeAvailable;
    }

    public String getRedEnvelopeData() {
        return redEnvelopeData;
    }

    public RedEnvelopeInfoModel getRedEnvelopeEventInfo() {
        return redEnvelopeEventInfo;
    }

    public UserModel getReferrer() {
        return referrer;
    }

    public String getRegion() {
        return region;
    }

    public String getRestreamerOpenID() {
        return restreamerOpenID;
    }

    public float getRevenue() {
        return revenue;
    }

    /**
     * With no cache yet, this creates an empty list first. If pullUrlsInfo or its RTMP list is
     * missing, it returns that empty list, which stays cached, so later data in pullUrlsInfo is
     * not seen until setRtmpUrls clears the cache. Otherwise it copies each model's provider in
     * order, for example providers 3 and 5 give [3, 5].
     */
    public ArrayList<Integer> getRtmpCDN() {
        if (rtmpCDNs == null) {
            rtmpCDNs = new ArrayList<>();
            if (pullUrlsInfo == null || pullUrlsInfo.getRtmpUrls() == null)
                return rtmpCDNs;
            for (RtmpUrlModel model : pullUrlsInfo.getRtmpUrls())
                rtmpCDNs.add(model.provider);
        }
        return rtmpCDNs;
    }

    /**
     * Same lazy build as getRtmpCDN, taking each model's urlHighQuality. A model without one adds
     * whatever that field holds, so the list length still matches the model count.
     */
    public ArrayList<String> getRtmpHighQualityUrls() {
        if (rtmpHighQualityUrlsStrs == null) {
            rtmpHighQualityUrlsStrs = new ArrayList<>();
            if (pullUrlsInfo == null || pullUrlsInfo.getRtmpUrls() == null)
                return rtmpHighQualityUrlsStrs;
            for (RtmpUrlModel model : pullUrlsInfo.getRtmpUrls())
                rtmpHighQualityUrlsStrs.add(model.urlHighQuality);
        }
        return rtmpHighQualityUrlsStrs;
    }

    /**
     * Same lazy build, taking each model's urlLowQuality. Index i matches index i of the other
     * caches built from the same model list.
     */
    public ArrayList<String> getRtmpLowQualityUrls() {
        if (rtmpLowQualityUrlsStrs == null) {
            rtmpLowQualityUrlsStrs = new ArrayList<>();
            if (pullUrlsInfo == null || pullUrlsInfo.getRtmpUrls() == null)
                return rtmpLowQualityUrlsStrs;
            for (RtmpUrlModel model : pullUrlsInfo.getRtmpUrls())
                rtmpLowQualityUrlsStrs.add(model.urlLowQuality);
        }
        return rtmpLowQualityUrlsStrs;
    }

    /**
     * Creates an empty set on first use and returns the live set, not a copy, so callers change
     * the model's state directly. writeToParcel also calls this, so the set always exists after
     * parcelling.
     */
    public HashSet<Integer> getRtmpRetried() {
        if (rtmpRetried == null) {
            rtmpRetried = new HashSet<>();
        }
        return rtmpRetried;
    }

    /**
     * Same lazy build, taking isThrottle() for each model. For example, two models with throttle
     * true and false give [true, false].
     */
    public ArrayList<Boolean> getRtmpThrottled() {
        if (rtmpThrottled == null) {
            rtmpThrottled = new ArrayList<>();
            if (pullUrlsInfo == null || pullUrlsInfo.getRtmpUrls() == null)
                return rtmpThrottled;
            for (RtmpUrlModel model : pullUrlsInfo.getRtmpUrls())
                rtmpThrottled.add(model.isThrottle());
        }
        return rtmpThrottled;
    }

    /**
     * Same lazy build, taking each model's url. If addRtmpUrl created the cache first, this
     * returns those added strings instead.
     */
    public ArrayList<String> getRtmpUrls() {
        if (rtmpUrlStrs == null) {
            rtmpUrlStrs = new ArrayList<>();
            if (pullUrlsInfo == null || pullUrlsInfo.getRtmpUrls() == null)
                return rtmpUrlStrs;
            for (RtmpUrlModel model : pullUrlsInfo.getRtmpUrls())
                rtmpUrlStrs.add(model.url);
        }
        return rtmpUrlStrs;
    }

    /**
     * Same lazy build, taking getWeight() for each model. Like the CDN, throttle and retried data,
     * weights are not written to a Parcel, so a copy made from one rebuilds them here.
     */
    public ArrayList<Integer> getRtmpWeights() {
        if (rtmpWeights == null) {
            rtmpWeights = new ArrayList<>();
            if (pullUrlsInfo == null || pullUrlsInfo.getRtmpUrls() == null)
                return rtmpWeights;
            for (RtmpUrlModel model : pullUrlsInfo.getRtmpUrls())
                rtmpWeights.add(model.getWeight());
        }
        return rtmpWeights;
    }

    public SectionModel getSectionModel() {
        return sectionModel;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getShoppingCartCount() {
        return shoppingCartCount;
    }

    @Nullable
    public String getShoppingCartUrl() {
        return shopSetting != null ? shopSetting.getGoToCartUrl() : null;
    }

    public int getSpecialTag() {
        return specialTag;
    }

    @StreamStatus
    public int getStatus() {
        return status;
    }

    public String getStreamID() {
        return streamID;
    }

    public boolean getStreamMute() {
        return mute;
    }

    public String getStreamType() {
        return streamType;
    }

    /**
     * Reads the same customEvent field as getCustomEvent. setStreamerEventModel is the only setter
     * for it.
     */
    public StreamerEventModel getStreamerEventModel() {
        return customEvent;
    }

    public StreamerGrowthStats getStreamerGrowthStats() {
        return streamerGrowthStats;
    }

    public int getStreamerType() {
        return streamerType;
    }

    public String getSubtabDisplayName() {
        return subtabDisplayName;
    }

    public ArrayList<String> getSubtabs() {
        return subtabs;
    }

    @Nullable
    public SuperStarInfoModel getSuperStarInfo() {
        return superStarInfo;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTopic() {
        return topic;
    }

    public long getTotalViewTime() {
        return totalViewTime;
    }

    public TriviaLiveModel getTriviaGame() {
        return triviaGame;
    }

    public String getUserID() {
        return userID;
    }

    public EcEventModel getEcEvent() {
        return ecEvent;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public VideoChatInfo getVideoChatInfo() {
        return videoChatInfo;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    public String getVipFrameID() {
        return vipFrameID;
    }

    public String getVipFrameUrl() {
        return vipFrameURL;
    }

    public ArrayList<String> getWarnReason() {
        return warnReason;
    }

    public boolean isCustomizedCaption() {
        return isCustomizedCaption;
    }

    public boolean isHotOptTop4() {
        return hotOptTop4;
    }

    public boolean isLandscapeBarrage() {
        return landscapeBarrage;
    }

    /**
     * False only when streamerType is PROGRAM (1) or REPLAY (2). NORMAL (0), CONCERT (3) and any
     * int outside the enum, such as -1 or 9, count as normal.
     */
    public boolean isNormalStreamerMode() {
        return streamerType != StreamerType.PROGRAM.ordinal()
                && streamerType != StreamerType.REPLAY.ordinal();
    }

    public boolean isPkstarAvailable() {
        return pkstarAvailable;
    }

    public boolean isPredicted() {
        return isPredicted;
    }

    /**
     * && binds before ||, so this means: no premium content, or a premium type that is neither 1
     * nor 2. Types 0 and 3 count as public; 1 and 2 do not.
     */
    public boolean isPublicStreamer() {
        return premiumContent == null
                || premiumContent.getPremiumType() != 1
                && premiumContent.getPremiumType() != 2;
    }

    /**
     * Tests in order and stops at the first true: no premium content, premium type 0, no payment
     * info, or payment info marked paid. So a type 2 room with no payment info counts as unlocked,
     * while one with unpaid payment info does not.
     */
    public boolean isRoomUnlocked() {
        return premiumContent == null
                || premiumContent.getPremiumType() == 0
                || premiumContent.getPaymentInfo() == null
                || premiumContent.getPaymentInfo().isPaid();
    }

    public boolean isShowHashtagInLiveAlready() {
        return showHashtagInLiveAlready;
    }

    public boolean isSuperstarAvailable() {
        return superstarAvailable;
    }

    public void setAchievementValue(long achievementValue) {
        this.achievementValue = achievementValue;
    }

    public void setAssistantInfo(AssistantInfoModel assistantInfo) {
        this.assistantInfo = assistantInfo;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setBirthdayState(int birthdayState) {
        this.birthdayState = birthdayState;
    }

    public void setCampaignEndTime(String campaignEndTime) {
        this.campaignEndTime = campaignEndTime;
    }

    public void setCampaignIcon(String campaignIcon) {
        this.campaignIcon = campaignIcon;
    }

    public void setCampaignShowTimer(int campaignShowTimer) {
        this.campaignShowTimer = campaignShowTimer;
    }

    public void setCanSendGift(int canSendGift) {
        this.canSendGift = canSendGift;
    }

    public void setCanSendGiftWithTextAndVoice(int canSendGiftWithTextAndVoice) {
        this.canSendGiftWithTextAndVoice = canSendGiftWithTextAndVoice;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCommentInfo(CommentInfoModel commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setDayBeforeBirthday(int dayBeforeBirthday) {
        this.dayBeforeBirthday = dayBeforeBirthday;
    }

    public void setDecoStickerInfo(DecoStickerInfoModel decoStickerInfo) {
        this.decoStickerInfo = decoStickerInfo;
    }

    public void setDeviceInfo(String device) {
        this.device = device;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setEntryIconURL(String entryIconURL) {
        this.entryIconURL = entryIconURL;
    }

    public void setEntryTitleType(int entryTitleType) {
        this.entryTitleType = entryTitleType;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setEventList(List<Event> eventList) {
        this.eventList = eventList;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void setGameInfoMessage(GameInfoMessage Message){
        gameInfoMessage = Message;
    }

    public void setGiftRevenue(float giftRevenue) {
        this.giftRevenue = giftRevenue;
    }

    /**
     * A null argument leaves the stored ordinal unchanged instead of clearing it.
     */
    public void setGridStyle(GridStyle gridStyle) {
        if (gridStyle != null) this.gridStyle = gridStyle.ordinal();
    }

    public void setGroupCallInfo(GroupCallInfo groupCallInfo) {
        this.groupCallInfo = groupCallInfo;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public void setHashtags(ArrayList<HashtagModel> hashtags) {
        this.hashtags = hashtags;
    }

    public void setHotOptTop4(boolean hotOptTop4) {
        this.hotOptTop4 = hotOptTop4;
    }

    public void setIsNeedRetrieveVideoUrls(boolean isNeedRetrieveVideoUrls){
        this.isNeedRetrieveVideoUrls = isNeedRetrieveVideoUrls;
    }

    public void setLabelInfo(LabelInfoModel labelInfo) {
        this.labelInfo = labelInfo;
    }

    public void setLandscape(Boolean landscape) {
        this.landscape = landscape;
    }

    public void setLandscapeBarrage(boolean landscapeBarrage) {
        this.landscapeBarrage = landscapeBarrage;
    }

    public void setLandscapeBarrageInfo(LandscapeBarrageInfoModel landscapeBarrageInfo) {
        this.landscapeBarrageInfo = landscapeBarrageInfo;
    }

    public void setLiveStreamID(int liveStreamID) {
        this.liveStreamID = liveStreamID;
    }

    public void setLiveViewerCount(int liveViewerCount) {
        this.liveViewerCount = liveViewerCount;
    }

    public void setMediaMessageReadState(int mediaMessageReadState) {
        this.mediaMessageReadState = mediaMessageReadState;
    }

    public void setNextReminder(Reminder nextReminder) {
        this.nextReminder = nextReminder;
    }

    public void setPkInfo(PKModel pkInfo) {
        this.pkInfo = pkInfo;
    }

    public void setPkstarAvailable(boolean pkstarAvailable) {
        this.pkstarAvailable = pkstarAvailable;
    }

    public void setPollInfoModel(PollInfoModel pollInfo) {
        this.pollInfo = pollInfo;
    }

    public void setPullUrlsInfo(PullUrlsInfo pullUrlsInfo) {
        this.pullUrlsInfo = pullUrlsInfo;
    }

    public void setPurchaseEventStickerList(ArrayList<PurchaseEventStickerList> purchaseEventStickerList) {
        this.purchaseEventStickerList = purchaseEventStickerList;
    }

    public void setReceivedLikeCount(long receivedLikeCount) {
        this.receivedLikeCount = receivedLikeCount;
    }

    public void setRedEnvelopeAvailable(boolean redEnvelopeAvailable) {
        this.redEnvelopeAvailable = redEnvelopeAvailable;
    }

    public void setRedEnvelopeData(String redEnvelopeData) {
        this.redEnvelopeData = redEnvelopeData;
    }

    public void setRedEnvelopeEventInfo(RedEnvelopeInfoModel redEnvelopeEventInfo) {
        this.redEnvelopeEventInfo = redEnvelopeEventInfo;
    }

    public void setReferrer(UserModel referrer) {
        this.referrer = referrer;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRestreamerOpenID(String restreamerOpenID) {
        this.restreamerOpenID = restreamerOpenID;
    }

    public void setRevenue(float revenue) {
        this.revenue = revenue;
    }

    /**
     * Replaces the RTMP models inside pullUrlsInfo. It creates pullUrlsInfo and its list when
     * missing, clears that list in place and copies the non-null entries in order, so [a, null, b]
     * becomes [a, b]. A null argument leaves the list empty.
     */
    public void setRtmpUrls(@Nullable List<RtmpUrlModel> rtmpUrls) {
        if (pullUrlsInfo == null) {
            pullUrlsInfo = new PullUrlsInfo();
        }
        if (pullUrlsInfo.getRtmpUrls() == null) {
            pullUrlsInfo.setRtmpUrls(new ArrayList<>());
        }
        pullUrlsInfo.getRtmpUrls().clear();
        if (rtmpUrls != null) {
            for (RtmpUrlModel rtmpUrl : rtmpUrls) {
                if (rtmpUrl == null) {
                    continue;
                }
                pullUrlsInfo.getRtmpUrls().add(rtmpUrl);
            }
        }
        // Dropping all six derived caches makes the next getRtmp* call rebuild them from the new
        // models. Without this reset the getters would keep returning lists built from the old
        // ones, possibly of a different length. rtmpRetried is not reset.
        rtmpUrlStrs = null;
        rtmpHighQualityUrlsStrs = null;
        rtmpLowQualityUrlsStrs = null;
        rtmpCDNs = null;
        rtmpWeights = null;
        rtmpThrottled = null;
    }

    public void setSectionModel(SectionModel sectionModel) {
        this.sectionModel = sectionModel;
    }

    public void setShowHashtagInLiveAlready(boolean showHashtagInLiveAlready) {
        this.showHashtagInLiveAlready = showHashtagInLiveAlready;
    }

    public void setSpecialTag(int specialTag) {
        this.specialTag = specialTag;
    }

    public void setStatus(@StreamStatus int status) {
        this.status = status;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public void setStreamMute(boolean mute) {
        this.mute = mute;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setStreamerEventModel(StreamerEventModel customEvent) {
        this.customEvent = customEvent;
    }

    public void setStreamerType(int streamerType) {
        this.streamerType = streamerType;
    }

    public void setSubtabs(ArrayList<String> subtabs) {
        this.subtabs = subtabs;
    }

    public void setSuperstarAvailable(boolean superstarAvailable) {
        this.superstarAvailable = superstarAvailable;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTotalViewTime(long totalViewTime) {
        this.totalViewTime = totalViewTime;
    }

    public void setTriviaGame(TriviaLiveModel triviaGame) {
        this.triviaGame = triviaGame;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserInfo(UserModel userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoChatInfo(VideoChatInfo videoChatInfo) {
        this.videoChatInfo = videoChatInfo;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

    /**
     * Wraps this stream as a banner of type "live" that shows the cover photo and the streamer's
     * display name and bio, and carries this model in its content.
     */
    public BannerData.Banners toPinToTopBanner() {
        BannerData.Banners cover = new BannerData.Banners();
        BannerData.Banners.ContentBean content = new BannerData.Banners.ContentBean();
        // Without userInfo, the type, image, name, bio and model reference are all skipped.
        if (userInfo != null) {
            cover.setType("live");
            cover.setBannerUrl(this.coverPhoto);
            cover.setName(this.userInfo.getDisplayName());
            content.setContent(this.userInfo.getBio());
            content.setLiveModel(this);
        }
        // Set on every path, so even without userInfo the banner carries the stream ID as text;
        // for example 1234 becomes "1234".
        content.setSourceID(String.valueOf(this.liveStreamID));
        cover.setContent(content);
        return cover;
    }

    /**
     * A language and value string pair. The Parcel constructor reads the two strings in the order
     * writeToParcel writes them, so a change to one side needs the same change to the other.
     */
    public static class EventIcons implements Parcelable {

        /**
         * Event's Parcel constructor passes this to createTypedArrayList to rebuild its icons
         * list.
         */
        public static final Creator<EventIcons> CREATOR = new Creator<EventIcons>() {
            public EventIcons createFromParcel(Parcel source) {
                return new EventIcons(source);
            }

            public EventIcons[] newArray(int size) {
                return new EventIcons[size];
            }
        };
        private String language;
        private String value;

        protected EventIcons(Parcel in) {
            this.language = in.readString();
            this.value = in.readString();
        }

        public String getLanguage() {
            return this.language;
        }

        public String getValue() {
            return this.value;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.language);
            dest.writeString(this.value);
        }
    }

    /**
     * Same two-string layout and parcel order as EventIcons. Here the Parcel constructor comes
     * after writeToParcel in the source but reads in the same order.
     */
    public static class EventWebViewTitles implements Parcelable {

        public static final Creator<EventWebViewTitles> CREATOR = new Creator<EventWebViewTitles>() {
            public EventWebViewTitles createFromParcel(Parcel source) {
                return new EventWebViewTitles(source);
            }

            public EventWebViewTitles[] newArray(int size) {
                return new EventWebViewTitles[size];
            }
        };
        private String language;
        private String value;

        public String getLanguage() {
            return this.language;
        }

        public String getValue() {
            return this.value;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.language);
            dest.writeString(this.value);
        }

        protected EventWebViewTitles(Parcel in) {
            this.language = in.readString();
            this.value = in.readString();
        }
    }

    /**
     * Not static, so each instance belongs to an enclosing LiveModel and needs one to be created.
     * Unlike its neighbours it is not Parcelable.
     */
    public class GoodsPurchaseEvent {
        private int endTime;

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Carries a single long timestamp through a Parcel. LiveModel writes it with writeParcelable,
     * so a null reminder comes back as null.
     */
    public static class Reminder implements Parcelable {

        public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
            @Override
            public Reminder createFromParcel(Parcel in) {
                return new Reminder(in);
            }

            @Override
            public Reminder[] newArray(int size) {
                return new Reminder[size];
            }
        };
        private long timestamp;

        protected Reminder(Parcel in) {
            timestamp = in.readLong();
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(timestamp);
        }
    }

    /**
     * Event data parcelled field by field. Its two nested lists go through writeTypedList and come
     * back through createTypedArrayList with the EventIcons and EventWebViewTitles creators.
     */
    public static class Event implements Parcelable {
        public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
            public Event createFromParcel(Parcel source) {
                return new Event(source);
            }

            public Event[] newArray(int size) {
                return new Event[size];
            }
        };
        /**
         * Public, so it can be set without setID. getIdInt parses it into an int when one is
         * needed.
         */
        public String ID;
        private long endTime;
        private String icon;
        private String name;
        private int showTimer;
        private String URL;
        private int pageSize;
        private int type;
        private List<EventIcons> icons;
        private List<EventWebViewTitles> webViewTitles;

        public long getEndTime() {
            return this.endTime;
        }

        /**
         * Only a type equal to SPECIFY's ordinal (2) gives SPECIFY. Every other value, including
         * 0, UNKNOWN's ordinal, gives NOSPECIFY, so this never returns UNKNOWN.
         */
        public EventType getEventType() {
            if (getType() == EventType.SPECIFY.ordinal()) {
                return EventType.SPECIFY;
            }
            return EventType.NOSPECIFY;
        }

        public String getID() {
            return this.ID;
        }

        public String getIcon() {
            return this.icon;
        }

        public List<EventIcons> getIcons() {
            return this.icons;
        }

        /**
         * "42" gives 42. A null or empty ID gives 0 without logging. Text that Integer.parseInt
         * rejects, such as "12a" or "3000000000" (too large for an int), is logged and also gives
         * 0, so 0 does not tell these cases apart.
         */
        public int getIdInt() {
            try {
                if (TextUtils.isEmpty(this.ID)) {
                    return 0;
                }
                return Integer.parseInt(this.ID);
            } catch (Exception e) {
                LogDog.Companion.logThrowable(e);
                return 0;
            }
        }

        public String getName() {
            return this.name;
        }

        public int getPageSize() {
            return this.pageSize;
        }

        public int getShowTimer() {
            return this.showTimer;
        }

        public int getType() {
            return this.type;
        }

        public String getUrl() {
            return this.URL;
        }

        public List<EventWebViewTitles> getWebViewTitles() {
            return this.webViewTitles;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIcons(List<EventIcons> icons) {
            this.icons = icons;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setShowTimer(int showTimer) {
            this.showTimer = showTimer;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.URL = url;
        }

        public void setWebViewTitles(List<EventWebViewTitles> webViewTitles) {
            this.webViewTitles = webViewTitles;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The write order is ID, endTime, icon, name, showTimer, URL, pageSize, type, icons,
         * webViewTitles, and the Parcel constructor below reads in exactly this order. The two
         * lists are written last.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ID);
            dest.writeLong(this.endTime);
            dest.writeString(this.icon);
            dest.writeString(this.name);
            dest.writeInt(this.showTimer);
            dest.writeString(this.URL);
            dest.writeInt(this.pageSize);
            dest.writeInt(this.type);
            dest.writeTypedList(this.icons);
            dest.writeTypedList(this.webViewTitles);
        }

        protected Event(Parcel in) {
            this.ID = in.readString();
            this.endTime = in.readLong();
            this.icon = in.readString();
            this.name = in.readString();
            this.showTimer = in.readInt();
            this.URL = in.readString();
            this.pageSize = in.readInt();
            this.type = in.readInt();
            this.icons = in.createTypedArrayList(EventIcons.CREATOR);
            this.webViewTitles = in.createTypedArrayList(EventWebViewTitles.CREATOR);
        }
    }

    public @interface LinkType {
    }

    /**
     * Sticker data for a purchase event: type code, image, end time and link. It is parcelled as
     * int, string, long, string, int in that fixed order.
     */
    public static class PurchaseEventStickerList implements Parcelable {
        public static final Creator<PurchaseEventStickerList> CREATOR = new Creator<PurchaseEventStickerList>() {
            @Override
            public PurchaseEventStickerList createFromParcel(Parcel in) {
                return new PurchaseEventStickerList(in);
            }

            @Override
            public PurchaseEventStickerList[] newArray(int size) {
                return new PurchaseEventStickerList[size];
            }
        };

        private int type;
        private String stickerURL;
        /**
         * 0 is the default until the JSON, setEndTime or a Parcel supplies a value.
         */
        private long endTime = 0L;

        private String linkURL;

        @LinkType
        private int linkType;

        protected PurchaseEventStickerList(Parcel in) {
            type = in.readInt();
            stickerURL = in.readString();
            endTime = in.readLong();
            linkURL = in.readString();
            linkType = in.readInt();
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Maps the raw code explicitly rather than by ordinal: 0 to 4 give UNKNOWN,
         * FIRST_PURPHASE, LIMITED_GOOD, LINK and GIFT_PACKAGE. Any other code, such as 5 or -1,
         * also gives UNKNOWN.
         */
        public PurchaseEventType getType() {
            switch (type) {
                case 0:
                    return PurchaseEventType.UNKNOWN;
                case 1:
                    return PurchaseEventType.FIRST_PURPHASE;
                case 2:
                    return PurchaseEventType.LIMITED_GOOD;
                case 3:
                    return PurchaseEventType.LINK;
                case 4:
                    return PurchaseEventType.GIFT_PACKAGE;
                default:
                    break;
            }
            return PurchaseEventType.UNKNOWN;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getStickerURL() {
            return stickerURL;
        }

        @LinkType
        public int getLinkType() {
            return linkType;
        }

        public String getLinkURL() {
            return linkURL;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(stickerURL);
            dest.writeLong(endTime);
            dest.writeString(linkURL);
            dest.writeInt(linkType);
        }
    }

    /**
     * Android calls createFromParcel to rebuild a LiveModel through the protected Parcel
     * constructor, and newArray to make arrays of it.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return new LiveModel(in);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeParcelable(userInfo, flags);
        dest.writeString(coverPhoto);
        dest.writeInt(liveStreamID);
        dest.writeString(streamID);
        dest.writeString(caption);
        dest.writeInt(streamerType);
        dest.writeInt(beginTime);
        dest.writeInt(endTime);
        dest.writeInt(duration);
        dest.writeInt(viewerCount);
        dest.writeString(vipFrameURL);
        dest.writeString(vipFrameID);
        dest.writeInt(liveViewerCount);
        dest.writeLong(achievementValue);
        dest.writeLong(receivedLikeCount);
        dest.writeLong(totalViewTime);
        dest.writeFloat(revenue);
        dest.writeString(restreamerOpenID);
        dest.writeInt(canSendGift);
        dest.writeFloat(giftRevenue);
        // Written as the raw ordinal, so a value outside the enum survives the round trip and
        // getGridStyle still maps it to One_x_One.
        dest.writeInt(gridStyle);
        dest.writeInt(canSendGiftWithTextAndVoice);
        dest.writeString(streamType);
        // null becomes 0, true becomes 1 and false becomes 2. The reader turns 0 back into null
        // and any nonzero byte into true only when it is 1.
        dest.writeByte((byte) (landscape == null ? 0 : landscape ? 1 : 2));
        dest.writeString(hashtag);
        dest.writeInt(filterMode);
        dest.writeByte((byte) (mute ? 1 : 0));
        dest.writeParcelable(nextReminder, flags);
        dest.writeString(defaultGiftTab);
        dest.writeString(region);
        dest.writeInt(specialTag);
        dest.writeByte((byte) (hotOptTop4 ? 1 : 0));
        dest.writeParcelable(pullUrlsInfo, flags);
        // The URL caches are written as they are, null included. The CDN, weight and throttle
        // caches are skipped and rebuilt from pullUrlsInfo on the reading side.
        dest.writeStringList(rtmpUrlStrs);
        dest.writeStringList(rtmpHighQualityUrlsStrs);
        dest.writeStringList(rtmpLowQualityUrlsStrs);
        // Goes through getRtmpRetried, so a null set is written as an empty array and the reader
        // always gets a set. The order of the array follows the set's iteration order.
        dest.writeIntArray(getRtmpRetried().stream().mapToInt(Integer::intValue).toArray());
        dest.writeString(displayName);
        dest.writeString(campaignIcon);
        dest.writeString(campaignEndTime);
        dest
                .writeInt(campaignShowTimer);
        dest.writeParcelable(labelInfo, flags);
        dest.writeByte((byte) (isPredicted ? 1 : 0));
        dest.writeInt(birthdayState);
        dest.writeInt(dayBeforeBirthday);
        dest.writeParcelable(pollInfo, flags);
        dest.writeString(device);
        dest.writeParcelable(triviaGame, flags);
        dest.writeInt(mediaMessageReadState);
        dest.writeParcelable(pmInfo, flags);
        dest.writeParcelable(redEnvelopeEventInfo, flags);
        dest.writeByte((byte) (redEnvelopeAvailable ? 1 : 0));
        dest.writeParcelable(customEvent, flags);
        dest.writeParcelable(leagueCustomEvent, flags);
        // Written with writeValue, so the reader must use readValue and cast the result back to
        // StreamerBoxGachaModel.
        dest.writeValue(boxGachaEvent);
        dest.writeParcelable(event, flags);
        dest.writeTypedList(eventList);
        // A null list is written as an empty array, because createIntArray on the reading side
        // would otherwise produce a list with nothing to stream.
        dest.writeIntArray(liveInfos == null ? new int[] {} : liveInfos.stream().mapToInt(Integer::intValue).toArray());
        dest.writeString(topic);
        dest.writeString(subtabDisplayName);
        dest.writeParcelable(gamingInfo, flags);
        dest.writeParcelable(nowSuperStarInfo, flags);
        dest.writeParcelable(superStarInfo, flags);
        dest.writeString(pkID);
        dest.writeParcelable(pkInfo, flags);
        dest.writeString(thumbnail);
        dest.writeParcelable(celebrateCollectionInfo, flags);
        dest.writeInt(maxLiveViewerCount);
        dest.writeByte((byte) (superstarAvailable ? 1 : 0));
        dest.writeByte((byte) (pkstarAvailable ? 1 : 0));
        dest.writeParcelable(decoStickerInfo, flags);
        dest.writeParcelable(groupCallInfo, flags);
        dest.writeTypedList(hashtags);
        dest.writeByte((byte) (showHashtagInLiveAlready ? 1 : 0));
        dest.writeTypedList(purchaseEventStickerList);
        dest.writeStringList(subtabs);
        dest.writeParcelable(sectionModel, flags);
        dest.writeString(redEnvelopeData);
        dest.writeInt(status);
        dest.writeByte((byte) (landscapeBarrage ? 1 : 0));
        dest.writeString(entryIconURL);
        dest.writeParcelable(premiumContent, flags);
        dest.writeByte((byte) (isNeedRetrieveVideoUrls ? 1 : 0));
        dest.writeParcelable(videoChatInfo, flags);
        dest.writeParcelable(assistantInfo, flags);
        dest.writeParcelable(landscapeBarrageInfo, flags);
        dest.writeParcelable(commentInfo, flags);
        dest.writeParcelable(referrer, flags);
        dest.writeInt(entryTitleType);
        dest.writeInt(accumulationEnergy);
        dest.writeInt(commentCount);
        dest.writeInt(shareCount);
        dest.writeInt(newFollowerCount);
        dest.writeInt(lastNewFollowerCount);
        dest.writeInt(lastDuration);
        dest.writeInt(lastAccumulationEnergy);
        dest.writeParcelable(streamerGrowthStats, flags);
        // The last field written. The Parcel constructor's final read must stay shopSetting for
        // the two sides to line up.
        dest.writeParcelable(shopSetting, flags);
    }

    /**
     * Event.getEventType tests only for SPECIFY's ordinal (2), so these positions must stay as
     * they are.
     */
    public enum EventType {
        UNKNOWN, NOSPECIFY, SPECIFY
    }
    /*----------------Streamer Type-----------------------*/
    public enum StreamerType{
        /**
         * streamerType stores these ordinals: NORMAL 0, PROGRAM 1, REPLAY 2, CONCERT 3. Inserting
         * or reordering constants changes how stored values read.
         */
        NORMAL, PROGRAM, REPLAY, CONCERT

    }
    /*----------------Trivia Game Role------------------*/
    public enum TriviaGameRole{

        UNKNOWN,
        VIEWER,
        PLAYER

    }
    public enum TriviaGameStatus{

        NOTLIVE_NOTSTART,
        NOTLIVE_START,
        LIVE_NOTSTART,
        LIVE__START

    }

    /**
     * gridStyle and the parcel store these ordinals (0, 1, 2). Reordering the constants would
     * change how getGridStyle reads values saved before the change.
     */
    public enum GridStyle {
        One_x_One, Two_x_Two, Two_x_One
    }

    /**
     * PurchaseEventStickerList.getType maps codes to these constants with an explicit switch, so
     * that mapping does not follow ordinals automatically if the order changes.
     */
    public enum PurchaseEventType {
        UNKNOWN, FIRST_PURPHASE, LIMITED_GOOD, LINK, GIFT_PACKAGE
    }

    /**
     * Field initializers run before these reads. Fields that the parcel does not carry therefore
     * keep their defaults: callinParicipantUserModels is an empty list, and the numeric fields
     * that are not written stay 0.
     */
    protected LiveModel(Parcel in) {
        userID = in.readString();
        userInfo = in.readParcelable(UserModel.class.getClassLoader());
        coverPhoto = in.readString();
        liveStreamID = in.readInt();
        streamID = in.readString();
        caption = in.readString();
        streamerType = in.readInt();
        beginTime = in.readInt();
        endTime = in.readInt();
        duration = in.readInt();
        viewerCount = in.readInt();
        vipFrameURL = in.readString();
        vipFrameID = in.readString();
        liveViewerCount = in.readInt();
        achievementValue = in.readLong();
        receivedLikeCount = in.readLong();
        totalViewTime = in.readLong();
        revenue = in.readFloat();
        restreamerOpenID = in.readString();
        canSendGift = in.readInt();
        giftRevenue = in.readFloat();
        gridStyle = in.readInt();
        canSendGiftWithTextAndVoice = in.readInt();
        streamType = in.readString();
        byte landscapeTmpByte = in.readByte();
        // Turns the tri-state byte back into a Boolean: 0 gives null, 1 gives true, and 2 or any
        // other value gives false.
        landscape = (landscapeTmpByte == 0) ? null : (landscapeTmpByte == 1);
        hashtag = in.readString();
        filterMode = in.readInt();
        mute = in.readByte() != 0;
        nextReminder = in.readParcelable(Reminder.class.getClassLoader());
        defaultGiftTab = in.readString();
        region = in.readString();
        specialTag = in.readInt();
        hotOptTop4 = in.readByte() != 0;
        pullUrlsInfo = in.readParcelable(PullUrlsInfo.class.getClassLoader());
        // A cache written as null comes back null, so its getter can still build it from
        // pullUrlsInfo. A non-null cache comes back with the strings it held when written.
        rtmpUrlStrs = in.createStringArrayList();
        rtmpHighQualityUrlsStrs = in.createStringArrayList();
        rtmpLowQualityUrlsStrs = in.createStringArrayList();
        // Rebuilds rtmpRetried as a HashSet from the int array. Repeated ints would collapse into
        // one entry, but a set never writes repeats.
        rtmpRetried = Arrays.stream(in.createIntArray()).boxed().collect(Collectors.toCollection(HashSet::new));
        displayName = in.readString();
        campaignIcon = in.readString();
        campaignEndTime = in.readString();
        campaignShowTimer = in.readInt();
        labelInfo = in.readParcelable(LabelInfoModel.class.getClassLoader());
        isPredicted = in.readByte() != 0;
        birthdayState = in.readInt();
        dayBeforeBirthday = in.readInt();
        pollInfo = in.readParcelable(PollInfoModel.class.getClassLoader());
        device = in.readString();
        triviaGame = in.readParcelable(TriviaLiveModel.class.getClassLoader());
        mediaMessageReadState = in.readInt();
        pmInfo = in.readParcelable(PrivateMessageViewerInfoModel.class.getClassLoader());
        redEnvelopeEventInfo = in.readParcelable(RedEnvelopeInfoModel.class.getClassLoader());
        redEnvelopeAvailable = in.readByte() != 0;
        customEvent = in.readParcelable(StreamerEventModel.class.getClassLoader());
        leagueCustomEvent = in.readParcelable(StreamerEventModel.class.getClassLoader());
        // The cast matches the writeValue call in writeToParcel. If the write side changes, this
        // read must change with it.
        boxGachaEvent = (StreamerBoxGachaModel) in.readValue(StreamerBoxGachaModel.class.getClassLoader());
        event = in.readParcelable(Event.class.getClassLoader());
        eventList = in.createTypedArrayList(Event.CREATOR);
        // Never null after this line, because a null liveInfos was written as an empty array.
        liveInfos = Arrays.stream(in.createIntArray()).boxed().collect(Collectors.toList());
        topic = in.readString();
        subtabDisplayName = in.readString();
        gamingInfo = in.readParcelable(GamingInfo.class.getClassLoader());
        nowSuperStarInfo = in.readParcelable(NowSuperStarInfoModel.class.getClassLoader());
        superStarInfo = in.readParcelable(SuperStarInfoModel.class.getClassLoader());
        pkID = in.readString();
        pkInfo = in.readParcelable(PKModel.class.getClassLoader());
        thumbnail = in.readString();
        celebrateCollectionInfo = in.readParcelable(CelebrateCollectionInfoModel.class.getClassLoader());
        maxLiveViewerCount = in.readInt();
        superstarAvailable = in.readByte() != 0;
        pkstarAvailable = in.readByte() != 0;
        decoStickerInfo = in.readParcelable(DecoStickerInfoModel.class.getClassLoader());
        groupCallInfo = in.readParcelable(GroupCallInfo.class.getClassLoader());
        hashtags = in.createTypedArrayList(HashtagModel.CREATOR);
        showHashtagInLiveAlready = in.readByte() != 0;
        purchaseEventStickerList = in.createTypedArrayList(PurchaseEventStickerList.CREATOR);
        subtabs = in.createStringArrayList();
        sectionModel = in.readParcelable(SectionModel.class.getClassLoader());
        redEnvelopeData = in.readString();
        status = in.readInt();
        landscapeBarrage = in.readByte() != 0;
        entryIconURL = in.readString();
        premiumContent = in.readParcelable(PremiumContentModel.class.getClassLoader());
        isNeedRetrieveVideoUrls = in.readByte() != 0;
        videoChatInfo = in.readParcelable(VideoChatInfo.class.getClassLoader());
        assistantInfo = in.readParcelable(AssistantInfoModel.class.getClassLoader());
        landscapeBarrageInfo = in.readParcelable(LandscapeBarrageInfoModel.class.getClassLoader());
        commentInfo = in.readParcelable(CommentInfoModel.class.getClassLoader());
        referrer = in.readParcelable(UserModel.class.getClassLoader());
        entryTitleType = in.readInt();
        accumulationEnergy = in.readInt();
        commentCount = in.readInt();
        shareCount = in.readInt();
        newFollowerCount = in.readInt();
        lastNewFollowerCount = in.readInt();
        lastDuration = in.readInt();
        lastAccumulationEnergy = in.readInt();
        streamerGrowthStats = in.readParcelable(StreamerGrowthStats.class.getClassLoader());
        // Last read. It must match the final write in writeToParcel, so a new field has to be
        // added at the same position on both sides.
        shopSetting = in.readParcelable(LiveShopSettingModel.class.getClassLoader());
    }
}
