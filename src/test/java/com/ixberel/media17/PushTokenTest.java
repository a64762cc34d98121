package com.ixberel.media17;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;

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
 * app's messaging service sends it to the backend for the signed-in user, so pushes reach this device.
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
