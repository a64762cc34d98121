package com.ixberel.media17.modules.livebroadcast.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.follow.model.FollowOnlyConfig;
import com.ixberel.media17.modules.hashtag.model.HashtagModel;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.LiveBroadcastPresenterImpl;
import com.ixberel.media17.modules.livebroadcast.data.IpLocationModel;
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel;
import com.ixberel.media17.modules.livebroadcast.model.StreamerSettingMoreConfigModel;
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageConfig;
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 43 (JOBS-MAP §2), set up a stream: the title, hashtags, follower-only chat and private messages the streamer
 * sets on the setting screen (LiveBroadcastSettingViewModel) go into the stream the broadcast presenter creates.
 */
@RunWith(StartApp.Host.class)
public class StreamSetupTest {

    private static HashtagModel tag(String text) {
        HashtagModel tag = new HashtagModel();
        tag.setText(text);
        return tag;
    }

    @Test
    public void chosenSetupReachesTheCreatedStream() throws IOException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        LiveBroadcastPresenterImpl presenter = GoLiveTest.presenter(me, new ArrayList<>());

        LiveBroadcastSettingViewModel setting = new LiveBroadcastSettingViewModel();
        setting.setSelectedHashtags(List.of(tag("music"), tag("night")));
        shadowOf(Looper.getMainLooper()).idle(); // the hashtags are posted to the main thread
        StreamerSettingMoreConfigModel more = new StreamerSettingMoreConfigModel(null, "late show " + me.openID,
                new FollowOnlyConfig(true, 5), new PrivateMessageConfig(true, 3000, 100), null, null, null,
                IpLocationModel.Companion.empty());
        RTMPCreateConfigModel config = setting.createRtmpConfig(more, 2, false, null, VLiverDefine.VLiverModelType.NONE);
        assertEquals(true, config.isFollowerOnlyCommentMode());
        assertEquals(5, config.getFollowerOnlyCommentMins());
        assertEquals(100, config.getPrivateMsgThreshold());

        presenter.createRtmp(config);
        TestAccounts.waitFor(() -> presenter.getRtmpCreateModel() != null, "the stream to be created");
        JsonObject live = GoLiveTest.liveAtBackend(presenter.getLiveStreamId());
        assertEquals("late show " + me.openID, live.get("caption").getAsString());
        assertEquals("music night", live.get("hashtag").getAsString());
    }
}
