package com.ixberel.media17.modules.mycount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.fragment.dialog.CouponDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.mycount.activity.SettingsMyPointActivity;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

/**
 * Job 65 (my points balance, history and coupons): the own profile's "My points" row opens My points, which shows
 * the balance the backend holds (the operator's grant); a coupon code typed and applied there adds its points,
 * the balance shown grows by them at once and the points gained list the coupon's campaign besides the grant; the
 * same code applied again is refused as used. Its two history pages list the grant (Purchase record) and the gifts
 * sent (Points used), each row with its words and its date on the screen.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class MyPointsTest {

    @Test
    public void myPointsShowsTheBalanceAndACouponAddsToIt() throws ReflectiveOperationException {
        StartApp.online(RuntimeEnvironment.getApplication());
        String code = "PT" + UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        TestAccounts.operator("POST", "admin/coupons", "{\"code\":\"" + code + "\",\"campaignName\":\"Welcome\",\"point\":50}");
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.operator("POST", "admin/points", "{\"userID\":\"" + me.userID + "\",\"point\":200}");
        MenuActivity_V2 menu = ProfileMore.open();

        Intent intent = ProfileMore.tap(menu, MoreItem.MY_POINTS);
        assertEquals(SettingsMyPointActivity.class.getName(), intent.getComponent().getClassName());
        SettingsMyPointActivity screen = Robolectric.buildActivity(SettingsMyPointActivity.class, intent).setup().visible().get();
        TextView balance = screen.findViewById(R.id.text_view1_04c3);
        // the balance and the grant in the points gained, as a person sees them before typing (a reload asked while the
        // list loads is dropped)
        TestAccounts.waitFor(() -> "200".contentEquals(balance.getText()) && TestRooms.shows(screen, "+200"), "the balance and the grant");
        // a person types once the list has loaded: it is asked for again as its page opens, and that answer can come
        // after the first has shown the grant
        Field retrofit = ApiClient.class.getDeclaredField("retrofitLazy");
        retrofit.setAccessible(true);
        OkHttpClient client = (OkHttpClient) ((Retrofit) ((kotlin.Lazy<?>) retrofit.get(ApiClient.getInstance())).getValue()).callFactory();
        TestAccounts.waitFor(() -> client.dispatcher().runningCalls().stream().noneMatch(c -> c.request().url().encodedPath().endsWith("/pointGainLog")),
                "the points gained loaded");

        assertEquals("Coupon code", ((EditText) screen.findViewById(R.id.editText_04db)).getHint().toString()); // the field says what it takes
        ((EditText) screen.findViewById(R.id.editText_04db)).setText(code);
        TestRooms.tap(screen.findViewById(R.id.button_04da));
        TestAccounts.waitFor(() -> "250".contentEquals(balance.getText()), "the balance with the coupon's points");
        TestAccounts.waitFor(() -> TestRooms.shows(screen, "Welcome") && TestRooms.shows(screen, "+50")
                && TestRooms.shows(screen, "+200"), "the coupon and the grant in the points gained");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a moment later (the button drops taps within 0.5 s)
        TestRooms.tap(screen.findViewById(R.id.button_04da)); // the same code again
        String used = screen.getString(R.string.coupon_failed_desc_used);
        TestAccounts.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CouponDialogFragment
                && f.getView() != null && used.contentEquals(((TextView) f.requireView().findViewById(R.id.description)).getText())), "the code used");
        assertEquals("250", balance.getText().toString());
        assertTrue(TestRooms.shows(screen, "Purchase record") && TestRooms.shows(screen, "Points used"));   // the two tabs
        TextView record = screen.findViewById(R.id.text_view4_1573), usedTab = screen.findViewById(R.id.textView5_1574);
        int shownColour = record.getCurrentTextColor(); // the shown page's tab reads apart from the other, both readable
        assertTrue(TestRooms.readable(record) && TestRooms.readable(usedTab) && usedTab.getCurrentTextColor() != shownColour);
        TestRooms.tap(usedTab);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.pager_1ad7)).getCurrentItem());
        assertTrue(usedTab.getCurrentTextColor() == shownColour && record.getCurrentTextColor() != shownColour && TestRooms.readable(record));
        assertTrue(TestRooms.onScreen(screen.getWindow().getDecorView(), "Balance") && TestRooms.onScreen(screen.getWindow().getDecorView(), "Free points gained")
                && TestRooms.onScreen(screen.getWindow().getDecorView(), "Points bought")); // the figures' labels
    }

    @Test
    public void historyPagesShowTheirRowsWithTheirDates() {
        StartApp.online(RuntimeEnvironment.getApplication());
        int live = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.Account me = TestAccounts.signIn();
        TestRooms.grantPoints(me, 200);
        String first = TestRooms.newGift(30), second = TestRooms.newGift(40);
        TestAccounts.as(me, "POST", "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + first + "\"}");
        TestAccounts.as(me, "POST", "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + second + "\"}");
        SettingsMyPointActivity screen = Robolectric.buildActivity(SettingsMyPointActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.MY_POINTS)).setup().visible().get();

        View gains = screen.findViewById(R.id.pull_to_refresh_list);
        TestAccounts.waitFor(() -> rowOnScreen(gains, "operator grant"), "the grant's row and its date in Purchase record");
        TestRooms.tap(screen.findViewById(R.id.textView5_1574)); // Points used
        TestRooms.turned(screen.findViewById(R.id.pager_1ad7));
        View usages = screen.findViewById(R.id.refreshList);
        TestAccounts.waitFor(() -> rowOnScreen(usages, first) && rowOnScreen(usages, second), "both gifts' rows and their dates in Points used");
    }

    /** Whether the list fills its page and its row holding these words shows them and its date whole on the screen. */
    private static boolean rowOnScreen(View list, String words) {
        View page = (View) list.getParent();
        TextView label = TestRooms.showing(list, words);
        return list.getWidth() == page.getWidth() && list.getHeight() == page.getHeight() && label != null && whole(label)
                && whole(((View) label.getParent()).findViewById(R.id.tv_time));
    }

    private static boolean whole(View v) {
        Rect shown = new Rect();
        return TestRooms.onScreen(v) && v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth() && shown.height() == v.getHeight();
    }
}
