package com.ixberel.media17.modules.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.ixberel.media17.R;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.search.ui.RegionFilterSettingFragment;
import com.ixberel.media17.modules.search.ui.SearchActivity;
import com.ixberel.media17.modules.search.ui.viewholder.SearchHistoryViewHolder;
import com.ixberel.media17.modules.setting.Setting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 14 (JOBS-MAP §2): search - with the operator's new search on (the config's newSearchFlow), a user of the US
 * taps the search button of the main menu's EXPLORE and types a streamer's open ID: the results list the streamer;
 * the keyword is kept in the user's search history (at the backend, and on the search screen opened again, where a
 * tap on it searches again; the results' region filter, with no regions in the config, says the search covers the
 * whole world); a live stream's hashtag lists its stream (the results' tabs readable), and a query that matches nothing shows the
 * empty state.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class SearchTest {

    @After
    public void oldSearch() {
        TestAccounts.operator("DELETE", "admin/newSearchFlow", null);
    }

    /** A new user of the US signed in, the launcher opened and EXPLORE tapped; the main menu. */
    private static Activity exploreOfAUsUser() {
        TestAccounts.operator("PUT", "admin/newSearchFlow", "{\"enable\":true}");
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(me, "POST", "apiGateWay", "{\"action\":\"updateUserInfo\",\"region\":\"US\"}");
        Setting.getUserSetting().setRegion("US"); // what the sign-in stores of a user of the US
        Activity menu = TestRooms.openMenu();
        TestAccounts.waitFor(() -> DatabaseLogic.getSharedInstance().getAppValue("newSearchFlowEnable", Boolean.FALSE),
                "the config's new search"); // EXPLORE's search button opens the screen it names
        TestRooms.tapMenu(menu, R.id.view_main_menu_explore);
        return menu;
    }

    /** The search screen opened by EXPLORE's search button. */
    private static Activity openSearch(Activity menu) {
        View[] button = new View[1];
        TestAccounts.waitFor(() -> (button[0] = menu.findViewById(R.id.title_right_icon)) != null && button[0].isShown(),
                "EXPLORE's search button");
        TestRooms.tap(button[0]);
        Activity screen = TestRooms.next(menu);
        assertTrue(screen instanceof SearchActivity);
        TestAccounts.waitFor(() -> screen.findViewById(R.id.search_edit_text) != null, "the search bar");
        return screen;
    }

    private static void search(Activity screen, String query) {
        EditText bar = screen.findViewById(R.id.search_edit_text);
        bar.setText(query);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Whether a shown text on the screen reads exactly {@code text} (after a layout pass, as a frame would). */
    private static boolean shows(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static boolean find(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aStreamerIsFoundFromExploresSearchAndKeptInTheHistory() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signIn();
        BackendCalls.goLive(BackendCalls.token(), "evening songs");
        Activity menu = exploreOfAUsUser();

        Activity screen = openSearch(menu);
        search(screen, streamer.openID);
        TestAccounts.waitFor(() -> shows(screen, streamer.openID), "the streamer in the results");
        // the all tab's account row, below the live one, is on the screen with its follow button (the pager was cut short)
        TestAccounts.waitFor(() -> accountRowOnScreen(screen.getWindow().getDecorView(), streamer.openID), "the streamer's account row, on screen");
        TestAccounts.waitFor(() -> BackendCalls.call("GET", "api/v1/keyword/history", null, BackendCalls.token()).toString()
                .contains(streamer.openID), "the keyword in the history at the stand-in");

        // the results' region filter, with no regions in the config, says the search covers the whole world
        TestRooms.tap(screen.findViewById(R.id.search_result_filter));
        TestAccounts.waitFor(() -> TestRooms.fragment(((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager(),
                RegionFilterSettingFragment.class) != null, "the region filter");
        View sheet = TestRooms.fragment(((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager(),
                RegionFilterSettingFragment.class).getView();
        TestAccounts.waitFor(() -> TestRooms.onScreen(sheet, "No region filters here: the search covers the whole world."), "the filter's words");
        assertTrue(TestRooms.showing(sheet, "title text") == null && TestRooms.showing(sheet, "delete icon") == null); // no placeholder words
        screen.onBackPressed();

        // back on EXPLORE, the search screen opens again on the history, whose keyword searches again
        screen.onBackPressed();
        Activity again = openSearch(menu);
        View[] row = new View[1];
        TestAccounts.waitFor(() -> (row[0] = historyRow(again.findViewById(R.id.history_list), streamer.openID)) != null
                && row[0].isShown() && TestRooms.onScreen(row[0]), "the keyword in the search history, on screen");
        assertTrue(TestRooms.readable((TextView) row[0])); // its "Search again" reads on its grey
        TestRooms.tap(row[0]);
        TestAccounts.waitFor(() -> shows(again, streamer.openID) && again.findViewById(R.id.search_result_viewpager) != null,
                "the streamer in the results again");
    }

    /** Whether the all tab's row of this account shows its name and follow button on the screen. */
    private static boolean accountRowOnScreen(View v, String name) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ConcatAdapter) {
            for (int i = 0; i < ((RecyclerView) v).getChildCount(); i++) {
                View row = ((RecyclerView) v).getChildAt(i);
                TextView shown = ProfileMore.shown(row, name);
                FollowView follow = TestRooms.find(row, FollowView.class);
                if (shown != null && follow != null && TestRooms.onScreen(shown) && TestRooms.onScreen(follow)) return true;
            }
            return false;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (accountRowOnScreen(((ViewGroup) v).getChildAt(i), name)) return true;
        }
        return false;
    }

    /** The history row of this keyword in the search screen's history list, or null. */
    private static View historyRow(RecyclerView list, String keyword) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof SearchHistoryViewHolder && keyword.contentEquals(((SearchHistoryViewHolder) h).getBinding().titleText.getText())) {
                return ((SearchHistoryViewHolder) h).getBinding().history;
            }
        }
        return null;
    }

    @Test
    public void aHashtagFindsItsStreamAndAQueryThatMatchesNothingShowsTheEmptyState() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        String tag = "tag" + System.nanoTime();
        TestAccounts.as(streamer, "POST", "api/v1/lives", "{\"caption\":\"tagged\",\"hashtag\":[\"#" + tag + "\"]}");
        Activity screen = openSearch(exploreOfAUsUser());

        search(screen, tag);
        TestAccounts.waitFor(() -> shows(screen, streamer.openID), "the hashtag's stream in the results");
        TabLayout tabs = TestRooms.find(screen, TabLayout.class); // the tabs not selected (Live, Accounts) read on the page
        assertTrue(TestRooms.readable(TestRooms.find(tabs.getTabAt(1).view, TextView.class)));
        search(screen, "nobody-by-this-name");

        TestAccounts.waitFor(() -> screen.findViewById(R.id.search_result_viewpager) != null
                && screen.findViewById(R.id.search_result_viewpager).getVisibility() == View.GONE, "the results to go");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_result_tv).getVisibility());
        assertFalse(tabs.isShown()); // the results' tabs go with them
    }
}
