package com.ixberel.media17;

import androidx.annotation.IntDef;

import com.ixberel.media17.modules.database.loogic.DatabaseLogic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * App-wide constants, the server state and the names built on them. Outside keys, ids and hosts
 * are empty here: they belong to the backend setting.
 */
public final class Constants {

    private Constants() {
    }

    /** Server the app talks to. */
    public enum ServerStateType {
        DEV, STA, UAT, PRODUCTION
    }

    /** Kinds of the in-app top notification. */
    public enum NotificationType {
        SYSTEM_MSG, CLAN, CLAN_INVITED, RED_ENVELOPE, CAMPAIGN_COUNTDOWN
    }

    /** Stored by ordinal: 0 no value, 1 wait to show, 2 do not show (see AppLogic.getNewbieIapType). */
    public enum NewBieIapType {
        NO_VALUE, WAIT_TO_SHOW_NEW_BIE_IAP, NOT_SHOW_NEW_BIE_IAP
    }

    /** Version status sent by the server, read with valueOf. */
    public enum VERSION_STATUS_TYPE {
        none, notice, serviceDown, update, forceUpdate
    }

    /** Leaderboard period sent as an int. */
    @IntDef
    @Retention(RetentionPolicy.SOURCE)
    public @interface Period {
    }

    // Outside ids, keys and hosts: empty until the backend setting is made.
    public static final String WECHAT_APP_ID = "";
    public static final String WECHAT_APP_SECRET = "";
    public static final String PUBNUB_SUBSCRIBE_KEY = "";
    public static final String PUBNUB_ORIGIN = "";
    public static final String SERVER_IP = "";
    public static final String SHARE_LINK = "";
    public static final String BROADCAST_CHANNEL = "";
    public static final List<String> DEEP_LINK_17_HOSTS = Collections.emptyList();
    private static final String CHANNEL_PREFIX = "";

    /** Version of the pubnub-gson library in libs/pom.xml. */
    private static final String PUBNUB_VERSION = "6.4.5";

    /** Code of Region.GLOBAL. */
    public static final String REGION_GLOBAL = "GLOBAL";

    public static final Boolean IMAGE_CACHE_ENABLED = Boolean.TRUE;
    public static final Boolean CACHE_IMAGES = Boolean.TRUE;
    public static final boolean IMAGE_CACHE = true;
    public static final boolean USE_IMAGE_CACHE = true;

    public static final boolean FACEBOOK_ENABLED = false;
    public static final boolean FACEBOOK_ONLY = false;
    public static final boolean FACEBOOK_LOGIN_ONLY = false;
    public static final boolean facebookStepEnabled = false;
    public static final boolean ALIPAY_ENABLED = false;
    public static final boolean SHOW_DEFAULT_SHARE_PLATFORMS = false;
    public static final boolean FULL_SHARE_ENABLED = false;
    public static final boolean ADMIN_TOOLS_ENABLED = false;
    public static final boolean REVIEW_ENABLED = true;
    public static final boolean SHOW_SECTION_LABEL = false;
    public static final boolean SHOW_CAPTION = false;

    /** Set from the "showCaption" of the server's cell config (ApiManager). */
    public static boolean showCaption = false;

    public static final String EXTRA_LIVE_MODEL = "livemodel";
    public static final String EXTRA_BLOCK = "block";
    public static final String EXTRA_FOLLOWER_COUNT = "followercount";
    public static final String EXTRA_IS_FOLLOWING = "isfollowing";
    public static final String EXTRA_OPEN_ID = "openid";
    public static final String EXTRA_PICTURE = "picture";
    public static final String EXTRA_USER_ID = "userid";

    /** Keys of localized report reasons. */
    public static final ArrayList<String> REPORT_REASONS = new ArrayList<>();

