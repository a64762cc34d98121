package com.ixberel.media17.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonArray;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.pubnub.ChatMsgModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

/** Job 33 (JOBS-MAP §2): private messages - ChatRoomFragment's private chat sends through ApiClient and reloads its history. */
@RunWith(StartApp.Host.class)
public class PrivateMessageTest {

    @After
    public void stopApp() {
        GlobalContext.INSTANCE.stopKoin(); // a process has one Application; the next test starts another
    }

    @Test
    public void sentMessageIsInBothSidesHistory() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        String uid = UUID.randomUUID().toString();

        // sendMessage(type 0, text, uuid): postPmSend(callback, chatId, type, text, picture, uuid)
        Answer<ChatMsgModel> sent = new Answer<>();
        ApiClient.getInstance().postPmSend(sent, streamer.userID, 0, "hi there", null, uid);
        assertEquals(uid, sent.await().getUid());

        // loadPrivateHistory("0"): the newest 50
        Answer<List<ChatMsgModel>> history = new Answer<>();
        ApiClient.getInstance().getPmHistory(history, streamer.userID, 50, "0");
        List<ChatMsgModel> shown = history.await();
        assertEquals(1, shown.size());
        assertEquals("hi there", shown.get(0).getTextMsg().getText());
        assertEquals(me.userID, shown.get(0).getSender().getUserID());

        JsonArray theirs = TestRooms.call("GET", "api/v1/chat/pm/history/" + me.userID + "?count=50&cursor=0",
                TestRooms.token(streamer), null).getAsJsonArray();
        assertEquals(1, theirs.size());
    }

    /** What a ResponseCallback hears; a failure fails the test. */
    private static final class Answer<T> implements ResponseCallback<T> {
        private T value;
        private boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onFailure(ResponseError error) {
            throw new AssertionError("failed: " + error.getErrorMessage());
        }

        T await() {
            TestAccounts.waitFor(() -> done, "the answer");
            assertNotNull(value);
            return value;
        }
    }
}
