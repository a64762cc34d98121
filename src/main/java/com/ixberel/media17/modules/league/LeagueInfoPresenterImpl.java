/*
 * Drives a league info screen and reports each result to the view. It loads the league, its
 * members and one member's details, flips the league's marquee state, sends a per-member state of
 * 1 or 2, and deletes or leaves the league. The league ID stored by getLeagueInfo or
 * checkJoinStatus is reused by loadLeagueMembers, updateMarquee and toggleMarquee, so one of those
 * two must run first. Every view call goes through isViewActive, and onDestroy drops the view so
 * late callbacks skip it. Calls through the injected apiClient are skipped when it is null.
 * refreshLeagueInfo, updateMarquee, deleteLeague and leaveLeague use ApiClient.getInstance() and
 * run regardless.
 */
package com.ixberel.media17.modules.league;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.league.interfaces.LeagueContract;
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo;
import com.ixberel.media17.modules.league.model.LeagueInfoModel;
import com.ixberel.media17.modules.league.model.LeagueMemberModel;

public class LeagueInfoPresenterImpl implements LeagueContract.LeagueInfoPresenter {

    private LeagueContract.LeagueInfoView view;

    /**
     * Error code on which getLeagueInfo only hides loading instead of asking for leave
     * confirmation.
     */
    private final int notFoundErrorCode = 7;

    @Nullable
    private final ApiClient apiClient;

    private boolean isUpdating;

    private LeagueInfoModel leagueInfo;

    private String leagueId;

    public LeagueInfoPresenterImpl(LeagueContract.LeagueInfoView view, @Nullable ApiClient apiClient) {
        this.view = view;
        this.apiClient = apiClient;
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void loadLeagueMembers(String leagueID) {
        // Needs both the stored league ID and the argument; the stored one is sent first.
        if (TextUtils.isEmpty(this.leagueId) || TextUtils.isEmpty(leagueID)) {
            return;
        }
        if (apiClient == null) {
            return;
        }
        apiClient.getLeagueMemberUserInfo(this.leagueId, leagueID, new ResponseCallback<LeagueDisplayInfo>() {
            @Override
            public void onSuccess(@Nullable LeagueDisplayInfo response) {
                if (isViewActive()) {
                    view.showMemberRemoved(response);
                }
            }

            @Override
            public void onFailure(ResponseError e) {
            }
        });
    }

    @Override
    public void checkJoinStatus(String leagueID) {
        leagueId = leagueID;
    }

    @Override
    public void refreshLeagueInfo() {
        // Does nothing until getLeagueInfo has cached a league; the flip is applied locally and
        // shown before the patch request answers.
        if (leagueInfo != null) {
            LeagueInfoModel.LeagueMarqueeStatus oldStatus = leagueInfo.getMarqueeState();
            // OFF becomes ON and every other state becomes OFF; the state is stored by its
            // ordinal.
            LeagueInfoModel.LeagueMarqueeStatus newStatus = oldStatus == LeagueInfoModel.LeagueMarqueeStatus.OFF ?
                    LeagueInfoModel.LeagueMarqueeStatus.ON : LeagueInfoModel.LeagueMarqueeStatus.OFF;
            leagueInfo.setMarqueeState(newStatus.ordinal());
            if (isViewActive()) {
                view.onLeaveSuccess();
            }
            ApiClient.getInstance().patchLeagueInfo(leagueInfo.getID(), leagueInfo.getName(),
                    leagueInfo.getDescription(), leagueInfo.getPicture(), newStatus, new ResponseCallback<LeagueInfoModel>() {
                        @Override
                        public void onSuccess(@Nullable LeagueInfoModel response) {
                        }

                        @Override
                        public void onFailure(ResponseError e) {
                            // On failure the old state is restored, the view is notified again and
                            // then given the fixed message number.
                            leagueInfo.setMarqueeState(oldStatus.ordinal());
                            if (isViewActive()) {
                                view.onLeaveSuccess();
                                view.showMarqueeStatus(2131893642);
                            }
                        }
                    });
        }
    }

    @Override
    public void updateMarquee(boolean isOpen, String leagueID) {
        // Drops a call while a previous request is still pending; the flag is cleared on both
        // success and failure.
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        // Open sends 1 and closed sends 2, and on success the same number goes to showMemberCount.
        ApiClient.getInstance().patchLeagueUserBarrageState(leagueId, leagueID, isOpen ? 1 : 2, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(@Nullable Object response) {
                isUpdating = false;
                if (isViewActive()) {
                    view.showMemberCount(isOpen ? 1 : 2);
                }
            }

            @Override
            public void onFailure(ResponseError e) {
                isUpdating = false;
            }
        });
    }

