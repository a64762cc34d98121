package com.ixberel.media17.modules.followinghot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamActivity;

import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.followinghot.activity.FollowingHotActivity_V2;
import com.ixberel.media17.modules.followinghot.customview.FollowingHotView;
import com.ixberel.media17.view.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * Job 12 (JOBS-MAP §2): following feed - HOME's following button opens the following page, whose first tab
 * lists the two followed streamers live now (a live stream of a streamer not followed is not listed); a card opens
 * the stream; its Following tab shows both followed users on the first screen, each marked LIVE. With no followed
 * streamer live the page is titled Recommended.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class FollowingFeedTest {

    @Test
    public void homesFollowingButtonListsTheFollowedStreamersLiveNow() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account followed = TestAccounts.signIn();
        String live = BackendCalls.goLive(BackendCalls.token(), "followed live");
        TestAccounts.Account second = TestAccounts.signIn();
        String liveToo = BackendCalls.goLive(BackendCalls.token(), "followed too");
        TestAccounts.signIn();
        BackendCalls.goLive(BackendCalls.token(), "not followed");
        TestAccounts.signIn();
        BackendCalls.call("POST", "api/v1/follow/users/" + followed.userID, "{}", BackendCalls.token());
        BackendCalls.call("POST", "api/v1/follow/users/" + second.userID, "{}", BackendCalls.token());

        Activity menu = TestRooms.openMenu();
        FollowingHotView[] button = new FollowingHotView[1];
        TestAccounts.waitFor(() -> (button[0] = TestRooms.find(menu, FollowingHotView.class)) != null && button[0].isShown(),
                "HOME's following button");
        assertEquals(menu.getString(R.string.followings), ((TextView) button[0].findViewById(R.id.tv_title)).getText().toString());
        TestRooms.tap(button[0]);
        Activity page = TestRooms.next(menu);
        assertTrue(page instanceof FollowingHotActivity_V2);
        RecyclerView streams = page.findViewById(R.id.streamsListView);
        TestAccounts.waitFor(() -> streams.isShown() && streams.getChildCount() > 1, "the followed streams live");
        assertEquals(2, streams.getAdapter().getItemCount()); // the stream of the streamer not followed is not listed
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            TextView title = streams.getChildAt(i).findViewById(R.id.title);
            assertTrue(title.isShown());
            titles.add(title.getText().toString());
        }
        assertEquals(Set.of(followed.openID, second.openID), titles);
        assertTrue(streams.getChildAt(0).getWidth() > streams.getWidth() / 3); // two cards a row, not a sliver each
        assertTrue(TestRooms.onScreen(page.findViewById(R.id.sliding_tab_layout)));

        // a tap on the card's cover opens the stream; the back button leaves the page
        TestRooms.tap(streams.getChildAt(0).findViewById(R.id.image));
        Intent[] room = new Intent[1];
        TestAccounts.waitFor(() -> (room[0] = shadowOf(page).getNextStartedActivity()) != null, "the stream opened");
        assertEquals(LiveStreamActivity.class.getName(), room[0].getComponent().getClassName());

        // the Following tab lists the followed users, each row its content's height: both on the first screen
        TestRooms.tap(((SlidingTabLayout) page.findViewById(R.id.sliding_tab_layout)).getTabsContainer().getChildAt(1));
        TestRooms.turned(page.findViewById(R.id.content_view_pager));
        RecyclerView users = page.findViewById(R.id.rv_all);
        TestAccounts.waitFor(() -> users.isShown() && users.getChildCount() == 2, "both followed users");
        for (int i = 0; i < 2; i++) assertTrue(TestRooms.onScreen(users.getChildAt(i).findViewById(R.id.open_id)));
        assertTrue(TestRooms.readable(users.getChildAt(0).findViewById(R.id.live_badge))); // LIVE reads on its grey
        TestRooms.tap(page.findViewById(R.id.top_button_left));
        assertTrue(page.isFinishing());

        // with no followed streamer live, the page opened again is titled Recommended (it read its string's name)
        TestAccounts.as(followed, "DELETE", "api/v1/lives/" + live, null);
        TestAccounts.as(second, "DELETE", "api/v1/lives/" + liveToo, null);
        TestRooms.tap(button[0]);
        Activity again = TestRooms.next(menu);
        TestAccounts.waitFor(() -> "Recommended".contentEquals(((TextView) again.findViewById(R.id.top_name)).getText()), "the title Recommended");
        assertTrue(TestRooms.onScreen(again.findViewById(R.id.top_name)));
    }
}
