package com.ixberel.media17.modules.streamergrowth;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 49 (streamer growth): while the operator runs the rising-star programme (and the growth feature is on), a
 * streamer's profile shows their level on its growth entry; a tap opens the streamer's growth page, which shows their
 * rising-star progress at the backend.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StreamerGrowthTest {

    @Test
    public void profileShowsTheLevelAndOpensTheGrowthPage() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"98\":1}");
        TestAccounts.operator("POST", "admin/streamerGrowth", "{\"risingStarEnable\":true}");
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestAccounts.operator("POST", "admin/streamerGrowth/" + streamer.userID, "{\"level\":3,\"progress\":40}");
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(streamer, "POST", "api/v1/follow/users/" + me.userID, "{}");

        LoadFragmentActivity profile = ProfileMore.followerProfile(streamer);
        waitFor(() -> profile.findViewById(R.id.id_7f0914fc).isShown(), "the growth entry");
        assertEquals("3", ((TextView) profile.findViewById(R.id.id_7f09199c)).getText().toString());

        profile.findViewById(R.id.id_7f0914fc).performClick();
        StreamerGrowthActivity growth = Robolectric.buildActivity(StreamerGrowthActivity.class,
                ProfileMore.nextStarted(profile, "the growth page")).setup().get();
        ProgressBar progress = TestRooms.find(growth.findViewById(R.id.rising_star_container), ProgressBar.class);
        waitFor(() -> progress.isShown() && progress.getProgress() == 40, "the streamer's rising-star progress");
    }
}
