/*
 * Holds the display state of one badge: ids, icon URLs for several states, localized name,
 * description and next glory, progress and goal, stage, background type and status flags. It is
 * Serializable, so instances can be put in a Bundle or written with Java serialization. The
 * accessors only get and set values with no checks, so a progress above goal or a stage outside
 * the constants is stored as given. toString writes out every field, which makes the whole state
 * visible in logs.
 */
package com.ixberel.media17.modules.loyaltyprogram.model;

import com.ixberel.media17.model.BadgeInfoModel;
import com.ixberel.media17.model.I18TokenModel;

import java.io.Serializable;

public class BadgeViewModel implements Serializable {
    /**
     * Intended values for currentStage; setCurrentStage takes any int and nothing checks it
     * against these constants.
     */
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;
    public static final int STAGE_4 = 4;
    /**
     * Intended values for backgroundType; a new instance starts at 0, which equals
     * TYPE_BACKGROUND_GENERAL, because int fields default to 0.
     */
    public static final int TYPE_BACKGROUND_EVENT_TITLE = 1;
    public static final int TYPE_BACKGROUND_GENERAL = 0;
    private String badgeId;
    private boolean isDone;
    private String disableIconUrl;
    private String smallIconUrl;
    private String enableIconUrl;
    private boolean isInternal;
    private String frameLayoutIconURL;
    private boolean isUsing;
    /**
     * The getter carries the BadgeType annotation too, but setType takes a plain int with no
     * annotation.
     */
    @BadgeInfoModel.BadgeType
    private int type;
    /**
     * progress, goal and currProgress are independent ints; nothing here derives one from another
     * or keeps them in range.
     */
    private int progress;
    private int goal;
    private I18TokenModel description;
    private I18TokenModel badgeName;
    private I18TokenModel nextGlory;
    @BadgeStage
    private int currentStage;
    private int currProgress;
    private boolean isNew;
    private long receivingTimestamp;
    private int backgroundType;
    private String frameIconURL;
    private boolean isOwning;
    /**
     * CTAEventID is public as well as having a getter and setter, so code can change it without
     * going through setCTAEventID.
     */
    public int CTAEventID;

    /**
     * All fields start at Java defaults: null strings and tokens, false flags and zero numbers.
     */
    public BadgeViewModel() {
    }

    public int getBackgroundType() {
        return this.backgroundType;
    }

    public String getBadgeId() {
        return this.badgeId;
    }

    public I18TokenModel getBadgeName() {
        return this.badgeName;
    }

    public int getCTAEventID() {
        return this.CTAEventID;
    }

    public int getCurrProgress() {
        return this.currProgress;
    }

    public int getCurrentStage() {
        return this.currentStage;
    }

    public I18TokenModel getDescription() {
        return this.description;
    }

    public String getDisableIconUrl() {
        return this.disableIconUrl;
    }

    public String getEnableIconUrl() {
        return this.enableIconUrl;
    }

    public String getFrameIconURL() {
        return this.frameIconURL;
    }

    public String getFrameLayoutIconURL() {
        return this.frameLayoutIconURL;
    }

    public int getGoal() {
        return this.goal;
    }

    public I18TokenModel getNextGlory() {
        return this.nextGlory;
    }

    public int getProgress() {
        return this.progress;
    }

    public long getReceivingTimestamp() {
        return this.receivingTimestamp;
    }

    public String getSmallIconUrl() {
        return this.smallIconUrl;
    }

    @BadgeInfoModel.BadgeType
    public int getType() {
        return this.type;
    }

    public boolean isDone() {
        return this.isDone;
    }

    public boolean isInternal() {
        return this.isInternal;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public boolean isOwning() {
        return this.isOwning;
    }

    public boolean isUsing() {
        return this.isUsing;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public void setBadgeName(I18TokenModel badgeName) {
        this.badgeName = badgeName;
    }

    public void setCTAEventID(int CTAEventID) {
        this.CTAEventID = CTAEventID;
    }

    public void setCurrProgress(int currProgress) {
        this.currProgress = currProgress;
    }

    public void setCurrentStage(int currentStage) {
        this.currentStage = currentStage;
    }

    public void setDescription(I18TokenModel description) {
        this.description = description;
    }

    public void setDisableIconUrl(String disableIconUrl) {
        this.disableIconUrl = disableIconUrl;
    }

    public void setDone(boolean done) {
        this.isDone = done;
    }

    public void setEnableIconUrl(String enableIconUrl) {
        this.enableIconUrl = enableIconUrl;
    }

    public void setFrameIconURL(String frameIconURL) {
        this.frameIconURL = frameIconURL;
    }

    public void setFrameLayoutIconURL(String frameLayoutIconURL) {
        this.frameLayoutIconURL = frameLayoutIconURL;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public void setInternal(boolean isInternal) {
        this.isInternal = isInternal;
    }

    public void setNew(boolean aNew) {
        this.isNew = aNew;
    }

    public void setNextGlory(I18TokenModel nextGlory) {
        this.nextGlory = nextGlory;
    }

    public void setOwning(boolean owning) {
        this.isOwning = owning;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setReceivingTimestamp(long receivingTimestamp) {
        this.receivingTimestamp = receivingTimestamp;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsing(boolean using) {
        this.isUsing = using;
    }

    @Override
    public String toString() {
        // All 22 fields appear; string fields are wrapped in single quotes, a null prints as
        // 'null', and the I18TokenModel fields use their own toString.
        return "BadgeViewModel{badgeId='" + this.badgeId + '\'' + ", type=" + this.type + ", badgeName=" + this.badgeName + ", description=" + this.description + ", nextGlory=" + this.nextGlory + ", disableIconUrl='" + this.disableIconUrl + '\'' + ", enableIconUrl='" + this.enableIconUrl + '\'' + ", smallIconUrl='" + this.smallIconUrl + '\'' + ", isInternal=" + this.isInternal + ", isUsing=" + this.isUsing + ", progress=" + this.progress + ", goal=" + this.goal + ", currentStage=" + this.currentStage + ", isDone=" + this.isDone + ", currProgress=" + this.currProgress + ", isNew=" + this.isNew + ", receivingTimestamp=" + this.receivingTimestamp + ", backgroundType=" + this.backgroundType + ", frameIconURL='" + this.frameIconURL + '\'' + ", frameLayoutIconURL='" + this.frameLayoutIconURL + '\'' + ", isOwning=" + this.isOwning + ", CTAEventID=" + this.CTAEventID + '}';
    }

    /**
     * Declared with no members and no retention or target meta-annotations; it marks currentStage
     * and its getter only.
     */
    public @interface BadgeStage {
    }
}
