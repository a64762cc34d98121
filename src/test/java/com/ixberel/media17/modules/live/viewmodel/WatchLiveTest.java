package com.ixberel.media17.modules.live.viewmodel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamIJKActivity;
import com.ixberel.media17.fragment.live.LiveEndFragment;
import com.ixberel.media17.fragment.live.LiveStreamFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.followcore.ui.FollowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 22 (JOBS-MAP §2 C.22), watch a live stream: a tap on a live card on HOME opens the room, which enters the
 * stream (the stand-in counts the viewer) and stays in view once its backdrop turns dark after the player is ready; the
 * room's close button leaves it (the viewer is out of the count). A card of a stream that ended while HOME showed it
 * opens the room's ended screen (the stand-in refuses the entry), which says that the stream has ended.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WatchLiveTest {

    @Test
    public void aTappedCardEntersTheStreamAndTheCloseButtonLeavesIt() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestRooms.newLive(TestAccounts.signUp()); // another stream live, for the room's pager to turn to
        int live = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.Account me = TestAccounts.signIn();

        ActivityController<? extends Activity> room = TestRooms.openFromHome();
        TestAccounts.waitFor(() -> viewers(live) == 1, "the viewer counted at the stand-in");
        // the streams of the room pager's pages beside the one on the screen (whichever streams are live) not entered
        ViewPager pager = room.get().findViewById(R.id.id_7f091004);
        TestAccounts.waitFor(() -> streamAt(pager, 0) == live && watchedAlone(pager, me), "the viewer in the opened stream's list alone");
        // the pager turned to the next page, as a swipe up settles it: the viewer in that page's stream alone, out of the first
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        TestRooms.turned(pager);
        int[] turned = {-1};
        TestAccounts.waitFor(() -> (turned[0] = streamAt(pager, 0)) != live && turned[0] != -1 && watchedAlone(pager, me)
                && !watching(live, me), "the viewer in the stream turned to alone");
        // two seconds after the player is first ready the room's backdrop turns dark; the room stays in view over it
        View backdrop = room.get().findViewById(R.id.container_12dc);
        TestAccounts.waitFor(() -> backdrop.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) backdrop.getBackground()).getColor() == 0xff28232d, "the room's backdrop, dark");
        TextView name = room.get().findViewById(R.id.viewer_livestream_header_streamer_info).findViewById(R.id.name_text_0f04);
        assertTrue("the streamer's name, readable over it", ColorUtils.calculateContrast(name.getCurrentTextColor(), 0xff28232d) >= 4.5);
        assertTrue("the follow and gift buttons, on the screen", TestRooms.onScreen(TestRooms.find(room.get(), FollowView.class))
                && TestRooms.onScreen(room.get().findViewById(R.id.gift_button)));
        TestRooms.openCommentBar(room.get()); // the bottom bar's message tab, tapped

        // the room's close button (the id LiveStreamIJKActivity.bindViews looks up)
        View close = room.get().findViewById(2131297217);
        TestAccounts.waitFor(close::isShown, "the close button");
        TestRooms.tap(close);
        TestAccounts.waitFor(room.get()::isFinishing, "the room closing");
        room.pause().stop().destroy();
        TestAccounts.waitFor(() -> !watching(turned[0], me), "the viewer gone from the viewer list");
    }

    @Test
    public void aCardOfAStreamThatHasEndedOpensTheEndedScreen() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        TestAccounts.signIn();

        // the streamer ends the stream while HOME still shows its card
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome(() -> TestRooms.endLive(streamer, live)).get();
        TestAccounts.waitFor(() -> {
            LiveEndFragment end = TestRooms.fragment(room.getSupportFragmentManager(), LiveEndFragment.class);
            return end != null && end.getView() != null && end.getView().isShown();
        }, "the room's ended screen");
        // it says so, with the streamer's name
        TestAccounts.waitFor(() -> TestRooms.shows(room, "This live stream has ended") && TestRooms.shows(room, streamer.openID),
                "the ended screen's words");
        TestAccounts.waitFor(() -> viewers(live) == 0, "no viewer counted at the stand-in");
    }

    /**
     * The stream of the room pager's page at this distance from the one on the screen (the fragment the pager made for
     * it), or -1 while it has none.
     */
    private static int streamAt(ViewPager pager, int distance) {
        LiveStreamFragment page = pager.getAdapter() instanceof LiveStreamIJKActivity.LiveStreamPagerAdapter
                ? ((LiveStreamIJKActivity.LiveStreamPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem() + distance) : null;
        return page == null || page.getLiveModel() == null ? -1 : page.getLiveModel().getLiveStreamID();
    }

    /**
     * Whether the user is in the viewer list of the stream on the screen and in neither list of the pages beside it (once
     * the pager has made them).
     */
    private static boolean watchedAlone(ViewPager pager, TestAccounts.Account user) {
        int shown = streamAt(pager, 0), before = streamAt(pager, -1), after = streamAt(pager, 1);
        return shown != -1 && before != -1 && after != -1 && watching(shown, user)
                && (before == shown || !watching(before, user)) && (after == shown || !watching(after, user));
    }

    /** Whether the user is in the stream's viewer list at the stand-in. */
    private static boolean watching(int live, TestAccounts.Account user) {
        return TestRooms.call("GET", "api/v1/lives/" + live + "/viewer/rockviewers", null, null).toString().contains(user.userID);
    }

    private static int viewers(int live) {
        return TestRooms.call("GET", "api/v1/lives/" + live + "/info", null, null)
                .getAsJsonObject().get("liveViewerCount").getAsInt();
    }
}
