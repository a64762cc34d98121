/*
 * Models one live-stream chat comment message together with how it is drawn: text content, sender
 * display data, per-message flags such as poke, slot and voice message, and nested types for
 * badges, name and comment text styles, a border and a background. Border and streamer kinds are
 * kept as int codes and turned back into enums by comparing with ordinals, falling back to NORMAL
 * for any unknown code. equals and hashCode cover the same fields and leave out isNewSnackType,
 * isArchiveIpGift and level, so messages differing only in those compare equal.
 */
package com.ixberel.media17.model.pubnub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.BadgeInfoModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.barrage.model.BarrageModel;
import com.ixberel.media17.modules.commentsticker.model.Stamp;

import java.util.List;
import java.util.Objects;

public class LiveCommentPubnub {

    /**
     * Comment image styles with an explicit int code; each code equals the constant's ordinal (0
     * to 3), which is why CommentBorder.getType can match by ordinal and still agree with
     * getCommentImageTyeByValue.
     */
    public enum CommentImageType {
        NORMAL(0),
        CANDY_CANE(1),
        METAL(2),
        GRADIENT(3);

        /**
         * Fixed code for the style, read only by getCommentImageTyeByValue.
         */
        private final int value;

        CommentImageType(int value) {
            this.value = value;
        }

        /**
         * Linear scan of values() for the first constant whose code matches. Any unmatched code,
         * such as 7 or -1, yields NORMAL, so the result is never null.
         */
        @NonNull
        public static CommentImageType getCommentImageTyeByValue(int commentImageType) {
            CommentImageType returnValue = NORMAL;
            for (CommentImageType commentImageTypeValue : CommentImageType.values()) {
                if (commentImageTypeValue.value == commentImageType) {
                    returnValue = commentImageTypeValue;
                    break;
                }
            }
            return returnValue;
        }
    }

    /**
     * Border drawing data. The kind is stored as an int code rather than the enum, and the image
     * and border sizes and corner radius are plain ints with no range checks.
     */
    public static class CommentBorder {
        private int type;
        private String URL;
        private int imageHeight;
        private int imageWidth;
        private int borderHeight;
        private int borderWidth;
        private int commentCornerRadius;
        /**
         * Starts false; setAnimationExecuted is the only method that changes it.
         */
        private boolean isAnimationExecuted;
        // the border's level; BorderBackgroundTarget sizes the repeated border by it
        private int level;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getBorderHeight() {
            return borderHeight;
        }

        public int getBorderWidth() {
            return borderWidth;
        }

        public int getCommentCornerRadius() {
            return commentCornerRadius;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        /**
         * Maps the stored code back by ordinal: 1 gives CANDY_CANE, 2 METAL, 3 GRADIENT, while 0
         * or any other code, say 9, falls through to NORMAL.
         */
        public CommentImageType getType() {
            CommentImageType returnValue = CommentImageType.NORMAL;
            if (type == CommentImageType.CANDY_CANE.ordinal()) {
                returnValue = CommentImageType.CANDY_CANE;
            } else if (type == CommentImageType.METAL.ordinal()) {
                returnValue = CommentImageType.METAL;
            } else if (type == CommentImageType.GRADIENT.ordinal()) {
                returnValue = CommentImageType.GRADIENT;
            }
            return returnValue;
        }

        public String getUrl() {
            return URL;
        }

        public boolean isAnimationExecuted() {
            return isAnimationExecuted;
        }

        public void setAnimationExecuted(boolean animationExecuted) {
            isAnimationExecuted = animationExecuted;
        }

        public void setBorderHeight(int borderHeight) {
            this.borderHeight = borderHeight;
        }

        public void setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
        }

        public void setCommentCornerRadius(int commentCornerRadius) {
            this.commentCornerRadius = commentCornerRadius;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        /**
         * Stores the ordinal, so getType returns the same constant; a null argument throws
         * NullPointerException.
         */
        public void setType(CommentImageType type) {
            this.type = type.ordinal();
        }

        public void setUrl(String URL) {
            this.URL = URL;
        }
    }

