package com.ixberel.media17.modules.live.component.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.follow.fragment.FollowOnlyChatInfoDialogFragment;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.view.CommentEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job 23 (JOBS-MAP §2 C.23), chat in a live room: from the room's comment bar (opened by a tap on the bottom bar's
 * message tab) a viewer who does not follow (the stream is not follower-only) sends two comments (they go out on the room's channel at the stand-in and both show in the
 * room's comment list) and an empty one is not sent;
 * another viewer's comment, heard on the room's channel, shows in the room's comment list; a comment pinned to the
 * room (a program announcement on the room's channel) shows above the comment list on the message page, both in view;
 * another viewer's entrance as an army member, heard on the room's channel, shows its entrance banner on that page;
 * a follower-only stream takes no comment from a viewer who has not followed its streamer for its minutes.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class RoomChatTest {

    @Test
    public void twoCommentsFromTheCommentBarShowInTheCommentListAndAnEmptyOneIsNotSent() {
        StartApp.online(RuntimeEnvironment.getApplication());
        int live = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.signIn();
        Activity room = TestRooms.openFromHome().get();
        TabLayout tabs = room.findViewById(R.id.tab_layout); // another tab picked: the message tab's name goes with its pick
        TestRooms.tap(tabs.getTabAt(1).view);
        assertFalse(tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_title).isShown());
        TestRooms.tap(tabs.getTabAt(0).view);
        CommentEditTextView bar = TestRooms.openCommentBar(room);
        View tab = ((TabLayout) room.findViewById(R.id.tab_layout)).getTabAt(0).getCustomView(); // the message tab tapped: its name reads on its chosen colour
        assertTrue(ColorUtils.calculateContrast(((TextView) tab.findViewById(R.id.tab_title)).getCurrentTextColor(),
                ((GradientDrawable) tab.getBackground()).getColor().getDefaultColor()) >= 4.5);
        // the stream went live without follower-only comments: the bar offers no "Follow to chat" to this non-follower
        assertFalse(bar.findViewById(R.id.button_follow_only).isShown());

        send(bar, "hello room");
        TestAccounts.waitFor(() -> TestRooms.comments(live).size() == 1, "the first comment");
        send(bar, "");
        send(bar, "second one");
        TestAccounts.waitFor(() -> TestRooms.comments(live).size() == 2, "the second comment");
        assertEquals(List.of("hello room", "second one"), TestRooms.comments(live));
        // the room's comment list (the viewer's own comments come back on the room's channel) holds both, the newest in view
        ListView list = room.findViewById(R.id.old_list);
        TestAccounts.waitFor(() -> TestRooms.shows(room, "second one"), "the newest comment in the list");
        TestAccounts.waitFor(() -> {
            if (TestRooms.shows(room, "hello room")) return true;
            list.setSelection(Math.max(0, list.getFirstVisiblePosition() - 1)); // a row up, as a person scrolls
            return false;
        }, "the first comment, scrolled up to in the list");
    }

    /**
     * In a follower-only stream (5 minutes, as going live set them) the bar offers "Follow to chat"; a non-follower's
     * comment is refused at the stand-in and opens the follow dialog, whose follow button follows the streamer; a
     * comment right after is refused too, and the dialog says in how many minutes the viewer may chat.
     */
    @Test
    public void aFollowerOnlyStreamTakesNoCommentFromViewersWhoHaveNotFollowedLongEnough() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        JsonObject followerOnly = new JsonObject();
        followerOnly.addProperty("followerOnlyCommentMode", true);
        followerOnly.addProperty("followerOnlyCommentMins", 5);
        int live = TestRooms.newLive(streamer, followerOnly);
        TestAccounts.signIn();
        Activity room = TestRooms.openFromHome().get();
        CommentEditTextView bar = TestRooms.openCommentBar(room);
        TestAccounts.waitFor(() -> TestRooms.onScreen(bar.findViewById(R.id.button_follow_only)), "Follow to chat");
        assertTrue(TestRooms.readable((TextView) bar.findViewById(R.id.button_follow_only)));
        send(bar, "let me in");
        String name = TestRooms.call("GET", "api/v1/users/" + streamer.userID, null, null).getAsJsonObject().get("displayName").getAsString();
        String wait = room.getString(R.string.follow_only_comment_join_des, name, "5");
        FollowView[] follow = {null};
        TestAccounts.waitFor(() -> (follow[0] = TestRooms.find(followDialog(room), FollowView.class)) != null
                && TestRooms.onScreen(followDialog(room), wait), "the follow dialog");
        TestRooms.tap(follow[0]);
        TestAccounts.waitFor(() -> followDialog(room) == null && TestRooms.call("GET", "api/v1/users/" + streamer.userID, null, null)
                .getAsJsonObject().get("followerCount").getAsInt() == 1, "the follow at the stand-in");
        send(bar, "let me in now"); // followed too recently: still 5 minutes to wait
        TestAccounts.waitFor(() -> followDialog(room) != null && TestRooms.onScreen(followDialog(room), wait), "the minutes to wait");
        assertEquals(List.of(), TestRooms.comments(live));
    }

    /** The follow dialog's view over the room, or null. */
    private static View followDialog(Activity room) {
        Fragment f = TestRooms.fragment(((FragmentActivity) room).getSupportFragmentManager(), FollowOnlyChatInfoDialogFragment.class);
        return f == null ? null : f.getView();
    }

    private static void send(CommentEditTextView bar, String text) {
        ((EditText) bar.findViewById(R.id.edit_text_send)).setText(text);
        View send = bar.findViewById(R.id.button_send_message);
        TestAccounts.waitFor(() -> send.isShown() && TestRooms.onScreen(send), "the bar's send button shown");
        TestRooms.tap(send);
        long sent = System.currentTimeMillis() + 1000;
        TestAccounts.waitFor(() -> System.currentTimeMillis() > sent, "the send");
    }

    @Test
    public void anotherViewersCommentShowsInTheRoomsCommentList() {
        StartApp.online(RuntimeEnvironment.getApplication());
        int live = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.Account other = TestAccounts.signUp();
        TestAccounts.signIn();
        Activity room = TestRooms.openFromHome().get();
        JsonObject comment = new JsonObject();
        comment.addProperty("comment", "hi from " + other.openID);
        String token = TestRooms.token(other);
        // posted until the room's subscription has started (a subscriber hears what comes after it)
        long[] next = {0};
        TestAccounts.waitFor(() -> {
            if (System.currentTimeMillis() > next[0]) {
                TestRooms.call("POST", "api/v1/lives/" + live + "/comments", token, comment);
                next[0] = System.currentTimeMillis() + 2000;
            }
            return TestRooms.shows(room, "hi from " + other.openID);
        }, "the other viewer's comment in the room's comment list");
    }

    @Test
    public void aPinnedCommentShowsAboveTheCommentListBothInView() {
        StartApp.online(RuntimeEnvironment.getApplication());
        int live = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.signIn();
        Activity room = TestRooms.openFromHome().get();
        // {"type":76 (PubnubType.PROGRAM_ANNOUNCE_COMMENT), "commentMsg": LiveCommentPubnub} on the room's channel
        JsonObject text = new JsonObject();
        text.addProperty("text", "pinned for all");
        JsonObject comment = new JsonObject();
        comment.add("comment", text);
        JsonObject pin = new JsonObject();
        pin.addProperty("type", 76);
        pin.add("commentMsg", comment);
        TestRooms.waitForHeard(() -> TestRooms.shows(room, "pinned for all"),
                () -> TestRooms.call("POST", "publish/pub/sub/0/media17." + live + "/0", null, pin), "the pinned comment");
        View pinned = room.findViewById(R.id.system_bulletin_text_view);
        View list = room.findViewById(R.id.old_list);
        // the text comes before the layout that places it
        TestAccounts.waitFor(() -> TestRooms.onScreen(pinned) && list.isShown() && TestRooms.onScreen(list) && list.getHeight() > 0,
                "the pinned comment and the comment list both in view");
        int[] pinAt = new int[2];
        int[] listAt = new int[2];
        pinned.getLocationOnScreen(pinAt);
        list.getLocationOnScreen(listAt);
        assertTrue("the pinned comment above the comment list", pinAt[1] + pinned.getHeight() <= listAt[1]);
    }

    @Test
    public void anArmyMembersEntranceShowsItsBannerInTheRoom() {
        StartApp.online(RuntimeEnvironment.getApplication());
        int live = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.Account other = TestAccounts.signUp();
        TestAccounts.signIn();
        Activity room = TestRooms.openFromHome().get();
        // {"type":27 (PubnubType.SUBSCRIBER_ENTER_LIVE), "subscriberEnterMsg": LiveEnterPubnub} on the room's channel;
        // animation 15 is LiveEnterPubnub.Animation.CORPORAL, an army rank
        JsonObject enter = new JsonObject();
        enter.addProperty("userID", other.userID);
        enter.addProperty("displayName", other.openID);
        enter.addProperty("animation", 15);
        JsonObject message = new JsonObject();
        message.addProperty("type", 27);
        message.add("subscriberEnterMsg", enter);
        String banner = room.getString(R.string.subscription_live_enter, other.openID);
        TestRooms.waitForHeard(() -> TestRooms.shows(room, banner),
                () -> TestRooms.call("POST", "publish/pub/sub/0/media17." + live + "/0", null, message), "the entrance banner");
        TestAccounts.waitFor(() -> TestRooms.onScreen(room.findViewById(R.id.viewEnterNotice)), "the entrance banner in view");
    }
}
