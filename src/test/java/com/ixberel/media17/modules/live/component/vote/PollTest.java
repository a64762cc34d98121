/*
 * Drives a streamer's poll through a viewer's room. Each test brings the app online, signs up a
 * streamer with a live stream and posts a poll for it through the API. It then signs in as the
 * viewer, opens the room from home and uses options to reach the dialog that lists the poll's
 * choices. Every vote is checked twice: on the dialog's counters, and through counts, which reads
 * what the room's channel published. The paid test also checks points moving from the viewer to
 * the streamer.
 */
package com.ixberel.media17.modules.live.component.vote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.fragment.dialog.VoteHintDialogFragment;
import com.ixberel.media17.fragment.dialog.VoteViewerResultDialog;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 29 (JOBS-MAP §2): polls - the streamer's poll reaches a viewer's room (its keep-alive), whose vote view opens the
 * poll's options; the viewer's vote is counted at the stand-in and on the poll, and a second vote is not. A paid poll's
 * options show its price; a vote, confirmed, is counted and moves the price from the viewer to the streamer.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PollTest {

    @Test
    public void viewerVotesOnceFromTheRoomsVoteView() {
        // Brings the app online before any account, room or API call in the test.
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        // the streamer's poll (CreateVoteDialogFragment.createVote on the streamer's phone): two options, free, 5 minutes
        poll(streamer, live, 0);

        // The viewer signs in only after the poll is posted, so the room opens with a poll already
        // running.
        TestAccounts.signIn();
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        View view = options(room);
        // The second option is "dogs" because poll adds "cats" first and "dogs" second.
        assertEquals("dogs", ((TextView) view.findViewById(R.id.voteoptionsdialog_option2_text)).getText().toString());

        TestRooms.tap(view.findViewById(R.id.voteoptionsdialog_option2_layout));
        // waitFor retries the check until the on-screen counter for the second option reads "1".
        TestAccounts.waitFor(() -> "1".contentEquals(((TextView) view.findViewById(R.id.second_count)).getText()),
                "the vote counted on the poll");
        // Index 0 is cats and index 1 is dogs, so [0, 1] means exactly one vote, for dogs.
        assertEquals(java.util.List.of(0, 1), counts(live));

        TestRooms.tap(view.findViewById(R.id.voteoptionsdialog_option1_layout));
        // A refused vote changes nothing on screen, so the test waits a fixed two seconds of wall
        // time rather than for a condition.
        long answered = System.currentTimeMillis() + 2000;
        TestAccounts.waitFor(() -> System.currentTimeMillis() > answered, "the second vote's answer");
        assertEquals(java.util.List.of(0, 1), counts(live)); // refused (39001): counted once
        // The first option's counter staying "0" shows the second tap was not counted on the
        // dialog either.
        assertEquals("0", ((TextView) view.findViewById(R.id.first_count)).getText().toString());
    }

    @Test
    public void viewerVotesOnAPaidPollWithItsPrice() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        poll(streamer, live, 10);
        TestAccounts.Account viewer = TestAccounts.signIn();
        // 100 points covers the 10-point vote, leaving 90 for the viewer and 10 for the streamer
        // as asserted at the end.
        TestRooms.grantPoints(viewer, 100);

        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        View view = options(room);
        assertEquals(true, TestRooms.onScreen(view, "10 points"));
        TestRooms.tap(view.findViewById(R.id.voteoptionsdialog_option2_layout));
        // A one-element array lets the lambda store the fragment it finds, since a lambda may only
        // capture effectively final locals.
        VoteHintDialogFragment[] hint = new VoteHintDialogFragment[1];
        TestAccounts.waitFor(() -> (hint[0] = TestRooms.fragment(room.getSupportFragmentManager(), VoteHintDialogFragment.class)) != null
                && hint[0].getView() != null, "the paid vote's confirmation");
        // The vote is sent only when the hint dialog is confirmed. The counter check below depends
        // on this tap.
        TestRooms.tap(hint[0].getView().findViewById(R.id.llConfirm));
        TestAccounts.waitFor(() -> "1".contentEquals(((TextView) view.findViewById(R.id.second_count)).getText()),
                "the paid vote counted on the poll");
        assertEquals(java.util.List.of(0, 1), counts(live));
        assertEquals(90, TestRooms.points(viewer));
        assertEquals(10, TestRooms.points(streamer));
    }

    /** The streamer's two-option poll (cats, dogs) at this price a vote, for 5 minutes. */
    private static void poll(TestAccounts.Account streamer, int live, int price) {
        JsonObject poll = new JsonObject();
        JsonArray options = new JsonArray();
        for (String o : new String[] {"cats", "dogs"}) {
            JsonObject option = new JsonObject();
            option.addProperty("description", o);
            options.add(option);
        }
        poll.add("options", options);
        poll.addProperty("title", "which?");
        // The live stream's id, sent as a string, ties the poll to that room.
        poll.addProperty("notifId", String.valueOf(live));
        poll.addProperty("price", price);
        // The ttl of 300 seconds gives the five-minute poll.
        poll.addProperty("ttl", 300);
        poll.addProperty("type", 0);
        TestRooms.call("POST", "api/v1/polls", TestRooms.token(streamer), poll);
    }

    /** The poll's options, opened from the room's vote view. */
    private static View options(FragmentActivity room) {
        View[] bar = new View[1];
        // isShown is true only when the bar and all its ancestors are visible, so the test never
        // taps a hidden bar.
        TestAccounts.waitFor(() -> (bar[0] = room.findViewById(R.id.vote_result_bar)) != null && bar[0].isShown(),
                "the room's vote view");
        TestRooms.tap(bar[0]);
        VoteViewerResultDialog[] dialog = new VoteViewerResultDialog[1];
        TestAccounts.waitFor(() -> (dialog[0] = shownDialog(room)) != null, "the poll's options");
        return dialog[0].getView();
    }

    private static VoteViewerResultDialog shownDialog(FragmentActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            // Only a dialog whose view is already inflated is returned. Otherwise the result is
            // null and waitFor tries again.
            if (f instanceof VoteViewerResultDialog && f.getView() != null) return (VoteViewerResultDialog) f;
        }
        return null;
    }

    /** The option counts of the newest vote published on the room's channel at the stand-in (type 40). */
    private static java.util.List<Integer> counts(int live) {
        java.util.List<Integer> counts = new java.util.ArrayList<>();
        for (JsonElement m : TestRooms.call("GET", "v2/subscribe/k/media17." + live + "/0?tt=1", null, null)
                .getAsJsonObject().getAsJsonArray("m")) {
            JsonObject d = m.getAsJsonObject().getAsJsonObject("d");
            // Only type-40 messages carry poll info, and every other channel message is skipped.
            if (d.get("type").getAsInt() != 40) continue;
            // The list is cleared at each poll message, so it ends holding the last one's counts.
            // If there is none, it stays empty.
            counts.clear();
            for (JsonElement o : d.getAsJsonObject("pollInfo").getAsJsonArray("options")) {
                counts.add(o.getAsJsonObject().get("count").getAsInt());
            }
        }
        return counts;
    }
}
