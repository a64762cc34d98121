/*
 * Holds the three army-only flags that the ArmyOnlyConfigContract presenter loads and saves:
 * enabled, PN limit to army members, and shown on the hot page. All default to false, and nothing
 * here ties one flag to another.
 */
package com.ixberel.media17.modules.army.model;

public class ArmyOnlyConfig {

    private boolean isEnable;
    private boolean isPNLimitArmyMember;
    private boolean isShowHotPage;

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isPNLimitArmyMember() {
        return isPNLimitArmyMember;
    }

    public boolean isShowHotPage() {
        return isShowHotPage;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setPNLimitArmyMember(boolean PNLimitArmyMember) {
        isPNLimitArmyMember = PNLimitArmyMember;
    }

    public void setShowHotPage(boolean showHotPage) {
        isShowHotPage = showHotPage;
    }
}
