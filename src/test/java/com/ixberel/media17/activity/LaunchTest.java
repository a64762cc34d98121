package com.ixberel.media17.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1 (JOBS-MAP §2 A.1), launch and routing: the launcher (StartActivity) asks the backend for its config and
 * maintenance state and sends a new device to the sign-in screen, a signed-in user to the main menu, and
 * everyone to the maintenance screen while the operator has a maintenance on.
 */
@RunWith(StartApp.Host.class)
public class LaunchTest {

    @Before
    public void online() {
        StartApp.online(RuntimeEnvironment.getApplication());
    }

    /** The screen the launcher starts (after its splash and its requests to the backend). */
    static String nextScreen() {
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TestAccounts.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null, "the launcher's next screen");
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newDeviceGoesToSignIn() {
        assertEquals(GuestModeActivityV2.class.getName(), nextScreen());
    }

    @Test
    public void signedInUserGoesToMenu() {
        TestAccounts.signIn();
        assertEquals(MenuActivity_V2.class.getName(), nextScreen());
    }

    @Test
    public void maintenanceGoesToMaintenanceScreen() {
        TestAccounts.operator("PUT", "announcement", "{\"title\":\"t\",\"description\":\"back soon\",\"image\":\"\"}");
        try {
            assertEquals(MaintenanceActivity.class.getName(), nextScreen());
        } finally {
            TestAccounts.operator("DELETE", "announcement", null);
        }
    }
}
