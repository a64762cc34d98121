/*
 * Fetches the user's daily sign-in status and turns it into view updates. These are the raw day
 * count, a dialog with the first display reward and the experience for today's slot in a
 * seven-entry cycle, and the full check-in model. On failure it logs an analytics tag with the
 * error text and shows a localized message only for one specific error code. Nothing happens when
 * the ApiClient is null.
 */
package com.ixberel.media17.modules.mission.dailygift;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.CheckInModel;
import com.ixberel.media17.model.DailyReward;
import com.ixberel.media17.model.DisplayReward;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.mission.dailygift.interfaces.DailyGiftInfoContract;

public class DailyGiftInfoImpl implements DailyGiftInfoContract.DailyGiftInfoPresenter {
    private DailyGiftInfoContract.DailyGiftInfoView view = null;
    @Nullable
    private final ApiClient apiClient;

    public DailyGiftInfoImpl(DailyGiftInfoContract.DailyGiftInfoView view, ApiClient apiClient) {
        this.view = view;
        this.apiClient = apiClient;
    }

    @Override
    public void loadDailyGiftInfo() {
        if (apiClient == null) {
            return;
        } else {
            // Tags the outgoing call before the request; a failure sets a separate tag that
            // carries the error text.
            GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("call_daily_sign_in").prefix("Mission").build());
            apiClient.getDailyquestSigninStatus(new ResponseCallback<CheckInModel>() {
                @Override
                public void onSuccess(CheckInModel model) {
                    if (model != null) {
                        // Maps the 1-based day count onto a repeating index from 0 to 6: day 1
                        // gives 0, day 7 gives 6, and day 9 gives (9 - 1) % 7 = 1. The rewards
                        // list needs an entry at that index.
                        int days = (model.getDays() - 1) % 7;

                        I18TokenModel token = null;
                        // These are the values passed to the dialog when no display reward exists:
                        // a null token and an empty amount.
                        String amount = "";

                        // Checks that rewards exist and that today's entry has at least one
                        // display reward; only the first display reward is used.
                        if (model.getDailySignInRewards().size() > 0 && ((DailyReward) model.getDailySignInRewards().get(days)).getDisplayRewards().size() > 0) {
                            token = ((DisplayReward) ((DailyReward) model.getDailySignInRewards().get(days)).getDisplayRewards().get(0)).getTokenName();
                            amount = String.valueOf(((DisplayReward) ((DailyReward) model.getDailySignInRewards().get(days)).getDisplayRewards().get(0)).getAmount());
                        }

                        // Passes the raw day count, not the cycle index.
                        view.showRewardPoints(model.getDays());

                        // Experience comes from today's entry whenever the rewards list is
                        // non-empty, whether or not that entry had display rewards; otherwise it
                        // is an empty string.
                        String exp = model.getDailySignInRewards().size() > 0 ? String.valueOf(((DailyReward) model.getDailySignInRewards().get(days)).getExp()) : "";

                        view.showTokenDialog(token, amount, exp);

                        view.showCheckIn(model);
                    }
                }

                @Override
                public void onFailure(ResponseError errorResponse) {
                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("get_daily_sign_in").prefix("Mission").component(ComponentType.Mission.getType(), errorResponse.toString()).build());
                    // Other error codes are only logged. For this one, the server-supplied display
                    // message is localized and shown if it resolves to non-empty text.
                    if (errorResponse.getCode() == 54001) {
                        String message = AppLogic.getInstance().getI18nString(errorResponse.getDisplayErrMsg().getKey(), errorResponse.getDisplayErrMsg().getParams());
                        if (!TextUtils.isEmpty(message))
                            view.showMessage(message);
                    }
                }
            });
        }
    }
}
