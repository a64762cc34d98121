package com.ixberel.media17.fragment.chatroom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.ixberel.media17.R;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.Profiles;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.profile.interfaces.ProfileHighlightContract.ProfileActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 33 (JOBS-MAP §2): private messages - a follower's profile (tapped in the own follower list): its MESSAGE opens the private chat; two typed messages are sent
 * and reach the other user's history at the stand-in; a tap on send with nothing typed sends nothing.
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

        for (String text : new String[] {"hi there", "", "see you"}) {
            input.setText(text);
            chat.findViewById(R.id.txt_prmsg_send).performClick();
            TestAccounts.waitFor(() -> text.isEmpty() || TestRooms.shows(chat, text), "the message in the chat");
            // each send is its own request, which may overtake the one before: the next is typed once this one is there
            TestAccounts.waitFor(() -> text.isEmpty() || history(friend, me).toString().contains(text), "the message at the stand-in");
        }

        TestAccounts.waitFor(() -> history(friend, me).size() == 2, "the two messages at the stand-in");
        JsonArray theirs = history(friend, me);
        assertEquals("hi there", theirs.get(0).getAsJsonObject().getAsJsonObject("textMsg").get("text").getAsString());
        assertEquals("see you", theirs.get(1).getAsJsonObject().getAsJsonObject("textMsg").get("text").getAsString());
    }

    /** The friend's history of the chat with me at the stand-in, oldest first. */
    private static JsonArray history(TestAccounts.Account friend, TestAccounts.Account me) {
        return TestRooms.call("GET", "api/v1/chat/pm/history/" + me.userID + "?count=50&cursor=0",
                TestRooms.token(friend), null).getAsJsonArray();
    }
}
