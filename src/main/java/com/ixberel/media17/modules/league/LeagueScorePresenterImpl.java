/*
 * Loads a league's score performances on each call and shows either the list or an empty state on
 * the view given at construction. The spinner is turned on first and off on every path. Each view
 * call is guarded by isViewActive, so a response that arrives after onDestroy has cleared the view
 * does nothing. There is no loading flag, so overlapping calls each send their own request.
 */
package com.ixberel.media17.modules.league;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.league.interfaces.LeagueContract;
import com.ixberel.media17.modules.league.model.LeagueScoreModel;

public class LeagueScorePresenterImpl implements LeagueContract.LeagueScorePresenter {

    private LeagueContract.LeagueScoreView view;
    private String leagueId;
    private final ApiClient apiClient;

    public LeagueScorePresenterImpl(@Nullable ApiClient apiClient, String leagueId, LeagueContract.LeagueScoreView view) {
        this.leagueId = leagueId;
        this.view = view;
        this.apiClient = apiClient;
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void loadPerformance() {
        if (isViewActive()) {
            view.setLoading(true);
        }

        // A null client is shown the same way as an empty result, not as an error.
        if (apiClient == null) {
            if (isViewActive()) {
                view.setLoading(false);
                view.showEmpty();
            }
            return;
        }

        apiClient.getLeagueScores(leagueId, new ResponseCallback<LeagueScoreModel>() {
            @Override
            public void onSuccess(@Nullable LeagueScoreModel leagueScoreModel) {
                if (isViewActive()) {
                    view.setLoading(false);
                    // A null model, a null list and an empty list all lead to the empty state. A
                    // list whose entries are all null still goes to showPerformance.
                    if (leagueScoreModel != null && leagueScoreModel.getPerformance() != null && leagueScoreModel.getPerformance().size() > 0) {
                        view.showPerformance(leagueScoreModel.getPerformance());
                    } else {
                        view.showEmpty();
                    }
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (isViewActive()) {
                    view.setLoading(false);
                    view.showEmpty();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
