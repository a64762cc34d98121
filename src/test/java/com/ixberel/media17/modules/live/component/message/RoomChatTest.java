package com.ixberel.media17.modules.live.component.message;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;

/** Job 23 (JOBS-MAP §2): chat in a live room - a viewer's comment goes through the room's MessageViewModel to the stream. */
@RunWith(StartApp.Host.class)
public class RoomChatTest {

    @After
    public void stopApp() {
        GlobalContext.INSTANCE.stopKoin(); // a process has one Application; the next test starts another
    }

    @Test
    public void viewersCommentReachesTheRoomChannel() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        int live = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.Account viewer = TestAccounts.signIn();
        String since = TestRooms.call("GET", "time/0", null, null).getAsJsonArray().get(0).getAsString();
        // what a subscriber of the room's channel hears after that moment (the backend's long poll)
        FutureTask<JsonArray> heard = new FutureTask<>(() -> TestRooms.call("GET",
                "v2/subscribe/k/media17." + live + "/0?tt=" + since, null, null).getAsJsonObject().getAsJsonArray("m"));
        new Thread(heard).start();

        // Message.kt's send button: postComment(liveStreamID, myUserId, comment, 0, commentType, liveMode)
        MessageViewModel chat = KoinJavaComponent.get(MessageViewModel.class);
        chat.postComment(live, viewer.userID, "hello room", 0, 0, 0);

        TestAccounts.waitFor(heard::isDone, "the comment on the room channel");
        JsonArray messages = heard.get();
        assertEquals(1, messages.size());
        JsonObject message = messages.get(0).getAsJsonObject().getAsJsonObject("d");
        assertEquals(3, message.get("type").getAsInt()); // a comment
        assertEquals("hello room", message.getAsJsonObject("commentMsg").get("content").getAsString());
        assertEquals(viewer.openID, message.getAsJsonObject("commentMsg").get("openID").getAsString());
    }
}
