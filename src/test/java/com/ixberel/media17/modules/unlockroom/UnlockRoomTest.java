package com.ixberel.media17.modules.unlockroom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 34 (JOBS-MAP §2 C.34), paid rooms: a locked room opened from HOME asks to be unlocked; with too few points
 * nothing is paid and the room stays locked; with enough, the unlock button pays the price in points (they move to
 * the streamer) and the lock goes.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class UnlockRoomTest {

    private TestAccounts.Account streamer;
    private TestAccounts.Account viewer;

    @Before
    public void lockedRoom() {
        StartApp.online(RuntimeEnvironment.getApplication());
        streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        JsonObject price = new JsonObject();
        price.addProperty("price", 50);
        TestRooms.call("POST", "admin/lives/" + live + "/premium", null, price);
        viewer = TestAccounts.signIn();
    }

    @Test
    public void tooFewPointsAreRefusedThenUnlockingPaysThePrice() {
        TestRooms.grantPoints(viewer, 10);
        View unlock = unlockButton();

        unlock.performClick();
        long answered = System.currentTimeMillis() + 2000;
        TestAccounts.waitFor(() -> System.currentTimeMillis() > answered, "the refusal");
        assertEquals(10, TestRooms.points(viewer));
        assertEquals(0, TestRooms.points(streamer));
        assertEquals(true, unlock.isShown());

        TestRooms.grantPoints(viewer, 70);
        unlock.performClick();
        TestAccounts.waitFor(() -> TestRooms.points(viewer) == 30, "the price paid");
        assertEquals(50, TestRooms.points(streamer));
        TestAccounts.waitFor(() -> !unlock.isAttachedToWindow(), "the lock gone");
    }

    private static View unlockButton() {
        Activity room = TestRooms.openFromHome().get();
        View[] button = new View[1];
        TestAccounts.waitFor(() -> (button[0] = room.findViewById(R.id.overlay_fourth)) != null && button[0].isShown(),
                "the unlock button");
        return button[0];
    }
}
