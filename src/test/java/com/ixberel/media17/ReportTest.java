package com.ixberel.media17;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;

/** Job 35 (JOBS-MAP §2): report - a user card's and a live card's report reach the backend's review queue. */
@RunWith(StartApp.Host.class)
public class ReportTest {

    @After
    public void stopApp() {
        GlobalContext.INSTANCE.stopKoin(); // a process has one Application; the next test starts another
    }

    @Test
    public void reportsOfAUserAndOfAStreamAreQueuedForReview() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        TestAccounts.Account me = TestAccounts.signIn();

        // the chat room's user card (ReportUserClickListener): "Livestream User Report", no message
        Boolean[] userReported = new Boolean[1];
        ApiManager.reportUserAction(RuntimeEnvironment.getApplication(), streamer.userID, "Livestream User Report", "",
                (success, message) -> userReported[0] = success);
        TestAccounts.waitFor(() -> userReported[0] != null, "the user report's answer");
        // a live card's options (reportLiveAction with the reason picked)
        Boolean[] liveReported = new Boolean[1];
        ApiManager.reportLiveAction(streamer.userID, live, "spam", success -> liveReported[0] = success);
        TestAccounts.waitFor(() -> liveReported[0] != null, "the stream report's answer");

        assertEquals(true, userReported[0]);
        assertEquals(true, liveReported[0]);
        JsonArray queue = TestRooms.call("GET", "admin/reports?reportedUserID=" + streamer.userID, null, null).getAsJsonArray();
        assertEquals(2, queue.size());
        JsonObject first = queue.get(0).getAsJsonObject();
        assertEquals(me.userID, first.get("reporterUserID").getAsString());
        assertEquals("Livestream User Report", first.get("reason").getAsString());
        assertEquals(live, queue.get(1).getAsJsonObject().get("livestreamID").getAsInt());
    }
}
