package com.ixberel.media17.modules.pk.viewmodel;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract;
import com.ixberel.media17.modules.followcore.api.FollowAPI;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.LiveBroadcastPresenterImpl;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel;
import com.ixberel.media17.modules.pk.fragment.PKFriendMatchFragment;
import com.ixberel.media17.modules.pk.fragment.PKMatchSelectionFragment;
import com.ixberel.media17.modules.pk.fragment.PkCustomizeTopicFragment;
import com.ixberel.media17.modules.pk.fragment.PkMatchInvitingDialogFragment;
import com.ixberel.media17.modules.pk.utils.PKConfiguration;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 45 (JOBS-MAP §2), PK battle - choosing an opponent: with the PK config on, the streamer's on-air bottom bar
 * has the PK button, which opens the PK dialog on the stand-in's PK menu; its pick-a-streamer row lists the streamers
 * they follow who are live now as friends to invite; with none, the other streamers live now as recommendations.
 * Inviting one opens the waiting dialog with their name, and the stand-in keeps the PK for the invitee to find; the
 * dialog's cancel closes it and calls the PK off at the stand-in (action 2), where the invitee finds it closed by the
 * inviter. With PK customizing on, the row first lists the stand-in's PK topics to pick, its default one ticked.
 * (The invitee's answer and the match itself need the invitee's phone and the video chat engine.)
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PkOpponentsTest {

    /** A new user who goes live through the app, then stays live at the backend. */
    private static TestAccounts.Account liveStreamer() {
        TestAccounts.Account a = TestAccounts.signIn();
        LiveBroadcastPresenterImpl presenter = GoLiveTest.presenter(a, new ArrayList<>());
        RTMPCreateConfigModel config = new RTMPCreateConfigModel();
        config.setStreamType(ApiManager.StreamType.rtmp);
        presenter.createRtmp(config);
        TestAccounts.waitFor(() -> presenter.getRtmpCreateModel() != null, "the stream of " + a.openID);
        return a;
    }

    private static LiveBroadcastActivity screen;

    /** On air from the broadcast screen: the PK button, the PK menu's pick-a-streamer row; the opponent list shown. */
    private static RecyclerView opponentsOnScreen(TestAccounts.Account me) {
        pickAStreamer(me);
        RecyclerView[] list = {null};
        waitFor(() -> {
            PKFriendMatchFragment page = TestRooms.fragment(screen.getSupportFragmentManager(), PKFriendMatchFragment.class);
            return page != null && page.getView() != null && (list[0] = TestRooms.find(page.getView(), RecyclerView.class)) != null;
        }, "the opponent list");
        return list[0];
    }

    /** On air from the broadcast screen: the PK button, then the PK menu's pick-a-streamer row tapped. */
    private static void pickAStreamer(TestAccounts.Account me) {
        screen = GoLiveTest.openBroadcast();
        // the on-air layer offers PK as the config says when it opens: the main menu fetches it (after the PK set-up)
        waitFor(() -> PKConfiguration.getInstance().getPkConfig().getEnable(), "the config's PK section");
        waitFor(() -> screen.findViewById(R.id.start_button) != null && screen.findViewById(R.id.start_button).isShown()
                && screen.findViewById(R.id.start_button).hasOnClickListeners(), // tappable once the streamer's config has come
                "the preparation screen");
        ((EditText) screen.findViewById(R.id.edit_title)).setText("pk night " + me.openID);
        TestRooms.tap(screen.findViewById(R.id.start_button));
        View[] tap = {GoLiveTest.onAirButton(screen, BottomBarContract.BottomBarFeature.PK_MODE, () -> GoLiveTest.liveOf(me) > 0, "the on-air PK button")};
        TestRooms.tap(tap[0]);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            PKMatchSelectionFragment menu = TestRooms.fragment(screen.getSupportFragmentManager(), PKMatchSelectionFragment.class);
            return menu != null && menu.getView() != null && (tap[0] = ProfileMore.shown(menu.getView(), "PK with a streamer you pick")) != null;
        }, "the PK menu's pick-a-streamer row");
        View row = tap[0];
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        TestRooms.tap(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With the PK customizing on (server feature 139), the pick-a-streamer row first lists the stand-in's PK topics. */
    @Test
    public void customizedPkListsTheTopicsToPick() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/pk", "{\"enable\":true}");
        TestAccounts.operator("PUT", "admin/features", "{\"139\":1}");
        try {
            pickAStreamer(TestAccounts.signIn());
            View[] topic = {null};
            waitFor(() -> {
                PkCustomizeTopicFragment page = TestRooms.fragment(screen.getSupportFragmentManager(), PkCustomizeTopicFragment.class);
                return page != null && page.getView() != null && (topic[0] = ProfileMore.shown(page.getView(), "singing")) != null;
            }, "the PK topics");
            assertTrue(((CompoundButton) topic[0]).isChecked()); // the stand-in's default topic
        } finally {
            TestAccounts.operator("DELETE", "admin/features", null);
            TestAccounts.operator("PUT", "admin/pk", "{\"enable\":false}");
        }
    }

    /** With no friend live, the list says so, then lists the streamers live now, the first one's invite on the screen. */
    @Test
    public void noFriendLiveListsTheStreamersLiveNow() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/pk", "{\"enable\":true}");
        try {
            liveStreamer();
            RecyclerView list = opponentsOnScreen(TestAccounts.signIn());
            View[] invite = {null};
            waitFor(() -> list.findViewHolderForAdapterPosition(1) != null // each row as high as its words
                    && (invite[0] = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.status_text_1063)) != null,
                    "the first streamer live now, below the list's words");
            assertTrue(TestRooms.onScreen(list, "No friends live now"));
            assertTrue(TestRooms.onScreen(invite[0]));
            assertTrue(TestRooms.readable((TextView) invite[0]));
        } finally {
            TestAccounts.operator("PUT", "admin/pk", "{\"enable\":false}");
        }
    }

    @Test
    public void followedLiveStreamersAreFriendsElseRecommended() throws InterruptedException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/pk", "{\"enable\":true,\"senderMatchingSecond\":60}");
        try {
            TestAccounts.Account friend = liveStreamer();
            TestAccounts.Account other = liveStreamer();

            TestAccounts.Account me = TestAccounts.signIn();
            FollowAPI follow = KoinJavaComponent.get(FollowAPI.class);
            TestAccounts.await((s, c) -> follow.follow(friend.userID, c), "the follow");
            RecyclerView list = opponentsOnScreen(me);
            waitFor(() -> { // the list scrolled along, as a person does
                if (ProfileMore.shown(list, friend.openID) != null) return true;
                list.scrollBy(0, Math.max(1, list.getHeight() / 2));
                return false;
            }, "the followed streamer live now");
            assertNull(ProfileMore.shown(list, other.openID)); // a friend live now: no recommendations
            assertNull(ProfileMore.shown(list, me.openID));
            View row = ProfileMore.shown(list, friend.openID);
            while (row.getParent() != list) row = (View) row.getParent();
            TestRooms.tap(row.findViewById(R.id.status_text_1063)); // its invite button
            shadowOf(Looper.getMainLooper()).idle();
            PkMatchInvitingDialogFragment[] waiting = {null};
            waitFor(() -> {
                waiting[0] = TestRooms.fragment(screen.getSupportFragmentManager(), PkMatchInvitingDialogFragment.class);
                return waiting[0] != null && waiting[0].getView() != null && ProfileMore.shown(waiting[0].getView(), friend.openID) != null
                        && ((TextView) waiting[0].getView().findViewById(R.id.second_text_view)).getText().toString().matches("0[01]:\\d\\d");
            }, "the waiting dialog with the invited streamer and the config's minute counting down");
            String invitation = TestAccounts.as(friend, "GET", "api/v1/pk/getAlivePK/" + friend.userID, null);
            assertTrue(invitation, invitation.contains("\"creator\":\"" + me.userID + "\"") && invitation.contains("\"match\":2"));
            assertFalse(waiting[0].requireView().findViewById(R.id.tv_char_count).isShown()); // the length row: none chosen, none shown

            TestRooms.tap(waiting[0].requireView().findViewById(R.id.pk_inviting_cancel_button)); // the streamer calls it off
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), PkMatchInvitingDialogFragment.class) == null
                    && TestAccounts.as(friend, "GET", "api/v1/pk/getAlivePK/" + friend.userID, null).contains("\"closedReason\":2"),
                    "the waiting dialog closed and the PK called off at the stand-in");
            JsonObject inviter = JsonParser.parseString(TestAccounts.as(friend, "GET", "api/v1/pk/getAlivePK/" + friend.userID, null))
                    .getAsJsonObject().getAsJsonArray("players").get(0).getAsJsonObject();
            assertEquals(me.userID, inviter.get("userID").getAsString());
            assertEquals(6, inviter.get("state").getAsInt()); // closed by this player, as PKModel reads it
        } finally {
            TestAccounts.operator("PUT", "admin/pk", "{\"enable\":false}");
        }
    }
}
