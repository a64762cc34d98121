package com.ixberel.media17.modules.revenuemonth;

import static com.ixberel.media17.host.OperatorCalls.post;
import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static com.ixberel.media17.host.TestAccounts.waitFor;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.RevenueActivity;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 70 (streamer revenue): a streamer whose profile shows the revenue entries opens the own profile's royalty row,
 * then "all revenue", then the month's revenue, which puts first the points received this month: two gifts from a
 * fan, 150 points.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class MonthRevenueTest {

    @Test
    public void pointsReceivedThisMonthShowOnTheMonthPage() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String gift = "star" + UUID.randomUUID().toString().substring(0, 6);
        post("admin/gifts", "{\"giftID\":\"" + gift + "\",\"name\":\"Star\",\"point\":75}");
        TestAccounts.Account fan = TestAccounts.signUp();
        post("admin/points", "{\"userID\":\"" + fan.userID + "\",\"point\":200}");
        TestAccounts.Account me = TestAccounts.signUp();
        post("admin/profileDisplayInfo", "{\"userID\":\"" + me.userID + "\",\"myRevenue\":1}");
        TestAccounts.signIn(me);
        String live = JsonParser.parseString(postAs(token(me), "api/v1/lives", "{}")).getAsJsonObject()
                .get("liveStreamID").getAsString();
        String fanToken = token(fan);
        postAs(fanToken, "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + gift + "\"}");
        postAs(fanToken, "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + gift + "\"}");

        Robolectric.buildActivity(StartActivity.class).setup(); // the app's start (its default settings: the currency)
        MenuActivity_V2 menu = ProfileMore.open();
        ProfileMore.tap(menu, MoreItem.ROYALTY);
        Activity revenue = Robolectric.buildActivity(RevenueActivity.class, ProfileMore.tap(menu, MoreItem.ROYALTY_ALL))
                .setup().visible().get();
        revenue.findViewById(R.id.id_7f090ec9).performClick();
        Activity month = Robolectric.buildActivity(RevenueMonthActivityV2.class, ProfileMore.nextStarted(revenue, "the month's revenue"))
                .setup().visible().get();
        waitFor(() -> ProfileMore.shown(month.getWindow().getDecorView(), "150") != null, "the points received this month");
    }
}
