/*
 * Extends LiveStickersModel with the data for one sticker: a gift ID, a path, a raw byte array, a
 * priority, the sender's name and picture, a TextureModel and a duration in milliseconds. All
 * accessors pass values through unchanged, and StickerPriority lists the priority values for
 * compile-time checks.
 */
package com.ixberel.media17.modules.livebroadcast.model;

import androidx.annotation.IntDef;

import com.ixberel.media17.model.LiveStickersModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StreamerFaceStickerModel extends LiveStickersModel {
    private String giftID;
    private String path;
    /**
     * The array is stored and returned as the same instance, so writing into the result of
     * getSeiBytes also changes this model's bytes.
     */
    private byte[] seiBytes;
    /**
     * Plain int, so any value is accepted at runtime; StickerPriority only guides static checks,
     * with FREE 0, GIFT 1 and PK 2.
     */
    private int priority;
    private String senderUserName;
    private String senderUserPicture;
    private TextureModel textureModel;
    /**
     * A long, so durations beyond Integer.MAX_VALUE milliseconds (about 24.8 days) fit; it is 0
     * until set.
     */
    private long durationMs;

    /**
     * SOURCE retention drops this annotation from the compiled class, so it cannot be read by
     * reflection at runtime.
     */
    @IntDef({StickerPriority.FREE, StickerPriority.GIFT, StickerPriority.PK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StickerPriority {
        int FREE = 0;
        int GIFT = 1;
        int PK = 2;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public String getGiftID() {
        return giftID;
    }

    public String getPath() {
        return path;
    }

    public int getPriority() {
        return priority;
    }

    public byte[] getSeiBytes() {
        return seiBytes;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public String getSenderUserPicture() {
        return senderUserPicture;
    }

    public TextureModel getTextureModel() {
        return textureModel;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSeiBytes(byte[] seiBytes) {
        this.seiBytes = seiBytes;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public void setSenderUserPicture(String senderUserPicture) {
        this.senderUserPicture = senderUserPicture;
    }

    public void setTextureModel(TextureModel textureModel) {
        this.textureModel = textureModel;
    }
}
