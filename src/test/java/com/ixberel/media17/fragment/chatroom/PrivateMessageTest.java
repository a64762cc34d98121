package com.ixberel.media17.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.SendGiftTest;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.fragment.dialog.BaseRuleDialogFragment;
import com.ixberel.media17.fragment.dialog.GiftTabFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.Profiles;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature;
import com.ixberel.media17.modules.live.component.menu.BottomMenuMoreDialogFragment;
import com.ixberel.media17.modules.live.component.menu.ViewerBottomMenuView;
import com.ixberel.media17.modules.privatemessage.fragment.PrivateMessageDialogFragment;
import com.ixberel.media17.modules.profile.interfaces.ProfileHighlightContract.ProfileActionButton;

import com.pubnub.api.PubNub;

import cn.iwgang.countdownview.CountdownView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 33 (JOBS-MAP §2): private messages - a follower's profile (tapped in the own follower list): its MESSAGE opens the private chat, which reads open; two typed messages are sent
 * and reach the other user's history at the stand-in, both shown in the chat with the last one's time; a tap on send
 * with nothing typed sends nothing; once that user blocks me, a send is refused and closes the chat with a note saying no messages can be sent there, and the chat opened again says
 * it is closed, with the same note. In a room opened
 * from HOME whose streamer takes private messages from fans who gave 60 points, the gift box counts a fan's gifts toward that (40 of 60), and the gift that reaches it
 * unlocks them: the open room's bottom menu (its more list) then offers the private message; it
 * opens the chat with the streamer, counting down the config's hour from that gift, whose message reaches the streamer at the stand-in; its unlock opens the introduction.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PrivateMessageTest {

    @Test
    public void twoMessagesReachTheOtherUserAnEmptyOneIsNotSent() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account friend = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(friend, "POST", "api/v1/follow/users/" + me.userID, "{}");
        FragmentActivity profile = ProfileMore.followerProfile(friend);
        Profiles.tap(profile, ProfileActionButton.MESSAGE);
        Activity chat = Profiles.next(profile);
        EditText input = chat.findViewById(R.id.etxt_prmsg_display_name);
        TestAccounts.waitFor(() -> input != null && input.isShown(), "the chat's input");
        // a person types once the chat has loaded (its spinner gone); the chat marks a message sent when the chat's
        // channel carries it back, which it hears once its client has joined the channel (slow on a busy host)
        TestAccounts.waitFor(() -> !chat.findViewById(R.id.loading_progress).isShown() && joined(chat), "the chat loaded");
        assertTrue(TestRooms.onScreen(chat.getWindow().getDecorView(), "This private chat is open.")); // neither is a streamer's fan
        assertTrue(TestRooms.readable(TestRooms.showing(chat.getWindow().getDecorView(), "This private chat is open.")));

        for (String text : new String[] {"hi there", "", "see you"}) {
            input.setText(text);
            TestRooms.tap(chat.findViewById(R.id.txt_prmsg_send));
            // the chat clears its input once the message is in its list
            TestAccounts.waitFor(() -> text.isEmpty() || input.length() == 0 && TestRooms.shows(chat, text), "the message in the chat");
            // each send is its own request, which may overtake the one before: the next is typed once this one is there
            TestAccounts.waitFor(() -> text.isEmpty() || history(friend, me).toString().contains(text), "the message at the stand-in");
        }

        TestAccounts.waitFor(() -> history(friend, me).size() == 2, "the two messages at the stand-in");
        JsonArray theirs = history(friend, me);
        assertEquals("hi there", theirs.get(0).getAsJsonObject().getAsJsonObject("textMsg").get("text").getAsString());
        assertEquals("see you", theirs.get(1).getAsJsonObject().getAsJsonObject("textMsg").get("text").getAsString());

        // both rows on the screen, as high as their words, with none of the placeholders that no code binds; the
        // last one's time (its date, as the day is written otherwise in the US) reads as the stand-in stamped it
        View root = chat.getWindow().getDecorView();
        assertTrue(TestRooms.onScreen(root, "hi there") && TestRooms.onScreen(root, "see you"));
        for (String unbound : new String[] {"item title", "access text", "user dialog name", "level number"}) {
            assertNull(unbound, ProfileMore.shown(root, unbound));
        }
        String time = new SimpleDateFormat("yyyy/MM/dd h:mm a", Locale.US).format(new Date(
                theirs.get(1).getAsJsonObject().get("timestamp").getAsLong() / 10_000L));
        TestAccounts.waitFor(() -> TestRooms.onScreen(root, time), "the time " + time);
        assertEquals("Private message", input.getHint().toString());
        // once the friend blocks me, a send in the open chat is refused and closes it (the friend gets nothing); the chat
        // opened again is closed: no input, its words (readable) and a note say so, with no placeholder title
        TestAccounts.as(friend, "POST", "apiGateWay", "{\"action\":\"blockUserAction\",\"blockedUserID\":\"" + me.userID + "\"}");
        input.setText("still there?");
        TestRooms.tap(chat.findViewById(R.id.txt_prmsg_send));
        TestAccounts.waitFor(() -> TestRooms.onScreen(root, "This private chat is closed.") && !input.isShown()
                && TestRooms.shows(chat, "You can't send messages in this chat."), "the chat closed on the send, a note saying why");
        assertEquals(2, history(friend, me).size());
        Profiles.tap(profile, ProfileActionButton.MESSAGE);
        Activity closed = Profiles.next(profile);
        TestAccounts.waitFor(() -> TestRooms.shows(closed, "This private chat is closed."), "the chat closed");
        assertTrue(TestRooms.readable(TestRooms.showing(closed.getWindow().getDecorView(), "This private chat is closed.")));
        assertFalse(closed.findViewById(R.id.etxt_prmsg_display_name).isShown());
        TestAccounts.waitFor(() -> TestRooms.shows(closed, "You can't send messages in this chat."), "the note that it is closed");
        assertFalse(TestRooms.shows(closed, "navi title"));
    }

    @Test
    public void theRoomsPrivateMessageOpensTheChatWithTheStreamerForAFanWhoGaveEnough() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        JsonObject pm = new JsonObject();
        pm.addProperty("privateMsgEnable", true);
        pm.addProperty("privateMsgThreshold", 60);
        TestRooms.newLive(streamer, pm);
        String[] gifts = {TestRooms.newGift(40), TestRooms.newGift(20)};
        TestAccounts.Account fan = TestAccounts.signIn();
        TestRooms.grantPoints(fan, 90);
        TestAccounts.operator("PUT", "admin/pm", "{\"pmHours\":1}"); // a fan's chat stays open an hour from that gift
        try {
            chatWithTheStreamer(streamer, fan, gifts);
        } finally {
            TestAccounts.operator("DELETE", "admin/pm", null);
        }
    }

    private static void chatWithTheStreamer(TestAccounts.Account streamer, TestAccounts.Account fan, String[] gifts) {
        GiftTabFragment box = SendGiftTest.openGiftBox();
        FragmentActivity room = box.requireActivity();
        // each gift sent from the box counts toward the price: 40 of 60, then the 20 that reaches it shows the unlocked view
        send(box, gifts[0]);
        TestAccounts.waitFor(() -> TestRooms.onScreen(box.getView(), "Private messages: 40 of 60 points given"), "the progress after 40 points");
        send(box, gifts[1]);
        TestAccounts.waitFor(() -> TestRooms.onScreen(box.getView().findViewById(R.id.pm_wrap_view))
                && !box.getView().findViewById(R.id.layout_progress_dialog).isShown(), "the private messages unlocked in the gift box");
        box.requireDialog().onBackPressed();
        TestAccounts.waitFor(() -> !box.isAdded(), "the gift box closed");

        // the bottom menu holds share and the private message: its one button is "more", whose list offers both
        RecyclerView[] menu = new RecyclerView[1];
        TestAccounts.waitFor(() -> {
            ViewerBottomMenuView bar = TestRooms.find(room, ViewerBottomMenuView.class);
            return bar != null && bar.getMenuEnableItems().size() == 2 && (menu[0] = bar.getRecyclerview()) != null
                    && menu[0].isShown() && menu[0].getChildCount() == 1;
        }, "the room's menu with the private message");
        TestRooms.tap(menu[0].getChildAt(0));
        String name = room.getString(BottomBarFeature.PRIVATE_MESSAGE.getNameResId());
        View[] row = new View[1];
        TestAccounts.waitFor(() -> {
            Fragment more = TestRooms.fragment(room.getSupportFragmentManager(), BottomMenuMoreDialogFragment.class);
            return more != null && more.getView() != null && (row[0] = ProfileMore.shown(more.getView(), name)) != null;
        }, "the private message in the menu's more list");
        while (!row[0].hasOnClickListeners()) row[0] = (View) row[0].getParent();
        TestRooms.tap(row[0]);

        View[] chat = new View[1];
        TestAccounts.waitFor(() -> {
            Fragment dialog = TestRooms.fragment(room.getSupportFragmentManager(), PrivateMessageDialogFragment.class);
            return dialog != null && (chat[0] = dialog.getView()) != null
                    && chat[0].findViewById(R.id.etxt_prmsg_display_name) != null && chat[0].findViewById(R.id.etxt_prmsg_display_name).isShown();
        }, "the chat with the streamer");
        CountdownView left = chat[0].findViewById(R.id.pfx_pmsg_counter_bar); // the window's time left: under the hour, by the minutes since the gift
        TestAccounts.waitFor(() -> TestRooms.onScreen(left) && left.getRemainTime() > 3_000_000, "the chat's countdown");
        assertTrue(left.getRemainTime() <= 3_600_000);
        ((EditText) chat[0].findViewById(R.id.etxt_prmsg_display_name)).setText("great stream");
        TestRooms.tap(chat[0].findViewById(R.id.txt_prmsg_send));
        TestAccounts.waitFor(() -> ((EditText) chat[0].findViewById(R.id.etxt_prmsg_display_name)).length() == 0
                && TestRooms.onScreen(chat[0], "great stream"), "the message in the chat");
        TestAccounts.waitFor(() -> history(streamer, fan).size() == 1, "the message at the stand-in");
        assertEquals("great stream", history(streamer, fan).get(0).getAsJsonObject().getAsJsonObject("textMsg").get("text").getAsString());
        // the chat's unlock opens the private messages' introduction, its title and rules in words (pmLimit, unset: 0)
        TestAccounts.waitFor(() -> TestRooms.onScreen(chat[0].findViewById(R.id.img_navi_unlock)), "the chat's unlock");
        TestRooms.tap(chat[0].findViewById(R.id.img_navi_unlock));
        View[] intro = new View[1];
        TestAccounts.waitFor(() -> {
            Fragment rules = TestRooms.fragment(room.getSupportFragmentManager(), BaseRuleDialogFragment.class);
            return rules != null && (intro[0] = rules.getView()) != null && TestRooms.onScreen(intro[0], "Private messages");
        }, "the private messages' introduction");
        for (String rule : new String[] {"You can send up to 0 private messages in a chat.",
                "A streamer's private chat opens to fans who have given the points the streamer asks for.",
                "The chat stays open until its countdown ends; after that no more messages can be sent."}) {
            assertTrue(rule, TestRooms.onScreen(intro[0], rule));
        }
    }

    /** The gift sent from the box: its first tap fetches its animation, the next sends it. */
    private static void send(GiftTabFragment box, String gift) {
        TestRooms.tap(SendGiftTest.giftCell(box, gift));
        TestAccounts.waitFor(new File(Singleton.getInstance().getGiftsDir() + gift)::isDirectory, "the gift's animation");
        TestRooms.tap(SendGiftTest.giftCell(box, gift));
    }

    /** The chat's message client has joined its channel (the client's handshake with the stand-in answered). */
    private static boolean joined(Activity chat) {
        Fragment fragment = TestRooms.fragment(((FragmentActivity) chat).getSupportFragmentManager(), ChatRoomFragment.class);
        PubNub client = fragment == null ? null : ReflectionHelpers.getField(fragment, "pubNub");
        return client != null && ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(client, "subscriptionManager"), "connected");
    }

    /** The friend's history of the chat with me at the stand-in, oldest first. */
    private static JsonArray history(TestAccounts.Account friend, TestAccounts.Account me) {
        return TestRooms.call("GET", "api/v1/chat/pm/history/" + me.userID + "?count=50&cursor=0",
                TestRooms.token(friend), null).getAsJsonArray();
    }
}
