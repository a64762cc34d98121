package com.ixberel.media17.modules.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamIJKActivity;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature;
import com.ixberel.media17.modules.live.component.menu.BottomMenuMoreDialogFragment;
import com.ixberel.media17.modules.live.component.menu.ViewerBottomMenuView;
import com.ixberel.media17.modules.videochat.fragment.ViewerVideoChatListDialog;
import com.ixberel.media17.view.LiveStreamViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 32 (JOBS-MAP §2), call in to a stream: the streamer (from their phone, at the backend) opens video chat; the
 * room opened from HOME finds it open and shows the viewer's list, where the viewer asks to join (the request waits at
 * the stand-in), withdraws it and asks again; closed, the list opens again from the room's menu. The streamer calls the viewer; the room asks, the viewer declines (the stand-in has the viewer off the
 * list, no call in the room); the streamer calls again, the viewer accepts, and the stand-in has the viewer on the
 * call, whose view the room lays out; the viewer hangs up from the list (reached from the menu again) and the stand-in
 * has the call ended.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class VideoChatTest {

    @Test
    public void theStreamersCallIsAcceptedFromTheRoom() {
        StartApp.online(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestRooms.newLive(TestAccounts.signUp()); // another stream: the room's pages beside this one's show it
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        String token = TestRooms.token(streamer);
        JsonObject price = new JsonObject();
        price.addProperty("point", 10);
        TestRooms.call("POST", "api/v1/lives/" + live + "/videoChat", token, price);
        TestAccounts.Account viewer = TestAccounts.signIn();

        Activity room = TestRooms.openFromHome().get();
        TestAccounts.waitFor(() -> callStub(room) != null, "the place of a call's view in the room");
        ViewerVideoChatListDialog[] list = new ViewerVideoChatListDialog[1];
        TestAccounts.waitFor(() -> (list[0] = TestRooms.fragment(((FragmentActivity) room).getSupportFragmentManager(),
                ViewerVideoChatListDialog.class)) != null && list[0].getView() != null, "the viewer's video chat list");
        TextView ask = list[0].requireView().findViewById(R.id.actionButton);
        assertEquals(room.getString(R.string.apply_video_chat), ask.getText().toString());
        TestRooms.tap(ask);
        TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/lives/" + live + "/videoChat/users", token, null)
                .toString().contains("\"status\":0"), "the viewer's request at the stand-in");
        TestAccounts.waitFor(() -> room.getString(R.string.cancel_video_chat).contentEquals(ask.getText()), "the request in the list");
        TestRooms.tap(ask); // withdrawn, the request can be made again
        TestAccounts.waitFor(() -> room.getString(R.string.apply_video_chat).contentEquals(ask.getText()) && TestRooms.call("GET",
                "api/v1/lives/" + live + "/videoChat/users", token, null).getAsJsonObject().getAsJsonArray("users").size() == 0, "the request withdrawn");
        TestRooms.tap(ask);
        TestAccounts.waitFor(() -> room.getString(R.string.cancel_video_chat).contentEquals(ask.getText()) && TestRooms.call("GET",
                "api/v1/lives/" + live + "/videoChat/users", token, null).toString().contains("\"status\":0"), "the request made again");
        // closed, the list opens again from the room's menu: its "more" list offers the video chat
        list[0].dismiss();
        listFromMenu(room);
        TestAccounts.waitFor(() -> (list[0] = TestRooms.fragment(((FragmentActivity) room).getSupportFragmentManager(),
                ViewerVideoChatListDialog.class)) != null && list[0].getView() != null && room.getString(R.string.cancel_video_chat)
                .contentEquals(((TextView) list[0].getView().findViewById(R.id.actionButton)).getText()), "the list again, with the request");
        JsonObject call = new JsonObject();
        call.addProperty("action", 3);
        call.addProperty("userID", viewer.userID);
        Runnable calls = () -> TestRooms.call("POST", "api/v1/lives/" + live + "/videoChat/action", token, call);
        List<Fragment> seen = new ArrayList<>();
        TestRooms.tap(asked(room, seen, calls, R.id.btn_dialog_normal_confirm_positive)); // decline
        TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/lives/" + live + "/videoChat/users", token, null)
                .getAsJsonObject().getAsJsonArray("users").size() == 0, "the viewer off the list at the stand-in");
        assertNotNull(callStub(room)); // no call in the room
        calls.run(); // the streamer calls again (a question left from the first call is answered as this one)
        View join = asked(room, seen, calls, R.id.btn_dialog_normal_confirm_negative);
        // the question says how many viewers' requests wait for the streamer (the stand-in's requestCount: none left)
        assertTrue(TestRooms.onScreen(join.getRootView(), room.getString(R.string.viewer_video_call_reminder_text, "0")));
        TestRooms.tap(join); // accept
        JsonObject[] users = new JsonObject[1];
        TestAccounts.waitFor(() -> (users[0] = TestRooms.call("GET", "api/v1/lives/" + live + "/videoChat/users", token, null)
                .getAsJsonObject()).toString().contains("\"status\":2"), "the viewer on the call at the stand-in");
        assertEquals(1, users[0].getAsJsonArray("users").size());
        assertEquals(viewer.userID, users[0].getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("displayUser")
                .get("userID").getAsString());
        // the call's channel and token reach the room, whose call view takes its place (the stub's) in the room
        TestAccounts.waitFor(() -> callStub(room) == null, "the call's view in the room");
        // the viewer hangs up from the list, reached from the room's menu as before; the stand-in has the call ended
        listFromMenu(room);
        TestAccounts.waitFor(() -> (list[0] = TestRooms.fragment(((FragmentActivity) room).getSupportFragmentManager(),
                ViewerVideoChatListDialog.class)) != null && list[0].getView() != null && room.getString(R.string.hung_up_video_chat)
                .contentEquals(((TextView) list[0].getView().findViewById(R.id.actionButton)).getText()), "the list, with the call");
        TestRooms.tap(list[0].requireView().findViewById(R.id.actionButton));
        TextView[] hangUp = new TextView[1];
        TestAccounts.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
                if (f instanceof NormalConfirmDialogFragment && f.getView() != null && (hangUp[0] = f.getView()
                        .findViewById(R.id.btn_dialog_normal_confirm_negative)).isShown()
                        && room.getString(R.string.confirm_hung_up).contentEquals(hangUp[0].getText())) return true;
            }
            return false;
        }, "the hang-up's question");
        TestRooms.tap(hangUp[0]); // confirm the hang-up
        TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/lives/" + live + "/videoChat/users", token, null)
                .getAsJsonObject().getAsJsonArray("users").size() == 0, "the call ended at the stand-in");
    }

    /** The room's menu, its "more" list and the video chat there, tapped. */
    private static void listFromMenu(Activity room) {
        RecyclerView[] menu = new RecyclerView[1];
        TestAccounts.waitFor(() -> {
            ViewerBottomMenuView bar = TestRooms.find(room, ViewerBottomMenuView.class);
            return bar != null && bar.getMenuEnableItems().size() == 2 && (menu[0] = bar.getRecyclerview()) != null
                    && menu[0].isShown() && menu[0].getChildCount() == 1;
        }, "the room's menu");
        TestRooms.tap(menu[0].getChildAt(0));
        View[] row = new View[1];
        TestAccounts.waitFor(() -> {
            Fragment more = TestRooms.fragment(((FragmentActivity) room).getSupportFragmentManager(), BottomMenuMoreDialogFragment.class);
            return more != null && more.getView() != null
                    && (row[0] = ProfileMore.shown(more.getView(), room.getString(BottomBarFeature.VIDEO_CHAT.getNameResId()))) != null;
        }, "the video chat in the menu's more list");
        while (!row[0].hasOnClickListeners()) row[0] = (View) row[0].getParent();
        TestRooms.tap(row[0]);
    }

    /** The place of a call's view on the room's page on screen (the pages beside it show the other stream), or null. */
    private static View callStub(Activity room) {
        LiveStreamViewPager pager = room.findViewById(R.id.id_7f091004); // the room's pager (LiveStreamIJKActivity.bindViews)
        return ((LiveStreamIJKActivity.LiveStreamPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem())
                .requireView().findViewById(R.id.viewstub_videochat);
    }

    /**
     * The room's question of the streamer's call (the call made again until the room asks) not asked before: its button
     * of this id.
     */
    private static View asked(Activity room, List<Fragment> seen, Runnable call, int button) {
        View[] asked = new View[1];
        TestRooms.waitForHeard(() -> {
            for (Fragment f : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
                if (f instanceof NormalConfirmDialogFragment && !seen.contains(f) && f.getView() != null
                        && (asked[0] = f.getView().findViewById(button)).isShown()) {
                    seen.add(f);
                    return true;
                }
            }
            return false;
        }, call, "the streamer's call, asked in the room");
        return asked[0];
    }
}
