/*
 * Loads three paged lists for a following page (followee users, view-history users and a
 * live-stream feed) through the ApiClient, and pushes each list to whichever attached sub-view is
 * active. Each list keeps its own cursor and its own loading, end and loaded flags; a refresh
 * argument resets them, and a call is dropped while a page is in flight or after the end. Every
 * callback, on success or failure, sets its loaded flag and calls refreshTabState, which acts only
 * once all three flags are set. When the feed cursor runs out, there are streams and ML
 * recommendation is enabled, a suggestion section is appended as one final feed item.
 */
package com.ixberel.media17.modules.followinghot;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.follow.model.Followees;
import com.ixberel.media17.modules.followinghot.interfaces.FollowingHotContract;
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel;
import com.ixberel.media17.modules.followinghot.model.ViewHistoryModel;
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel;
import com.ixberel.media17.modules.hotlivev2.model.SectionModel;
import com.ixberel.media17.modules.profile.model.UserStatusChange;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowingHotPresenterImpl implements FollowingHotContract.FollowingHotPresenter {

    /**
     * When this is null, every load method returns before setting a loading flag, so no list ever
     * loads and refreshTabState is never reached.
     */
    @Nullable
    private final ApiClient apiClient;
    /**
     * Main view: it receives tab state, refresh state, type switches and log events, while the
     * three sub-views below are set later through the attach methods.
     */
    private FollowingHotContract.FollowingHotView view;
    private FollowingHotContract.FollowingHotAllView allView;
    private FollowingHotContract.FollowingHistoryView historyView;
    private FollowingHotContract.FollowingHotStreamingView streamingView;

    /**
     * Each list grows across pages and is cleared only by a refresh; the same instance is handed
     * to the views on every update.
     */
    private List<UserModel> followeeUsers;
    private List<UserModel> historyUsers;
    private List<LiveModel> streams;

    /**
     * Per list, the end flag stops paging, the loading flag blocks overlapping requests, and the
     * cursor is sent with the next request, starting empty for the first page.
     */
    private boolean followeesEnd;
    private boolean followeesLoading;
    private String followeesCursor = "";
    private boolean historyEnd;
    private boolean historyLoading;
    private String historyCursor = "";
    private boolean streamEnd;
    private boolean streamLoading;
    private String streamCursor = "";

    /**
     * Each loaded flag is set by the first answer or failure and cleared only by a refresh;
     * refreshTabState needs all three. suggestionLoading also blocks loadFeed while a suggestion
     * request runs.
     */
    private boolean followeesLoaded;
    private boolean streamLoaded;
    private boolean historyLoaded;
    private boolean suggestionLoading;

    public FollowingHotPresenterImpl(@Nullable ApiClient apiClient, FollowingHotContract.FollowingHotView view) {
        this.view = view;
        followeeUsers = new ArrayList<>();
        streams = new ArrayList<>();
        historyUsers = new ArrayList<>();
        this.apiClient = apiClient;
    }

    @Override
    public void attachAllView(FollowingHotContract.FollowingHotAllView allView) {
        this.allView = allView;
        // An answer that came before the page attached is handed to it now.
        if (followeesLoaded && isAllViewActive()) {
            allView.onDataLoaded(followeeUsers);
        }
    }

    /**
     * Loads one page of up to 30 view-history users for userId and appends it to historyUsers.
     */
    @Override
    public void unfollowUser(final String userId, final boolean refresh) {
        // A refresh clears paging state so that the request below starts again from an empty
        // cursor and an empty list.
        if (refresh) {
            historyLoaded = false;
            historyLoading = false;
            historyEnd = false;
            historyCursor = "";
            historyUsers.clear();
        }

        // Skipping while a page is in flight keeps the same cursor from being fetched and appended
        // twice.
        if (historyLoading || historyEnd) {
            return;
        }
        if (apiClient == null) {
            return;
        }

        historyLoading = true;
        apiClient.getViewHistoryList(userId, historyCursor, 30, new ResponseCallback<ViewHistoryModel>() {
            @Override
            public void onSuccess(@Nullable ViewHistoryModel historyModel) {
                historyLoaded = true;
                if (historyModel != null) {
                    final List<UserModel> userModelList = historyModel.getUserModelList();
                    if (userModelList != null) {
                        historyUsers.addAll(userModelList);
                        // A short page ends paging: a full 30 with a cursor keeps paging open,
                        // while 12 users set the end flag even if a cursor came back.
                        if (userModelList.size() < 30) {
                            historyEnd = true;
                        }
                    } else {
                        historyEnd = true;
                    }

                    // An empty or null cursor also ends paging, so either a short page or a
                    // missing cursor stops further requests.
                    historyCursor = historyModel.getCursor();
                    if (TextUtils.isEmpty(historyCursor)) {
                        historyEnd = true;
                    }
                } else {
                    historyCursor = "";
                    historyEnd = true;
                }

                if (isHistoryViewActive()) {
                    historyView.showHistory(historyUsers);
                }

                refreshTabState();
                historyLoading = false;
            }

            @Override
            public void onFailure(ResponseError error) {
                // A failure ends this list's paging until the next refresh, but still counts as
                // loaded, so refreshTabState can go on with the other two lists.
                historyLoading = false;
                historyEnd = true;
                historyCursor = "";
                historyLoaded = true;
                if (isHistoryViewActive()) {
                    historyView.showLoading();
                }

                refreshTabState();
            }
        });
    }

    /**
     * Loads one page of up to 30 followees for userId, with the same paging and end rules as the
     * history loader above.
     */
    @Override
    public void followUser(final String userId, final boolean refresh) {
        if (refresh) {
            followeesLoaded = false;
            followeesLoading = false;
            followeesEnd = false;
            followeesCursor = "";
            followeeUsers.clear();
        }

        if (followeesLoading || followeesEnd) {
            return;
        }
        if (apiClient == null) {
            return;
        }

        followeesLoading = true;
        apiClient.getFollowingListByUserId(userId, followeesCursor, 30, new ResponseCallback<Followees>() {
            @Override
            public void onSuccess(@Nullable Followees followees) {
                followeesLoaded = true;
                if (followees != null) {
                    final List<UserModel> userModelList = followees.getUserModelList();
                    if (userModelList != null) {
                        followeeUsers.addAll(userModelList);
                        if (userModelList.size() < 30) {
                            followeesEnd = true;
                        }
                    } else {
                        followeesEnd = true;
                    }

                    followeesCursor = followees.getCursor();
                    if (TextUtils.isEmpty(followeesCursor)) {
                        followeesEnd = true;
                    }
                } else {
                    followeesCursor = "";
                    followeesEnd = true;
                }

                // On an empty list the page gets onEmpty followed by onDataLoaded with the empty
                // list.
                if (followeeUsers.isEmpty() && isAllViewActive()) {
                    allView.onEmpty();
                }

                if (isAllViewActive()) {
                    allView.onDataLoaded(followeeUsers);
                }

                // setLoadingMore is passed true only when at least one followee has been gathered
                // over all pages so far.
                final boolean hasItems = followeeUsers != null && !followeeUsers.isEmpty();
                view.setLoadingMore(hasItems);
                refreshTabState();
                followeesLoading = false;
            }

            @Override
            public void onFailure(ResponseError error) {
                followeesLoaded = true;
                followeesLoading = false;
                followeesEnd = true;
                followeesCursor = "";

                if (isAllViewActive()) {
                    allView.onLoading();
                }

                refreshTabState();
            }
        });
    }

    /**
     * Sets the live-notification flag on the matching followee in place, then tells the followee
     * page which index changed; null input or an unknown id is ignored.
     */
    @Override
    public void onUserStatusChanged(UserStatusChange statusChange) {
        if (statusChange == null || statusChange.getUserId() == null) {
            return;
        }

        final UserModel user = findUser(statusChange.getUserId(), followeeUsers);
        if (user == null) {
            return;
        }

        user.setIsLiveNotificationEnabled(statusChange.getNotif());
        if (isAllViewActive()) {
            allView.onItemChanged(followeeUsers.indexOf(user));
        }
    }

    /**
     * Loads one page of up to 30 feed streams; on refresh it first resets paging and, if the main
     * view is active, calls setTabState(true, false) at once.
     */
    @Override
    public void loadFeed(boolean refresh) {
        if (refresh) {
            streamLoaded = false;
            streamLoading = false;
            suggestionLoading = false;
            streamEnd = false;
            streamCursor = "";
            streams.clear();
            if (isViewActive()) {
                view.setTabState(true, false);
            }
        }

        // While a suggestion request runs, feed paging pauses; the suggestion callback then ends
        // the feed either way.
        if (streamLoading || streamEnd || suggestionLoading) {
            return;
        }
        if (apiClient == null) {
            return;
        }

        streamLoading = true;
        apiClient.getFeedLive(30, streamCursor, new ResponseCallback<FeedLiveModel>() {
            @Override
            public void onSuccess(@Nullable FeedLiveModel streamModels) {
                streamLoaded = true;
                if (streamModels != null) {
                    final List<LiveModel> liveModels = streamModels.getStreams();
                    if (liveModels != null) {
                        streams.addAll(liveModels);
                        if (liveModels.size() < 30) {
                            streamEnd = true;
                        }
                    } else {
                        streamEnd = true;
                    }

                    streamCursor = streamModels.getCursor();
                    // With the cursor exhausted, the end flag is left false only when streams
                    // exist and ML recommendation is on, because loadSuggestion takes over and
                    // sets it when done.
                    if (TextUtils.isEmpty(streamCursor)) {
                        if (!ArrayUtils.isCollectionEmpty(streams) && isMlRecommendationEnabled()) {
                            loadSuggestion();
                        } else {
                            streamEnd = true;
                        }
                    }
                } else {
                    streamEnd = true;
                    streamCursor = "";
                }

                // No streams sends setRefreshing(false); with streams, setRefreshing(true) is sent
                // only when both the streaming view and the main view are active.
                if (streams.isEmpty()) {
                    if (isViewActive()) {
                        view.setRefreshing(false);
                    }
                } else if (isStreamingViewActive() && isViewActive()) {
                    view.setRefreshing(true);
                }

                if (isStreamingViewActive()) {
                    streamingView.showStreams(streams);
                }
                refreshTabState();
                streamLoading = false;
            }

            // A failure ends the feed until refresh, marks it loaded, and calls
            // setRefreshing(true) with the streaming view's loading state.
            @Override
            public void onFailure(ResponseError error) {
                streamLoading = false;
                streamEnd = true;
                streamCursor = "";
                streamLoaded = true;

                if (isViewActive()) {
                    view.setRefreshing(true);
                    if (isStreamingViewActive()) {
                        streamingView.showLoading();
                    }
                }

                refreshTabState();
            }
        });
    }

    /**
     * Replays streams already loaded so that a view attached after the answer still shows them.
     */
    @Override
    public void attachStreamingView(FollowingHotContract.FollowingHotStreamingView streamingView) {
        this.streamingView = streamingView;
        if (streamLoaded && isStreamingViewActive()) {
            streamingView.showStreams(streams);
        }
    }

    /**
     * Replays loaded history the same way for a late-attached history view.
     */
    @Override
    public void attachHistoryView(FollowingHotContract.FollowingHistoryView historyView) {
        this.historyView = historyView;
        if (historyLoaded && isHistoryViewActive()) {
            historyView.showHistory(historyUsers);
        }
    }

    /**
     * Requests up to 20 items of the "Suggestion" section; suggestionLoading stops a second
     * request from starting.
     */
    private void loadSuggestion() {
        if (suggestionLoading) {
            return;
        }
        if (apiClient == null) {
            return;
        }

        suggestionLoading = true;
        apiClient.getSectionsByIDDefault("Suggestion", "", 20, null, new ResponseCallback<SectionIDModel>() {
            @Override
            public void onSuccess(@Nullable SectionIDModel response) {
                // A null response or fewer than 5 grids adds nothing: 4 grids are dropped, while 5
                // become one LiveModel that carries a section instead of a stream.
                if (response != null && ArrayUtils.collectionSize(response.getGrids()) >= 5) {
                    final SectionModel sectionModel = new SectionModel();
                    sectionModel.setGrids(response.getGrids());
                    sectionModel.setId("Suggestion");
                    sectionModel.setOptionMore(true);
                    sectionModel.setStyle(SectionModel.SectionType.DEFAULT_SUGGESTION_LABEL);
                    sectionModel.setDefaultTitle(2131891787);
                    sectionModel.setIsDefaultTitle(true);

                    final LiveModel liveModel = new LiveModel();
                    liveModel.setSectionModel(sectionModel);
                    streams.add(liveModel);
                    if (isStreamingViewActive()) {
                        streamingView.showStreams(streams);
                    }
                }
                // Success or failure both end the feed, so at most one suggestion item is appended
                // per refresh; refreshTabState is not called from here.
                streamEnd = true;
                suggestionLoading = false;
            }

            @Override
            public void onFailure(ResponseError error) {
                streamEnd = true;
                suggestionLoading = false;
            }
        });
    }

    /**
     * Returns a matching user or null; isSameUser calls equals on targetUserId, which
     * onUserStatusChanged has already checked for null, and a user whose id is null simply does
     * not match.
     */
    @Nullable
    private UserModel findUser(final String targetUserId, final List<UserModel> models) {
        return models.stream().filter(user -> isSameUser(targetUserId, user)).findAny().orElse(null);
    }

    private boolean isAllViewActive() {
        return allView != null && allView.isActive();
    }

    private boolean isViewHistoryEnabled() {
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.VIEW_HISTORY);
    }

    private boolean isHistoryViewActive() {
        return historyView != null && historyView.isActive();
    }

    private boolean isStreamingViewActive() {
        return streamingView != null && streamingView.isActive();
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    private boolean isMlRecommendationEnabled() {
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ML_RECOMMENDATION);
    }

    private static boolean isSameUser(final String targetUserId, final UserModel userModel) {
        return targetUserId.equals(userModel.getUserID());
    }

    // Runs once followees, streams and history have all finished loading.
    private void refreshTabState() {
        // The main view must also be active; if it is inactive when the last list finishes,
        // nothing happens until a later callback calls this again.
        if (followeesLoaded && historyLoaded && streamLoaded && isViewActive()) {
            view.setTabState(false, !streams.isEmpty());
            // viewhistory case
            if (!isViewHistoryEnabled()) {
                // There is no return after this switch, so the branches below can switch the type
                // again.
                view.switchType(FollowingHotContract.FollowingType.HISTORY);
            }

            // No streams: no followees and no history logs RECOMMEND; history only switches to
            // FOLLOWALL; followees only switches to HISTORY; both log SUBRECOMMEND.
            if (streams.isEmpty()) {
                // With ML recommendation on, the empty feed just hides loading, since a suggestion
                // may fill it; otherwise the empty state is shown.
                if (isStreamingViewActive()) {
                    if (isMlRecommendationEnabled()) {
                        streamingView.hideLoading();
                    } else {
                        streamingView.showEmpty();
                    }
                }

                if (followeeUsers.isEmpty()) {
                    if (historyUsers.isEmpty()) {
                        if (isStreamingViewActive()) {
                            if (isMlRecommendationEnabled()) {
                                streamingView.hideLoading();
                            } else {
                                streamingView.showEmpty();
                            }
                        }
                        view.logEvent(FollowingHotContract.FollowingHotLogEvent.RECOMMEND);
                    } else {
                        view.switchType(FollowingHotContract.FollowingType.FOLLOWALL);
                    }
                } else {
                    if (historyUsers.isEmpty()) {
                        view.switchType(FollowingHotContract.FollowingType.HISTORY);
                    } else {
                        view.logEvent(FollowingHotContract.FollowingHotLogEvent.SUBRECOMMEND);
                    }
                }
            } else {
                // With streams present, an empty history still switches to HISTORY before
                // HASSTREAMINGDATA is logged.
                if (historyUsers.isEmpty()) {
                    view.switchType(FollowingHotContract.FollowingType.HISTORY);
                }
                view.logEvent(FollowingHotContract.FollowingHotLogEvent.HASSTREAMINGDATA);
            }
        }
    }
}
