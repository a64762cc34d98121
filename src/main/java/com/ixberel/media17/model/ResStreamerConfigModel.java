/*
 * Holds the streamer-side configuration that the Gson annotations map from a JSON payload:
 * thumbnails, event subtabs, topics, hashtags, comment-mode defaults, group-call and shop options,
 * and several feature configs. Most fields are plain holders read through getters, and a few have
 * setters so callers can patch the parsed object afterwards. The one derived value is the
 * army-only mode, which is kept as a raw int and turned into an ArmyOnlyType on each read. Fields
 * with initializers keep those defaults when Gson can call the class's no-argument constructor and
 * the key is absent.
 */
package com.ixberel.media17.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.audio.AudioBackgroundsInfo;
import com.ixberel.media17.modules.common.model.SpecificCellModel;
import com.ixberel.media17.modules.decosticker.model.DecoStickerConfig;
import com.ixberel.media17.modules.gacha.model.BoxGachaConfig;
import com.ixberel.media17.modules.hashtag.model.HashtagModel;
import com.ixberel.media17.modules.livebroadcast.model.CustomEventStatusModel;
import com.ixberel.media17.modules.livebroadcast.model.IpLocationInfo;
import com.ixberel.media17.modules.livebroadcast.model.SubtabLastTime;
import com.ixberel.media17.modules.livebroadcast.rejoin.model.LastStreamState;
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageConfig;

import java.util.ArrayList;
import java.util.List;

public class ResStreamerConfigModel {
    /**
     * The position of each constant is the meaning of the raw armyOnly int, so reordering or
     * inserting constants changes how existing values read; 0 is HIDE, 1 is DISABLE and 2 is
     * ENABLE.
     */
    public enum ArmyOnlyType {
        HIDE /*0*/,
        DISABLE /*1*/,
        ENABLE  /*2*/
    }

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("profilePicture")
    private String profilePicture;

    @SerializedName("enableCustomThumbnail")
    private boolean enableCustomThumbnail;

    @SerializedName("lastStreamState")
    private LastStreamState lastStreamState;

    @SerializedName("customEvent")
    private CustomEventStatusModel customEventStatus;

    /**
     * Subtabs for the non-event category, labelled by noneEventlabel, kept apart from the event
     * subtabs below.
     */
    @SerializedName("noneventSubtabs")
    private List<SubtabModel> noneventSubtabs;

    /** The label of the non-event (archive) category. */
    @SerializedName("noneEventlabel")
    private String noneEventlabel;

    @SerializedName("subtabs")
    private List<SubtabModel> subtabs;

    @SerializedName("topics")
    private List<HotLiveTabModel> topics;

    /**
     * Raw mode number, which getArmyOnly turns into an ArmyOnlyType by position; it stays 0, which
     * reads as HIDE, when nothing sets it.
     */
    @SerializedName("armyOnly")
    private int armyOnly;

    /**
     * Has no SerializedName, so under Gson's default naming it matches the key "cellTabs"; it is
     * exposed as getSpecificCells.
     */
    private List<SpecificCellModel> cellTabs;

    @SerializedName("ipLocationInfo")
    private IpLocationInfo ipLocationInfo;

    /**
     * Kept as an ArrayList rather than a List because the getter and setter both expose that
     * concrete type.
     */
    private ArrayList<HashtagModel> hashtags;

    /**
     * Defaults to allowing 2 hashtag picks when the payload gives no limit; setHashtagSelectLimit
     * can override it.
     */
    private int hashtagSelectLimit = 2;

    @SerializedName("decoSticker")
    private DecoStickerConfig decoStickerConfig;

    /**
     * Starts off, with no minutes, unless the payload or a setter supplies other defaults.
     */
    @SerializedName("defaultFollowerOnlyCommentMode")
    private boolean defaultFollowerOnlyCommentMode = false;

    @SerializedName("defaultFollowerOnlyCommentMins")
    private int defaultFollowerOnlyCommentMins = 0;

    private PrivateMessageConfig pm;

    private SubtabLastTime subtabLastTime;

    private CampaignListModel event;

    /**
     * Public and null until the payload carries a groupCall object, so readers go straight to the
     * field and must check for null.
     */
    @SerializedName("groupCall")
    public GroupCallModel groupCall = null;

    @SerializedName("shopConfig")
    private ShopConfig shopConfig;

    /**
     * Group-call options: the topics a streamer may choose from and how many of them may be picked
     * at once.
     */
    public static class GroupCallModel {
        public static class Topic {
            /**
             * Builds a topic directly, for callers that make options in code rather than parse
             * them.
             */
            public Topic(String text, int category) {
                this.text = text;
                this.category = category;
            }

            @SerializedName("text")
            public String text;
            @SerializedName("category")
            public int category;
        }

        @SerializedName("topicList")
        public List<Topic> topicOptions = null;

        /**
         * Caps how many topics can be picked; stays 2 when the payload leaves it out.
         */
        @SerializedName("maxTopicCount")
        public int maxTopicCount = 2;
    }

