package com.fenvolor.biz.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.LiveHotCountryActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveListWithRegionActivity;
import com.ixberel.media17.activity.LiveStreamIJKActivity;
import com.ixberel.media17.adapter.recycleview.NewTVShowListAdapter;
import com.ixberel.media17.adapter.recycleview.viewholder.TVLiveViewHolder;
import com.ixberel.media17.fragment.main.fragment.TvShowFragment;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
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
 * Job 13 (JOBS-MAP §2): explore - for a user of the US (with no explore tabs in the config), the main menu's
 * EXPLORE opens the following page, which lists the followed streamers live now and not the others; for a user of
 * Japan the regions live now (More regions lists them; the one picked opens its streams), the fame grid (a cell opens
 * its user's profile) and the user search, whose results and no-match view hide the regions beneath; for a user of
 * Taiwan the TV page, whose sub-tabs the operator sets, and whose live cell opens its stream.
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
    public void exploreOfAJapanUserListsTheRegionsLiveAndFindsAStreamer() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signIn(); // a user of Taiwan, the test accounts' region
        BackendCalls.goLive(BackendCalls.token(), "live from taiwan");
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(me, "POST", "apiGateWay", "{\"action\":\"updateUserInfo\",\"region\":\"JP\"}");
        Setting.getUserSetting().setRegion("JP"); // what the sign-in stores of a user of Japan

        Activity menu = TestRooms.openMenu();
        TestRooms.tapMenu(menu, R.id.view_main_menu_explore);
        TextView[] region = new TextView[1];
        TestAccounts.waitFor(() -> (region[0] = menu.findViewById(R.id.fragment_main_region_first_text_view)) != null
                && region[0].isShown() && TestRooms.onScreen(region[0]), "EXPLORE's regions live now");
        assertEquals(menu.getString(R.string.TW), region[0].getText().toString());
        assertFalse(menu.findViewById(R.id.fragment_main_region_second_2X3_layout).isShown()); // one region live
        assertFalse(menu.findViewById(R.id.fragment_main_btn_review_layout).isShown()); // the staff's review row
        // More regions lists the regions live now (the world's first); the one tapped opens its streams
        assertTrue(TestRooms.readable(menu.findViewById(R.id.fragment_main_region_more)));
        TestRooms.tap(menu.findViewById(R.id.fragment_main_region_more));
        Intent asked = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).getNextStartedActivity();
        Activity regions = Robolectric.buildActivity(LiveHotCountryActivity.class, asked).setup().visible().get();
        TestAccounts.waitFor(() -> TestRooms.onScreen(regions.getWindow().getDecorView(), menu.getString(R.string.TW)), "the region list");
        assertTrue(TestRooms.onScreen(regions.getWindow().getDecorView(), menu.getString(R.string.global)));
        View taiwan = ProfileMore.shown(regions.getWindow().getDecorView(), menu.getString(R.string.TW));
        TestRooms.tap((View) taiwan.getParent(), taiwan);
        shadowOf(menu).receiveResult(asked, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        Activity streams = TestRooms.next(menu);
        assertTrue(streams instanceof LiveListWithRegionActivity);
        TestAccounts.waitFor(() -> TestRooms.shows(streams, "live from taiwan"), "the region's stream");
        RecyclerView fame = menu.findViewById(R.id.fragment_main_v2_famer_recycler);
        View[] cell = new View[1];
        String[] famous = new String[1];
        TestAccounts.waitFor(() -> {
            for (int i = 0; i < fame.getChildCount() && cell[0] == null; i++) {
                TextView name = fame.getChildAt(i).findViewById(R.id.display_name);
                if (name != null && name.isShown() && name.length() > 0) {
                    cell[0] = fame.getChildAt(i).findViewById(R.id.content_view);
                    famous[0] = name.getText().toString();
                }
            }
            return cell[0] != null;
        }, "a user's cell in the fame grid");
        TestRooms.tap(cell[0]); // on the first screen, not under the search results
        Activity profile = TestRooms.next(menu);
        TestAccounts.waitFor(() -> TestRooms.shows(profile, famous[0]), "the profile of " + famous[0]);

        EditText search = menu.findViewById(R.id.fragment_main_v2_et_search);
        TestRooms.tap(search);
        search.setText(streamer.openID);
        RecyclerView results = menu.findViewById(R.id.recycler_view);
        TestAccounts.waitFor(() -> results.isShown() && results.getChildCount() > 0
                && TestRooms.shows(menu, streamer.openID), "the streamer found");
        assertTrue(TestRooms.onScreen(results.getChildAt(0)));
        // readable: the results' list hides the regions and the grid beneath it (it let "Taiwan" show through the name)
        assertFalse(TestRooms.onScreen(region[0]));
        search.setText("nobody by this name");
        TextView none = menu.findViewById(R.id.txtNoData);
        TestAccounts.waitFor(() -> none.isShown() && menu.getString(R.string.exploreNoData).contentEquals(none.getText()), "no results found");
        assertTrue(TestRooms.onScreen(none));
        assertFalse(TestRooms.onScreen(region[0])); // nor under "No results found"
        assertFalse(TestRooms.onScreen(menu.findViewById(R.id.fragment_main_region_more)));
    }

    @Test
    public void exploreOfATaiwanUserOpensTheTvPageWithItsSubTabs() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signIn();
        String live = BackendCalls.goLive(BackendCalls.token(), "live on the tv page");
        TestAccounts.operator("PUT", "admin/17tv_subtab", "{\"17tv_subtab\":[{\"id\":\"hot\",\"name\":{\"key\":\"hot\"}},"
                + "{\"id\":\"music\",\"name\":{\"key\":\"Music shows\"}}]}");
        TestAccounts.signIn(); // a user of Taiwan, the test accounts' region

        Activity menu = TestRooms.openMenu();
        TestAccounts.waitFor(() -> Setting.getUserSetting().getTvSubtabList().size() == 2, "the config's TV sub-tabs");
        TestRooms.tapMenu(menu, R.id.view_main_menu_explore);
        TestAccounts.waitFor(() -> {
            TvShowFragment tv = TestRooms.fragment(((FragmentActivity) menu).getSupportFragmentManager(), TvShowFragment.class);
            return tv != null && tv.isResumed() && tv.getView() != null && tv.getView().isShown();
        }, "the TV page on EXPLORE");
        // each sub-tab as wide as its name, side by side: the second one lists its own cells (none), the first the streams live
        View decor = menu.getWindow().getDecorView();
        TestAccounts.waitFor(() -> TestRooms.onScreen(decor, "Music shows"), "the second sub-tab, on the screen");
        View music = (View) ProfileMore.shown(decor, "Music shows").getParent();
        TestRooms.tap(music);
        // its answer (no cells) shows the page's empty picture in place of the list, as a person sees before tapping back
        TestAccounts.waitFor(() -> !TestRooms.shows(menu, streamer.openID) && tvList(decor) == null, "the second sub-tab's empty page");
        TestRooms.tap(((ViewGroup) music.getParent()).getChildAt(0));
        // the sub-tab's live stream, below the page's header: scrolled on to, as a person does (its card's title)
        TestAccounts.waitFor(() -> {
            RecyclerView list = tvList(menu.getWindow().getDecorView());
            if (list == null || TestRooms.shows(menu, streamer.openID)) return list != null;
            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            return false;
        }, "the sub-tab's live stream");
        // a tap on its cell opens the room (LiveStreamActivity hands on to it), which enters the stream at the stand-in
        TestRooms.roomReady();
        RecyclerView list = tvList(menu.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder cell = list.getChildViewHolder(list.getChildAt(i));
            if (cell instanceof TVLiveViewHolder && streamer.openID.contentEquals(((TVLiveViewHolder) cell).titleText.getText())) TestRooms.tap(cell.itemView);
        }
        assertTrue(TestRooms.next(TestRooms.next(menu)) instanceof LiveStreamIJKActivity);
        TestAccounts.waitFor(() -> BackendCalls.call("GET", "api/v1/lives/" + live + "/info", null, null)
                .getAsJsonObject().get("liveViewerCount").getAsInt() == 1, "the viewer counted at the stand-in");
    }

    /** The TV page's list (its header, then the sub-tab's cells), or null. */
    private static RecyclerView tvList(View v) {
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() instanceof NewTVShowListAdapter) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = tvList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