    @Override
    public void deleteLeague(String leagueID) {
        if (isViewActive()) {
            // setJoinEnabled(true) here is paired with a false call in both callbacks, bracketing
            // the request.
            view.setJoinEnabled(true);
        }
        ApiClient.getInstance().deleteLeague(leagueID, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(@Nullable Object response) {
                if (isViewActive()) {
                    view.setJoinEnabled(false);
                    view.onLeagueDeleted();
                }
            }

            @Override
            public void onFailure(ResponseError e) {
                if (isViewActive()) {
                    view.setJoinEnabled(false);
                    view.showToast(e.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void getLeagueInfo(String leagueID) {
        // The ID is stored even when empty; an empty ID then makes loadLeagueMembers return early.
        leagueId = leagueID;
        if (TextUtils.isEmpty(leagueID)) {
            if (isViewActive()) {
                view.showLeaveConfirm();
            }
        } else {
            // With no injected client, neither the loading state nor the request happens.
            if (isViewActive() && apiClient != null) {
                view.setLoading(true);
            }
            if (apiClient != null) {
                apiClient.getLeagueInfo(leagueID, new ResponseCallback<LeagueInfoModel>() {
                    @Override
                    public void onSuccess(@Nullable LeagueInfoModel response) {
                        if (isViewActive()) {
                            view.setLoading(false);
                            // The league is cached for refreshLeagueInfo only when the view is
                            // still active at response time.
                            if (response != null) {
                                leagueInfo = response;
                                view.showInfo(response);
                            } else {
                                view.showLeaveConfirm();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ResponseError e) {
                        if (isViewActive()) {
                            view.setLoading(false);
                            // Code 7 only hides loading; any other failure asks for leave
                            // confirmation, as an empty ID or a null response does.
                            if (e.getCode() == notFoundErrorCode) {
                                view.hideLoading();
                            } else {
                                view.showLeaveConfirm();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void leaveLeague(String leagueID) {
        if (isViewActive()) {
            view.setJoinEnabled(true);
        }
        ApiClient.getInstance().leaveLeague(leagueID, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(@Nullable Object response) {
                // After leaving, toggleMarquee reloads the member list for the stored league ID
                // before the view shows the empty state.
                toggleMarquee();

                if (isViewActive()) {
                    view.setJoinEnabled(false);
                    view.showEmptyState();
                    view.showMarqueeStatus(2131890164);
                }
            }

            @Override
            public void onFailure(ResponseError e) {
                if (isViewActive()) {
                    view.setJoinEnabled(false);
                    view.showToast(e.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void toggleMarquee() {
        if (apiClient == null) {
            return;
        }
        apiClient.getLeagueMembers(leagueId, new ResponseCallback<LeagueMemberModel>() {
            @Override
            public void onSuccess(@Nullable LeagueMemberModel response) {
                // Members are shown only for a non-empty list; an empty, null or failed response
                // leaves the view unchanged.
                if (isViewActive() && response != null && response.getMembers() != null && response.getMembers().size() > 0) {
                    view.showMembers(response.getMembers());
                }
            }

            @Override
            public void onFailure(ResponseError e) {
            }
        });
    }
}
