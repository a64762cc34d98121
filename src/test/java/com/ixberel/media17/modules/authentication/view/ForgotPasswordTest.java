package com.ixberel.media17.modules.authentication.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.SettingActivity;
import com.ixberel.media17.SettingPasswordActivity;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.activity.LaunchTest;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.databinding.FragmentAuthenticateBinding;
import com.ixberel.media17.databinding.FragmentLoginBinding;
import com.ixberel.media17.databinding.FragmentResetPasswordBinding;
import com.ixberel.media17.fragment.dialog.SimpleDialog;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * JOBS-MAP job 6 "Forgot / reset / change password", from the "forgot password" of the sign-in form that the
 * launcher's sign-in screen opens (ForgotPasswordActivityV3): the user types the account and its phone (or its bound
 * e-mail address), sends for a code, enters it, and on the reset page sets a new password twice; back on the form the old password is then
 * refused and the new one signs in. A wrong code opens no reset page and says the code is wrong; a password shorter
 * than 8 characters is not sent, its warning shown on the reset page, which covers the phone page. A signed-in user
 * changes the password from Settings.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")   // a phone's screen: the sign-in form, the profile and its list are laid out
public class ForgotPasswordTest {

    private TestAccounts.Account account;
    private GuestModeActivityV2 signIn;
    private Fragment form;
    private ForgotPasswordActivityV3 screen;
    private ActivityController<ForgotPasswordActivityV3> controller;

    /** A signed-out user on the forgot password screen. */
    private void forgetful() {
        StartApp.online(RuntimeEnvironment.getApplication());
        account = TestAccounts.signUp();
        signIn = LaunchTest.signInScreen().get();
        form = LogInTest.openLoginForm(signIn);
        TestRooms.tap(FragmentLoginBinding.bind(form.requireView()).tvForgotPassword);
        controller = Robolectric.buildActivity(ForgotPasswordActivityV3.class, ProfileMore.nextStarted(signIn, "the forgot password screen"));
        screen = controller.setup().visible().get();
    }

    /**
     * The phone page, reached from the e-mail page that the screen opens on by its switch to the phone: the account and
     * phone typed, the code sent, then {@code code} entered. With {@code address}, the e-mail page itself: the account
     * and the address typed, the mailed code entered.
     */
    private void enterCode(boolean right) {
        enterCode(right, null);
    }

    private void enterCode(boolean right, String address) {
        List<Fragment> pages = screen.getSupportFragmentManager().getFragments();   // the phone page, then the e-mail page
        TextView toPhone = FragmentAuthenticateBinding.bind(pages.get(1).requireView()).tvBtnSwitchVerificationMethod;
        TestAccounts.waitFor(() -> pages.get(1).isVisible() && TestRooms.onScreen(toPhone), "the e-mail page's switch to the phone");
        FragmentAuthenticateBinding byEmail = FragmentAuthenticateBinding.bind(pages.get(1).requireView());
        assertTrue(TestRooms.onScreen(byEmail.etEmail) && TestRooms.onScreen(byEmail.btnEmailSend));
        assertFalse(TestRooms.onScreen(byEmail.etPhone) || TestRooms.onScreen(byEmail.btnPhoneSend));   // no phone field here
        byEmail.etUserName.setText(account.openID);
        byEmail.etEmail.setText("no-address");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the field is checked half a second after typing
        assertTrue(TestRooms.onScreen(byEmail.tvEmailError) && screen.getString(R.string.common_error_email_wrong_format)
                .contentEquals(byEmail.tvEmailError.getText()));   // refused in words
        if (address != null) {
            byEmail.etEmail.setText(address);
            TestAccounts.waitFor(byEmail.btnEmailSend::isEnabled, "a valid address");
            TestRooms.tap(byEmail.btnEmailSend);
            JsonObject[] mail = new JsonObject[1];
            TestAccounts.waitFor(() -> (mail[0] = lastMail(address)) != null, "the mailed code");
            byEmail.etVerificationCode.setText(mail[0].get("code").getAsString());
            TestAccounts.waitFor(byEmail.btnVerify::isEnabled, "the Next button");
            TestRooms.tap(byEmail.btnVerify);
            return;
        }
        TestRooms.tap(toPhone);
        TestAccounts.waitFor(() -> pages.get(0).isVisible() && !pages.get(1).isVisible(), "the phone page");
        FragmentAuthenticateBinding phone = FragmentAuthenticateBinding.bind(pages.get(0).requireView());
        assertFalse(TestRooms.onScreen(phone.etEmail) || TestRooms.onScreen(phone.btnEmailSend));   // nor an e-mail field here
        phone.etUserName.setText(account.openID);
        phone.etPhone.setText(account.phoneNumber);
        TestAccounts.waitFor(phone.btnPhoneSend::isEnabled, "a valid phone");
        assertTrue(TestRooms.readable(phone.etPhone) && TestRooms.readable(phone.tvCountryCode));   // typed, on the field
        String signUpSms = lastSms().get("requestID").getAsString();
        TestRooms.tap(phone.btnPhoneSend);
        TestAccounts.waitFor(() -> !lastSms().get("requestID").getAsString().equals(signUpSms), "the code");
        assertTrue(TestRooms.readable(phone.etPhone));   // sent: the field is locked, its number dimmed
        String code = lastSms().get("code").getAsString();
        phone.etVerificationCode.setText(right ? code : code.equals("000000") ? "000001" : "000000");
        TestRooms.tap(phone.btnVerify);
    }

