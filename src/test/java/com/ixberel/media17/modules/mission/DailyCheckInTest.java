package com.ixberel.media17.modules.mission;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.mission.baggage.adapter.MissionAdapter;
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity;
import com.ixberel.media17.modules.mlevel.activity.MLevelInstructionActivity;

import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.fragment.dialog.CheckInDialogFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 72 (daily check-in): the main menu checks the user in when it opens; the first opening of the day shows the
 * check-in dialog and counts day 1 of the period at the backend; the menu opened again the same day counts no new
 * day and shows none. Job 72 (missions): with the operator's missions, the own profile's "more" list has the Missions
 * row, whose screen lists them; the done one's Claim claims its reward at the backend (not the one under way) and
 * the row says completed. Job 72 (M-level): with server feature 21 the "more" list's M-level row opens the level screen,
 * which shows the level that the user's gifts this month reached at the backend and the next one's name.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class DailyCheckInTest {

    @Test
    public void theFirstOpeningOfTheDayShowsDayOneOnce() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();

        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().visible().get();
        waitFor(() -> dialog(menu) != null && dialog(menu).getView() != null, "the check-in dialog");

        MenuActivity_V2 again = Robolectric.buildActivity(MenuActivity_V2.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(null, dialog(again));
        assertTrue(TestAccounts.as(me, "GET", "api/v1/dailyquest/signIn/status", null).contains("\"days\":1"));
    }

    private static String mission(String id, int goal) {
        String key = "{\"key\":\"" + id + "\"}";
        TestAccounts.operator("POST", "admin/missions", "{\"ID\":\"" + id + "\",\"type\":0,\"title\":" + key + ",\"description\":" + key
                + ",\"reward\":{\"rewardType\":2,\"rewardTypeIconURL\":\"\",\"rewardName\":\"Rose\",\"count\":1,\"value\":10,"
                + "\"rewardDescription\":" + key + "},\"callToActionInfo\":{\"type\":1,\"hottestStreamID\":0,\"description\":" + key
                + "},\"goalValue\":" + goal + "}");
        return id;
    }

    /** The shown action texts of the missions screen's rows, top first. */
    private static List<String> actions(Activity screen) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = missionList(screen.getWindow().getDecorView());
        TestRooms.layOut(screen);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.button_action_text);
            texts.add(text.isShown() ? text.getText().toString() : "");
        }
        return texts;
    }

    private static RecyclerView missionList(android.view.View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MissionAdapter) return (RecyclerView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = missionList(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void missionsRowListsTheMissionsAndClaimsTheDoneOne() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String done = mission("m-done-" + System.nanoTime(), 1), open = mission("m-open-" + System.nanoTime(), 3);
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.operator("POST", "admin/missionProgress", "{\"userID\":\"" + me.userID + "\",\"ID\":\"" + done + "\",\"nowValue\":1}");
        Intent intent = ProfileMore.tap(ProfileMore.open(), MoreItem.MISSION);
        Activity screen = Robolectric.buildActivity(MainMissionActivity.class, intent).setup().visible().get();
        String claim = screen.getString(R.string.Claim);
        waitFor(() -> missionList(screen.getWindow().getDecorView()) != null && actions(screen).contains(claim)
                && missionList(screen.getWindow().getDecorView()).getAdapter().getItemCount() == 2, "the two missions, one to claim");

        missionList(screen.getWindow().getDecorView()).getChildAt(actions(screen).indexOf(claim)).findViewById(R.id.button_action).performClick();
        waitFor(() -> actions(screen).contains(screen.getString(R.string.Completed)), "the claimed mission completed");
        String missions = TestAccounts.as(me, "GET", "api/v1/missions", null);
        assertTrue(missions, missions.matches("(?s).*" + done + ".*\"status\":3.*") && !missions.matches("(?s).*" + open + ".*\"status\":3.*"));
    }

    @Test
    public void mLevelRowShowsTheLevelReachedThisMonth() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("POST", "admin/vipLevels", "{\"levels\":[{\"level\":1,\"name\":\"Silver\",\"threshold\":100},"
                + "{\"level\":2,\"name\":\"Gold\",\"threshold\":500}]}");
        TestAccounts.operator("PUT", "admin/features", "{\"21\":1}");
        int live = TestRooms.newLive(TestAccounts.signUp());
        String gift = TestRooms.newGift(120);
        TestAccounts.Account me = TestAccounts.signIn();
        TestRooms.grantPoints(me, 200);
        TestAccounts.as(me, "POST", "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + gift + "\"}");

        Intent intent = ProfileMore.tap(ProfileMore.open(), MoreItem.M_LEVEL);
        Activity screen = Robolectric.buildActivity(MLevelInstructionActivity.class, intent).setup().visible().get();
        waitFor(() -> TestRooms.shows(screen, screen.getString(R.string.m_level_your_level, "1")), "level 1");
        assertTrue(TestRooms.shows(screen, "Silver") && TestRooms.shows(screen, "Gold"));
    }

    private static CheckInDialogFragment dialog(MenuActivity_V2 menu) {
        return (CheckInDialogFragment) menu.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CheckInDialogFragment).findFirst().orElse(null);
    }
}
