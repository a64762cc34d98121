package com.ixberel.media17.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.Profiles;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.army.fragment.ArmyOrganizationDialogFragment;
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment;
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment;
import com.ixberel.media17.modules.profile.interfaces.ProfileHighlightContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 54 (JOBS-MAP §2): view a user's profile - on the own profile the follower count opens the follower
 * list, and a tap on a follower's open ID opens that user's profile (by user ID) with their name and their
 * next scheduled stream, its buttons' words readable, and its picture opens their photo; a profile opened by open ID (a link opened at the app's start) shows the same, and an
 * open ID that nobody holds shows "not found".
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile is laid out
public class UserProfileTest {

    /** The streamer schedules a stream for tomorrow at the stand-in. */
    private static void schedule(TestAccounts.Account streamer) {
        long tomorrow = System.currentTimeMillis() / 1000 + 86_400;
        TestAccounts.as(streamer, "PUT", "api/v1/users/" + streamer.userID + "/reminder", "[{\"timestamp\":" + tomorrow + "}]");
    }

    private static boolean showsSchedule(Activity profile) {
        String label = profile.getString(R.string.string_7f121af2);
        return TestRooms.shows(profile, label);
    }

    @Test
    public void followerTappedInTheFollowerListShowsTheirProfile() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account fan = TestAccounts.signUp();
        schedule(fan);
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(fan, "POST", "api/v1/follow/users/" + me.userID, "{}");

        Activity profile = ProfileMore.followerProfile(fan);
        TestAccounts.waitFor(() -> showsSchedule(profile), "the follower's next stream");
        android.widget.TextView[] message = new android.widget.TextView[1];
        TestAccounts.waitFor(() -> (message[0] = ProfileMore.shown(profile.getWindow().getDecorView(),
                profile.getString(R.string.profile_private_message))) != null, "the profile's Message button");
        assertTrue(TestRooms.readable(message[0]));
        TestRooms.tap(profile.findViewById(R.id.avatarImage)); // the header's picture opens the user's photo
        assertEquals(LoadFragmentActivity.GoToPage.USER_PROFILE_PHOTO.name(),
                ProfileMore.nextStarted(profile, "the photo page").getStringExtra("BUNDLE_GOTO_PAGE"));
        // the Note button opens the note editor: one field to write in (its unbound placeholder field and buttons take no room)
        Profiles.tap(profile, ProfileHighlightContract.ProfileActionButton.NOTE);
        NoteEditDialogFragment[] note = {null};
        TestAccounts.waitFor(() -> (note[0] = TestRooms.fragment(((FragmentActivity) profile).getSupportFragmentManager(),
                NoteEditDialogFragment.class)) != null && note[0].getView() != null && note[0].getView().isShown(), "the note editor");
        assertTrue(TestRooms.onScreen(note[0].requireView().findViewById(R.id.content_edit_text)));
        assertFalse(note[0].requireView().findViewById(R.id.note_input_066f).isShown());
        // posted, the note is kept and shown above its buttons, with no placeholder words (label 1..3, title text)
        ((android.widget.EditText) note[0].requireView().findViewById(R.id.content_edit_text)).setText("met at the fan meeting");
        TestRooms.tap(note[0].requireView().findViewById(R.id.post_button));
        NoteViewDialogFragment[] kept = {null};
        TestAccounts.waitFor(() -> (kept[0] = TestRooms.fragment(((FragmentActivity) profile).getSupportFragmentManager(),
                NoteViewDialogFragment.class)) != null && kept[0].getView() != null && kept[0].getView().isShown(), "the kept note");
        assertTrue(TestRooms.onScreen(kept[0].requireView(), "met at the fan meeting"));
        for (String placeholder : new String[] {"label 1", "label 2", "label 3", "title text"}) {
            assertNull(placeholder, TestRooms.showing(kept[0].requireView(), placeholder));
        }
        // its confirm opens the editor on it; a note over 500 characters is answered in words
        TestRooms.tap(kept[0].requireView().findViewById(R.id.tv_confirm));
        NoteEditDialogFragment[] edit = {null};
        TestAccounts.waitFor(() -> (edit[0] = TestRooms.fragment(((FragmentActivity) profile).getSupportFragmentManager(),
                NoteEditDialogFragment.class)) != null && edit[0] != note[0] && edit[0].getView() != null && edit[0].getView().isShown(), "the editor on the kept note");
        ((android.widget.EditText) edit[0].requireView().findViewById(R.id.content_edit_text)).setText("a".repeat(501));
        TestAccounts.waitFor(() -> TestRooms.shows(profile, "A note can be at most 500 characters long."), "the over-long note's answer");
    }

    /** The screen that a link opened at the app's start (as the phone opens a tapped link) leads to: the profile. */
    private static Activity linked(String link) {
        return TestRooms.follow(new Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(),
                StartActivity.class), LoadFragmentActivity.class);
    }

    /** By open ID (a link) the profile learns the user's ID from the first answer and asks that user's schedule with it. */
    @Test
    public void profileByOpenIdShowsTheUserAndAnUnknownOneNotFound() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        schedule(streamer);
        TestAccounts.signIn();

        Activity profile = linked("media17://u/" + streamer.openID);
        TestAccounts.waitFor(() -> ProfileMore.shown(profile.getWindow().getDecorView(), streamer.openID) != null, "the profile");
        assertTrue(TestRooms.onScreen(ProfileMore.shown(profile.findViewById(R.id.tv_open_id), streamer.openID))); // the title bar's open ID
        TestAccounts.waitFor(() -> showsSchedule(profile), "the streamer's next stream");
        Profiles.tap(profile, ProfileHighlightContract.ProfileActionButton.ARMY); // the army dialog opens (it crashed)
        ArmyOrganizationDialogFragment[] army = {null};
        TestAccounts.waitFor(() -> (army[0] = TestRooms.fragment(((FragmentActivity) profile).getSupportFragmentManager(),
                ArmyOrganizationDialogFragment.class)) != null && army[0].getView() != null, "the army dialog");
        TestRooms.layOut(army[0].getDialog().getWindow().getDecorView(), android.view.View.MeasureSpec.EXACTLY); // the dialog fills the screen
        assertTrue(TestRooms.onScreen(army[0].requireView(), profile.getString(R.string.stf_subscribe))); // words, not names
        assertTrue(TestRooms.onScreen(army[0].requireView(), profile.getString(R.string.no_army_member))); // its ranks on the screen

        Activity unknown = linked("media17://u/nobody" + System.nanoTime() % 100000);
        TestAccounts.waitFor(() -> TestRooms.shows(unknown, unknown.getString(R.string.string_7f120ad8)), "not found");
    }
}
