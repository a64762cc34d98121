package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.braze.push.NotificationTrampolineActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.StartActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * JOBS-MAP job 78 "Receive push notifications": when the push service gives the device a new token, the
 * app's messaging service sends it to the backend for the signed-in user, so pushes reach this device; a
 * Braze push that comes in is shown, and tapping it opens the app's start screen on the push's deep link, which goes on
 * through the main menu to the linked user's profile.
 */
@RunWith(StartApp.Host.class)
public class PushTokenTest {

    @Test
    public void newTokenGoesToTheBackendForTheUser() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account account = TestAccounts.signIn();
        String token = "fcm-" + UUID.randomUUID();

        FirebaseInstanceIDService service = Robolectric.buildService(FirebaseInstanceIDService.class).create().get();
        service.onNewToken(token);

        TestAccounts.waitFor(() -> token.equals(pushToken(account.userID)), "the token at the backend");
        assertEquals(token, pushToken(account.userID));
    }

    @Test
    public void tappedBrazePushOpensItsDeepLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.online(app);
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestAccounts.signIn();
        String link = "media17://u/" + streamer.openID;
        FirebaseInstanceIDService service = Robolectric.buildService(FirebaseInstanceIDService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("_ab", "true").addData("t", "Live now")
                .addData("a", "Your streamer is live").addData("uri", link).build());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        TestAccounts.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), "the push shown");
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        shown.contentIntent.send(); // the tap
        Intent trampoline = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationTrampolineActivity.class.getName(), trampoline.getComponent().getClassName());
        Robolectric.buildActivity(NotificationTrampolineActivity.class, trampoline).setup();

        Intent[] opened = new Intent[1];
        TestAccounts.waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null, "the screen the push opens");
        assertEquals(StartActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(link, String.valueOf(opened[0].getData()));
        Activity profile = TestRooms.follow(opened[0], LoadFragmentActivity.class);
        TestAccounts.waitFor(() -> ProfileMore.shown(profile.getWindow().getDecorView(), streamer.openID) != null, "the pushed user's profile");
    }

    /** The stand-in operator's view of where pushes to a user go. */
    static String pushToken(String userID) {
        return kept(userID, "pushToken");
    }

    /** A setting of the user's that the stand-in keeps ("" if none), as its operator sees it. */
    public static String kept(String userID, String name) {
        try (InputStream in = new URL(System.getProperty("media17.server") + "admin/users/" + userID + "/settings").openStream()) {
            JsonObject kept = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return kept.has(name) ? kept.get(name).getAsString() : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
