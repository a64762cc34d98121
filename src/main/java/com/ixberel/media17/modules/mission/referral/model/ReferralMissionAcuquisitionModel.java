/*
 * Read-only model of a referral mission acquisition result. It holds a completion status, toast
 * title and description tokens, and a reward that carries its own toast token. The three int
 * constants are the status values, and the fields have getters only.
 */
package com.ixberel.media17.modules.mission.referral.model;

import com.ixberel.media17.model.I18TokenModel;

public class ReferralMissionAcuquisitionModel {
    public static final int REFERRAL_MISSION_UNKNOWN = 0;
    public static final int REFERRAL_MISSION_INPROGRESS = 1;
    public static final int REFERRAL_MISSION_MISSION_COMPLETED = 2;

    private @ReferralMissionType int completeStatus;

    private I18TokenModel completeToastTitle;

    private I18TokenModel completeToastDesc;

    private ReferralReward reward;

    @ReferralMissionType
    public int getCompleteStatus() {
        return completeStatus;
    }

    public I18TokenModel getCompleteToastDesc() {
        return completeToastDesc;
    }

    public I18TokenModel getCompleteToastTitle() {
        return completeToastTitle;
    }

    public ReferralReward getReward() {
        return reward;
    }

    /**
     * Because this is an inner, non-static class, creating one needs an enclosing model instance.
     */
    public class ReferralReward {
        private I18TokenModel toastToken;

        public I18TokenModel getToastToken() {
            return toastToken;
        }
    }

    /**
     * Marks ints meant to hold one of the status constants above; it declares no retention or
     * value check of its own.
     */
    public @interface ReferralMissionType {

    }
}
