/*
 * Holds one user's profile. Gson builds it from JSON, Android passes it between components as a
 * Parcelable, and Java serialization can store it. Most members are plain accessors. The rest turn
 * stored integer or string codes into enums, booleans or numbers, with fixed answers for missing,
 * empty or unknown values; getDisplayName and getOpenID, for example, fall back on each other.
 * Equality and hashing rest on userID alone. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order, and each nested Parcelable type keeps that same pairing for
 * its own fields.
 */
package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.data.SignupInfo;
import com.ixberel.media17.model.pubnub.LevelBadgesModel;
import com.ixberel.media17.modules.common.model.FocusModeModel;
import com.ixberel.media17.modules.common.model.ProfileDisplayInfoModel;
import com.ixberel.media17.modules.common.model.ReferralInfo;
import com.ixberel.media17.modules.hashtag.model.HashtagModel;
import com.ixberel.media17.modules.incentive.IncentiveConfig;
import com.ixberel.media17.modules.note.model.NoteInfoModel;
import com.ixberel.media17.modules.streamergrowth.model.RisingInfoModel;
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel;
import com.ixberel.media17.modules.vipmembership.GrowthPlanInfoConfig;
import com.ixberel.media17.utils.ArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Identity for equals and hashCode is the userID field alone, so two models with the same
 * non-empty id count as the same user however much their other fields differ, for example in a
 * HashSet or in List.contains.
 */
public class UserModel implements Serializable, Cloneable, Parcelable {

    /**
     * The raw id can be null here, even though getUserID returns an empty string for it. equals
     * treats a null id and an empty id alike, as no identity at all.
     */
    private String userID;
    private String name;
    private String picture;
    private String gender;
    private String bio;
    private String website;
    /**
     * Kept as text rather than a number. getAge parses it back to an int, and setAge writes the
     * decimal string, so setAge(25) stores "25".
     */
    private String age;
    private int isVerified;
    private int followerCount;
    private int followingCount;
    /**
     * Gson reads this flag under its own field name, so the JSON key keeps the leading "is"
     * exactly as spelled here.
     */
    private boolean isOpenIDChangable;
    /**
     * The JSON key writes "ID" in capitals while the field writes "Id", so the key is named
     * explicitly; without it Gson would look for the field's own spelling and leave the quota at
     * 0.
     */
    @SerializedName("openIDChangeQuota")
    private int openIdChangeQuota;
    private int isFollowing;
    private int isBlocked;
    private String privacyMode;
    private String openID;
    private int isChoice;
    private String email;
    private String countryCode;
    private long receivedLikeCount;
    private int followTime;
    /**
     * Stored as text, unlike receivedLikeCount, which is a long. getLikeCount parses it, and
     * setLikeCount writes an int's decimal string, so setLikeCount(7) stores "7".
     */
    private String likeCount;
    private int isAdmin;
    private int isFreezed;
    private String pushLike;
    private int pushFollow;
    private String pushComment;
    private String pushTag;
    private int pushSystemNotif;
    private int requestBadge;
    private int bankAccountVerified;
    private boolean newbieDisplayAllGiftTabsToast;
    private boolean disableMakeLiveHotToast;
    private int followRequestTime;
    private int adsOn;
    private String verifiedPhoneNumber;
    private String internationalPhoneNumber;
    private int followPrivacyMode;
    private int point;
    private int hasShownGiftModuleTutorial;
    private String latestAppVersion;
    private String countryCallingCode;
    private String localPhoneNumber;
    private String phoneTwoDigitISO;
    private String deviceType;
    private String version;
    private String displayName;
    /**
     * These initializers repeat values that the no-argument constructor and the Parcel constructor
     * assign again, so a change to one default must be made in all three places.
     */
    private int baller = 0;
    private long experience = 0;
    private int level = 0;
    private int clanStatus = 0; // 0:none, 1:host, 2:invited, 3:joined, 4:kicked.
    private String createClanID; // clanID
    private ClanInfo clanInfo;
    private MusicInfo musicInfo;
    private Contract contract;
    private int ballerLevel;
    private long chatMuteDuration = 0L;
    private int showLiveSchedule = 0; // 0:do not show, 1:show
    private boolean streamerRecapEnable;
    /**
     * Starts as an empty string, but a setter call or a parcel can leave it null. Its getter turns
     * null back into an empty string.
     */
    private String revenueShareIndicator = "";
    private ProgramInfoModel programInfo;
    /**
     * May be null. getBadgeInfo then returns a fresh empty list that is not stored, so items added
     * to that list are lost. isProducer reads this field directly and skips a null list.
     */
    private ArrayList<BadgeInfoModel> badgeInfo;
    private long thisWeekPoint = 0L;
    /**
     * Numeric stream id that isLiveStreaming checks, where any value above zero counts as live.
     * The nested LiveInfo objects carry their own string stream id, which is checked separately.
     */
    private int liveStreamID;
    private int roomID;
    private String profileTextColor;
    private String backgroundColor;
    private String backgroundPic;
    private String backgroundAnimationID;
    /**
     * Defaults to an empty string, yet a parcel restores whatever was written, so a null written
     * by writeToParcel comes back as null rather than the default.
     */
    private String region = "";
    private long registerTime;
    /** When the viewer's subscription to this user ends, in the server clock's seconds. */
    private long subscribeExpireTime;
    private String registerRegion = "";
    private boolean mithServiceOpen;
    private TriviaInfo triviaInfo;
    private MLevelInfo mLevelInfo;
    private LiveInfo onliveInfo;
    private LiveInfo watchLiveInfo;
    private int newbieIapCheapPromotion;
    /** The highest level counted as a newbie (the level banner shows up to it). */
    private int newbieThreshold;
    /** Non-zero when a frozen account was unlocked. */
    private int unLockUser;
    private PictureFrameInfo pictureFrameInfo;

    @EnterAniState
    private int enterAnimationState; // 0: default  1: enable  2: disable

    @EnterNotifyState
    private int enterNotifState; // 0: default  1: enable  2: disable

    @HiddenLeaderBoardState
    public int hideAllPointToLeaderboard;

    // for loyaltyInfo #######################
    @SerializedName("loyaltyInfo")
    private List<BadgeInfoModel> loyaltyInfoList;

    @SerializedName("usingLoyaltyInfo")
    private BadgeInfoModel usingLoyaltyInfo;

    // for gloryroadInfo ##############################
    @SerializedName("gloryroadInfo")
    private GloryRoadInfoModel gloryroadInfo;
    /**
     * Plain int flags for the glory road feature. Only the info object is mapped to an explicit
     * JSON key; these two are read under their field names.
     */
    private int gloryroadMode;
    private int gloryroadStreamer;

    private String cardFramePic;
    /**
     * Maps string keys to string arrays. It goes through the parcel with writeMap and readHashMap,
     * so after unparceling it is a HashMap whatever map type was set.
     */
    private Map<String, String[]> monthlyVIPBadges;
    private int vipGroupType;
    /**
     * Token form of the last live time, kept next to lastLiveTimestamp, which holds a plain long.
     * Both are parceled.
     */
    private I18TokenModel lastLiveTime;
    private long lastLiveTimestamp;
    private int energyRank = -1; // default -1
    private int missionDisplayStatus;
    private String unreadTerm;
    private int streamDuration;
    private InvisibleInfo invisibleInfo;
    private boolean hasCommodity;
    private int followReminder; // 0: unknown 1: show message 2: no message
    private ViewHistoryInfo viewHistoryInfo;
    private LeagueInfo leagueInfo;
    private LabelInfoModel labelInfo;
    private boolean mithHasAgreed;
    private String mithPhoneNumber;
    private int ageVerificationStatus;

    private ProfileDisplayInfoModel profileDisplayInfo;

    /**
     * @see AvatarOnboardingPhase
     */
    private int avatarOnboardingPhase;

    /**
     * Raw approval code. getEmailApproval passes only 0 and 1 through and reports any other value
     * as 0.
     */
    private int emailApproval;

    private long emailApprovalModifyTime;

    /**
     * Package-private. Both constructors set it to THIRD_PARTY_REGISTERATION_USER, so a model that
     * Gson fills without this key reads 1 and getIfOauthByPhone answers false; that check looks
     * only for 0.
     */
    @SerializedName("oauthProvider")
    int oauthProvider;
    /**
     * Holds 1 and is read only as the starting value of oauthProvider in the two constructors.
     */
    private static int THIRD_PARTY_REGISTERATION_USER = 1;

    private int pushNotificationState;

    /**
     * Public, so callers may read or replace the list without the accessor. It is parceled as a
     * typed list of HashtagModel.
     */
    @SerializedName("lastUsedHashtags")
    public List<HashtagModel> lastUsedHashTagList;

