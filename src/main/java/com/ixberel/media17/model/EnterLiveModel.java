/*
 * Holds the server's response for entering a live stream, filled by Gson from JSON whose keys
 * match the @SerializedName values or, where a field has none, the field name itself. The static
 * objectFromData and arrayEnterLiveModelFromData helpers either parse the whole text or first pull
 * one key out with org.json and hand that key's string value to Gson. GiftRankOne repeats the same
 * parsing pattern for its own type. Nested static classes carry the army, trivia and gift-rank
 * sections. A few accessors derive results from raw values: isArmyEnable falls back to false, and
 * both trivia role getters map integers onto LiveModel.TriviaGameRole.
 */
package com.ixberel.media17.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterPubnub;
import com.ixberel.media17.modules.barrage.model.BarrageModel;
import com.ixberel.media17.modules.defaultcomment.model.DefaultCommentModel;
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo;
import com.ixberel.media17.modules.laborreward.model.LaborRewardDisplayModel;
import com.ixberel.media17.modules.live.component.gokart.model.GameInfoMessage;
import com.ixberel.media17.modules.monster.model.MonsterInfoModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel;
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson builds instances through the implicit no-argument constructor, so field initializers such
 * as those of welcomeMessage, concertVodStartTimestamp, isLive, triviaMyRole and messageProvider
 * take effect for any key the JSON leaves out.
 */
public class EnterLiveModel {
    @SerializedName("result")
    private String result;
    @SerializedName("message")
    private String message;
    @SerializedName("streamerID")
    private String streamerID;
    @SerializedName("event")
    private LiveModel.Event event;
    @SerializedName("eventList")
    private List<LiveModel.Event> eventList;
    @SerializedName("barrageInfos")
    private List<BarrageModel> barrageInfos;
    @SerializedName("streamerRegion")
    private String streamerRegion;
    /**
     * Primitive fields such as this one and bufferedNumberOfChunks stay 0 when the response has no
     * matching key.
     */
    @SerializedName("numberOfChunks")
    private int numberOfChunks;
    @SerializedName("defaultComments")
    private List<DefaultCommentModel> defaultComments;
    @SerializedName("colorCode")
    private String colorCode;
    @SerializedName("giftRankOne")
    private GiftRankOne giftRankOne;
    @SerializedName("followAt")
    private long followAt;
    @SerializedName("canChat")
    private int canChat;
    @Deprecated
    private GameBet gameBet;
    @SerializedName("gameInfoMsg")
    private GameInfoMessage gameInfoMessage;
    @SerializedName("bufferedNumberOfChunks")
    private int bufferedNumberOfChunks;
    @SerializedName("nextReminder")
    private LiveModel.Reminder nextReminder;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("checkinLevel")
    private int checkinLevel;
    @SerializedName("triviaGame")
    private TriviaLiveModel triviaGame;
    @SerializedName("checkinMsg")
    private I18TokenModel checkinMsg;
    @SerializedName("attendanceBadge")
    private LiveCommentPubnub.CommentImage attendanceBadge;
    @SerializedName("assistantInfo")
    private AssistantInfoModel assistantInfo;
    @SerializedName("followerOnlyCommentMins")
    private int followerOnlyCommentMins;
    @SerializedName("monsterInfo")
    private MonsterInfoModel monsterInfo;
    @SerializedName("pinnedProgramComment")
    private LiveCommentPubnub pinnedProgramComment;
    @SerializedName("redEnvelopeAvailable")
    private boolean redEnvelopeAvailable;
    /**
     * Kept as a raw String; nothing in this class parses it further.
     */
    @SerializedName("redEnvelopeData")
    private String redEnvelopeData;
    @Deprecated
    private RedEnvelopeInfoModel redEnvelopeInfo;
    @SerializedName("onboard")
    private OnBoardModel onboard;
    @SerializedName("armyConfigInfo")
    private ArmyConfig armyConfigInfo;
    @SerializedName("notifInfo")
    private LiveEnterPubnub notifInfo;
    /**
     * The empty-string initializer is what lets getWelcomeMessage return a non-null value when the
     * response omits this key.
     */
    @SerializedName("welcomeMessage")
    @Nonnull
    private String welcomeMessage = "";

    @SerializedName("concertVodStartTimestamp")
    private long concertVodStartTimestamp = 0;

    @SerializedName("laborRewardInfo")
    private LaborRewardDisplayModel laborRewardInfo;

    /**
     * Returns false when the armyConfigInfo section is absent, so callers need no null check;
     * otherwise the result comes from that section's enable flag.
     */
    public boolean isArmyEnable() {
        if (armyConfigInfo != null)
            return armyConfigInfo.isEnable();
        else
            return false;
    }

    public static class ArmyConfig {
        /**
         * Bound by Gson to the key enable; a section without that key leaves it false.
         */
        boolean enable;

