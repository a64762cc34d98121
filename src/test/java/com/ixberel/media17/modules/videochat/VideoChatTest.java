package com.ixberel.media17.modules.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 32 (JOBS-MAP §2), call in to a stream: the streamer (from their phone, at the backend) opens video chat and
 * calls a viewer who watches the room opened from HOME; the room asks, the viewer declines (the stand-in has the viewer
 * off the list, no call in the room); the streamer calls again, the viewer accepts, and the stand-in has the viewer on
 * the call, whose view the room lays out.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class VideoChatTest {

    @Test
    public void theStreamersCallIsAcceptedFromTheRoom() {
        StartApp.online(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        String token = TestRooms.token(streamer);
        JsonObject price = new JsonObject();
        price.addProperty("point", 10);
        TestRooms.call("POST", "api/v1/lives/" + live + "/videoChat", token, price);
        TestAccounts.Account viewer = TestAccounts.signIn();

        Activity room = TestRooms.openFromHome().get();
        TestAccounts.waitFor(() -> room.findViewById(R.id.viewstub_videochat) != null, "the place of a call's view in the room");
        JsonObject call = new JsonObject();
        call.addProperty("action", 3);
        call.addProperty("userID", viewer.userID);
        Runnable calls = () -> TestRooms.call("POST", "api/v1/lives/" + live + "/videoChat/action", token, call);
        List<Fragment> seen = new ArrayList<>();
        asked(room, seen, calls, R.id.btn_dialog_normal_confirm_positive).forEach(View::performClick); // decline
        TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/lives/" + live + "/videoChat/users", token, null)
                .getAsJsonObject().getAsJsonArray("users").size() == 0, "the viewer off the list at the stand-in");
        assertNotNull(room.findViewById(R.id.viewstub_videochat)); // no call in the room
        calls.run(); // the streamer calls again (a question left from the first call is answered as this one)
        asked(room, seen, calls, R.id.btn_dialog_normal_confirm_negative).forEach(View::performClick); // accept
        JsonObject[] users = new JsonObject[1];
        TestAccounts.waitFor(() -> (users[0] = TestRooms.call("GET", "api/v1/lives/" + live + "/videoChat/users", token, null)
                .getAsJsonObject()).toString().contains("\"status\":2"), "the viewer on the call at the stand-in");
        assertEquals(1, users[0].getAsJsonArray("users").size());
        assertEquals(viewer.userID, users[0].getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("displayUser")
                .get("userID").getAsString());
        // the call's channel and token reach the room, whose call view takes its place (the stub's) in the room
        TestAccounts.waitFor(() -> room.findViewById(R.id.viewstub_videochat) == null, "the call's view in the room");
    }

    /**
     * The room's questions of the streamer's call (the call made again until the room asks) not asked before: their
     * buttons of this id, the top one first. The room's other pages, built beside it, may ask too: a person answers
     * each question shown.
     */
    private static List<View> asked(Activity room, List<Fragment> seen, Runnable call, int button) {
        List<View> buttons = new ArrayList<>();
        TestRooms.waitForHeard(() -> {
            for (Fragment f : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
                if (f instanceof NormalConfirmDialogFragment && !seen.contains(f) && f.getView() != null
                        && f.getView().findViewById(button).isShown()) {
                    seen.add(f);
                    buttons.add(0, f.getView().findViewById(button));
                }
            }
            return !buttons.isEmpty();
        }, call, "the streamer's call, asked in the room");
        return buttons;
    }
}
