package com.ixberel.media17.modules.groupcall.viewmodel;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.groupcall.ui.dialog.GroupCallInvitationDialogFragment;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 44 (JOBS-MAP §2), group call - the invitee's side: a host's call and its invitation (made at the stand-in by the
 * host's phone, whose screens StreamSetupTest drives) reach the invited user when they open the app: the main menu
 * shows the host's invitation, and its tap accepts it, which the stand-in shows as the user joining the call, and the
 * app opens the broadcast screen for the guest to go live in the call.
 */
@RunWith(StartApp.Host.class)
public class GroupCallInviteTest {

    /** The user's status in the host's call at the stand-in (GroupCallMemberStatus numbers; 0 not in it). */
    private static int statusOf(TestAccounts.Account host, String userID) {
        for (JsonElement m : JsonParser.parseString(TestAccounts.as(host, "GET", "api/v1/groupCalls/users/" + host.userID + "/info", null))
                .getAsJsonObject().getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("userID").getAsString().equals(userID)) return m.getAsJsonObject().get("status").getAsInt();
        }
        return 0;
    }

    @Test
    public void invitedUserAcceptsTheHostsInvitationFromTheMainMenu() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/groupCall", "{\"enable\":true}");
        try {
            TestAccounts.Account host = TestAccounts.signUp();
            TestAccounts.Account guest = TestAccounts.signIn();
            String call = JsonParser.parseString(TestAccounts.as(host, "POST", "api/v1/groupCalls", "{\"topics\":[\"music\"]}"))
                    .getAsJsonObject().get("id").getAsString();
            TestAccounts.as(host, "POST", "api/v1/groupCalls/group/" + call + "/users/" + guest.userID + "/action/invite", "{}");

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.POST_NOTIFICATIONS); // the phone lets the app go live
            FragmentActivity menu = (FragmentActivity) TestRooms.openMenu();
            View[] card = {null};
            waitFor(() -> {
                GroupCallInvitationDialogFragment invitation = TestRooms.fragment(menu.getSupportFragmentManager(), GroupCallInvitationDialogFragment.class);
                return invitation != null && invitation.getView() != null && ProfileMore.shown(invitation.getView(), host.openID) != null
                        && (card[0] = invitation.getView().findViewById(R.id.card_view)).isShown();
            }, "the host's invitation on the main menu");
            assertTrue(TestRooms.readable(ProfileMore.shown(card[0], "Accept"))); // the card's word, on its background
            TestRooms.tap(card[0]);
            waitFor(() -> statusOf(host, guest.userID) == 4, "the guest joining the call at the stand-in"); // Connecting
            Intent next = ProfileMore.nextStarted(menu, "the guest's broadcast screen");
            assertEquals(LiveBroadcastActivity.class.getName(), next.getComponent().getClassName()); // to go live and join the call
        } finally {
            TestAccounts.operator("DELETE", "admin/groupCall", null);
        }
    }
}
