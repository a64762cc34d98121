package com.ixberel.media17.modules.revenuemonth;

import static com.ixberel.media17.host.OperatorCalls.post;
import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static com.ixberel.media17.host.TestAccounts.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.fenvolor.core.utils.StringCompact;
import com.ixberel.media17.RevenueActivity;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.PointConversionActivity;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.fragment.RevenueDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 70 (streamer revenue): a streamer whose profile shows the revenue entries opens the own profile's royalty row,
 * then "all revenue", then the month's revenue, which puts first the points received this month: two gifts from a
 * fan, 150 points. The rows of "all revenue" open the live, post, present and guardian revenue screens, each titled as
 * its row, with rows of their own free of placeholders; the live's row reads its 150 points, and Post revenue keeps its
 * title above six posts. Back on "all revenue", its point conversion entry lists the operator's plans; a plan of 100
 * of the 150 unpaid revenue for 900 points takes 100 revenue and gives 900 points at the stand-in, and a plan costing
 * more than the revenue is refused with the not-enough dialog, whose button closes it also after the screen turns.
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
        post("admin/profileDisplayInfo", "{\"userID\":\"" + me.userID + "\",\"myRevenue\":1,\"myContractApplication\":1}");
        post("admin/revenue", "{\"userID\":\"" + me.userID + "\",\"unpaidRevenue\":150}");
        post("admin/moneyPlans", "{\"planID\":\"revenue_transfer_points\",\"options\":["
                + "{\"productID\":\"small\",\"planID\":\"revenue_transfer_points\",\"fromNet\":100,\"toGross\":900},"
                + "{\"productID\":\"big\",\"planID\":\"revenue_transfer_points\",\"fromNet\":500,\"toGross\":4500}]}");
        TestAccounts.signIn(me);
        for (int i = 0; i < 6; i++) { // six posts: Post revenue's title stays above its list
            TestAccounts.as(me, "POST", "apiGateWay", "{\"action\":\"publishPost\",\"caption\":\"a post of mine\",\"picture\":\"mine.jpg\"}");
        }
        String live = JsonParser.parseString(postAs(token(me), "api/v1/lives", "{}")).getAsJsonObject()
                .get("liveStreamID").getAsString();
        String fanToken = token(fan);
        postAs(fanToken, "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + gift + "\"}");
        postAs(fanToken, "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + gift + "\"}");

        Robolectric.buildActivity(StartActivity.class).setup(); // the app's start (its default settings: the currency)
        MenuActivity_V2 menu = ProfileMore.open();
        ProfileMore.tap(menu, MoreItem.ROYALTY);
        Intent all = ProfileMore.tap(menu, MoreItem.ROYALTY_ALL);
        assertTrue(TestRooms.readable(ProfileMore.shown(menu.getWindow().getDecorView(), "All revenue"))); // the royalty's rows read
        Activity revenue = Robolectric.buildActivity(RevenueActivity.class, all)
                .setup().visible().get();
        TestRooms.tap(revenue.findViewById(R.id.id_7f090ec9));
        Activity month = Robolectric.buildActivity(RevenueMonthActivityV2.class, ProfileMore.nextStarted(revenue, "the month's revenue"))
                .setup().visible().get();
        waitFor(() -> ProfileMore.shown(month.getWindow().getDecorView(), "150") != null, "the points received this month");
        String[] rows = {"Live stream revenue", "Post revenue", "My presents", "Guardian revenue"};
        View[] sub = new View[rows.length];
        for (int i = 0; i < rows.length; i++) {
            TestRooms.tap(ProfileMore.shown(revenue.getWindow().getDecorView(), rows[i])); // each row's screen is titled as the row
            assertTrue(rows[i], TestRooms.onScreen(sub[i] = TestRooms.next(revenue).getWindow().getDecorView(), rows[i]));
        }
        waitFor(() -> TestRooms.onScreen(sub[3], "No guardian history loaded"), "the empty guardian history");
        // the live's row, the post's row and the gifts' rows (one a gift) carry no placeholder of the screen's title
        waitFor(() -> TestRooms.showing(sub[0], Singleton.getInstance().getCurrencyCode()) != null && TestRooms.showing(sub[2], "Star(75)") != null
                && TestRooms.onScreen(sub[1], "a post of mine"), "the rows");
        assertTrue(ProfileMore.shown(sub[0], "toolbar title") == null && ProfileMore.shown(sub[2], "title bar title") == null
                && ProfileMore.shown(sub[1], "title text") == null && ProfileMore.shown(sub[1], "back image") == null);
        assertTrue(TestRooms.onScreen(sub[0], "Tap to add a live stream description") && TestRooms.onScreen(sub[0], "Points")); // the live has no caption
        assertTrue(TestRooms.onScreen(sub[0], "150") && TestRooms.onScreen(sub[1], "Post revenue")); // the live's points; the title over six posts

        int points = TestRooms.points(me);
        TestRooms.tap(revenue.findViewById(R.id.id_7f0910cd));
        ActivityController<PointConversionActivity> converting = Robolectric.buildActivity(PointConversionActivity.class,
                ProfileMore.nextStarted(revenue, "the point conversion"));
        PointConversionActivity conversion = converting.setup().visible().get();
        ListView plans = conversion.findViewById(R.id.list_points);
        waitFor(() -> plans.getChildCount() == 2, "the two plans");
        waitFor(() -> TestRooms.shows(conversion, shownRevenue(150)), "the unpaid revenue");
        View screen = conversion.getWindow().getDecorView();
        assertTrue(TestRooms.onScreen(screen, "Unpaid revenue: ") && TestRooms.onScreen(screen, "Locked revenue: ")
                && TestRooms.onScreen(screen, "Available revenue: "));
        TestRooms.tap(plans.getChildAt(0).findViewById(R.id.coin_container)); // the row, holding its plan
        waitFor(() -> TestRooms.fragment(conversion.getSupportFragmentManager(), RevenueDialogFragment.class) != null, "the confirmation");
        View confirm = TestRooms.fragment(conversion.getSupportFragmentManager(), RevenueDialogFragment.class).requireView();
        String currency = Singleton.getInstance().getCurrencyCode();
        waitFor(() -> ProfileMore.shown(confirm, conversion.getString(R.string.popup_revenue_exchange, shownRevenue(100), currency)) != null
                && ProfileMore.shown(confirm, conversion.getString(R.string.popup_revenue_exchange_2, "900")) != null, "the plan's revenue for its points");
        TestRooms.tap(TestRooms.fragment(conversion.getSupportFragmentManager(), RevenueDialogFragment.class).requireView()
                .findViewById(R.id.fragment_drop_item_top_button_donate));
        waitFor(() -> TestRooms.points(me) == points + 900, "900 points more at the backend");
        waitFor(() -> TestRooms.shows(conversion, shownRevenue(50)), "the revenue left");
        waitFor(() -> TestRooms.fragment(conversion.getSupportFragmentManager(), RevenueDialogFragment.class) == null, "the confirmation closed");

        waitFor(() -> !TestRooms.shows(conversion, shownRevenue(150)), "the revenue read again after the conversion");
        TestRooms.tap(plans.getChildAt(0).findViewById(R.id.coin_container)); // the 100 plan again, of the 50 left
        waitFor(() -> TestRooms.fragment(conversion.getSupportFragmentManager(), RevenueDialogFragment.class) != null, "the not-enough dialog for the 50 left");
        View stale = TestRooms.fragment(conversion.getSupportFragmentManager(), RevenueDialogFragment.class).requireView();
        assertNull(stale.findViewById(R.id.dialog_buy_goods_point)); // the fail layout: the balance read after the conversion
        TestRooms.tap(stale.findViewById(R.id.fragment_drop_item_top_button_donate));
        waitFor(() -> TestRooms.fragment(conversion.getSupportFragmentManager(), RevenueDialogFragment.class) == null, "the not-enough dialog closed");

        TestRooms.tap(plans.getChildAt(1).findViewById(R.id.coin_container)); // 500 of the 150
        waitFor(() -> TestRooms.fragment(conversion.getSupportFragmentManager(), RevenueDialogFragment.class) != null, "the not-enough dialog");
        View notEnough = TestRooms.fragment(conversion.getSupportFragmentManager(), RevenueDialogFragment.class).requireView();
        assertNull(notEnough.findViewById(R.id.dialog_buy_goods_point)); // the fail layout, not the confirmation
        assertTrue(TestRooms.onScreen(notEnough, "Not enough available revenue for this plan"));
        TestRooms.tap(notEnough.findViewById(R.id.fragment_drop_item_top_button_donate));
        assertEquals(points + 900, TestRooms.points(me));
        // the not-enough dialog shown again and the screen turned (the activity made anew): its button still closes it
        waitFor(() -> TestRooms.fragment(conversion.getSupportFragmentManager(), RevenueDialogFragment.class) == null, "the not-enough dialog closed");
        TestRooms.tap(plans.getChildAt(1).findViewById(R.id.coin_container));
        waitFor(() -> TestRooms.fragment(conversion.getSupportFragmentManager(), RevenueDialogFragment.class) != null, "the not-enough dialog again");
        PointConversionActivity turned = converting.recreate().get();
        waitFor(() -> TestRooms.fragment(turned.getSupportFragmentManager(), RevenueDialogFragment.class) != null, "the not-enough dialog after the turn");
        TestRooms.tap(TestRooms.fragment(turned.getSupportFragmentManager(), RevenueDialogFragment.class).requireView()
                .findViewById(R.id.fragment_drop_item_top_button_donate));
        waitFor(() -> TestRooms.fragment(turned.getSupportFragmentManager(), RevenueDialogFragment.class) == null, "the turned dialog closed by its button");

        Activity contract = Robolectric.buildActivity(com.ixberel.media17.modules.newcontractflow.ui.ContractStatusActivity.class,
                ProfileMore.tap(menu, MoreItem.ROYALTY_CONTRACT)).setup().visible().get(); // the contract's web page fills the screen
        android.webkit.WebView page = contract.findViewById(R.id.webView);
        // the height its layout gives it (a WebView's frame is the web engine's, not here)
        assertTrue(page.isShown() && page.getMeasuredHeight() > 1000 && shadowOf(page).getLastLoadedUrl().contains("/contract-application/app?"));
    }

    /** Revenue as the conversion screen shows it, in the currency that the launcher set. */
    private static String shownRevenue(double usd) {
        return StringCompact.format2("%.4f", usd * Singleton.getInstance().getCurrencyRate());
    }
}
