package com.ixberel.media17.modules.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.recommend.adapter.SearchHotUserAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 21 (JOBS-MAP §2): recommendations - with explore tabs in the config, the main menu's EXPLORE opens the explore
 * page, whose tab (RecommendFragment) lists the hot users; one live now is marked live, and a tap on it opens the
 * stream it is on.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class RecommendTest {

    @After
    public void noExploreTabs() {
        TestAccounts.operator("DELETE", "admin/clip", null);
    }

    @Test
    public void exploresHotUsersMarkTheLiveOneWhoseTapOpensTheStream() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account live = TestAccounts.signIn();
        String liveId = BackendCalls.goLive(BackendCalls.token(), "recommended");
        TestAccounts.Account idle = TestAccounts.signUp();
        for (int i = 0; i < 2; i++) {
            TestAccounts.signIn();
            BackendCalls.call("POST", "api/v1/follow/users/" + live.userID, "{}", BackendCalls.token());
            BackendCalls.call("POST", "api/v1/follow/users/" + idle.userID, "{}", BackendCalls.token());
        }
        TestAccounts.operator("PUT", "admin/clip", "{\"canCreate\":1,\"captionLengthChar\":100,\"maxDurationSec\":60,"
                + "\"minDurationSec\":3,\"maxSizeMB\":50,\"exploreTabs\":[\"theme\"]}");
        TestAccounts.signIn();

        Activity menu = TestRooms.openMenu();
        TestAccounts.waitFor(() -> DatabaseLogic.getSharedInstance().getAppValue("EXPLORE_TABS", "").contains("theme"), "the config's explore tabs");
        TestRooms.tapMenu(menu, R.id.view_main_menu_explore);
        SearchHotUserAdapter.UserViewHolder[] row = new SearchHotUserAdapter.UserViewHolder[1];
        TestAccounts.waitFor(() -> (row[0] = row(menu.getWindow().getDecorView(), idle.openID)) != null, "the idle hot user");
        assertFalse(row[0].getLiveButton().isEnabled());
        TestAccounts.waitFor(() -> (row[0] = row(menu.getWindow().getDecorView(), live.openID)) != null, "the live hot user");
        assertTrue(row[0].getLiveButton().isEnabled());
        row[0].itemView.performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LiveStreamActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(String.valueOf(next.getExtras().get("BUNDLE_LIVE_GO_TO_LIVE_MODEL")), String.valueOf(next.getExtras()).contains(liveId));
    }

    /** The shown row of the user with this open ID in the hot users' list, or null (the list scrolled on). */
    private static SearchHotUserAdapter.UserViewHolder row(View v, String openID) {
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() instanceof SearchHotUserAdapter) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                if (h instanceof SearchHotUserAdapter.UserViewHolder && h.itemView.isShown()
                        && openID.contentEquals(((SearchHotUserAdapter.UserViewHolder) h).getOpenIdText().getText())) {
                    return (SearchHotUserAdapter.UserViewHolder) h;
                }
            }
            if (list.canScrollVertically(1)) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            else list.scrollToPosition(0);
            return null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SearchHotUserAdapter.UserViewHolder found = row(((ViewGroup) v).getChildAt(i), openID);
            if (found != null) return found;
        }
        return null;
    }
}
