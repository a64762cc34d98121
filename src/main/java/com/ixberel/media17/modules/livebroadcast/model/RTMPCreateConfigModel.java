/*
 * Collects the settings for creating a stream in one mutable bean: topic, hashtags, caption,
 * thumbnail, comment and private-message rules, archive and focus-mode objects, location, stream
 * profile, mode and type, plus several boolean switches. Every setter stores its argument as
 * given, and every getter returns the stored value with one exception: getThumbnail turns a null
 * or empty thumbnail into an empty string. A few fields start with defaults other than Java's zero
 * or null, so an object made with the implicit constructor can be read before all setters run. No
 * method checks ranges or ties between fields, so turning on followerOnlyCommentMode without
 * calling setFollowerOnlyCommentMins leaves the minutes at 0.
 */
package com.ixberel.media17.modules.livebroadcast.model;

import android.text.TextUtils;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.modules.archive.model.ArchiveSetting;
import com.ixberel.media17.modules.common.model.FocusModeModel;
import com.ixberel.media17.modules.livebroadcast.data.IpLocationModel;

import java.util.List;

public class RTMPCreateConfigModel {
    private boolean privateMsgEnable;
    private boolean createdByGroupcall;
    private boolean enableOnLiveShop;
    /**
     * Starts as an empty string, but setTopic(null) stores null and getTopic then returns null;
     * unlike getThumbnail, this getter does no null-to-empty mapping.
     */
    private String topic="";
    /**
     * Held by reference: setHashtag keeps the caller's list and getHashtag hands back that same
     * list, so later changes made through either side show through; it is null until set.
     */
    private List<String> hashtag;
    /**
     * Plain int with no bound; it stays 0 when setPrivateMsgThreshold is never called, whatever
     * privateMsgEnable holds.
     */
    private int privateMsgThreshold;
    private String audioBackgroundURL;
    private String caption;
    private FocusModeModel focusMode;
    /**
     * archiveSetting, focusMode, ipLocationModel and vliverInfo are object references that stay
     * null until their setters run, and their getters return the same instances that were passed
     * in.
     */
    private ArchiveSetting archiveSetting;
    private int eventID;
    /**
     * Starts at -1 rather than 0, so a cell type of 0 set by a caller can be told apart from one
     * never set.
     */
    private int cellType=-1;
    private boolean isNewUi = false;
    private String boxGachaEventID;
    private boolean followerOnlyCommentMode;
    /**
     * Stored independently of followerOnlyCommentMode; nothing here clears the minutes when the
     * mode is switched off.
     */
    private int followerOnlyCommentMins;
    /**
     * Starts empty; getThumbnail also maps a later null back to an empty string.
     */
    private String thumbnail = "";
    /**
     * Starts at 0 and accepts any int; no constants for its values are defined in this class.
     */
    private int thumbnailReviewStatus = 0;
    private IpLocationModel ipLocationModel;
    private int streamProfile;
    private int streamMode;
    private boolean isArmyOnlyPN;
    private boolean isArmyOnlyShowHotPage;
    private VliverInfo vliverInfo;
    private ApiManager.StreamType streamType;
    /**
     * Boxed Integer, so an unset id stays null and can be told apart from 0; unboxing it into an
     * int while it is null throws NullPointerException.
     */
    private Integer marketplacePostId;
    private boolean isArmyOnlyEnable;

    public ArchiveSetting getArchiveSetting() {
        return archiveSetting;
    }

    public String getAudioBackgroundURL() {
        return audioBackgroundURL;
    }

    public String getBoxGachaEventID() {
        return boxGachaEventID;
    }

    public String getCaption() {
        return caption;
    }

    public int getCellType() {
        return cellType;
    }

    public int getEventID() {
        return eventID;
    }

    public FocusModeModel getFocusMode() {
        return focusMode;
    }

    public int getFollowerOnlyCommentMins() {
        return followerOnlyCommentMins;
    }

    public List<String> getHashtag() {
        return hashtag;
    }

    public IpLocationModel getIpLocationModel() {
        return ipLocationModel;
    }

    public Integer getMarketplacePostId() {
        return marketplacePostId;
    }

    public int getPrivateMsgThreshold() {
        return privateMsgThreshold;
    }

