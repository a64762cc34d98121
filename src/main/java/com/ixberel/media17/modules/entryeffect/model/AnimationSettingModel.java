/*
 * Holds a rule definition as a hint together with a list of role settings. The list's getter and
 * setter use a singular name but read and write the same identitySettings field.
 */
package com.ixberel.media17.modules.entryeffect.model;

import java.util.List;

public class AnimationSettingModel {

    private RuleDefinitionModel hint;
    private List<RoleSettingModel> identitySettings;

    public RuleDefinitionModel getHint() {
        return hint;
    }

    public List<RoleSettingModel> getIdentitySetting() {
        return identitySettings;
    }

    public void setHint(RuleDefinitionModel hint) {
        this.hint = hint;
    }

    public void setIdentitySetting(List<RoleSettingModel> identitySettings) {
        this.identitySettings = identitySettings;
    }

}
