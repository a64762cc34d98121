/*
 * Keeps one candidates list for inviting users to a league and publishes it to the UI through
 * LiveData. canSelect pages through the server with a cursor on an IO thread. searchCandidates
 * works only for type 2; it debounces queries on the main looper and replaces the list. inviteUser
 * and loadMore send or delete an invite, patch the matching candidate and call refreshCandidates
 * to republish the list with the can-invite flag. Because all of these share the list, a search or
 * a swipe reset changes what paging and invites see. The token, candidates and loading LiveData
 * exist only after their observe method has been called.
 */
package com.ixberel.media17.modules.league;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenvolor.core.utils.CoroutineExecutor;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.league.interfaces.LeagueContract;
import com.ixberel.media17.modules.league.model.CanInviteModel;
import com.ixberel.media17.modules.league.model.LeagueCandidateListModel;
import com.ixberel.media17.modules.league.model.LeagueCandidateModel;
import com.ixberel.media17.modules.league.model.LeagueInvitationStatusModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

public class LeagueCandidatesPresenterImpl extends ViewModel implements LeagueContract.LeagueCandidatesPresenter {

    /**
     * Server code whose error message goes straight to the error LiveData.
     */
    private final int candidateErrorCode = 80001;

    private final String leagueId;

    /**
     * Collects paged results, is replaced by search results and has statuses patched in place
     * after invites; the same list object is posted each time.
     */
    private final List<LeagueCandidateModel> candidates;

    /**
     * User IDs with an invite or delete request in flight; a second request for the same user is
     * dropped until the first one answers.
     */
    private final Set<String> pendingInvites;

    /**
     * Paging cursor from the last response; null or empty means no further page, and a swipe
     * refresh resets it.
     */
    private String cursor;

    /**
     * Latest query; a search response for any other query is discarded.
     */
    private String searchQuery;

    private int type;

    private boolean isLoading;

    private Handler handler;

    private SearchRunnable searchRunnable;

    private MutableLiveData<List<LeagueCandidateModel>> candidatesLiveData;

    private MutableLiveData<I18TokenModel> tokenLiveData;

    private MutableLiveData<String> errorLiveData = new MutableLiveData<>();

    private MutableLiveData<LeagueCandidateListModel> listLiveData = new MutableLiveData<>();

    private MutableLiveData<Boolean> loadingLiveData;

    private Call searchCall;

    public LeagueCandidatesPresenterImpl(String leagueId) {
        this.leagueId = leagueId;
        candidates = new ArrayList<>();
        pendingInvites = new HashSet<>();
    }

    private void handleError(ResponseError e) {
        if (e == null) {
            return;
        }
        // Only code 80001 with a message goes to the error LiveData; otherwise a code-38 error
        // with a display message goes to the token LiveData, and anything else is dropped.
        if (e.getCode() == candidateErrorCode && e.getErrorMessage() != null) {
            errorLiveData.setValue(e.getErrorMessage());
        } else if (e.isErrorCode38() && e.getDisplayErrMsg() != null) {
            tokenLiveData.setValue(e.getDisplayErrMsg());
        }
    }

    private void fetchCandidates() {
        // Started from canSelect through CoroutineExecutor.runIO; the callbacks use postValue,
        // which may be called from any thread.
        ApiClient.getInstance().getLeagueCandidates(leagueId, type, cursor, new ResponseCallback<LeagueCandidateListModel>() {
            @Override
            public void onSuccess(@Nullable LeagueCandidateListModel response) {
                if (response == null) {
                    cursor = null;
                } else {
                    cursor = response.getCursor();
                    if (response.getCandidates() != null) {
                        candidates.addAll(response.getCandidates());
                    }
                }
                loadingLiveData.postValue(false);
                // Success publishes the raw page on the list LiveData, not the collected
                // candidates; only failure posts the collected list.
                listLiveData.postValue(response);
                isLoading = false;
            }

            @Override
            public void onFailure(ResponseError e) {
                cursor = null;
                loadingLiveData.postValue(false);
                candidatesLiveData.postValue(candidates);
                handleError(e);
                isLoading = false;
            }
        });
    }

    @Override
    public LiveData<I18TokenModel> observeTokenMessage() {
        if (tokenLiveData == null) {
            tokenLiveData = new MutableLiveData<>();
        }
        return tokenLiveData;
    }

    @Override
    public boolean canSelect(boolean isSwipeToRefresh) {
        // Returns true only while a load is running; every other path returns false, whether or
        // not it starts a fetch.
        if (isLoading) {
            return true;
        } else {
            // Without a cursor only a swipe refresh can load, so the first page must be requested
            // with isSwipeToRefresh true.
            if (!isSwipeToRefresh && TextUtils.isEmpty(cursor)) {
                return false;
            }

            if (isSwipeToRefresh) {
                cursor = null;
                candidates.clear();
            }

            // Example: canSelect(true) clears the list and fetches page one; if that returns
            // cursor c1, canSelect(false) fetches with c1; once a page returns no cursor,
            // canSelect(false) returns false without a request.
            isLoading = true;
            loadingLiveData.setValue(true);
            CoroutineExecutor.runIO(this::fetchCandidates);

            return false;
        }
    }