    private int noteStatus;

    @SerializedName("referralInfo")
    private ReferralInfo referralInfo;

    /**
     * Mapped to the JSON key isParentalConsent. writeToParcel does not write it, so an unparceled
     * copy reads 0.
     */
    @SerializedName("isParentalConsent")
    private int isParentalConsent;

    /**
     * getSuperFanLevelBadge searches this list for a badge with style id 1. It stays null until
     * JSON or a parcel supplies a list.
     */
    @SerializedName("levelBadges")
    private ArrayList<LevelBadgesModel> levelBadges;

    /**
     * Nullable; isIncentiveEnable treats null as disabled rather than dereferencing it.
     */
    @SerializedName("incentiveInfo")
    @Nullable
    private IncentiveConfig incentiveInfo;

    @SerializedName("shopInfo")
    private ShopInfo shopInfo;

    /**
     * Not among the fields writeToParcel writes, so an unparceled copy holds null here.
     */
    private RisingInfoModel risingInfo;

    /**
     * Both constructors set this to an empty string, and the parcel does not carry it, so an
     * unparceled model always has an empty birthday.
     */
    @SerializedName("birthday")
    private String birthday;

    @SerializedName("growthPlanInfo")
    private GrowthPlanInfoConfig growthPlanInfo;

    /**
     * isEnableShop counts only 1 as enabled. Any other value, including the default 0, reads as
     * off.
     */
    private int enableShop;

    /**
     * Kept as an int flag. isEmailVerified reports true only for 1, and setIsEmailVerified writes
     * 1 or 0.
     */
    private int isEmailVerified;

    /**
     * Boxed, so null means the value was absent. Callers that unbox it must check for null first.
     */
    private Integer mySuperfanLevel;

    /**
     * A nullable Boolean returned as is. Code that uses it directly in a condition unboxes it and
     * throws on null.
     */
    private Boolean hasSuperfanLevel;

    /**
     * JSON delivers this value under the short key isNotif. writeToParcel does not write it, so an
     * unparceled copy reads 0.
     */
    @SerializedName("isNotif")
    private int isLiveNotificationEnabled;

    /**
     * Gson calls a no-argument constructor when one exists, so fields missing from the JSON keep
     * the values set here: for example, energyRank stays -1 and oauthProvider stays 1.
     */
    public UserModel() {
        this.baller = 0;
        this.experience = 0;
        this.level = 0;
        this.clanStatus = 0;
        this.chatMuteDuration = 0L;
        this.showLiveSchedule = 0;
        this.revenueShareIndicator = "";
        this.thisWeekPoint = 0L;
        this.region = "";
        this.registerRegion = "";
        this.vipGroupType = 0;
        this.lastLiveTimestamp = 0L;
        this.energyRank = -1;
        this.emailApproval = 0;
        this.oauthProvider = THIRD_PARTY_REGISTERATION_USER;
        this.pushNotificationState = 0;
        this.enableShop = 0;
        this.isEmailVerified = 0;
        this.birthday = "";
        this.levelBadges = null;
        this.incentiveInfo = null;
    }

