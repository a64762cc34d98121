/*
 * On success, hides the referrer info panel and shows the inviter line using the name that the
 * binding callback stored in the presenter; failures do nothing.
 */
package com.ixberel.media17.modules.mission.referral;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;

class ReferralMissionImpl$3 implements ResponseCallback<Object> {
    ReferralMissionImpl presenter;
    @Override
    public void onSuccess(@Nullable Object result) {
        if (this.presenter.isViewActive()) {
            this.presenter.view.showReferrerInfo(false, null);
            this.presenter.view.showInviter((this.presenter.referrerName));
        }
    }

    @Override
    public void onFailure(ResponseError returnCode) {

    }
}
