package com.ixberel.media17.modules.followinghot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.followinghot.interfaces.FollowingHotContract;
import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 12 (JOBS-MAP §2): following feed - the followed streamers live now and the streamers watched,
 * loaded by FollowingHotPresenterImpl as FollowingHotActivity_V2 and its tab fragments use it.
 */
@RunWith(StartApp.Host.class)
public class FollowingFeedTest {

    @Test
    public void followedStreamersLiveNowAreListedAndWatchedOnesInTheHistory() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn();
        String followedToken = BackendCalls.token();
        String followedId = Setting.getUserSetting().getUserId();
        String caption = "feed " + UUID.randomUUID();
        String followedLive = BackendCalls.goLive(followedToken, caption);
        TestAccounts.signIn();
        String otherToken = BackendCalls.token();
        BackendCalls.goLive(otherToken, "not followed");

        TestAccounts.signIn();
        String me = Setting.getUserSetting().getUserId();
        String myToken = BackendCalls.token();
        BackendCalls.call("POST", "api/v1/follow/users/" + followedId, "{}", myToken);
        BackendCalls.call("POST", "api/v1/lives/" + followedLive + "/enter", "{}", myToken);

        List<List<LiveModel>> shown = new ArrayList<>();
        List<List<UserModel>> history = new ArrayList<>();
        FollowingHotPresenterImpl presenter = new FollowingHotPresenterImpl(ApiClient.getInstance(), new QuietView());
        presenter.attachStreamingView(new FollowingHotContract.FollowingHotStreamingView() {
            public boolean isActive() { return true; }
            public void showLoading() { }
            public void hideLoading() { }
            public void showStreams(List<LiveModel> list) { shown.add(new ArrayList<>(list)); }
            public void showEmpty() { }
        });
        presenter.attachHistoryView(new FollowingHotContract.FollowingHistoryView() {
            public boolean isActive() { return true; }
            public void showHistory(List<UserModel> users) { history.add(new ArrayList<>(users)); }
            public void showLoading() { }
        });
        // what FollowingHotActivity_V2.initPresenter runs: streams, followees, watched history
        presenter.loadFeed(true);
        presenter.followUser(me, true);
        presenter.unfollowUser(me, true);
        TestAccounts.waitFor(() -> !shown.isEmpty() && !history.isEmpty(), "the following feed");

        List<LiveModel> streams = shown.get(shown.size() - 1);
        assertEquals(1, streams.size());
        assertEquals(caption, streams.get(0).getCaption());
        assertEquals(followedId, streams.get(0).getUserID());
        List<UserModel> watched = history.get(history.size() - 1);
        assertEquals(1, watched.size());
        assertTrue(followedId.equals(watched.get(0).getUserID()));

        // the streamer ends; pulling to refresh empties the list
        BackendCalls.call("DELETE", "api/v1/lives/" + followedLive, null, followedToken);
        int before = shown.size();
        presenter.loadFeed(true);
        TestAccounts.waitFor(() -> shown.size() > before, "the refreshed feed");
        assertTrue(shown.get(shown.size() - 1).isEmpty());
    }

    /** The activity's part of the screen, which this test does not look at. */
    private static final class QuietView implements FollowingHotContract.FollowingHotView {
        public boolean isActive() { return true; }
        public void setRefreshing(boolean refreshing) { }
        public void setLoadingMore(boolean loadingMore) { }
        public void switchType(FollowingHotContract.FollowingType type) { }
        public void logEvent(FollowingHotContract.FollowingHotLogEvent event) { }
        public void setTabState(boolean loading, boolean streaming) { }
    }
}
