package com.ixberel.media17.modules.incentive.energyrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;

import com.ixberel.media17.R;
import com.ixberel.media17.fragment.dialog.LiveLeaderboardDialogFragmentSimplify;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.Profiles;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.incentive.energyrank.ui.AboutEnergyRankDialog;
import com.ixberel.media17.modules.incentive.energyrank.ui.EnergyRankActivity;
import com.ixberel.media17.modules.incentive.energyrank.ui.EnergyRankFragment;
import com.ixberel.media17.modules.incentive.spotlight.fragment.SpotlightSheetFragment;
import com.ixberel.media17.modules.streamermenu.dialog.StreamerMenuSheetDialogFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 31 (JOBS-MAP §2): fan rankings - a streamer's profile (tapped in the own follower list) shows the energy rank their fans' gifts reached; its
 * tap opens the energy rank panel, which lists the fans, the one who gave most first, and whose "more" row opens
 * the top fans' board (SuperfanLeaderboardActivity) with them in that order; the panel's info button opens its rules, whose
 * row on getting energy opens its page; a turned screen keeps one panel. In the streamer's room opened from
 * HOME, the bottom bar's rock area tab lists the viewer, and the spotlight entry opens the spotlight sheet, which shows
 * the fan who gave most as the top gift hero and, below it, its words for a viewer.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class EnergyRankTest {

    @After
    public void noIncentives() { // a profile with incentives on shows the energy rank in place of the growth entry
        TestAccounts.operator("DELETE", "admin/incentives", null);
    }

    @Test
    public void fansGiftsShowInTheStreamersEnergyRankAndItsFanList() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("POST", "admin/incentives", "{\"energyRanks\":[{\"rank\":1,\"requiredEnergy\":100},"
                + "{\"rank\":2,\"requiredEnergy\":1000}],\"superfanLevels\":[{\"level\":1,\"requiredFanExp\":100}]}");
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        TestAccounts.Account small = gifts(live, 100), big = gifts(live, 300);
        TestRooms.endLive(streamer, live); // over: the follower list's row opens the profile, not the stream
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(streamer, "POST", "api/v1/follow/users/" + me.userID, "{}");

        FragmentActivity profile = ProfileMore.followerProfile(streamer);
        View rank = profile.findViewById(2131297852); // the profile's energy rank widget
        TestAccounts.waitFor(rank::isShown, "the energy rank on the profile");
        TestRooms.tap(rank);
        ActivityController<EnergyRankActivity> turned = Robolectric.buildActivity(EnergyRankActivity.class,
                ProfileMore.nextStarted(profile, "the energy rank panel")).setup();
        Activity panel = turned.get();
        View shown = panel.getWindow().getDecorView();
        String needed = panel.getString(R.string.shared_live_entity_last_viewer_energy_quantity, "600");
        TestAccounts.waitFor(() -> TestRooms.onScreen(shown, "400/1,000") && TestRooms.onScreen(shown, needed),
                "the streamer's energy of the next rank's, and what is still needed, on the screen");
        RecyclerView fans = TestRooms.find(panel, RecyclerView.class);
        TestAccounts.waitFor(() -> fans.getChildCount() >= 2, "the fans");
        assertTrue(has(fans.getChildAt(0), big.openID));
        assertTrue(has(fans.getChildAt(1), small.openID));

        TestRooms.tap(fans.findViewById(R.id.more));
        Activity board = Profiles.next(panel);
        RecyclerView[] top = new RecyclerView[1];
        TestAccounts.waitFor(() -> (top[0] = fanList(board.getWindow().getDecorView())) != null
                && top[0].getChildCount() >= 2, "the fans on the top fans' board");
        assertTrue(has(top[0].getChildAt(0), big.openID));
        assertTrue(has(top[0].getChildAt(1), small.openID));

        // the panel's info button opens the energy rank's rules, whose rows open their own pages
        TestRooms.tap(panel.findViewById(R.id.image_view_06c5));
        AboutEnergyRankDialog[] about = new AboutEnergyRankDialog[1];
        TestAccounts.waitFor(() -> (about[0] = TestRooms.fragment(((FragmentActivity) panel).getSupportFragmentManager(), AboutEnergyRankDialog.class)) != null
                && about[0].getView() != null && TestRooms.onScreen(about[0].getView(), "About energy rank")
                && TestRooms.onScreen(about[0].getView(), panel.getString(R.string.energy_rank_about_desc_main))
                && TestRooms.onScreen(about[0].getView(), "How to get energy"), "the energy rank's rules, on the screen");
        TestRooms.tap((View) ProfileMore.shown(about[0].getView(), "How to get energy").getParent());
        TestAccounts.waitFor(() -> ((FragmentActivity) panel).getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof AboutEnergyRankDialog && f != about[0] && f.getView() != null && TestRooms.onScreen(f.getView(), "How to get energy")
                && TestRooms.onScreen(f.getView(), "Energy from gifts")),
                "the page on getting energy");

        // the screen turned: one panel, still showing the energy (not the restored panel and a new one over it)
        FragmentActivity again = turned.recreate().get();
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EnergyRankFragment).count());
        TestAccounts.waitFor(() -> TestRooms.onScreen(again.getWindow().getDecorView(), "400/1,000"), "the energy on the turned panel");
    }

    @Test
    public void fansGiftsShowInTheRoomsSpotlight() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("POST", "admin/incentives", "{\"energyRanks\":[{\"rank\":1,\"requiredEnergy\":100}],"
                + "\"spotlight\":{\"energyRequired\":1000,\"bbcRequired\":1000,\"guaranteeImpressionReward\":5}}");
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        gifts(live, 100);
        TestAccounts.Account big = gifts(live, 300);
        TestAccounts.Account me = TestAccounts.signIn();

        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        // the bottom bar's rock area tab shows the viewers in the room, this viewer among them
        View bottom = room.findViewById(R.id.fragmentViewHolderBottomLayer);
        TabLayout tabs = bottom.findViewById(R.id.tab_layout);
        TestAccounts.waitFor(() -> tabs.getTabCount() > 1 && tabs.getTabAt(1).getCustomView() != null, "the rock area tab");
        TestRooms.tap(tabs.getTabAt(1).getCustomView());
        TestRooms.turned(bottom.findViewById(R.id.pager));
        TestAccounts.waitFor(() -> TestRooms.onScreen(bottom.findViewById(R.id.rock_list), me.openID),
                "the viewer's row in the rock area, on the screen");
        View[] entry = new View[1];
        TestAccounts.waitFor(() -> (entry[0] = room.findViewById(R.id.spotlight_lottie)) != null && entry[0].isShown(),
                "the room's spotlight entry");
        TestRooms.tap((View) entry[0].getParent());
        View[] sheet = new View[1];
        TestAccounts.waitFor(() -> {
            SpotlightSheetFragment page = TestRooms.fragment(room.getSupportFragmentManager(), SpotlightSheetFragment.class);
            return page != null && (sheet[0] = page.getView()) != null && ProfileMore.shown(sheet[0], big.openID) != null;
        }, "the fan who gave most as the spotlight's top gift hero");
        // below the hero (the sheet scrolls), its words for a viewer, the full rewards with the operator's 5 impressions
        TestAccounts.waitFor(() -> scrolledTo(sheet[0], "How to raise the streamer's spotlight success rate")
                && scrolledTo(sheet[0], "Full rewards: 5 guaranteed impressions") && scrolledTo(sheet[0], "Mind the amount you send"),
                "the spotlight sheet's words, on the screen");
    }

    @Test
    public void theRoomsLeaderboardLabelOpensTheStreamersBoard() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        TestAccounts.Account fan = gifts(live, 300);
        TestAccounts.Account left = TestAccounts.signUp(), stayed = TestAccounts.signUp(); // two viewers: one leaves at once
        TestAccounts.as(left, "POST", "api/v1/lives/" + live + "/enter", "{}");
        TestAccounts.as(stayed, "POST", "api/v1/lives/" + live + "/enter", "{}");
        TestAccounts.as(left, "POST", "api/v1/lives/" + live + "/quit", "{}");
        TestAccounts.Account me = TestAccounts.signIn();

        // the room's leaderboard label opens the streamer's board: their level and rows, the points they received among them
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        View[] label = new View[1];
        TestAccounts.waitFor(() -> (label[0] = room.findViewById(R.id.leaderboard_0c9b)) != null && label[0].isShown(),
                "the room's leaderboard label");
        TestRooms.tap(label[0]);
        View[] sheet = new View[1];
        TestAccounts.waitFor(() -> {
            StreamerMenuSheetDialogFragment board = TestRooms.fragment(room.getSupportFragmentManager(), StreamerMenuSheetDialogFragment.class);
            return board != null && board.getDialog() != null && (sheet[0] = board.getDialog().getWindow().getDecorView()) != null
                    && TestRooms.onScreen(sheet[0], streamer.openID) && reads(sheet[0], "Lv.")
                    && TestRooms.onScreen(sheet[0], "Streamer's score") && TestRooms.onScreen(sheet[0], "300")
                    && TestRooms.onScreen(sheet[0], "/points received") && TestRooms.onScreen(sheet[0], "Achievement");
        }, "the streamer's board with their level, score and achievement rows, on the screen");
        // the score row opens the room's leaderboard (it crashed: the tab view had no background frame): its tabs and the fan's row
        View score = ProfileMore.shown(sheet[0], "Streamer's score");
        TestRooms.tap((View) score.getParent().getParent().getParent(), score); // its row (a card)
        View[] board = new View[1];
        TestAccounts.waitFor(() -> {
            LiveLeaderboardDialogFragmentSimplify page = TestRooms.fragment(room.getSupportFragmentManager(), LiveLeaderboardDialogFragmentSimplify.class);
            return page != null && (board[0] = page.getView()) != null && TestRooms.onScreen(board[0], "Gift")
                    && TestRooms.onScreen(board[0], "Watch time") && TestRooms.onScreen(board[0], fan.openID)
                    && TestRooms.onScreen(board[0], "Sent 300 points");
        }, "the room's leaderboard with its tabs and the fan's row, on the screen");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the selected tab's background is set after the tabs are laid out
        assertTrue(TestRooms.onScreen(board[0], "Gift"));
        tabsReadable(board[0]); // "Gift" selected (its words were the colour of its tab's)
        // the Gift page's sub-tabs (the strip had no height, their titles read as names): "Today" shows the fans who gave today
        assertTrue(TestRooms.onScreen(board[0], "This stream") && TestRooms.onScreen(board[0], "This month"));
        TestRooms.tap(ProfileMore.shown(board[0], "Today"));
        androidx.viewpager.widget.ViewPager subPages = board[0].findViewById(R.id.sv_id);
        TestRooms.turned(subPages);
        TestAccounts.waitFor(() -> {
            for (int i = 0; i < subPages.getChildCount(); i++) { // the page the pager shows, the fan and the points they gave
                View page = subPages.getChildAt(i);
                if (page.getLeft() == subPages.getScrollX() && TestRooms.onScreen(page, fan.openID) && TestRooms.onScreen(page, "300")) return true;
            }
            return false;
        }, "the fan and their points on the Today page");

        // the Watch time tab ranks the stream's viewers by the time they stayed (the stand-in had no such board)
        TextView watchTime = ProfileMore.shown(board[0], "Watch time");
        TestRooms.tap((View) watchTime.getParent().getParent().getParent(), watchTime); // its tab
        TestRooms.turned(board[0].findViewById(R.id.leader_board_viewpager));
        View[] rows = new View[2];
        TestAccounts.waitFor(() -> (rows[0] = ProfileMore.shown(board[0], stayed.openID)) != null && TestRooms.onScreen(rows[0])
                && (rows[1] = ProfileMore.shown(board[0], left.openID)) != null && TestRooms.onScreen(rows[1]), "the two viewers on the Watch time page");
        int[] stayedAt = new int[2], leftAt = new int[2];
        rows[0].getLocationOnScreen(stayedAt);
        rows[1].getLocationOnScreen(leftAt);
        assertTrue(stayedAt[1] < leftAt[1]); // the one who stayed longer first
        // its words read: the own row's texts lay outside the container that hides it, reading their ids' words
        for (String placeholder : new String[] {"leaderboard watch time", "String 7f", "View duration"}) {
            assertNull(placeholder, TestRooms.showing(board[0], placeholder));
        }
        assertTrue(((View) TestRooms.showing(board[0], "My watch time").getParent()).getId() == R.id.leaderboard_watch_time_mine_ll);
        TextView myName = ((View) TestRooms.showing(board[0], "My watch time").getParent()).findViewById(R.id.leaderboard_watch_time_mine_name_tv);
        assertTrue("the own row names the viewer, not the streamer", me.openID.contentEquals(myName.getText()));
        tabsReadable(board[0]); // "Watch time" selected
    }

    /**
     * Each tab title of the room's leaderboard reads (4.5:1) on what its tab draws behind it (the strip's colour where it
     * draws nothing), and the selected tab's background is not the others'.
     */
    private static void tabsReadable(View board) {
        TabLayout tabs = board.findViewById(R.id.leader_board_tab_layout);
        int strip = ((MaterialShapeDrawable) tabs.getBackground()).getFillColor().getDefaultColor();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            Drawable drawn = tab.findViewById(R.id.tabItemBgLayout).getBackground();
            int behind = ColorUtils.compositeColors(drawn == null ? strip : ((GradientDrawable) drawn).getColor().getDefaultColor(), Color.WHITE);
            TextView title = tab.findViewById(R.id.tabTitleTText);
            assertTrue(title.getText() + " on its tab", ColorUtils.calculateContrast(title.getCurrentTextColor(), behind) >= 4.5);
            Drawable selected = tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView().findViewById(R.id.tabItemBgLayout).getBackground();
            assertTrue(i == tabs.getSelectedTabPosition() || behind != ColorUtils.compositeColors(((GradientDrawable) selected).getColor().getDefaultColor(), Color.WHITE));
        }
    }

    /** Whether a text view below v holding this text is on the screen. */
    private static boolean reads(View v, String text) {
        TextView shown = TestRooms.showing(v, text);
        return shown != null && TestRooms.onScreen(shown);
    }

    /** The list of fans of a top fans' board page (not the pager's own list). */
    private static RecyclerView fanList(View v) {
        if (v instanceof RecyclerView && !(v.getParent() instanceof ViewPager2) && v.isShown()) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = fanList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A new fan who gave the streamer of the live a gift of these points (from their own device). */
    private static TestAccounts.Account gifts(int live, int points) {
        TestAccounts.Account fan = TestAccounts.signUp();
        TestRooms.grantPoints(fan, points);
        TestAccounts.as(fan, "POST", "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + TestRooms.newGift(points) + "\"}");
        return fan;
    }

    /** Whether the sheet (a scroll view) shows this text on the screen once scrolled to it, as a person scrolls. */
    private static boolean scrolledTo(View sheet, String text) {
        View shown = ProfileMore.shown(sheet, text);
        if (shown != null) sheet.scrollTo(0, shown.getTop());
        return shown != null && TestRooms.onScreen(shown);
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
