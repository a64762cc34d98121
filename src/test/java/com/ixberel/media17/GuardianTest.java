package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixberel.media17.adapter.ProfileMoreListAdapter;
import com.ixberel.media17.fragment.dialog.GuardianDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.Profiles;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.mycount.activity.SettingsMyPointActivity;
import com.ixberel.media17.modules.profile.interfaces.ProfileHighlightContract.ProfileActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 37 (JOBS-MAP §2): guardian - from a streamer's profile (tapped in the bidder's follower list), GUARDIAN's dialog bids; the bidder shows as the
 * guardian and the points move to the streamer; a rival's bid equal to it is refused, a higher one takes over.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class GuardianTest {

    @Test
    public void aBidGuardsTheStreamerAnEqualRivalBidIsRefusedAHigherOneTakesOver() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestAccounts.Account first = bidder();
        View[] dialog = guardianDialog(streamer, first);
        TestRooms.tap(dialog[0]); // the lowest price, 1000
        TestAccounts.waitFor(() -> owner(dialog).equals(first.openID), "the first bidder as the guardian");
        assertEquals(4000, TestRooms.points(first));
        assertEquals(1000, TestRooms.points(streamer));

        TestAccounts.Account second = bidder();
        View[] rival = guardianDialog(streamer, second);
        TestAccounts.waitFor(() -> owner(rival).equals(first.openID), "the guardian shown to the rival");
        TestRooms.tap(rival[0]); // the price shown, the guardian's own bid
        String refused = rival[0].getContext().getString(R.string.game_guardian_bid_fail_message_1);
        TestAccounts.waitFor(() -> ProfileMore.shown(rival[4], refused) != null, "the refusal");
        assertEquals(first.openID, owner(rival));
        assertEquals(5000, TestRooms.points(second));

        TestRooms.tap(rival[1]); // + 1000
        assertEquals("2000", ((TextView) rival[2]).getText().toString());
        TestRooms.tap(rival[0]);
        TestAccounts.waitFor(() -> owner(rival).equals(second.openID), "the rival as the guardian");
        assertEquals(3000, TestRooms.points(second));
        assertEquals(3000, TestRooms.points(streamer));
    }

    /** A new user signed in, granted 5000 points, who opened My points (the app learns the balance there). */
    private static TestAccounts.Account bidder() {
        TestAccounts.Account user = TestAccounts.signIn();
        TestRooms.grantPoints(user, 5000);
        Intent tapped = ProfileMore.tap(ProfileMore.open(), ProfileMoreListAdapter.MoreItem.MY_POINTS);
        Activity points = Robolectric.buildActivity(SettingsMyPointActivity.class, tapped).setup().get();
        TestAccounts.waitFor(() -> TestRooms.shows(points, "5000"), "the balance on My points");
        return user;
    }

    /** The streamer's profile (tapped in the bidder's follower list)'s GUARDIAN dialog: {bid button, increase button, price, guardian, the profile's screen}. */
    private static View[] guardianDialog(TestAccounts.Account streamer, TestAccounts.Account bidder) {
        TestAccounts.as(streamer, "POST", "api/v1/follow/users/" + bidder.userID, "{}"); // so the bidder's follower list has them
        FragmentActivity profile = ProfileMore.followerProfile(streamer);
        Profiles.tap(profile, ProfileActionButton.GUARDIAN);
        View[] views = new View[5];
        views[4] = profile.getWindow().getDecorView(); // where its messages show
        TestAccounts.waitFor(() -> {
            for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
                if (f instanceof GuardianDialogFragment && f.getView() != null && f.getView().isShown()) {
                    views[0] = f.getView().findViewById(R.id.guardian_bid_btn);
                    views[1] = f.getView().findViewById(R.id.guardian_bid_amount_increase_btn);
                    views[2] = f.getView().findViewById(R.id.guardian_bid_amount_text);
                    views[3] = f.getView().findViewById(R.id.guardian_current_owner_name);
                    return views[0].isShown() && ((TextView) views[2]).getText().toString().matches("[0-9]+"); // its price
                }
            }
            return false;
        }, "the guardian dialog with its price");
        assertTrue(views[1].isShown());
        return views;
    }

    private static String owner(View[] dialog) {
        return ((TextView) dialog[3]).getText().toString();
    }
}
