package com.ixberel.media17.modules.live.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.live.model.EnterLiveAPIResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/** Job 22 (JOBS-MAP §2): watch a live stream - the viewer page's LiveInteractionModuleViewModel enters the room. */
@RunWith(StartApp.Host.class)
public class WatchLiveTest {

    private TestAccounts.Account streamer;
    private LiveInteractionModuleViewModel room;

    @Before
    public void signIn() {
        StartApp.online(RuntimeEnvironment.getApplication());
        streamer = TestAccounts.signUp();
        TestAccounts.signIn();
        room = KoinJavaComponent.get(LiveInteractionModuleViewModel.class);
    }

    @Test
    public void viewerEntersTheStreamAndIsCounted() {
        int live = TestRooms.newLive(streamer);
        room.setLiveModel(card(live));
        room.syncEnterLiveStream();

        TestAccounts.waitFor(() -> room.getEnterLiveResult().getValue() != null, "entering the room");
        EnterLiveAPIResult entered = room.getEnterLiveResult().getValue();
        assertEquals(live, entered.getLiveStreamId());
        assertEquals(streamer.userID, entered.getEnterLiveModel().getStreamerID());
        assertEquals(1, TestRooms.call("GET", "api/v1/lives/" + live + "/info", null, null)
                .getAsJsonObject().get("liveViewerCount").getAsInt());
    }

    @Test
    public void anEndedStreamIsNotEntered() {
        int live = TestRooms.newLive(streamer);
        TestRooms.endLive(streamer, live);
        room.setLiveModel(card(live));
        room.syncEnterLiveStream();

        TestAccounts.waitFor(() -> room.getEnterLiveErrorEvent().getValue() != null, "the enter error");
        assertNull(room.getEnterLiveResult().getValue());
    }

    /** The live card the viewer page is opened with. */
    private static LiveModel card(int live) {
        LiveModel model = new LiveModel();
        model.setLiveStreamID(live);
        return model;
    }
}
