package com.ixberel.media17.modules.livebroadcast.viewmodel;

import static org.junit.Assert.assertEquals;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.LiveBroadcastPresenterImpl;
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 42 (JOBS-MAP §2), audio-only streaming with a background image: the streamer's camera switch in the bottom bar
 * (LiveBroadcastViewModel.changeStreamMode) sends the chosen background and turns the live stream audio only at the
 * backend, which viewers see in the stream's audioOnly; the same switch turns the camera back on.
 */
@RunWith(StartApp.Host.class)
public class AudioOnlyStreamTest {

    @Test
    public void cameraSwitchTurnsTheStreamAudioOnlyAndBack() throws IOException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        LiveBroadcastPresenterImpl presenter = GoLiveTest.presenter(me, new ArrayList<>());
        RTMPCreateConfigModel config = new RTMPCreateConfigModel();
        config.setStreamType(ApiManager.StreamType.rtmp);
        presenter.createRtmp(config);
        TestAccounts.waitFor(() -> presenter.getRtmpCreateModel() != null, "the stream to be created");
        LiveBroadcastViewModel viewModel = KoinJavaComponent.get(LiveBroadcastViewModel.class);
        viewModel.setPresenter(presenter);
        String background = "https://cdn.example/backgrounds/" + me.openID + ".png";
        viewModel.setAudioBackgroundUrl(background);

        viewModel.changeStreamMode(viewModel.getPresenterLiveId());
        TestAccounts.waitFor(() -> Boolean.FALSE.equals(viewModel.getStreamCameraEnabledData().getValue()), "camera off");
        assertEquals(background, viewModel.getStreamerStatusData().getValue());
        assertEquals(1, GoLiveTest.liveAtBackend(presenter.getLiveStreamId()).get("audioOnly").getAsInt());

        viewModel.changeStreamMode(viewModel.getPresenterLiveId());
        TestAccounts.waitFor(() -> Boolean.TRUE.equals(viewModel.getStreamCameraEnabledData().getValue()), "camera on");
        assertEquals(0, GoLiveTest.liveAtBackend(presenter.getLiveStreamId()).get("audioOnly").getAsInt());
    }
}