        public boolean isEnable() {
            return enable;
        }
    }

    @SerializedName("sportsCarAvailable")
    private boolean sportsCarAvailable;

    /**
     * Reads false when the key is absent, since the field is a primitive with no initializer.
     */
    public boolean getSportsCarAvailable() {
        return sportsCarAvailable;
    }

    @SerializedName("triviaInfo")
    private TriviaInfo triviaInfo;

    /**
     * Starts false, so a response without an isLive key reports the stream as not live.
     */
    @SerializedName("isLive")
    private boolean isLive = false;

    public boolean isLive() {
        return isLive;
    }

    public TriviaInfo getTriviaInfo() {
        return triviaInfo;
    }

    public void setTriviaInfo(TriviaInfo triviaInfo) {
        this.triviaInfo = triviaInfo;
    }

    /**
     * Lombok generates getTriviaExtraInfo and setTriviaExtraInfo, even though the field is also
     * public.
     */
    @Getter
    @Setter
    @SerializedName("triviaExtraInfo")
    public TriviaExtraInfo triviaExtraInfo;

    @Setter
    @Getter
    public class TriviaExtraInfo {
        private boolean shouldShowDisclaimer;
        public I18TokenModel disclaimerTitle;
        public I18TokenModel disclaimerText;
        public int leftTopDisplayStyle;
        public I18TokenModel voteTopic;
        public I18TokenModel shareWording;
        public I18TokenModel leaveGameToastText;

        /**
         * Written by hand; Lombok finds a method with the name it would generate for the boolean
         * field and does not add a second one.
         */
        public boolean isShouldShowDisclaimer() {
            return shouldShowDisclaimer;
        }
    }

    public static class TriviaInfo {
        /**
         * Stored as the raw integer from the JSON; getRole exposes it only after mapping it to a
         * TriviaGameRole.
         */
        private int role;
        private ArrayList<String> answerKeys;
        private int deathExemptionMedal;
        private boolean isMedalUsable;
        private boolean isMedalSupported;
        private int medalUsableBeforeNQuiz;

        public ArrayList<String> getAnswerKeys() {
            return answerKeys;
        }

        public int getDeathExemptionMedal() {
            return deathExemptionMedal;
        }

        public int getMedalUsableBeforeNQuiz() {
            return medalUsableBeforeNQuiz;
        }

        public boolean isMedalSupported() {
            return isMedalSupported;
        }

        public boolean getIsMedalUsable() {
            return isMedalUsable;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setAnswerKeys(ArrayList<String> answerKeys) {
            this.answerKeys = answerKeys;
        }

        public void setDeathExemptionMedal(int deathExemptionMedal) {
            this.deathExemptionMedal = deathExemptionMedal;
        }

        public void setMedalUsableBeforeNQuiz(int medalUsableBeforeNQuiz) {
            this.medalUsableBeforeNQuiz = medalUsableBeforeNQuiz;
        }

        public void setMedalSupported(boolean medalSupported) {
            isMedalSupported = medalSupported;
        }

        public void setIsMedalUsable(boolean isMedalUsable) {
            this.isMedalUsable = isMedalUsable;
        }

        /**
         * Compares the stored integer with the ordinals of UNKNOWN, VIEWER and PLAYER, in that
         * order. The mapping therefore depends on the order in which those constants are declared
         * in LiveModel.TriviaGameRole; reordering them would change which role each server value
         * means. A value that matches none of them, such as -1, falls back to VIEWER rather than
         * UNKNOWN.
         */
        public LiveModel.TriviaGameRole getRole() {
            if (role == LiveModel.TriviaGameRole.UNKNOWN.ordinal()) {
                return LiveModel.TriviaGameRole.UNKNOWN;
            } else if (role == LiveModel.TriviaGameRole.VIEWER.ordinal()) {
                return LiveModel.TriviaGameRole.VIEWER;
            } else if (role == LiveModel.TriviaGameRole.PLAYER.ordinal()) {
                return LiveModel.TriviaGameRole.PLAYER;
            } else {
                return LiveModel.TriviaGameRole.VIEWER;
            }
        }
    }

    @SerializedName("animationInfo")
    private LiveEnterAnimationPubnub animationInfo;
    @SerializedName("freshUserEnterMsg")
    private FreshUserEnterMsgModel freshUserEnterMsg;
    /**
     * Defaults to 1 so that a response without this key yields VIEWER from getTriviaMyRole; any
     * other value, 0 included, yields PLAYER.
     */
    @SerializedName("triviaMyRole")
    private int triviaMyRole = 1;
    @SerializedName("messageProvider")
    private int messageProvider = 0;

