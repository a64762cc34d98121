package com.ixberel.media17.modules.guestmode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.modules.guestmode.model.LabelModel;
import com.ixberel.media17.modules.guestmode.model.OnBoardingConfigModel;
import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * JOBS-MAP job 2 "Guest browsing and first-run intro (pick interests)": the intro that StartActivity opens
 * with the onboarding config leads, page by page, to the main menu in guest mode, keeping the interests
 * picked for the sign-up to send; skip ends the intro at once.
 */
@RunWith(StartApp.Host.class)
public class GuestIntroTest {

    @After
    public void leaveGuestMode() {
        GuestModeUtilKt.setGuestMode(RuntimeEnvironment.getApplication(), false);
    }

    private static IntroActivity open(OnBoardingConfigModel config) {
        ShadowChoreographer.setPaused(true);   // frames only as the clock moves: the intro's carousel turns for ever
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class)
                .putExtra("onboarding_config_data", config);   // as StartActivity.startOnboarding sends it
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    @Test
    public void pickedInterestsAndPagesLeadToGuestMenu() {
        OnBoardingConfigModel config = new OnBoardingConfigModel(Arrays.asList(1, 2, 3),
                Arrays.asList(new LabelModel("tw_music", "", "Music", 0), new LabelModel("tw_game", "", "Games", 0)), "TW", true);
        IntroActivity intro = open(config);

        RecyclerView labels = intro.findViewById(R.id.recycler_view);
        idle(labels);
        assertEquals(2, labels.getAdapter().getItemCount());
        labels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_content).performClick();
        for (int page = 0; page < 3; page++) {
            intro.findViewById(R.id.next_btn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MenuActivity_V2.class.getName(), next.getComponent().getClassName());
        assertTrue(GuestModeUtilKt.isGuestMode());
        // what RegisterPhoneViewModel / RegisterBindPhoneFragment send as preferredLabelIDs at sign-up
        assertEquals(Collections.singletonList("tw_music"), GuestModeUtilKt.getStoredStringList());
    }

    @Test
    public void skipEndsTheIntroAtOnce() {
        IntroActivity intro = open(GuestModeUtilKt.buildOnBoardingConfig(RuntimeEnvironment.getApplication()));
        assertFalse(GuestModeUtilKt.isGuestMode());
        intro.findViewById(R.id.skip_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(MenuActivity_V2.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(GuestModeUtilKt.isGuestMode());
    }

    private static void idle(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
