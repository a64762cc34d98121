package com.ixberel.media17.modules.armysubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PlayBillingStandIn;
import com.google.android.material.button.MaterialButton;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter;
import com.ixberel.media17.fragment.dialog.NormalConfirmWithDimDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.modules.army.fragment.ArmyLinePromotionDialogFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.armysubs.ui.records.ArmySubsRecordsActivity;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubsPaymentFragment;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeActivity;
import com.ixberel.media17.view.ArmyButtonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 36 (JOBS-MAP §2), army subscriptions as far as billing: with army subscriptions open in the viewer's region
 * (the config's army_iap), the profile's army subscriptions row opens the records (none: nothing is ever paid here),
 * whose streamer button opens the streamer picker (once the region is closed, the army promotion, whose one button
 * reads Close and closes it); a search finds a streamer of the region, whom a tap opens on the
 * subscribe screen with the plans on sale at the stand-in. A plan's subscribe button checks the purchase's eligibility
 * (refused once the region is closed, the screen says so and stays) and opens the payment screen with its price, whose
 * subscribe ends unpaid (the order is refused at the stand-in; the screen's cancel dialog says so); a search matching
 * no one shows the picker's empty view. In a streamer's room, the army button (shown to the streamer's followers)
 * opens the streamer's plans, the streamer's name on screen above them.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ArmyTest {

    @Test
    public void recordsOpenThePickerWhichFindsAStreamerOfTheRegion() {
        armyOnSale();
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestAccounts.signIn();
        // the app's start (which reads the config) opens the main menu
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ProfileMore.nextStarted(start, "the main menu");
        MenuActivity_V2 menu = ProfileMore.open();
        Intent records = ProfileMore.tap(menu, ProfileMoreListAdapter.MoreItem.ARMY_SUBSCRIPTIONS);
        Activity screen = Robolectric.buildActivity(ArmySubsRecordsActivity.class, records).setup().get();
        TestAccounts.waitFor(() -> screen.findViewById(R.id.empty_view) != null
                && screen.findViewById(R.id.empty_view).isShown(), "the records' empty view");

        View streamers = screen.findViewById(R.id.action_button_138d);
        int[] at = new int[2];
        streamers.getLocationOnScreen(at);
        assertTrue("the streamer button on screen, below the toolbar",
                TestRooms.onScreen(streamers) && at[1] >= screen.findViewById(R.id.toolbar_16ec).getBottom());
        TestRooms.tap(streamers);
        SearchView[] search = new SearchView[1];
        TestAccounts.waitFor(() -> (search[0] = TestRooms.find(screen, SearchView.class)) != null && search[0].isShown(),
                "the streamer picker's search");
        search[0].setQuery(streamer.openID, true);
        TestAccounts.waitFor(() -> TestRooms.shows(screen, streamer.openID), "the streamer found");

        // the streamer tapped opens the subscribe screen (its start destination, ArmySubscribeFragment)
        RecyclerView found = ((View) search[0].getParent()).findViewById(R.id.recyclerView);
        TestRooms.tap(found.getChildAt(0));
        Activity subscribe = Robolectric.buildActivity(ArmySubscribeActivity.class,
                ProfileMore.nextStarted(screen, "the subscribe screen")).setup().visible().get();
        FragmentManager screens = ((FragmentActivity) subscribe).getSupportFragmentManager();
        RecyclerView plans = subscribe.findViewById(R.id.recycler_view_10a2);
        MaterialButton[] plan = new MaterialButton[1];
        TestAccounts.waitFor(() -> TestRooms.shows(subscribe, streamer.openID) && plans.getChildCount() > 0
                && (plan[0] = TestRooms.find(plans.getChildAt(0), MaterialButton.class)).isShown() && plan[0].isEnabled(),
                "the streamer and the plan's subscribe button on the subscribe screen");

        // the army closed in the region meanwhile: the plan is not eligible, the screen says so and stays
        TestAccounts.operator("POST", "admin/army/regions", "{\"region\":\"" + TestAccounts.REGION + "\",\"enable\":false}");
        assertEquals(subscribe.getString(R.string.string_7f120607, "$1.99"), plan[0].getText().toString());
        TestRooms.tap(plan[0]);
        TestAccounts.waitFor(() -> TestRooms.shows(subscribe, subscribe.getString(R.string.failed))
                && TestRooms.fragment(screens, ArmySubsPaymentFragment.class) == null, "the refusal, and no payment screen");
        TestAccounts.operator("POST", "admin/army/regions", "{\"region\":\"" + TestAccounts.REGION + "\",\"enable\":true}");
        TestRooms.tap(plan[0]);
        ArmySubsPaymentFragment[] payment = {null};
        TestAccounts.waitFor(() -> (payment[0] = TestRooms.fragment(screens, ArmySubsPaymentFragment.class)) != null
                && payment[0].getView() != null && TestRooms.shows(subscribe, "USD 1.99"), "the payment screen with the plan's price");

        // Google Play never charges here: the order is refused and the payment screen's cancel dialog says so
        TestRooms.tap(TestRooms.find(payment[0].requireView(), Button.class));
        NormalConfirmWithDimDialogFragment[] unpaid = {null};
        String canceled = subscribe.getString(R.string.army_subs_payment_fragment_canceled_dialog_title);
        TestAccounts.waitFor(() -> (unpaid[0] = TestRooms.fragment(screens, NormalConfirmWithDimDialogFragment.class)) != null
                && unpaid[0].getView() != null && ProfileMore.shown(unpaid[0].getView(), canceled) != null, "the unpaid payment's dialog");

        search[0].setQuery("nobody-" + streamer.openID, true);
        View empty = ((View) search[0].getParent()).findViewById(R.id.empty_view);
        RecyclerView list = ((View) search[0].getParent()).findViewById(R.id.recyclerView);
        TestAccounts.waitFor(() -> empty.isShown() && list.getAdapter().getItemCount() == 0,
                "the picker's empty view and no streamer listed");

        // the region closed, the main menu reads the config again: the records' streamer button opens the army
        // promotion, whose one button reads Close and closes it
        TestAccounts.operator("POST", "admin/army/regions", "{\"region\":\"" + TestAccounts.REGION + "\",\"enable\":false}");
        MenuActivity_V2 again = ProfileMore.open();
        TestAccounts.waitFor(() -> !Setting.getUserSetting().isArmySubscriptionEnabled(), "the config's army closed");
        FragmentActivity closed = (FragmentActivity) Robolectric.buildActivity(ArmySubsRecordsActivity.class,
                ProfileMore.tap(again, ProfileMoreListAdapter.MoreItem.ARMY_SUBSCRIPTIONS)).setup().visible().get();
        TestRooms.tap(closed.findViewById(R.id.action_button_138d));
        ArmyLinePromotionDialogFragment[] promotion = {null};
        TestAccounts.waitFor(() -> (promotion[0] = TestRooms.fragment(closed.getSupportFragmentManager(), ArmyLinePromotionDialogFragment.class)) != null
                && promotion[0].getView() != null && promotion[0].getView().isShown(), "the army promotion");
        TextView close = promotion[0].requireView().findViewById(R.id.fragmentDialogClickButton);
        assertTrue("Close".contentEquals(close.getText()) && TestRooms.onScreen(close) && TestRooms.readable(close));
        TestRooms.tap(close);
        TestAccounts.waitFor(() -> TestRooms.fragment(closed.getSupportFragmentManager(), ArmyLinePromotionDialogFragment.class) == null, "the promotion closed");
    }

    @Test
    public void theRoomsArmyButtonOpensTheStreamersPlans() {
        armyOnSale();
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestRooms.newLive(streamer);
        TestAccounts.signIn();
        Activity room = TestRooms.openFromHome().get();
        // the army button shows to the streamer's followers
        FollowView[] follow = new FollowView[1];
        TestAccounts.waitFor(() -> (follow[0] = TestRooms.find(room, FollowView.class)) != null && follow[0].isShown(),
                "the follow button");
        TestRooms.tap(follow[0]);
        ArmyButtonView[] army = new ArmyButtonView[1];
        TestAccounts.waitFor(() -> (army[0] = TestRooms.find(room, ArmyButtonView.class)) != null && army[0].isShown(),
                "the army button");
        TestRooms.tap(army[0]);
        Activity subscribe = Robolectric.buildActivity(ArmySubscribeActivity.class,
                ProfileMore.nextStarted(room, "the subscribe screen")).setup().visible().get();
        RecyclerView plans = subscribe.findViewById(R.id.recycler_view_10a2);
        TestAccounts.waitFor(() -> TestRooms.onScreen(subscribe.getWindow().getDecorView(), streamer.openID) && plans.getChildCount() > 0
                && TestRooms.find(plans.getChildAt(0), MaterialButton.class).isShown(),
                "the streamer and the plan's subscribe button on the subscribe screen");
    }

    /** Army subscriptions open in the test region, with a monthly plan of the lowest tier on sale and its Play price. */
    private static void armyOnSale() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("POST", "admin/army/regions", "{\"region\":\"" + TestAccounts.REGION + "\",\"enable\":true}");
        TestAccounts.operator("POST", "admin/army/merchandise", "{\"sellingChannel\":2,\"products\":[{\"merchandiseID\":\"army-1\","
                + "\"armyRank\":1,\"period\":\"P1M\",\"productPool\":[{\"groupID\":\"army.subs.1\",\"planID\":\"monthly\"}],"
                + "\"payMethod\":1,\"permissions\":[{\"msg\":\"badge\",\"tag\":\"badge\"}]}]}");
        PlayBillingStandIn.offerSubscription("army.subs.1", "Army", "monthly", 1_990_000, "USD", "P1M");
    }
}
