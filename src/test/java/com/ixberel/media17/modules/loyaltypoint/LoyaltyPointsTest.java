package com.ixberel.media17.modules.loyaltypoint;

import static com.ixberel.media17.host.OperatorCalls.post;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointLog;
import com.ixberel.media17.modules.loyaltypoint.viewmodel.LoyaltyPointViewModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 67 (loyalty points): the loyalty points view model (from the app's Koin graph, as
 * LoyaltyPointFragment gets it) shows a new user 0 points and the empty history; after points are
 * granted in two regions, their sum and both records, newest first.
 */
@RunWith(StartApp.Host.class)
public class LoyaltyPointsTest {

    @Test
    public void balanceAndHistoryFollowGrants() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        String me = TestAccounts.signIn().userID;

        LoyaltyPointViewModel empty = KoinJavaComponent.get(LoyaltyPointViewModel.class);
        empty.fetchCurrentPoint();
        empty.fetchPointRecordList();
        waitFor(() -> empty.getPoints().getValue() != null && empty.getEmpty().getValue() != null, "the loyalty points");
        assertEquals(0L, (long) empty.getPoints().getValue());
        assertTrue(empty.getEmpty().getValue());

        post("admin/loyaltyPoints", "{\"userID\":\"" + me + "\",\"region\":\"TW\",\"point\":300}");
        post("admin/loyaltyPoints", "{\"userID\":\"" + me + "\",\"region\":\"JP\",\"point\":50}");
        LoyaltyPointViewModel model = KoinJavaComponent.get(LoyaltyPointViewModel.class);
        model.fetchCurrentPoint();
        model.fetchPointRecordList();
        waitFor(() -> model.getPoints().getValue() != null && model.getRecords().getValue() != null, "the loyalty points");
        assertEquals(350L, (long) model.getPoints().getValue());
        List<LoyaltyPointLog> records = model.getRecords().getValue();
        assertEquals(2, records.size());
        assertEquals(50L, records.get(0).getGain());
        assertEquals("JP", records.get(0).getOperationRegion());
        assertEquals(300L, records.get(1).getGain());
    }
}
