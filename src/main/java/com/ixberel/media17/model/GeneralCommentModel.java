/*
 * Holds one system-style entry for a comment list: a type, message text, a text colour resource,
 * an icon, a background, an optional right-hand action, a user id and a room id. Four static
 * factories build ready-made entries. Each creates a model, fills it through its own setters and
 * attaches a rounded GradientDrawable whose radius comes from the shared corner-radius dimension.
 * Other entries are built by callers through the setters. equals and hashCode compare every
 * private field, while the public limitGiftActionParam is left out of both.
 */
package com.ixberel.media17.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftCommentActionParameter;

import java.util.Objects;

public class GeneralCommentModel {

    public enum GeneralCommentType {

        @SerializedName("0")
        BAGGAGE_MISSION,

        @SerializedName("1")
        COMMENT_NAME_CARD,

        @SerializedName("2")
        COMMENT_LEVEL_UP_GIFT,

        @SerializedName("3")
        COMMENT_GUARDIAN,

        @SerializedName("4")
        COMMENT_GROUP_CALL,

        @SerializedName("5")
        COMMENT_NETWORK_INDICATOR,

        @SerializedName("6")
        COMMENT_CHAT_CTA, //打招呼類(打招呼通知通訊)

        @SerializedName("7")
        PRIVATE_MESSAGE_ENABLED, //顯示私訊設定

        @SerializedName("8")
        SCHEDULE_PK,  // PK開播通知

        @SerializedName("9")
        COMMENT_BOX_GACHA_EVENT, //扭蛋事件開始

        @SerializedName("10")
        LIMIT_GIFT_COMMENT, // 限時禮物通知

        @SerializedName("11")
        SUPER_FAN_LEVEL_UP, // 公會升級 通知

        @SerializedName("12")
        ENERGY_RANK_UP, // 踩線通知

        @SerializedName("13")
        SPOTLIGHT  // 聚焦模式
    }
    /**
     * Annotated non-null and initialised to the default limit-gift parameter object. It is outside
     * equals and hashCode, so replacing it never makes two models unequal.
     */
    @NonNull
    public LimitGiftCommentActionParameter limitGiftActionParam = new LimitGiftCommentActionParameter.LimitGiftDefaultCommentActionParameter();

    /**
     * Starts as an empty string, as nextRoomId does, so both getters return non-null until a
     * setter is given null.
     */
    private String userId = "";
    private GeneralCommentType type;
    /**
     * A drawable resource id. Only the spotlight factory sets it; the others leave it at 0, which
     * Android never assigns to a real resource.
     */
    @DrawableRes
    private int icon;
    /**
     * Holds a colour resource id that still has to be resolved through a Context, unlike
     * actionColor, which holds a finished ARGB int.
     */
    @ColorRes
    private int messageColor;
    @ColorInt
    private int actionColor;
    private String message;
    private Drawable content; //底圖
    private Drawable actionContent; //右邊

    /**
     * Defaults to true, so the action shows unless a builder turns it off; three of the four
     * factories do.
     */
    private boolean isActionShow = true; //最右邊
    private String nextRoomId = "";