    @Override
    public void refreshCandidates() {
        if (TextUtils.isEmpty(leagueId)) {
            return;
        }

        ApiClient.getInstance().getCanInvite(leagueId, new ResponseCallback<CanInviteModel>() {
            @Override
            public void onSuccess(@Nullable CanInviteModel response) {
                // With no can-invite flag the current list is pushed as it is; otherwise it is
                // wrapped with the flag and sent on the list LiveData instead.
                if (response == null || response.getCanInvite() == null) {
                    candidatesLiveData.setValue(candidates);
                    return;
                }

                LeagueCandidateListModel modifiedCandidateList = new LeagueCandidateListModel();
                modifiedCandidateList.setCandidates(candidates);
                modifiedCandidateList.setCanInvite(response.getCanInvite());
                listLiveData.postValue(modifiedCandidateList);
            }

            @Override
            public void onFailure(ResponseError e) {
                candidatesLiveData.setValue(candidates);
                errorLiveData.postValue(e.getErrorMessage());
            }
        });
    }


    @Override
    public void searchCandidates(String query) {
        // Search needs the handler, so it does nothing unless setType(2) ran first.
        if (handler == null) {
            return;
        }
        // The in-flight call and the queued run are both cancelled, so only the newest query can
        // reach the server.
        if (searchCall != null) {
            ApiClient.cancelCall(searchCall);
            searchCall = null;
        }
        if (searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
        this.searchQuery = query;
        if (TextUtils.isEmpty(query)) {
            // An empty query clears the shown results by posting null; the candidates list itself
            // is left as it is.
            candidatesLiveData.setValue(null);
        } else {
            searchRunnable = new SearchRunnable(query);
            // Debounce example: typing a, ab, abc less than 500 ms apart removes the first two
            // runnables, so only abc is searched.
            handler.postDelayed(searchRunnable, 500);
        }
    }

    @Override
    public LiveData<List<LeagueCandidateModel>> observeCandidates() {
        if (candidatesLiveData == null) {
            candidatesLiveData = new MutableLiveData<>();
        }

        return candidatesLiveData;
    }

    @Override
    public LiveData<String> observeError() {
        return errorLiveData;
    }

    @Override
    public void inviteUser(final String userId) {
        // Ignores empty user IDs, a user already in pendingInvites, and presenters built without a
        // league ID.
        if (TextUtils.isEmpty(userId) || pendingInvites.contains(userId) || TextUtils.isEmpty(leagueId)) {
            return;
        }
        pendingInvites.add(userId);
        ApiClient.getInstance().sendLeagueCandidateInvite(leagueId, userId, new ResponseCallback<LeagueInvitationStatusModel>() {
            @Override
            public void onSuccess(@Nullable LeagueInvitationStatusModel response) {
                pendingInvites.remove(userId);
                // Only the first candidate with that user ID gets the new status, and the refresh
                // runs only when a response came back and the list was not empty.
                if (response != null && !ArrayUtils.isCollectionEmpty(candidates)) {
                    for (LeagueCandidateModel candidate : candidates) {
                        if (candidate.getUserInfo() != null && userId.equals(candidate.getUserInfo().getUserID())) {
                            candidate.setStatus(response.getStatus());
                            break;
                        }
                    }

                    refreshCandidates();
                }
            }

            @Override
            public void onFailure(ResponseError e) {
                pendingInvites.remove(userId);
                handleError(e);
            }
        });
    }

    @Override
    public LiveData<LeagueCandidateListModel> observeCandidateList() {
        return listLiveData;
    }

    @Override
    public LiveData<Boolean> observeLoading() {
        if (loadingLiveData == null) {
            loadingLiveData = new MutableLiveData<>();
        }

        return loadingLiveData;
    }

    @Override
    public void loadMore(final String userId) {
        // Same flow as inviteUser but sends a delete-invite request; it shares pendingInvites, so
        // an invite and a delete for one user cannot overlap.
        if (TextUtils.isEmpty(userId) || pendingInvites.contains(userId) || TextUtils.isEmpty(leagueId)) {
            return;
        }
        pendingInvites.add(userId);
        ApiClient.getInstance().deleteLeagueCandidateInvite(leagueId, userId, new ResponseCallback<LeagueInvitationStatusModel>() {
            @Override
            public void onSuccess(@Nullable LeagueInvitationStatusModel response) {
                pendingInvites.remove(userId);
                if (response != null && !ArrayUtils.isCollectionEmpty(candidates)) {
                    for (LeagueCandidateModel candidate : candidates) {
                        if (candidate.getUserInfo() != null && userId.equals(candidate.getUserInfo().getUserID())) {
                            candidate.setStatus(response.getStatus());
                            break;
                        }
                    }

                    refreshCandidates();
                }
            }

            @Override
            public void onFailure(ResponseError e) {
                pendingInvites.remove(userId);
                handleError(e);
            }
        });
    }

    @Override
    public void setType(int type) {
        this.type = type;

        // only the search type debounces queries through a handler
        if (type == 2) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    private class SearchRunnable implements Runnable {

        private String query;

        SearchRunnable(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            if (searchCall != null) {
                ApiClient.cancelCall(searchCall);
            }
            searchCall = ApiClient.getInstance().searchLeagueCandidates(leagueId, query, new ResponseCallback<LeagueCandidateListModel>() {
                @Override
                public void onSuccess(@Nullable LeagueCandidateListModel response) {
                    // Drops a response whose query is no longer the latest, so a slow early reply
                    // cannot overwrite newer results.
                    if (!query.equals(searchQuery)) {
                        return;
                    }
                    candidates.clear();
                    if (response != null && response.getCandidates() != null) {
                        candidates.addAll(response.getCandidates());
                    }
                    candidatesLiveData.setValue(candidates);
                }

                @Override
                public void onFailure(ResponseError e) {
                    candidates.clear();
                    // On failure the list is emptied and observers get null, the same signal as an
                    // empty query.
                    candidatesLiveData.setValue(null);
                }
            });
            searchRunnable = null;
        }
    }
}
