package com.ixberel.media17.fragment.main.usecase;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.activity.TVNewsPlayerActivity;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.setting.Setting;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 18 (JOBS-MAP §2): TV shows / VOD - a "vod" push or link (Notify_From_Page "vod" to the start screen, which
 * hands it on to the main menu) opens the show: one on air opens the TV player on it (its title, description and creator's name shown; its follow button follows the creator;
 * its tabs read Intro and Comments, and Comments turns to the comment bar and says there are none yet; comments sent there are kept and listed, two on the screen), one past its expiry shows the expired
 * dialog, one not shown in the user's region the region dialog, an unknown one says it is not found (its message bar).
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class TvShowTest {

    private static String vod(String extra) {
        String id = "vod-" + UUID.randomUUID();
        BackendCalls.call("POST", "admin/vods", "{\"vodID\":\"" + id + "\",\"title\":\"Cooking " + id
                + "\",\"description\":\"<b>Noodles</b> at home\",\"imageURL\":\"cover.png\",\"vodURL\":\"https://cdn.example/" + id + ".m3u8\"" + extra + "}", null);
        return id;
    }

    /** The main menu opened by a push or link to this show (which opens the start screen, as a push's tap does). */
    private static MenuActivity_V2 openLink(String vodId) {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("Notify_From_Page", "vod").putExtra("Notify_From_ID", vodId);
        return (MenuActivity_V2) TestRooms.next(Robolectric.buildActivity(StartActivity.class, link).setup().get());
    }

    /** Waits for the menu to show a dialog of this class; its name. */
    private static void waitForDialog(FragmentActivity menu, String simpleName) {
        TestAccounts.waitFor(() -> {
            for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.getClass().getSimpleName().equals(simpleName)
                        && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return true;
            }
            return false;
        }, "the " + simpleName);
    }

    @Test
    public void showsPlayUnlessExpiredOrOutOfRegion() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account creator = TestAccounts.signUp(), me = TestAccounts.signIn();
        Setting.getUserSetting().setUserRegion("TW");
        long now = System.currentTimeMillis() / 1000;
        String onAir = vod(",\"creatorID\":\"" + creator.userID + "\",\"expiredTime\":" + (now + 3600) + ",\"regionMode\":\"include\",\"regions\":[\"TW\",\"JP\"]");
        String expired = vod(",\"expiredTime\":" + (now - 60));
        String elsewhere = vod(",\"regionMode\":\"exclude\",\"regions\":[\"TW\"]");

        Activity player = TestRooms.next(openLink(onAir));
        assertTrue(player instanceof TVNewsPlayerActivity);
        assertTrue(player.getIntent().getStringExtra("TVNewsPlayerActivity_Vod").contains("https://cdn.example/" + onAir + ".m3u8"));
        TestAccounts.waitFor(() -> TestRooms.shows(player, "Cooking " + onAir), "the show's title");
        TestAccounts.waitFor(() -> TestRooms.shows(player, "Noodles at home"), "the show's description");
        TestAccounts.waitFor(() -> TestRooms.shows(player, creator.openID), "the creator's name");
        TextView follow = player.findViewById(R.id.btn_follow);
        TestAccounts.waitFor(() -> "Follow".contentEquals(follow.getText()), "the follow button's words");
        TestRooms.tap(follow);
        TestAccounts.waitFor(() -> TestAccounts.as(me, "GET", "api/v1/follow/users/" + me.userID + "/followees", null)
                .contains(creator.userID), "the creator followed at the stand-in");

        // the tabs under the player read Intro and Comments; a tap on Comments turns to the show's comment bar (none yet)
        TestAccounts.waitFor(() -> TestRooms.onScreen(player.getWindow().getDecorView(), "Intro")
                && TestRooms.onScreen(player.getWindow().getDecorView(), "Comments"), "the player's tabs");
        TestRooms.tap((View) ProfileMore.shown(player.getWindow().getDecorView(), "Comments").getParent());
        TestRooms.turned(player.findViewById(R.id.pager));
        TestAccounts.waitFor(() -> TestRooms.onScreen(player.findViewById(R.id.edit_text_send))
                && TestRooms.onScreen(player.getWindow().getDecorView(), "No comments yet"), "the comment bar and the empty comments' words");
        // a comment sent is kept at the stand-in and listed; a second one is listed with it, both on the screen
        View page = (View) player.findViewById(R.id.rv_tv_comment).getParent();
        EditText text = page.findViewById(R.id.edit_text_send);
        for (String said : new String[] {"Tasty", "Again"}) {
            TestRooms.tap(text);
            text.setText(said);
            TestRooms.tap(page.findViewById(R.id.button_send_message));
            TestAccounts.waitFor(() -> TestAccounts.as(me, "GET", "api/v1/vods/" + onAir + "/comment", null).contains(said)
                    && TestRooms.onScreen(page, said), "the comment kept and listed");
        }
        assertTrue(TestRooms.onScreen(page, "Tasty"));

        waitForDialog(openLink(expired), "VodExpiredDialogFragment");
        waitForDialog(openLink(elsewhere), "ResponseErrMsgDialogFragment");
        MenuActivity_V2 unknown = openLink("vod-none-" + now);
        String notFound = unknown.getString(2131888684);
        TestAccounts.waitFor(() -> TestRooms.shows(unknown, notFound), "the not-found message");
    }
}
