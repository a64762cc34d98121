package com.ixberel.media17.modules.unlockroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.army.ViewerArmyOverview;
import com.ixberel.media17.modules.unlockroom.viewmodel.UnLockRoomViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;

/** Job 34 (JOBS-MAP §2): locked rooms - UnLockRoomFragment's presenter pays a premium stream's price and the room opens. */
@RunWith(StartApp.Host.class)
public class UnlockRoomTest {

    private TestAccounts.Account streamer;
    private TestAccounts.Account viewer;
    private int live;
    private UnLockRoomPresenterImpl presenter;

    @Before
    public void lockedRoom() {
        StartApp.online(RuntimeEnvironment.getApplication());
        streamer = TestAccounts.signUp();
        live = TestRooms.newLive(streamer);
        JsonObject premium = new JsonObject(); // the operator locks the stream (a paid concert)
        premium.addProperty("price", 300);
        TestRooms.call("POST", "admin/lives/" + live + "/premium", null, premium);
        viewer = TestAccounts.signIn();
        // as UnLockRoomFragment makes it
        presenter = new UnLockRoomPresenterImpl(new UnLockRoomViewModel(), RuntimeEnvironment.getApplication(),
                new ViewerArmyOverview(), ApiClient.getInstance());
    }

    @After
    public void stopApp() {
        GlobalContext.INSTANCE.stopKoin(); // a process has one Application; the next test starts another
    }

    @Test
    public void payingThePriceOpensTheRoom() {
        TestRooms.grantPoints(viewer, 500);
        LiveModel card = room();
        assertFalse(card.isRoomUnlocked());
        presenter.bindLiveModel(card);

        presenter.unlockRoom();

        TestAccounts.waitFor(() -> Boolean.TRUE.equals(presenter.getUnlocked().getValue()), "the room unlocked");
        assertTrue(room().isRoomUnlocked());
        assertEquals(200, TestRooms.points(viewer));
        assertEquals(300, TestRooms.points(streamer));
    }

    @Test
    public void withTooFewPointsTheRoomStaysLocked() {
        TestRooms.grantPoints(viewer, 100);
        presenter.bindLiveModel(room());

        presenter.unlockRoom();

        TestAccounts.waitFor(() -> Boolean.TRUE.equals(presenter.getUnLockFailed().getValue()), "the unlock refused");
        assertFalse(room().isRoomUnlocked());
        assertEquals(100, TestRooms.points(viewer));
    }

    /** The stream as the viewer's room reads it (LiveModel from the backend's answer). */
    private LiveModel room() {
        return new Gson().fromJson(TestRooms.call("GET", "api/v1/lives/" + live + "/info", TestRooms.token(viewer), null),
                LiveModel.class);
    }
}
