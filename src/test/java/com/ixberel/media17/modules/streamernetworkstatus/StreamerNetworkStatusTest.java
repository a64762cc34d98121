package com.ixberel.media17.modules.streamernetworkstatus;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel;
import com.ixberel.media17.modules.streamernetworkstatus.interfaces.StreamerNetworkStatusContract;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusInputType;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusRecommendType;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusType;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 51 (network quality, streamer's indicator): StreamerNetworkStatusImpl, fed the encoder's bitrate
 * samples as NetworkStatusViewModel feeds it, shows a good network while the average stays above the
 * profile's high bitrate, and a poor one with the bitrate advice once it falls under the low bitrate;
 * on video-chat input (Agora) a bad upload quality shows as unstable with the ping advice.
 */
@RunWith(StartApp.Host.class)
public class StreamerNetworkStatusTest {

    /** The indicator: the last status shown (called from the presenter's worker thread). */
    static class Indicator implements StreamerNetworkStatusContract.StreamerNetworkStatusView {
        volatile NetworkStatusType status;
        volatile NetworkStatusRecommendType recommend;
        volatile boolean error;

        public void showNetworkStatus(NetworkStatusType type, float score, NetworkStatusRecommendType advice, boolean lower) {
            recommend = advice;
            error = lower;
            status = type;
        }

        public void showBitRateLevel(int level) {}

        public boolean isActive() { return true; }
    }

    private static void samples(StreamerNetworkStatusImpl presenter, int bps, int count) {
        for (int i = 0; i < count; i++) presenter.onNetworkSample(bps, 30, 0.5f);
    }

    @Test
    public void statusFollowsBitrateAndVideoChatQuality() {
        StreamProfileModel profile = new StreamProfileModel();
        profile.setHighQualityBitrate(600);
        profile.setLowQualityBitrate(400);
        Indicator indicator = new Indicator();
        StreamerNetworkStatusImpl presenter = new StreamerNetworkStatusImpl(profile, indicator);
        try {
            samples(presenter, 650, 6 + 5); // the first six only warm up
            waitFor(() -> indicator.status == NetworkStatusType.GOOD, "a good network");
            assertEquals(NetworkStatusRecommendType.NONE, indicator.recommend);

            samples(presenter, 300, 5); // the average of the last five falls under 400
            waitFor(() -> indicator.status == NetworkStatusType.POOR, "a poor network");
            assertEquals(NetworkStatusRecommendType.BITRATE, indicator.recommend);
            assertFalse(indicator.error);

            presenter.setInputType(NetworkStatusInputType.AGORA);
            presenter.onNetworkQualityChanged(0, 5, 2); // upload very bad, download good: 0.5
            waitFor(() -> indicator.status == NetworkStatusType.UNSTABLE, "an unstable video chat");
            assertEquals(NetworkStatusRecommendType.PING, indicator.recommend);
            assertTrue(indicator.error);
        } finally {
            presenter.onDestroy();
        }
    }
}
