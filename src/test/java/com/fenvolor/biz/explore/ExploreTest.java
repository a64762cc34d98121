package com.fenvolor.biz.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.fragment.main.fragment.TvShowFragment;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 13 (JOBS-MAP §2): explore - for a user of the US (with no explore tabs in the config), the main menu's
 * EXPLORE opens the following page, which lists the followed streamers live now and not the others; for a user of
 * Taiwan it opens the TV page.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ExploreTest {

    @Test
    public void exploreOfAUsUserListsTheFollowedStreamersLiveNow() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account followed = TestAccounts.signIn();
        BackendCalls.goLive(BackendCalls.token(), "followed live");
        TestAccounts.signIn();
        BackendCalls.goLive(BackendCalls.token(), "not followed");
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(me, "POST", "apiGateWay", "{\"action\":\"updateUserInfo\",\"region\":\"US\"}");
        Setting.getUserSetting().setRegion("US"); // what the sign-in stores of a user of the US
        TestAccounts.as(me, "POST", "api/v1/follow/users/" + followed.userID, "{}");

        Activity menu = TestRooms.openMenu();
        TestRooms.tapMenu(menu, R.id.view_main_menu_explore);
        RecyclerView[] streams = new RecyclerView[1];
        TestAccounts.waitFor(() -> (streams[0] = menu.findViewById(R.id.streamsListView)) != null && streams[0].isShown()
                && streams[0].getChildCount() > 0, "the followed streams live on EXPLORE");
        assertEquals(1, streams[0].getAdapter().getItemCount()); // the stream of the streamer not followed is not listed
        TextView title = streams[0].getChildAt(0).findViewById(R.id.title);
        assertEquals(followed.openID, title.getText().toString());
        assertTrue(title.isShown());
    }

    @Test
    public void exploreOfATaiwanUserOpensTheTvPage() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(); // a user of Taiwan, the test accounts' region

        Activity menu = TestRooms.openMenu();
        TestRooms.tapMenu(menu, R.id.view_main_menu_explore);
        TestAccounts.waitFor(() -> {
            TvShowFragment tv = TestRooms.fragment(((FragmentActivity) menu).getSupportFragmentManager(), TvShowFragment.class);
            return tv != null && tv.isResumed() && tv.getView() != null && tv.getView().isShown();
        }, "the TV page on EXPLORE");
    }
}
