/*
 * Carries one entrance room's data: numeric id and topic, a caption, icon and VIP frame
 * identifiers with their URLs, localized title and description tokens, and lists of live streams
 * and PK entries. Each of the eleven fields is a plain property with a getter and a setter, and
 * the lists are stored by reference. Because the class implements Serializable, Java serialization
 * of an instance also needs the I18TokenModel, LiveModel and PKModel objects it holds to be
 * serializable.
 */
package com.ixberel.media17.modules.entranceroom.model;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.pk.model.PKModel;

import java.io.Serializable;
import java.util.ArrayList;

public class EntranceRoomModel implements Serializable {
    private int id;

    /**
     * Kept as a raw number; the EntranceRoomTopic ordinals are NONE 0, TODAY_HOT_TOPIC 1 and PK 2,
     * but nothing in this class converts between the two.
     */
    private int topic;

    public enum EntranceRoomTopic{
        NONE,
        TODAY_HOT_TOPIC,
        PK
    }

    private String caption;

    private String iconID;
    private String iconURL;
    private String vipFrameID;
    private String vipFrameURL;

    private I18TokenModel title;
    private I18TokenModel description;

    private ArrayList<LiveModel> streams;
    /**
     * Null until set or deserialized, like streams.
     */
    private ArrayList<PKModel> pkInfos;

    public String getCaption() {
        return caption;
    }

    public I18TokenModel getDescription() {
        return description;
    }

    public String getIconID() {
        return iconID;
    }

    public String getIconURL() {
        return iconURL;
    }

    public int getId() {
        return id;
    }

    public ArrayList<PKModel> getPkInfos() {
        return pkInfos;
    }

    public ArrayList<LiveModel> getStreams() {
        return streams;
    }

    public I18TokenModel getTitle() {
        return title;
    }

    public int getTopic() {
        return topic;
    }

    public String getVipFrameID() {
        return vipFrameID;
    }

    public String getVipFrameURL() {
        return vipFrameURL;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDescription(I18TokenModel description) {
        this.description = description;
    }

    public void setIconID(String iconID) {
        this.iconID = iconID;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPkInfos(ArrayList<PKModel> pkInfos) {
        this.pkInfos = pkInfos;
    }

    public void setStreams(ArrayList<LiveModel> streams) {
        this.streams = streams;
    }

    public void setTitle(I18TokenModel title) {
        this.title = title;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public void setVipFrameID(String vipFrameID) {
        this.vipFrameID = vipFrameID;
    }

    public void setVipFrameURL(String vipFrameURL) {
        this.vipFrameURL = vipFrameURL;
    }
}