    /**
     * Parses json with org.json, takes the value under key through getString and gives that text
     * to Gson as a list of EnterLiveModel. If the outer document is malformed or the key is
     * missing, a JSONException is thrown; it is logged and an empty ArrayList is returned.
     * Exceptions Gson throws while reading the inner text are not caught here and reach the
     * caller.
     */
    public static List<EnterLiveModel> arrayEnterLiveModelFromData(String json, String key) {
        try {
            // The anonymous TypeToken subclass keeps the generic ArrayList<EnterLiveModel> type at
            // runtime. Gson needs that type to build each element as an EnterLiveModel rather than
            // a generic map.
            return new Gson().fromJson(new JSONObject(json).getString(key), new TypeToken<ArrayList<EnterLiveModel>>() {
            }.getType());
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
            return new ArrayList();
        }
    }

    /**
     * Parses the whole string as one object with no exception handling, so Gson's parse errors go
     * straight to the caller.
     */
    public static EnterLiveModel objectFromData(String json) {
        return new Gson().fromJson(json, EnterLiveModel.class);
    }

    /**
     * Uses the same key lookup as arrayEnterLiveModelFromData, but a JSONException yields null
     * instead of an empty value, so callers must check the result.
     */
    public static EnterLiveModel objectFromData(String json, String key) {
        try {
            return new Gson().fromJson(new JSONObject(json).getString(key), EnterLiveModel.class);
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
            return null;
        }
    }

    public LiveEnterAnimationPubnub getAnimationInfo() {
        return this.animationInfo;
    }

    public void setAnimationInfo(LiveEnterAnimationPubnub liveEnterAnimationPubnub) {
        this.animationInfo = liveEnterAnimationPubnub;
    }

    public FreshUserEnterMsgModel getFreshUserEnterMsg() {
        return this.freshUserEnterMsg;
    }

    public AssistantInfoModel getAssistantInfo() {
        return this.assistantInfo;
    }

    public LiveCommentPubnub.CommentImage getAttendanceBadge() {
        return this.attendanceBadge;
    }

    /**
     * Returns the integer exactly as the server sent it; the class gives its values no meaning.
     */
    public int getCanChat() {
        return this.canChat;
    }

    public long getConcertVodStartTimestamp() {
        return this.concertVodStartTimestamp;
    }

