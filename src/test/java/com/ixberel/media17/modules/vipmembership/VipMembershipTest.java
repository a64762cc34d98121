/*
 * Checks that a user's VIP level follows the gift points they sent this month. The test sets two
 * levels on the backend, creates a priced gift and a streamer's live stream, then signs in the
 * viewer and reads the view model that the Koin graph provides. Before any gift the user must read
 * as no VIP; after the gift and a resync, as level 1 with progress toward level 2.
 */
package com.ixberel.media17.modules.vipmembership;

import static com.ixberel.media17.host.OperatorCalls.post;
import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonParser;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.modules.vipmembership.model.VipRenewalInfo;
import com.ixberel.media17.modules.vipmembership.viewmodel.VipMembershipViewModel;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 66 (VIP membership): the VIP view model (from the app's Koin graph, as VipMembershipInfoDialog
 * gets it) shows a user who sent no gifts this month as no VIP; after gifts worth 120 points, with
 * levels at 100 and 500 points, as level 1 with 5% of the way to level 2, and announces the level-up.
 */
@RunWith(StartApp.Host.class)
public class VipMembershipTest {

    @Test
    public void levelFollowsPointsSentThisMonth() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        post("admin/vipLevels", "{\"levels\":[{\"level\":1,\"name\":\"Silver\",\"threshold\":100},"
                + "{\"level\":2,\"name\":\"Gold\",\"threshold\":500}]}");
        // A random six-character suffix gives each run its own gift ID.
        String gift = "vip" + UUID.randomUUID().toString().substring(0, 6);
        post("admin/gifts", "{\"giftID\":\"" + gift + "\",\"name\":\"Crown\",\"point\":120}");
        TestAccounts.Account streamer = TestAccounts.signUp();
        String live = JsonParser.parseString(postAs(token(streamer), "api/v1/lives", "{}"))
                .getAsJsonObject().get("liveStreamID").getAsString();
        TestAccounts.Account me = TestAccounts.signIn();

        VipMembershipViewModel model = KoinJavaComponent.get(VipMembershipViewModel.class);
        // isVip stays null until the first load answers, so the assertions wait for it.
        waitFor(() -> model.isVip().getValue() != null, "the VIP info");
        assertFalse(model.isVip().getValue());
        assertEquals(0, model.getRenewalInfo().getValue().getProgress());

        // The 200 granted points are enough to pay for the 120-point gift.
        post("admin/points", "{\"userID\":\"" + me.userID + "\",\"point\":200}");
        postAs(token(me), "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + gift + "\"}");
        // Resyncs so the model reads the totals after the gift, then waits until isVip turns true.
        model.syncVipMembershipInfo();
        waitFor(() -> model.isVip().getValue(), "the VIP info");
        assertEquals(1, model.getCurrentInfo().getValue().getSecond().getCurrentLevel().getLevel());
        assertEquals(me.openID, model.getCurrentInfo().getValue().getFirst());
        VipRenewalInfo renewal = model.getRenewalInfo().getValue();
        assertEquals(120, renewal.getCurrentPoint());
        // Progress is measured between the two thresholds: (120 - 100) / (500 - 100) = 20 / 400 =
        // 5 percent.
        assertEquals(5, renewal.getProgress());
        assertEquals(2, renewal.getNextLevel().getLevel());
        assertEquals(1, (int) model.getLevelUp().getValue());
    }
}
