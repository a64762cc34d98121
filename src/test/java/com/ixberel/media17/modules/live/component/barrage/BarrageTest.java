package com.ixberel.media17.modules.live.component.barrage;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.comment.model.CommentLiveMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;

/** Job 24 (JOBS-MAP §2): paid bullet comments - the room's LiveBarrageViewModel loads the barrage kinds and sends one. */
@RunWith(StartApp.Host.class)
public class BarrageTest {

    private TestAccounts.Account viewer;
    private int live;
    private LiveBarrageViewModel barrage;
    private final int kind = (int) (System.nanoTime() % 100_000) + 100;

    @Before
    public void room() {
        StartApp.online(RuntimeEnvironment.getApplication());
        live = TestRooms.newLive(TestAccounts.signUp());
        JsonObject offer = new JsonObject(); // the operator's barrage kind
        offer.addProperty("barrageID", "b" + kind);
        offer.addProperty("name", "shout");
        offer.addProperty("type", kind);
        offer.addProperty("point", 10);
        TestRooms.call("POST", "admin/barrages", null, offer);
        viewer = TestAccounts.signIn();
        barrage = KoinJavaComponent.get(LiveBarrageViewModel.class);
        LiveModel card = new LiveModel();
        card.setLiveStreamID(live);
        barrage.setLiveModel(card);
        barrage.start(); // the barrage kinds on offer
        TestAccounts.waitFor(() -> barrage.getBarrages().stream().anyMatch(b -> b.getType() == kind), "the barrage kinds");
    }

    @Test
    public void paidBarrageIsShownInTheRoomAndCharged() throws Exception {
        TestRooms.grantPoints(viewer, 25);
        String since = TestRooms.call("GET", "time/0", null, null).getAsJsonArray().get(0).getAsString();
        FutureTask<JsonArray> heard = new FutureTask<>(() -> TestRooms.call("GET",
                "v2/subscribe/k/media17." + live + "/0?tt=" + since, null, null).getAsJsonObject().getAsJsonArray("m"));
        new Thread(heard).start();

        boolean[] refreshed = new boolean[1]; // the barrage bar redraws (an event without a value)
        barrage.getBarrageRefreshEvent().observeForever(unit -> refreshed[0] = true);

        barrage.sendBarrage("wow", kind, CommentLiveMode.Normal);

        TestAccounts.waitFor(() -> refreshed[0], "the barrage's answer");
        TestAccounts.waitFor(heard::isDone, "the barrage on the room channel");
        JsonObject comment = heard.get().get(0).getAsJsonObject().getAsJsonObject("d").getAsJsonObject("commentMsg");
        assertEquals("wow", comment.get("content").getAsString());
        assertEquals(true, comment.get("barrageStyle").getAsBoolean());
        assertEquals(15, TestRooms.points(viewer));
    }
}
