/*
 * Holds one gift as the gift list sends it, plus client-side state such as combo time, quota and
 * sending time. Copying and parcelling both round-trip the object through JSON with one shared
 * Gson. Because giftState is transient, Gson skips it: copy() carries it across by hand, while a
 * parcelled gift arrives with giftState null. getLimitGiftState derives a state code from the gift
 * type, the valid window in seconds and the limit model's quota.
 */
package com.ixberel.media17.model;

import com.fenvolor.core.ui.view.recyclerview.AdapterData;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.modules.gift.model.GiftState;
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftModel;
import com.ixberel.media17.modules.livebroadcast.utils.GestureType;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;

/**
 * A gift as the backend's gift list sends it (read with Gson), plus the state the gift box keeps
 * on it (limit quota, combo time, download state). It travels in Bundles as its JSON form.
 */
public class GiftModel implements Parcelable, AdapterData {

    /**
     * Gson leaves giftType null when the JSON lacks it or names an unknown constant. A null type
     * counts as not a limit gift in getLimitGiftState.
     */
    public enum GiftType {
        LimitGift, HandDrawSticker, NonRealtime
    }

    /** Read by ordinal against regionMode. */
    public enum RegionCodeType {
        ALLREGION, INCLUDE, EXCLUDE
    }

    public enum TextureType {
        FACE, GESTURE
    }

    public static class TagInfo {
        public I18TokenModel tagToken;
        public String tagColor;
        public String fontColor;
        public String anchorColor;
    }

    /**
     * One instance serves copy, writeToParcel and CREATOR, so all three use the same field
     * mapping.
     */
    private static final Gson GSON = new Gson();

    private String giftID;
    private String name;
    private int point;
    private int level;
    private String icon;
    private String leaderboardIcon;
    private TagInfo tagInfo;
    private GiftType giftType;
    private int regionMode;
    private ArrayList<String> regions;
    private int isHidden;

    private String animationID;
    private int isLottiePrioritized;
    private String lottieURL;
    private String lottieMD5;
    private String lottieFilename;
    private String zipPngURL;
    private String zipPngMD5;
    private String zipPNGFilename;
    /**
     * Boxed, so it is null when absent. Unboxing the getter's result into a long would throw in
     * that case.
     */
    private Long pngZipFileSize;
    private String archiveFileName;
    private String webpFilename;
    private String textureURL;
    private String textureMD5;
    private String textureFilename;
    private TextureType textureType;
    /**
     * This default holds only when the JSON omits the field. Gson builds through the no-arg
     * constructor, so initializers run, but an explicit null in the JSON still overwrites it.
     */
    private GestureType handGestureType = GestureType.UNKNOWN;
    private String soundTrack;
    private String soundTrackURL;
    private int numOfImages;
    private int frameDuration;
    private int replayTimes;
    private long durationMs;
    private boolean preload;

    private boolean combo;
    private long comboTime;
    private GiftMetaModel meta;

    private int cumulativeNumber;
    private int levelUpThreshold;
    private String levelUpGroupID;

    /** Seconds. */
    private long validStartTime;
    /**
     * Also in seconds. getLimitGiftState treats the end as inclusive.
     */
    private long validEndTime;
    private LimitGiftModel limitGiftModel;

    private boolean validLuckyDraw;

    /**
     * This field and bonusBox are public as well as having getters, so they can be changed without
     * a setter.
     */
    public boolean redEnvelope;
    public boolean bonusBox;
    private int redEnvelopeType;
    private long sentAt;

    /**
     * Transient, so Gson neither writes nor reads it. That is why copy() sets it separately and
     * why writeToParcel loses it.
     */
    private transient GiftState giftState;

    public GiftModel() {
    }

    public GiftModel copy() {
        // The JSON round trip gives new instances of nested objects such as meta, limitGiftModel
        // and regions. Editing the copy's nested data therefore leaves this gift unchanged.
        GiftModel copy = GSON.fromJson(GSON.toJson(this), GiftModel.class);
        // Restored by hand because the transient field is lost in JSON. Both gifts then share the
        // same GiftState object.
        copy.giftState = giftState;
        return copy;
    }

    /** Whether the gift's animation file is on the device. */
    public boolean isGiftFileExist() {
        // A null giftID gives false before any lookup. Otherwise GiftLogic is fetched from Koin on
        // every call, so Koin must be started before this is called.
        return giftID != null
                && KoinJavaComponent.<GiftLogic>get(GiftLogic.class).isGiftAvailable(giftID);
    }

    public int getLimitGiftState() {
        // Integer division turns milliseconds into whole seconds to match validStartTime and
        // validEndTime. For example, 1700000000999 ms becomes 1700000000.
        return getLimitGiftState(System.currentTimeMillis() / 1000);
    }

    /**
     * 0 not a limit gift or no limit data, 1 can be sent, 2 out of its valid time, 3 no quota
     * left (overall or for this user).
     */
    public int getLimitGiftState(long timeSeconds) {
        // This check runs first, so a gift that is not a limit gift, or one without limit data,
        // gives 0 even when its time window has passed.
        if (giftType != GiftType.LimitGift || limitGiftModel == null) {
            return 0;
        }
        // Both bounds are inclusive. With a start of 100 and an end of 200, time 200 goes on to
        // the quota check, while 201 gives 2 even with quota left. When both times are absent (0),
        // any positive time gives 2.
        if (timeSeconds < validStartTime || timeSeconds > validEndTime) {
            return 2;
        }
        // Reached only inside the valid window, so an expired gift with no quota reports 2 rather
        // than 3.
        if (!limitGiftModel.getHasQuotaRemain()) {
            return 3;
        }
        return 1;
    }

