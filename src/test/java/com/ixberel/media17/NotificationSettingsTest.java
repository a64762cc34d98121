package com.ixberel.media17;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * JOBS-MAP job 74 "Notification settings": a signed-in user chooses like notifications from friends only on
 * the push settings screen; the backend keeps the choice, and the screen shows it when opened again.
 */
@RunWith(StartApp.Host.class)
public class NotificationSettingsTest {

    @Test
    public void likeChoiceIsKeptAndShownAgain() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account account = TestAccounts.signIn();

        SettingNotifiActivity screen = Robolectric.buildActivity(SettingNotifiActivity.class).setup().get();
        screen.findViewById(R.id.like_friendon_row).performClick();
        TestAccounts.waitFor(() -> "followerOnly".equals(PushTokenTest.kept(account.userID, "pushLike")), "the choice at the backend");

        SettingNotifiActivity again = Robolectric.buildActivity(SettingNotifiActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.like_friendon_status).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.like_turnoff_status).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.like_allon_status).getVisibility());
    }
}
