/*
 * Models a poke event decoded from JSON with Gson. The top-level PokeInfo carries a sender and a
 * receiver (or an integer receiver group), optional extended info with gift options and a time
 * limit, a cool-down end time and a list of superfan IDs. PokeInfo, Receiver, Sender and
 * PokeExtInfo share one set of factories. objectFromData(str) parses the whole string, while
 * objectFromData(str, key) and the array variants first read the string stored under key. When a
 * keyed factory hits a JSONException it logs it and returns null for a single object or a new
 * empty list for an array. Receiver-group checks compare against RockAreaContract.RockAreaType
 * values.
 */
package com.ixberel.media17.model.pubnub;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.GloryRoadInfoModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PokeInfo {

    /**
     * The user a poke is aimed at. The constructor sets only the ID and display name; the other
     * fields are filled by Gson or by the setters.
     */
    public static class Receiver {
        private String displayName;

        /**
         * Gson reads fields directly, so the JSON key is the field name "gloryroadMode", even
         * though the accessors are spelled getGloryRoadMode and setGloryRoadMode.
         */
        private int gloryroadMode;

        @SerializedName("gloryroadInfo")
        private GloryRoadInfoModel gloryroadInfo;

        private int level;

        private String name;

        private String picture;

        private String userID;

        /**
         * Receiver has no no-arg constructor, so Gson builds instances without running this
         * constructor. It only matters when a Receiver is created in code.
         */
        public Receiver(String userID, String displayName) {
            this.userID = userID;
            this.displayName = displayName;
        }

        /**
         * Reads the value under key as a string and parses it into a list of Receiver. Malformed
         * outer JSON or a missing key is logged and gives an empty ArrayList, not null.
         */
        public static List<Receiver> arrayReceiverFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                // The anonymous TypeToken subclass keeps the element type at runtime. With a raw
                // List type, Gson would fill the list with generic maps instead of Receiver
                // objects.
                Type listType = new TypeToken<ArrayList<Receiver>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                LogDog.Companion.i(e);
            }

            return new ArrayList<Receiver>();
        }

        /**
         * Expects the string to be a single Receiver object, with no key lookup.
         */
        public static Receiver objectFromData(String str) {

            return new Gson().fromJson(str, Receiver.class);
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public int getGloryRoadMode() {
            return this.gloryroadMode;
        }

        public GloryRoadInfoModel getGloryroadInfo() {
            return this.gloryroadInfo;
        }

        public int getLevel() {
            return this.level;
        }

        public String getName() {
            return this.name;
        }

        public String getPicture() {
            return this.picture;
        }

        public String getUserID() {
            return this.userID;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setGloryRoadMode(int gloryroadMode) {
            this.gloryroadMode = gloryroadMode;
        }

        public void setGloryroadInfo(GloryRoadInfoModel gloryroadInfo) {
            this.gloryroadInfo = gloryroadInfo;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }


        /**
         * Keyed single-object form: malformed outer JSON or a missing key is logged and gives
         * null.
         */
        public static Receiver objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Receiver.class);

            } catch (JSONException e) {
                LogDog.Companion.i(e);
            }

            return null;
        }

    }


    /**
     * The poking user. It has the same fields as Receiver plus levelBadges, and it has no explicit
     * constructor, so Gson uses the default one.
     */
    public static class Sender {
        private String displayName;
        private int gloryroadMode;
        @SerializedName("gloryroadInfo")
        private GloryRoadInfoModel gloryroadInfo;
        private int level;
        @SerializedName("levelBadges")
        private ArrayList<LevelBadgesModel> levelBadges;
        private String name;
        private String picture;
        private String userID;

        /**
         * Same flow as Receiver.arrayReceiverFromData: a JSONException gives an empty list, and
         * the TypeToken keeps the Sender element type.
         */
        public static List<Sender> arraySenderFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Sender>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                LogDog.Companion.i(e);
            }

            return new ArrayList<Sender>();
        }

        public static Sender objectFromData(String str) {

            return new Gson().fromJson(str, Sender.class);
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public int getGloryRoadMode() {
            return this.gloryroadMode;
        }

        public GloryRoadInfoModel getGloryroadInfo() {
            return this.gloryroadInfo;
        }

        public int getLevel() {
            return this.level;
        }

        public ArrayList<LevelBadgesModel> getLevelBadges() {
            return this.levelBadges;
        }

        public String getName() {
            return this.name;
        }

        public String getPicture() {
            return this.picture;
        }

        public String getUserID() {
            return this.userID;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setGloryRoadMode(int gloryroadMode) {
            this.gloryroadMode = gloryroadMode;
        }

        public void setGloryroadInfo(GloryRoadInfoModel gloryroadInfo) {
            this.gloryroadInfo = gloryroadInfo;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelBadges(ArrayList<LevelBadgesModel> levelBadges) {
            this.levelBadges = levelBadges;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }


        /**
         * Keyed single-object form: a JSONException is logged and gives null.
         */
        public static Sender objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Sender.class);

            } catch (JSONException e) {
                LogDog.Companion.i(e);
            }

            return null;
        }

    }

    /**
     * A free poke option with an image URL and a localized name token. It has no setters, so both
     * fields are set only by deserialization.
     */
    public static class FreePokeInfo {
        private String imgURL;

        private I18TokenModel name;

        public String getImgURL() {
            return this.imgURL;
        }

        public I18TokenModel getName() {
            return this.name;
        }


    }

    /**
     * One gift option offered with a poke: gift ID, image URL and point value. The GiftModel can
     * be attached through setModel, while imgURL has no setter.
     */
    public static class PokeGiftInfo {

        private String giftID;

        private String imgURL;

        /**
         * Set through setModel or by Gson if the JSON carries a "model" key.
         */
        private GiftModel model;

        private int point;

        public String getGiftID() {
            return this.giftID;
        }

        public String getImgURL() {
            return this.imgURL;
        }

        public GiftModel getModel() {
            return this.model;
        }

        public int getPoint() {
            return this.point;
        }

        public void setGiftID(String giftID) {
            this.giftID = giftID;
        }

        public void setModel(GiftModel model) {
            this.model = model;
        }

        public void setPoint(int point) {
            this.point = point;
        }

    }

    /**
     * Extra poke options: two free-poke variants, up to three gift slots, a single giftID and
     * point pair, and a time limit with its own enable flag. The class does not tie timeLimit to
     * enableTimeLimit, so callers read each one separately.
     */
    public static class PokeExtInfo {
        private boolean enableTimeLimit;

        private FreePokeInfo freePoke;

        private FreePokeInfo freePokeAndFollow;

        private PokeGiftInfo gift1;

        private PokeGiftInfo gift2;

        private PokeGiftInfo gift3;

        private String giftID;

        private int point;

        private int timeLimit;

        /**
         * Same flow as the other array factories: a JSONException gives an empty list.
         */
        public static List<PokeExtInfo> arrayPokeExtInfoFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<PokeExtInfo>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                LogDog.Companion.i(e);
            }

            return new ArrayList<PokeExtInfo>();
        }

        public static PokeExtInfo objectFromData(String str) {

            return new Gson().fromJson(str, PokeExtInfo.class);
        }

        public FreePokeInfo getFreePoke() {
            return this.freePoke;
        }

        public FreePokeInfo getFreePokeAndFollow() {
            return this.freePokeAndFollow;
        }

        public PokeGiftInfo getGift1() {
            return this.gift1;
        }

        public PokeGiftInfo getGift2() {
            return this.gift2;
        }

        public PokeGiftInfo getGift3() {
            return this.gift3;
        }

        public String getGiftID() {
            return this.giftID;
        }

        public int getPoint() {
            return this.point;
        }

        public int getTimeLimit() {
            return this.timeLimit;
        }

        public boolean isEnableTimeLimit() {
            return this.enableTimeLimit;
        }

        public void setEnableTimeLimit(boolean enableTimeLimit) {
            this.enableTimeLimit = enableTimeLimit;
        }

        public void setGift1(PokeGiftInfo gift1) {
            this.gift1 = gift1;
        }

        public void setGift2(PokeGiftInfo gift2) {
            this.gift2 = gift2;
        }

        public void setGift3(PokeGiftInfo gift3) {
            this.gift3 = gift3;
        }

        public void setGiftID(String giftID) {
            this.giftID = giftID;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setTimeLimit(int timeLimit) {
            this.timeLimit = timeLimit;
        }

        /**
         * Keyed single-object form: a JSONException is logged and gives null.
         */
        public static PokeExtInfo objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), PokeExtInfo.class);

            } catch (JSONException e) {
                LogDog.Companion.i(e);
            }

            return null;
        }

    }


    /**
     * Parses the array stored under key into PokeInfo objects. Malformed outer JSON or a missing
     * key gives an empty list.
     */
    public static List<PokeInfo> arrayPokeInfoFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<PokeInfo>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            LogDog.Companion.i(e);
        }

        return new ArrayList<PokeInfo>();
    }

    /**
     * Parses the whole string as one PokeInfo.
     */
    public static PokeInfo objectFromData(String str) {

        return new Gson().fromJson(str, PokeInfo.class);
    }

    private String animationID;

    private double coolDownEndTime;

    /**
     * PokeInfo has an implicit no-arg constructor, so Gson runs this initializer, and the field
     * stays false when the JSON has no "isGroupCall" key.
     */
    private boolean isGroupCall = false;

    /**
     * The JSON key is the field name "isPokeBack"; the getter is isPokeBack() and the setter is
     * setIsPokeBack.
     */
    private boolean isPokeBack;

    private PokeExtInfo pokeExtInfo;

    private Receiver receiver;

    /**
     * An integer group code checked by isPokeAll, isPokeAllNewbie and isPokeAllSuperfan against
     * RockAreaType values. It stays 0 when absent from the JSON.
     */
    private int receiverGroup;

    private Sender sender;

    private String senderRoomID;

    /**
     * Null when the JSON has no "superfanUserIDs" key; isSuperfan handles that case.
     */
    private List<String> superfanUserIDs;

    private int type;

    public String getAnimationID() {
        return this.animationID;
    }

    public double getCoolDownEndTime() {
        return this.coolDownEndTime;
    }

    public boolean getIsGroupCall() {
        return this.isGroupCall;
    }

    public PokeExtInfo getPokeExtInfo() {
        return this.pokeExtInfo;
    }

    public Receiver getReceiver() {
        return this.receiver;
    }

    public int getReceiverGroup() {
        return this.receiverGroup;
    }

    public Sender getSender() {
        return this.sender;
    }

    public String getSenderRoomID() {
        return this.senderRoomID;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Each of these three checks compares receiverGroup with the getValue() of one RockAreaType
     * constant.
     */
    public boolean isPokeAll() {
        return receiverGroup == RockAreaContract.RockAreaType.ALL.getValue();
    }

    public boolean isPokeAllNewbie() {
        return receiverGroup == RockAreaContract.RockAreaType.NEWBIE.getValue();
    }

    public boolean isPokeAllSuperfan() {
        return receiverGroup == RockAreaContract.RockAreaType.SUPERFAN.getValue();
    }

    public boolean isPokeBack() {
        return this.isPokeBack;
    }

    /**
     * A null list gives false, and otherwise this does a linear contains check by equals. For
     * example, with ["a","b"], isSuperfan("b") is true and isSuperfan("c") is false.
     */
    public boolean isSuperfan(String userID) {
        if (superfanUserIDs == null) return false;

        return superfanUserIDs.contains(userID);
    }

    public void setIsGroupCall(boolean isGroupCall) {
        this.isGroupCall = isGroupCall;
    }

    public void setIsPokeBack(boolean isPokeBack) {
        this.isPokeBack = isPokeBack;
    }

    public void setPokeExtInfo(PokeExtInfo pokeExtInfo) {
        this.pokeExtInfo = pokeExtInfo;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public void setReceiverGroup(int receiverGroup) {
        this.receiverGroup = receiverGroup;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }


    /**
     * Keyed form: the value under key is parsed as a PokeInfo. Malformed outer JSON or a missing
     * key is logged and gives null.
     */
    public static PokeInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), PokeInfo.class);

        } catch (JSONException e) {
            LogDog.Companion.i(e);
        }

        return null;
    }

}
