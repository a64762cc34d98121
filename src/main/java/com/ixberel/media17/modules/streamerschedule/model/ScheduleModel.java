/*
 * Holds one scheduled broadcast: its streamer, its start time in epoch seconds and its server id,
 * plus flags for editing and army-only marking that the presenter sets or reads.
 */
package com.ixberel.media17.modules.streamerschedule.model;

import com.ixberel.media17.Singleton;

public class ScheduleModel {

    private String streamerID;
    /**
     * Epoch seconds. The presenter multiplies it by 1000 for clock and alarm math and treats
     * values below 1 as invalid.
     */
    private long timestamp;
    private String scheduleID;
    private boolean isEditItem = false;
    /**
     * When army-only mode is on, the presenter marks only items with this flag set.
     */
    private boolean editItemDeletable = false;
    private boolean isNotiAdd = false;
    private boolean armyOnly = false;
    /**
     * A random 7-character string from Singleton, fixed at construction and with no setter.
     */
    private String key = Singleton.getInstance().generateRandomString(7);

    public boolean editItemDeletable() {
        return editItemDeletable;
    }

    public String getKey() {
        return key;
    }

    public String getScheduleID() {
        return scheduleID;
    }

    public String getStreamerID() {
        return streamerID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isArmyOnly() {
        return armyOnly;
    }

    public boolean isEditItem() {
        return isEditItem;
    }

    public boolean isNotiAdd() {
        return isNotiAdd;
    }

    public void setArmyOnly(boolean armyOnly) {
        this.armyOnly = armyOnly;
    }

    public void setEditItemDeletable(boolean editItemDeletable) {
        this.editItemDeletable = editItemDeletable;
    }

    public void setIsEditItem(boolean editItem) {
        isEditItem = editItem;
    }

    public void setIsNotiAdd(boolean notiAdd) {
        isNotiAdd = notiAdd;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public void setStreamerID(String streamerID) {
        this.streamerID = streamerID;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
