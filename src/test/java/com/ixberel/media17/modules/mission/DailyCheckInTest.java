package com.ixberel.media17.modules.mission;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.fragment.dialog.CheckInDialogFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 72 (daily check-in): the main menu checks the user in when it opens; the first opening of the day shows the
 * check-in dialog and counts day 1 of the period at the backend; the menu opened again the same day counts no new
 * day and shows none.
 */
@RunWith(StartApp.Host.class)
public class DailyCheckInTest {

    @Test
    public void theFirstOpeningOfTheDayShowsDayOneOnce() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();

        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().visible().get();
        waitFor(() -> dialog(menu) != null && dialog(menu).getView() != null, "the check-in dialog");

        MenuActivity_V2 again = Robolectric.buildActivity(MenuActivity_V2.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(null, dialog(again));
        assertTrue(TestAccounts.as(me, "GET", "api/v1/dailyquest/signIn/status", null).contains("\"days\":1"));
    }

    private static CheckInDialogFragment dialog(MenuActivity_V2 menu) {
        return (CheckInDialogFragment) menu.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CheckInDialogFragment).findFirst().orElse(null);
    }
}
