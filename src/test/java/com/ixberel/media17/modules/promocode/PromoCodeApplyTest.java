package com.ixberel.media17.modules.promocode;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.fragment.dialog.NewE7HelpDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.promocode.activity.PromoCodeApplyActivity;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 69 (promo codes): while the operator runs promo codes, the own profile's "more" list has the promo code row;
 * a code nobody issued, typed and applied there, only ends the loading (no result, nothing in the history); the
 * operator's code shows its redeem message and then stands in the history, as it does at the backend.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PromoCodeApplyTest {

    @Test
    public void aWrongCodeShowsNothingAndAValidOneIsRedeemed() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String code = "SPRING" + UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        TestAccounts.operator("POST", "admin/coupons", "{\"code\":\"" + code + "\",\"campaignName\":\"Spring\","
                + "\"redeemMsg\":\"100 points added\",\"rewardCode\":\"RW-1\",\"point\":100}");
        TestAccounts.operator("PUT", "admin/features", "{\"37\":1}");
        TestAccounts.Account me = TestAccounts.signIn();
        MenuActivity_V2 menu = ProfileMore.open();
        Intent intent = ProfileMore.tap(menu, MoreItem.PROMO_CODE_APPLY);
        PromoCodeApplyActivity screen = Robolectric.buildActivity(PromoCodeApplyActivity.class, intent).setup().visible().get();
        waitFor(() -> screen.findViewById(R.id.no_data_title) != null, "the empty history");
        assertTrue(TestRooms.readable(screen.findViewById(R.id.text_title_main))); // the page's title
        EditText input = screen.findViewById(R.id.code_input);
        View apply = screen.findViewById(R.id.apply_button);

        input.setText("NO" + code);
        assertTrue(TestRooms.onScreen(apply)); // the button holds its words, where a person taps it
        TestRooms.tap(apply);
        waitFor(() -> apply.isEnabled(), "the end of the loading");
        assertTrue(dialogs(screen) == 0);

        input.setText(code);
        TestRooms.tap(apply);
        waitFor(() -> dialogs(screen) == 1 && TestRooms.shows(screen, "Spring"), "the redeemed code");
        NewE7HelpDialogFragment result = (NewE7HelpDialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewE7HelpDialogFragment).findFirst().get();
        assertEquals("100 points added", ((TextView) result.getView().findViewById(R.id.text)).getText().toString());
        assertTrue(TestAccounts.as(me, "GET", "api/v1/coupons/history?count=10", null).contains("RW-1"));
    }

    private static long dialogs(PromoCodeApplyActivity screen) {
        return screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NewE7HelpDialogFragment).count();
    }
}