    /** The colour hearts the like views draw. */
    public static final int[] LIKE_RES_IDS = {R.drawable.colorheart_1, R.drawable.colorheart_2,
            R.drawable.colorheart_3, R.drawable.colorheart_4, R.drawable.colorheart_5,
            R.drawable.colorheart_6, R.drawable.colorheart_7, R.drawable.colorheart_8,
            R.drawable.colorheart_9, R.drawable.colorheart_10, R.drawable.colorheart_11,
            R.drawable.colorheart_12, R.drawable.colorheart_13, R.drawable.colorheart_14,
            R.drawable.colorheart_15, R.drawable.colorheart_16, R.drawable.colorheart_17,
            R.drawable.colorheart_18, R.drawable.colorheart_19, R.drawable.colorheart_20,
            R.drawable.colorheart_21, R.drawable.colorheart_22, R.drawable.colorheart_23,
            R.drawable.colorheart_24, R.drawable.colorheart_25, R.drawable.colorheart_26,
            R.drawable.colorheart_27, R.drawable.colorheart_28};
    public static final int[] PARTICLE_DRAWABLES = LIKE_RES_IDS;
    public static final int[] PARTICLE_COLORS = {};
    /** The gift icons a cheap gift's top banner picks one of at random (as the broadcast screen's gift points do). */
    public static final int[] GIFT_ICONS = {R.drawable.giftpoint_1, R.drawable.giftpoint_2, R.drawable.giftpoint_3,
            R.drawable.giftpoint_4, R.drawable.giftpoint_5, R.drawable.giftpoint_6, R.drawable.giftpoint_7};
    public static final int[] GIFT_IMAGE_IDS = {};

    /**
     * Release builds always talk to production; a debug build talks to staging.
     */
    public static ServerStateType i() {
        return BuildConfig.DEBUG_VERSION ? ServerStateType.STA : ServerStateType.PRODUCTION;
    }

    public static ServerStateType getServerStateType() {
        return i();
    }

    public static ServerStateType currentServerStateType() {
        return i();
    }

    public static ServerStateType paymentInfoPath() {
        return i();
    }

    /** The app's server (its web pages and the maintenance announcement), as config/hosts gave it (its "api"). */
    public static String getBaseUrl() {
        return com.ixberel.media17.utils.ServerIp.getInstance().getBaseUrl();
    }

    public static String getWebBaseUrl() {
        return getBaseUrl();
    }

    public static String getWebUrl() {
        return getBaseUrl();
    }

    /** The images' base, as config/hosts gave it (its "cdn"). */
    public static String getCdnBaseUrl() {
        return com.ixberel.media17.modules.setting.Setting.server().getCdnHost();
    }

    public static String getPolicyUrl() {
        return getBaseUrl();
    }

    public static String policyUrl() {
        return getBaseUrl();
    }

    public static String getPolicyLink() {
        return getBaseUrl();
    }

    public static String getJpPolicyLink() {
        return getBaseUrl();
    }

    public static String getTermsOfUseUrl() {
        return getBaseUrl();
    }

    public static String f() {
        return getBaseUrl();
    }

    public static String getCopyrightUrl() {
        return getBaseUrl();
    }

    public static String getCommunityGuidelineUrl() {
        return getBaseUrl();
    }

    public static String getArchiveRuleUrl() {
        return getBaseUrl();
    }

    public static String getMoneyTransferHelpUrl() {
        return getBaseUrl();
    }

    public static String getProfileEditAllowBirthdayVerification() {
        return getBaseUrl();
    }

    /** The PubNub origin stored from the server's config hosts. */
    public static String getPubnubOrigin() {
        return DatabaseLogic.getInstance().getPubnubOrigin();
    }

    public static String getPubNubOrigin() {
        return getPubnubOrigin();
    }

    public static String getPubnubVersion() {
        return PUBNUB_VERSION;
    }

    /** Full name of a message channel: the environment prefix plus the given name. */
    public static String getPubnubChannelWithPrefix(String name) {
        return CHANNEL_PREFIX + name;
    }

    public static String getPubnubChannel(String name) {
        return getPubnubChannelWithPrefix(name);
    }

    public static String getPubNubChannel(String name) {
        return getPubnubChannelWithPrefix(name);
    }

    public static String getPubnubChannelName(String name) {
        return getPubnubChannelWithPrefix(name);
    }

    public static String getPubnubChannelGroup(String name) {
        return getPubnubChannelWithPrefix(name);
    }

    public static String namespacedChannel(String name) {
        return getPubnubChannelWithPrefix(name);
    }

    public static String getChannelName(String name) {
        return getPubnubChannelWithPrefix(name);
    }

    public static String getChannelUrl(String name) {
        return getPubnubChannelWithPrefix(name);
    }

    public static String getAblyChannelUrl(String name) {
        return getPubnubChannelWithPrefix(name);
    }
}
