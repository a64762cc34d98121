/*
 * Drives the explore search bar. It loads hot users and suggested streamers, runs a keyword search
 * and shows its results, and opens another user's profile on tap. API responses arrive in
 * callbacks, which refill the presenter's lists and pass them to the view. search cancels any
 * request still in flight and records the new keyword. SearchUsersCallback compares its captured
 * keyword with the current one, so only the latest search reaches the view. When apiClient is
 * null, the methods that need it return without sending a request.
 */
package com.fenvolor.biz.explore;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenvolor.biz.explore.interfaces.NewExploreContract;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.adapter.recycleview.base.SearchUserAdapter;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.common.model.UserSearchResultModel;
import com.ixberel.media17.modules.follow.model.DisplayInfoFollow;
import com.ixberel.media17.modules.follow.model.SuggestionStreamer;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.LogEventUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit2.Call;

public class SearchPresenterImpl implements NewExploreContract.SearchBarPresenter {

    private NewExploreContract.NewExploreView view;
    private String keyword;
    private Context context;

    @Nullable
    private final ApiClient apiClient;
    /**
     * The search request in flight. It is cancelled at the start of each search and cleared once
     * matching results arrive.
     */
    private Call searchCall;
    private boolean searchActive = false;
    /**
     * SearchUsersCallback checks this flag and drops results while it is true.
     */
    private boolean destroyed = false;

    /**
     * Guards the clear-and-refill of searchResults inside the search callback.
     */
    private final Object resultLock = new Object();
    private ArrayList<UserSearchResultModel> searchResults = new ArrayList<>();
    private final ArrayList<UserModel> hotUsers = new ArrayList<>();
    private final ArrayList<DisplayInfoFollow> suggestedStreamers = new ArrayList<>();
    private final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);



    public SearchPresenterImpl(Context context, ApiClient apiClient, NewExploreContract.NewExploreView view) {
        this.context = context;
        this.view = view;
        this.apiClient = apiClient;
    }

    @Override
    public void loadHotUsers()
    {
        // Requests up to 100 hot users from offset 0 for the current user id. An unsuccessful
        // result is ignored.
        ApiManager.getHotUsers(context, Setting.getUserSetting().getUserID(), 0, 100, new ApiManager.GetHotUsersCallback()
        {
            @Override
            public void onResult(boolean isSuccess, String message, ArrayList<UserModel> users)
            {
                if (isSuccess)
                {
                    // Results arriving after the view stops being active are dropped, so an
                    // inactive view is not updated.
                    if (!view.isActive()) return;

                    // Clearing before addAll replaces the earlier list instead of appending to it.
                    // The same list instance goes to the view each time.
                    if (!hotUsers.isEmpty())
                    {
                        hotUsers.clear();
                    }

                    hotUsers.addAll(users);
                    view.showUsers(hotUsers);
                }
            }
        });
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public boolean isSearchActive() {
        return searchActive;
    }

    @Override
    public void loadSuggestions()
    {
        if (apiClient == null)
        {
            return;
        }

        apiClient.getSuggestionStreamer("", 20, false, new ResponseCallback<SuggestionStreamer>()
        {
            @Override
            public void onSuccess(@Nullable SuggestionStreamer response)
            {
                // A null response, or a failure through the empty onFailure, leaves the current
                // suggestions unchanged.
                if (response != null)
                {
                    if (!view.isActive()) return;

                    if (!suggestedStreamers.isEmpty())
                    {
                        suggestedStreamers.clear();
                    }

                    suggestedStreamers.addAll(response.getDisplayInfoFollowList());
                    view.showFollowingList(suggestedStreamers);
                }
            }

            @Override
            public void onFailure(ResponseError error) {

            }
        });
    }

    @Override
    public void onUserClicked(UserModel userModel) {
        // Clicking the signed-in user's own entry does nothing; only other users' profiles are
        // shown.
        if (!Setting.getUserSetting().getUserID().equals(userModel.getUserID()))
            view.showUserProfile(userModel);
    }

    @Override
    public void setSearchActive(boolean isActive) {
        searchActive = isActive;
    }

    @Override
    public void search(CharSequence query) {

        // Cancelling first keeps an earlier, slower request from completing after the new one. The
        // keyword check in SearchUsersCallback covers responses already on their way.
        ApiClient.cancelCall(searchCall);

        keyword = query.toString();
        // The keyword is stored and logged before the null check, so it is recorded even when no
        // request can be sent.
        logEventManager.getValue().logSearchKeyword(keyword);

        if (apiClient == null)
        {
            return;
        }

        // The callback captures the keyword at request time. That lets it tell later whether a
        // newer search has replaced this one.
        searchCall = apiClient.getUserSearchResult(keyword, new SearchUsersCallback(keyword));
    }

    @Override
    public void onItemPress(SearchUserAdapter.AdapterListener.PressType type, final UserModel user, final String source, final String position) {
        if (type.equals(SearchUserAdapter.AdapterListener.PressType.USER)) {
            try {
                // A press on the signed-in user is ignored. For anyone else, user info is fetched
                // first, and the profile opens only if that fetch returns a user.
                if (!user.getUserID().equals(Setting.getUserSetting().getUserID())) {
                    if (apiClient == null)
                    {
                        return;
                    }

                    apiClient.getUserInfoOffline(user.getUserID(), new ResponseCallback<UserModel>() {
                        @Override
                        public void onSuccess(@Nullable UserModel response) {
                            if (response != null) {
                                if (context != null) {
                                    // The click is logged with the fetched user's id, but the
                                    // profile opened is the pressed user object.
                                    LogEventUtil.logSearchResultClick(source, response.getUserID(), position);
                                }
                                view.showUserProfile(user);
                            } else {
                                // A null response and a failed request both show the same
                                // loading-failed toast over the current activity.
                                ToastCompat.makeFromText(Story17Application.getActivity(), context.getString(R.string.message_loading_failed), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(ResponseError error) {
                            ToastCompat.makeFromText(Story17Application.getActivity(), context.getString(R.string.message_loading_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception ex) {
                // Exceptions are only logged, such as one thrown when a user id is null.
                LogDog.INSTANCE.logThrowable(ex);
            }
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private class SearchUsersCallback implements ResponseCallback<List<UserSearchResultModel>> {

        private final String keyword;

        SearchUsersCallback(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onSuccess(@Nullable List<UserSearchResultModel> userSearchResultModels) {

            if (destroyed) return;

            // Ignore results of a search that has since been replaced
            if (keyword != null && keyword.equals(SearchPresenterImpl.this.keyword))
            {

                // Clearing the field keeps the next search from cancelling a request that has
                // already finished.
                searchCall = null;

                synchronized (resultLock)
                {
                    if (ArrayUtils.isCollectionEmpty(userSearchResultModels))
                    {
                        // The view gets 2 for an empty result, 1 after results are shown and 3 on
                        // failure. An empty result leaves searchResults holding the previous
                        // search's items.
                        view.showTotalCount(2);
                        return;
                    }

                    searchResults.clear();
                    searchResults.addAll(userSearchResultModels);
                    // Passes the presenter's current keyword, which equals this callback's keyword
                    // here.
                    view.showSearchResults(SearchPresenterImpl.this.keyword, searchResults);
                    view.showTotalCount(1);
                }
            }
        }

        @Override
        public void onFailure(ResponseError error) {
            // Unlike onSuccess, this path checks neither destroyed nor the keyword, so a replaced
            // search that fails still updates the count.
            view.showTotalCount(3);
        }
    }
}
