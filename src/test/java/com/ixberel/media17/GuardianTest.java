package com.ixberel.media17;

import static org.junit.Assert.assertEquals;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.GuardianModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;

/** Job 37 (JOBS-MAP §2): guardian - GuardianDialogFragment's bid makes the bidder the streamer's guardian; a bid not above it is refused. */
@RunWith(StartApp.Host.class)
public class GuardianTest {

    @After
    public void stopApp() {
        GlobalContext.INSTANCE.stopKoin(); // a process has one Application; the next test starts another
    }

    @Test
    public void highestBidderGuardsTheStreamer() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestAccounts.Account first = TestAccounts.signIn();
        TestRooms.grantPoints(first, 5000);

        Object[] bid = bid(streamer, 1000); // the dialog's lowest price
        assertEquals(true, bid[0]);
        GuardianModel[] shown = new GuardianModel[1]; // what the dialog shows after a bid (fetchGuardian)
        ApiManager.getInstance().getGuardian(streamer.userID, (ok, msg, model) -> shown[0] = model);
        TestAccounts.waitFor(() -> shown[0] != null, "the guardian");
        assertEquals(first.userID, shown[0].getOwner().getUserID());
        assertEquals(1000, shown[0].getBidPrice());
        assertEquals(4000, TestRooms.points(first));
        assertEquals(1000, TestRooms.points(streamer));

        TestAccounts.Account second = TestAccounts.signIn();
        TestRooms.grantPoints(second, 5000);
        Object[] low = bid(streamer, 1000); // not above the guardian's bid
        assertEquals(false, low[0]);
        assertEquals(15, low[1]);
        assertEquals(5000, TestRooms.points(second));
    }

    /** GuardianDialogFragment.sendBid's call: {success, errorCode}. */
    private static Object[] bid(TestAccounts.Account streamer, long price) {
        Object[][] heard = new Object[1][];
        ApiManager.GuardianBid(RuntimeEnvironment.getApplication(), streamer.userID, price,
                (success, message, code, traceId) -> heard[0] = new Object[] {success, code});
        TestAccounts.waitFor(() -> heard[0] != null, "the bid's answer");
        return heard[0];
    }
}
