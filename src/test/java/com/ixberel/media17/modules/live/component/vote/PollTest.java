package com.ixberel.media17.modules.live.component.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.PollInfoModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;

/** Job 29 (JOBS-MAP §2): polls - the streamer's CreateVoteDialogFragment makes a poll, a viewer's LiveVoteView votes once. */
@RunWith(StartApp.Host.class)
public class PollTest {

    @After
    public void stopApp() {
        GlobalContext.INSTANCE.stopKoin(); // a process has one Application; the next test starts another
    }

    @Test
    public void viewerVotesOnceInTheStreamersPoll() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signIn();
        int live = TestRooms.newLive(streamer);

        // CreateVoteDialogFragment.createVote: two options, a title, the stream as notifId, free, 5 minutes, CUSTOM
        JSONObject request = new JSONObject()
                .put("options", new JSONArray().put(new JSONObject().put("description", "cats"))
                        .put(new JSONObject().put("description", "dogs")))
                .put("title", "which?").put("notifId", String.valueOf(live)).put("price", 0).put("ttl", 300).put("type", 0);
        PollInfoModel[] created = new PollInfoModel[1];
        ApiManager.createVote(RuntimeEnvironment.getApplication(), request, (success, pollInfo) -> created[0] = pollInfo);
        TestAccounts.waitFor(() -> created[0] != null, "the new poll");
        assertEquals(2, created[0].getOptions().size());

        TestAccounts.signIn(); // a viewer in the room votes for "dogs" (LiveVoteView.vote: index of the option, count 1)
        Object[] first = vote(created[0].getPollID(), created[0].getOptions().get(1).getIndex());
        PollInfoModel counted = (PollInfoModel) first[0];
        assertNotNull(counted);
        assertEquals(1, counted.getOptions().get(1).getCount());
        assertEquals(0, counted.getOptions().get(0).getCount());

        Object[] again = vote(created[0].getPollID(), 0);
        assertEquals(39001, ((ResponseError) again[1]).getCode()); // the refusal LiveVoteView shows its toast for
    }

    /** The answer to ApiClient.postPollVote: {model, null} or {null, error}. */
    private static Object[] vote(String pollID, int index) {
        Object[][] heard = new Object[1][];
        ApiClient.getInstance().postPollVote(pollID, index, 1, new ResponseCallback<PollInfoModel>() {
            @Override
            public void onSuccess(PollInfoModel model) {
                heard[0] = new Object[] {model, null};
            }

            @Override
            public void onFailure(ResponseError error) {
                heard[0] = new Object[] {null, error};
            }
        });
        TestAccounts.waitFor(() -> heard[0] != null, "the vote's answer");
        return heard[0];
    }
}
