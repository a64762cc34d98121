package com.ixberel.media17.modules.armysubs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PlayBillingStandIn;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.armysubs.ui.records.ArmySubsRecordsActivity;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 36 (JOBS-MAP §2), army subscriptions as far as billing: with army subscriptions open in the viewer's region
 * (the config's army_iap), the profile's army subscriptions row opens the records (none: nothing is ever paid here),
 * whose streamer button opens the streamer picker; a search finds a streamer of the region, whom a tap opens on the
 * subscribe screen with the tiers of the plans on sale at the stand-in; a search matching no one shows the picker's
 * empty view.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ArmyTest {

    @Test
    public void recordsOpenThePickerWhichFindsAStreamerOfTheRegion() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("POST", "admin/army/regions", "{\"region\":\"" + TestAccounts.REGION + "\",\"enable\":true}");
        // a gift plan of the lowest tier on sale, with its price at Google Play (the billing stand-in)
        TestAccounts.operator("POST", "admin/army/merchandise", "{\"sellingChannel\":55,\"products\":[{\"merchandiseID\":\"army-1\","
                + "\"armyRank\":1,\"period\":\"P1M\",\"iapProductID\":\"army.gift.1\",\"payMethod\":1,"
                + "\"permissions\":[{\"msg\":\"badge\",\"tag\":\"badge\"}]}]}");
        PlayBillingStandIn.offer("army.gift.1", "Army gift", 1_990_000, "USD");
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

        screen.findViewById(R.id.action_button_138d).performClick();
        SearchView[] search = new SearchView[1];
        TestAccounts.waitFor(() -> (search[0] = TestRooms.find(screen, SearchView.class)) != null && search[0].isShown(),
                "the streamer picker's search");
        search[0].setQuery(streamer.openID, true);
        TestAccounts.waitFor(() -> TestRooms.shows(screen, streamer.openID), "the streamer found");

        // the streamer tapped opens the subscribe screen (its start destination, ArmySubscribeFragment)
        RecyclerView found = ((View) search[0].getParent()).findViewById(R.id.recyclerView);
        found.getChildAt(0).performClick();
        Activity subscribe = Robolectric.buildActivity(ArmySubscribeActivity.class,
                ProfileMore.nextStarted(screen, "the subscribe screen")).setup().visible().get();
        RecyclerView plans = subscribe.findViewById(R.id.recycler_view_10a2);
        TestAccounts.waitFor(() -> TestRooms.shows(subscribe, streamer.openID) && plans.getChildCount() > 0,
                "the streamer and the army's tiers on the subscribe screen");

        search[0].setQuery("nobody-" + streamer.openID, true);
        View empty = ((View) search[0].getParent()).findViewById(R.id.empty_view);
        RecyclerView list = ((View) search[0].getParent()).findViewById(R.id.recyclerView);
        TestAccounts.waitFor(() -> empty.isShown() && list.getAdapter().getItemCount() == 0,
                "the picker's empty view and no streamer listed");
    }
}
