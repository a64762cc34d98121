package com.ixberel.media17.modules.videochat;

import static org.junit.Assert.assertEquals;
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
 * calls a viewer who watches the room opened from HOME; the viewer's room asks, the viewer accepts, and the stand-in
 * has the viewer on the call, whose view the room lays out.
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
        List<View> accept = new ArrayList<>();
        TestRooms.waitForHeard(() -> {
            // the room's other pages, built beside it, may ask too: a person accepts each question shown, the top one first
            for (Fragment f : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
                if (f instanceof NormalConfirmDialogFragment && f.getView() != null
                        && f.getView().findViewById(R.id.btn_dialog_normal_confirm_negative).isShown()) {
                    accept.add(0, f.getView().findViewById(R.id.btn_dialog_normal_confirm_negative));
                }
            }
            return !accept.isEmpty();
        }, () -> TestRooms.call("POST", "api/v1/lives/" + live + "/videoChat/action", token, call), "the streamer's call, asked in the room");
        accept.forEach(View::performClick);
        JsonObject[] users = new JsonObject[1];
        TestAccounts.waitFor(() -> (users[0] = TestRooms.call("GET", "api/v1/lives/" + live + "/videoChat/users", token, null)
                .getAsJsonObject()).toString().contains("\"status\":2"), "the viewer on the call at the stand-in");
        assertEquals(1, users[0].getAsJsonArray("users").size());
        assertEquals(viewer.userID, users[0].getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("displayUser")
                .get("userID").getAsString());
        // the call's channel and token reach the room, whose call view takes its place (the stub's) in the room
        TestAccounts.waitFor(() -> room.findViewById(R.id.viewstub_videochat) == null, "the call's view in the room");
    }
}
