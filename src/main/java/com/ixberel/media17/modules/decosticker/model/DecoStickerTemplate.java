/*
 * Gson model for one sticker template from the config. It holds an image URL, name, text color,
 * style, type, animation ID and an end value read from the key "End". It has no setters, so its
 * fields are filled only by deserialization.
 */
package com.ixberel.media17.modules.decosticker.model;

import com.google.gson.annotations.SerializedName;

public class DecoStickerTemplate {

    private String animationID;

    /**
     * This is a boxed Long, so an absent "End" stays null instead of becoming 0.
     */
    @SerializedName("End")
    private Long end;

    @SerializedName("imageURL")
    private String imageUrl;

    private String name;

    private int style;

    private String textColor;

    private int type;

    public String getAnimationID() {
        return animationID;
    }

    public Long getEnd() {
        return end;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getStyle() {
        return style;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getType() {
        return type;
    }
}