    /**
     * Holds just an image URL and does not override equals, so two CommentImage objects match only
     * when they are the same instance.
     */
    public static class CommentImage {
        private String URL;

        public String getUrl() {
            return URL;
        }

        public void setUrl(String url) {
            URL = url;
        }
    }

    /**
     * Styling for a piece of text: the string itself, tag, text and shadow colors as strings, a
     * shadow on/off flag and an int size.
     */
    public static class CommentText {
        private String text;
        private String tagColor;
        private String textColor;
        private String shadowColor;
        private boolean isShadow;
        private int textSize;

        public String getShadowColor() {
            return shadowColor;
        }

        public String getTagColor() {
            return tagColor;
        }

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public boolean isShadow() {
            return isShadow;
        }

        public void setShadow(boolean shadow) {
            isShadow = shadow;
        }

        public void setShadowColor(String shadowColor) {
            this.shadowColor = shadowColor;
        }

        public void setTagColor(String tagColor) {
            this.tagColor = tagColor;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }
    }

    /**
     * Streamer kinds, stored in streamerType as their ordinal. getStreamer converts back by
     * ordinal, so reordering these constants changes how stored codes are read.
     */
    public enum StreamerType {
        NORMAL,
        SHOW,
        WEREWOLVES
    }

    private String content;

    /**
     * Public, so it is read and written directly; it has no getter or setter but still counts in
     * equals and hashCode.
     */
    public String openID;

    private String colorCode;

    /**
     * Boxed Boolean, so it may be null when unset; getIsDirty returns that null, and unboxing it
     * into a boolean throws NullPointerException.
     */
    private Boolean isDirty;

    /**
     * Same boxed, nullable form as isDirty.
     */
    private Boolean isDirtyUser;

    private String region;

    private int type;

    /**
     * react and onlyChangeText are int codes that default to 0 and are passed through unchanged by
     * their getters and setters.
     */
    private int react = 0;

    private int onlyChangeText = 0;

    /**
     * No setter exists, so it stays false unless filled by reflection.
     */
    private boolean isFullAttendance = false;

    /**
     * Public as well as reached through isNewSnackType and setNewSnackType; left out of equals and
     * hashCode.
     */
    public boolean isNewSnackType = false;

    /**
     * Int code read by getStreamer as a StreamerType ordinal; the default 0 means NORMAL.
     */
    private int streamerType;

    private boolean isSurpriseBag = false;

    private boolean isSlot = false;

    private boolean isPoke = false;

    private boolean isPokeBackWithPoint = false;

    /**
     * No initializer, but as a boolean field it starts false like the flags around it.
     */
    private boolean isPokeBack;

    /**
     * No setter; only isStreamerMissionCompleteMessage reads it, so it stays false unless filled
     * by reflection.
     */
    private boolean isStreamerMissionCompleteMessage;

    /**
     * Defaults to 0; no method here ties it to isPokeBackWithPoint, so the two are set separately.
     */
    private int pokePoint = 0;

    private boolean isVoiceMessageSend = false;

    private boolean isVoiceMessageListen = false;

    /**
     * Public and also reached through isBarrageStyle and setBarrageStyle.
     */
    public boolean barrageStyle;

    /**
     * Left out of equals and hashCode, so it does not affect message equality.
     */
    private boolean isArchiveIpGift = false;

    private boolean isGroupStream;

    /**
     * Compared in equals, so two otherwise identical comments with different send times are not
     * equal.
     */
    private long sendTime;

    private int rank;

    private Stamp stamp;

    /**
     * Kept alongside the single prefixBadge; both are compared in equals.
     */
    private List<CommentImage> prefixBadges;

    private CommentImage prefixBadge;

    private CommentImage avatar;

    private CommentText name;

    private CommentImage middleBadge;

    private CommentImage topRightBadge;

    private CommentImage roleBadge;

    private CommentImage attendanceBadge;

    private CommentText comment;

    private String backgroundColor;

    private CommentBorder border;

