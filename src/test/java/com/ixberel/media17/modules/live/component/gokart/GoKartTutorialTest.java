/*
 * Runs a viewer through the go-kart tutorial in a live room. A streamer goes live, an operator
 * call sets that stream's game to go-kart, and a viewer signs in and opens the room from home. The
 * test waits for the tutorial fragment's view to show, checks each step's description with says,
 * taps Next and then Done, and waits for the user setting that records the tutorial as shown. The
 * stream is ended in a finally block.
 */
package com.ixberel.media17.modules.live.component.gokart;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixberel.media17.R;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.liveroom.ui.fragment.GoKartTutorialFragment;
import com.ixberel.media17.modules.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 30 (in-room games), go-kart: in a stream whose game is go-kart (the operator's), the viewer's room opens the
 * go-kart tutorial once; its two steps say what they are about, readable, and Next then Done close it for good.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class GoKartTutorialTest {

    @Test
    public void aGoKartRoomShowsItsTutorialStepByStep() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        TestAccounts.operator("POST", "admin/lives/" + live + "/game", "{\"id\":\"gokart\",\"giftTabs\":[]}");
        try {
            TestAccounts.signIn();
            FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
            GoKartTutorialFragment[] tutorial = new GoKartTutorialFragment[1];
            // The one-slot array lets the lambda keep the fragment it finds. The wait needs a
            // shown view, not only an added fragment, because requireView below throws when there
            // is no view.
            TestAccounts.waitFor(() -> (tutorial[0] = TestRooms.fragment(room.getSupportFragmentManager(), GoKartTutorialFragment.class)) != null
                    && tutorial[0].getView() != null && tutorial[0].getView().isShown(), "the go-kart tutorial");
            View first = tutorial[0].requireView().findViewById(R.id.first_dialog);
            assertTrue(says(first, R.string.tutorial_step1_des));
            TestRooms.tap(first.findViewById(R.id.next));
            View second = tutorial[0].requireView().findViewById(R.id.second_dialog);
            // This is waited for rather than asserted, since the second step may not read its
            // words at once after the tap.
            TestAccounts.waitFor(() -> says(second, R.string.tutorial_step2_des), "the second step");
            TestRooms.tap(second.findViewById(R.id.done));
            TestAccounts.waitFor(() -> Setting.getUserSetting().isGoKartTutorialShown(), "the tutorial done");
        } finally {
            // This runs even when a wait or assertion fails.
            TestRooms.endLive(streamer, live);
        }
    }

    /** Whether the step's description reads these words, on the screen and readable. */
    private static boolean says(View step, int words) {
        TextView description = step.findViewById(R.id.textView_0564);
        // contentEquals compares against the view's CharSequence, which need not be a String.
        return step.getContext().getString(words).contentEquals(description.getText()) && TestRooms.onScreen(description)
                && TestRooms.readable(description);
    }
}
