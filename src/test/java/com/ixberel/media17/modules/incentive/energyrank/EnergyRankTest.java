package com.ixberel.media17.modules.incentive.energyrank;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.host.Profiles;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 31 (JOBS-MAP §2): fan rankings - a streamer's profile shows the energy rank their fans' gifts reached; its
 * tap opens the energy rank panel, which lists the fans, the one who gave most first.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class EnergyRankTest {

    @Test
    public void fansGiftsShowInTheStreamersEnergyRankAndItsFanList() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("POST", "admin/incentives", "{\"energyRanks\":[{\"rank\":1,\"requiredEnergy\":100},"
                + "{\"rank\":2,\"requiredEnergy\":1000}],\"superfanLevels\":[{\"level\":1,\"requiredFanExp\":100}]}");
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        TestAccounts.Account small = gifts(live, 100), big = gifts(live, 300);
        TestAccounts.signIn();

        FragmentActivity profile = Profiles.open(streamer);
        View rank = profile.findViewById(2131297852); // the profile's energy rank widget
        TestAccounts.waitFor(rank::isShown, "the energy rank on the profile");
        rank.performClick();
        Activity panel = Profiles.next(profile);
        TestAccounts.waitFor(() -> TestRooms.shows(panel, "400/600"), "the streamer's energy toward the next rank");
        RecyclerView fans = TestRooms.find(panel, RecyclerView.class);
        TestAccounts.waitFor(() -> fans.getChildCount() >= 2, "the fans");
        assertTrue(has(fans.getChildAt(0), big.openID));
        assertTrue(has(fans.getChildAt(1), small.openID));
    }

    /** A new fan who gave the streamer of the live a gift of these points (from their own device). */
    private static TestAccounts.Account gifts(int live, int points) {
        TestAccounts.Account fan = TestAccounts.signUp();
        TestRooms.grantPoints(fan, points);
        TestAccounts.as(fan, "POST", "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + TestRooms.newGift(points) + "\"}");
        return fan;
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
