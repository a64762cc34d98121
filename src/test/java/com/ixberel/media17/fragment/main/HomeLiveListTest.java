package com.ixberel.media17.fragment.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.newfeedv2.fragment.FeedFragment;
import com.ixberel.media17.view.SlidingTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 11 (JOBS-MAP §2 B.11), browse live streams on HOME: the launcher opens the main menu on HOME, whose hot list
 * (HotLivePage, HomeLiveAdapter) shows the streams live at the backend now, each with its caption (one without a caption
 * with its streamer's name) and none of the placeholders that nothing binds for the card; a stream its streamer has ended
 * is not listed; a new user's search tutorial's close reads and, tapped, closes the tutorial, which stays
 * closed when HOME opens again. A finger on each main menu tab's icon opens the tab's page.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the list lays its cells out
public class HomeLiveListTest {

    @Before
    public void online() {
        StartApp.online(RuntimeEnvironment.getApplication());
    }

    /** A stream started at the backend by a new streamer (from that user's device); answers its id. */
    private static String goLive(TestAccounts.Account streamer, String caption) {
        return JsonParser.parseString(TestAccounts.as(streamer, "POST", "api/v1/lives",
                "{\"caption\":\"" + caption + "\"}")).getAsJsonObject().get("liveStreamID").getAsString();
    }

    /** The launcher opened by a signed-in user; the main menu it opens on HOME. */
    private static View openHome() {
        TestAccounts.signIn();
        return TestRooms.openMenu().getWindow().getDecorView();
    }

    /** The text view of HOME's hot list showing exactly this text, or null. */
    private static TextView shownInHotList(View v, String text) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HomeLiveAdapter) {
            TextView shown = withText(v, text);
            // as a person does, scroll on through the list (back to its top at its end) until the card shows
            if (shown == null) {
                if (v.canScrollVertically(1)) v.scrollBy(0, Math.max(1, v.getHeight() / 2));
                else ((RecyclerView) v).scrollToPosition(0);
            }
            return shown;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = shownInHotList(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeListsTheStreamsLiveNow() {
        String caption = "live-" + System.nanoTime();
        goLive(TestAccounts.signUp(), caption);
        TestAccounts.Account other = TestAccounts.signUp();
        goLive(other, "");

        TestAccounts.signIn();
        Activity menu = TestRooms.openMenu();
        View home = menu.getWindow().getDecorView();

        TestAccounts.waitFor(() -> shownInHotList(home, caption) != null, "the stream on HOME");
        TestAccounts.waitFor(() -> shownInHotList(home, other.openID) != null, "the other stream on HOME, by its streamer's name");
        // a new user's search tutorial: its close button reads on its grey
        assertTrue(menu.findViewById(R.id.search_tutorial_button).isShown() && TestRooms.readable(menu.findViewById(R.id.search_tutorial_button)));
        TestRooms.tap(menu.findViewById(R.id.search_tutorial_button));
        TestAccounts.waitFor(() -> !menu.findViewById(R.id.search_tutorial_layout).isShown(), "the tutorial closed");
        // the stream without a caption: its card names its streamer on the screen (HOME turned to its hot list), with
        // no placeholder words
        TestRooms.turned(menu.findViewById(R.id.view_pager));
        TextView name = shownInHotList(home, other.openID);
        assertTrue(TestRooms.onScreen(name) && TestRooms.readable(name));
        View card = name;
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        for (String unbound : new String[] {"host name text", "live subtitle text", "price text", "device info", "label name v"}) {
            assertNull(unbound, ProfileMore.shown(card, unbound));
        }
        // HOME's tab strip writes each page's title into its tab's tabText
        TestAccounts.waitFor(() -> !tabTitles(home).isEmpty() && !tabTitles(home).contains(""), "HOME's tab titles");

        // a finger on each main menu tab's icon opens its page: EXPLORE (HOME's list hides), NEWS, PROFILE, HOME again
        TestRooms.tapMenu(menu, R.id.view_main_menu_explore);
        TestAccounts.waitFor(() -> withText(home, caption) == null, "EXPLORE's page instead of HOME's");
        TestRooms.tapMenu(menu, R.id.view_main_menu_news);
        TestAccounts.waitFor(() -> TestRooms.fragment(((FragmentActivity) menu).getSupportFragmentManager(), FeedFragment.class) != null
                && TestRooms.fragment(((FragmentActivity) menu).getSupportFragmentManager(), FeedFragment.class).isVisible(), "NEWS's feed");
        TestRooms.tapMenu(menu, R.id.view_main_menu_profile);
        TestAccounts.waitFor(() -> menu.findViewById(R.id.iv_more) != null && menu.findViewById(R.id.iv_more).isShown(), "the own profile");
        TestRooms.tapMenu(menu, R.id.view_main_menu_home);
        TestAccounts.waitFor(() -> shownInHotList(home, caption) != null, "HOME's list again");

        View again = Robolectric.buildActivity(MenuActivity_V2.class).setup().get().getWindow().getDecorView(); // no tutorial
        TestAccounts.waitFor(() -> shownInHotList(again, caption) != null, "HOME opened again");
        assertFalse(again.findViewById(R.id.search_tutorial_layout).isShown());
    }

    /** The titles that HOME's tab strip shows, one a tab ("" for a tab that shows none). */
    private static List<String> tabTitles(View home) {
        List<String> titles = new ArrayList<>();
        SlidingTabLayout strip = TestRooms.find(home, SlidingTabLayout.class);
        ViewGroup tabs = strip == null ? null : (ViewGroup) strip.getChildAt(0);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            TextView title = tabs.getChildAt(i).findViewById(R.id.tabText);
            titles.add(title != null && title.isShown() ? title.getText().toString() : "");
        }
        return titles;
    }

    @Test
    public void endedStreamIsNotListed() {
        String ended = "ended-" + System.nanoTime();
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestAccounts.as(streamer, "DELETE", "api/v1/lives/" + goLive(streamer, ended), null);
        String live = "live-" + System.nanoTime();
        goLive(TestAccounts.signUp(), live);

        View home = openHome();

        TestAccounts.waitFor(() -> shownInHotList(home, live) != null, "the live stream on HOME");
        assertNull(shownInHotList(home, ended));
    }
}