    /**
     * Returns a shallow copy from Object.clone. Lists, maps and nested objects are shared with the
     * original, so changing the copy's badge list also changes the original's.
     */
    public UserModel copy() {
        // Starts out as this, so the method still returns a usable object if cloning throws. In
        // that case the caller receives the same instance, not a copy.
        UserModel object = this;
        try {
            object = (UserModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogDog.Companion.logThrowable(e);
        }
        return object;
    }

    /**
     * Example: a stored 1 is returned as 1, and a stored 3 is returned as 0, the same as the
     * default.
     */
    @SignupInfo.EmailApprovalType
    public int getEmailApproval() {
        return (emailApproval == 0 || emailApproval == 1) ? emailApproval : 0;
    }

    public long getEmailApprovalModifyTime() {
        return emailApprovalModifyTime;
    }

    public int getOauthProvider() {
        return oauthProvider;
    }

    /**
     * A model is always equal to itself. Two different objects are equal only when both carry the
     * same non-empty userID.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj != null && obj instanceof UserModel) {
            UserModel model = (UserModel) obj;
            // If either userID is null or empty the result is false, unless a model is compared
            // with itself.
            if (userID != null && !userID.isEmpty() && model.getUserID() != null && !model.getUserID().isEmpty()) {
                return userID.equals(model.getUserID());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return userID == null ? 0 : userID.hashCode();
    }

    /**
     * The stored int indexes values() by ordinal. For example, 2 gives DREW_BAG, and 4 or more
     * falls back to NONE.
     */
    public AvatarOnboardingPhase getAvatarOnboardingPhase() {
        if (avatarOnboardingPhase < AvatarOnboardingPhase.values().length) {
            return AvatarOnboardingPhase.values()[avatarOnboardingPhase];
        }
        return AvatarOnboardingPhase.NONE;
    }

    public int getAdsOn() {
        return adsOn;
    }

    /**
     * Returns 0 when age is null or empty. Text that does not parse, such as "12a", throws a
     * NumberFormatException inside; it is logged and 0 is returned.
     */
    public int getAge() {
        int result = 0;
        try {
            if (age != null && !age.isEmpty()) {
                result = Integer.valueOf(age);
            }
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return result;
    }

    public int getAgeVerificationStatus() {
        return ageVerificationStatus;
    }

    @Nullable
    public LiveInfo getOnliveInfo() {
        return onliveInfo;
    }

    public LiveInfo getWatchLiveInfo() {
        return watchLiveInfo;
    }

    public String getBackgroundAnimationID() {
        return backgroundAnimationID;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    /**
     * The empty list returned for a null field is new on each call and is not kept, so adding to
     * it does not change this model.
     */
    public ArrayList<BadgeInfoModel> getBadgeInfo() {
        return badgeInfo == null ? new ArrayList<>() : badgeInfo;
    }

    public int getBaller() {
        return baller;
    }

    public int getBallerLevel() {
        return ballerLevel;
    }

    /**
     * Compares the stored level with each constant's ordinal. For example, 3 gives LEVEL3, and 9
     * or -1 give NONE. Reordering BallerLevelType would change which number maps to which level.
     */
    public BallerLevelType getBallerLevelType() {
        if (ballerLevel == BallerLevelType.NONE.ordinal()) {
            return BallerLevelType.NONE;
        } else if (ballerLevel == BallerLevelType.LEVEL1.ordinal()) {
            return BallerLevelType.LEVEL1;
        } else if (ballerLevel == BallerLevelType.LEVEL2.ordinal()) {
            return BallerLevelType.LEVEL2;
        } else if (ballerLevel == BallerLevelType.LEVEL3.ordinal()) {
            return BallerLevelType.LEVEL3;
        } else if (ballerLevel == BallerLevelType.LEVEL4.ordinal()) {
            return BallerLevelType.LEVEL4;
        } else if (ballerLevel == BallerLevelType.LEVEL5.ordinal()) {
            return BallerLevelType.LEVEL5;
        } else {
            return BallerLevelType.NONE;
        }
    }

    /**
     * Like getName, getEmail and getCountryCode, this getter turns null into an empty string.
     * getBirthday and the phone number getters return the raw field instead.
     */
    public String getBio() {
        return bio == null ? "" : bio;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCardFramePic() {
        return cardFramePic;
    }

    public long getSubscribeExpireTime() {
        return subscribeExpireTime;
    }

    public long getChatMuteDuration() {
        return chatMuteDuration;
    }

    public ClanInfo getClanInfo() {
        return clanInfo;
    }

    public int getClanStatus() {
        return clanStatus;
    }

    /**
     * Matches the stored code against ordinals, so 1 is HOST, 2 INVITED, 3 JOINED and 4 KICKED,
     * and any other value, including 0, is NONE.
     */
    public ClanStatusType getClanStatusType() {
        if (ClanStatusType.HOST.ordinal() == clanStatus) {
            return ClanStatusType.HOST;
        } else if (ClanStatusType.INVITED.ordinal() == clanStatus) {
            return ClanStatusType.INVITED;
        } else if (ClanStatusType.JOINED.ordinal() == clanStatus) {
            return ClanStatusType.JOINED;
        } else if (ClanStatusType.KICKED.ordinal() == clanStatus) {
            return ClanStatusType.KICKED;
        } else {
            return ClanStatusType.NONE;
        }
    }

    public Contract getContract() {
        return contract;
    }

    public String getCountryCallingCode() {
        return countryCallingCode;
    }

    public String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    public String getCreateClanID() {
        return createClanID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * TextUtils.isEmpty is true for both null and "". With displayName "" and openID "abc" this
     * returns "abc"; with both empty it returns "".
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        } else if (!TextUtils.isEmpty(openID)) {
            return openID;
        } else {
            return "";
        }
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public int getEnergyRank() {
        return energyRank;
    }

    /**
     * A stored 0 is reported as 2, which is ENTER_ANI_STATE_DISABLE, so the default counts as
     * disabled. The stored values 1 and 2 pass through unchanged.
     */
    @EnterAniState
    public int getEnterAnimationState() {
        return enterAnimationState == 0 ? 2 : enterAnimationState;
    }

    /**
     * Same rule as getEnterAnimationState: a stored 0 is reported as 2,
     * ENTER_NOTIFY_STATE_DISABLE, and other values pass through.
     */
    @EnterNotifyState
    public int getEnterNotifState() {
        return enterNotifState == 0 ? 2 : enterNotifState;
    }

    public long getExperience() {
        return experience;
    }

    public int getFollowPrivacyMode() {
        return followPrivacyMode;
    }

    public int getFollowReminder() {
        return followReminder;
    }

    public int getFollowRequestTime() {
        return followRequestTime;
    }

    public int getFollowTime() {
        return followTime;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public int getGloryRoadMode() {
        return gloryroadMode;
    }

    public GloryRoadInfoModel getGloryroadInfo() {
        return gloryroadInfo;
    }

    public int getGloryroadStreamer() {
        return gloryroadStreamer;
    }

    public GrowthPlanInfoConfig getGrowthPlanInfo() {
        return growthPlanInfo;
    }

    public int getHasShownGiftModuleTutorial() {
        return hasShownGiftModuleTutorial;
    }

    public Boolean getHasSuperfanLevel() {
        return hasSuperfanLevel;
    }

    /**
     * True only when oauthProvider is 0. A fresh model holds 1 from the constructor and answers
     * false.
     */
    public boolean getIfOauthByPhone() {
        return this.oauthProvider == 0;
    }

    public String getInternationalPhoneNumber() {
        return internationalPhoneNumber;
    }

    public InvisibleInfo getInvisibleInfo() {
        return invisibleInfo;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsBlocked() {
        return isBlocked;
    }

    public int getIsChoice() {
        return isChoice;
    }

    public int getIsFollowing() {
        return isFollowing;
    }

    public int getIsFreezed() {
        return isFreezed;
    }

    public int getIsLiveNotificationEnabled() {
        return isLiveNotificationEnabled;
    }

    public int getIsParentalConsent() {
        return isParentalConsent;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public LabelInfoModel getLabelInfo() {
        return labelInfo;
    }

    public I18TokenModel getLastLiveTime() {
        return lastLiveTime;
    }

    public long getLastLiveTimestamp() {
        return lastLiveTimestamp;
    }

    public List<HashtagModel> getLastUsedHashTagList() {
        return lastUsedHashTagList;
    }

    public LeagueInfo getLeagueInfo() {
        return leagueInfo;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Long.valueOf throws a NumberFormatException for null or non-numeric text such as "1.5". That
     * case is logged and 0 is returned, so a missing count looks the same as a real zero.
     */
    public long getLikeCount() {
        long result = 0L;
        try {
            result = Long.valueOf(likeCount);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return result;
    }

    /**
     * Returns the stored text without parsing, so it can be null, which getLikeCount would report
     * as 0.
     */
    public String getLikeCountByString() {
        return likeCount;
    }

    public int getLiveStreamID() {
        return liveStreamID;
    }

    public String getLocalPhoneNumber() {
        return localPhoneNumber;
    }

    public List<BadgeInfoModel> getLoyaltyInfoList() {
        return loyaltyInfoList;
    }

    public MLevelInfo getMLevelInfo() {
        return mLevelInfo;
    }

    /**
     * The stored codes 2, 3 and 4 map to MISSION_RED, MISSION_NORMAL and MISSION_NOT_COMPLETE;
     * every other value, including 0 and 1, maps to NO_MISSION, so UNKNOWN is never returned here.
     */
    public BaggageMissionState getMissionDisplayStatus() {
        BaggageMissionState state;

        if (missionDisplayStatus == 2) {
            state = BaggageMissionState.MISSION_RED;
        } else if (missionDisplayStatus == 3) {
            state = BaggageMissionState.MISSION_NORMAL;
        } else if (missionDisplayStatus == 4) {
            state = BaggageMissionState.MISSION_NOT_COMPLETE;
        } else {
            state = BaggageMissionState.NO_MISSION;
        }
        return state;
    }

    public String getMithPhoneNumber() {
        return mithPhoneNumber;
    }

    public boolean getMithServiceOpen() {
        return mithServiceOpen;
    }

    public Map<String, String[]> getMonthlyVIPBadges() {
        return monthlyVIPBadges;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public Integer getMySuperfanLevel() {
        return mySuperfanLevel;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getNewbieIapCheapPromotion() {
        return newbieIapCheapPromotion;
    }

    public int getNewbieThreshold() {
        return newbieThreshold;
    }

    public int getUnLockUser() {
        return unLockUser;
    }

    public int getBankAccountVerified() {
        return bankAccountVerified;
    }

    /**
     * The stored code 1 maps to NOTED and 2 to NEVER_NOTE; the default 0 and any other value map
     * to HIDE.
     */
    public NoteInfoModel.NoteStatus getNoteStatus() {
        switch (noteStatus) {
            case 1:
                return NoteInfoModel.NoteStatus.NOTED;
            case 2:
                return NoteInfoModel.NoteStatus.NEVER_NOTE;
            default:
                return NoteInfoModel.NoteStatus.HIDE;
        }
    }

    /**
     * The mirror of getDisplayName: openID comes first and displayName is the fallback. So when
     * only one of the two is set, both getters return that same string.
     */
    public String getOpenID() {
        if (!TextUtils.isEmpty(openID)) {
            return openID;
        } else if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        } else {
            return "";
        }
    }

    public int getOpenIdChangeQuota() {
        return openIdChangeQuota;
    }

    public String getPhoneTwoDigitISO() {
        return phoneTwoDigitISO;
    }

    public String getPicture() {
        return picture == null ? "" : picture;
    }

    public PictureFrameInfo getPictureFrameInfo() {
        return pictureFrameInfo;
    }

    public int getPoint() {
        return point;
    }

    public String getPrivacyMode() {
        return privacyMode == null ? "" : privacyMode;
    }

    public ProfileDisplayInfoModel getProfileDisplayInfo() {
        return profileDisplayInfo;
    }

    /**
     * An empty or null stored color gives the fixed hex color string here instead, so callers
     * always get a color to parse.
     */
    public String getProfileTextColor() {
        return TextUtils.isEmpty(profileTextColor) ? "#28232d" : profileTextColor;
    }

    public ProgramInfoModel getProgramInfo() {
        return programInfo;
    }

    @Nullable
    public String getPushComment() {
        return pushComment;
    }

    public int getPushFollow() {
        return pushFollow;
    }

    @Nullable
    public String getPushLike() {
        return pushLike;
    }

    public int getPushNotificationState() {
        return pushNotificationState;
    }

    public int getPushSystemNotif() {
        return pushSystemNotif;
    }

    @Nullable
    public String getPushTag() {
        return pushTag;
    }

    public long getReceivedLikeCount() {
        return receivedLikeCount;
    }

    public ReferralInfo getReferralInfo() {
        return referralInfo;
    }

    public String getRegion() {
        return region;
    }

    public String getRegisterRegion() {
        return registerRegion;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public int getRequestBadge() {
        return requestBadge;
    }

    public String getRevenueShareIndicator() {
        return revenueShareIndicator == null ? "" : revenueShareIndicator;
    }

    public RisingInfoModel getRisingInfo() {
        return risingInfo;
    }

    public int getRoomID() {
        return roomID;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    /**
     * Only a stored 1 reads as true. The default 0 and any other number read as false.
     */
    public boolean getShowLiveSchedule() {
        return showLiveSchedule == 1;
    }

    public int getStreamDuration() {
        return streamDuration;
    }

    /**
     * Returns the first badge whose style id is 1, in list order. It returns null when the list is
     * null or empty, or when no badge matches.
     */
    @Nullable
    public LevelBadgesModel getSuperFanLevelBadge() {
        if (!ArrayUtils.isCollectionEmpty(levelBadges)) {
            for (LevelBadgesModel badgesModel : levelBadges) {
                // The boxed style id is tested for null first, because comparing it with 1 unboxes
                // it and would throw on null.
                if (badgesModel.getStyleId() != null && badgesModel.getStyleId() == 1) {
                    return badgesModel;
                }
            }
        }

        return null;
    }

    public long getThisWeekPoint() {
        return thisWeekPoint;
    }

    public TriviaInfo getTriviaInfo() {
        return triviaInfo;
    }

    public String getUnreadTerm() {
        return unreadTerm;
    }

    /**
     * Never null, but the equals and hashCode methods read the raw field rather than this getter.
     */
    public String getUserID() {
        return userID == null ? "" : userID;
    }

    public BadgeInfoModel getUsingLoyaltyInfo() {
        return usingLoyaltyInfo;
    }

    public String getVerifiedPhoneNumber() {
        return verifiedPhoneNumber;
    }

    public String getVersion() {
        return version;
    }

    public ViewHistoryInfo getViewHistoryInfo() {
        return viewHistoryInfo;
    }

    public int getVipGroupType() {
        return vipGroupType;
    }

    public String getWebsite() {
        return website == null ? "" : website;
    }

    /**
     * The constructors start energyRank at -1, so this stays false until JSON, a parcel or
     * setEnergyRank stores any other value, including 0.
     */
    public boolean hasEnergyRankData() {
        return energyRank != -1;
    }

    public boolean isDisableMakeLiveHotToast() {
        return disableMakeLiveHotToast;
    }

    public boolean isEmailVerified() {
        return isEmailVerified == 1;
    }

    public boolean isEnableShop() {
        return enableShop == 1;
    }

    public boolean isHasCommodity() {
        return hasCommodity;
    }

    /**
     * False when incentiveInfo is null. Otherwise the answer comes from the config's own feature
     * flag.
     */
    public boolean isIncentiveEnable() {
        return incentiveInfo != null && incentiveInfo.getFeatureEnabled();
    }

    /**
     * Reads the numeric stream id on this model. isOnLiveInfoHasStreaming checks the string id
     * inside onliveInfo instead, and the two can disagree.
     */
    public boolean isLiveStreaming() {
        return liveStreamID > 0;
    }

    public boolean isMithHasAgreed() {
        return mithHasAgreed;
    }

    public boolean isNewbieDisplayAllGiftTabsToast() {
        return newbieDisplayAllGiftTabsToast;
    }

    /**
     * Parses onliveInfo's string stream id. For example, "123" gives true, while "0", null, "" or
     * "abc" give false; a parse failure is logged first.
     */
    public boolean isOnLiveInfoHasStreaming() {
        if (getOnliveInfo() == null ||
                getOnliveInfo().liveStreamID == null ||
                getOnliveInfo().liveStreamID.isEmpty()) {
            return false;
        }

        try {
            int testStreamID = Integer.valueOf(getOnliveInfo().liveStreamID);
            if (testStreamID > 0) return true;
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return false;
    }

    public boolean isOpenIDChangable() {
        return isOpenIDChangable;
    }

    /**
     * Scans the raw badge list for a badge whose id is exactly the string producer. A null list
     * gives false.
     */
    public boolean isProducer() {
        if (badgeInfo != null) {
            for (BadgeInfoModel i : badgeInfo) {
                if (i.getBadgeID().equals("producer")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the stored hideAllPointToLeaderboard value unchanged, so its meaning follows the
     * HIDDEN_LEADER_BOARD constants, not the method name.
     */
    @HiddenLeaderBoardState
    public int isShowAllPointToLeaderboard() {
        return hideAllPointToLeaderboard;
    }

    public boolean isStreamerRecapEnable() {
        return streamerRecapEnable;
    }

    public void setAdsOn(int adsOn) {
        this.adsOn = adsOn;
    }

    /**
     * Stores the decimal text of the int, so a negative age becomes text like "-3", and getAge
     * parses that text back to the same number.
     */
    public void setAge(int age) {
        this.age = "" + age;
    }

    public void setBadgeInfo(ArrayList<BadgeInfoModel> badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public void setBaller(int baller) {
        this.baller = baller;
    }

    public void setBallerLevel(int ballerLevel) {
        this.ballerLevel = ballerLevel;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChatMuteDuration(long chatMuteDuration) {
        this.chatMuteDuration = chatMuteDuration;
    }

    public void setClanInfo(ClanInfo clanInfo) {
        this.clanInfo = clanInfo;
    }

    /**
     * A null argument leaves the current status untouched. Otherwise the enum's ordinal is stored,
     * so JOINED becomes 3, which getClanStatusType maps back.
     */
    public void setClanStatus(ClanStatusType clanStatus) {
        if (clanStatus == null) {
            return;
        }
        this.clanStatus = clanStatus.ordinal();
    }

    public void setCountryCallingCode(String countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreateClanID(String createClanID) {
        this.createClanID = createClanID;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnergyRank(int energyRank) {
        this.energyRank = energyRank;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public void setFollowPrivacyMode(int followPrivacyMode) {
        this.followPrivacyMode = followPrivacyMode;
    }

    public void setFollowRequestTime(int followRequestTime) {
        this.followRequestTime = followRequestTime;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGloryRoadMode(int gloryRoadMode) {
        this.gloryroadMode = gloryRoadMode;
    }

    public void setGloryroadInfo(GloryRoadInfoModel gloryroadInfo) {
        this.gloryroadInfo = gloryroadInfo;
    }

    public void setGloryroadStreamer(int gloryroadStreamer) {
        this.gloryroadStreamer = gloryroadStreamer;
    }

    public void setHasCommodity(boolean hasCommodity) {
        this.hasCommodity = hasCommodity;
    }

    public void setHasShownGiftModuleTutorial(int hasShownGiftModuleTutorial) {
        this.hasShownGiftModuleTutorial = hasShownGiftModuleTutorial;
    }

    public void setHasSuperfanLevel(Boolean hasSuperfanLevel) {
        this.hasSuperfanLevel = hasSuperfanLevel;
    }

    public void setInvisibleInfo(InvisibleInfo invisibleInfo) {
        this.invisibleInfo = invisibleInfo;
    }

    public void setIsBlocked(int isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }

    /**
     * Writes 1 or 0 into the int field that isEmailVerified compares against 1.
     */
    public void setIsEmailVerified(boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified ? 1 : 0;
    }

    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsLiveNotificationEnabled(int isLiveNotificationEnabled) {
        this.isLiveNotificationEnabled = isLiveNotificationEnabled;
    }

    public void setIsParentalConsent(int isParentalConsent) {
        this.isParentalConsent = isParentalConsent;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public void setLabelInfo(LabelInfoModel labelInfo) {
        this.labelInfo = labelInfo;
    }

    public void setLastLiveTime(I18TokenModel lastLiveTime) {
        this.lastLiveTime = lastLiveTime;
    }

    public void setLastLiveTimestamp(long lastLiveTimestamp) {
        this.lastLiveTimestamp = lastLiveTimestamp;
    }

    public void setLastUsedHashTagList(List<HashtagModel> lastUsedHashTagList) {
        this.lastUsedHashTagList = lastUsedHashTagList;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Stores the int as text, so getLikeCount parses it back without a failure.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount + "";
    }

    public void setLocalPhoneNumber(String localPhoneNumber) {
        this.localPhoneNumber = localPhoneNumber;
    }

    public void setMLevelInfo(MLevelInfo mLevelInfo) {
        this.mLevelInfo = mLevelInfo;
    }

    public void setMissionDisplayStatus(int missionDisplayStatus) {
        this.missionDisplayStatus = missionDisplayStatus;
    }

    public void setMonthlyVIPBadges(Map<String, String[]> monthlyVIPBadges) {
        this.monthlyVIPBadges = monthlyVIPBadges;
    }

    public void setMySuperfanLevel(Integer mySuperfanLevel) {
        this.mySuperfanLevel = mySuperfanLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the raw code without checking it. Codes other than 1 and 2 read back as HIDE from
     * getNoteStatus.
     */
    public void setNoteStatus(int status) {
        this.noteStatus = status;
    }

    public void setOauthProvider(int oauthProvider) {
        this.oauthProvider = oauthProvider;
    }

    public void setOnliveInfo(LiveInfo onliveInfo) {
        this.onliveInfo = onliveInfo;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setOpenIDChangable(boolean openIDChangable) {
        this.isOpenIDChangable = openIDChangable;
    }

    public void setPhoneTwoDigitISO(String phoneTwoDigitISO) {
        this.phoneTwoDigitISO = phoneTwoDigitISO;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPictureFrameInfo(PictureFrameInfo pictureFrameInfo) {
        this.pictureFrameInfo = pictureFrameInfo;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPrivacyMode(String privacyMode) {
        this.privacyMode = privacyMode;
    }

    public void setProgramInfo(ProgramInfoModel programInfo) {
        this.programInfo = programInfo;
    }

    public void setReceivedLikeCount(long receivedLikeCount) {
        this.receivedLikeCount = receivedLikeCount;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRevenueShareIndicator(String revenueShareIndicator) {
        this.revenueShareIndicator = revenueShareIndicator;
    }

    public void setRisingInfo(RisingInfoModel risingInfo) {
        this.risingInfo = risingInfo;
    }

    /**
     * Stores the raw code. getShowLiveSchedule treats only 1 as showing.
     */
    public void setShowLiveSchedule(int showLiveSchedule) {
        this.showLiveSchedule = showLiveSchedule;
    }

    public void setThisWeekPoint(long thisWeekPoint) {
        this.thisWeekPoint = thisWeekPoint;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVerifiedPhoneNumber(String verifiedPhoneNumber) {
        this.verifiedPhoneNumber = verifiedPhoneNumber;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setViewHistoryInfo(ViewHistoryInfo viewHistoryInfo) {
        this.viewHistoryInfo = viewHistoryInfo;
    }

    public void setVipGroupType(int vipGroupType) {
        this.vipGroupType = vipGroupType;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Prints seventeen raw fields, one per line, so null fields show as null rather than as the
     * getters' empty strings.
     */
    @Override
    public String toString() {
        return "userID = " + this.userID + "\n" +
                "name = " + this.name + "\n" +
                "picture = " + this.picture + "\n" +
                "gender = " + this.gender + "\n" +
                "bio = " + this.bio + "\n" +
                "website = " + this.website + "\n" +
                "age = " + this.age + "\n" +
                "isVerified = " + this.isVerified + "\n" +
                "followerCount = " + this.followerCount + "\n" +
                "followingCount = " + this.followingCount + "\n" +
                "isFollowing = " + this.isFollowing + "\n" +
                "isBlocked = " + this.isBlocked + "\n" +
                "privacyMode = " + this.privacyMode + "\n" +
                "openID = " + this.openID + "\n" +
                "isChoice = " + this.isChoice + "\n" +
                "region = " + this.region + "\n" +
                "openIdChangeQuota" + this.openIdChangeQuota;
    }

    //###################### For Parcelable ##########################################################
    protected UserModel(Parcel in) {
        // These defaults mirror the no-argument constructor. The reads below overwrite all of them
        // except birthday, which therefore stays an empty string after unparceling.
        this.baller = 0;
        this.experience = 0;
        this.level = 0;
        this.clanStatus = 0;
        this.chatMuteDuration = 0L;
        this.showLiveSchedule = 0;
        this.revenueShareIndicator = "";
        this.thisWeekPoint = 0L;
        this.region = "";
        this.registerRegion = "";
        this.vipGroupType = 0;
        this.lastLiveTimestamp = 0L;
        this.energyRank = -1;
        this.emailApproval = 0;
        this.oauthProvider = THIRD_PARTY_REGISTERATION_USER;
        this.pushNotificationState = 0;
        this.enableShop = 0;
        this.isEmailVerified = 0;
        this.birthday = "";
        this.levelBadges = null;
        this.incentiveInfo = null;

        // From here each read must match the write at the same position in writeToParcel, with the
        // same type. Shifting one field makes every later field read the wrong bytes.
        userID = in.readString();
        name = in.readString();
        picture = in.readString();
        gender = in.readString();
        bio = in.readString();
        website = in.readString();
        age = in.readString();
        isVerified = in.readInt();
        followerCount = in.readInt();
        followingCount = in.readInt();
        // Booleans travel as one byte, and any non-zero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        isOpenIDChangable = in.readByte() != 0;
        openIdChangeQuota = in.readInt();
        isFollowing = in.readInt();
        isBlocked = in.readInt();
        privacyMode = in.readString();
        openID = in.readString();
        isChoice = in.readInt();
        email = in.readString();
        countryCode = in.readString();
        receivedLikeCount = in.readLong();
        followTime = in.readInt();
        likeCount = in.readString();
        isAdmin = in.readInt();
        isFreezed = in.readInt();
        pushLike = in.readString();
        pushFollow = in.readInt();
        pushComment = in.readString();
        pushTag = in.readString();
        pushSystemNotif = in.readInt();
        requestBadge = in.readInt();
        bankAccountVerified = in.readInt();
        newbieDisplayAllGiftTabsToast = in.readByte() != 0;
        disableMakeLiveHotToast = in.readByte() != 0;
        followRequestTime = in.readInt();
        adsOn = in.readInt();
        verifiedPhoneNumber = in.readString();
        internationalPhoneNumber = in.readString();
        followPrivacyMode = in.readInt();
        point = in.readInt();
        hasShownGiftModuleTutorial = in.readInt();
        latestAppVersion = in.readString();
        countryCallingCode = in.readString();
        localPhoneNumber = in.readString();
        phoneTwoDigitISO = in.readString();
        deviceType = in.readString();
        version = in.readString();
        displayName = in.readString();
        baller = in.readInt();
        experience = in.readLong();
        level = in.readInt();
        clanStatus = in.readInt();
        createClanID = in.readString();
        // readParcelable uses the given type's class loader and returns null when writeParcelable
        // was given null.
        clanInfo = in.readParcelable(ClanInfo.class.getClassLoader());
        musicInfo = in.readParcelable(MusicInfo.class.getClassLoader());
        contract = in.readParcelable(Contract.class.getClassLoader());
        ballerLevel = in.readInt();
        chatMuteDuration = in.readLong();
        showLiveSchedule = in.readInt();
        streamerRecapEnable = in.readByte() != 0;
        revenueShareIndicator = in.readString();
        programInfo = in.readParcelable(ProgramInfoModel.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given a null list, so an empty
        // and a null badge list stay distinct.
        badgeInfo = in.createTypedArrayList(BadgeInfoModel.CREATOR);
        thisWeekPoint = in.readLong();
        liveStreamID = in.readInt();
        roomID = in.readInt();
        profileTextColor = in.readString();
        backgroundColor = in.readString();
        backgroundPic = in.readString();
        backgroundAnimationID = in.readString();
        region = in.readString();
        registerTime = in.readLong();
        registerRegion = in.readString();
        mithServiceOpen = in.readByte() != 0;
        triviaInfo = in.readParcelable(TriviaInfo.class.getClassLoader());
        mLevelInfo = in.readParcelable(MLevelInfo.class.getClassLoader());
        onliveInfo = in.readParcelable(LiveInfo.class.getClassLoader());
        watchLiveInfo = in.readParcelable(LiveInfo.class.getClassLoader());
        newbieIapCheapPromotion = in.readInt();
        newbieThreshold = in.readInt();
        unLockUser = in.readInt();
        pictureFrameInfo = in.readParcelable(PictureFrameInfo.class.getClassLoader());
        enterAnimationState = in.readInt();
        enterNotifState = in.readInt();
        hideAllPointToLeaderboard = in.readInt();
        loyaltyInfoList = in.createTypedArrayList(BadgeInfoModel.CREATOR);
        usingLoyaltyInfo = in.readParcelable(BadgeInfoModel.class.getClassLoader());
        gloryroadInfo = in.readParcelable(GloryRoadInfoModel.class.getClassLoader());
        gloryroadMode = in.readInt();
        gloryroadStreamer = in.readInt();
        cardFramePic = in.readString();
        // Reads back the map written by writeMap. The values are string arrays, which the parcel
        // itself can store.
        monthlyVIPBadges = in.readHashMap(Arrays.class.getClassLoader());
        vipGroupType = in.readInt();
        lastLiveTime = in.readParcelable(I18TokenModel.class.getClassLoader());
        lastLiveTimestamp = in.readLong();
        energyRank = in.readInt();
        missionDisplayStatus = in.readInt();
        unreadTerm = in.readString();
        streamDuration = in.readInt();
        invisibleInfo = in.readParcelable(InvisibleInfo.class.getClassLoader());
        hasCommodity = in.readByte() != 0;
        followReminder = in.readInt();
        viewHistoryInfo = in.readParcelable(ViewHistoryInfo.class.getClassLoader());
        leagueInfo = in.readParcelable(LeagueInfo.class.getClassLoader());
        labelInfo = in.readParcelable(LabelInfoModel.class.getClassLoader());
        mithHasAgreed = in.readByte() != 0;
        mithPhoneNumber = in.readString();
        ageVerificationStatus = in.readInt();
        profileDisplayInfo = in.readParcelable(ProfileDisplayInfoModel.class.getClassLoader());
        avatarOnboardingPhase = in.readInt();
        emailApproval = in.readInt();
        emailApprovalModifyTime = in.readLong();
        oauthProvider = in.readInt();
        pushNotificationState = in.readInt();
        lastUsedHashTagList = in.createTypedArrayList(HashtagModel.CREATOR);
        noteStatus = in.readInt();
        referralInfo = in.readParcelable(ReferralInfo.class.getClassLoader());
        levelBadges = in.createTypedArrayList(LevelBadgesModel.CREATOR);
        incentiveInfo = in.readParcelable(IncentiveConfig.class.getClassLoader());
        shopInfo = in.readParcelable(ShopInfo.class.getClassLoader());
        growthPlanInfo = in.readParcelable(GrowthPlanInfoConfig.class.getClassLoader());
        enableShop = in.readInt();
        // This is the last read and pairs with the last write, isEmailVerified. A new field must
        // be added at the end of both methods, or at the same spot in each.
        isEmailVerified = in.readInt();
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them. Fields that are not
     * written, such as birthday, risingInfo, subscribeExpireTime, mySuperfanLevel and
     * isLiveNotificationEnabled, come back with their defaults after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeString(gender);
        dest.writeString(bio);
        dest.writeString(website);
        dest.writeString(age);
        dest.writeInt(isVerified);
        dest.writeInt(followerCount);
        dest.writeInt(followingCount);
        dest.writeByte((byte) (isOpenIDChangable ? 1 : 0));
        dest.writeInt(openIdChangeQuota);
        dest.writeInt(isFollowing);
        dest.writeInt(isBlocked);
        dest.writeString(privacyMode);
        dest.writeString(openID);
        dest.writeInt(isChoice);
        dest.writeString(email);
        dest.writeString(countryCode);
        dest.writeLong(receivedLikeCount);
        dest.writeInt(followTime);
        dest.writeString(likeCount);
        dest.writeInt(isAdmin);
        dest.writeInt(isFreezed);
        dest.writeString(pushLike);
        dest.writeInt(pushFollow);
        dest.writeString(pushComment);
        dest.writeString(pushTag);
        dest.writeInt(pushSystemNotif);
        dest.writeInt(requestBadge);
        dest.writeInt(bankAccountVerified);
        dest.writeByte((byte) (newbieDisplayAllGiftTabsToast ? 1 : 0));
        dest.writeByte((byte) (disableMakeLiveHotToast ? 1 : 0));
        dest.writeInt(followRequestTime);
        dest.writeInt(adsOn);
        dest.writeString(verifiedPhoneNumber);
        dest.writeString(internationalPhoneNumber);
        dest.writeInt(followPrivacyMode);
        dest.writeInt(point);
        dest.writeInt(hasShownGiftModuleTutorial);
        dest.writeString(latestAppVersion);
        dest.writeString(countryCallingCode);
        dest.writeString(localPhoneNumber);
        dest.writeString(phoneTwoDigitISO);
        dest.writeString(deviceType);
        dest.writeString(version);
        dest.writeString(displayName);
        dest.writeInt(baller);
        dest.writeLong(experience);
        dest.writeInt(level);
        dest.writeInt(clanStatus);
        dest.writeString(createClanID);
        dest.writeParcelable(clanInfo, flags);
        dest.writeParcelable(musicInfo, flags);
        dest.writeParcelable(contract, flags);
        dest.writeInt(ballerLevel);
        dest.writeLong(chatMuteDuration);
        dest.writeInt(showLiveSchedule);
        dest.writeByte((byte) (streamerRecapEnable ? 1 : 0));
        dest.writeString(revenueShareIndicator);
        dest.writeParcelable(programInfo, flags);
        // writeTypedList accepts null and records it, so a null badge list is read back as null.
        dest.writeTypedList(badgeInfo);
        dest.writeLong(thisWeekPoint);
        dest.writeInt(liveStreamID);
        dest.writeInt(roomID);
        dest.writeString(profileTextColor);
        dest.writeString(backgroundColor);
        dest.writeString(backgroundPic);
        dest.writeString(backgroundAnimationID);
        dest.writeString(region);
        dest.writeLong(registerTime);
        dest.writeString(registerRegion);
        dest.writeByte((byte) (mithServiceOpen ? 1 : 0));
        dest.writeParcelable(triviaInfo, flags);
        dest.writeParcelable(mLevelInfo, flags);
        dest.writeParcelable(onliveInfo, flags);
        dest.writeParcelable(watchLiveInfo, flags);
        dest.writeInt(newbieIapCheapPromotion);
        dest.writeInt(newbieThreshold);
        dest.writeInt(unLockUser);
        dest.writeParcelable(pictureFrameInfo, flags);
        dest.writeInt(enterAnimationState);
        dest.writeInt(enterNotifState);
        dest.writeInt(hideAllPointToLeaderboard);
        dest.writeTypedList(loyaltyInfoList);
        dest.writeParcelable(usingLoyaltyInfo, flags);
        dest.writeParcelable(gloryroadInfo, flags);
        dest.writeInt(gloryroadMode);
        dest.writeInt(gloryroadStreamer);
        dest.writeString(cardFramePic);
        // writeMap records each key and value with its type, which readHashMap in the constructor
        // decodes in the same order.
        dest.writeMap(monthlyVIPBadges);
        dest.writeInt(vipGroupType);
        dest.writeParcelable(lastLiveTime, flags);
        dest.writeLong(lastLiveTimestamp);
        dest.writeInt(energyRank);
        dest.writeInt(missionDisplayStatus);
        dest.writeString(unreadTerm);
        dest.writeInt(streamDuration);
        dest.writeParcelable(invisibleInfo, flags);
        dest.writeByte((byte) (hasCommodity ? 1 : 0));
        dest.writeInt(followReminder);
        dest.writeParcelable(viewHistoryInfo, flags);
        dest.writeParcelable(leagueInfo, flags);
        dest.writeParcelable(labelInfo, flags);
        dest.writeByte((byte) (mithHasAgreed ? 1 : 0));
        dest.writeString(mithPhoneNumber);
        dest.writeInt(ageVerificationStatus);
        dest.writeParcelable(profileDisplayInfo, flags);
        dest.writeInt(avatarOnboardingPhase);
        dest.writeInt(emailApproval);
        dest.writeLong(emailApprovalModifyTime);
        dest.writeInt(oauthProvider);
        dest.writeInt(pushNotificationState);
        dest.writeTypedList(lastUsedHashTagList);
        dest.writeInt(noteStatus);
        dest.writeParcelable(referralInfo, flags);
        dest.writeTypedList(levelBadges);
        dest.writeParcelable(incentiveInfo, flags);
        dest.writeParcelable(shopInfo, flags);
        dest.writeParcelable(growthPlanInfo, flags);
        dest.writeInt(enableShop);
        dest.writeInt(isEmailVerified);
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild models from a parcel, and it delegates to
     * the Parcel constructor.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    /**
     * The ordinals are the stored clanStatus codes 0 to 4, through getClanStatusType and
     * setClanStatus, so inserting or reordering constants changes how stored codes are read.
     */
    public enum ClanStatusType {
        NONE,
        HOST,
        INVITED,
        JOINED,
        KICKED
    }

    /**
     * The ordinals 0 to 5 are the stored ballerLevel codes that getBallerLevelType compares
     * against, so the order must stay as written.
     */
    public enum BallerLevelType {
        NONE,
        LEVEL1,
        LEVEL2,
        LEVEL3,
        LEVEL4,
        LEVEL5
    }

    /**
     * LiveInfo.getStreamerType maps the codes 1, 2 and 3 to these constants explicitly, so this
     * order does not drive the mapping.
     */
    public enum StreamerActionType {
        NORMAL,
        PROGRAM,
        REPLAY,
        CONCERT
    }

    /**
     * getMissionDisplayStatus maps stored codes with explicit comparisons rather than by ordinal.
     * It never returns UNKNOWN.
     */
    public enum BaggageMissionState {
        UNKNOWN,
        NO_MISSION,
        MISSION_RED,
        MISSION_NORMAL,
        MISSION_NOT_COMPLETE
    }

    /**
     * getAgeVerificationStatus returns the raw int and does not convert it to this enum.
     */
    public enum AgeVerificationState {
        UNKNOWN,
        ADULT,
        VERIFIED_BY_PARENT
    }

    /**
     * DisplayClansBean.getType compares its stored type against these ordinals, so 0 is NONE, 1 is
     * OWNER and 2 is MOST_CONTRIBUTED.
     */
    public enum ClanInfoType {
        NONE,
        OWNER,
        MOST_CONTRIBUTED
    }

    /**
     * One clan entry shown on a profile. It is parceled as id, name, then type, and the
     * constructor reads them back in that order.
     */
    public static class DisplayClansBean implements Serializable, Parcelable {
        private String clanID;
        private String name;
        private int type; // 0:none, 1:owner, 2:most contributed

        protected DisplayClansBean(Parcel in) {
            clanID = in.readString();
            name = in.readString();
            type = in.readInt();
        }

        public static final Creator<DisplayClansBean> CREATOR = new Creator<DisplayClansBean>() {
            @Override
            public DisplayClansBean createFromParcel(Parcel in) {
                return new DisplayClansBean(in);
            }

            @Override
            public DisplayClansBean[] newArray(int size) {
                return new DisplayClansBean[size];
            }
        };

        public String getClanID() {
            return clanID;
        }

        public String getName() {
            return name;
        }

        /**
         * Values outside 0 to 2 fall back to NONE, just like a stored 0.
         */
        public ClanInfoType getType() {
            if (type == ClanInfoType.NONE.ordinal()) {
                return ClanInfoType.NONE;
            } else if (type == ClanInfoType.OWNER.ordinal()) {
                return ClanInfoType.OWNER;
            } else if (type == ClanInfoType.MOST_CONTRIBUTED.ordinal()) {
                return ClanInfoType.MOST_CONTRIBUTED;
            } else {
                return ClanInfoType.NONE;
            }
        }

        public void setClanID(String clanID) {
            this.clanID = clanID;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(clanID);
            dest.writeString(name);
            dest.writeInt(type);
        }
    }

    /**
     * Join count plus a list of clan entries. The list is parceled as a typed list and can come
     * back null.
     */
    public static class ClanInfo implements Serializable, Parcelable {
        private int joinCount;
        private List<DisplayClansBean> displayClans;

        protected ClanInfo(Parcel in) {
            joinCount = in.readInt();
            displayClans = in.createTypedArrayList(DisplayClansBean.CREATOR);
        }

        public static final Creator<ClanInfo> CREATOR = new Creator<ClanInfo>() {
            @Override
            public ClanInfo createFromParcel(Parcel in) {
                return new ClanInfo(in);
            }

            @Override
            public ClanInfo[] newArray(int size) {
                return new ClanInfo[size];
            }
        };

        public List<DisplayClansBean> getDisplayClans() {
            return displayClans;
        }

        public int getJoinCount() {
            return joinCount;
        }

        /**
         * Accepts an ArrayList, although the field and its getter use the List type.
         */
        public void setDisplayClans(ArrayList<DisplayClansBean> displayClans) {
            this.displayClans = displayClans;
        }

        public void setJoinCount(int joinCount) {
            this.joinCount = joinCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(joinCount);
            dest.writeTypedList(displayClans);
        }
    }

    /**
     * Music name and icon URL, parceled in that order.
     */
    public static class MusicInfo implements Serializable, Parcelable {
        private String name;
        private String iconURL;

        protected MusicInfo(Parcel in) {
            name = in.readString();
            iconURL = in.readString();
        }

        public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
            @Override
            public MusicInfo createFromParcel(Parcel in) {
                return new MusicInfo(in);
            }

            @Override
            public MusicInfo[] newArray(int size) {
                return new MusicInfo[size];
            }
        };

        public String getIconURL() {
            return iconURL;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(iconURL);
        }
    }

    /**
     * Holds one string field, the only thing it parcels.
     */
    public static class Contract implements Serializable, Parcelable {
        private String others;

        protected Contract(Parcel in) {
            others = in.readString();
        }

        public static final Creator<Contract> CREATOR = new Creator<Contract>() {
            @Override
            public Contract createFromParcel(Parcel in) {
                return new Contract(in);
            }

            @Override
            public Contract[] newArray(int size) {
                return new Contract[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(others);
        }
    }

    /**
     * Level data with a token and a visibility flag. Only mLevel and invisible go through the
     * parcel.
     */
    public static class MLevelInfo implements Serializable, Parcelable {
        private int mLevel;
        private I18TokenModel mLevelToken;

        /**
         * The explicit key is the same as the field name, so renaming the field would not change
         * the JSON key read.
         */
        @SerializedName("invisible")
        private boolean invisible;

        /**
         * Reads the level, then the flag byte, matching the two writes in writeToParcel.
         * mLevelToken is not read here.
         */
        protected MLevelInfo(Parcel in) {
            mLevel = in.readInt();
            invisible = in.readByte() != 0;
        }

        public static final Creator<MLevelInfo> CREATOR = new Creator<MLevelInfo>() {
            @Override
            public MLevelInfo createFromParcel(Parcel in) {
                return new MLevelInfo(in);
            }

            @Override
            public MLevelInfo[] newArray(int size) {
                return new MLevelInfo[size];
            }
        };

        public int getMLevel() {
            return mLevel;
        }

        public I18TokenModel getmLevelToken() {
            return mLevelToken;
        }

        public boolean isInvisible() {
            return invisible;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mLevel);
            dest.writeByte((byte) (invisible ? 1 : 0));
        }
    }

    /**
     * Stream details attached to a user as onliveInfo and watchLiveInfo. Its stream id is text,
     * and the enclosing model parses it to decide whether the user is live.
     */
    public static class LiveInfo implements Serializable, Parcelable {
        /**
         * These fields are package-private, so UserModel reads liveStreamID directly in
         * isOnLiveInfoHasStreaming.
         */
        String liveStreamID;
        /**
         * Starts as an empty string, but a parcel can restore null here if null was written.
         */
        String openID = "";
        int streamerType = 0; //0:normal 1:program 2:replay 3:concert.
        int streamID;

        @SerializedName("doNotDisturbSetting")
        private FocusModeModel doNotDisturbSetting;

        public FocusModeModel getDoNotDisturbSetting() {
            return doNotDisturbSetting;
        }

        public String getLiveStreamID() {
            return liveStreamID;
        }

        public String getOpenID() {
            return openID;
        }

        public int getStreamID() {
            return streamID;
        }

        /**
         * The codes 1, 2 and 3 give PROGRAM, REPLAY and CONCERT; 0 and any other value give
         * NORMAL.
         */
        public StreamerActionType getStreamerType() {
            if (streamerType == 1) {
                return StreamerActionType.PROGRAM;
            } else if (streamerType == 2) {
                return StreamerActionType.REPLAY;
            } else if (streamerType == 3) {
                return StreamerActionType.CONCERT;
            } else {
                return StreamerActionType.NORMAL;
            }
        }

        public void setDoNotDisturbSetting(FocusModeModel doNotDisturbSetting) {
            this.doNotDisturbSetting = doNotDisturbSetting;
        }

        public void setLiveStreamID(String liveStreamID) {
            this.liveStreamID = liveStreamID;
        }

        public void setOpenID(String openID) {
            this.openID = openID;
        }

        public void setStreamerType(int streamerType) {
            this.streamerType = streamerType;
        }

        /**
         * A public no-argument constructor, which lets other code and Gson create an empty
         * LiveInfo before filling it with setters.
         */
        public LiveInfo() {
        }

        /**
         * Reads the stream id, openID, type, numeric stream id and focus setting in the same order
         * writeToParcel writes them.
         */
        protected LiveInfo(Parcel in) {
            liveStreamID = in.readString();
            openID = in.readString();
            streamerType = in.readInt();
            streamID = in.readInt();
            doNotDisturbSetting = in.readParcelable(FocusModeModel.class.getClassLoader());
        }

        public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
            @Override
            public LiveInfo createFromParcel(Parcel in) {
                return new LiveInfo(in);
            }

            @Override
            public LiveInfo[] newArray(int size) {
                return new LiveInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(liveStreamID);
            dest.writeString(openID);
            dest.writeInt(streamerType);
            dest.writeInt(streamID);
            dest.writeParcelable(doNotDisturbSetting, flags);
        }
    }

    /**
     * The three name card frame URLs, parceled as frame, belt and decoration, in the same order on
     * both sides.
     */
    public static class PictureFrameInfo implements Serializable, Parcelable {
        private String namecardPictureFrameURL;
        private String namecardPictureFrameBeltURL;
        private String namecardPictureFrameDecoURL;

        protected PictureFrameInfo(Parcel in) {
            namecardPictureFrameURL = in.readString();
            namecardPictureFrameBeltURL = in.readString();
            namecardPictureFrameDecoURL = in.readString();
        }

        public static final Creator<PictureFrameInfo> CREATOR = new Creator<PictureFrameInfo>() {
            @Override
            public PictureFrameInfo createFromParcel(Parcel in) {
                return new PictureFrameInfo(in);
            }

            @Override
            public PictureFrameInfo[] newArray(int size) {
                return new PictureFrameInfo[size];
            }
        };

        public String getNamecardPictureFrameBeltURL() {
            return namecardPictureFrameBeltURL;
        }

        public String getNamecardPictureFrameDecoURL() {
            return namecardPictureFrameDecoURL;
        }

        public String getNamecardPictureFrameURL() {
            return namecardPictureFrameURL;
        }

        public void setNamecardPictureFrameBeltURL(String namecardPictureFrameBeltURL) {
            this.namecardPictureFrameBeltURL = namecardPictureFrameBeltURL;
        }

        public void setNamecardPictureFrameDecoURL(String namecardPictureFrameDecoURL) {
            this.namecardPictureFrameDecoURL = namecardPictureFrameDecoURL;
        }

        public void setNamecardPictureFrameURL(String namecardPictureFrameURL) {
            this.namecardPictureFrameURL = namecardPictureFrameURL;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(namecardPictureFrameURL);
            dest.writeString(namecardPictureFrameBeltURL);
            dest.writeString(namecardPictureFrameDecoURL);
        }
    }

    /**
     * Trivia data parceled as medal count, referral code, status and user id, in matching order on
     * both sides.
     */
    public static class TriviaInfo implements Serializable, Parcelable {
        private int deathExemptionMedal;
        private String referralCode;
        private int status;
        private String userID;

        protected TriviaInfo(Parcel in) {
            deathExemptionMedal = in.readInt();
            referralCode = in.readString();
            status = in.readInt();
            userID = in.readString();
        }

        public static final Creator<TriviaInfo> CREATOR = new Creator<TriviaInfo>() {
            @Override
            public TriviaInfo createFromParcel(Parcel in) {
                return new TriviaInfo(in);
            }

            @Override
            public TriviaInfo[] newArray(int size) {
                return new TriviaInfo[size];
            }
        };

        public int getDeathExemptionMedal() {
            return deathExemptionMedal;
        }

        public String getReferralCode() {
            return referralCode;
        }

        public int getStatus() {
            return status;
        }

        public String getUserID() {
            return userID;
        }

        public void setDeathExemptionMedal(int deathExemptionMedal) {
            this.deathExemptionMedal = deathExemptionMedal;
        }

        public void setDeathExemptionMedal(String referralCode) {
            this.referralCode = referralCode;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(deathExemptionMedal);
            dest.writeString(referralCode);
            dest.writeInt(status);
            dest.writeString(userID);
        }
    }

    /**
     * Holds a single seen time, which is its only parceled value.
     */
    public static class ViewHistoryInfo implements Serializable, Parcelable {
        private int seenTime;

        protected ViewHistoryInfo(Parcel in) {
            seenTime = in.readInt();
        }

        public static final Creator<ViewHistoryInfo> CREATOR = new Creator<ViewHistoryInfo>() {
            @Override
            public ViewHistoryInfo createFromParcel(Parcel in) {
                return new ViewHistoryInfo(in);
            }

            @Override
            public ViewHistoryInfo[] newArray(int size) {
                return new ViewHistoryInfo[size];
            }
        };

        public int getSeenTime() {
            return seenTime;
        }

        public void setSeenTime(int seenTime) {
            this.seenTime = seenTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(seenTime);
        }
    }

    /**
     * Entrance flag plus display info. The flag is parceled as a byte first, followed by the
     * nested display object.
     */
    public static class LeagueInfo implements Serializable, Parcelable {
        private boolean shouldShowEntrance;
        private LeagueDisplayInfo leagueDisplayInfo;

        protected LeagueInfo(Parcel in) {
            shouldShowEntrance = in.readByte() != 0;
            leagueDisplayInfo = in.readParcelable(LeagueDisplayInfo.class.getClassLoader());
        }

        public static final Creator<LeagueInfo> CREATOR = new Creator<LeagueInfo>() {
            @Override
            public LeagueInfo createFromParcel(Parcel in) {
                return new LeagueInfo(in);
            }

            @Override
            public LeagueInfo[] newArray(int size) {
                return new LeagueInfo[size];
            }
        };

        public LeagueDisplayInfo getLeagueDisplayInfo() {
            return leagueDisplayInfo;
        }

        public boolean isShouldShowEntrance() {
            return shouldShowEntrance;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (shouldShowEntrance ? 1 : 0));
            dest.writeParcelable(leagueDisplayInfo, flags);
        }

        /**
         * The league's display fields, parceled in declared order. ID is also public, so callers
         * can read it without the getter.
         */
        public static class LeagueDisplayInfo implements Serializable, Parcelable {
            public String ID;
            private String name;
            private String picture;
            private String background;
            private String iconURL;

            protected LeagueDisplayInfo(Parcel in) {
                ID = in.readString();
                name = in.readString();
                picture = in.readString();
                background = in.readString();
                iconURL = in.readString();
            }

            public static final Creator<LeagueDisplayInfo> CREATOR = new Creator<LeagueDisplayInfo>() {
                @Override
                public LeagueDisplayInfo createFromParcel(Parcel in) {
                    return new LeagueDisplayInfo(in);
                }

                @Override
                public LeagueDisplayInfo[] newArray(int size) {
                    return new LeagueDisplayInfo[size];
                }
            };

            public String getBackground() {
                return background;
            }

            public String getID() {
                return ID;
            }

            public String getIconURL() {
                return iconURL;
            }

            public String getName() {
                return name;
            }

            public String getPicture() {
                return picture;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(ID);
                dest.writeString(name);
                dest.writeString(picture);
                dest.writeString(background);
                dest.writeString(iconURL);
            }
        }
    }

    /**
     * Seller flag and two shop URLs, parceled as flag byte, marketplace URL and order URL.
     */
    public static class ShopInfo implements Serializable, Parcelable {
        private boolean isCommerceSeller;
        private String marketplaceUrl;
        private String myOrderUrl;

        protected ShopInfo(Parcel in) {
            isCommerceSeller = in.readByte() != 0;
            marketplaceUrl = in.readString();
            myOrderUrl = in.readString();
        }

        public static final Creator<ShopInfo> CREATOR = new Creator<ShopInfo>() {
            @Override
            public ShopInfo createFromParcel(Parcel in) {
                return new ShopInfo(in);
            }

            @Override
            public ShopInfo[] newArray(int size) {
                return new ShopInfo[size];
            }
        };

        public String getMarketplaceUrl() {
            return marketplaceUrl;
        }

        public String getMyOrderUrl() {
            return myOrderUrl;
        }

        public boolean isCommerceSeller() {
            return isCommerceSeller;
        }

        /**
         * True whenever the marketplace URL is non-empty, whatever isCommerceSeller says; null and
         * "" both give false.
         */
        public boolean isShopEnabled() {
            return !TextUtils.isEmpty(marketplaceUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isCommerceSeller ? 1 : 0));
            dest.writeString(marketplaceUrl);
            dest.writeString(myOrderUrl);
        }
    }

    /**
     * Has no members and lists no allowed values, so it marks the int fields and getters without
     * the compiler checking their values.
     */
    public @interface EnterAniState {
    }

    public @interface EnterNotifyState {
    }

    public @interface HiddenLeaderBoardState {
    }

    // Avatar onboarding steps
    public enum AvatarOnboardingPhase {
        /**
         * Order matters: getAvatarOnboardingPhase indexes values() by the stored int, so 0 is
         * NONE, 1 CREATED_AVATAR, 2 DREW_BAG and 3 DONE.
         */
        NONE,
        CREATED_AVATAR,
        DREW_BAG,
        DONE
    }

    /**
     * These match the codes in the enterAnimationState field comment. getEnterAnimationState
     * reports NONE as DISABLE.
     */
    public static final int ENTER_ANI_STATE_NONE = 0;
    public static final int ENTER_ANI_STATE_ENABLE = 1;
    public static final int ENTER_ANI_STATE_DISABLE = 2;

    /**
     * These match the codes in the enterNotifState field comment. getEnterNotifState reports NONE
     * as DISABLE.
     */
    public static final int ENTER_NOTIFY_STATE_NONE = 0;
    public static final int ENTER_NOTIFY_STATE_ENABLE = 1;
    public static final int ENTER_NOTIFY_STATE_DISABLE = 2;

    public static final int BLOCK = 1;
    public static final int UNBLOCK = 0;

    /**
     * These match the followReminder field's comment: 0 unknown, 1 show message, 2 no message.
     */
    public static final int FOLLOW_REMINDER_UNKNOWN = 0;
    public static final int FOLLOW_REMINDER_SHOW = 1;
    public static final int FOLLOW_REMINDER_NEWVER_SHOW = 2;

    /**
     * Named values under the HiddenLeaderBoardState annotation, which marks
     * hideAllPointToLeaderboard and its getter.
     */
    public static final int HIDDEN_LEADER_BOARD_STATE_NONE = 0;
    public static final int HIDDEN_LEADER_BOARD_ENABLE = 1;
    public static final int HIDDEN_LEADER_BOARD_DISABLE = 2;
}