    public String getGiftID() {
        return giftID;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLeaderboardIcon() {
        return leaderboardIcon;
    }

    public void setLeaderboardIcon(String leaderboardIcon) {
        this.leaderboardIcon = leaderboardIcon;
    }

    /** Gifts take the gift-box adapters' default item type. */
    @Override
    public int viewHolderType() {
        return 0;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public GiftType getGiftType() {
        return giftType;
    }

    public void setGiftType(GiftType giftType) {
        this.giftType = giftType;
    }

    public int getRegionMode() {
        return regionMode;
    }

    public ArrayList<String> getRegions() {
        return regions;
    }

    /** Above 0 for a gift shown only to users who turned on hidden gifts. */
    public int isHidden() {
        return isHidden;
    }

    public String getAnimationID() {
        return animationID;
    }

    public void setAnimationID(String animationID) {
        this.animationID = animationID;
    }

    /** Above 0 when the Lottie file is played instead of the PNG frames. */
    public int isLottiePrioritized() {
        return isLottiePrioritized;
    }

    public String getLottieURL() {
        return lottieURL;
    }

    public String getLottieMD5() {
        return lottieMD5;
    }

    public String getLottieFilename() {
        return lottieFilename;
    }

    public String getZipPngURL() {
        return zipPngURL;
    }

    public String getZipPngMD5() {
        return zipPngMD5;
    }

    public String getZipPNGFilename() {
        return zipPNGFilename;
    }

    public void setZipPNGFilename(String zipPNGFilename) {
        this.zipPNGFilename = zipPNGFilename;
    }

    public Long getPngZipFileSize() {
        return pngZipFileSize;
    }

    public String getArchiveFileName() {
        return archiveFileName;
    }

    public void setArchiveFileName(String archiveFileName) {
        this.archiveFileName = archiveFileName;
    }

    public String getWebpFilename() {
        return webpFilename;
    }

    public void setWebpFilename(String webpFilename) {
        this.webpFilename = webpFilename;
    }

    public String getTextureURL() {
        return textureURL;
    }

    public String getTextureMD5() {
        return textureMD5;
    }

    public String getTextureFilename() {
        return textureFilename;
    }

    public TextureType getTextureType() {
        return textureType;
    }

    public GestureType getHandGestureType() {
        return handGestureType;
    }

    public String getSoundTrack() {
        return soundTrack;
    }

    public String getSoundTrackURL() {
        return soundTrackURL;
    }

    public int getNumOfImages() {
        return numOfImages;
    }

    public void setNumOfImages(int numOfImages) {
        this.numOfImages = numOfImages;
    }

    public int getFrameDuration() {
        return frameDuration;
    }

    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    public int getReplayTimes() {
        return replayTimes;
    }

    public void setReplayTimes(int replayTimes) {
        this.replayTimes = replayTimes;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isCombo() {
        return combo;
    }

    public void setCombo(boolean combo) {
        this.combo = combo;
    }

    public long getComboTime() {
        return comboTime;
    }

    public void setComboTime(long comboTime) {
        this.comboTime = comboTime;
    }

    public GiftMetaModel getMeta() {
        return meta;
    }

    public void setMeta(GiftMetaModel meta) {
        this.meta = meta;
    }

    public int getCumulativeNumber() {
        return cumulativeNumber;
    }

    public void setCumulativeNumber(int cumulativeNumber) {
        this.cumulativeNumber = cumulativeNumber;
    }

    public int getLevelUpThreshold() {
        return levelUpThreshold;
    }

    public String getLevelUpGroupID() {
        return levelUpGroupID;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public LimitGiftModel getLimitGiftModel() {
        return limitGiftModel;
    }

    public void setLimitGiftModel(LimitGiftModel limitGiftModel) {
        this.limitGiftModel = limitGiftModel;
    }

    public boolean isValidLuckyDraw() {
        return validLuckyDraw;
    }

    public boolean isRedEnvelope() {
        return redEnvelope;
    }

    public boolean isBonusBox() {
        return bonusBox;
    }

    public int getRedEnvelopeType() {
        return redEnvelopeType;
    }

    public void setRedEnvelopeType(int redEnvelopeType) {
        this.redEnvelopeType = redEnvelopeType;
    }

    public long getSentAt() {
        return sentAt;
    }

    public void setSentAt(long sentAt) {
        this.sentAt = sentAt;
    }

    public GiftState getGiftState() {
        return giftState;
    }

    public void setGiftState(GiftState giftState) {
        this.giftState = giftState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole gift as one JSON string. createFromParcel must read exactly that one
        // string back.
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<GiftModel> CREATOR = new Creator<GiftModel>() {
        @Override
        public GiftModel createFromParcel(Parcel source) {
            // Rebuilds the gift from that JSON, so giftState comes back null. A null string from
            // the parcel makes Gson return null.
            return GSON.fromJson(source.readString(), GiftModel.class);
        }

        @Override
        public GiftModel[] newArray(int size) {
            return new GiftModel[size];
        }
    };
}
