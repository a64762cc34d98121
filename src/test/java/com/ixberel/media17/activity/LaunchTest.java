package com.ixberel.media17.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixberel.media17.R;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 1 (JOBS-MAP §2 A.1), launch and routing: the launcher (StartActivity) asks the backend for its config and
 * maintenance state and sends a new device to the sign-in screen, a signed-in user to the main menu, and
 * everyone to the maintenance screen while the operator has a maintenance on; a link to a live that the backend
 * doesn't know opens the viewer, which says the stream is invalid and closes, and one to a stream on air opens its
 * room; a tapped push about a user opens their profile.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LaunchTest {

    @Before
    public void online() {
        StartApp.online(RuntimeEnvironment.getApplication());
    }

    /** The screen the launcher starts (after its splash and its requests to the backend). */
    static String nextScreen() {
        return launched().getComponent().getClassName();
    }

    private static Intent launched() {
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TestAccounts.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null, "the launcher's next screen");
        shadowOf(start).getNextStartedActivityForResult();   // the same start, kept with its request code too
        return shadowOf(start).getNextStartedActivity();
    }

    /** The sign-in screen, as the launcher opens it on a new device. */
    public static ActivityController<GuestModeActivityV2> signInScreen() {
        Intent next = launched();
        assertEquals(GuestModeActivityV2.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GuestModeActivityV2.class, next).setup().visible();
    }

    @Test
    public void newDeviceGoesToSignIn() {
        assertEquals(GuestModeActivityV2.class.getName(), nextScreen());
    }

    @Test
    public void signedInUserGoesToMenu() {
        TestAccounts.signIn();
        assertEquals(MenuActivity_V2.class.getName(), nextScreen());
    }

    @Test
    public void maintenanceGoesToMaintenanceScreen() {
        TestAccounts.operator("PUT", "announcement", "{\"title\":\"t\",\"description\":\"back soon\",\"image\":\"\"}");
        try {
            Activity screen = Robolectric.buildActivity(MaintenanceActivity.class, launched()).setup().visible().get();
            TestAccounts.waitFor(() -> TestRooms.onScreen(screen.getWindow().getDecorView(), "back soon"), "the operator's words");
            screen.onBackPressed();
            TestAccounts.waitFor(() -> TestRooms.shows(screen, "Press back again to exit"), "what a second back does");
        } finally {
            TestAccounts.operator("DELETE", "announcement", null);
        }
    }

    /** A link to a live stream (as a shared link opens the app) opens its room, which enters the stream at the backend. */
    @Test
    public void linkToALiveOpensItsRoom() {
        int live = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.signIn();
        TestRooms.roomReady();
        Activity room = TestRooms.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("media17://live/" + live)), LiveStreamIJKActivity.class);
        TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/lives/" + live + "/info", null, null).getAsJsonObject()
                .get("liveViewerCount").getAsInt() == 1, "the viewer in the stream at the backend");
        assertFalse(room.isFinishing());
    }

    @Test
    public void linkToAnUnknownLiveSaysSoAndCloses() {
        TestAccounts.signIn();
        Activity room = TestRooms.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("media17://live/987654321")), LiveStreamActivity.class);
        TestAccounts.waitFor(room::isFinishing, "the viewer to close");
        assertTrue(TestRooms.shows(room, room.getString(R.string.summary_invalid_livestream_description)));
    }

    /** A tapped push about a user (as FCM opens the launcher: its page and ID extras) opens that user's profile. */
    @Test
    public void pushAboutAUserOpensTheirProfile() {
        TestAccounts.Account other = TestAccounts.signUp();
        TestAccounts.signIn();
        Activity profile = TestRooms.follow(new Intent(Intent.ACTION_MAIN).putExtra("Notify_From_Page", "u")
                .putExtra("Notify_From_ID", other.userID), LoadFragmentActivity.class);
        TestAccounts.waitFor(() -> ProfileMore.shown(profile.getWindow().getDecorView(), other.openID) != null, "the user's profile");
    }
}