    private Fragment resetPage() {
        return screen.getSupportFragmentManager().findFragmentByTag("fragment_content_" + ResetPasswordFragment.class.getName());
    }

    private FragmentResetPasswordBinding newPassword(String password) {
        return newPassword(password, null);
    }

    private FragmentResetPasswordBinding newPassword(String password, String address) {
        enterCode(true, address);
        TestAccounts.waitFor(() -> resetPage() != null && resetPage().getView() != null, "the reset page");
        FragmentResetPasswordBinding reset = FragmentResetPasswordBinding.bind(resetPage().requireView());
        assertTrue(TestRooms.readable(reset.tvBtnConfirm));   // not yet to be sent
        assertTrue(reset.etPassword0.getTransformationMethod() instanceof PasswordTransformationMethod
                && reset.etPassword1.getTransformationMethod() instanceof PasswordTransformationMethod);   // typed unseen
        reset.etPassword0.setText(password);
        reset.etPassword1.setText(password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the fields are checked half a second after typing
        assertTrue(TestRooms.readable(reset.etPassword0) && TestRooms.readable(reset.tvBtnConfirm));
        TestRooms.tap(reset.tvBtnConfirm);
        return reset;
    }

    @Test
    public void newPasswordFromPhoneCodeSignsIn() {
        forgetful();
        newPassword("new-" + account.password);
        TestAccounts.waitFor(screen::isFinishing, "the screen to close");

        assertFalse(signsIn(account.password));
        assertTrue(signsIn("new-" + account.password));
    }

    /** The same by the code mailed to the account's bound address, on the e-mail page that the screen opens on. */
    @Test
    public void newPasswordFromMailedCodeSignsIn() {
        forgetful();
        String address = account.openID + "@mail.example";
        TestAccounts.as(account, "PATCH", "api/v1/users/" + account.userID, "{\"email\":\"" + address + "\"}");
        newPassword("mail-" + account.password, address);
        TestAccounts.waitFor(screen::isFinishing, "the screen to close");

        assertFalse(signsIn(account.password));
        assertTrue(signsIn("mail-" + account.password));
    }

    @Test
    public void shortPasswordIsNotSent() {
        forgetful();
        FragmentResetPasswordBinding reset = newPassword("short12");

        assertEquals(View.VISIBLE, reset.tvPassword0Warning.getVisibility());
        assertTrue(TestRooms.onScreen(reset.tvPassword0Warning));
        View phone = screen.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.second_input);
        assertFalse(TestRooms.onScreen(phone));   // the phone page's phone field, under the reset page
        assertEquals(0xFFE0E0E0, ((GradientDrawable) reset.etPassword0.getBackground()).getColor().getDefaultColor());   // grey, purple-lined
        assertFalse(screen.isFinishing());
        assertTrue(signsIn(account.password));
    }

