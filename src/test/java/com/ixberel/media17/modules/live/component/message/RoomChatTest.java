package com.ixberel.media17.modules.live.component.message;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.ixberel.media17.ApiManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import androidx.lifecycle.FlowLiveDataConversions;

import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel;
import com.ixberel.media17.modules.liveroom.model.dto.LiveComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/** Job 23 (JOBS-MAP §2): chat in a live room - a viewer's comment goes out through the room's MessageViewModel, and the room hears the others' comments. */
@RunWith(StartApp.Host.class)
public class RoomChatTest {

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

    @Test
    public void roomHearsAnotherViewersComment() {
        StartApp.online(RuntimeEnvironment.getApplication());
        int live = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.Account other = TestAccounts.signUp();
        TestAccounts.signIn();
        boolean[] hosts = new boolean[1]; // the start screen's config/hosts: the pub/sub origin among them
        ApiManager.fetchConfigHosts(done -> hosts[0] = true);
        TestAccounts.waitFor(() -> hosts[0], "the hosts");
        // the viewer page enters the stream, then listens on its channel (the provider enter names)
        LiveInteractionModuleViewModel room = KoinJavaComponent.get(LiveInteractionModuleViewModel.class);
        LiveModel card = new LiveModel();
        card.setLiveStreamID(live);
        room.setLiveModel(card);
        room.syncEnterLiveStream();
        TestAccounts.waitFor(() -> room.getEnterLiveResult().getValue() != null, "entering the room");
        List<String> comments = new ArrayList<>();
        FlowLiveDataConversions.asLiveData(room.getLiveMessageInteractor().getSharedMessageFlow()).observeForever(message -> {
            if (message instanceof LiveComment) comments.add(((LiveComment) message).getLiveCommentPubnub().getContent());
        });

        JsonObject comment = new JsonObject();
        comment.addProperty("comment", "hi from " + other.openID);
        String token = TestRooms.token(other);
        // posted until the room's subscription has started (a subscriber hears what comes after it)
        TestAccounts.waitFor(() -> {
            if (comments.isEmpty()) TestRooms.call("POST", "api/v1/lives/" + live + "/comments", token, comment);
            return !comments.isEmpty();
        }, "the other viewer's comment in the room");
        assertEquals("hi from " + other.openID, comments.get(0));
    }
}
