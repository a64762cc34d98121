package com.ixberel.media17.modules.followcore;

import android.app.Activity;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.followcore.enums.FollowStatus;
import com.ixberel.media17.modules.followcore.ui.FollowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 26 (JOBS-MAP §2 E.26), follow and unfollow from the room: the room's follow button follows the streamer
 * (the stand-in counts the follower; a second tap while it loads changes nothing) and, tapped again, unfollows.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class FollowTest {

    @Test
    public void theRoomsFollowButtonFollowsAndUnfollowsTheStreamer() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestRooms.newLive(streamer);
        TestAccounts.signIn();
        Activity room = TestRooms.openFromHome().get();
        FollowView[] follow = new FollowView[1];
        TestAccounts.waitFor(() -> (follow[0] = TestRooms.find(room, FollowView.class)) != null
                && follow[0].isShown(), "the follow button");

        follow[0].performClick();
        follow[0].performClick(); // a second tap at once, while the button loads, is ignored (no unfollow)
        TestAccounts.waitFor(() -> followers(streamer) == 1, "the follower at the stand-in");
        // the button takes a tap again once it shows the follow (a tap while it loads is ignored)
        TestAccounts.waitFor(() -> follow[0].getFollowStatus() == FollowStatus.FOLLOWING, "the button following");
        follow[0].performClick();
        TestAccounts.waitFor(() -> followers(streamer) == 0, "the follower gone");
    }

    private static int followers(TestAccounts.Account user) {
        return TestRooms.call("GET", "api/v1/users/" + user.userID, null, null).getAsJsonObject()
                .get("followerCount").getAsInt();
    }
}
