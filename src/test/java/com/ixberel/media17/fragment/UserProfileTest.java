package com.ixberel.media17.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.data.GoToUserProfileData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 54 (JOBS-MAP §2): view a user's profile - on the own profile the follower count opens the follower
 * list, and a tap on a follower's open ID opens that user's profile (by user ID) with their name and their
 * next scheduled stream; a profile opened by open ID (as a mention or deep link opens it) shows the same,
 * and an open ID that nobody holds shows "not found".
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile is laid out
public class UserProfileTest {

    /** The streamer schedules a stream for tomorrow at the stand-in. */
    private static void schedule(TestAccounts.Account streamer) {
        long tomorrow = System.currentTimeMillis() / 1000 + 86_400;
        TestAccounts.as(streamer, "PUT", "api/v1/users/" + streamer.userID + "/reminder", "[{\"timestamp\":" + tomorrow + "}]");
    }

    private static Activity profileShows(Intent intent, String text) {
        assertEquals(LoadFragmentActivity.class.getName(), intent.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(LoadFragmentActivity.class, intent).setup().get();
        View root = profile.getWindow().getDecorView();
        TestAccounts.waitFor(() -> ProfileMore.shown(root, text) != null, "the profile's " + text);
        return profile;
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
    }

    /** By open ID the profile learns the user's ID from the first answer and asks that user's schedule with it. */
    @Test
    public void profileByOpenIdShowsTheUserAndAnUnknownOneNotFound() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        schedule(streamer);
        TestAccounts.signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        AppLogic.getInstance().openUserProfile(from, new GoToUserProfileData(streamer.openID, GoToUserProfileData.IdType.OPENID));
        Activity profile = profileShows(ProfileMore.nextStarted(from, "the profile"), streamer.openID);
        TestAccounts.waitFor(() -> showsSchedule(profile), "the streamer's next stream");

        AppLogic.getInstance().openUserProfile(from, new GoToUserProfileData("nobody" + System.nanoTime() % 100000,
                GoToUserProfileData.IdType.OPENID));
        Activity unknown = Robolectric.buildActivity(LoadFragmentActivity.class, ProfileMore.nextStarted(from, "the profile")).setup().get();
        TestAccounts.waitFor(() -> TestRooms.shows(unknown, unknown.getString(R.string.string_7f120ad8)), "not found");
    }
}
