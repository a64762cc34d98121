package com.ixberel.media17.modules.pk.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.followcore.api.FollowAPI;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.LiveBroadcastPresenterImpl;
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel;
import com.ixberel.media17.modules.pk.model.PKFriendEmptyAdapterData;
import com.ixberel.media17.modules.pk.model.PKFriendHintAdapterData;
import com.ixberel.media17.modules.pk.model.PKFriendPersonAdapterData;
import com.ixberel.media17.modules.pk.model.PKFriendTitleAdapterData;

import java.util.ArrayList;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 45 (JOBS-MAP §2), PK battle - choosing an opponent: the streamer's PK dialog (PKStreamerDialogViewModel) lists
 * the streamers they follow who are live now as friends to invite; with none, an empty row and the other streamers
 * live now as recommendations. (The PK match itself needs the video chat engine.)
 */
@RunWith(StartApp.Host.class)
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

    /** The rows of the opponent list the dialog shows. */
    private static List<String> opponentRows() {
        PKStreamerDialogViewModel viewModel = KoinJavaComponent.get(PKStreamerDialogViewModel.class);
        viewModel.loadPKFriendList();
        TestAccounts.waitFor(() -> !viewModel.getAdapterData().getValue().isEmpty(), "the opponent list");
        List<String> rows = new ArrayList<>();
        for (Object row : viewModel.getAdapterData().getValue()) {
            rows.add(row instanceof PKFriendPersonAdapterData p ? p.getUserInfo().getOpenID() + " " + p.getPkUserType()
                    : row instanceof PKFriendTitleAdapterData ? "title" : row instanceof PKFriendHintAdapterData ? "hint"
                    : row instanceof PKFriendEmptyAdapterData ? "empty" : row.toString());
        }
        return rows;
    }

    @Test
    public void followedLiveStreamersAreFriendsElseRecommended() throws InterruptedException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account friend = liveStreamer();
        TestAccounts.Account other = liveStreamer();

        TestAccounts.Account me = TestAccounts.signIn();
        List<String> rows = opponentRows();
        assertEquals("empty", rows.get(0)); // follows nobody live: the others live now are recommended
        assertTrue(rows.contains(friend.openID + " 3") && rows.contains(other.openID + " 3"));
        assertTrue(rows.stream().noneMatch(r -> r.startsWith(me.openID)));

        FollowAPI follow = KoinJavaComponent.get(FollowAPI.class);
        TestAccounts.await((s, c) -> follow.follow(friend.userID, c), "the follow");
        assertEquals(List.of("hint", "title", friend.openID + " 2"), opponentRows());
    }
}
