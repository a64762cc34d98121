package com.ixberel.media17.modules.iap.dialogfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PlayBillingStandIn;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.modules.mycount.activity.SettingsMyPointActivity;
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.UUID;

/**
 * JOBS-MAP job 8 "Age / birthday check and purchase limits for minors": with the operator's birthday check on
 * (server feature 132), the birthday dialog that purchases ask for first sends a minor's birthday only with the
 * parent's consent ticked; the backend keeps it and the app then counts the user as a minor, whose purchases
 * ask once more (AppLogic.needsPurchaseConfirmation). It opens where a purchase starts: My points' "top up" opens
 * the purchase dialog, whose product tap asks for the birthday first; a minor's purchase is not asked for then, the
 * dialog shows what is left of the monthly limit, and the next tap asks once more before it goes on to Play.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AgeVerificationTest {

    @After
    public void checkOff() {
        TestAccounts.operator("PUT", "admin/features", "{\"132\":0}");
    }

    @Test
    public void minorBirthdayIsSentOnlyWithParentalConsent() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"132\":1}");
        String id = "points." + UUID.randomUUID().toString().substring(0, 6);
        TestAccounts.operator("POST", "admin/iapProducts", "{\"products\":[{\"productID\":\"" + id + "\",\"name\":\"300 points\","
                + "\"point\":300,\"bonusPoint\":30,\"price\":4.99}]}");
        PlayBillingStandIn.offer(id, "300 points", 4_990_000, "USD");
        TestAccounts.Account me = TestAccounts.signIn();
        MenuActivity_V2 menu = ProfileMore.open();
        SettingsMyPointActivity myPoints = Robolectric.buildActivity(SettingsMyPointActivity.class,
                ProfileMore.tap(menu, MoreItem.MY_POINTS)).setup().visible().get();
        TestRooms.tap(myPoints.findViewById(R.id.tv_purchase));
        LoadFragmentActivity purchase = Robolectric.buildActivity(LoadFragmentActivity.class,
                ProfileMore.nextStarted(myPoints, "the purchase dialog")).setup().visible().get();
        RecyclerView products = purchase.findViewById(R.id.rlv_storelist);
        TestAccounts.waitFor(() -> products.getChildCount() == 1, "the product on sale");
        TestRooms.tap(products.getChildAt(0).findViewById(R.id.imageview_iapoption_icon));

        FragmentManager fm = purchase.getSupportFragmentManager();
        TestAccounts.waitFor(() -> shown(fm, ProfileEditBirthdayDialogFragment.class) != null, "the birthday dialog");
        ProfileEditBirthdayDialogFragment ask = shown(fm, ProfileEditBirthdayDialogFragment.class);
        View sheet = ask.requireView();
        LocalDate minor = LocalDate.now().minusYears(15);
        ((DatePicker) sheet.findViewById(R.id.date_picker)).updateDate(minor.getYear(), minor.getMonthValue() - 1, minor.getDayOfMonth());
        ((CheckBox) sheet.findViewById(R.id.first_check_box_02fb)).setChecked(true);
        View save = sheet.findViewById(R.id.confirm_button_0235);
        CheckBox consent = sheet.findViewById(R.id.second_check_box_02fd);
        TestAccounts.waitFor(() -> consent.getVisibility() == View.VISIBLE, "the parent's consent box for a minor");
        assertFalse(save.isEnabled());   // a minor without the parent's consent
        consent.setChecked(true);
        assertTrue(save.isEnabled());
        TestRooms.tap(save);
        TestAccounts.waitFor(() -> shown(fm, NormalConfirmDialogFragment.class) != null, "the birthday confirmation");
        TestRooms.tap(ProfileMore.shown(shown(fm, NormalConfirmDialogFragment.class).requireView(), "Yes"));

        String birthday = String.format("%d/%02d/%02d", minor.getYear(), minor.getMonthValue(), minor.getDayOfMonth());
        TestAccounts.waitFor(() -> TestAccounts.as(me, "GET", "api/v1/user/birthday", null).contains(birthday), "the birthday at the backend");
        TestAccounts.waitFor(() -> !ask.isAdded(), "the dialog to close");
        assertTrue(AppLogic.getInstance().needsPurchaseConfirmation());
        assertTrue(TestAccounts.as(me, "GET", "api/v1/money", null).contains("\"amount\":0"));   // a minor's purchase isn't asked for
        NormalConfirmDialogFragment limit = shown(fm, NormalConfirmDialogFragment.class);   // the minor's monthly limit
        TestRooms.tap(ProfileMore.shown(limit.requireView(), "OK"));
        // the purchase dialog shows what is left of the minor's monthly limit, its words one below another
        TextView title = purchase.findViewById(R.id.quota_view).findViewById(R.id.title);
        TextView left = purchase.findViewById(R.id.label_text1_119e), reset = purchase.findViewById(R.id.label_text2_1264);
        TestAccounts.waitFor(() -> TestRooms.onScreen(title) && TestRooms.onScreen(left), "the monthly limit left");
        assertEquals("Monthly purchase limit left", title.getText().toString());
        assertEquals("USD $50/50", left.getText().toString());
        assertTrue(reset.getText().toString().startsWith("Resets on ") && TestRooms.onScreen(reset));
        assertTrue(title.getBottom() <= left.getTop() && left.getBottom() <= reset.getTop());
        TestRooms.tap(products.getChildAt(0).findViewById(R.id.imageview_iapoption_icon));   // the purchase goes on, asked once more
        TestAccounts.waitFor(() -> shown(fm, NormalConfirmDialogFragment.class) != null && !limit.isAdded(), "the minor's purchase reminder");
        TestRooms.tap(ProfileMore.shown(shown(fm, NormalConfirmDialogFragment.class).requireView(), "Buy"));
        TestAccounts.waitFor(() -> TestRooms.shows(purchase, "unpaid"), "Play's answer to the purchase");
    }

    /** The dialog of that class shown on the screen, or null. */
    static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return type.cast(f);
            T inner = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
