/*
 * Maps integer codes from the server onto FeatureType values and builds two pieces of state from
 * them: integer flags per feature, parsed from the features config JSON held in the user setting,
 * and an ordered list of enabled tabs, parsed from the JSON array given to the constructor. The
 * constructor loads the flags before the tabs, because tab parsing reads the flags. Each
 * collection is guarded by synchronizing on itself, and setTabs takes the mFeatures lock while it
 * holds mTabs. Callers read the state through isFeatureEnabled, isTabEnabled and a copied tab
 * list, and replace it with setFeatures, setTabs or clearData.
 */
package com.ixberel.media17.model;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureModel {
    /**
     * Lookup table from server code to FeatureType. A code with no entry, such as 22, 24 or 26,
     * makes get return null, so every parser here skips it without error. Some keys are written in
     * hex: 0x24 is 36 and continues the run after 35, and 0x52 is 82. SparseArray keeps its keys
     * sorted as they are inserted, so putting 35 before 33 and 34 makes no difference to lookups.
     */
    private static final SparseArray<FeatureType> serverTypeMap = new SparseArray<>();
    static {
        serverTypeMap.put(1, FeatureType.FEED);
        serverTypeMap.put(2, FeatureType.HOT_LIVE);
        serverTypeMap.put(3, FeatureType.MUSIC);
        serverTypeMap.put(4, FeatureType.CLIPS);
        serverTypeMap.put(5, FeatureType.EC);
        serverTypeMap.put(6, FeatureType.WEREWOLF);
        serverTypeMap.put(7, FeatureType.LATEST_LIVE);
        serverTypeMap.put(8, FeatureType.GOSSIP);
        serverTypeMap.put(9, FeatureType.SIMBO);
        serverTypeMap.put(10, FeatureType.PROGRAM);
        serverTypeMap.put(11, FeatureType.TRIVIA);
        serverTypeMap.put(12, FeatureType.ARMY);
        serverTypeMap.put(13, FeatureType.TEXTUREGIFT);
        serverTypeMap.put(14, FeatureType.SLOT);
        serverTypeMap.put(15, FeatureType.SIGNUP_TUTORIAL);
        serverTypeMap.put(16, FeatureType.STREAMER_EVENT);
        serverTypeMap.put(17, FeatureType.CUSTOM_EVENT);
        serverTypeMap.put(18, FeatureType.ACCOMPANY);
        serverTypeMap.put(19, FeatureType.GAMING);
        serverTypeMap.put(20, FeatureType.STREAMER_FILTER);
        serverTypeMap.put(21, FeatureType.M_LEVEL);
        serverTypeMap.put(23, FeatureType.PRIVATE_MESSAGE);
        serverTypeMap.put(25, FeatureType.EVENT);
        serverTypeMap.put(27, FeatureType.DECO_STICKER);
        serverTypeMap.put(28, FeatureType.LIMITED_GOODS);
        serverTypeMap.put(29, FeatureType.LOYALTY_PROGRAM);
        serverTypeMap.put(30, FeatureType.PREVIEW_ANIMATION);
        serverTypeMap.put(35, FeatureType.LEADER_BOARD_INVISIBLE);
        serverTypeMap.put(33, FeatureType.GAMING_COIN);
        serverTypeMap.put(34, FeatureType.STREAM_CAMPAIGN);
        serverTypeMap.put(0x24, FeatureType.STREAMER_RECAP);
        serverTypeMap.put(0x25, FeatureType.PROMO_CODE_APPLY);
        serverTypeMap.put(0x26, FeatureType.STREAMER_ASSISTANT);
        serverTypeMap.put(0x29, FeatureType.VIEW_HISTORY);
        serverTypeMap.put(0x2b, FeatureType.VIDEO_CHAT);
        serverTypeMap.put(0x2c, FeatureType.GLORY_ROAD);
        serverTypeMap.put(0x2d, FeatureType.PIEPIE);
        serverTypeMap.put(0x31, FeatureType.GESTURE_GIFT);
        serverTypeMap.put(0x33, FeatureType.VIP);
        serverTypeMap.put(0x36, FeatureType.TOPIC_TAB);
        serverTypeMap.put(0x38, FeatureType.SENDGIFT_ASK_FOLLOW);
        serverTypeMap.put(0x3C, FeatureType.MALE_TAB);
        serverTypeMap.put(0x3D, FeatureType.FEMALE_TAB);
        serverTypeMap.put(0x3E, FeatureType.TV_TAB);
        serverTypeMap.put(0x3F, FeatureType.TV_TAB_JP);
        serverTypeMap.put(0x40, FeatureType.SHOW_SUBTAB_INCELL);
        serverTypeMap.put(0x41, FeatureType.STREAMER_LOYALTY);
        serverTypeMap.put(0x42, FeatureType.ABLY_ENABLE);
        serverTypeMap.put(0x44, FeatureType.AGE_VERIFICATION);
        serverTypeMap.put(0x45, FeatureType.CREATE_RTMP_VERIFICATION);
        serverTypeMap.put(0x46, FeatureType.GAME_17);
        serverTypeMap.put(0x47, FeatureType.MUSIC_CHANNEL);
        serverTypeMap.put(0x48, FeatureType.LABOR_REWARD);
        serverTypeMap.put(0x49, FeatureType.RED_ENVELOPER_DIALOG_BLOCK);
        serverTypeMap.put(0x4a, FeatureType.MARQUEE_BLOCK);
        serverTypeMap.put(0x4b, FeatureType.MONSTER_BLOCK);
        serverTypeMap.put(0x4c, FeatureType.HOT_LIVE_V2);
        serverTypeMap.put(0x4d, FeatureType.BABY_COIN);
        serverTypeMap.put(0x4f, FeatureType.SHOW_REVENUE_BALANCE_BEFORE_2019);
        serverTypeMap.put(0x50, FeatureType.HANDSUP);
        serverTypeMap.put(0x51, FeatureType.SHOW_MONTHLY_REVENUE_BEFORE_2019);
        serverTypeMap.put(0x52, FeatureType.HASHTAG_IN_LIVESTREAM);
        // Decimal keys resume here, so 85 follows 0x52 (82), and 83 and 84 are left unmapped.
        serverTypeMap.put(85, FeatureType.GUEST_MODE);
        serverTypeMap.put(88, FeatureType.NEW_SUGGEST_STREAMER);
        serverTypeMap.put(89, FeatureType.FOLLOW_ONLY);
        serverTypeMap.put(91, FeatureType.UI_REFRESH_2020_Q3);
        serverTypeMap.put(92, FeatureType.IDLE_MODE);
        serverTypeMap.put(95, FeatureType.USER_STYLE_PAGE);
        serverTypeMap.put(96, FeatureType.CLASSES);
        serverTypeMap.put(97, FeatureType.ML_RECOMMENDATION);
        serverTypeMap.put(98, FeatureType.STREAMER_GROWTH);
        serverTypeMap.put(99, FeatureType.FOR_YOU_TAB);
        serverTypeMap.put(100, FeatureType.STREAMER_UI_REFRESH);
        serverTypeMap.put(101, FeatureType.FAVORITE_RECOMMEND_UI_REFRESH);
        serverTypeMap.put(102, FeatureType.AUDIO_STREAM);
        serverTypeMap.put(106, FeatureType.GAME_STREAM);
        serverTypeMap.put(107, FeatureType.STREAMLINE_NAVIGATION_CIRCLE_SECTION);
        serverTypeMap.put(108, FeatureType.SHOW_STREAM_REGULATION_HINT);
        serverTypeMap.put(109, FeatureType.GENRE_LIVE);
        serverTypeMap.put(110, FeatureType.GAME_CENTER);
        serverTypeMap.put(112, FeatureType.STREAMLINE_NAVIGATION_PHASE4);
        serverTypeMap.put(115, FeatureType.STREAM_ARCHIVE);
        serverTypeMap.put(117, FeatureType.LOTTIE);
        serverTypeMap.put(119, FeatureType.STREAM_VOTE);
        serverTypeMap.put(121, FeatureType.SEARCH_AUTO_SUGGESTION);
        serverTypeMap.put(122, FeatureType.GIFT_TAB_DOWNLOAD);
        serverTypeMap.put(125, FeatureType.NON_REALTIME_GIFTING);
        serverTypeMap.put(130, FeatureType.VLIVE);
        serverTypeMap.put(132, FeatureType.NEED_BIRTHDAY_VERIFICATION);
        serverTypeMap.put(133, FeatureType.USER_CAN_CHANGE_DATE_OF_BIRTH);
        serverTypeMap.put(135, FeatureType.GIFT_SEND_MATOMO);
        serverTypeMap.put(138, FeatureType.NIS_FAN_LEVEL);
        serverTypeMap.put(139, FeatureType.PK_CUSTOMIZE_TOPIC_AND_DURATION);
        serverTypeMap.put(140, FeatureType.NIS_SPOTLIGHT);
        serverTypeMap.put(141, FeatureType.NIS_STREAMER_ENERGY_RANK);
        serverTypeMap.put(144, FeatureType.NEW_INCENTIVE);
        serverTypeMap.put(145, FeatureType.LOYALTY_POINT_STORE);
        serverTypeMap.put(148, FeatureType.FOCUS_MODE);
        serverTypeMap.put(153, FeatureType.NEARBY);
        serverTypeMap.put(155, FeatureType.NEW_ARMY_SUB_CONFIG_1);
        serverTypeMap.put(156, FeatureType.NEW_ARMY_SUB_CONFIG_2);
        serverTypeMap.put(158, FeatureType.NEW_ARMY_SUB_CONFIG_3);
    }

    /**
     * Declaration order does not follow server code order: M_LEVEL is declared before
     * STREAMER_FILTER, yet their codes are 21 and 20. So ordinal() must never be used as a server
     * code, and conversion goes only through serverTypeMap. Because mFeatures and mTabs are filled
     * only with values taken from that map, a constant with no map entry, like ARMY_ONLY, is never
     * reported as an enabled feature or tab.
     */
    public static enum FeatureType {
        FEED,
        HOT_LIVE,
        MUSIC,
        CLIPS,
        EC,
        WEREWOLF,
        LATEST_LIVE,
        GOSSIP,
        SIMBO,
        PROGRAM,
        TRIVIA,
        ARMY,
        TEXTUREGIFT,
        SLOT,
        SIGNUP_TUTORIAL,
        STREAMER_EVENT,
        CUSTOM_EVENT,
        ACCOMPANY,

        GAMING,
        M_LEVEL,
        STREAMER_FILTER,
        PRIVATE_MESSAGE,
        LOYALTY_PROGRAM,

        EVENT,
        DECO_STICKER,
        LIMITED_GOODS,
        PREVIEW_ANIMATION,
        LEADER_BOARD_INVISIBLE,
        STREAM_CAMPAIGN,
        GAMING_COIN,
        STREAMER_RECAP,
        PROMO_CODE_APPLY,
        STREAMER_ASSISTANT,
        VIEW_HISTORY,
        VIDEO_CHAT,
        GLORY_ROAD,
        PIEPIE,

        GESTURE_GIFT,
        VIP,
        TOPIC_TAB,
        SENDGIFT_ASK_FOLLOW,
        MALE_TAB,
        FEMALE_TAB,
        TV_TAB,
        TV_TAB_JP,
        SHOW_SUBTAB_INCELL,
        ABLY_ENABLE,
        AGE_VERIFICATION,
        CREATE_RTMP_VERIFICATION,
        STREAMER_LOYALTY,
        GAME_17,
        LABOR_REWARD,
        MUSIC_CHANNEL,
        RED_ENVELOPER_DIALOG_BLOCK,
        MARQUEE_BLOCK,
        MONSTER_BLOCK,
        BABY_COIN,
        HOT_LIVE_V2,
        SHOW_REVENUE_BALANCE_BEFORE_2019,
        HANDSUP,
        SHOW_MONTHLY_REVENUE_BEFORE_2019,
        HASHTAG_IN_LIVESTREAM,
        GUEST_MODE,
        NEW_SUGGEST_STREAMER,

        // Not mapped to any server type
        ARMY_ONLY,
        FOLLOW_ONLY,
        UI_REFRESH_2020_Q3,
        IDLE_MODE,
        USER_STYLE_PAGE,
        CLASSES,
        ML_RECOMMENDATION,
        STREAMER_GROWTH,
        FOR_YOU_TAB,
        STREAMER_UI_REFRESH,
        FAVORITE_RECOMMEND_UI_REFRESH,
        AUDIO_STREAM,
        GAME_STREAM,
        STREAMLINE_NAVIGATION_CIRCLE_SECTION,
        SHOW_STREAM_REGULATION_HINT,
        GENRE_LIVE,
        GAME_CENTER,
        STREAMLINE_NAVIGATION_PHASE4,
        STREAM_ARCHIVE,
        LOTTIE,
        STREAM_VOTE,
        SEARCH_AUTO_SUGGESTION,
        GIFT_TAB_DOWNLOAD,
        NON_REALTIME_GIFTING,
        VLIVE,
        NEED_BIRTHDAY_VERIFICATION,
        USER_CAN_CHANGE_DATE_OF_BIRTH,
        GIFT_SEND_MATOMO,
        NIS_FAN_LEVEL,
        PK_CUSTOMIZE_TOPIC_AND_DURATION,
        NIS_SPOTLIGHT,
        NIS_STREAMER_ENERGY_RANK,
        NEW_INCENTIVE,
        LOYALTY_POINT_STORE,
        FOCUS_MODE,
        NEARBY,
        NEW_ARMY_SUB_CONFIG_1,
        NEW_ARMY_SUB_CONFIG_2,
        NEW_ARMY_SUB_CONFIG_3,
    }

    /**
     * Enabled tabs in the order the server array lists them; a code repeated in the array is added
     * twice. The list is also its own lock object, so it must never be reassigned.
     */
    private List<FeatureType> mTabs = new ArrayList<>();
    /**
     * Raw integer value per feature as sent by the server, where only the value 1 means enabled.
     * Like mTabs, it serves as its own lock.
     */
    private Map<FeatureType, Integer> mFeatures = new HashMap<>();

    /**
     * A null tabs array leaves the tab list empty, which makes isTabEnabled fall back to its
     * default tabs.
     */
    public FeatureModel(JSONArray tabs) {
        init(tabs);
    }

    /**
     * Returns null when the stored config string cannot be parsed as a JSON object, whatever the
     * exception. setFeatures then clears all flags rather than failing construction.
     */
    private JSONObject getFeatures() {
        String features = Setting.getUserSetting().getFeaturesConfig();
        try {
            return new JSONObject(features);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Flags must be loaded first because setTabs checks isFeatureEnabled for HOT_LIVE and
     * HOT_LIVE_V2.
     */
    private void init(JSONArray tabs) {
        setFeatures(getFeatures());
        setTabs(tabs);
    }

    /**
     * The two collections are cleared under separate locks, so a reader running at the same time
     * may briefly see empty tabs next to old flags. With mTabs empty, isTabEnabled again reports
     * the four default tabs as enabled.
     */
    public void clearData() {
        synchronized (mTabs) {
            mTabs.clear();
        }
        synchronized (mFeatures) {
            mFeatures.clear();
        }
    }

    @NonNull
    public List<FeatureType> getEnableTabs() {
        synchronized (mTabs) {
            return Collections.unmodifiableList(new ArrayList<>(mTabs));
        }
    }

    /**
     * Returns null for any code without a map entry, e.g. 22, because SparseArray.get returns null
     * for missing keys rather than throwing.
     */
    @Nullable
    public FeatureType getServerTab(int serverType) {
        try {
            return serverTypeMap.get(serverType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An absent entry or any value other than 1 gives false, so a flag of 0 or 2 counts as
     * disabled.
     */
    public boolean isFeatureEnabled(FeatureType featureType) {
        synchronized (mFeatures) {
            Integer value = mFeatures.get(featureType);
            return value != null && value == 1;
        }
    }

    /**
     * A non-empty list decides alone; only an empty list brings in the defaults.
     */
    public boolean isTabEnabled(FeatureType tabType) {
        synchronized (mTabs) {
            // With no tabs known, FEED, HOT_LIVE, LATEST_LIVE and CLIPS count as enabled. This
            // also happens when setTabs received only unmapped codes or only GAMING: [19, 999]
            // leaves the list empty, so isTabEnabled(FEED) returns true.
            if (mTabs.isEmpty() && (tabType == FeatureType.FEED ||
                    tabType == FeatureType.HOT_LIVE ||
                    tabType == FeatureType.LATEST_LIVE ||
                    tabType == FeatureType.CLIPS)) {
                return true;
            }
            return mTabs.contains(tabType);
        }
    }

    /**
     * Non-null data is merged into the existing map without clearing it first. Flags from an
     * earlier call survive unless the same feature appears again, and only null wipes the map.
     * Example: {"2":1,"7":0,"999":1} sets HOT_LIVE to 1 (enabled) and LATEST_LIVE to 0 (disabled),
     * and skips 999 because it has no map entry.
     */
    public void setFeatures(JSONObject data) {
        synchronized (mFeatures) {
            if (data == null) {
                mFeatures.clear();
                return;
            }

            Iterator<String> it = data.keys();

            while (it.hasNext()) {
                try {
                    String key = it.next();
                    // A non-numeric key throws NumberFormatException, which is logged and skips
                    // only that key.
                    int serverTabKey = Integer.parseInt(key);
                    FeatureType tabType = serverTypeMap.get(serverTabKey);
                    if (tabType != null) {
                        // getInt throws JSONException for a value it cannot read as an int. That
                        // entry is logged and skipped, and the loop goes on with the remaining
                        // keys.
                        mFeatures.put(tabType, data.getInt(key));
                    }

                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                } catch (NumberFormatException e) {
                    LogDog.instance.logThrowable(e);
                }
            }

        }
    }

    /**
     * Replaces the tab list, so unlike setFeatures each call starts from an empty list. Example:
     * [1, 19, 2, 999] yields [FEED, HOT_LIVE], because 19 is GAMING and 999 has no map entry. A
     * non-integer element is logged and skipped.
     */
    public void setTabs(JSONArray tabs) {
        synchronized (mTabs) {

            if (tabs == null) {
                mTabs.clear();
                return;
            }

            mTabs.clear();

            for (int i = 0; i < tabs.length(); ++i) {
                try {
                    int featureTabKey = tabs.getInt(i);
                    FeatureType type = serverTypeMap.get(featureTabKey);
                    if (type != null) {
                        // GAMING is never stored as a tab even when the server lists it, so
                        // isTabEnabled(GAMING) is always false.
                        if (type == FeatureType.GAMING){
                            continue;
                        }
                        // The feature flag does not change the result: the tab is added either way
                        if (type == FeatureType.HOT_LIVE || type == FeatureType.HOT_LIVE_V2) {
                            // Takes the mFeatures lock while mTabs is held, so any new code that
                            // holds both must take them in the same order, mTabs first and then
                            // mFeatures.
                            if (isFeatureEnabled(type)) {
                                mTabs.add(type);
                            } else {
                                mTabs.add(type);
                            }
                        } else {
                            mTabs.add(type);
                        }
                    }

                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                }
            }
        }
    }
}
