/*
 * Serializable holder for one tab: an ID, a localized name token, a plain default title and an
 * optional section ID. Only the section ID is explicitly initialized to null, and its getter is
 * marked nullable, so callers should handle tabs with no section.
 */
package com.ixberel.media17.modules.hotopt.model;

import androidx.annotation.Nullable;

import com.ixberel.media17.model.I18TokenModel;

import java.io.Serializable;

public class TabsModel implements Serializable {

    private String id;
    private I18TokenModel name;
    private String defaultTitle;
    private String sectionId = null;


    public String getDefaultTitle() {
        return defaultTitle;
    }

    public String getId() {
        return id;
    }

    public I18TokenModel getName() {
        return name;
    }

    @Nullable
    public String getSectionId() {
        return sectionId;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(I18TokenModel name) {
        this.name = name;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
