/*
 * Holds the referrer's display info returned when a referral binding is applied; the binding
 * callback reads it to show the referrer and store their name.
 */
package com.ixberel.media17.modules.mission.referral.model;

import com.ixberel.media17.model.DisplayInfo;

public class ReferralMissionApplyBindingModel {
    private DisplayInfo referralUserInfo;

    public DisplayInfo getReferralUserInfo() {
        return referralUserInfo;
    }

    public void setReferralUserInfo(DisplayInfo referralUserInfo) {
        this.referralUserInfo = referralUserInfo;
    }
}
