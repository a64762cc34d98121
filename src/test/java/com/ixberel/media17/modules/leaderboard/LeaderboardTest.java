package com.ixberel.media17.modules.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.MyRankActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.leaderboard.activity.LeaderBoardInvisibleActivity;
import com.ixberel.media17.modules.leaderboard.fragment.LeaderBoardInvisibleExplanationDialogFragment;
import com.ixberel.media17.modules.leaderboard.utils.RegionBoardsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 15 (JOBS-MAP §2): leaderboards - HOME's leaderboard entry opens the boards, which rank this month's gift
 * receivers and, on its second tab, senders of the whole world by points, highest first, numbered from 1, each row's name
 * and score readable on its background; the month switch's words show only with the switch. The profile's
 * "Contribution" row opens the user's contributors, listing the fan who sent the user a gift; its "Load more", below
 * the list, loads the next page. The gifts are worth far more than any other test's, so these senders lead the board.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LeaderboardTest {

    @Test
    public void homesLeaderboardEntryRanksTheSendersHighestFirst() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String gift = TestRooms.newGift(100_000_000);
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        TestAccounts.Account small = TestAccounts.signUp();
        TestAccounts.Account big = TestAccounts.signUp();
        send(small, live, gift, 1);
        send(big, live, gift, 2);
        TestAccounts.signIn();

        Activity menu = TestRooms.openMenu();
        View[] entry = new View[1];
        TestAccounts.waitFor(() -> (entry[0] = menu.findViewById(R.id.leaderboard_entry)) != null && entry[0].isShown(),
                "HOME's leaderboard entry");
        TestAccounts.waitFor(() -> !RegionBoardsUtils.getBoardIds(menu).isEmpty(), "the config's boards"); // the screen's pages
        TestRooms.tap(entry[0]);
        Activity boards = TestRooms.next(menu);
        // the first board ranks the receivers, the second (a tap on its tab) the senders
        String[] receiver = new String[1];
        TestAccounts.waitFor(() -> (receiver[0] = rank(boards, streamer.openID)) != null, "the receiver ranked");
        assertEquals("1", receiver[0]);
        // the board's month switch (last month's board, on a month's first three days) shows its words only with the
        // switch, which a tap on them reaches (its words stood apart, shown on the other days with the switch gone)
        ViewPager pager = boards.findViewById(R.id.viewpager);
        View page = pager.getChildAt(0).getLeft() == 0 ? pager.getChildAt(0) : pager.getChildAt(1);
        View monthSwitch = page.findViewById(R.id.monthSwitchLayout);
        TextView monthWords = page.findViewById(R.id.monthSwitchText);
        assertEquals(monthSwitch.isShown(), monthWords.isShown());
        if (monthSwitch.isShown()) TestRooms.tap(monthSwitch, monthWords);
        TabLayout tabs = boards.findViewById(R.id.tabs);
        TestRooms.tap(tabs.getTabAt(1).view);
        String[] shown = new String[1];
        TestAccounts.waitFor(() -> (shown[0] = rank(boards, big.openID)) != null, "the first sender ranked");
        assertEquals("1", shown[0]);
        TestAccounts.waitFor(() -> (shown[0] = rank(boards, small.openID)) != null, "the second sender ranked");
        assertEquals("2", shown[0]);
    }

    /** The profile's "Contribution" row opens the user's contributors, which rank the fan who sent the user a gift. */
    @Test
    public void theProfilesContributionRowRanksTheUsersGifters() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String gift = TestRooms.newGift(1000);
        TestAccounts.Account fan = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        int live = TestRooms.newLive(me);
        send(fan, live, gift, 2); // the fan leads them
        for (int i = 0; i < 20; i++) send(TestAccounts.signUp(), live, gift, 1); // more than a page's 20

        MenuActivity_V2 menu = ProfileMore.open();
        Intent opened = ProfileMore.tap(menu, ProfileMoreListAdapter.MoreItem.CONTRIBUTION);
        assertEquals(MyRankActivity.class.getName(), opened.getComponent().getClassName());
        Activity contributors = Robolectric.buildActivity(MyRankActivity.class, opened).setup().get();
        TextView[] row = new TextView[1];
        TestAccounts.waitFor(() -> (row[0] = TestRooms.showing(contributors.getWindow().getDecorView(), fan.openID)) != null
                && TestRooms.onScreen(row[0]), "the fan among the contributors, on the screen");
        // the row reads the fan's points and rank (it read "Rank score", "My ranking") and is as high as its content
        View fansRow = (View) row[0].getParent();
        assertTrue(TestRooms.showing(fansRow, "2000 points") != null && TestRooms.showing(fansRow, "Rank 1") != null);
        assertTrue(TestRooms.onScreen(((ViewGroup) fansRow.getParent()).getChildAt(1)));
        View more = contributors.findViewById(R.id.load_more_button); // below the list, it loads the next page
        TestAccounts.waitFor(() -> more.isShown(), "load more");
        assertTrue(more.getTop() >= contributors.findViewById(R.id.view_pager).getBottom());
        TestRooms.tap(more);
        TestAccounts.waitFor(() -> !more.isShown(), "the last page loaded");
    }

    /**
     * The hide-from-leaderboards page lists the fan with a "Hide" action; its headers and help say what they are (the
     * hidden list's header above its list), and its help's explanation reads in words, not its lines' names.
     */
    @Test
    public void hideFromLeaderboardsPageSaysWhatItDoes() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account fan = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        send(fan, TestRooms.newLive(me), TestRooms.newGift(1000), 1);

        androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(LeaderBoardInvisibleActivity.class).setup().get();
        View decor = page.getWindow().getDecorView();
        TextView[] name = new TextView[1];
        TestAccounts.waitFor(() -> (name[0] = TestRooms.showing(decor, fan.openID)) != null, "the fan listed");
        assertEquals("Hide", ((TextView) ((View) name[0].getParent()).findViewById(R.id.txt_action)).getText().toString());
        View header = page.findViewById(R.id.rank_header_text_view);
        ViewGroup parent = (ViewGroup) header.getParent();
        assertTrue(parent.indexOfChild(header) < parent.indexOfChild(page.findViewById(R.id.my_rank_recycler_view)));
        TestRooms.tap(((View) name[0].getParent()).findViewById(R.id.txt_action)); // hidden, and shown again, in words
        TestAccounts.waitFor(() -> TestRooms.shows(page, "You are hidden from this person's leaderboards"), "the hidden toast");
        TestAccounts.waitFor(() -> "Show".contentEquals(((TextView) ((View) (name[0] = TestRooms.showing(decor, fan.openID)).getParent())
                .findViewById(R.id.txt_action)).getText()), "the fan hidden from");
        TestRooms.tap(((View) name[0].getParent()).findViewById(R.id.txt_action));
        TestAccounts.waitFor(() -> TestRooms.shows(page, "You appear on this person's leaderboards again"), "the shown-again toast");
        assertTrue(TestRooms.shows(page, "You can hide from"));
        TestRooms.tap(TestRooms.showing(decor, "What is hiding from leaderboards?"));
        Fragment[] dialog = new Fragment[1];
        TestAccounts.waitFor(() -> (dialog[0] = TestRooms.fragment(page.getSupportFragmentManager(),
                LeaderBoardInvisibleExplanationDialogFragment.class)) != null && dialog[0].getView() != null
                && TestRooms.showing(dialog[0].getView(), "Hide from leaderboards") != null, "the explanation");
        assertTrue(TestRooms.showing(dialog[0].getView(), "explain") == null);
    }

    private static void send(TestAccounts.Account sender, int live, String gift, int times) {
        TestRooms.grantPoints(sender, 100_000_000 * times);
        for (int i = 0; i < times; i++) {
            TestAccounts.as(sender, "POST", "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + gift + "\"}");
        }
    }

    /**
     * The rank shown in the row of this name on the board of the selected tab, or null (the list scrolled on, as a
     * person scrolls to look for it).
     */
    private static String rank(Activity boards, String name) {
        ViewPager pager = boards.findViewById(R.id.viewpager);
        RecyclerView list = null;
        for (int i = 0; i < pager.getChildCount() && list == null; i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                list = TestRooms.find(pager.getChildAt(i), RecyclerView.class);
            }
        }
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView nameText = row.findViewById(R.id.nameText), rankText = row.findViewById(R.id.rankText);
            if (nameText != null && rankText != null && nameText.isShown() && name.contentEquals(nameText.getText())) {
                int behind = ((ColorDrawable) row.getBackground()).getColor(); // the row's name and score read on it
                for (TextView text : new TextView[] {nameText, row.findViewById(R.id.scoreText)}) {
                    assertTrue("readable on the row", ColorUtils.calculateContrast(text.getCurrentTextColor(), behind) >= 4.5);
                }
                return rankText.getText().toString();
            }
        }
        if (list != null && list.canScrollVertically(1)) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
        else if (list != null) list.scrollToPosition(0);
        return null;
    }
}
