/*
 * Adapts one LiveModel for a label-section cell. Setters fill in section and label data, flags and
 * fallbacks. Getters that read the live model recompute their value on each call and store it in a
 * field, while the resource getters return fixed drawables or a fixed raw resource whatever the
 * state. The class also builds GoToLiveStreamData for opening the stream, plus the strings used
 * for click logging. isLive, isOffline, hasPk and the user, caption and entry-icon getters check
 * for a null live model and then fall back to empty text, false or a previously stored value.
 */
package com.ixberel.media17.modules.hotlivev2.viewmodel;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.modules.hotlivev2.interfaces.ISectionViewModel;
import com.ixberel.media17.modules.hotlivev2.model.GridModel;
import com.ixberel.media17.modules.hotlivev2.model.SectionItemLogData;

public class SectionLabelViewModel implements ISectionViewModel {

    private String sectionId;
    private String labelId;

    @RawRes
    private int rawResId;
    @DrawableRes
    private int imageResId;
    @DrawableRes
    private int iconResId;
    @DrawableRes
    private int backgroundResId;

    private String sectionName;
    private String labelName;
    private String subtitle;
    private String entryIconUrl;
    private String userDisplayName;
    private UserModel userInfo;

    private boolean live;
    private boolean offline;
    private boolean hasPk;
    private boolean selected = false;
    private boolean pinned = false;
    private boolean featured = false;
    private boolean showCountdown;
    private boolean showBadge;
    private boolean showCaption;
    private boolean visible;
    /**
     * Not assigned anywhere in this class, so getGoToLiveStreamData passes false for it.
     */
    private boolean enterFromPreview;
    private boolean highlighted = false;
    /**
     * Default drawable used until setFallbackResId replaces it; defaultText starts empty and
     * fallbackUrl starts null.
     */
    private int fallbackResId = R.drawable.defaultpicture;
    private String defaultText = "";
    private String fallbackUrl = null;
    private String thumbnailUrl;
    private LiveModel liveModel;
    private GridModel.GridType gridType;

