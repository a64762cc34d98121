package com.ixberel.media17.fragment.notification;

import android.view.ViewGroup;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 59 (notifications inbox): HOME's bell opens the notifications screen; its personal tab shows the
 * "follow" notifications from two users who have just followed the signed-in user.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the menu and the inbox are laid out
public class SelfNotificationsTest {

    @Test
    public void newFollowerIsNotified() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account follower = TestAccounts.signUp(), another = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(follower, "POST", "api/v1/follow/users/" + me.userID, "{}");
        TestAccounts.as(another, "POST", "api/v1/follow/users/" + me.userID, "{}");

        LoadFragmentActivity inbox = ProfileMore.inbox();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) inbox.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick(); // the personal tab, after the messages
        TestAccounts.waitFor(() -> TestRooms.shows(inbox, follower.openID) && TestRooms.shows(inbox, another.openID),
                "the two follow notifications");
    }
}
