package com.ixberel.media17.modules.live.viewmodel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.ixberel.media17.R;
import com.ixberel.media17.fragment.live.LiveEndFragment;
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
        int live = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.signIn();

        ActivityController<? extends Activity> room = TestRooms.openFromHome();
        TestAccounts.waitFor(() -> viewers(live) == 1, "the viewer counted at the stand-in");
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
        TestAccounts.waitFor(() -> viewers(live) == 0, "the viewer gone from the count");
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

    private static int viewers(int live) {
        return TestRooms.call("GET", "api/v1/lives/" + live + "/info", null, null)
                .getAsJsonObject().get("liveViewerCount").getAsInt();
    }
}
