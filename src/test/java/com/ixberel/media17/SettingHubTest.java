package com.ixberel.media17;

import static org.junit.Assert.assertEquals;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * JOBS-MAP job 73 "Settings hub": a signed-in user opens the settings screen as the profile's "Setting" item
 * does and turns private live on; the backend keeps the user's privacy mode and the app's settings hold it.
 */
@RunWith(StartApp.Host.class)
public class SettingHubTest {

    @Test
    public void privateLiveToggleIsKeptAtTheBackendAndInTheApp() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account account = TestAccounts.signIn();

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, SettingActivity.createIntent(
                RuntimeEnvironment.getApplication(), account.openID, false, 0, true, 0, 0, 4, false)).setup().get();
        assertEquals("0", DatabaseLogic.getSharedInstance().getAppValue("setting_private_mode", "0"));
        screen.findViewById(R.id.layoutSettingsPrivateLive).performClick();

        TestAccounts.waitFor(() -> "private".equals(PushTokenTest.kept(account.userID, "privacyMode")), "the mode at the backend");
        TestAccounts.waitFor(() -> "1".equals(DatabaseLogic.getSharedInstance().getAppValue("setting_private_mode", "0")),
                "the mode in the app's settings");
    }
}