    public int getStreamMode() {
        return streamMode;
    }

    public int getStreamProfile() {
        return streamProfile;
    }

    public ApiManager.StreamType getStreamType() {
        return streamType;
    }

    /**
     * Returns an empty string for both null and empty, so callers always get a non-null value:
     * after setThumbnail(null) it gives "", after setThumbnail("a.jpg") it gives "a.jpg".
     */
    public String getThumbnail() {
        return TextUtils.isEmpty(thumbnail) ? "" : thumbnail;
    }

    public int getThumbnailReviewStatus() {
        return thumbnailReviewStatus;
    }

    public String getTopic() {
        return topic;
    }

    public VliverInfo getVliverInfo() {
        return vliverInfo;
    }

    public boolean isArmyOnlyEnable() {
        return isArmyOnlyEnable;
    }

    public boolean isArmyOnlyPN() {
        return isArmyOnlyPN;
    }

    public boolean isArmyOnlyShowHotPage() {
        return isArmyOnlyShowHotPage;
    }

    public boolean isCreatedByGroupcall() {
        return createdByGroupcall;
    }

    public boolean isEnableOnLiveShop() {
        return enableOnLiveShop;
    }

    public boolean isFollowerOnlyCommentMode() {
        return followerOnlyCommentMode;
    }

    public boolean isNewUi() {
        return isNewUi;
    }

    public boolean isPrivateMsgEnable() {
        return privateMsgEnable;
    }

    public void setArchiveSetting(ArchiveSetting archiveSetting) {
        this.archiveSetting = archiveSetting;
    }

    /**
     * The setters for is-prefixed fields assign without this., which works only because their
     * parameter names drop the is prefix and so do not shadow the fields.
     */
    public void setArmyOnlyEnable(boolean armyOnlyEnable) {
        isArmyOnlyEnable = armyOnlyEnable;
    }

    public void setArmyOnlyPN(boolean armyOnlyPN) {
        isArmyOnlyPN = armyOnlyPN;
    }

    public void setArmyOnlyShowHotPage(boolean armyOnlyShowHotPage) {
        isArmyOnlyShowHotPage = armyOnlyShowHotPage;
    }

    public void setAudioBackgroundURL(String audioBackgroundURL) {
        this.audioBackgroundURL = audioBackgroundURL;
    }

    public void setBoxGachaEventID(String boxGachaEventID) {
        this.boxGachaEventID = boxGachaEventID;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public void setCreatedByGroupcall(boolean createdByGroupcall) {
        this.createdByGroupcall = createdByGroupcall;
    }

    public void setEnableOnLiveShop(boolean enableOnLiveShop) {
        this.enableOnLiveShop = enableOnLiveShop;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public void setFocusMode(FocusModeModel focusMode) {
        this.focusMode = focusMode;
    }

    public void setFollowerOnlyCommentMins(int followerOnlyCommentMins) {
        this.followerOnlyCommentMins = followerOnlyCommentMins;
    }

    public void setFollowerOnlyCommentMode(boolean followerOnlyCommentMode) {
        this.followerOnlyCommentMode = followerOnlyCommentMode;
    }

    public void setHashtag(List<String> hashtag) {
        this.hashtag = hashtag;
    }

    public void setIpLocationModel(IpLocationModel ipLocationModel) {
        this.ipLocationModel = ipLocationModel;
    }

    public void setMarketplacePostId(Integer marketplacePostId) {
        this.marketplacePostId = marketplacePostId;
    }

    public void setNewUi(boolean newUi) {
        isNewUi = newUi;
    }

    public void setPrivateMsgEnable(boolean privateMsgEnable) {
        this.privateMsgEnable = privateMsgEnable;
    }

    public void setPrivateMsgThreshold(int privateMsgThreshold) {
        this.privateMsgThreshold = privateMsgThreshold;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    public void setStreamProfile(int streamProfile) {
        this.streamProfile = streamProfile;
    }

    public void setStreamType(ApiManager.StreamType streamType) {
        this.streamType = streamType;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailReviewStatus(int thumbnailReviewStatus) {
        this.thumbnailReviewStatus = thumbnailReviewStatus;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setVliverInfo(VliverInfo vliverInfo) {
        this.vliverInfo = vliverInfo;
    }
}
