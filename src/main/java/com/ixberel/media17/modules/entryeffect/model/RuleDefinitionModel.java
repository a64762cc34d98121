/*
 * Holds a localized title and description for a rule. The presenter contract's getRuleDefinition
 * returns one, and AnimationSettingModel keeps one as its hint.
 */
package com.ixberel.media17.modules.entryeffect.model;

import com.ixberel.media17.model.I18TokenModel;

public class RuleDefinitionModel {

    private I18TokenModel title;
    private I18TokenModel description;

    public I18TokenModel getDescription() {
        return description;
    }

    public I18TokenModel getTitle() {
        return title;
    }

    public void setDescription(I18TokenModel description) {
        this.description = description;
    }

    public void setTitle(I18TokenModel title) {
        this.title = title;
    }
}
