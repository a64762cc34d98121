package com.ixberel.media17.modules.archive.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.adapter.recycleview.ProfileArchiveAdapter;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.Profiles;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.archive.activity.ArchivePlayerActivity;
import com.ixberel.media17.modules.likes.adapter.ArchiveViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 19 (JOBS-MAP §2): watch a stream replay - with the operator's archive feature on (server feature 115), a
 * streamer's profile lists the recordings of their ended streams in its archive tab (each row its content's height),
 * and a tap on one opens ArchivePlayerActivity on it, which shows its caption and streamer over the player (the
 * streamer's avatar opens their profile); a tapped replay push (Notify_From_Page "archive",
 * which the start screen hands to the main menu) for a recording that the backend doesn't have (its error path) opens
 * the owner's profile instead.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ReplayTest {

    /** The launcher opened by a tapped replay push (as FCM opens it: its page and ID extras); the player it leads to. */
    private static Activity openLink(String archiveId, String ownerId) {
        return TestRooms.follow(new Intent(Intent.ACTION_MAIN).putExtra("Notify_From_Page", "archive")
                .putExtra("Notify_From_ID", archiveId + "/ownerID/" + ownerId), ArchivePlayerActivity.class);
    }

    @After
    public void noArchiveFeature() {
        TestAccounts.operator("PUT", "admin/features", "{\"115\":0}");
    }

    @Test
    public void aReplayOnItsStreamersProfilePlaysTheEndedStreamsRecording() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signIn();
        String token = BackendCalls.token();
        for (String caption : new String[] {"replay night", "replay morning"}) {
            String liveId = BackendCalls.goLive(token, caption);
            String archiveId = BackendCalls.call("POST", "api/v1/lives/" + liveId + "/archive/recording?enable=1", "{}", token)
                    .getAsJsonObject().get("archiveID").getAsString();
            // the profile lists recordings with a length: the stream stays on until it has recorded some
            TestAccounts.waitFor(() -> BackendCalls.call("GET", "api/v1/archives/" + archiveId, null, token)
                    .getAsJsonObject().get("duration").getAsLong() > 0, "a recording with a length");
            BackendCalls.call("DELETE", "api/v1/lives/" + liveId, null, token);
        }
        TestAccounts.operator("PUT", "admin/features", "{\"115\":1,\"4\":0}"); // STREAM_ARCHIVE: the profile's archive tab
        TestAccounts.signIn();
        // the launcher reads the config (the archive tab on) before it opens the main menu
        ProfileMore.nextStarted(Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get(), "the main menu");
        TestAccounts.waitForConfigFeatures();

        FragmentActivity profile = Profiles.open(streamer);
        TabLayout[] tabs = new TabLayout[1];
        TestAccounts.waitFor(() -> (tabs[0] = TestRooms.find(profile, TabLayout.class)) != null && tabs[0].isShown()
                && tabs[0].getTabCount() == 2, "the profile's archive tab");
        TestRooms.tap(tabs[0].getTabAt(1).view);
        View[] cell = new View[1];
        TestAccounts.waitFor(() -> (cell[0] = archive(profile.getWindow().getDecorView(), "replay night")) != null, "the replay on the profile");
        assertTrue(cell[0].getHeight() < profile.getWindow().getDecorView().getHeight() / 2); // a row its content's height
        TestRooms.tap(cell[0]);
        Activity player = TestRooms.next(profile);

        View decor = player.getWindow().getDecorView();
        TestAccounts.waitFor(() -> onScreen(decor, "replay night"), "the replay's caption, on the screen");
        TestAccounts.waitFor(() -> onScreen(decor, streamer.openID), "the replay's streamer, on the screen");
        // the streamer's avatar opens their profile
        TestRooms.tap(player.findViewById(R.id.user_info_avatar_image_view));
        Intent[] opened = {null};
        TestAccounts.waitFor(() -> (opened[0] = shadowOf(player).getNextStartedActivity()) != null, "the streamer's profile");
        assertEquals(LoadFragmentActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(String.valueOf(opened[0].getExtras()).contains(streamer.userID));
    }

    /** Whether a text view that shows this text lies on the screen. */
    private static boolean onScreen(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return TestRooms.onScreen(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (onScreen(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The row of the profile's archive list that shows this caption (scrolled on to, as a person does), or null. */
    private static View archive(View v, String caption) {
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() instanceof ProfileArchiveAdapter) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                if (h instanceof ArchiveViewHolder && h.itemView.isShown() && ProfileMore.shown(h.itemView, caption) != null) return h.itemView;
            }
            if (list.canScrollVertically(1)) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            else list.scrollToPosition(0);
            return null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = archive(((ViewGroup) v).getChildAt(i), caption);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aLinkToAnUnknownReplayOpensItsOwnersProfile() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestAccounts.signIn();

        Activity player = openLink("no-such-archive", streamer.userID);

        TestAccounts.waitFor(player::isFinishing, "the player to close");
        Intent profile = shadowOf(player).getNextStartedActivity();
        assertEquals(LoadFragmentActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(String.valueOf(profile.getExtras()), String.valueOf(profile.getExtras()).contains(streamer.userID));
    }
}
