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
import com.ixberel.media17.modules.dailypoker.activity.PokerMyPossessionActivity;
import com.ixberel.media17.modules.dailypoker.dialog.DailyPokerCheckInDialogFragment;
import com.ixberel.media17.modules.mission.baggage.adapter.MissionAdapter;
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity;
import com.ixberel.media17.modules.mlevel.activity.MLevelInstructionActivity;

import com.ixberel.media17.activity.LaunchTest;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.fragment.dialog.CheckInDialogFragment;
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 72 (daily check-in): the main menu checks the user in when it opens; the first opening of the day shows the
 * check-in dialog with the operator's rewards of the week, counts day 1 of the period at the backend and gives its
 * points; the menu opened again the same day counts no new day and shows none. Job 72 (missions): with the operator's
 * missions, the own profile's "more" list has the Missions row, whose screen lists them with their titles and the
 * day's check-in reward; each done one's Claim claims its reward at the backend (not the one under way) and its row
 * says completed. Job 72 (M-level): with server feature 21 the "more" list's M-level row opens the level screen,
 * which says in words that a user without gifts has no level yet, then shows the level that the user's gifts this
 * month reached at the backend and the next one's name.
 * Job 30 (daily poker): a user whose profile shows daily poker is dealt a card by the day's check-in dialog; the
 * profile's daily poker row lists the cards, where two that make no pack claim nothing (the no-reward dialog) and a
 * pair claims the operator's pair pack: its points at the backend, the pair gone.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class DailyCheckInTest {

    @Test
    public void theFirstOpeningOfTheDayShowsDayOneOnce() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/signInRewards", WEEK);
        LaunchTest.signInScreen(); // the sign-in screen, which a person passes, fetches the server's words (config/i18n)
        TestAccounts.Account me = TestAccounts.signIn();

        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().visible().get();
        waitFor(() -> dialog(menu) != null && dialog(menu).getView() != null, "the check-in dialog");
        TestRooms.layOut(dialog(menu).getDialog().getWindow().getDecorView(), android.view.View.MeasureSpec.AT_MOST);
        for (int day = 1; day <= 7; day++) assertTrue("Day " + day, TestRooms.onScreen(dialog(menu).getView(), "Points x" + 10 * day)); // the week's rewards
        assertEquals(10, TestRooms.points(me));

        MenuActivity_V2 again = Robolectric.buildActivity(MenuActivity_V2.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(null, dialog(again));
        assertTrue(TestAccounts.as(me, "GET", "api/v1/dailyquest/signIn/status", null).contains("\"days\":1"));
        assertEquals(10, TestRooms.points(me));
    }

    /** The operator's week of check-in rewards: day n gives 10n points ("Points x10n") and 5 exp; none after each test. */
    private static final String WEEK = "{\"days\":[" + String.join(",", java.util.stream.IntStream.rangeClosed(1, 7).mapToObj(n ->
            "{\"displayRewards\":[{\"amount\":" + 10 * n + ",\"nameToken\":{\"key\":\"checkin.points\"}}],"
            + "\"imageURL\":\"\",\"exp\":5,\"point\":" + 10 * n + "}").toArray(String[]::new)) + "],\"i18n\":{\"checkin.points\":\"Points\"}}";

    @After
    public void noWeek() {
        TestAccounts.operator("DELETE", "admin/signInRewards", null);
    }

    private static String mission(String id, int goal) {
        String key = "{\"key\":\"" + id + "\"}";
        TestAccounts.operator("POST", "admin/missions", "{\"ID\":\"" + id + "\",\"type\":0,\"title\":{\"key\":\"" + id + ".title\"},"
                + "\"i18n\":{\"" + id + ".title\":\"Title of " + id + "\"},\"description\":" + key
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
        TestAccounts.operator("PUT", "admin/signInRewards", WEEK);
        String done = mission("m-done-" + System.nanoTime(), 1), done2 = mission("m-done2-" + System.nanoTime(), 1);
        String open = mission("m-open-" + System.nanoTime(), 3);
        LaunchTest.signInScreen(); // the sign-in screen, which a person passes, fetches the server's words (config/i18n)
        TestAccounts.Account me = TestAccounts.signIn();
        for (String id : new String[] {done, done2})
            TestAccounts.operator("POST", "admin/missionProgress", "{\"userID\":\"" + me.userID + "\",\"ID\":\"" + id + "\",\"nowValue\":1}");
        Intent intent = ProfileMore.tap(ProfileMore.open(), MoreItem.MISSION);
        Activity screen = Robolectric.buildActivity(MainMissionActivity.class, intent).setup().visible().get();
        String claim = screen.getString(R.string.Claim), completed = screen.getString(R.string.Completed);
        waitFor(() -> missionList(screen.getWindow().getDecorView()) != null
                && java.util.Collections.frequency(actions(screen), claim) == 2
                && TestRooms.shows(screen, "Days checked in: 1"), "the missions, two to claim, and the check-in"); // two answers
        assertTrue(TestRooms.shows(screen, "Title of " + open) && TestRooms.shows(screen, "Days checked in: 1")); // the menu's check-in, day 1
        TextView reward = TestRooms.showing(screen.getWindow().getDecorView(), "Today's check-in reward : Pointsx10 + 5 exp"); // its reward,
        reward.requestRectangleOnScreen(new android.graphics.Rect(0, 0, reward.getWidth(), reward.getHeight()), true); // scrolled to below the missions
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestRooms.onScreen(reward));
        android.view.View row = missionList(screen.getWindow().getDecorView()).getChildAt(actions(screen).indexOf(claim));
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((TextView) row.findViewById(R.id.button_action_text)).getCurrentTextColor(),
                ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.button_action).getBackground()).getColor()) >= 4.5
                && TestRooms.readable(row.findViewById(R.id.progress_text))); // Claim on its button and the progress read

        for (int claimed = 1; claimed <= 2; claimed++) { // each Claim marks its own row
            TestRooms.tap(missionList(screen.getWindow().getDecorView()).getChildAt(actions(screen).indexOf(claim)).findViewById(R.id.button_action));
            int n = claimed;
            waitFor(() -> java.util.Collections.frequency(actions(screen), completed) == n && TestRooms.shows(screen, "Reward claimed"),
                    "claimed mission " + n + " completed, its toast");
        }
        assertTrue(TestRooms.readable(missionList(screen.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.button_action_text)));
        String missions = TestAccounts.as(me, "GET", "api/v1/missions", null);
        assertTrue(missions, missions.split("\"status\":3").length == 3 && !missions.matches("(?s).*" + open + ".*\"status\":3.*"));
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
        MenuActivity_V2 menu = ProfileMore.open();
        Activity none = Robolectric.buildActivity(MLevelInstructionActivity.class, ProfileMore.tap(menu, MoreItem.M_LEVEL)).setup().visible().get();
        waitFor(() -> TestRooms.shows(none, "Could not load your level") && TestRooms.shows(none, "Please try again later")
                && TestRooms.shows(none, "Silver"), "no level yet"); // in words, the first level's name and no placeholder
        assertTrue(!TestRooms.shows(none, "weekly rule title"));
        TestRooms.grantPoints(me, 200);
        TestAccounts.as(me, "POST", "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + gift + "\"}");

        Intent intent = ProfileMore.tap(menu, MoreItem.M_LEVEL);
        Activity screen = Robolectric.buildActivity(MLevelInstructionActivity.class, intent).setup().visible().get();
        waitFor(() -> TestRooms.shows(screen, screen.getString(R.string.m_level_your_level, "1")), "level 1");
        assertTrue(TestRooms.shows(screen, "Silver") && TestRooms.shows(screen, "Gold"));
    }

    @Test
    public void dailyPokerDealsACardAndTradesAPairForItsPack() {
        StartApp.online(RuntimeEnvironment.getApplication());
        LaunchTest.signInScreen(); // the sign-in screen, which a person passes, fetches the server's words (config/i18n)
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.operator("POST", "admin/profileDisplayInfo", "{\"userID\":\"" + me.userID + "\",\"myDailyPoker\":1}");
        TestAccounts.operator("POST", "admin/pokerPacks", "{\"ID\":\"pair\",\"title\":\"Pair\",\"count\":2,\"same\":\"rank\",\"point\":50}");
        com.google.gson.JsonArray given = com.google.gson.JsonParser.parseString(TestAccounts.operator("POST", "admin/pokerCards", "{\"userID\":\"" + me.userID + "\",\"cards\":"
                + "[{\"suit\":1,\"rank\":7},{\"suit\":2,\"rank\":7},{\"suit\":3,\"rank\":9}]}")).getAsJsonArray();
        MenuActivity_V2 menu = ProfileMore.open();
        DailyPokerCheckInDialogFragment[] deal = new DailyPokerCheckInDialogFragment[1];
        waitFor(() -> (deal[0] = (DailyPokerCheckInDialogFragment) menu.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DailyPokerCheckInDialogFragment && f.getView() != null).findFirst().orElse(null)) != null,
                "the daily poker check-in dialog");
        RecyclerView faceDown = deal[0].getView().findViewById(R.id.reward_recycle);
        waitFor(() -> { TestRooms.layOut(deal[0].getDialog().getWindow().getDecorView(), android.view.View.MeasureSpec.AT_MOST); return faceDown.getChildCount() > 0; }, "the face-down cards");
        TestRooms.tap(faceDown.getChildAt(0).findViewById(R.id.poker_card));
        android.widget.Button claim = deal[0].getView().findViewById(R.id.btn_claim);
        assertEquals(menu.getString(R.string.daily_poker_claim) + "(1)", claim.getText().toString());
        TestRooms.tap(claim);
        waitFor(() -> { TestRooms.layOut(menu); return !deal[0].isAdded(); }, "the dealt card claimed");

        Activity screen = Robolectric.buildActivity(PokerMyPossessionActivity.class,
                ProfileMore.tap(menu, MoreItem.DAILY_POKER)).setup().visible().get();
        RecyclerView cards = screen.findViewById(R.id.daily_poker_grid_recycle);
        waitFor(() -> { TestRooms.layOut(screen); return cards.getChildCount() == 4; }, "the three given cards and the one dealt");
        pick(screen, cards, 0);
        pick(screen, cards, 2);
        TestRooms.tap(screen.findViewById(R.id.daily_poker_list_claim_btn));
        android.view.View none = packDialog(screen); // a seven and a nine make no pack
        assertEquals(screen.getString(2131888625), ((TextView) none.findViewById(R.id.reward_title)).getText().toString());
        tapAndWaitGone(screen, none.findViewById(R.id.btn_dialog_normal_confirm_single));
        pick(screen, cards, 2);
        pick(screen, cards, 1);
        TestRooms.tap(screen.findViewById(R.id.daily_poker_list_claim_btn));
        tapAndWaitGone(screen, packDialog(screen).findViewById(R.id.btn_dialog_normal_confirm_positive));
        waitFor(() -> { TestRooms.layOut(screen); return cards.getChildCount() == 2; }, "the pair handed in");
        waitFor(() -> TestRooms.shows(screen, "Poker reward claimed"), "the claim's toast");
        assertTrue(TestRooms.shows(screen, screen.getString(2131888626, "2")));
        assertEquals(50, TestRooms.points(me));
        String left = TestAccounts.as(me, "GET", "api/v1/dailyPoker", null);
        List<String> ids = new ArrayList<>();
        given.forEach(c -> ids.add("\"ID\":" + c.getAsJsonObject().get("ID")));
        assertTrue(left, !left.contains(ids.get(0)) && !left.contains(ids.get(1)) && left.contains(ids.get(2)));
    }

    private static void pick(Activity screen, RecyclerView cards, int position) {
        TestRooms.tap(cards.getChildAt(position).findViewById(R.id.poker_card_view_layout));
        TestRooms.layOut(screen);
    }

    /** The daily poker screen's pack dialog, once it shows. */
    private static android.view.View packDialog(Activity screen) {
        CustomContentDialogFragment[] d = new CustomContentDialogFragment[1];
        waitFor(() -> (d[0] = packDialogShown(screen)) != null, "the pack dialog");
        return d[0].getView();
    }

    private static CustomContentDialogFragment packDialogShown(Activity screen) {
        return (CustomContentDialogFragment) ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof CustomContentDialogFragment && f.getView() != null)
                .findFirst().orElse(null);
    }

    private static void tapAndWaitGone(Activity screen, android.view.View button) {
        TestRooms.tap(button);
        waitFor(() -> packDialogShown(screen) == null, "the pack dialog closed");
    }

    private static CheckInDialogFragment dialog(MenuActivity_V2 menu) {
        return (CheckInDialogFragment) menu.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CheckInDialogFragment).findFirst().orElse(null);
    }
}
