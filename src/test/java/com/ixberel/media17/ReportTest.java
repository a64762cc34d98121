package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.fragment.live.base.LiveEndBaseFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 35 (JOBS-MAP §2): the room's admin menu - its CDN line names the provider of the address the room plays, and its
 * copy the address; a staff member takes a stream's thumbnail down, then ends the stream,
 * from the room opened from HOME (each time the menu's report row, the option, one of the operator's reasons, the
 * confirmation, each reading its words and reached by a finger): the thumbnail is gone at the backend, then the stream ends there and the room shows its end; a viewer
 * who is not staff gets no admin menu in the room; a staff member of Japan opens the four review queues from EXPLORE's
 * review row and acts on an item of each: a reported post processed and a reported user passed leave their queues and
 * the stand-in's reports, a reported user's verified mark given and taken away and another's picture removed show in the
 * queue and at the stand-in, a user frozen through the freeze dialog's Confirm leaves the queue and is frozen at the
 * stand-in, a picture post deleted leaves its queue, and a stream's picture enters the stream; the rows' labels read words.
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

    @Test
    public void staffOpensTheReviewQueuesFromExplore() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account author = TestAccounts.signUp(), reported = TestAccounts.signUp(), reporter = TestAccounts.signUp();
        TestAccounts.as(author, "POST", "apiGateWay", "{\"action\":\"updateUserInfo\",\"region\":\"JP\"}");
        String post = TestAccounts.as(author, "POST", "apiGateWay", "{\"action\":\"publishPost\",\"caption\":\"a reported post\",\"picture\":\"reported.jpg\"}");
        String postID = JsonParser.parseString(JsonParser.parseString(post)
                .getAsJsonObject().get("data").getAsString()).getAsJsonObject().get("postID").getAsString();
        TestAccounts.as(reporter, "POST", "apiGateWay", "{\"action\":\"reportPostAction\",\"reportedUserID\":\""
                + author.userID + "\",\"reason\":\"spam\",\"postID\":\"" + postID + "\",\"message\":\"\"}");
        TestAccounts.Account frozen = TestAccounts.signUp(), pictured = TestAccounts.signUp();
        TestAccounts.as(pictured, "POST", "apiGateWay", "{\"action\":\"updateUserInfo\",\"picture\":\"face.jpg\"}");
        for (TestAccounts.Account user : new TestAccounts.Account[] {reported, frozen, pictured}) {
            TestAccounts.as(reporter, "POST", "apiGateWay", "{\"action\":\"reportUserAction\",\"reportedUserID\":\""
                    + user.userID + "\",\"reason\":\"picture\",\"message\":\"\"}");
        }
        int live = TestRooms.newLive(author);
        TestAccounts.Account staff = TestAccounts.signUp();
        TestAccounts.operator("POST", "admin/staff", "{\"userID\":\"" + staff.userID + "\",\"staff\":true}");
        TestAccounts.as(staff, "POST", "apiGateWay", "{\"action\":\"updateUserInfo\",\"region\":\"JP\"}");
        TestAccounts.signIn(staff);
        Setting.getUserSetting().setRegion("JP"); // what the sign-in stores of a user of Japan

        Activity menu = TestRooms.openMenu();
        TestRooms.tapMenu(menu, R.id.view_main_menu_explore);
        // the staff's review row (Review live streams, pictures, profiles, reports) above the regions
        TestAccounts.waitFor(() -> menu.findViewById(R.id.fragment_main_btn_review_reports) != null
                && TestRooms.onScreen(menu.findViewById(R.id.fragment_main_btn_review_reports)), "the review row on EXPLORE");

        TestRooms.tap(menu.findViewById(R.id.fragment_main_btn_review_reports));
        Activity queue = TestRooms.next(menu);
        assertTrue(queue instanceof ReviewReportPostsActivity);
        assertTrue(TestRooms.onScreen(queue.getWindow().getDecorView(), "Reported posts"));
        TestRooms.tap(control(queue, R.id.activity_report_post_list, "a reported post", "Verified")); // the author verified
        control(queue, R.id.activity_report_post_list, "a reported post", "unVerified");
        assertEquals(1, profile(staff, author).get("isVerified").getAsInt());
        TestRooms.tap(control(queue, R.id.activity_report_post_list, "a reported post", "Processed"));
        TestAccounts.waitFor(() -> !TestRooms.shows(queue, "a reported post"), "the processed post off the queue");
        assertEquals("[]", TestAccounts.operator("GET", "admin/reports?reportedUserID=" + author.userID, null));

        TestRooms.tap(menu.findViewById(R.id.fragment_main_btn_review_profiles));
        Activity profiles = TestRooms.next(menu);
        assertTrue(TestRooms.onScreen(profiles.getWindow().getDecorView(), "Review profiles"));
        TextView verify = control(profiles, R.id.refresh_list, reported.openID, "Verified");
        int unverifiedLook = verify.getCurrentTextColor();
        assertTrue(TestRooms.readable(verify));
        TestRooms.tap(verify); // the verified mark given
        TextView unverify = control(profiles, R.id.refresh_list, reported.openID, "unVerified");
        assertTrue(TestRooms.readable(unverify) && unverify.getCurrentTextColor() != unverifiedLook); // readable, the states apart
        assertEquals(1, profile(staff, reported).get("isVerified").getAsInt());
        TestRooms.tap(unverify); // and taken away
        control(profiles, R.id.refresh_list, reported.openID, "Verified");
        assertEquals(0, profile(staff, reported).get("isVerified").getAsInt());
        TestRooms.tap(control(profiles, R.id.refresh_list, pictured.openID, "Remove")); // the user's picture removed
        TestAccounts.waitFor(() -> !TestRooms.shows(profiles, pictured.openID), "the user whose picture is removed off the queue");
        assertEquals("", profile(staff, pictured).get("picture").getAsString());
        TestRooms.tap(control(profiles, R.id.refresh_list, frozen.openID, "Freeze"));
        tap((FragmentActivity) profiles, "Confirm");
        TestAccounts.waitFor(() -> !TestRooms.shows(profiles, frozen.openID), "the frozen user off the queue");
        assertEquals(1, profile(staff, frozen).get("isFreezed").getAsInt());
        TestRooms.tap(control(profiles, R.id.refresh_list, reported.openID, "Pass"));
        TestAccounts.waitFor(() -> !TestRooms.shows(profiles, reported.openID), "the passed user off the queue");
        assertEquals("[]", TestAccounts.operator("GET", "admin/reports?reportedUserID=" + reported.userID, null));

        TestRooms.tap(menu.findViewById(R.id.fragment_main_btn_review_pictures));
        Activity pictures = TestRooms.next(menu);
        control(pictures, R.id.recommend_lv, "a reported post", "Shelve"); // the row's other controls in words
        control(pictures, R.id.recommend_lv, "a reported post", "Remove");
        TestRooms.tap(control(pictures, R.id.recommend_lv, "a reported post", "Delete post"));
        TestAccounts.waitFor(() -> !TestRooms.shows(pictures, "a reported post"), "the picture post off the queue");
        TestRooms.tap(pictures.findViewById(R.id.button_next)); // the header's "1 / 1" opens the position and count picker
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals(50, ((android.widget.ListView) picker.findViewById(R.id.dialog_pic_listview)).getAdapter().getCount());
        picker.dismiss();

        TestRooms.tap(menu.findViewById(R.id.fragment_main_btn_review_live_streams));
        Activity lives = TestRooms.next(menu);
        View stream = (View) control(lives, R.id.lv_home, author.openID, author.openID).getParent();
        control(lives, R.id.lv_home, author.openID, "0 Followers"); // the streamer's follower count, and its profile in words
        control(lives, R.id.lv_home, author.openID, "Profile");
        TestRooms.roomReady();
        TestRooms.tap(stream.findViewById(R.id.iv_icon)); // its streamer's picture enters the stream
        TestRooms.next(TestRooms.next(lives));
        TestAccounts.waitFor(() -> info(live).get("liveViewerCount").getAsInt() == 1, "the reviewer in the stream at the stand-in");
        TestRooms.endLive(author, live); // the stand-in is shared: other tests count the regions live
    }

    /**
     * The control (its text) of the queue's row that shows this text, both scrolled on to as a person does (other tests'
     * items may come first).
     */
    private static TextView control(Activity queue, int listId, String text, String control) {
        android.widget.ListView list = TestRooms.find(queue.findViewById(listId), android.widget.ListView.class);
        TextView[] shown = new TextView[2];
        TestAccounts.waitFor(() -> {
            if ((shown[0] = ProfileMore.shown(list, text)) != null && TestRooms.onScreen(shown[0])) {
                View row = shown[0];
                while (row.getParent() != list) row = (View) row.getParent();
                if ((shown[1] = ProfileMore.shown(row, control)) != null && TestRooms.onScreen(shown[1])) return true;
            }
            list.scrollListBy(list.getHeight() / 4);
            return false;
        }, "\"" + text + "\" and its " + control + " in the queue");
        return shown[1];
    }

    private static JsonObject profile(TestAccounts.Account viewer, TestAccounts.Account user) {
        return JsonParser.parseString(TestAccounts.as(viewer, "GET", "api/v1/users/" + user.userID, null)).getAsJsonObject();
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
