package com.ixberel.media17.modules.livebroadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract;
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 39 (JOBS-MAP §2), go live with the camera: the broadcast presenter fetches the streamer's config, creates the
 * stream at the backend from the set-up the streamer chose, and ends it again (no camera or RTMP ingest here: the
 * presenter runs without a media client).
 */
@RunWith(StartApp.Host.class)
public class GoLiveTest {

    /** The presenter's screen: records the callbacks it gets, by name. */
    public static LiveBroadcastContract.LiveBroadcastView view(List<String> calls) {
        return (LiveBroadcastContract.LiveBroadcastView) Proxy.newProxyInstance(GoLiveTest.class.getClassLoader(),
                new Class<?>[] {LiveBroadcastContract.LiveBroadcastView.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.getName().equals("hashCode") ? 0 : null;
                    calls.add(method.getName());
                    return null;
                });
    }

    /** A signed-in streamer's presenter, as LiveBroadcastActivity makes it, once its streamer config is in. */
    public static LiveBroadcastPresenterImpl presenter(TestAccounts.Account me, List<String> calls) {
        Application app = RuntimeEnvironment.getApplication();
        LiveBroadcastPresenterImpl presenter = new LiveBroadcastPresenterImpl(app, me.userID, null, view(calls),
                ApiClient.getInstance(), ApiManager.getInstance());
        presenter.getStreamerConfig();
        TestAccounts.waitFor(() -> presenter.getStreamerConfig() != null, "the streamer config");
        return presenter;
    }

    /** The stream as the backend holds it (the same LiveModel JSON viewers get). */
    public static JsonObject liveAtBackend(int liveStreamID) throws IOException {
        URL url = new URL(System.getProperty("media17.server") + "api/v1/lives/" + liveStreamID + "/info");
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void streamGoesLiveAtTheBackendAndEnds() throws IOException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        List<String> calls = new ArrayList<>();
        LiveBroadcastPresenterImpl presenter = presenter(me, calls);

        RTMPCreateConfigModel config = new RTMPCreateConfigModel();
        config.setStreamType(ApiManager.StreamType.rtmp);
        config.setCaption("hello from " + me.openID);
        presenter.createRtmp(config);
        TestAccounts.waitFor(() -> presenter.getRtmpCreateModel() != null, "the stream to be created");

        int id = presenter.getLiveStreamId();
        assertTrue(calls.contains("onStreamStarted"));
        assertEquals(presenter.getRtmpCreateModel().getLiveStreamID(), id);
        JsonObject live = liveAtBackend(id);
        assertEquals(me.userID, live.get("userID").getAsString());
        assertEquals("hello from " + me.openID, live.get("caption").getAsString());
        assertEquals(1, live.get("status").getAsInt());

        presenter.endStream(LiveBroadcastContract.EndStreamReasonType.NORMAL_END, "");
        TestAccounts.waitFor(() -> calls.contains("onStreamEnded"), "the end of the stream");
        assertEquals(0, liveAtBackend(id).get("status").getAsInt());
    }
}