    /**
     * Prefixes the message with one space, uses the B2 colour resource and hides the action. The
     * background is a white rounded rectangle at alpha 204 of 255, about 80% opaque.
     * createSuperFanLevelUpMessage and createBoxGachaMessage repeat this look, so a change to it
     * must be made in all three.
     */
    public static GeneralCommentModel createEnergyRankUpMessage(Context context,String msg) {
        GeneralCommentModel generalCommentModel = new GeneralCommentModel();
        generalCommentModel.setType(GeneralCommentModel.GeneralCommentType.ENERGY_RANK_UP);
        generalCommentModel.setMessage(" " + msg);
        generalCommentModel.setMessageColor(R.color.Main_String_B2);
        generalCommentModel.setActionShow(false);
        // getDimensionPixelOffset truncates to whole pixels, so a 7.5px dimension gives a radius
        // of 7.
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_defalut);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.argb(204, 255, 255, 255));
        gd.setCornerRadius(radius);
        generalCommentModel.setContent(gd);
        return generalCommentModel;
    }

    /**
     * Same steps as createEnergyRankUpMessage with SUPER_FAN_LEVEL_UP as the type; a msg of "Lv 3"
     * is stored as " Lv 3".
     */
    public static GeneralCommentModel createSuperFanLevelUpMessage(Context context,String msg) {
        GeneralCommentModel generalCommentModel = new GeneralCommentModel();
        generalCommentModel.setType(GeneralCommentModel.GeneralCommentType.SUPER_FAN_LEVEL_UP);
        generalCommentModel.setMessage(" " + msg);
        generalCommentModel.setMessageColor(R.color.Main_String_B2);
        generalCommentModel.setActionShow(false);
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_defalut);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.argb(204, 255, 255, 255));
        gd.setCornerRadius(radius);
        generalCommentModel.setContent(gd);
        return generalCommentModel;
    }

    /**
     * Loads the text from a string resource and, unlike the two factories above, adds no leading
     * space; the background and hidden action match theirs.
     */
    public static GeneralCommentModel createBoxGachaMessage(@NonNull Context context, @StringRes int resId) {
        GeneralCommentModel generalCommentModel = new GeneralCommentModel();
        generalCommentModel.setType(GeneralCommentModel.GeneralCommentType.COMMENT_BOX_GACHA_EVENT);
        generalCommentModel.setMessage(context.getString(resId));
        generalCommentModel.setMessageColor(R.color.Main_String_B2);
        generalCommentModel.setActionShow(false);
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_defalut);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.argb(204, 255, 255, 255));
        gd.setCornerRadius(radius);
        generalCommentModel.setContent(gd);
        return generalCommentModel;
    }

    /**
     * Sets the spotlight description string, the B1 colour resource and the white_eyes_icon
     * drawable. It leaves isActionShow at its default true, which makes it the one factory whose
     * action stays visible.
     */
    public static GeneralCommentModel createSpotlightSystemMessage(Context context) {
        GeneralCommentModel generalCommentModel = new GeneralCommentModel();
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);
        // Read as a packed ARGB int: the top byte 0xB2, 178 of 255, is the alpha, about 70%
        // opacity.
        bgShape.setColor(0xB2FFE822);
        bgShape.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_defalut));
        generalCommentModel.setContent(bgShape);
        generalCommentModel.setType(GeneralCommentType.SPOTLIGHT);
        generalCommentModel.setMessage(context.getString(R.string.spotlight_panel_enable_description));
        generalCommentModel.setMessageColor(R.color.Main_String_B1);
        generalCommentModel.setIcon(R.drawable.white_eyes_icon);
        return generalCommentModel;
    }

    public void setType(GeneralCommentType type) {
        this.type = type;
    }

    public GeneralCommentType getType() {
        return type;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessageColor(@ColorRes int messageColor) {
        this.messageColor = messageColor;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public void setContent(Drawable content) {
        this.content = content;
    }

    @Nullable
    public Drawable getContent() {
        return content;
    }

    public void setActionColor(@ColorInt int actionColor) {
        this.actionColor = actionColor;
    }

    @ColorInt
    public int getActionColor() {
        return actionColor;
    }

    public void setActionContent(Drawable actionContent) {
        this.actionContent = actionContent;
    }

    public Drawable getActionContent() {
        return actionContent;
    }

    public boolean isActionShow() {
        return isActionShow;
    }

    public void setActionShow(boolean actionShow) {
        isActionShow = actionShow;
    }

    public String getNextRoomId() {
        return nextRoomId;
    }

    public void setNextRoomId(String nextRoomId) {
        this.nextRoomId = nextRoomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal models always get equal hash
        // codes.
        return Objects.hash(type, icon, messageColor, actionColor, message, content, actionContent, isActionShow, nextRoomId, userId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain GeneralCommentModel.
        if (obj == null || getClass() != obj.getClass()) return false;
        GeneralCommentModel data = ((GeneralCommentModel) obj);
        // content and actionContent go through Drawable.equals, which framework drawables leave as
        // identity. Two models from separate factory calls with the same text therefore differ,
        // because each call creates a new GradientDrawable.
        return icon == data.icon &&
                messageColor == data.messageColor &&
                actionColor == data.actionColor &&
                isActionShow == data.isActionShow &&
                type == data.type &&
                Objects.equals(message, data.message) &&
                Objects.equals(content, data.content) &&
                Objects.equals(actionContent, data.actionContent) &&
                Objects.equals(nextRoomId, data.nextRoomId) &&
                Objects.equals(userId, data.userId);
    }
}
