/*
 * Carries one role's entry-effect setting: identity and sub-identity, an integer toggle, enabled
 * and clicked flags, an icon URL, a localized title and description, an event animation message
 * and a list of animation entries. EntryEffectUtils reads it to build an item view model. There,
 * enable, toggle and clicked choose the drawables, and modelLocalType is copied across unchanged.
 */
package com.ixberel.media17.modules.entryeffect.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.pubnub.EventAnimationMsg;
import com.ixberel.media17.model.pubnub.LiveEnterPubnub;

import java.util.List;

public class RoleSettingModel {

    /**
     * Two view-type values. Nothing in this class ties modelLocalType to them or checks its range.
     */
    public static final int VIEW_TYPE_SELECTION = 0;
    public static final int VIEW_TYPE_DESCRIPTION = 1;

    /**
     * EntryEffectUtils compares toggle with exactly 1, so any other value counts as off there.
     * modelLocalType becomes the item view model's localType.
     */
    private int identity, toggle, modelLocalType;
    private boolean isClicked, enable;
    private String iconURL, subIdentity;
    private I18TokenModel title, description;
    private EventAnimationMsg eventAnimationMsg;
    /**
     * Gson fills this list from the JSON key animationInfos. It stays null when the key is absent,
     * so callers must check it before iterating.
     */
    @SerializedName("animationInfos") private List<LiveEnterPubnub> animationInfos;

    public List<LiveEnterPubnub> getAnimationInfos() {
        return animationInfos;
    }

    public I18TokenModel getDescription() {
        return description;
    }

    public EventAnimationMsg getEventAnimationMsg() {
        return eventAnimationMsg;
    }

    public String getIconURL() {
        return iconURL;
    }

    public int getIdentity() {
        return identity;
    }

    public int getModelLocalType() {
        return modelLocalType;
    }

    public String getSubIdentity() {
        return subIdentity;
    }

    public I18TokenModel getTitle() {
        return title;
    }

    public int getToggle() {
        return toggle;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * EntryEffectUtils reads this flag to choose between the two row backgrounds.
     */
    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setDescription(I18TokenModel description) {
        this.description = description;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEventAnimationMsg(EventAnimationMsg eventAnimationMsg) {
        this.eventAnimationMsg = eventAnimationMsg;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setModelLocalType(int modelLocalType) {
        this.modelLocalType = modelLocalType;
    }

    public void setSubIdentity(String subIdentity) {
        this.subIdentity = subIdentity;
    }

    public void setTitle(I18TokenModel title) {
        this.title = title;
    }

    public void setToggle(int toggle) {
        this.toggle = toggle;
    }
}
