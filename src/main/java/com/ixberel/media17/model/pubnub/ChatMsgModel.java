/*
 * Gson-mapped model for one chat message: the sender, a text, picture or system payload, a source
 * type, read flag, channel name and timestamp, with nested classes for each payload part. The
 * top-level class and each nested class repeat the same three static factories. One parses a whole
 * JSON string with Gson, one first opens the outer text with org.json and hands the string stored
 * under a key to Gson, and one does the same for a list. On a JSONException the keyed factories
 * log through LogDog and return null or an empty ArrayList, while Gson parse errors are not
 * caught. No field carries @SerializedName, so each JSON key must equal the Java field name, case
 * included.
 */
package com.ixberel.media17.model.pubnub;

import androidx.annotation.IntDef;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.ClanModel;
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageInfoModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences every warning for this class and all its nested classes, so new warnings caused by
 * edits here will not be reported.
 */
@SuppressWarnings("ALL")
public class ChatMsgModel {

    public ClanModel.ClanInfoModel getClanInfo() {
        return clanInfo;
    }

    public void setClanInfo(ClanModel.ClanInfoModel clanInfo) {
        this.clanInfo = clanInfo;
    }

    /**
     * Typed as ClanModel.ClanInfoModel, not the nested ClanInfo class declared further down, so
     * Gson fills it from the clanInfo key using that outer type's fields.
     */
    private ClanModel.ClanInfoModel clanInfo;

    @SourceType
    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(@SourceType int srcType) {
        this.srcType = srcType;
    }

    private @SourceType int srcType;     // 0=default type, 1=official message, 2=private message
    private String uid;

    public PrivateMessageInfoModel getPmInfo() {
        return pmInfo;
    }

    /**
     * No setter exists and nothing in this class assigns it, so it holds a value only when
     * deserialization finds a pmInfo key and is null otherwise.
     */
    private PrivateMessageInfoModel pmInfo;

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * An int rather than a boolean, so the JSON isRead value must be a number; when the key is
     * absent it stays 0.
     */
    private int isRead;
    /**
     * Like pmInfo, this has a getter but no setter, so only a url key in the parsed JSON gives it
     * a value.
     */
    private String url;

    public OfficialInfo getOfficialInfo() {
        return officialInfo;
    }

    public void setOfficialInfo(OfficialInfo officialInfo) {
        this.officialInfo = officialInfo;
    }

    private OfficialInfo officialInfo;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    private String channelName;

    /**
     * Raw message type with no annotation or enum conversion in this class; an absent type key
     * leaves 0.
     */
    private int type;

    public TextMsg getTextMsg() {
        return textMsg;
    }

    public void setTextMsg(TextMsg textMsg) {
        this.textMsg = textMsg;
    }

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    private Sender sender;

    public PicMsg getPicMsg() {
        return picMsg;
    }

    public void setPicMsg(PicMsg picMsg) {
        this.picMsg = picMsg;
    }

    private TextMsg textMsg;
    private PicMsg picMsg;
    /**
     * Held as a long so numbers past the int range, such as 2147483648, parse instead of failing;
     * an absent key leaves 0.
     */
    private long timestamp;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private SystemMsg systemMsg;

    public SystemMsg getSystemMsg() {
        return systemMsg;
    }

    public void setSystemMsg(SystemMsg systemMsg) {
        this.systemMsg = systemMsg;
    }

