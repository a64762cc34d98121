package com.ixberel.media17.modules.iapproductlist;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PlayBillingStandIn;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.mycount.activity.SettingsMyPointActivity;
import com.ixberel.media17.modules.setting.Setting;

import java.time.Duration;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 64 (buy points): My points' "top up" opens the purchase dialog, which lists the point products on sale at the
 * backend with Google Play's price (the Play billing stand-in) and, on its Gift packages tab, the operator's two gift
 * packages one below the other, each with its name and price; tapping a product, or the second package's buy button,
 * asks the backend whether the user may buy, which the stand-in answers unpaid: the balance on the dialog and at the
 * backend stays as it was.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PointProductsTest {

    @Test
    public void topUpListsProductsAndAPurchaseStaysUnpaid() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String id = "points." + UUID.randomUUID().toString().substring(0, 6), big = id + ".big";
        TestAccounts.operator("POST", "admin/iapProducts", "{\"products\":[{\"productID\":\"" + id + "\",\"name\":\"300 points\","
                + "\"point\":300,\"bonusPoint\":30,\"price\":4.99},{\"productID\":\"" + big + "\",\"name\":\"700 points\","
                + "\"point\":700,\"bonusPoint\":70,\"price\":9.99}]}");
        PlayBillingStandIn.offer(id, "300 points", 4_990_000, "USD");
        PlayBillingStandIn.offer(big, "700 points", 9_990_000, "USD");
        TestAccounts.operator("PUT", "admin/giftPackages", "{\"packages\":[{\"merchandise\":{\"merchandiseID\":\"" + id + ".pack\","
                + "\"products\":[{\"productID\":\"rose\",\"name\":{\"key\":\"Rose\"},\"amount\":{\"key\":\"x3\"}}]},"
                + "\"addons\":{\"title\":{\"key\":\"Starter pack\"},\"titleImageURL\":\"\",\"startHighlightTime\":0,\"endTime\":0},\"status\":0},"
                + "{\"merchandise\":{\"merchandiseID\":\"" + id + ".pack2\",\"products\":[{\"productID\":\"rose\",\"name\":{\"key\":\"Rose\"},\"amount\":{\"key\":\"x9\"}}]},"
                + "\"addons\":{\"title\":{\"key\":\"Value pack\"},\"titleImageURL\":\"\",\"startHighlightTime\":0,\"endTime\":0},\"status\":0}]}");
        PlayBillingStandIn.offer(id + ".pack", "Starter pack", 1_990_000, "USD");
        PlayBillingStandIn.offer(id + ".pack2", "Value pack", 4_990_000, "USD");
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.operator("POST", "admin/points", "{\"userID\":\"" + me.userID + "\",\"point\":200}");
        MenuActivity_V2 menu = ProfileMore.open();
        Intent intent = ProfileMore.tap(menu, MoreItem.MY_POINTS);
        SettingsMyPointActivity myPoints = Robolectric.buildActivity(SettingsMyPointActivity.class, intent).setup().visible().get();

        waitFor(() -> Setting.getUserSetting().getPoint() == 200, "the balance from the backend");
        TestRooms.tap(myPoints.findViewById(R.id.tv_purchase));
        waitFor(() -> shadowOf(myPoints).peekNextStartedActivity() != null, "the purchase dialog");
        LoadFragmentActivity dialog = Robolectric.buildActivity(LoadFragmentActivity.class,
                shadowOf(myPoints).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = dialog.findViewById(R.id.rlv_storelist);
        waitFor(() -> list.getChildCount() == 2, "the two products on sale");
        assertEquals("USD 4.99", ((TextView) list.getChildAt(0).findViewById(R.id.textview_iapoption_price)).getText().toString());
        assertEquals("USD 9.99", ((TextView) list.getChildAt(1).findViewById(R.id.textview_iapoption_price)).getText().toString());
        assertTrue(TestRooms.onScreen(list.getChildAt(0).findViewById(R.id.imageview_iapoption_icon)));
        TestRooms.tap(list.getChildAt(0).findViewById(R.id.imageview_iapoption_icon));
        waitFor(() -> TestRooms.shows(dialog, "unpaid"), "the backend's refusal of the purchase");
        assertEquals("200", ((TextView) dialog.findViewById(R.id.userpoint)).getText().toString());
        assertTrue(TestRooms.readable(dialog.findViewById(R.id.txt_balance))); // the balance beside Top up reads on the page
        assertTrue(TestAccounts.as(me, "GET", "api/v1/money", null).contains("\"amount\":200"));

        // the Gift packages tab scrolls the dialog's column to the operator's packages, one below the other with their names
        View packages = dialog.findViewById(R.id.gsfr);
        waitFor(() -> ProfileMore.shown(packages, "Value pack") != null, "the two gift packages");
        // the dialog picks its default tab 700 ms after its lists answer (scrolling to the top): a person looks first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View tab = dialog.findViewById(R.id.tv_gift_package);
        TestRooms.tap(tab);
        NestedScrollView column = dialog.findViewById(R.id.sv_container);
        int[] looks = {0};
        waitFor(() -> {
            TestRooms.layOut(dialog);
            column.computeScroll();
            if (TestRooms.onScreen(packages, "Value pack")) return true;
            // taken back to the top by a late default tab, or short of packages laid out after the tap: tapped again
            if (column.getScrollY() == 0 || ++looks[0] % 10 == 0) TestRooms.tap(tab);
            return false;
        }, "the second package");
        assertTrue(TestRooms.onScreen(packages, "Starter pack"));
        assertTrue(TestRooms.onScreen(packages, dialog.getString(R.string.gift_package_buy, "USD 1.99")));
        waitFor(() -> !TestRooms.shows(dialog, "unpaid"), "the product's refusal gone");
        TestRooms.tap(ProfileMore.shown(packages, dialog.getString(R.string.gift_package_buy, "USD 4.99")));
        waitFor(() -> TestRooms.shows(dialog, "unpaid"), "the backend's refusal of the second package");
        TestAccounts.operator("DELETE", "admin/giftPackages", null);
        assertEquals("200", ((TextView) dialog.findViewById(R.id.userpoint)).getText().toString());
    }
}
