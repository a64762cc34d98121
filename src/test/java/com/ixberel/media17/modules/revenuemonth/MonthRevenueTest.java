package com.ixberel.media17.modules.revenuemonth;

import static com.ixberel.media17.host.OperatorCalls.post;
import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel;
import com.ixberel.media17.modules.revenuemonth.viewmodel.RevenueMonthViewModel;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 70 (streamer revenue): the monthly revenue page's view model (RevenueMonthViewModel, as
 * RevenueMonthActivityV2 loads it for the signed-in streamer) puts first the points received this
 * month: two gifts from a fan, 150 points.
 */
@RunWith(StartApp.Host.class)
public class MonthRevenueTest {

    @Test
    public void pointsReceivedThisMonthComeFirst() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String gift = "star" + UUID.randomUUID().toString().substring(0, 6);
        post("admin/gifts", "{\"giftID\":\"" + gift + "\",\"name\":\"Star\",\"point\":75}");
        TestAccounts.Account fan = TestAccounts.signUp();
        post("admin/points", "{\"userID\":\"" + fan.userID + "\",\"point\":200}");
        TestAccounts.Account me = TestAccounts.signIn();
        String live = JsonParser.parseString(postAs(token(me), "api/v1/lives", "{}")).getAsJsonObject()
                .get("liveStreamID").getAsString();
        String fanToken = token(fan);
        postAs(fanToken, "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + gift + "\"}");
        postAs(fanToken, "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + gift + "\"}");

        RevenueMonthViewModel model = new RevenueMonthViewModel();
        model.loadByUser(me.userID);
        waitFor(() -> model.getItems().getValue() != null && !model.getItems().getValue().isEmpty(), "the revenue page");
        assertEquals(new RevenueMonthUiModel.BBCoinSummary("150"), model.getItems().getValue().get(0));
    }
}
