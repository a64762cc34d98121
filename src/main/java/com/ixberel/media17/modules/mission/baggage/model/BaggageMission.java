/*
 * Holds one baggage mission's data: i18n title, description and content tokens, plus reward,
 * status, tag and call-to-action info. A string ID and an int type together identify the mission
 * in the claim request.
 */
package com.ixberel.media17.modules.mission.baggage.model;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.mission.model.CallToAction;
import com.ixberel.media17.modules.mission.model.Reward;
import com.ixberel.media17.modules.mission.model.StatusInfo;
import com.ixberel.media17.modules.mission.model.TagInfo;

public class BaggageMission {

    private CallToAction callToActionInfo;
    private I18TokenModel content;
    private I18TokenModel description;
    /**
     * Starts as an empty string, so getID returns null only after setID(null).
     */
    private String ID = "";
    private Reward reward;
    /**
     * Has no setter here, yet completeMission calls getStatusInfo().setStatus, so it must be
     * non-null for any mission that is claimed.
     */
    private StatusInfo statusInfo;
    private TagInfo tagInfo;
    private I18TokenModel title;
    /**
     * Defaults to 0 when never set; it is sent along with the ID when a reward is claimed.
     */
    private int type;

    public CallToAction getCallToAction() {
        return callToActionInfo;
    }

    public I18TokenModel getContent() {
        return content;
    }

    public I18TokenModel getDescription() {
        return description;
    }

    public String getID() {
        return ID;
    }

    public Reward getReward() {
        return reward;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public I18TokenModel getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setContent(I18TokenModel content) {
        this.content = content;
    }

    public void setDescription(I18TokenModel description) {
        this.description = description;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public void setTitle(I18TokenModel title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