    /**
     * These three have getters only and no setters, so they stay null unless filled by reflection.
     */
    private PrefixNameText prefixNameText;
    private SuffixNameText suffixNameText;
    private MLevelBadge mLevelBadge;

    private DisplayUserPubnub displayUser;
    private BarrageModel barrage;
    /**
     * Message-level value, separate from CommentBorder.level, defaulting to 0 and left out of
     * equals and hashCode.
     */
    private int level = 0;

    /**
     * Non-static inner class, so each instance belongs to an enclosing LiveCommentPubnub and keeps
     * a reference to it; its fields come from the JSON keys token, backgroundType and type.
     */
    public class PrefixNameText {
        @SerializedName("token")
        private I18TokenModel token;
        @SerializedName("backgroundType")
        private int backgroundType;
        /**
         * The int is annotated as a BadgeInfoModel badge type; getType returns it unchanged.
         */
        @SerializedName("type")
        @BadgeInfoModel.BadgeType
        private int type;

        public int getBackgroundType() {
            return backgroundType;
        }

        public I18TokenModel getToken() {
            return token;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Also a non-static inner class, holding only a localized token from the JSON key token.
     */
    public class SuffixNameText {
        @SerializedName("token")
        private I18TokenModel token;

        public I18TokenModel getToken() {
            return token;
        }
    }

    /**
     * Non-static inner class whose single URL comes from the JSON key URL.
     */
    public class MLevelBadge {
        @SerializedName("URL")
        private String mLevelBadgeUrl;

        public String getmLevelBadgeUrl() {
            return mLevelBadgeUrl;
        }
    }

    public CommentImage getAttendanceBadge() {
        return attendanceBadge;
    }

    public CommentImage getAvatar() {
        return avatar;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public BarrageModel getBarrage() { return barrage; }

    public CommentBorder getBorder() {
        return border;
    }

    public String getColorCode() {
        return colorCode;
    }

    public CommentText getComment() {
        return comment;
    }

    /**
     * May be null; setContent accepts null as well.
     */
    @Nullable
    public String getContent() {
        return content;
    }

    @Nullable
    public DisplayUserPubnub getDisplayUser() {
        return displayUser;
    }

    /**
     * Returns the boxed value as stored, including null.
     */
    public Boolean getIsDirty() {

        return isDirty;
    }

    public Boolean getIsDirtyUser() {

        return isDirtyUser;
    }

    @Nullable
    public MLevelBadge getMLevelBadge() {
        return mLevelBadge;
    }

    public CommentText getName() {
        return name;
    }

    public int getOnlyChangeText() {
        return onlyChangeText;
    }

    public int getReact() {
        return react;
    }

    public String getRegion() {
        return region;
    }

    public CommentImage getRoleBadge() {
        return roleBadge;
    }

    public long getSendTime() {
        return sendTime;
    }

    @Nullable
    public Stamp getStamp() {
        return stamp;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this message.
     */
    public List<CommentImage> getPrefixBadges() {
        return prefixBadges;
    }

    public int getType() {
        return type;
    }

    public boolean isFullAttendance() {
        return isFullAttendance;
    }

    public void setAttendanceBadge(CommentImage attendanceBadge) {
        this.attendanceBadge = attendanceBadge;
    }

    public void setAvatar(CommentImage avatar) {
        this.avatar = avatar;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBarrage(BarrageModel barrage) { this.barrage = barrage; }

    public void setBarrageStyle(boolean barrageStyle) { this.barrageStyle = barrageStyle; }

    public void setBorder(CommentBorder border) {
        this.border = border;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setComment(CommentText comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplayUser(DisplayUserPubnub displayUser) {
        this.displayUser = displayUser;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public void setIsDirtyUser(Boolean isDirtyUser) {
        this.isDirtyUser = isDirtyUser;
    }

    public boolean isBarrageStyle() {
        return barrageStyle;
    }

    public boolean isGroupStream() {
        return isGroupStream;
    }

    /**
     * Takes no argument and only sets true; nothing in this class sets the flag back to false.
     */
    public void setGroupStream() {
        isGroupStream = true;
    }

    public void setName(CommentText name) {
        this.name = name;
    }

    public void setOnlyChangeText(int onlyChangeText) {
        this.onlyChangeText = onlyChangeText;
    }

    public void setReact(int react) {
        this.react = react;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRoleBadge(CommentImage roleBadge) {
        this.roleBadge = roleBadge;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setStamp(Stamp stamp) {
        this.stamp = stamp;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list also change this message
     * and its hash code.
     */
    public void setPrefixBadges(List<CommentImage> badges) {
        this.prefixBadges = badges;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNewSnackType() {
        return isNewSnackType;
    }

    public void setNewSnackType(boolean newSnackType) {
        isNewSnackType = newSnackType;
    }

    public boolean isSurpriseBag() {
        return isSurpriseBag;
    }

    public void setSurpriseBag(boolean surpriseBag) {
        isSurpriseBag = surpriseBag;
    }

    public boolean isSlot() {
        return isSlot;
    }

    public void setSlot(boolean slot) {
        isSlot = slot;
    }

    public boolean isPoke() {
        return isPoke;
    }

    public void setIsPoke(boolean poke) {
        isPoke = poke;
    }

    public boolean isPokeBackWithPoint() {
        return isPokeBackWithPoint;
    }

    public void setIsPokeBackWithPoint(boolean pokeBackWithPoint) {
        isPokeBackWithPoint = pokeBackWithPoint;
    }

    public void setIsPokeBack(boolean isPokeBack) {
        this.isPokeBack = isPokeBack;
    }

    public int getPokePoint() {
        return pokePoint;
    }

    public void setPokePoint(int pokePoint) {
        this.pokePoint = pokePoint;
    }

    public boolean isVoiceMessageSend() {
        return isVoiceMessageSend;
    }

    public void setVoiceMessageSend(boolean voiceMessageSend) {
        isVoiceMessageSend = voiceMessageSend;
    }

    public boolean isVoiceMessageListen() {
        return isVoiceMessageListen;
    }

    public void setVoiceMessageListen(boolean voiceMessageListen) {
        isVoiceMessageListen = voiceMessageListen;
    }

    public boolean isPokeBack(){ return isPokeBack;}

    public void setTopRightBadge(CommentImage topRightBadge) {
        this.topRightBadge = topRightBadge;
    }

    public void setMiddleBadge(CommentImage middleBadge) {
        this.middleBadge = middleBadge;
    }

    public void setPrefixBadge(CommentImage prefixBadge) {
        this.prefixBadge = prefixBadge;
    }

    public CommentImage getPrefixBadge() {
        return prefixBadge;
    }

    public CommentImage getTopRightBadge() {
        return topRightBadge;
    }

    public CommentImage getMiddleBadge() {
        return middleBadge;
    }

    public PrefixNameText getPrefixNameText() {
        return prefixNameText;
    }

    public SuffixNameText getSuffixNameText() {
        return suffixNameText;
    }

    public boolean isStreamerMissionCompleteMessage() { return isStreamerMissionCompleteMessage; }

    public boolean isArchiveIpGift() {
        return isArchiveIpGift;
    }

    public void setArchiveIpGift(boolean archiveIpGift) {
        isArchiveIpGift = archiveIpGift;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check means a subclass instance never equals a LiveCommentPubnub.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        final LiveCommentPubnub that = (LiveCommentPubnub) o;
        // Primitives compare with ==, objects with Objects.equals so two nulls match.
        // CommentImage, CommentText, CommentBorder, PrefixNameText, SuffixNameText and MLevelBadge
        // do not override equals, so those fields match only when both sides hold the same
        // instance or both are null; prefixBadges uses List equality built on those same identity
        // checks.
        return (type == that.type)
                && (react == that.react)
                && (onlyChangeText == that.onlyChangeText)
                && (isFullAttendance == that.isFullAttendance)
                && (streamerType == that.streamerType)
                && (isSurpriseBag == that.isSurpriseBag)
                && (isSlot == that.isSlot)
                && (isPoke == that.isPoke)
                && (isPokeBackWithPoint == that.isPokeBackWithPoint)
                && (isPokeBack == that.isPokeBack)
                && (isStreamerMissionCompleteMessage == that.isStreamerMissionCompleteMessage)
                && (pokePoint == that.pokePoint)
                && (isVoiceMessageSend == that.isVoiceMessageSend)
                && (isVoiceMessageListen == that.isVoiceMessageListen)
                && (barrageStyle == that.barrageStyle)
                && (sendTime == that.sendTime)
                && (isGroupStream == that.isGroupStream)
                && (rank == that.rank)
                && Objects.equals(content, that.content)
                && Objects.equals(openID, that.openID)
                && Objects.equals(colorCode, that.colorCode)
                && Objects.equals(isDirty, that.isDirty)
                && Objects.equals(isDirtyUser, that.isDirtyUser)
                && Objects.equals(region, that.region)
                && Objects.equals(displayUser, that.displayUser)
                && Objects.equals(barrage, that.barrage)
                && Objects.equals(suffixNameText, that.suffixNameText)
                && Objects.equals(mLevelBadge, that.mLevelBadge)
                && Objects.equals(prefixNameText, that.prefixNameText)
                && Objects.equals(stamp, that.stamp)
                && Objects.equals(avatar, that.avatar)
                && Objects.equals(prefixBadge, that.prefixBadge)
                && Objects.equals(prefixBadges, that.prefixBadges)
                && Objects.equals(name, that.name)
                && Objects.equals(middleBadge, that.middleBadge)
                && Objects.equals(roleBadge, that.roleBadge)
                && Objects.equals(attendanceBadge, that.attendanceBadge)
                && Objects.equals(comment, that.comment)
                && Objects.equals(topRightBadge, that.topRightBadge)
                && Objects.equals(backgroundColor, that.backgroundColor)
                && Objects.equals(border, that.border);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal messages always get equal hash
        // codes; primitives are autoboxed for Objects.hash.
        return Objects.hash(content,
                openID,
                colorCode,
                isDirty,
                isDirtyUser,
                region,
                type,
                react,
                onlyChangeText,
                isFullAttendance,
                displayUser,
                streamerType,
                isSurpriseBag,
                isSlot,
                isPoke,
                isPokeBackWithPoint,
                isPokeBack,
                isStreamerMissionCompleteMessage,
                pokePoint,
                isVoiceMessageSend,
                isVoiceMessageListen,
                barrageStyle,
                barrage,
                suffixNameText,
                mLevelBadge,
                prefixNameText,
                stamp,
                sendTime,
                isGroupStream,
                rank,
                avatar,
                prefixBadge,
                prefixBadges,
                name,
                middleBadge,
                roleBadge,
                attendanceBadge,
                comment,
                topRightBadge,
                backgroundColor,
                border);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The local streamerType shadows the field and starts as NORMAL, so the first test compares
     * the field with 0; then 1 maps to SHOW and 2 to WEREWOLVES. Any other code, for example 5 or
     * -1, leaves NORMAL, so the result is never null.
     */
    public StreamerType getStreamer() {
        StreamerType streamerType = StreamerType.NORMAL;
        if (streamerType.ordinal() == this.streamerType) {
            streamerType = StreamerType.NORMAL;
        } else if (StreamerType.SHOW.ordinal() == this.streamerType) {
            streamerType = StreamerType.SHOW;
        } else if (StreamerType.WEREWOLVES.ordinal() == this.streamerType) {
            streamerType = StreamerType.WEREWOLVES;
        }

        return streamerType;
    }

    /**
     * Returns the raw int code, unlike getStreamer, which converts it.
     */
    public int getStreamerType() {
        return streamerType;
    }

    /**
     * Accepts any int; getStreamer treats codes outside 0 to 2 as NORMAL.
     */
    public void setStreamerType(int streamerType) {
        this.streamerType = streamerType;
    }
}
