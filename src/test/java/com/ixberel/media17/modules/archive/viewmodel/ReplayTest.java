package com.ixberel.media17.modules.archive.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.archive.activity.ArchivePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 19 (JOBS-MAP §2): watch a stream replay - a tapped replay push (Notify_From_Page "archive", which the start
 * screen hands to the main menu) opens ArchivePlayerActivity on the ended stream's recording, which shows its caption
 * and streamer; a link to a recording that the backend doesn't have (its error path) opens the owner's profile instead.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ReplayTest {

    /** The launcher opened by a tapped replay push (as FCM opens it: its page and ID extras); the player it leads to. */
    private static Activity openLink(String archiveId, String ownerId) {
        return TestRooms.follow(new Intent(Intent.ACTION_MAIN).putExtra("Notify_From_Page", "archive")
                .putExtra("Notify_From_ID", archiveId + "/ownerID/" + ownerId), ArchivePlayerActivity.class);
    }

    @Test
    public void replayLinkPlaysTheEndedStreamsRecording() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signIn();
        String token = BackendCalls.token();
        String liveId = BackendCalls.goLive(token, "replay night");
        String archiveId = BackendCalls.call("POST", "api/v1/lives/" + liveId + "/archive/recording?enable=1", "{}", token)
                .getAsJsonObject().get("archiveID").getAsString();
        BackendCalls.call("DELETE", "api/v1/lives/" + liveId, null, token);
        TestAccounts.signIn();

        Activity player = openLink(archiveId, streamer.userID);

        TestAccounts.waitFor(() -> TestRooms.shows(player, "replay night"), "the replay's caption");
        TestAccounts.waitFor(() -> TestRooms.shows(player, streamer.openID), "the replay's streamer");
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