    /** The screen made again, as a phone's turn does, keeps its two pages, the e-mail one shown, and its code still opens the reset page. */
    @Test
    public void turnedScreenKeepsItsTwoPages() {
        forgetful();
        screen = controller.recreate().get();
        List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());   // not two more over them
        assertTrue(pages.get(1).isVisible() && !pages.get(0).isVisible());
        enterCode(true);
        TestAccounts.waitFor(() -> resetPage() != null && resetPage().isVisible(), "the reset page");
    }

    @Test
    public void wrongCodeOpensNoResetPage() {
        forgetful();
        enterCode(false);
        TestAccounts.waitFor(() -> FragmentAuthenticateBinding.bind(screen.getSupportFragmentManager().getFragments().get(0)
                .requireView()).flLoading.getVisibility() != View.VISIBLE, "the answer");

        assertNull(resetPage());
        TextView error = FragmentAuthenticateBinding.bind(screen.getSupportFragmentManager().getFragments().get(0)
                .requireView()).tvVerificationCodeError;   // the code's own error, not the send-failed one
        TestAccounts.waitFor(() -> error.isShown() && error.getText().toString()
                .equals(screen.getString(R.string.common_error_email_verification_code_incorrect)), "the wrong code's message");
        assertTrue(TestRooms.readable(FragmentAuthenticateBinding.bind(screen.getSupportFragmentManager().getFragments().get(0)
                .requireView()).etVerificationCode));   // on the wrong code's colour
        assertTrue(signsIn(account.password));
    }

    /**
     * The change from Settings (the profile's more list, Setting, change password): the current password and the new
     * one twice; a confirmation that differs is refused on the screen, the matching one changes it at the backend,
     * where the new password then signs in on the sign-in form after a sign-out.
     */
    @Test
    public void changeFromSettingsSignsInWithTheNewPassword() {
        StartApp.online(RuntimeEnvironment.getApplication());
        account = TestAccounts.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().visible().get();
        TestRooms.tap(settings.findViewById(R.id.layoutSettingChangePassword));
        SettingPasswordActivity change = Robolectric.buildActivity(SettingPasswordActivity.class,
                ProfileMore.nextStarted(settings, "the password screen")).setup().visible().get();
        String password = "new-" + account.password;
        ((EditText) change.findViewById(R.id.et_current_password)).setText(account.password);
        ((EditText) change.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) change.findViewById(R.id.et_new_password2)).setText(password + "x");
        TestRooms.tap(change.findViewById(R.id.btn_setting_title_finish));
        String mismatch = change.getString(R.string.error_password_not_a_way_to_enter);
        TestAccounts.waitFor(() -> TestRooms.shows(change, mismatch), "the mismatch's message");
        assertFalse(change.isFinishing());
        ((EditText) change.findViewById(R.id.et_new_password2)).setText(password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestRooms.tap(change.findViewById(R.id.btn_setting_title_finish));
        TestAccounts.waitFor(change::isFinishing, "the password screen to close");

        AppLogic.getInstance().logout(change);
        signIn = LaunchTest.signInScreen().get();
        form = LogInTest.openLoginForm(signIn);
        assertFalse(signsIn(account.password));
        assertTrue(signsIn(password));
    }

    /** Whether the account signs in with the password on the sign-in form: the main menu next, or its error dialog. */
    private boolean signsIn(String password) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // a person's next tap comes after the 500 ms guard
        LogInTest.submit(form, account.openID, password);
        TestAccounts.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null || form.getChildFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof SimpleDialog && f.isAdded()), "the sign-in's answer");
        if (shadowOf(signIn).peekNextStartedActivity() == null) {
            form.getChildFragmentManager().getFragments().forEach(f -> ((SimpleDialog) f).dismissNow());
            return false;
        }
        assertEquals(MenuActivity_V2.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        return true;
    }

    /** The code the stand-in last mailed to the address (its operator view; no mail is sent), or null. */
    private static JsonObject lastMail(String address) {
        try {
            return JsonParser.parseString(TestAccounts.operator("GET", "admin/mail?emailAddress=" + address, null)).getAsJsonObject();
        } catch (AssertionError none) {
            return null;
        }
    }

    /** The code and request the stand-in last sent to the account's phone (its operator view; no SMS is sent). */
    private JsonObject lastSms() {
        return JsonParser.parseString(TestAccounts.operator("GET", "admin/sms?countryCallingCode="
                + TestAccounts.CALLING_CODE + "&phoneNumber=" + account.phoneNumber, null)).getAsJsonObject();
    }
}
