package com.ixberel.media17.modules.live.component.leaderboard;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/** Job 31 (JOBS-MAP §2): fan rankings - the room's LiveLeaderBoardViewModel shows the points the streamer received. */
@RunWith(StartApp.Host.class)
public class RoomRankTest {

    @After
    public void stopApp() {
        GlobalContext.INSTANCE.stopKoin(); // a process has one Application; the next test starts another
    }

    @Test
    public void roomRankShowsTheStreamersReceivedGifts() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        TestAccounts.Account fan = TestAccounts.signUp();
        TestRooms.grantPoints(fan, 50);
        JsonObject gift = new JsonObject();
        gift.addProperty("giftID", TestRooms.newGift(25));
        for (int i = 0; i < 2; i++) {
            TestRooms.call("POST", "api/v1/lives/" + live + "/gift", TestRooms.token(fan), gift);
        }
        TestAccounts.signIn();

        LiveLeaderBoardViewModel rank = KoinJavaComponent.get(LiveLeaderBoardViewModel.class);
        rank.fetchLeaderBoard(streamer.userID);

        TestAccounts.waitFor(() -> rank.getReceiveScore().getValue() != null, "the room's rank");
        LeaderBoardReceiveScore score = rank.getReceiveScore().getValue();
        assertEquals(streamer.userID, score.getUserID());
        assertEquals(50L, score.getScore());
    }
}
