package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.notification.individual.activity.IndividualNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * JOBS-MAP job 74 "Notification settings": from the profile's Setting row, the settings screen's Notification
 * row opens the push settings (notifications being on); a user chooses likes and comments from followers
 * only, turns the app's notification switch on, its sound off and the notices of new followers on, and mutes chats for
 * an hour; the backend keeps the choices, and the screen shows them when opened again.
 * The settings screen's per-streamer row lists the two streamers the user follows; one's switch turns on the notice of
 * that streamer's new streams at the backend, the other's stays off. The push settings' row that says so opens that list too.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class NotificationSettingsTest {

    @Test
    public void likeAndCommentChoicesAreKeptAndShownAgain() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account first = TestAccounts.signUp(), second = TestAccounts.signUp();
        TestAccounts.Account account = TestAccounts.signIn();
        TestAccounts.as(account, "POST", "api/v1/follow/users/" + first.userID, "{}");
        TestAccounts.as(account, "POST", "api/v1/follow/users/" + second.userID, "{}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().visible().get();
        ProfileMore.tapScrolled(settings.findViewById(R.id.layoutSettingNotification));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingNotifiActivity.class.getName(), next.getComponent().getClassName());

        SettingNotifiActivity screen = Robolectric.buildActivity(SettingNotifiActivity.class, next).setup().visible().get();
        ProfileMore.tapScrolled(screen.findViewById(R.id.like_friendon_row));
        ProfileMore.tapScrolled(screen.findViewById(R.id.comment_friendon_row));
        ProfileMore.tapScrolled(screen.findViewById(R.id.setting_notifi_chat_row)); // the app's notification switch (off at first) on
        View sound = (View) ProfileMore.shown(screen.getWindow().getDecorView(), "Sound").getParent(); // its row, the switch beside the words
        assertEquals(sound, screen.findViewById(R.id.setting_notifi_sound_icon).getParent());
        ProfileMore.tapScrolled(sound);
        assertEquals(0, screen.readIntSetting("SETTING_NOTIFICATION_SOUND", 1));
        ProfileMore.tapScrolled((View) ProfileMore.shown(screen.getWindow().getDecorView(), "Turn on follower notifications").getParent());
        TestAccounts.waitFor(() -> "followerOnly".equals(PushTokenTest.kept(account.userID, "pushLike"))
                && "followerOnly".equals(PushTokenTest.kept(account.userID, "pushComment"))
                && "0".equals(PushTokenTest.kept(account.userID, "pushNotificationState"))
                && "1".equals(PushTokenTest.kept(account.userID, "pushFollow")), "the choices at the backend");
        TestAccounts.waitFor(() -> screen.findViewById(R.id.setting_notifi_mute_row).hasOnClickListeners(), "the mute state loaded");
        ProfileMore.tapScrolled(screen.findViewById(R.id.setting_notifi_mute_row));
        TestRooms.tap(ProfileMore.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mute for 1 hour"));

        ProfileMore.tapScrolled(settings.findViewById(R.id.layoutSettingNotification)); // opened again from Setting
        SettingNotifiActivity again = Robolectric.buildActivity(SettingNotifiActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().visible().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.like_friendon_status).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.like_allon_status).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.comment_friendon_status).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.comment_allon_status).getVisibility());
        TextView muted = again.findViewById(R.id.mute_status_text); // in the Mute row, beside its words
        assertEquals(muted.getParent(), ProfileMore.shown(again.getWindow().getDecorView(), "Mute").getParent());
        TestAccounts.waitFor(() -> muted.getText().toString().startsWith("Muted until "), "the mute kept at the backend");
        assertTrue(muted.getText().toString(), muted.getText().toString().matches("Muted until .*\\d:\\d\\d [AP]M") && TestRooms.readable(muted));
        ProfileMore.tapScrolled(again.findViewById(R.id.name_row));
        assertTrue(TestRooms.onScreen(again.findViewById(R.id.name_row), "Notifications per streamer"));
        assertEquals(IndividualNotificationActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        ProfileMore.tapScrolled(settings.findViewById(R.id.layoutSettingNotify)); // the streamers' new streams, one switch each
        IndividualNotificationActivity streamers = Robolectric.buildActivity(IndividualNotificationActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().visible().get();
        View list = streamers.getWindow().getDecorView();
        TestAccounts.waitFor(() -> ProfileMore.shown(list, first.openID) != null && ProfileMore.shown(list, second.openID) != null,
                "the two streamers followed");
        View row = ProfileMore.shown(list, second.openID);
        while (row.findViewById(R.id.notification_individual_setting_toggle) == null) row = (View) row.getParent();
        ProfileMore.tapScrolled(row.findViewById(R.id.notification_individual_setting_toggle));
        TestAccounts.waitFor(() -> {
            String kept = TestAccounts.as(account, "GET", "api/v1/notifSetting/newLive", null);
            return kept.contains("\"userID\":\"" + second.userID + "\",\"notif\":1")
                    && kept.contains("\"userID\":\"" + first.userID + "\",\"notif\":0");
        }, "the second streamer's notice on at the backend, the first's off");
        streamers.finish();
    }
}
