package com.ixberel.media17.modules.guestmode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.guestmode.fragment.SignInIntroFragment;
import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.view.menu.MainMenuView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * JOBS-MAP job 2 "Guest browsing and first-run intro (pick interests)": with the operator's intro on, the
 * launcher of a device in test group b opens the intro with the operator's interests; the ones tapped are
 * kept for the sign-up to send and the last page leads to the main menu in guest mode. Next with none
 * picked goes on all the same and keeps none; the guest's PROFILE tab then asks for a sign-in, which opens the
 * sign-in screen, and the menu asks the guest, who has no account, to verify no phone.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: its controls are laid out in view
public class GuestIntroTest {

    @After
    public void leaveGuestMode() {
        GuestModeUtilKt.setGuestMode(RuntimeEnvironment.getApplication(), false);
        TestAccounts.operator("DELETE", "admin/guest", null);
        TestAccounts.operator("POST", "admin/onboarding", "{\"region\":\"\",\"pages\":[],\"labels\":[],\"enable\":false}");
    }

    /** The launcher, as a new device in test group b opens it; the intro it starts. */
    private static IntroActivity launchIntro() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/guest", "{\"newOnboardingEnabled\":true}");
        TestAccounts.operator("POST", "admin/onboarding", "{\"region\":\"\",\"pages\":[1,2,3],\"enable\":true,\"labels\":["
                + "{\"labelID\":\"tw_music\",\"imageURL\":\"\",\"name\":\"Music\"},{\"labelID\":\"tw_chat\",\"imageURL\":\"\",\"name\":\"Chat\"},"
                + "{\"labelID\":\"tw_game\",\"imageURL\":\"\",\"name\":\"Games\"}]}");
        // This machine has no advertising id: the device is put in group b, as an id ending in 8-f puts it.
        Field group = IdentifyHandler.class.getDeclaredField("tesGroupData");
        group.setAccessible(true);
        ((MutableLiveData<IdentifyHandler.TesGroup>) group.get(KoinJavaComponent.get(IdentifyHandler.class)))
                .setValue(IdentifyHandler.TesGroup.B);

        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TestAccounts.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null, "the launcher's next screen");
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IntroActivity.class, next).setup().get();
    }

    /** Next on each of the three pages (each page's words and its Next on the screen); the screen the intro opens then. */
    private static Intent throughThePages(IntroActivity intro) {
        View nextButton = intro.findViewById(R.id.next_btn);
        for (int page = 0; page < 3; page++) {
            TestAccounts.waitFor(() -> TestRooms.onScreen(intro.findViewById(R.id.desc)) && TestRooms.onScreen(nextButton),
                    "the page's words and the intro's next button, on screen");
            TestRooms.tap(nextButton);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(GuestModeUtilKt.isGuestMode());
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MenuActivity_V2.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pickedInterestsAndPagesLeadToGuestMenu() throws Exception {
        IntroActivity intro = launchIntro();
        RecyclerView labels = intro.findViewById(R.id.recycler_view);
        TestAccounts.waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getItemCount() == 3, "the three interests");
        tap(labels, 0);
        tap(labels, 1);

        throughThePages(intro);
        // what RegisterPhoneViewModel / RegisterBindPhoneFragment send as preferredLabelIDs at sign-up
        assertEquals(Arrays.asList("tw_music", "tw_chat"), GuestModeUtilKt.getStoredStringList());
    }

    /** Scrolls the list to the interest, as a person does, and taps it once it is on screen. */
    private static void tap(RecyclerView labels, int position) {
        labels.scrollToPosition(position);
        View[] interest = new View[1];
        TestAccounts.waitFor(() -> labels.findViewHolderForAdapterPosition(position) != null && TestRooms.onScreen(interest[0] =
                labels.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cl_content)), "the interest, on screen");
        TestRooms.tap(interest[0]);
    }

    @Test
    public void nextWithNonePickedGoesOnAndKeepsNone() throws Exception {
        IntroActivity intro = launchIntro();
        Intent menu = throughThePages(intro);
        assertNull(GuestModeUtilKt.getStoredStringList());

        // the guest's PROFILE tab asks for a sign-in; its button opens the sign-in screen
        MenuActivity_V2 guest = Robolectric.buildActivity(MenuActivity_V2.class, menu).setup().get();
        guest.selectTab(MainMenuView.MainMenuViewType.PROFILE);
        TestAccounts.waitFor(() -> signInIntro(guest) != null, "the guest's sign-in prompt");
        TestRooms.tap(signInIntro(guest).requireView().findViewById(R.id.btnFacebook));
        assertEquals(GuestModeActivityV2.class.getName(),
                ProfileMore.nextStarted(guest, "the sign-in screen").getComponent().getClassName());
        // a guest has no account: the menu asks for no phone verification
        assertTrue(guest.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
    }

    /** The sign-in prompt shown in the menu, or null. */
    private static SignInIntroFragment signInIntro(MenuActivity_V2 menu) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            for (Fragment inner : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.List.<Fragment>of()) {
                if (inner instanceof SignInIntroFragment && inner.getView() != null) return (SignInIntroFragment) inner;
            }
            if (f instanceof SignInIntroFragment && f.getView() != null) return (SignInIntroFragment) f;
        }
        return null;
    }
}