    public String getColorCode() {
        return this.colorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public int getFollowerOnlyCommentMins() {
        return this.followerOnlyCommentMins;
    }

    public void setFollowerOnlyCommentMins(int followerOnlyCommentMins) {
        this.followerOnlyCommentMins = followerOnlyCommentMins;
    }

    public long getFollowAt() {
        return this.followAt;
    }

    public MonsterInfoModel getMonsterInfo() {
        return this.monsterInfo;
    }

    /**
     * Filled only when the JSON carries a redEnvelopeInfo key or when setRedEnvelopeInfo is
     * called; it is separate from redEnvelopeAvailable and redEnvelopeData.
     */
    public RedEnvelopeInfoModel getRedEnvelopeInfo() {
        return this.redEnvelopeInfo;
    }

    public void setRedEnvelopeInfo(RedEnvelopeInfoModel redEnvelopeInfoModel) {
        this.redEnvelopeInfo = redEnvelopeInfoModel;
    }

    public boolean getRedEnvelopeAvailable() {
        return this.redEnvelopeAvailable;
    }

    public String getRedEnvelopeData() {
        return this.redEnvelopeData;
    }

    public OnBoardModel getOnboard() {
        return this.onboard;
    }

    public void setOnboard(OnBoardModel onboard) {
        this.onboard = onboard;
    }

    public LiveEnterPubnub getNotifInfo() {
        return this.notifInfo;
    }

    public GroupCallInfo getGroupCallInfo() {
        return this.groupCallInfo;
    }

    public List<BarrageModel> getBarrageInfos() {
        return this.barrageInfos;
    }

    public String getStreamerRegion() {
        return this.streamerRegion;
    }

    public int getNumberOfChunks() {
        return this.numberOfChunks;
    }

    public int getBufferedNumberOfChunks() {
        return this.bufferedNumberOfChunks;
    }

    public LiveModel.Reminder getNextReminder() {
        return this.nextReminder;
    }

    public void setStreamerRegion(String streamerRegion) {
        this.streamerRegion = streamerRegion;
    }

    public void setNumberOfChunks(int numberOfChunks) {
        this.numberOfChunks = numberOfChunks;
    }

    public void setBufferedNumberOfChunks(int bufferedNumberOfChunks) {
        this.bufferedNumberOfChunks = bufferedNumberOfChunks;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStreamerID() {
        return this.streamerID;
    }

    public void setStreamerID(String streamerID) {
        this.streamerID = streamerID;
    }

    public GameBet getGameBet() {
        return this.gameBet;
    }

    public void setGameBet(GameBet gameBet) {
        this.gameBet = gameBet;
    }

    public GameInfoMessage getGameInfoMessage() {
        return this.gameInfoMessage;
    }

    public void setGameInfoMessage(GameInfoMessage gameInfoMsg) {
        this.gameInfoMessage = gameInfoMsg;
    }

    public int getCheckinLevel() {
        return this.checkinLevel;
    }

    public I18TokenModel getCheckinMsg() {
        return this.checkinMsg;
    }

    public List<LiveModel.Event> getEventList() {
        return this.eventList;
    }

    public LiveModel.Event getEvent() {
        return this.event;
    }

    public void setEvent(LiveModel.Event event) {
        this.event = event;
    }

    public void setEventList(List<LiveModel.Event> list) {
        this.eventList = list;
    }

    public void setBarrageInfos(List<BarrageModel> list) {
        this.barrageInfos = list;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageProvider() {
        return this.messageProvider;
    }

    public void setMessageProvider(int messageProvider) {
        this.messageProvider = messageProvider;
    }

    public GiftRankOne getGiftRankOne() {
        return this.giftRankOne;
    }

    public void setGiftRankOne(GiftRankOne giftRankOne) {
        this.giftRankOne = giftRankOne;
    }

    public List<DefaultCommentModel> getDefaultComments() {
        return this.defaultComments;
    }

    public void setDefaultComments(List<DefaultCommentModel> list) {
        this.defaultComments = list;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setFollowAt(long followAt) {
        this.followAt = followAt;
    }

    public void setCanChat(int canChat) {
        this.canChat = canChat;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setAssistantInfo(AssistantInfoModel assistantInfo) {
        this.assistantInfo = assistantInfo;
    }

    public void setTriviaGame(TriviaLiveModel triviaGame) {
        this.triviaGame = triviaGame;
    }

    public TriviaLiveModel getTriviaGame() {
        return this.triviaGame;
    }

    public void setNotifInfo(LiveEnterPubnub liveEnterPubnub) {
        this.notifInfo = liveEnterPubnub;
    }

    public void setNextReminder(LiveModel.Reminder reminder) {
        this.nextReminder = reminder;
    }

    public void setRedEnvelopeAvailable(boolean redEnvelopeAvailable) {
        this.redEnvelopeAvailable = redEnvelopeAvailable;
    }

    public void setRedEnvelopeData(String redEnvelopeData) {
        this.redEnvelopeData = redEnvelopeData;
    }

    public LaborRewardDisplayModel getLaborRewardInfo() {
        return laborRewardInfo;
    }

    // A stored value of 1 means viewer; anything else is treated as player
    public LiveModel.TriviaGameRole getTriviaMyRole() {
        // Does not return the stored integer; only the two-way mapping to a role is exposed.
        return triviaMyRole == 1 ? LiveModel.TriviaGameRole.VIEWER : LiveModel.TriviaGameRole.PLAYER;
    }

    public void setTriviaMyRole(int triviaMyRole) {
        this.triviaMyRole = triviaMyRole;
    }

    @Nonnull
    public String getWelcomeMessage() {
        // Holds the initializer's empty string when the response had no welcomeMessage key.
        return this.welcomeMessage;
    }

    public LiveCommentPubnub getPinnedProgramComment() {
        return pinnedProgramComment;
    }

    public void setGroupCallInfo(GroupCallInfo groupCallInfo) {
        this.groupCallInfo = groupCallInfo;
    }

    private GroupCallInfo groupCallInfo;

    /**
     * Nested model bound from JSON keys equal to its field names. It has the same three parsing
     * helpers as the outer class and fails the same way: an empty list or null on JSONException.
     */
    public static class GiftRankOne {
        private String userID;
        private String displayName;
        private String picture;
        private long timestampMs;

        /**
         * Reads the value under key as a string and parses it as a JSON array. It returns an empty
         * ArrayList when the outer JSON is malformed or lacks the key.
         */
        public static List<GiftRankOne> arrayGiftRankOneFromData(String json, String key) {
            try {
                return new Gson().fromJson(new JSONObject(json).getString(key), new TypeToken<ArrayList<GiftRankOne>>() {
                }.getType());
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return new ArrayList();
            }
        }

        /**
         * Catches nothing, so malformed input surfaces as a Gson exception.
         */
        public static GiftRankOne objectFromData(String json) {
            return new Gson().fromJson(json, GiftRankOne.class);
        }

        /**
         * Returns null when json cannot be parsed or has no value under key; callers must handle
         * that null.
         */
        public static GiftRankOne objectFromData(String json, String key) {
            try {
                return new Gson().fromJson(new JSONObject(json).getString(key), GiftRankOne.class);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return null;
            }
        }

        public String getUserID() {
            return this.userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getPicture() {
            return this.picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public long getTimestampMs() {
            return this.timestampMs;
        }

        public void setTimestampMs(long timestampMs) {
            this.timestampMs = timestampMs;
        }
    }
}
