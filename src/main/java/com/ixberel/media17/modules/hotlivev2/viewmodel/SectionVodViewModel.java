/*
 * Wraps a VodModel for a video cell. Each getter rereads the model on every call and stores the
 * result, and returns the previously stored value, null at first, when no model is set. The
 * duration is formatted by Singleton.formatDurationHms from the model's raw duration, and the icon
 * is a fixed drawable.
 */
package com.ixberel.media17.modules.hotlivev2.viewmodel;

import androidx.annotation.DrawableRes;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.VodModel;
import com.ixberel.media17.modules.hotlivev2.model.GridModel;

public class SectionVodViewModel {

    @DrawableRes
    private int iconResId;
    private String labelId;
    private GridModel.GridType gridType;
    private VodModel vodModel;
    private String duration;
    private String userDisplayName, title, imageUrl;


    public String getDuration() {
        if (vodModel!=null) {
            duration = Singleton.formatDurationHms(vodModel.getDuration());
        }
        return duration;
    }

    public String getImageUrl() {
        if (vodModel!=null) {
            imageUrl = vodModel.getImageURL();
        }
        return imageUrl;
    }

    public int getIconResId() {
        iconResId = R.drawable.hot4_live_quality;
        return iconResId;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getTitle() {
        if (vodModel!=null) {
            title = vodModel.getTitle();
        }
        return title;
    }

    /**
     * A model without user info leaves the previously stored name in place rather than returning
     * an empty string.
     */
    public String getUserDisplayName() {
        if (vodModel!=null && vodModel.getUserInfo()!=null) {
            userDisplayName = vodModel.getUserInfo().getDisplayName();
        }
        return userDisplayName;
    }

    public VodModel getVodModel() {
        return vodModel;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setGridType(GridModel.GridType gridType) {
        this.gridType = gridType;
    }

    public void setVodModel(VodModel vodModel) {
        this.vodModel = vodModel;
    }
}
