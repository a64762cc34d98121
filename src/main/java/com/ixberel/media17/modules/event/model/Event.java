/*
 * A Serializable model of one event in the list: most fields are read through getters, and the
 * public row flags are set from outside the class. Only title, qualified and tagNames have
 * setters.
 */
package com.ixberel.media17.modules.event.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One event of the event list (EventMaps). The flags alreadyEnd, separateLine and onBoarding are set
 * by EventListUtils for the list rows; tagNames is filled from tagIDs by EventMapsToEventListMapper.
 */
public class Event implements Serializable {

    /**
     * Public and also read through getId, so both routes reach the same value.
     */
    public int ID;

    private String title;

    private String bannerURL;

    private String descriptionURL;

    /**
     * Null for a live event banner.
     */
    private String type;

    private boolean qualified;

    private ArrayList<Stage> stages;

    private ArrayList<String> tagIDs;

    private List<String> tagNames;

    public boolean alreadyEnd;

    public boolean separateLine;

    public boolean onBoarding;

    public int getId() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBannerURL() {
        return bannerURL;
    }

    public String getDescriptionURL() {
        return descriptionURL;
    }

    public String getType() {
        return type;
    }

    public boolean isQualified() {
        return qualified;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    public List<Stage> getStages() {
        // When stages is missing, each call returns a fresh empty list, so items added to it are
        // not kept on the event.
        return stages == null ? new ArrayList<>() : stages;
    }

    public List<String> getTagIDs() {
        // Unlike getStages, this method and getTagNames return null when the field is unset.
        return tagIDs;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
    }

    public boolean isAlreadyEnd() {
        return alreadyEnd;
    }

    public boolean isSeparateLine() {
        return separateLine;
    }

    public boolean isOnBoarding() {
        return onBoarding;
    }
}
