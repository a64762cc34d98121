/*
 * Serializable record of the newest loyalty upgrade, filled by Gson with "iconURL" mapped to
 * iconUrl and read only through getters. type holds BADGE (0) or TITLE (1), and the upgrade dialog
 * treats every value other than TITLE as a badge.
 */
package com.ixberel.media17.modules.loyaltyprogram.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.I18TokenModel;

import java.io.Serializable;

public class NewestLoyaltyInfo implements Serializable {
    public static final int BADGE = 0;
    public static final int TITLE = 1;
    private I18TokenModel description;
    @SerializedName("iconURL")
    private String iconUrl;
    private long timestamp;
    @LoyaltyUpgradeAniType
    private int type;

    public @interface LoyaltyUpgradeAniType {
    }

    public NewestLoyaltyInfo() {}

    public I18TokenModel getDescription() {
        return this.description;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getType() {
        return this.type;
    }
}
