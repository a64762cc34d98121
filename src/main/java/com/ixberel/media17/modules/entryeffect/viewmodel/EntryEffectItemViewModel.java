/*
 * Holds the display state for one entry-effect row, built by EntryEffectUtils.toItemViewModel: a
 * plain-string title and description, an icon URL, drawable ids for the icon and background, an
 * enabled flag and a local type carried over from the role setting.
 */
package com.ixberel.media17.modules.entryeffect.viewmodel;

import androidx.annotation.DrawableRes;

public class EntryEffectItemViewModel {

    private String description, title, iconUrl;
    /**
     * The annotation covers both fields in this declaration. The setter parameters are plain,
     * unannotated ints.
     */
    @DrawableRes
    private int backgroundRes, iconRes;
    private boolean enabled;
    /**
     * Mirrors RoleSettingModel's modelLocalType.
     */
    private int localType;

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getLocalType() {
        return localType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }
}
