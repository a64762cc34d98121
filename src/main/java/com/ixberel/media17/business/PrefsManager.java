/*
 * Sends every generic read and write through get and put to DatabaseLogic's app settings; the many
 * other getters and setters are aliases of these two or use fixed keys. Only the user id is read
 * from the MMKPropertyRepository that Koin binds under the user_setting_mmkv name, and the token
 * calls forward to TokenUtils. Flags for guides and hints read false when unset, so their
 * should-show methods answer true until marked. JSON configs and lists are stored as strings and
 * parsed on each read, giving null or an empty list when missing or unreadable.
 */
package com.ixberel.media17.business;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolor.core.utils.log.LogDog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.media17.modules.comment.model.CommentStyle;
import com.ixberel.media17.modules.comment.model.Marquee;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.preference.MMKPropertyRepository;

import org.json.JSONObject;
import org.koin.core.qualifier.QualifierKt;
import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Key-value settings of the older screens. Values live in the app settings of DatabaseLogic (read
 * back in the type of the default); the user's id is the one in the user settings store, and the
 * tokens are those of TokenUtils.
 */
public class PrefsManager {

    /**
     * The Koin qualifier naming the store that holds the user id.
     */
    private static final String USER_SETTING_STORE = "user_setting_mmkv";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_PICTURE = "PICTURE";
    private static final String KEY_OPEN_ID = "OPEN_ID";
    private static final String KEY_POLL = "POLL";

    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile PrefsManager instance;

    private PrefsManager() {
    }

