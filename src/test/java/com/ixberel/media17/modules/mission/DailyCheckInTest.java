package com.ixberel.media17.modules.mission;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.model.CheckInModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 72 (missions, daily check-in): the daily check-in the main menu makes on opening
 * (MenuActivity_V2.checkIn -> ApiManager.dailyCheckIn) counts the first check-in of the day as day 1
 * of the period; a second one the same day is not a first check-in and counts no new day.
 */
@RunWith(StartApp.Host.class)
public class DailyCheckInTest {

    @Test
    public void checkInCountsOncePerDay() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn();
        List<CheckInModel> answers = new ArrayList<>();
        ApiManager.CheckInCallback callback = (ok, model) -> {
            assertTrue(ok);
            answers.add(model);
        };

        ApiManager.dailyCheckIn(RuntimeEnvironment.getApplication(), callback);
        waitFor(() -> answers.size() == 1, "the check-in");
        ApiManager.dailyCheckIn(RuntimeEnvironment.getApplication(), callback);
        waitFor(() -> answers.size() == 2, "the check-in");

        assertTrue(answers.get(0).isFirst());
        assertEquals(1, answers.get(0).getDays());
        assertEquals(7, answers.get(0).getPeriodDays());
        assertFalse(answers.get(1).isFirst());
        assertEquals(1, answers.get(1).getDays());
    }
}
