package com.ixberel.media17.fragment.notification;

import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.model.GlobalRecommendationModel;
import com.ixberel.media17.model.NotifiModel;
import com.ixberel.media17.model.UserModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 59 (notifications inbox): the own-notifications presenter (SelfNotificationPresenter, as
 * NotificationFragment builds it) shows the empty state to a new user, and after another user follows
 * them, a "follow" notification from that user.
 */
@RunWith(StartApp.Host.class)
public class SelfNotificationsTest {

    /** The inbox as the presenter sees it. */
    static class Inbox implements NotificationContract.View {
        ArrayList<NotifiModel> shown;
        int empty;
        boolean error;

        public void showNotifications(ArrayList<NotifiModel> list) { shown = list; }
        public void appendNotifications(ArrayList<NotifiModel> list) { shown.addAll(list); }
        public void showEmptyState() { empty++; }
        public void hideEmptyState() {}
        public void showLoadError() { error = true; }
        public void showRefreshing() {}
        public void showFollowRequest(UserModel user) {}
        public void showLoading() {}
        public void hideLoading() {}
        public void showRecommendations(ArrayList<GlobalRecommendationModel.GlobalRecommendation> list) {}
        public void showEmpty() {}
    }

    @Test
    public void newFollowerIsNotified() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account follower = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        Inbox inbox = new Inbox();
        SelfNotificationPresenter presenter = new SelfNotificationPresenter(RuntimeEnvironment.getApplication(),
                ApiClient.getInstance(), inbox);

        presenter.loadNotifications(false, 0);
        waitFor(() -> inbox.empty == 1, "the notifications");
        assertNull(inbox.shown);

        postAs(token(follower), "api/v1/follow/users/" + me.userID, "{}");
        presenter.loadNotifications(false, 0);
        waitFor(() -> inbox.shown != null, "the notifications");
        assertEquals(1, inbox.shown.size());
        assertEquals("follow", inbox.shown.get(0).getType());
        assertEquals(follower.openID, inbox.shown.get(0).getUser().getOpenID());
        assertEquals(1, inbox.empty);
    }
}
