package com.ixberel.media17.modules.recommendonboarding.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.fragment.register.SignUpTest;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.setting.Setting;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * JOBS-MAP job 10 "Follow recommended streamers after sign-up": after a phone sign-up from the launcher's sign-in
 * screen (RegisterOnboardingActivity, as the sign-in screen opens it for a new user) the full flow lists the
 * interests offered (the operator's, at least one picked before Next) and then the recommended streamers; the ones
 * the user taps follow on are followed at the backend when the user goes on, and the main menu opens; a second tap
 * takes a follow back.
 * In the label-only flow (the config's flow type 1) with no labels offered, a new user goes from the sign-up straight on
 * to the main menu.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: its controls are laid out in view
public class RegisterOnboardingTest {

    private static final String FLOW = "ONBOARDING_STREAMER_RECOMMENDATION_FLOW";   // set by the app's config fetch

    @After
    public void defaultFlow() {
        DatabaseLogic.getInstance().putAppSetting(FLOW, 3);
        TestAccounts.operator("POST", "admin/onboarding", "{\"region\":\"\",\"pages\":[],\"labels\":[],\"enable\":false}");
    }

    /** A phone sign-up through the screens from the launcher; the screen that the sign-in screen opens after it. */
    private static RegisterOnboardingActivity signUp() {
        String phone = "9" + (10_000_000 + new Random().nextInt(90_000_000));
        GuestModeActivityV2 signIn = SignUpTest.signUp(phone, "Pw-" + phone, false).get();
        Intent opened = ProfileMore.nextStarted(signIn, "the screen after sign-up");
        assertEquals(RegisterOnboardingActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterOnboardingActivity.class, opened).setup().get();
    }

    private static void goToMenu(RegisterOnboardingActivity onboarding) {
        TestAccounts.waitFor(() -> shadowOf(onboarding).peekNextStartedActivity() != null, "the next screen");
        assertEquals(MenuActivity_V2.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list (the interests, the recommended streamers' cards), once it has an item laid out. */
    private static RecyclerView laidOut(RegisterOnboardingActivity onboarding, int id, String what) {
        View root = onboarding.getWindow().getDecorView();
        TestAccounts.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            RecyclerView list = onboarding.findViewById(id);
            return list != null && list.getChildCount() > 0;
        }, what);
        return onboarding.findViewById(id);
    }

    /** Whom the signed-in user follows at the backend. */
    private static int followed() {
        return BackendCalls.call("GET", "api/v1/users/" + Setting.getUserSetting().getUserId() + "/followees", null,
                BackendCalls.token()).getAsJsonObject().getAsJsonArray("followees").size();
    }

    @Test
    public void pickedInterestsThenTappedStreamersAreFollowed() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("POST", "admin/onboarding", "{\"region\":\"\",\"pages\":[],\"enable\":false,\"labels\":["
                + "{\"labelID\":\"tw_music\",\"imageURL\":\"\",\"name\":\"Music\"},{\"labelID\":\"tw_chat\",\"imageURL\":\"\",\"name\":\"Chat\"}]}");
        TestAccounts.signUp();
        TestAccounts.signUp();
        RegisterOnboardingActivity onboarding = signUp();

        RecyclerView interests = laidOut(onboarding, R.id.rv_favorite_label, "the interests");
        assertEquals(2, interests.getChildCount()); // both interests in view
        View next = onboarding.findViewById(R.id.btn_favorite_label_next);
        assertFalse(next.isEnabled());   // none picked yet
        TestRooms.tap(interests.getChildAt(0));
        assertTrue(next.isEnabled());
        TestRooms.tap(next);

        // the picked interests' page lies over the recommended streamers while its tip shows, then goes (5 s)
        TestAccounts.waitFor(() -> onboarding.findViewById(R.id.recommended_followers_container) != null
                && ((ViewGroup) onboarding.findViewById(R.id.recommended_followers_container)).getChildCount() == 1, "the interests' page gone");
        RecyclerView cards = laidOut(onboarding, R.id.rec_recycler_view, "the recommended streamers");
        assertTrue(((TextView) cards.getChildAt(0).findViewById(R.id.id_7f091987)).getText().toString().endsWith(" followers"));
        TestRooms.tap(cards.getChildAt(0).findViewById(R.id.id_7f0909cb));
        TestRooms.tap(cards.getChildAt(1).findViewById(R.id.id_7f0909cb));
        TestRooms.tap(cards.getChildAt(1).findViewById(R.id.id_7f0909cb));   // changed their mind
        TextView done = onboarding.findViewById(R.id.empty_state_right_button);
        assertEquals("Done", done.getText().toString());   // it follows those tapped and goes on: no "Skip"
        TestRooms.tap(done);

        goToMenu(onboarding);
        TestAccounts.waitFor(() -> followed() > 0, "the follow at the backend");
        assertEquals(1, followed());
    }

    @Test
    public void labelFlowWithoutLabelsGoesToMenu() {
        StartApp.online(RuntimeEnvironment.getApplication());
        DatabaseLogic.getInstance().putAppSetting(FLOW, 1);   // the config's addOns.live flow type (not sent here)
        goToMenu(signUp());
    }
}
