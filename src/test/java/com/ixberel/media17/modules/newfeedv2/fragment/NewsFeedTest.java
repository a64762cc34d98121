package com.ixberel.media17.modules.newfeedv2.viewmodel;

import static org.junit.Assert.assertEquals;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.newfeedv2.model.Feed;
import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 20 (JOBS-MAP §2): news feed - a post published with the app's ApiManager.publishPost shows in the
 * NEWS tab (FeedFragment's FeedViewModel, from the app's Koin graph) of a follower, and a post of a user
 * not followed does not.
 */
@RunWith(StartApp.Host.class)
public class NewsFeedTest {

    private static void publish(String caption) {
        Boolean[] done = new Boolean[1];
        ApiManager.publishPost(RuntimeEnvironment.getApplication(), Setting.getUserSetting().getUserId(), caption, "", "",
                "photo.jpg", "", "image", (success, message) -> done[0] = success);
        TestAccounts.waitFor(() -> done[0] != null, "the post to be published");
        assertEquals(Boolean.TRUE, done[0]);
    }

    @Test
    public void followersSeeAPostInTheirFeed() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account author = TestAccounts.signIn();
        publish("sunset at the pier");
        TestAccounts.signIn();
        publish("not followed");
        TestAccounts.signIn();
        BackendCalls.call("POST", "api/v1/follow/users/" + author.userID, "{}", BackendCalls.token());

        List<List<Feed>> shown = new ArrayList<>();
        FeedViewModel viewModel = KoinJavaComponent.get(FeedViewModel.class);
        viewModel.getFeedList().observeForever(shown::add);
        TestAccounts.waitFor(() -> !shown.isEmpty(), "the feed");

        List<Feed> feed = shown.get(shown.size() - 1);
        assertEquals(1, feed.size());
        assertEquals("sunset at the pier", feed.get(0).getPost().getCaption());
        assertEquals(author.userID, feed.get(0).getPost().getUserInfo().getUserID());
    }
}
