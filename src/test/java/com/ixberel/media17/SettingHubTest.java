package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * JOBS-MAP job 73 "Settings hub": a signed-in user opens the settings screen from the profile's Setting row and
 * turns private live on; the backend keeps the user's privacy mode and the app's settings hold it. Its save-picture
 * toggle, on at first, turns off in the app's settings; the watermark switch, beside its words, turns on. The follow-privacy, entrance notice, entrance animation,
 * gift-hiding and e-mail approval switches are kept at the backend, the e-mail approval in the app's settings too; the entrance notice, turned on, is on when the
 * screen is opened again, where the next tap turns it off. Invisibility, for a user below the M-level that it asks,
 * only tells so.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class SettingHubTest {

    @Test
    public void privateLiveToggleIsKeptAtTheBackendAndInTheApp() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account account = TestAccounts.signIn();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().visible().get();
        assertEquals("0", DatabaseLogic.getSharedInstance().getAppValue("setting_private_mode", "0"));

        ProfileMore.tapScrolled(screen.findViewById(R.id.layoutSettingsPrivateLive));
        TestAccounts.waitFor(() -> "private".equals(PushTokenTest.kept(account.userID, "privacyMode")), "the mode at the backend");
        TestAccounts.waitFor(() -> "1".equals(DatabaseLogic.getSharedInstance().getAppValue("setting_private_mode", "0")),
                "the mode in the app's settings");

        assertEquals("1", DatabaseLogic.getSharedInstance().getAppValue("save_picture", "1"));
        assertTrue(screen.findViewById(R.id.layoutSettingSavePicture).isShown());
        ProfileMore.tapScrolled(screen.findViewById(R.id.layoutSettingSavePicture));
        assertEquals("0", DatabaseLogic.getSharedInstance().getAppValue("save_picture", "1"));

        View watermark = screen.findViewById(R.id.iconSettingSaveVideo);
        assertEquals(watermark.getParent(), ProfileMore.shown(screen.getWindow().getDecorView(), "Watermark").getParent());
        ProfileMore.tapScrolled(watermark);
        assertEquals("1", Setting.getUserSetting().getMark());

        ProfileMore.tapScrolled(screen.findViewById(R.id.layoutSettingPrivacy));
        ProfileMore.tapScrolled((View) ProfileMore.shown(screen.getWindow().getDecorView(), "Entry notice").getParent()); // off at first
        ProfileMore.tapScrolled((View) ProfileMore.shown(screen.getWindow().getDecorView(), "Entry animation").getParent()); // off at first
        ProfileMore.tapScrolled(screen.findViewById(R.id.layoutSettingHideGift));
        ProfileMore.tapScrolled(screen.findViewById(R.id.layoutAdvanceSettingEmailApproval));
        TestAccounts.waitFor(() -> "1".equals(PushTokenTest.kept(account.userID, "followPrivacyMode"))
                && "1".equals(PushTokenTest.kept(account.userID, "enterNotifState"))
                && "1".equals(PushTokenTest.kept(account.userID, "enterAnimationState"))
                && "1".equals(PushTokenTest.kept(account.userID, "hideAllPointToLeaderboard"))
                && "1".equals(PushTokenTest.kept(account.userID, "emailApproval")), "the switches at the backend");
        TestAccounts.waitFor(() -> Setting.getUserSetting().isEnableEmailApproval(), "the e-mail approval in the app's settings");

        ProfileMore.tapScrolled(screen.findViewById(R.id.id_7f090c0e)); // invisibility
        TestAccounts.waitFor(() -> TestRooms.shows(screen, screen.getString(R.string.invisible_enabled)), "the M-level notice");
        screen.finish();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().visible().get();
        ProfileMore.tapScrolled(again.findViewById(R.id.layoutEnterAnimation));
        TestAccounts.waitFor(() -> "2".equals(PushTokenTest.kept(account.userID, "enterNotifState")), "the entrance notice off again");
        again.finish();
    }
}