    public SectionLabelViewModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public void setFallbackResId(int fallbackResId) {
        this.fallbackResId = fallbackResId;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setShowCountdown(boolean showCountdown) {
        this.showCountdown = showCountdown;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setShowCaption(boolean showCaption) {
        this.showCaption = showCaption;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setGridType(GridModel.GridType gridType) {
        this.gridType = gridType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Returns the same raw resource on every call; the field is overwritten rather than read.
     */
    public int getRawResId() {
        rawResId = R.raw.like;
        return rawResId;
    }

    public int getFallbackResId() {
        return fallbackResId;
    }

    public String getDefaultText() {
        return defaultText;
    }

    /**
     * Both this and getAltIconResId write the shared iconResId field, but each returns its own
     * fixed drawable.
     */
    public int getIconResId() {
        iconResId = R.drawable.icon_label_fire;
        return iconResId;
    }

    public int getImageResId() {
        imageResId = R.drawable.placeholder;
        return imageResId;
    }

    public int getAltIconResId() {
        iconResId = R.drawable.fire_mini;
        return iconResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    /**
     * Returns null, with a warning, when there is no live model or its stream ID is not positive.
     * Otherwise the numeric ID becomes the string stream ID, so 12345 becomes "12345", with index
     * "0", page size 20 and the stored section and label IDs. labelId may be null here, whereas
     * the click data uses getLabelIdOrEmpty.
     */
    @Nullable
    @Override
    public GoToLiveStreamData getGoToLiveStreamData(int typeTabId) {
        if (liveModel == null || liveModel.getLiveStreamID() <= 0) {
            LogDog.getInstance().warn("goToLiveStream failed. Due to empty live model or illegal live stream ID");
            return null;
        }
        String streamId = String.valueOf(liveModel.getLiveStreamID());
        GoToLiveStreamData data = new GoToLiveStreamData(LiveStreamActivity.EnterFrom.HOT_LIVE_V2,
                streamId);
        data.setStreamerType(0);
        data.setIndex(String.valueOf(0));
        data.setTabForTracking("hot_2019q4");
        data.setIsEnterFromPreview(enterFromPreview);
        data.setSectionId(sectionId);
        data.setTypeTabId(typeTabId);
        data.setLabelId(labelId);
        data.setPageSize(20);
        return data;
    }

    @Nullable
    @Override
    public LiveModel getLiveModel() {
        return liveModel;
    }

    /**
     * A missing label ID and a missing live model both become empty strings before
     * SectionItemLogData builds the string, so null values are not passed on; row and column
     * indices are passed through unchanged.
     */
    @Nullable
    @Override
    public String getSectionItemClickData(int sectionPosition, int rowIndex, int columnIndex) {
        SectionItemLogData logData = new SectionItemLogData(
                sectionPosition,
                sectionId,
                getLabelIdOrEmpty(),
                getLiveModel() == null ? "" : getLiveModel().getStreamID(),
                rowIndex,
                columnIndex
        );

        return logData.convertToLogString();
    }

    /**
     * Joins the parts with underscores and drops the empty ones. Position 3, section "s1", label
     * "l2" and stream "abc" give "3_s1_l2_abc". With no label the result is "3_s1_abc", and with
     * an empty stream ID as well it is "3_s1".
     */
    @Override
    public String getSectionOffLiveItemClickData(int position) {
        String front = position + ((!TextUtils.isEmpty(labelId)) ? "_" + sectionId + "_" + labelId : "_" + sectionId);
        String OffLiveData = (!TextUtils.isEmpty(liveModel.getStreamID())) ? "_" + liveModel.getStreamID() : "";
        return front + OffLiveData;
    }

    public String getLabelIdOrEmpty() {
        return labelId != null ? labelId : "";
    }

    public String getSectionName() {
        return sectionName;
    }

    /**
     * Recomputed on every call: the item is live only when a live model exists and its status
     * equals 2; the field just holds the last result.
     */
    @Override
    public boolean isLive() {
        live = liveModel != null && liveModel.getStatus() == 2;

        return live;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public String getLabelName() {
        return labelName;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSectionId() {
        return sectionId;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isFeatured() {
        return featured;
    }

    /**
     * Returns empty text rather than null when the model is missing or its icon URL is empty.
     */
    public String getEntryIconUrl() {
        if (liveModel != null && !TextUtils.isEmpty(liveModel.getEntryIconURL())) {
            entryIconUrl = liveModel.getEntryIconURL();
        } else {
            entryIconUrl = "";
        }
        return entryIconUrl;
    }

    public String getCaption() {
        return liveModel != null ? liveModel.getCaption() : "";
    }


    /**
     * Refreshes from the live model when one is present; otherwise it returns the user stored by
     * the last successful call, or null.
     */
    public UserModel getUserInfo() {
        if (liveModel != null) {
            userInfo = liveModel.getUserInfo();
        }

        return userInfo;
    }

    /**
     * Empty text when either the live model or its user info is missing.
     */
    public String getUserDisplayName() {
        if (liveModel != null && liveModel.getUserInfo() != null) {
            userDisplayName = liveModel.getUserInfo().getDisplayName();
        } else {
            userDisplayName = "";
        }

        return userDisplayName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Updated only when a live model exists. With none it returns the last stored value, which
     * starts as false, so a missing model reads as neither live nor offline.
     */
    public boolean isOffline() {
        if (liveModel != null) {
            offline = !(liveModel.getStatus() == 2);
        }

        return offline;
    }

    /**
     * Same pattern as isOffline: with no live model, the last computed value is returned,
     * initially false.
     */
    public boolean hasPk() {
        if (liveModel != null) {
            hasPk = liveModel.getPkInfo() != null;
        }
        return hasPk;
    }

    public boolean isShowCountdown() {
        return showCountdown;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public boolean isShowCaption() {
        return showCaption;
    }

    public boolean isVisible() {
        return visible;
    }
}
