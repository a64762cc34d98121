package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.ixberel.media17.fragment.live.base.LiveEndBaseFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 35 (JOBS-MAP §2): the room's admin menu - its CDN line names the provider of the address the room plays, and its
 * copy the address; a staff member takes a stream's thumbnail down, then ends the stream,
 * from the room opened from HOME (each time the menu's report row, the option, one of the operator's reasons, the
 * confirmation, each reading its words and reached by a finger): the thumbnail is gone at the backend, then the stream ends there and the room shows its end; a viewer
 * who is not staff gets no admin menu in the room.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ReportTest {

    @Test
    public void staffEndsAStreamFromTheRoomsAdminMenu() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/violations", "{\"livestream\":{\"kill\":[\"off-topic stream\"],\"warn\":[\"noise\"]},"
                + "\"stream_thumbnail\":{\"kill\":[\"unsuitable picture\"]}}");
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("thumbnail", "thumbnail.jpg");
        int live = TestRooms.newLive(TestAccounts.signUp(), thumbnail);
        TestAccounts.Account staff = TestAccounts.signUp();
        TestAccounts.operator("POST", "admin/staff", "{\"userID\":\"" + staff.userID + "\",\"staff\":true}");
        TestAccounts.signIn(staff);
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        TestAccounts.waitFor(() -> room.findViewById(R.id.text_first) != null && room.findViewById(R.id.text_first).isShown()
                && TestRooms.onScreen(room.findViewById(R.id.text_first)), "the room's admin menu, on screen");

        TextView cdn = room.findViewById(R.id.text_third); // the CDN line: the provider of the address the room plays
        TestAccounts.waitFor(() -> "DEFAULT".contentEquals(cdn.getText()) && TestRooms.onScreen(cdn), "the CDN line");
        TestRooms.tap(room.findViewById(R.id.text_fifth)); // copy: the staff's debug line names that address
        String clip = ((ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip, clip.contains("streamer url : rtmp://127.0.0.1/live/" + info(live).get("streamID").getAsString() + " "));

        TestRooms.tap(room.findViewById(R.id.text_first));
        tap(room, "Delete thumbnail");
        tap(room, "unsuitable picture");
        tap(room, "Confirm");
        TestAccounts.waitFor(() -> info(live).get("thumbnail").getAsString().isEmpty()
                && shown(room.getSupportFragmentManager(), "Confirm") == null, "the thumbnail down at the backend");
        assertEquals(1, info(live).get("status").getAsInt());

        TestRooms.tap(room.findViewById(R.id.text_first));
        TestAccounts.waitFor(() -> shown(room.getSupportFragmentManager(), "Warn stream") != null, "the warn row");
        tap(room, "End stream");
        tap(room, "off-topic stream");
        tap(room, "Confirm");
        TestAccounts.waitFor(() -> info(live).get("status").getAsInt() == 0, "the stream ended at the backend");
        TestAccounts.waitFor(() -> TestRooms.fragment(room.getSupportFragmentManager(), LiveEndBaseFragment.class) != null,
                "the room's end screen");
    }

    @Test
    public void aViewerWhoIsNotStaffHasNoAdminMenu() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.signIn();
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        TestAccounts.waitFor(() -> room.findViewById(R.id.commentEditTextView) != null, "the room's comment bar");
        assertNull(room.findViewById(R.id.text_eleventh)); // a row of the admin menu only
    }

    private static JsonObject info(int live) {
        return TestRooms.call("GET", "api/v1/lives/" + live + "/info", null, null).getAsJsonObject();
    }

    /** Taps the shown text in one of the screen's dialogs, once it shows. */
    private static void tap(FragmentActivity activity, String text) {
        TextView[] found = new TextView[1];
        TestAccounts.waitFor(() -> (found[0] = shown(activity.getSupportFragmentManager(), text)) != null && TestRooms.onScreen(found[0]),
                "\"" + text + "\", on screen");
        View v = found[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        TestRooms.tap(v);
    }

    private static TextView shown(FragmentManager manager, String text) {
        for (Fragment f : manager.getFragments()) {
            TextView t = f.getView() == null ? null : ProfileMore.shown(f.getView(), text);
            if (t == null) t = shown(f.getChildFragmentManager(), text);
            if (t != null) return t;
        }
        return null;
    }
}