    public static PrefsManager getInstance(Context context) {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each making one.
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public static PrefsManager get(Context context) {
        return getInstance(context);
    }

    // ---- generic values ----

    /** The stored value in the type of defaultValue, or defaultValue when nothing is stored. */
    public <T> T get(String key, T defaultValue) {
        // The caller's default also fixes T, so getUserLevel's default of 0 makes the result an
        // Integer.
        return DatabaseLogic.getInstance().getAppValue(key, defaultValue);
    }

    public void put(String key, Object value) {
        DatabaseLogic.getInstance().putAppSetting(key, value);
    }

    /**
     * getValue, getSetting, getPreference and getConfig all read the same store by the same key,
     * so a value put under any write name is seen by all of them.
     */
    public <T> T getValue(String key, T defaultValue) {
        return get(key, defaultValue);
    }

    public <T> T getSetting(String key, T defaultValue) {
        return get(key, defaultValue);
    }

    public <T> T getPreference(String key, T defaultValue) {
        return get(key, defaultValue);
    }

    public <T> T getConfig(String key, T defaultValue) {
        return get(key, defaultValue);
    }

    public Integer getInt(String key, Integer defaultValue) {
        return get(key, defaultValue);
    }

    public Integer getInteger(String key, Integer defaultValue) {
        return get(key, defaultValue);
    }

    /**
     * The int default is boxed to an Integer for get, and the result is unboxed on return.
     */
    public int getIntValue(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return get(key, defaultValue);
    }

    /**
     * This and each put alias below write to the same app settings as put, whatever the name says;
     * putSignupSetting does too.
     */
    public void putValue(String key, Object value) {
        put(key, value);
    }

    public void setValue(String key, Object value) {
        put(key, value);
    }

    public void saveValue(String key, Object value) {
        put(key, value);
    }

    public void putSetting(String key, Object value) {
        put(key, value);
    }

    public void setSetting(String key, Object value) {
        put(key, value);
    }

    public void putPreference(String key, Object value) {
        put(key, value);
    }

    public void putSignupSetting(String key, Object value) {
        put(key, value);
    }

    public void putBoolean(String key, Boolean value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    // ---- the signed-in user ----

    public String getUserId() {
        // The repository is fetched from Koin on every call rather than kept in this object.
        String userId = KoinJavaComponent.<MMKPropertyRepository>get(MMKPropertyRepository.class,
                QualifierKt.named(USER_SETTING_STORE)).getString(KEY_USER_ID);
        // A missing id comes back as an empty string, so callers can compare it without a null
        // check.
        return userId == null ? "" : userId;
    }

    public String getUserID() {
        return getUserId();
    }

    public String getMyUserID() {
        return getUserId();
    }

    public String getLoginUserId() {
        return getUserId();
    }

    /**
     * The picture and open ID come from the app settings, not from the user settings store that
     * holds the id.
     */
    public String getPicture() {
        return get(KEY_PICTURE, "");
    }

    public String getOpenId() {
        return get(KEY_OPEN_ID, "");
    }

    public String getOpenID() {
        return getOpenId();
    }

    public String getUserName() {
        return get("USER_NAME", "");
    }

    public int getUserLevel() {
        return get("LEVEL", 0);
    }

    public String getAccount() {
        return get("ACCOUNT", "");
    }

    /**
     * Clearing writes an empty string rather than removing the key.
     */
    public void clearAccount() {
        put("ACCOUNT", "");
    }

    public void clearPassword() {
        put("PASSWORD", "");
    }

    /**
     * getAccessToken and getUserToken return the same TokenUtils access token; getAuthKey returns
     * its login token.
     */
    public String getAccessToken() {
        return TokenUtils.getAccessToken();
    }

    public String getUserToken() {
        return TokenUtils.getAccessToken();
    }

    public String getAuthKey() {
        return TokenUtils.getLoginToken();
    }

    public void clearSession() {
        TokenUtils.clearTokens();
    }

    public void clearUserData() {
        DatabaseLogic.getInstance().clearUserData();
    }

    public void setGuestMode(boolean guestMode) {
        put("GUEST_MODE", guestMode);
    }

    // ---- one-time hints and agreements ----

    public boolean shouldShowGuide(int guideId, String guideName) {
        // An unset key reads false, so a guide keeps showing until markGuideShown stores true
        // under the same key.
        return !get(guideKey(guideId, guideName), false);
    }

    public void markGuideShown(int guideId, String guideName) {
        put(guideKey(guideId, guideName), true);
    }

    public boolean shouldShowPipHint() {
        return !get("PIP_HINT_SHOWN", false);
    }

    public void markPipHintShown() {
        put("PIP_HINT_SHOWN", true);
    }

    /**
     * A spot key that was never stored reads as no red spot.
     */
    public boolean hasRedSpot(String spotKey) {
        return get(spotKey, false);
    }

    public boolean isCopyrightAgreed() {
        return get("COPYRIGHT_AGREED", false);
    }

    public void setCopyrightAgreed(boolean agreed) {
        put("COPYRIGHT_AGREED", agreed);
    }

    /**
     * Accepted and confirmed are two separate keys for the game notice, each set and read on its
     * own.
     */
    public boolean isGameCopyrightAccepted() {
        return get("GAME_COPYRIGHT_ACCEPTED", false);
    }

    public void setGameCopyrightAccepted(boolean accepted) {
        put("GAME_COPYRIGHT_ACCEPTED", accepted);
    }

    public boolean isGameCopyrightConfirmed() {
        return get("GAME_COPYRIGHT_CONFIRMED", false);
    }

    public void setGameCopyrightConfirmed(boolean confirmed) {
        put("GAME_COPYRIGHT_CONFIRMED", confirmed);
    }

    // ---- stored configs ----

    public String getShareTitle() {
        return get("SHARE_TITLE", "");
    }

    public String getShareLink() {
        return get("SHARE_LINK", "");
    }

    public boolean isPokeEnabled() {
        return get("POKE_ENABLED", false);
    }

    public boolean isPokeChallengeEnabled() {
        return get("POKE_CHALLENGE_ENABLED", false);
    }

    public boolean isPokeChallengeAllowed() {
        return isPokeChallengeEnabled();
    }

    public boolean isPubNubWatchdogEnabled() {
        return get("PUBNUB_WATCHDOG_ENABLED", false);
    }

    public int getPubNubWatchdogThreshold() {
        // Thresholds read 0 when no config was stored.
        return get("PUBNUB_WATCHDOG_THRESHOLD", 0);
    }

    public int getEventCountdownThreshold() {
        return get("EVENT_COUNTDOWN_THRESHOLD", 0);
    }

    /** The poll config DatabaseLogic.setPollConfig stored; null when none. */
    public JSONObject getPollConfig() {
        // Read under the key POLL and parsed again on every call; a stored string that is not a
        // JSON object gives null.
        return getJson(KEY_POLL);
    }

    public JSONObject getArmyConfig() {
        return getJson("ARMY_CONFIG");
    }

    public JSONObject getStreamerEventInfo() {
        return getJson("STREAMER_EVENT_INFO");
    }

    public JSONObject getAuctionConfig() {
        return getJson("AUCTION_CONFIG");
    }

    public List<CommentStyle> getCommentStyles() {
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // CommentStyle objects rather than maps.
        return getList("COMMENT_STYLES", new TypeToken<ArrayList<CommentStyle>>() {
        });
    }

    public List<Marquee> getMarquees() {
        return getList("MARQUEES", new TypeToken<ArrayList<Marquee>>() {
        });
    }

    /**
     * The name comes before the id: guide 3 named live gives GUIDE_SHOWN_live_3, and a null name
     * gives GUIDE_SHOWN_null_3.
     */
    private static String guideKey(int guideId, String guideName) {
        return "GUIDE_SHOWN_" + guideName + "_" + guideId;
    }

    private JSONObject getJson(String key) {
        String json = get(key, "");
        // An empty or unset value means no config is stored.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            // A parse failure is logged and returned as null instead of thrown.
            LogDog.INSTANCE.logThrowable(e);
            return null;
        }
    }

    private <T> List<T> getList(String key, TypeToken<ArrayList<T>> type) {
        String json = get(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                List<T> list = new Gson().fromJson(json, type.getType());
                // Gson returns null for the JSON literal null, which falls through to the empty
                // list.
                if (list != null) {
                    return list;
                }
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
            }
        }
        // A new empty list is returned for missing, unreadable or null data, so callers can
        // iterate without a null check.
        return new ArrayList<>();
    }
}
