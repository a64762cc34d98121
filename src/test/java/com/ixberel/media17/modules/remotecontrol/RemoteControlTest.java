package com.ixberel.media17.modules.remotecontrol;

import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.fragment.live.LiveStreamFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.EnterLiveModel;
import com.ixberel.media17.model.KeepAliveModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore;
import com.ixberel.media17.modules.remotecontrol.interfaces.RemoteControlContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 50 (remote control of one's own stream): the remote control presenter (RemoteControlPresenterImpl,
 * as RemoteControlActivity builds it) opens the signed-in streamer's own stream, broadcast from another
 * device; another streamer's stream is refused with the server's reason.
 */
@RunWith(StartApp.Host.class)
public class RemoteControlTest {

    /** The remote control screen as the presenter sees it. */
    static class Screen implements RemoteControlContract.RemoteControlView {
        EnterLiveModel entered;
        String error;

        public boolean isActive() { return true; }
        public void showLiveInfo(LiveModel liveInfo) {}
        public void showLoading() {}
        public void hideLoading() {}
        public void showErrorMessage(String message) { error = message; }
        public void showToast(String message) {}
        public void showEnded(LiveModel liveInfo, LiveStreamFragment.EndedType endedType) {}
        public void applyStreamerConfig(ResStreamerConfigModel result) {}
        public void onKeepAlive(KeepAliveModel keepAliveResult) {}
        public void showEnterLive(EnterLiveModel result) { entered = result; }
        public void showLeaderBoard(LeaderBoardReceiveScore result) {}
        public void showStreamerInfo(String streamOpenId, String nickname) {}
    }

    private static int goLive(TestAccounts.Account streamer) {
        return JsonParser.parseString(postAs(token(streamer), "api/v1/lives", "{\"caption\":\"on air\"}")).getAsJsonObject()
                .get("liveStreamID").getAsInt();
    }

    @Test
    public void ownStreamOpensOthersDoNot() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account other = TestAccounts.signUp();
        int othersLive = goLive(other);
        TestAccounts.Account me = TestAccounts.signIn();
        int myLive = goLive(me); // from the broadcasting device

        Screen screen = new Screen();
        RemoteControlPresenterImpl presenter = new RemoteControlPresenterImpl(RuntimeEnvironment.getApplication(), screen,
                ApiClient.getInstance(), ApiManager.getInstance());
        presenter.enterLive(myLive);
        waitFor(() -> screen.entered != null || screen.error != null, "the own stream");
        assertNull(screen.error);
        assertEquals(me.userID, screen.entered.getStreamerID());

        screen.entered = null;
        presenter.enterLive(othersLive);
        waitFor(() -> screen.error != null, "the refusal");
        assertEquals("only the streamer controls the stream", screen.error);
        assertNull(screen.entered);
        presenter.onDestroy();
    }
}
