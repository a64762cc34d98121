package com.ixberel.media17.modules.limitedgoods;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.limitedgoods.activity.LimitedGoodsPurchaseActivity;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 68 (limited goods): while the operator sells limited goods, the own profile's "more" list has their row; the
 * goods screen lists the goods on sale, each with its order controls in view; more than 999 in one order is refused on the screen, and two bought with
 * points take their price from the balance at the backend; its exchange
 * button (the operator's exchange on) opens their exchange, titled and
 * worded readably, with no notice shown while none is up.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LimitedGoodsTest {

    @Test
    public void goodsOnSaleAreBoughtWithPoints() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String name = "Lantern " + UUID.randomUUID().toString().substring(0, 4), kite = "Kite " + name;
        for (String goods : new String[] {name, kite}) {
            TestAccounts.operator("POST", "admin/goods", "{\"goodsID\":\"" + UUID.randomUUID() + "\",\"type\":1,\"goodsName\":\""
                    + goods + "\",\"imageURL\":\"\",\"point\":50,\"count\":10,\"saleEndTime\":" + (System.currentTimeMillis() / 1000 + 3600) + "}");
        }
        TestAccounts.operator("PUT", "admin/features", "{\"28\":1}");
        TestAccounts.operator("PUT", "admin/goodsExchange", "{\"exchangeEnable\":true}");
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.operator("POST", "admin/points", "{\"userID\":\"" + me.userID + "\",\"point\":200}");
        MenuActivity_V2 menu = ProfileMore.open();
        Intent intent = ProfileMore.tap(menu, MoreItem.LIMITED_GOODS);
        LimitedGoodsPurchaseActivity screen = Robolectric.buildActivity(LimitedGoodsPurchaseActivity.class, intent).setup().visible().get();
        waitFor(() -> TestRooms.shows(screen, name) && TestRooms.shows(screen, kite), "the goods on sale");
        EditText quantity = screen.findViewById(R.id.quantity); // the first row's (both cost 50)
        assertTrue(TestRooms.onScreen(quantity) && TestRooms.onScreen(screen.findViewById(R.id.buy)));

        quantity.setText("1500");
        TestRooms.tap(screen.findViewById(R.id.buy));
        waitFor(() -> TestRooms.shows(screen, screen.getString(R.string.limitedgoods_limited_purchase_over_limit)), "the order limit");

        quantity.setText("2");
        TestRooms.tap(screen.findViewById(R.id.buy));
        waitFor(() -> TestAccounts.as(me, "GET", "api/v1/money", null).contains("\"amount\":100"), "the points paid");
        TextView[] done = {null};
        waitFor(() -> (done[0] = (TextView) ProfileMore.shown(screen.getWindow().getDecorView(), "Purchase complete")) != null, "the purchase's notice");
        assertTrue(TestRooms.readable(done[0]));

        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        TestRooms.tap(page.getChildAt(page.getChildCount() - 1)); // the page's own exchange button (the list's header has one too)
        Activity exchange = TestRooms.next(screen);
        TestRooms.layOut(exchange);
        waitFor(() -> TestRooms.onScreen(exchange.getWindow().getDecorView(), name)
                && TestRooms.onScreen(exchange.getWindow().getDecorView(), "You own 2"), "the exchange of the goods, the count owned in words");
        TextView title = exchange.findViewById(R.id.tv_title_bar_title);
        assertTrue(title.getText().toString().equals("Limited goods") && TestRooms.readable(title));
        assertTrue(!exchange.findViewById(R.id.tv_notice).isShown()); // no notice up: its view shows nothing
        TextView buy = exchange.findViewById(R.id.BUY_TAB), sell = exchange.findViewById(R.id.SELL_TAB); // the order's tabs
        assertTrue(TestRooms.readable(buy) && TestRooms.readable(sell) && buy.getCurrentTextColor() != sell.getCurrentTextColor());
        TestRooms.tap(sell); // Sell chosen: both still readable, apart
        assertTrue(!sell.isEnabled() && TestRooms.readable(buy) && TestRooms.readable(sell) && buy.getCurrentTextColor() != sell.getCurrentTextColor());
    }
}
