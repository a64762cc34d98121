/*
 * Drives a league invitation screen: it fetches the invitation list and sends accept or reject
 * responses, reporting each result to the attached view. Every view call goes through
 * isViewActive, so callbacks that arrive after onDestroy has cleared the view leave the screen
 * alone. A set of in-flight invitation ids stops a second response for the same id until the first
 * callback removes it. A loading flag stops overlapping list fetches. After onDestroy the id set
 * is null, so no response method sends a request.
 */
package com.ixberel.media17.modules.league;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.league.interfaces.LeagueContract;
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel;
import com.ixberel.media17.modules.league.model.LeagueInvitationModel;

import java.util.HashSet;
import java.util.Set;

public class LeagueInvitationPresenterImpl implements LeagueContract.LeagueInvitationPresenter {

    private LeagueContract.LeagueInvitationView view;
    /**
     * Ids with a response request in flight. Each id is added just before the request and removed
     * first thing in both callbacks, so a failed response can be tried again.
     */
    private Set<String> pendingInvitationIds;
    /**
     * Only loadInvitations reads this, and it returns without a request when it is null; the three
     * response methods call ApiClient.getInstance() instead.
     */
    @Nullable
    private final ApiClient apiClient;

    /**
     * True from the moment a list request is sent until either of its callbacks runs. It is
     * cleared even when the view is gone, so a late response never leaves fetching blocked.
     */
    private boolean loading;

    public LeagueInvitationPresenterImpl(LeagueContract.LeagueInvitationView view, ApiClient apiClient) {
        this.view = view;
        this.pendingInvitationIds = new HashSet<>();
        this.apiClient = apiClient;
    }

    /**
     * 處理api錯誤訊息，return true表示已經使用自行處理，return false為未處理
     */
    private boolean handleApiError(ResponseError error) {
        // Only token errors that carry a display message are shown here. Any other error, or an
        // inactive view, returns false so the caller can show its generic message.
        if (isViewActive() && error != null && error.isI18TokenError() && error.getDisplayErrMsg() != null) {
            view.showInvitationMessage(error.getDisplayErrMsg());
            return true;
        }
        return false;
    }

    /**
     * 判斷view是否還存在，true表示可以繼續執行動作
     */
    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void loadInvitations() {
        // A call made while a fetch is outstanding is dropped, not queued, so only one request
        // drives the spinner at a time.
        if (loading) {
            return;
        }

        if (isViewActive()) {
            view.setLoading(true);
        }

        // With no client, the spinner turned on just above is turned off again. The flag was never
        // set, so a later call can retry.
        if (apiClient == null) {
            if (isViewActive()) {
                view.setLoading(false);
            }
            return;
        }

        loading = true;
        apiClient.getLeagueInvitations("", 100, new ResponseCallback<LeagueInvitationListModel>() {
            @Override
            public void onSuccess(@Nullable LeagueInvitationListModel leagueInvitationListModel) {
                if (isViewActive()) {
                    view.setLoading(false);
                    view.showInvitations(leagueInvitationListModel);
                }
                loading = false;
            }

            @Override
            public void onFailure(ResponseError error) {
                if (isViewActive()) {
                    view.setLoading(false);
                    // On failure the view receives null, the same value onSuccess may pass for an
                    // empty body, so showInvitations has to treat null as no data.
                    view.showInvitations(null);
                }
                loading = false;
            }
        });
    }

    @Override
    public void acceptInvitation(String invitationId) {
        // An empty id, a destroyed presenter or an id already in flight is ignored, so repeated
        // taps send a single request.
        if (TextUtils.isEmpty(invitationId) || pendingInvitationIds == null || pendingInvitationIds.contains(invitationId)) {
            return;
        }
        pendingInvitationIds.add(invitationId);
        ApiClient.getInstance().patchLeagueInvitations(false, invitationId, new ResponseCallback<Object>() {
            @Override
            public void onFailure(ResponseError error) {
                if (pendingInvitationIds != null) {
                    pendingInvitationIds.remove(invitationId);
                }
                // A handled token error takes the place of the generic failure message, so the
                // user sees only one of the two.
                if (handleApiError(error)) {
                    return;
                }
                if (isViewActive()) {
                    view.showInvitationCount(2131890128);
                }
            }

            @Override
            public void onSuccess(@Nullable Object o) {
                if (pendingInvitationIds != null) {
                    pendingInvitationIds.remove(invitationId);
                }
                if (isViewActive()) {
                    // A successful response does not reload the list; the view is only told to
                    // show its empty state.
                    view.showEmptyInvitations();
                }
            }
        });
    }

    @Override
    public void rejectInvitation(String invitationId) {
        // The guards and id bookkeeping are the same as in acceptInvitation; only the flag
        // argument and the success callback differ.
        if (TextUtils.isEmpty(invitationId) || pendingInvitationIds == null || pendingInvitationIds.contains(invitationId)) {
            return;
        }
        pendingInvitationIds.add(invitationId);
        ApiClient.getInstance().patchLeagueInvitations(true, invitationId, new ResponseCallback<Object>() {
            @Override
            public void onFailure(ResponseError error) {
                if (pendingInvitationIds != null) {
                    pendingInvitationIds.remove(invitationId);
                }
                if (handleApiError(error)) {
                    return;
                }
                if (isViewActive()) {
                    view.showInvitationCount(2131890128);
                }
            }

            @Override
            public void onSuccess(@Nullable Object o) {
                if (pendingInvitationIds != null) {
                    pendingInvitationIds.remove(invitationId);
                }
                if (isViewActive()) {
                    view.onInvitationRejected();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Callbacks still pending after this run their null checks on the set and the view, so
        // they touch neither.
        view = null;
        pendingInvitationIds = null;
    }

    @Override
    public void respondInvitation(LeagueInvitationModel leagueInvitationModel, boolean accept) {
        // Unlike the two methods above, this one shows the spinner first and hides it again on
        // every exit: both early returns and both callbacks.
        if (isViewActive()) {
            view.setLoading(true);
        }
        if (leagueInvitationModel == null) {
            if (isViewActive()) {
                view.setLoading(false);
            }
            return;
        }
        String invitationId = leagueInvitationModel.getInvitationID();
        // An empty id, a destroyed presenter or an id already in flight ends the call with the
        // spinner hidden and no request sent.
        if (TextUtils.isEmpty(invitationId) || pendingInvitationIds == null || pendingInvitationIds.contains(leagueInvitationModel.getInvitationID())) {
            if (isViewActive()) {
                view.setLoading(false);
            }
            return;
        }
        pendingInvitationIds.add(invitationId);
        ApiClient.getInstance().patchLeagueInvitations(accept, invitationId, new ResponseCallback<Object>() {
            @Override
            public void onFailure(ResponseError error) {
                if (pendingInvitationIds != null) {
                    pendingInvitationIds.remove(invitationId);
                }
                // The generic message appears only when handleApiError did not already show a
                // token message; the spinner is hidden either way.
                if (!handleApiError(error) && isViewActive()) {
                    view.showInvitationCount(2131890128);
                }
                if (isViewActive()) {
                    view.setLoading(false);
                }
            }

            @Override
            public void onSuccess(@Nullable Object o) {
                if (pendingInvitationIds != null) {
                    pendingInvitationIds.remove(invitationId);
                }
                // Only an accepted response notifies the view; a successful reject just hides the
                // spinner.
                if (isViewActive() && accept) {
                    view.onInvitationAccepted(leagueInvitationModel);
                }
                if (isViewActive()) {
                    view.setLoading(false);
                }
            }
        });

    }
}
