/*
 * Describes one help message as read from JSON through Gson's @SerializedName keys, with nested
 * Sender, TagModel and OnliveInfo classes for the sender, the sender's live-stream details and a
 * tag. The category and layout fields carry @IntDef groups built from the constants below; these
 * let Android lint check callers at build time only, so any other integer still loads and is
 * returned at runtime. The alreadyExpanded flag is a mutable field read and written through its
 * own accessors.
 */
package com.ixberel.media17.modules.e7Help.model;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.I18TokenModel;

public class E7HelpModel {

    //category value
    @SerializedName("category")
    @ButlerMessageCategory
    private int category;

    /**
     * Category values 0 to 4 are matched against the JSON "category" number; MSG_CATEGORY_ALL is
     * 0, the same value the int field keeps when the key is absent.
     */
    public static final int MSG_CATEGORY_ALL = 0;
    public static final int MSG_CATEGORY_OFFICIAL = 1;
    public static final int MSG_CATEGORY_VIP_MESSAGE = 2;
    public static final int MSG_CATEGORY_ON_LIVE = 3;
    public static final int MSG_CATEGORY_REVENUE = 4;

    /**
     * Deprecated but still applied to the category field; lint flags assignments outside 0 to 4,
     * while runtime values are not restricted.
     */
    @Deprecated
    @IntDef({MSG_CATEGORY_ALL, MSG_CATEGORY_OFFICIAL, MSG_CATEGORY_VIP_MESSAGE, MSG_CATEGORY_ON_LIVE, MSG_CATEGORY_REVENUE})
    public @interface ButlerMessageCategory { }


    //type value, see below
    @SerializedName("type")
    private int type;

    /**
     * Lint-only group for the type constants; the values run 0 to 10 and then jump to 16 for
     * MSG_TYPE_LOYALTY_GIFT, so 11 to 15 are not members of the group.
     */
    @ButlerMessageType
    @IntDef({MSG_TYPE_DUMMYTYPE, MSG_TYPE_STREAMER_NOTIF, MSG_TYPE_FEATURE_UPDATE, MSG_TYPE_EVENT_NEWS, MSG_TYPE_SYSTEM_ANNOUNCE,
            MSG_TYPE_GROUPCALL_INVITE, MSG_TYPE_VIP, MSG_TYPE_ONLIVE, MSG_TYPE_NON_REALTIME, MSG_TYPE_REFERRAL_INVITER, MSG_TYPE_REFERRAL_INVITEE, MSG_TYPE_LOYALTY_GIFT})
    public @interface ButlerMessageType {
    }

    public static final int MSG_TYPE_DUMMYTYPE = 0;
    public static final int MSG_TYPE_STREAMER_NOTIF = 1;
    public static final int MSG_TYPE_FEATURE_UPDATE = 2;
    public static final int MSG_TYPE_EVENT_NEWS = 3;
    public static final int MSG_TYPE_SYSTEM_ANNOUNCE = 4;
    public static final int MSG_TYPE_GROUPCALL_INVITE = 5;
    public static final int MSG_TYPE_VIP = 6;
    public static final int MSG_TYPE_ONLIVE = 7;
    public static final int MSG_TYPE_NON_REALTIME = 8;
    public static final int MSG_TYPE_REFERRAL_INVITER = 9;
    public static final int MSG_TYPE_REFERRAL_INVITEE = 10;
    public static final int MSG_TYPE_LOYALTY_GIFT = 16;


    /**
     * Starts as an empty string, so getText returns a non-null value when the JSON has no text
     * key; an explicit JSON null or setText(null) still replaces it with null.
     */
    @SerializedName("text")
    private String text = "";

    @SerializedName("id")
    private String id;

    @SerializedName("picture")
    private String picture;

    @SerializedName("groupCallID")
    private String groupCallID = null;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("componentID")
    private String componentId;

    @SerializedName("tag")
    private TagModel tag;

    @SerializedName("sender")
    private Sender sender;

    @MessageLayoutType
    private int layoutType;

    @IntDef({LAYOUT_TYPE_DEFAULT, LAYOUT_TYPE_ON_LIVE, LAYOUT_TYPE_REVENUE, LAYOUT_TYPE_SHOP, LAYOUT_TYPE_VIOLATION})
    public @interface MessageLayoutType {
    }

    public static final int LAYOUT_TYPE_DEFAULT = 0;
    public static final int LAYOUT_TYPE_ON_LIVE = 1;
    public static final int LAYOUT_TYPE_REVENUE = 2;
    public static final int LAYOUT_TYPE_SHOP = 3;
    public static final int LAYOUT_TYPE_VIOLATION = 4;


    /**
     * Starts false for each new instance and changes through setAlreadyExpanded.
     */
    private boolean alreadyExpanded = false;

    public boolean getAlreadyExpanded() {
        return alreadyExpanded;
    }

    public int getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getID() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getComponentId() {
        return componentId;
    }

    public TagModel getTag() {
        return tag;
    }

    public Sender getSender() {
        return sender;
    }

    @Nullable
    public String getGroupCallID() {
        return groupCallID;
    }


    public void setID(String id) {
        this.id = id;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTag(TagModel tag) {
        this.tag = tag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAlreadyExpanded(boolean alreadyExpanded) {
        this.alreadyExpanded = alreadyExpanded;
    }

    @MessageLayoutType
    public int getLayoutType() {
        return layoutType;
    }

    /**
     * Only onliveInfo has an explicit key; the other fields bind by their own names under Gson's
     * default naming, and onliveInfo has a getter but no setter.
     */
    public static class Sender {

        @SerializedName("onliveInfo")
        private OnliveInfo onliveInfo;

        private int level;

        private String userID;

        private String picture;

        private String displayName;

        private String name;

        private String openID;

        public String getDisplayName() {
            return displayName;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public OnliveInfo getOnliveInfo() {
            return onliveInfo;
        }

        public String getOpenID() {
            return openID;
        }

        public String getPicture() {
            return picture;
        }

        public String getUserID() {
            return userID;
        }


        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpenID(String openID) {
            this.openID = openID;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }


    }

    /**
     * A color string and an I18TokenModel token, both bound from JSON by field name and
     * replaceable through the setters.
     */
    public static class TagModel {

        private String color;
        private I18TokenModel token;

        public String getColor() {
            return color;
        }

        public I18TokenModel getToken() {
            return token;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setToken(I18TokenModel token) {
            this.token = token;
        }

    }

    /**
     * Has getters only, so its four fields are set by Gson's reflection or stay at null and 0.
     */
    public static class OnliveInfo {

        private String liveStreamID;
        private int premiumType;
        private int streamID;
        private int streamerType;

        public String getLiveStreamID() {
            return liveStreamID;
        }

        public int getPremiumType() {
            return premiumType;
        }

        public int getStreamID() {
            return streamID;
        }

        public int getStreamerType() {
            return streamerType;
        }

    }
}
