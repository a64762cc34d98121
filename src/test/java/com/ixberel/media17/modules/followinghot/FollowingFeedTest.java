package com.ixberel.media17.modules.followinghot;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.followinghot.activity.FollowingHotActivity_V2;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 12 (JOBS-MAP §2): following feed - HOME's following button opens FollowingHotActivity_V2, which lists the
 * followed streamer live now (its card titled with the streamer's open ID) and not a stream of someone not followed.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class FollowingFeedTest {

    @Test
    public void homeFollowingButtonListsTheFollowedStreamerLiveNow() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account followed = TestAccounts.signUp();
        TestAccounts.as(followed, "POST", "api/v1/lives", "{\"caption\":\"feed " + UUID.randomUUID() + "\"}");
        TestAccounts.Account other = TestAccounts.signUp();
        TestAccounts.as(other, "POST", "api/v1/lives", "{\"caption\":\"not followed\"}");
        TestAccounts.signIn();
        BackendCalls.call("POST", "api/v1/follow/users/" + followed.userID, "{}", BackendCalls.token());

        Activity menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        View button = menu.findViewById(R.id.followingHotView);
        TestAccounts.waitFor(button::isShown, "HOME's following button");
        button.performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        ActivityController<FollowingHotActivity_V2> opened = Robolectric.buildActivity(FollowingHotActivity_V2.class, next).create();
        TestRooms.layOut(opened.get()); // its pages (the list of streams live now) take the feed's answer
        Activity following = opened.start().postCreate(null).resume().visible().get();

        TestAccounts.waitFor(() -> TestRooms.shows(following, followed.openID), "the followed streamer's card");
        assertFalse(TestRooms.shows(following, other.openID));
    }
}
