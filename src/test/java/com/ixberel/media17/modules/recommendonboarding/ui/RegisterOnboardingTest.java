package com.ixberel.media17.modules.recommendonboarding.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.recommendonboarding.viewmodel.RegisterOnboardingArgs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * JOBS-MAP job 10 "Follow recommended streamers after sign-up": in the label-only onboarding flow with no
 * labels offered, a new user goes straight on to the main menu.
 */
@RunWith(StartApp.Host.class)
public class RegisterOnboardingTest {

    private static final String FLOW = "ONBOARDING_STREAMER_RECOMMENDATION_FLOW";   // set by the app's config fetch

    @After
    public void defaultFlow() {
        DatabaseLogic.getInstance().putAppSetting(FLOW, 3);
    }

    private static RegisterOnboardingActivity open(int flow) {
        StartApp.online(RuntimeEnvironment.getApplication());
        DatabaseLogic.getInstance().putAppSetting(FLOW, flow);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterOnboardingActivity.class)
                .putExtras(new RegisterOnboardingArgs(flow, null).toBundle());   // as StartActivity opens it
        return Robolectric.buildActivity(RegisterOnboardingActivity.class, intent).setup().get();
    }

    @Test
    public void labelFlowWithoutLabelsGoesToMenu() {
        TestAccounts.signIn();
        RegisterOnboardingActivity onboarding = open(1);

        TestAccounts.waitFor(() -> shadowOf(onboarding).peekNextStartedActivity() != null, "the next screen");
        assertEquals(MenuActivity_V2.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }
}
