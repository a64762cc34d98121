/*
 * Handles the response to applying a referral binding for the referral mission presenter and
 * writes the results back through the presenter's view and fields. Both outcomes first check that
 * the view is active and clear the loading state. Success records the referrer's display name in
 * the presenter for a later inviter line. Failure shows the failed state and, for error code 38
 * with a display message, also shows a localized alert.
 */
package com.ixberel.media17.modules.mission.referral;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.mission.referral.model.ReferralMissionApplyBindingModel;

class ReferralMissionImpl$2 implements ResponseCallback<ReferralMissionApplyBindingModel> {
    
    ReferralMissionImpl presenter;

    @Override
    public void onSuccess(@Nullable ReferralMissionApplyBindingModel model) {
        if (this.presenter.isViewActive()) {
            this.presenter.view.setLoading(false);
            if (model != null && model.getReferralUserInfo() != null) {

                // Kept in the presenter so the callback that confirms the binding can later pass
                // this name to showInviter.
                this.presenter.referrerName = model.getReferralUserInfo().getDisplayName();
                this.presenter.view.showReferrerInfo(true, model.getReferralUserInfo());
            }
        }
    }

    @Override
    public void onFailure(ResponseError returnCode) {
        if (this.presenter.isViewActive()) {
            this.presenter.view.setLoading(false);
            this.presenter.view.showApplyFailed();

            if (returnCode != null && returnCode.isErrorCode38() && returnCode.getDisplayErrMsg() != null) {
                // The error's message key and parameters are resolved through the app's i18n
                // string lookup.
                String alertMessage = AppLogic.getInstance().getI18nString(returnCode.getDisplayErrMsg().getKey(), returnCode.getDisplayErrMsg().getParams());
                this.presenter.view.showApplyError(alertMessage);
            }
        }
    }
}
