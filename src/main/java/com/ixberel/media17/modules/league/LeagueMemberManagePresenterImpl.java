/*
 * Removes a member from a league through the shared API client and reports back to the view passed
 * with each call, so the presenter keeps no state of its own. On success the view gets the removed
 * member. On failure a localized error string is shown as a toast, but only when the error carries
 * a token that resolves to non-empty text.
 */
package com.ixberel.media17.modules.league;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.league.interfaces.LeagueContract;
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo;

public class LeagueMemberManagePresenterImpl implements LeagueContract.LeagueMemberManagePresenter {
    @Override
    public void removeMember(String leagueId, @NonNull LeagueDisplayInfo member, LeagueContract.LeagueMemberManageView view) {
        DisplayInfo userInfo = member.getUserInfo();

        if (userInfo == null) {
            return;
        }

        // A missing user id is sent as an empty string; the request is still made.
        ApiClient.getInstance().deleteLeagueUser(leagueId, userInfo.getUserID() != null ? userInfo.getUserID() : "", new ResponseCallback<Object>() {
            @Override
            public void onSuccess(@Nullable Object o) {
                view.onMemberRemoved(member);
            }

            @Override
            public void onFailure(ResponseError error) {
                // An error with no display token ends here, and the user gets no message.
                I18TokenModel i18TokenModel = error.getDisplayErrMsg();
                if (i18TokenModel == null) {
                    return;
                }

                AppLogic appLogic = AppLogic.getInstance();
                String errorString;
                errorString = appLogic.getI18nString(i18TokenModel.getKey(), i18TokenModel.getParams());
                if (!TextUtils.isEmpty(errorString)) {
                    view.showToast3(errorString);
                }
            }
        });

    }
}
