/*
 * Drives a seller through the profile's live commerce setting under Robolectric against the
 * backend. The operator sets the shop pages and makes a new account a seller, and the launcher
 * then opens the main menu. The test connects the shop, then opens the setting again and cancels
 * the disconnect. askSwitch opens the settings dialog, waits until its icon shows the expected
 * shop state, taps the connect panel and returns the confirmation after checking its title. shopOn
 * reads enableShop from the shop info endpoint; the test polls it after confirming and checks it
 * once more after cancelling.
 */
package com.ixberel.media17.modules.marketplace;

import static com.ixberel.media17.host.OperatorCalls.post;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.fragment.dialog.SimpleDialog;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.marketplace.view.MarketplaceLiveCommerceSettingDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 53 (live commerce): a seller (the operator's, with the shop pages set) opens the profile's "Live commerce", taps
 * connect and confirms: the shop is on at the backend; opened again, the same row offers to disconnect, and
 * cancelling that leaves the shop on.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LiveCommerceSettingTest {

    /**
     * Parses the account's shop info response and returns its enableShop flag; if the field were
     * absent, Gson's get would return null and the call would throw rather than yield false.
     */
    private static boolean shopOn(TestAccounts.Account me) {
        return JsonParser.parseString(TestAccounts.as(me, "GET", "api/v1/shop/info", null)).getAsJsonObject()
                .get("enableShop").getAsBoolean();
    }

    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Picks the first fragment of the type whose view exists and is shown, so one with no
            // view or a hidden view is skipped; null when none matches.
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) return type.cast(f);
        }
        return null;
    }

    /**
     * The live commerce row tapped; once the settings show the shop's state (its icon: connected or not), the
     * confirmation its connect panel opens, whose title is this text.
     */
    private static SimpleDialog askSwitch(MenuActivity_V2 menu, int title, int shopIcon) {
        ProfileMore.tap(menu, MoreItem.LIVE_COMMERCE);
        // A one-element array lets the waitFor lambda store the dialog it found for use after the
        // wait.
        MarketplaceLiveCommerceSettingDialogFragment[] dialog = {null};
        waitFor(() -> {
            // Both the dialog and its connect panel must be shown before the icon is checked,
            // since the panel is tapped next.
            if ((dialog[0] = shown(menu.getSupportFragmentManager(), MarketplaceLiveCommerceSettingDialogFragment.class)) == null
                    || !dialog[0].requireView().findViewById(R.id.fourth_panel).isShown()) return false;
            ImageView icon = dialog[0].requireView().findViewById(R.id.third_icon);
            // The icon's source resource stands for the shop state: the test expects
            // ic_card_web_message before connecting and ic_card_message after, and a null drawable
            // means it has not loaded yet.
            return icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == shopIcon;
        }, "the live commerce settings with the shop's state");
        TestRooms.tap(dialog[0].requireView().findViewById(R.id.fourth_panel));
        SimpleDialog[] ask = {null};
        // The confirmation lives in the settings dialog's child fragment manager, not the
        // activity's.
        waitFor(() -> (ask[0] = shown(dialog[0].getChildFragmentManager(), SimpleDialog.class)) != null, "the confirmation");
        assertEquals(menu.getString(title), text(ask[0].requireView(), menu.getString(title)).getText().toString());
        return ask[0];
    }

    private static TextView text(View root, String text) {
        TextView found = ProfileMore.shown(root, text);
        // Fails at once, naming the text, instead of handing null to a tap.
        if (found == null) throw new AssertionError("not shown: " + text);
        return found;
    }

    @Test
    public void sellerConnectsTheShop() {
        StartApp.online(RuntimeEnvironment.getApplication());
        // The shop pages and the seller role are set at the backend before this account signs in
        // and the app launches.
        post("admin/shopConfig", "{\"marketplaceUrl\":\"https://shop.example/\",\"faqUrl\":\"https://shop.example/faq\"}");
        TestAccounts.Account me = TestAccounts.signUp();
        post("admin/sellers", "{\"userID\":\"" + me.userID + "\"}");
        TestAccounts.signIn(me);
        // the launcher fetches the config (the marketplace on) before it opens the main menu
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Waits until the launcher has started its next activity before the menu is opened.
        waitFor(() -> shadowOf(start).getNextStartedActivity() != null, "the main menu");
        MenuActivity_V2 menu = ProfileMore.open();

        SimpleDialog ask = askSwitch(menu, R.string.marketplace_liveCommerceSetting_connect_title, R.drawable.ic_card_web_message);
        TestRooms.tap(text(ask.requireView(), menu.getString(R.string.marketplace_liveCommerceSetting_connect_button)));
        // Polls because the backend reflects the confirmation only after the tap's request
        // completes.
        waitFor(() -> shopOn(me), "the shop on at the backend");

        TestRooms.tap(shown(menu.getSupportFragmentManager(), MarketplaceLiveCommerceSettingDialogFragment.class).requireView()
                .findViewById(R.id.first_icon)); // its back button
        // The settings must be gone before askSwitch, or shown could return the old dialog.
        waitFor(() -> shown(menu.getSupportFragmentManager(), MarketplaceLiveCommerceSettingDialogFragment.class) == null, "the settings closed");
        // The disconnect title and connected icon show that the reopened settings read the new
        // state.
        ask = askSwitch(menu, R.string.marketplace_liveCommerceSetting_disconnect_title, R.drawable.ic_card_message);
        TestRooms.tap(text(ask.requireView(), menu.getString(R.string.marketplace_liveCommerceSetting_disconnect_cancel)));
        // Runs pending main-looper work so the cancel's dismissal finishes before isAdded is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ask.isAdded());
        // A single read, not a wait: cancelling sends nothing that could turn the shop off.
        assertTrue(shopOn(me));
    }
}
