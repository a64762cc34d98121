package com.ixberel.media17;

import static org.junit.Assert.assertEquals;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.api.ErrorResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 25 (JOBS-MAP §2): send a gift - the room's ApiManager.sendGift moves the gift's points to the streamer. */
@RunWith(StartApp.Host.class)
public class SendGiftTest {

    private TestAccounts.Account streamer;
    private TestAccounts.Account viewer;
    private int live;
    private String gift;

    @Before
    public void room() {
        StartApp.online(RuntimeEnvironment.getApplication());
        streamer = TestAccounts.signUp();
        live = TestRooms.newLive(streamer);
        viewer = TestAccounts.signIn();
        gift = TestRooms.newGift(30);
    }

    @After
    public void stopApp() {
        GlobalContext.INSTANCE.stopKoin(); // a process has one Application; the next test starts another
    }

    @Test
    public void giftMovesItsPointsToTheStreamer() {
        TestRooms.grantPoints(viewer, 100);
        Object[] sent = send();
        assertEquals(true, sent[0]);
        assertEquals(1, ((List<?>) sent[1]).size()); // the sent gift's id, for its animation
        assertEquals(70, TestRooms.points(viewer));
        assertEquals(30, TestRooms.points(streamer));
    }

    @Test
    public void giftBeyondTheBalanceIsRefused() {
        TestRooms.grantPoints(viewer, 10);
        Object[] sent = send();
        assertEquals(false, sent[0]);
        assertEquals(16, ((ErrorResponse) sent[2]).getErrorCode()); // not enough points
        assertEquals(10, TestRooms.points(viewer));
        assertEquals(0, TestRooms.points(streamer));
    }

    /** LiveInteractionFragment's send (no group call, no lucky draw, no hand-drawn sticker): success, ids, error. */
    private Object[] send() {
        Object[][] heard = new Object[1][];
        ApiManager.sendGift(live, "", streamer.userID, gift, false, null,
                (ok, ids, metas, notif, contentId, consumesAt, code, error) -> heard[0] = new Object[] {ok, ids, error});
        TestAccounts.waitFor(() -> heard[0] != null, "the gift's answer");
        return heard[0];
    }
}
