package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * JOBS-MAP job 74 "Notification settings": from the profile's Setting row, the settings screen's Notification
 * row opens the push settings (notifications being on); a user chooses likes and comments from followers
 * only and turns the app's notification switch on; the backend keeps the choices, and the screen shows them when opened again.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class NotificationSettingsTest {

    @Test
    public void likeAndCommentChoicesAreKeptAndShownAgain() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account account = TestAccounts.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().get();
        settings.findViewById(R.id.layoutSettingNotification).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingNotifiActivity.class.getName(), next.getComponent().getClassName());

        SettingNotifiActivity screen = Robolectric.buildActivity(SettingNotifiActivity.class, next).setup().get();
        screen.findViewById(R.id.like_friendon_row).performClick();
        screen.findViewById(R.id.comment_friendon_row).performClick();
        screen.findViewById(R.id.setting_notifi_chat_row).performClick(); // the app's notification switch (off at first) on
        TestAccounts.waitFor(() -> "followerOnly".equals(PushTokenTest.kept(account.userID, "pushLike"))
                && "followerOnly".equals(PushTokenTest.kept(account.userID, "pushComment"))
                && "0".equals(PushTokenTest.kept(account.userID, "pushNotificationState")), "the choices at the backend");

        settings.findViewById(R.id.layoutSettingNotification).performClick(); // opened again from Setting
        SettingNotifiActivity again = Robolectric.buildActivity(SettingNotifiActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.like_friendon_status).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.like_allon_status).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.comment_friendon_status).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.comment_allon_status).getVisibility());
    }
}
