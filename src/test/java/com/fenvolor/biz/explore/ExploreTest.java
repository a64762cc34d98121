package com.fenvolor.biz.explore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 13 (JOBS-MAP §2): the EXPLORE tab - for a user of the US (MainTabLogic: MENA and US regions get the
 * following page, FollowingHotFragment) the main menu's EXPLORE tab lists the followed streamers live now.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ExploreTest {

    @Test
    public void exploreTabOfAUsUserListsTheFollowedStreamerLiveNow() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account followed = TestAccounts.signUp();
        TestAccounts.as(followed, "POST", "api/v1/lives", "{\"caption\":\"on explore\"}");
        TestAccounts.signIn();
        Setting.getUserSetting().setRegion("US"); // the user's region, as sign-in stores it
        BackendCalls.call("POST", "api/v1/follow/users/" + followed.userID, "{}", BackendCalls.token());

        Activity menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        menu.findViewById(R.id.view_main_menu_explore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestRooms.layOut(menu); // the tab's pages (the list of streams live now) take the feed's answer

        TestAccounts.waitFor(() -> TestRooms.shows(menu, followed.openID), "the followed streamer on EXPLORE");
    }
}