    public String getUrl() {
        return url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads str as a JSON object, takes the value under key as a string and lets Gson turn that
     * text into an ArrayList of ChatMsgModel. If str is not an object or key is absent, the
     * JSONException is logged and a new empty list comes back, so on those failures callers get an
     * empty list and never null.
     */
    public static List<ChatMsgModel> arrayChatMsgModelFromData(String str, String key) {
        try {
            JSONObject obj = new JSONObject(str);
            // The anonymous TypeToken subclass keeps the ArrayList<ChatMsgModel> type argument at
            // runtime; without it Gson would not know to build ChatMsgModel elements.
            Type listType = new TypeToken<ArrayList<ChatMsgModel>>(){}.getType();
            return new Gson().fromJson(obj.getString(key), listType);
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
            return new ArrayList<ChatMsgModel>();
        }
    }

    /**
     * Parses the entire string as one message using a fresh Gson instance; there is no try block,
     * so malformed JSON throws straight to the caller.
     */
    public static ChatMsgModel objectFromData(String str) {
        return new Gson().fromJson(str, ChatMsgModel.class);
    }

    /**
     * Two-step parse for a message wrapped in an outer object: org.json locates key, then Gson
     * maps the text found there. A missing key or non-object input is logged and gives null, so
     * callers must check for null.
     */
    public static ChatMsgModel objectFromData(String str, String key) {

        try {
            JSONObject obj = new JSONObject(str);

            return new Gson().fromJson(obj.getString(key), ChatMsgModel.class);
        } catch (JSONException e) {
            LogDog.instance.logThrowable(e);
            return null;
        }
    }

    /**
     * Seven constants in order NONE through CLAN_UPDATE; no field of this class is declared with
     * this type, so the int type field is not converted to it here.
     */
    public enum ChatSystemMsgType {
        NONE,
        CREATE,
        JOIN,
        KICKED,
        WITHDRAW,
        DISMISSED,
        CLAN_UPDATE,
        ;
    }

    /**
     * Sender block of a message; userID, displayName, level and picture are filled from JSON keys
     * spelled exactly like those fields.
     */
    public static class Sender {

        private String userID;
        private String displayName;
        /**
         * An int, so a missing level key reads as 0.
         */
        private int level;
        private String picture;

        /**
         * Same outer-object-then-list parse as the top-level class, yielding Sender elements; the
         * empty list returned on JSONException is a new ArrayList each call, so callers may add to
         * it.
         */
        public static List<Sender> arraySenderFromData(String str, String key) {
            try {
                JSONObject obj = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Sender>>(){}.getType();
                return new Gson().fromJson(obj.getString(key), listType);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return new ArrayList<Sender>();
            }
        }

        /**
         * Expects str to be the sender object itself, not an outer object containing it; bad JSON
         * throws from Gson.
         */
        public static Sender objectFromData(String str) {
            return new Gson().fromJson(str, Sender.class);
        }

        /**
         * Returns null rather than an empty Sender when the key lookup fails, while text under the
         * key that Gson cannot map still throws.
         */
        public static Sender objectFromData(String str, String key) {

            try {
                JSONObject obj = new JSONObject(str);

                return new Gson().fromJson(obj.getString(key), Sender.class);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return null;
            }
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }

    /**
     * Plain text payload whose single field text comes from the text key.
     */
    public static class TextMsg {

        /**
         * text : Pass
         */

        private String text;

        /**
         * With str {"list":[{"text":"hi"}]} and key list this returns one TextMsg holding hi; with
         * key other the lookup throws, is logged, and an empty list comes back.
         */
        public static List<TextMsg> arrayTextMsgFromData(String str, String key) {
            try {
                JSONObject obj = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<TextMsg>>(){}.getType();
                return new Gson().fromJson(obj.getString(key), listType);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return new ArrayList<TextMsg>();
            }
        }

        /**
         * Whole-string parse with no error handling; input such as {"text":"hi"} yields a TextMsg
         * holding hi.
         */
        public static TextMsg objectFromData(String str) {
            return new Gson().fromJson(str, TextMsg.class);
        }

        /**
         * With str {"textMsg":{"text":"hi"}} and key textMsg this gives a TextMsg holding hi; with
         * a key that is not present it logs and returns null.
         */
        public static TextMsg objectFromData(String str, String key) {

            try {
                JSONObject obj = new JSONObject(str);

                return new Gson().fromJson(obj.getString(key), TextMsg.class);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return null;
            }
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Picture payload with two strings, thumbnail and original; either stays null when its key is
     * absent.
     */
    public static class PicMsg {

        private String thumbnail;
        private String original;

        /**
         * Keyed list parse for PicMsg; JSONException gives an empty list, while a Gson mapping
         * failure propagates.
         */
        public static List<PicMsg> arrayPicMsgFromData(String str, String key) {
            try {
                JSONObject obj = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<PicMsg>>(){}.getType();
                return new Gson().fromJson(obj.getString(key), listType);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return new ArrayList<PicMsg>();
            }
        }

        /**
         * Has no try block, unlike the keyed variant, so the whole string must be the picture
         * object itself.
         */
        public static PicMsg objectFromData(String str) {
            return new Gson().fromJson(str, PicMsg.class);
        }

        /**
         * Null on a missing key or non-object input, after logging through LogDog.
         */
        public static PicMsg objectFromData(String str, String key) {

            try {
                JSONObject obj = new JSONObject(str);

                return new Gson().fromJson(obj.getString(key), PicMsg.class);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return null;
            }
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }
    }

    /**
     * System notice payload with three optional parts: per-language template strings, a
     * key-plus-params form, and a control block carrying a receiver id and an int control type.
     * Any part whose key is absent stays null.
     */
    public static class SystemMsg {

        /**
         * i18nTemp : {"TW":"","CN":"","EN":"","ID":""}
         * i18n : {"key":"","params":[]}
         * ctrlMsg : {"receiverUserID":"","ctrlType":0}
         */

        private I18nTempBean i18nTemp;
        private I18nBean i18n;
        private CtrlBean ctrlMsg;

        /**
         * Keyed list parse for SystemMsg, logging and returning an empty list on JSONException.
         */
        public static List<SystemMsg> arraySystemMsgFromData(String str, String key) {
            try {
                JSONObject obj = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<SystemMsg>>(){}.getType();
                return new Gson().fromJson(obj.getString(key), listType);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return new ArrayList<SystemMsg>();
            }
        }

        /**
         * Parses the string directly; each of the three nested parts is built by the same Gson
         * call from its own sub-object.
         */
        public static SystemMsg objectFromData(String str) {

            return new Gson().fromJson(str, SystemMsg.class);
        }

        /**
         * Null on key lookup failure; otherwise the value under key must be a SystemMsg object.
         */
        public static SystemMsg objectFromData(String str, String key) {

            try {
                JSONObject obj = new JSONObject(str);

                return new Gson().fromJson(obj.getString(key), SystemMsg.class);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return null;
            }
        }

        public I18nTempBean getI18nTemp() {
            return i18nTemp;
        }

        public void setI18nTemp(I18nTempBean i18nTemp) {
            this.i18nTemp = i18nTemp;
        }

        public I18nBean getI18n() {
            return i18n;
        }

        public void setI18n(I18nBean i18n) {
            this.i18n = i18n;
        }

        public CtrlBean getCtrlMsg() {
            return ctrlMsg;
        }

        public void setCtrlMsg(CtrlBean ctrlMsg) {
            this.ctrlMsg = ctrlMsg;
        }

        /**
         * Four strings, one per key TW, CN, EN and ID; the upper-case field names are the JSON
         * keys, so renaming them to Java style would stop Gson from filling them.
         */
        public static class I18nTempBean {
            /**
             * TW :
             * CN :
             * EN :
             * ID :
             */

            private String TW;
            private String CN;
            private String EN;
            private String ID;

            /**
             * Keyed list parse for I18nTempBean; an empty list on JSONException.
             */
            public static List<I18nTempBean> arrayI18nTempBeanFromData(String str, String key) {
                try {
                    JSONObject obj = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<I18nTempBean>>(){}.getType();
                    return new Gson().fromJson(obj.getString(key), listType);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                    return new ArrayList<I18nTempBean>();
                }
            }

            /**
             * Maps an object such as {"TW":"a","EN":"b"} directly, leaving CN and ID null.
             */
            public static I18nTempBean objectFromData(String str) {
                return new Gson().fromJson(str, I18nTempBean.class);
            }

            /**
             * Null after logging when key is missing.
             */
            public static I18nTempBean objectFromData(String str, String key) {

                try {
                    JSONObject obj = new JSONObject(str);

                    return new Gson().fromJson(obj.getString(key), I18nTempBean.class);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                    return null;
                }
            }

            public String getTW() {
                return TW;
            }

            public void setTW(String TW) {
                this.TW = TW;
            }

            public String getCN() {
                return CN;
            }

            public void setCN(String CN) {
                this.CN = CN;
            }

            public String getEN() {
                return EN;
            }

            public void setEN(String EN) {
                this.EN = EN;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }
        }

        /**
         * Key plus parameters form; key is a string and params an untyped list.
         */
        public static class I18nBean {
            /**
             * key :
             * params : []
             */

            private String key;
            /**
             * Declared as List<?>, so Gson builds elements with its default types: JSON numbers
             * become Double, strings String, and objects maps. For example [3,"x"] reads back as
             * 3.0 and x, so code formatting these params sees 3.0, not 3.
             */
            private List<?> params;

            /**
             * Keyed list parse for I18nBean; JSONException gives an empty list.
             */
            public static List<I18nBean> arrayI18nBeanFromData(String str, String key) {
                try {
                    JSONObject obj = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<I18nBean>>(){}.getType();
                    return new Gson().fromJson(obj.getString(key), listType);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                    return new ArrayList<I18nBean>();
                }
            }

            /**
             * Whole-string parse; a params key that is absent leaves the list null rather than
             * empty.
             */
            public static I18nBean objectFromData(String str) {
                return new Gson().fromJson(str, I18nBean.class);
            }

            /**
             * Null when the key lookup throws; the exception is logged first.
             */
            public static I18nBean objectFromData(String str, String key) {

                try {
                    JSONObject obj = new JSONObject(str);
                    return new Gson().fromJson(obj.getString(key), I18nBean.class);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                    return null;
                }
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public List<?> getParams() {
                return params;
            }

            public void setParams(List<?> params) {
                this.params = params;
            }
        }

        /**
         * Control block: receiverUserID names the target user and ctrlType is a raw int, 0 when
         * the key is missing; this class defines no constants for ctrlType.
         */
        public static class CtrlBean {
            /**
             * receiverUserID :
             * ctrlType : 0
             */

            private String receiverUserID;
            private int ctrlType;

            /**
             * Keyed list parse for CtrlBean; empty list on JSONException.
             */
            public static List<CtrlBean> arrayCtrlBeanFromData(String str, String key) {
                try {
                    JSONObject obj = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<CtrlBean>>(){}.getType();
                    return new Gson().fromJson(obj.getString(key), listType);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                    return new ArrayList<CtrlBean>();
                }
            }

            /**
             * Whole-string parse; a ctrlType that is not an integer makes Gson throw.
             */
            public static CtrlBean objectFromData(String str) {

                return new Gson().fromJson(str, CtrlBean.class);
            }

            /**
             * Null on lookup failure, after logging.
             */
            public static CtrlBean objectFromData(String str, String key) {

                try {
                    JSONObject obj = new JSONObject(str);

                    return new Gson().fromJson(obj.getString(key), CtrlBean.class);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                    return null;
                }
            }

            public String getReceiverUserID() {
                return receiverUserID;
            }

            public void setReceiverUserID(String receiverUserID) {
                this.receiverUserID = receiverUserID;
            }

            public int getCtrlType() {
                return ctrlType;
            }

            public void setCtrlType(int ctrlType) {
                this.ctrlType = ctrlType;
            }
        }
    }

    /**
     * Clan summary read from JSON, with the nested creator object; ints such as relation,
     * isDismissed, memberCount and experience default to 0 when their keys are absent.
     */
    public static class ClanInfo {


        /**
         * clanID : 12345678
         * name : WWW 車隊
         * level : 5
         * relation : 4
         * description : Lorem ipsum dolor sit amet, consectetur adipisicing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.
         * picture : http://storage.googleapis.com/xxx
         * isDismissed : 1
         * memberCount : 199
         * experience : 12345
         */

        private String clanID;
        private String name;
        private int level;
        private int relation;
        private String description;
        private String picture;
        /**
         * Kept as an int, so the JSON must send a number such as 1 here, not true or false.
         */
        private int isDismissed;
        private int memberCount;
        /**
         * An int, so experience above 2147483647 would not parse.
         */
        private int experience;
        /**
         * Stays null when the creator key is absent, so callers of getCreator must check for null.
         */
        private CreatorBean creator;

        /**
         * Keyed list parse for ClanInfo; empty list on JSONException.
         */
        public static List<ClanInfo> arrayClanInfoFromData(String str, String key) {
            try {
                JSONObject obj = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ClanInfo>>(){}.getType();
                return new Gson().fromJson(obj.getString(key), listType);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return new ArrayList<ClanInfo>();
            }
        }

        /**
         * Whole-string parse with no error handling.
         */
        public static ClanInfo objectFromData(String str) {

            return new Gson().fromJson(str, ClanInfo.class);
        }

        /**
         * Null after logging when the key is missing.
         */
        public static ClanInfo objectFromData(String str, String key) {

            try {
                JSONObject obj = new JSONObject(str);

                return new Gson().fromJson(obj.getString(key), ClanInfo.class);
            } catch (JSONException e) {
                LogDog.instance.logThrowable(e);
                return null;
            }
        }

        public String getClanID() {
            return clanID;
        }

        public void setClanID(String clanID) {
            this.clanID = clanID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getIsDismissed() {
            return isDismissed;
        }

        public void setIsDismissed(int isDismissed) {
            this.isDismissed = isDismissed;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public CreatorBean getCreator() {
            return creator;
        }

        public void setCreator(CreatorBean creator) {
            this.creator = creator;
        }

        /**
         * Creator details of a clan; userID, openID, name, level, picture and contribution come
         * from keys of the same names.
         */
        public static class CreatorBean {

            private String userID;
            private String openID;
            private String name;
            private int level;
            private String picture;
            private int contribution;

            /**
             * Keyed list parse for CreatorBean; empty list on JSONException.
             */
            public static List<CreatorBean> arrayCreatorBeanFromData(String str, String key) {
                try {
                    JSONObject obj = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<CreatorBean>>(){}.getType();
                    return new Gson().fromJson(obj.getString(key), listType);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                    return new ArrayList<CreatorBean>();
                }
            }

            /**
             * Whole-string parse; Gson errors reach the caller.
             */
            public static CreatorBean objectFromData(String str) {

                return new Gson().fromJson(str, CreatorBean.class);
            }

            /**
             * Null on key lookup failure.
             */
            public static CreatorBean objectFromData(String str, String key) {

                try {
                    JSONObject obj = new JSONObject(str);

                    return new Gson().fromJson(obj.getString(key), CreatorBean.class);
                } catch (JSONException e) {
                    LogDog.instance.logThrowable(e);
                    return null;
                }
            }

            public String getUserID() {
                return userID;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }

            public String getOpenID() {
                return openID;
            }

            public void setOpenID(String openID) {
                this.openID = openID;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public int getContribution() {
                return contribution;
            }

            public void setContribution(int contribution) {
                this.contribution = contribution;
            }
        }
    }

    @IntDef({SOURCE_DEFAULT, SOURCE_OFFICIAL, SOURCE_PRIVATE_MESSAGE, SOURCE_VIP_MESSAGE, SOURCE_REVENUE})
    public @interface SourceType {}

    /**
     * Consecutive values 0 to 4; srcType stores raw ints, so these numbers must match what the
     * JSON carries.
     */
    public static final int  SOURCE_DEFAULT = 0;
    public static final int  SOURCE_OFFICIAL = 1;
    public static final int  SOURCE_PRIVATE_MESSAGE = 2;
    public static final int  SOURCE_VIP_MESSAGE = 3;
    public static final int  SOURCE_REVENUE = 4;
}
