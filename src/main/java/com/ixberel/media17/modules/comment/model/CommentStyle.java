/*
 * Holds one comment style as Gson reads it from JSON, tagged with a CommentType taken from the
 * constants at the end. Only the constructor sets commentType; the other fields come from their
 * serialized names or from the setters, and enabled has no setter. logString formats every field
 * except name.
 */
package com.ixberel.media17.modules.comment.model;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommentStyle {

    /**
     * Has no SerializedName, so Gson maps it by the field name itself.
     */
    private String name;
    @CommentType
    @SerializedName("commentType")
    private int commentType;

    @SerializedName("type")
    private int type;

    @SerializedName("point")
    private long point;

    @SerializedName("enabled")
    private boolean isEnabled;

    /**
     * Starts as an empty string, not null, when built through the constructor.
     */
    @SerializedName("stampID")
    private String stampID = "";


    public CommentStyle(@CommentType int commentType) {
        this.commentType = commentType;
    }


    public int getCommentType() {
        return commentType;
    }

    public String getName() {
        return name;
    }

    public long getPoint() {
        return point;
    }

    public String getStampID() {
        return stampID;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String logString() {
        return "CommentStyle{" +
                "commentType=" + commentType +
                ", type=" + type +
                ", point=" + point +
                ", isEnabled=" + isEnabled +
                ", stampID=" + stampID +
                '}';
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public void setStampID(String stampID) {
        this.stampID = stampID;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Source retention makes this a lint check on arguments only; at run time commentType is a
     * plain int, so JSON can hold any value.
     */
    @IntDef({
            NORMAL,
            SYSTEM,
            GIFT,
            GIFT_ONE,
            GIFT_TWO,
            RE_STREAM,
            BARRAGE,
            MARQUEE,
            DEFAULT_COMMENT,
            COMMENT_STICKER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentType {
    }

    public static final int NORMAL = 0;
    public static final int SYSTEM = 1;
    public static final int GIFT = 2;
    public static final int GIFT_ONE = 3;
    public static final int GIFT_TWO = 4;
    public static final int RE_STREAM = 5;
    public static final int BARRAGE = 6;
    public static final int MARQUEE = 7;
    public static final int DEFAULT_COMMENT = 8;
    public static final int COMMENT_STICKER = 9;
}
