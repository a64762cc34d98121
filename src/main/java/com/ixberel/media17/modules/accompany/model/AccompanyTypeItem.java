/*
 * Describes one category of accompany service: its type code from the three constants, together
 * with point, duration, localized tokens and a selection flag.
 */
package com.ixberel.media17.modules.accompany.model;

import com.ixberel.media17.model.I18TokenModel;

public class AccompanyTypeItem {
    // 点歌
    public static final int SINGING = 1;
    // 闲聊
    public static final int CHAT = 2;
    // 热舞
    public static final int DANCING = 3;

    /**
     * AccompanyType is a bare marker annotation, so it does not limit type to SINGING, CHAT or
     * DANCING.
     */
    @AccompanyType
    private int type;
    private int point;
    private int duration;
    private AccompanyI18nToken tokens;
    private boolean isSelected;

    public @interface AccompanyType {
    }

    /**
     * Sets only type and point; duration stays 0 and tokens null. Gson, finding no no-argument
     * constructor, allocates instances without running this one.
     */
    public AccompanyTypeItem(@AccompanyType int type, int point) {
        this.type = type;
        this.point = point;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(@AccompanyType int type) {
        this.type = type;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public AccompanyI18nToken getTokens() {
        return tokens;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * AccompanyI18nToken does not override toString, so tokens appear as Object's class name and
     * hash code, or as null.
     */
    public String logString() {
        return "AccompanyTypeItem{" +
                "duration=" + duration +
                ", type=" + type +
                ", point=" + point +
                ", tokens=" + tokens +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Non-static inner class holding the description and name tokens that AccompanyOrder reads; it
     * has no setters.
     */
    public class AccompanyI18nToken {
        private I18TokenModel description;
        private I18TokenModel name;

        public I18TokenModel getDescription() {
            return description;
        }

        public I18TokenModel getName() {
            return name;
        }
    }
}
