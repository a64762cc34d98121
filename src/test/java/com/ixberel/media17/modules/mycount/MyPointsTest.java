package com.ixberel.media17.modules.mycount;

import static com.ixberel.media17.host.OperatorCalls.post;
import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.model.PointGainModel;
import com.ixberel.media17.model.PointUsageModel;
import com.ixberel.media17.modules.mycount.viewmodel.SettingsMyPointViewModel;

import java.util.List;
import java.util.UUID;

import kotlin.Triple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 65 (my points balance, usage and gain history, coupons): the My points view model (from the
 * app's Koin graph, as SettingsMyPointFragment gets it) applies a coupon code, then lists the points
 * gained (the operator's grant and the coupon, newest first, with their sum) and the points used (a
 * gift sent to a streamer); a code applied twice comes back as an error.
 */
@RunWith(StartApp.Host.class)
public class MyPointsTest {

    @Test
    public void gainsAndUsageAreListedAfterACoupon() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        String tag = UUID.randomUUID().toString().substring(0, 6);
        TestAccounts.Account streamer = TestAccounts.signUp();
        String live = JsonParser.parseString(postAs(token(streamer), "api/v1/lives",
                "{\"caption\":\"points\"}")).getAsJsonObject().get("liveStreamID").getAsString();
        post("admin/gifts", "{\"giftID\":\"rose" + tag + "\",\"name\":\"Rose\",\"point\":30}");
        post("admin/coupons", "{\"code\":\"PT" + tag + "\",\"campaignName\":\"Welcome\",\"point\":50}");
        TestAccounts.Account me = TestAccounts.signIn();
        post("admin/points", "{\"userID\":\"" + me.userID + "\",\"point\":200}");
        postAs(token(me), "api/v1/lives/" + live + "/gift", "{\"giftID\":\"rose" + tag + "\"}");

        SettingsMyPointViewModel model = KoinJavaComponent.get(SettingsMyPointViewModel.class);
        model.applyCouponCode("PT" + tag);
        waitFor(() -> model.getCouponResult().getValue() != null, "My points");
        assertEquals(50, model.getCouponResult().getValue().getPoint());

        model.loadPointGains(true, "en");
        waitFor(() -> model.getPointGainListLiveData().getValue() != null, "My points");
        List<PointGainModel> gains = model.getPointGainListLiveData().getValue().getThird();
        assertEquals(2, gains.size());
        assertEquals(50, gains.get(0).getPoint());
        assertEquals(200, gains.get(1).getPoint());
        assertEquals(250, model.getPointGainSummaryLiveData().getValue().getFree());

        model.loadPointUsages(true);
        waitFor(() -> model.getPointUsageListLiveData().getValue() != null, "My points");
        Triple<Boolean, Boolean, List<PointUsageModel>> usage = model.getPointUsageListLiveData().getValue();
        assertTrue(usage.getFirst());
        assertEquals(1, usage.getThird().size());
        assertEquals(30, usage.getThird().get(0).getPoint());
        assertEquals(streamer.userID, usage.getThird().get(0).getUserInfo().getUserID());

        model.applyCouponCode("PT" + tag); // the same code again
        waitFor(() -> model.getCouponErrorData().getValue() != null, "My points");
        assertEquals(2002, (int) model.getCouponErrorData().getValue().getFirst()); // USED, as showCouponResult reads it
    }
}