    public static class ShopConfig {
        @SerializedName("recommendSettingUrl")
        public String recommendSettingUrl;
    }


    @SerializedName("audioBackgroundsInfo")
    private AudioBackgroundsInfo audioBackgroundsInfo = null;


    /**
     * Boxed rather than primitive, so unlike the other flags it can hold null, and callers
     * unboxing the getter should allow for that.
     */
    @SerializedName("isPremiumContent")
    private Boolean isPremiumContent = false;


    @SerializedName("boxGacha")
    private BoxGachaConfig boxGachaConfig = null;

    /**
     * Uses armyOnly as an index into values(), for example 2 gives ENABLE; a negative number or
     * anything above 2 throws ArrayIndexOutOfBoundsException instead of falling back.
     */
    public ArmyOnlyType getArmyOnly() {
        return ArmyOnlyType.values()[armyOnly];
    }

    /**
     * Returns the raw int unchanged, for callers that compare or store the number instead of the
     * enum.
     */
    public int getArmyOnlyType() {
        return armyOnly;
    }

    @Nullable
    public CustomEventStatusModel getCustomEventStatus() {
        return customEventStatus;
    }

    @Nullable
    public LastStreamState getLastStreamState() {
        return lastStreamState;
    }

    public List<SubtabModel> getNoneventSubtabs() {
        return noneventSubtabs;
    }

    public String getNoneEventlabel() {
        return noneEventlabel;
    }

    public List<SubtabModel> getSubtabs() {
        return subtabs;
    }

    /** The stream topics the streamer picks from; null when the config has none. */
    public List<HotLiveTabModel> getTopics() {
        return topics;
    }

    /**
     * Returns the cellTabs list, which is null when the payload had no such key.
     */
    @Nullable
    public List<SpecificCellModel> getSpecificCells() {
        return cellTabs;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isEnableCustomThumbnail() {
        return enableCustomThumbnail;
    }

    public IpLocationInfo getIpLocationInfo() {
        return ipLocationInfo;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every other holder
     * of this model.
     */
    public ArrayList<HashtagModel> getHashtags() {
        return hashtags;
    }

    public int getHashtagSelectLimit() {
        return hashtagSelectLimit;
    }

    public DecoStickerConfig getDecoStickerConfig() {
        return decoStickerConfig;
    }

    public boolean isDefaultFollowerOnlyCommentMode() {
        return defaultFollowerOnlyCommentMode;
    }

    public int getDefaultFollowerOnlyCommentMins() {
        return defaultFollowerOnlyCommentMins;
    }

    @Nullable
    public PrivateMessageConfig getPm() {
        return pm;
    }

    public SubtabLastTime getSubtabLastTime() {
        return subtabLastTime;
    }

    public CampaignListModel getEvent() {
        return event;
    }

    /**
     * Accepts any int without a range check; only 0 to 2 can later be read back through
     * getArmyOnly.
     */
    public void setArmyOnly(int armyOnly) {
        this.armyOnly = armyOnly;
    }

    public void setCustomEventStatus(CustomEventStatusModel customEventStatus) {
        this.customEventStatus = customEventStatus;
    }

    public void setHashtagSelectLimit(int hashtagSelectLimit) {
        this.hashtagSelectLimit = hashtagSelectLimit;
    }

    public void setHashtags(ArrayList<HashtagModel> hashtags) {
        this.hashtags = hashtags;
    }

    public void setIpLocationInfo(IpLocationInfo ipLocationInfo) {
        this.ipLocationInfo = ipLocationInfo;
    }

    public void setDefaultFollowerOnlyCommentMode(boolean defaultFollowerOnlyCommentMode) {
        this.defaultFollowerOnlyCommentMode = defaultFollowerOnlyCommentMode;
    }

    public void setDefaultFollowerOnlyCommentMins(int defaultFollowerOnlyCommentMins) {
        this.defaultFollowerOnlyCommentMins = defaultFollowerOnlyCommentMins;
    }

    public void setPm(PrivateMessageConfig pm) {
        this.pm = pm;
    }

    public void setSubtabLastTime(SubtabLastTime subtabLastTime) {
        this.subtabLastTime = subtabLastTime;
    }

    public void setEvent(CampaignListModel event) {
        this.event = event;
    }

    public ShopConfig getShopConfig() {
        return shopConfig;
    }

    public void setShopConfig(ShopConfig shopConfig) {
        this.shopConfig = shopConfig;
    }

    public AudioBackgroundsInfo getAudioBackgroundsInfo() {
        return audioBackgroundsInfo;
    }

    public void setAudioBackgroundsInfo(AudioBackgroundsInfo audioBackgroundsInfo) {
        this.audioBackgroundsInfo = audioBackgroundsInfo;
    }

    public Boolean getIsPremiumContent() {
        return isPremiumContent;
    }

    public BoxGachaConfig getBoxGachaConfig() {
        return boxGachaConfig;
    }

    public void setBoxGachaConfig(BoxGachaConfig boxGachaConfig) {
        this.boxGachaConfig = boxGachaConfig;
    }


}
