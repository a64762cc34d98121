package com.ixberel.media17.modules.followcore;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.followcore.enums.FollowStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/** Job 26 (JOBS-MAP §2): follow - a follow button's FollowManager.sendFollowUser follows the streamer at the backend. */
@RunWith(StartApp.Host.class)
public class FollowTest {

    @Test
    public void followingAStreamerCountsAtTheBackendAndTheButtonShowsIt() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.Account streamer = TestAccounts.signUp();
        FollowStatus[] shown = new FollowStatus[1];

        FollowManager follows = KoinJavaComponent.get(FollowManager.class);
        follows.sendFollowUser(streamer.userID, (userId, status) -> shown[0] = status);

        TestAccounts.waitFor(() -> shown[0] != null, "the follow button's new state");
        assertEquals(FollowStatus.FOLLOWING, shown[0]);
        assertEquals(1, profile(streamer).get("followerCount").getAsInt());
        assertEquals(1, profile(me).get("followingCount").getAsInt());
    }

    private static JsonObject profile(TestAccounts.Account user) {
        return TestRooms.call("GET", "api/v1/users/" + user.userID, null, null).getAsJsonObject();
    }
}
