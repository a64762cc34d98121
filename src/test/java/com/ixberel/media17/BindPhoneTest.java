package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonParser;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 7 (JOBS-MAP §2 A.7), bind or change the phone: the settings' phone row (from the profile's Setting row) opens
 * the phone screen (BindingPhoneNumberActivity, bindingType 1) showing the account that it hands it (the open ID) as
 * the number, with no entry set up; on the phone screen that going live opens for a user with no phone kept (the
 * check of server feature 69, whose verify button opens it) the user types a new number, confirms it, and enters the
 * code sent to it on the code screen; the backend then holds the new number for the account. A number that another account holds is refused before any code is sent, and a wrong code
 * changes nothing.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class BindPhoneTest {

    @Before
    public void online() {
        StartApp.online(RuntimeEnvironment.getApplication());
    }

    @After
    public void noPhoneCheckForLive() {
        TestAccounts.operator("PUT", "admin/features", "{\"69\":0}");
    }

    /**
     * The phone screen as going live opens it with the phone check on (server feature 69) and no phone kept: CAMERA,
     * go live, then the check's verify button; the number typed and confirmed there.
     */
    private static BindingPhoneNumberActivity typeNumber(String phone) {
        TestAccounts.operator("PUT", "admin/features", "{\"69\":1}");
        MenuActivity_V2 menu = TestRooms.tapCreate(R.id.ll_broadcast);
        DialogFragment[] check = new DialogFragment[1];
        TestAccounts.waitFor(() -> (check[0] = TestRooms.fragment(menu.getSupportFragmentManager(),
                BaseNormalConfirmDialogFragment.class)) != null && check[0].getView() != null, "the phone check");
        for (int words : new int[] {R.string.string_7f121421, R.string.string_7f12141e, R.string.string_7f12141f, R.string.string_7f121420}) {
            assertNotNull(ProfileMore.shown(check[0].requireView(), menu.getString(words)));   // its title, message and buttons
        }
        TestRooms.tap(check[0].requireView().findViewById(R.id.btn_dialog_normal_confirm_positive));
        Intent opened = ProfileMore.nextStarted(menu, "the phone screen");
        assertEquals(BindingPhoneNumberActivity.class.getName(), opened.getComponent().getClassName());
        BindingPhoneNumberActivity screen = Robolectric.buildActivity(BindingPhoneNumberActivity.class, opened).setup().visible().get();
        TestRooms.tap(screen.findViewById(R.id.confirmPhoneNumber));
        ((EditText) screen.findViewById(R.id.confirmPhoneNumber)).setText(phone);
        TestRooms.tap(screen.findViewById(R.id.country_btn));
        TestRooms.tap(screen.findViewById(R.id.nextStepBtn));
        return screen;
    }

    private static EnterSMSCertificationActivity codeScreen(String phone) {
        BindingPhoneNumberActivity screen = typeNumber(phone);
        TestAccounts.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, "the code screen");
        Intent next = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(EnterSMSCertificationActivity.class, next).setup().visible().get();
    }

    private static void enterCode(EnterSMSCertificationActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.sms_code_input)).setText(code);
        TestRooms.tap(screen.findViewById(R.id.sms_confirm));
    }

    private static String sentCode(String phone) {
        return JsonParser.parseString(TestAccounts.operator("GET", "admin/sms?countryCallingCode="
                + TestAccounts.CALLING_CODE + "&phoneNumber=" + phone, null)).getAsJsonObject().get("code").getAsString();
    }

    private static String phoneAtBackend(TestAccounts.Account account) {
        return JsonParser.parseString(TestAccounts.as(account, "GET", "api/v1/users/" + account.userID, null))
                .getAsJsonObject().get("localPhoneNumber").getAsString();
    }

    /** The settings' phone row hands the screen the account's open ID, which it shows as the number. */
    @Test
    public void settingsPhoneRowShowsTheAccount() {
        TestAccounts.Account me = TestAccounts.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().visible().get();
        TestRooms.tap(settings.findViewById(R.id.layoutSettingBindingPhone));
        BindingPhoneNumberActivity screen = Robolectric.buildActivity(BindingPhoneNumberActivity.class,
                ProfileMore.nextStarted(settings, "the phone screen")).setup().visible().get();

        assertTrue(TestRooms.shows(screen, screen.getString(R.string.change_phone_number)));
        View title = screen.findViewById(R.id.binding_phone_title), bar = screen.findViewById(R.id.bindingPhoneLayout);
        Rect inTitle = new Rect(), inBar = new Rect();   // the white title lies on the bar that the screen paints black
        assertTrue(title.getGlobalVisibleRect(inTitle) && bar.getGlobalVisibleRect(inBar) && inBar.contains(inTitle)
                && ((ColorDrawable) bar.getBackground()).getColor() == Color.BLACK);
        assertTrue(TestRooms.onScreen(screen.findViewById(R.id.phoneTxt)) && TestRooms.shows(screen, me.openID));
        assertFalse(screen.findViewById(R.id.confirmPhoneNumber).isShown() || screen.findViewById(R.id.nextStepBtn).isShown());   // no entry
    }

    @Test
    public void newNumberIsKeptForTheAccount() {
        TestAccounts.Account me = TestAccounts.signIn();
        String phone = "9" + (10_000_000 + (int) (Math.random() * 89_999_999));
        EnterSMSCertificationActivity screen = codeScreen(phone);

        enterCode(screen, sentCode(phone));
        TestAccounts.waitFor(screen::isFinishing, "the code screen to close");

        assertEquals(phone, phoneAtBackend(me));
    }

    @Test
    public void wrongCodeKeepsTheOldNumber() {
        TestAccounts.Account me = TestAccounts.signIn();
        String phone = "9" + (10_000_000 + (int) (Math.random() * 89_999_999));
        EnterSMSCertificationActivity screen = codeScreen(phone);

        enterCode(screen, sentCode(phone) + "1");
        TestAccounts.waitFor(() -> screen.findViewById(R.id.sms_progress).getVisibility() == View.GONE, "the answer");

        assertFalse(screen.isFinishing());
        assertEquals(me.phoneNumber, phoneAtBackend(me));
    }

    @Test
    public void numberOfAnotherAccountIsRefused() {
        TestAccounts.Account other = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        BindingPhoneNumberActivity screen = typeNumber(other.phoneNumber);
        TestAccounts.waitFor(() -> screen.findViewById(R.id.progressbar).getVisibility() == View.GONE, "the in-use check");

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(me.phoneNumber, phoneAtBackend(me));
    }
}
