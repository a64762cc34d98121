package com.ixberel.media17.fragment.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.SearchNationActivity;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.activity.LaunchTest;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.authentication.view.LogInTest;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.recommendonboarding.ui.RegisterOnboardingActivity;

import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3 (JOBS-MAP §2 A.3), sign up by phone through the app's screens: the sign-in screen that the launcher opens
 * offers registration in its "more" options, RegisterPhoneActivity takes the phone (country picked in
 * SearchNationActivity), the SMS code and a password; the backend then holds a new account for that phone, which
 * signs in on the sign-in form with that password (job 4's sign-in by phone), and the app holds its tokens and goes
 * on to the recommended streamers. (The other tests' sign-ups take the country that the phone step fills in from the
 * network's.) A phone that another account holds is refused on the phone step, a wrong code on
 * the code step (whose resend counts its minute down), and a password under eight characters can't be sent.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: its controls are laid out in view
public class SignUpTest {

    @Test
    public void phoneCodeAndPasswordMakeAnAccount() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String phone = "9" + (10_000_000 + new Random().nextInt(90_000_000));
        String password = "Pw-" + phone;
        ActivityController<GuestModeActivityV2> launched = signUp(phone, password, true);
        GuestModeActivityV2 guest = launched.get();

        assertTrue(TokenUtils.getAccessToken().length() > 0);
        // a new user goes on to the recommended streamers (job 10)
        assertEquals(RegisterOnboardingActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // the backend holds the account: its phone is in use and signs in with the password chosen, on the sign-in form
        assertTrue(JsonParser.parseString(TestAccounts.operator("POST", "api/v1/auth/phone/isInUse",
                "{\"countryCallingCode\":\"886\",\"localPhoneNumber\":\"" + phone + "\"}"))
                .getAsJsonObject().get("inUse").getAsBoolean());
        launched.destroy();   // it finished on the sign-up's result
        GuestModeActivityV2 signIn = Robolectric.buildActivity(GuestModeActivityV2.class).setup().get();
        LogInTest.submit(LogInTest.openLoginForm(signIn), phone, password);
        TestAccounts.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null, "the screen after sign-in");
        assertEquals(MenuActivity_V2.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A phone sign-up through the screens, from the sign-in screen that the launcher opens: its "more" options'
     * registration, the country (the network's, filled in by the phone step; with {@code mistakes}, typed into and tapped in
     * SearchNationActivity's list) and phone, the SMS code and the password; with {@code mistakes}, another account's phone, a wrong
     * code and a too short password are tried first. The sign-in screen, handed the registration's result.
     */
    public static ActivityController<GuestModeActivityV2> signUp(String phone, String password, boolean mistakes) {
        // without mistakes the phone is on a network of the accounts' region, whose country the phone step fills in
        TestAccounts.operator("PUT", "admin/network", "{\"isoCode\":\"" + (mistakes ? "" : TestAccounts.REGION) + "\"}");
        ActivityController<GuestModeActivityV2> launched = LaunchTest.signInScreen();
        GuestModeActivityV2 guest = launched.get();
        View more = guest.findViewById(R.id.more);
        TestAccounts.waitFor(() -> more.getVisibility() == View.VISIBLE, "the sign-in options");
        assertTrue(TestRooms.readable((TextView) more));   // on its grey
        TestRooms.tap(more);
        TestAccounts.waitFor(() -> guest.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && f.getView() != null), "the options dialog");
        TestRooms.tap(guest.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .findFirst().get().requireView().findViewById(R.id.label_view)); // "register"
        TestAccounts.waitFor(() -> shadowOf(guest).peekNextStartedActivityForResult() != null, "registration");
        Intent registration = shadowOf(guest).getNextStartedActivityForResult().intent;
        shadowOf(guest).getNextStartedActivity();   // the same start, in the list of all starts
        assertEquals(RegisterPhoneActivity.class.getName(), registration.getComponent().getClassName());

        RegisterPhoneActivity reg = Robolectric.buildActivity(RegisterPhoneActivity.class, registration).setup().visible().get();
        ShadowActivity shadow = shadowOf(reg);
        TestAccounts.waitFor(() -> reg.findViewById(R.id.image_text_view) != null, "the phone step");
        TextView country = reg.findViewById(R.id.image_text_view);
        assertEquals("Phone number", ((EditText) reg.findViewById(R.id.phone_edit_text)).getHint().toString());   // what to type
        if (mistakes) {   // the country: picked in SearchNationActivity, which answers with its calling code and region
            TestRooms.tap(country);
            TestAccounts.waitFor(() -> shadow.peekNextStartedActivityForResult() != null, "the country list");
            Intent nations = shadow.getNextStartedActivityForResult().intent;
            shadow.getNextStartedActivity();
            assertEquals(SearchNationActivity.class.getName(), nations.getComponent().getClassName());
            SearchNationActivity countries = Robolectric.buildActivity(SearchNationActivity.class, nations).setup().visible().get();
            ((EditText) countries.findViewById(R.id.search_edit)).setText(TestAccounts.CALLING_CODE);   // the list keeps the matches
            View[] row = new View[1];
            TestAccounts.waitFor(() -> (row[0] = countryRow(countries.findViewById(R.id.search_nation_list))) != null, "the country");
            TestRooms.tap(row[0], row[0].findViewById(R.id.local_name));   // a finger on the country's name
            TestAccounts.waitFor(countries::isFinishing, "the country picked");
            shadow.receiveResult(nations, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        }
        TestAccounts.waitFor(() -> ("+" + TestAccounts.CALLING_CODE).contentEquals(country.getText()), "the country's calling code");
        TestAccounts.operator("PUT", "admin/network", "{\"isoCode\":\"\"}");
        View next = reg.findViewById(R.id.button_0222);
        if (mistakes) {   // a phone that another account already holds is refused before any code is sent
            String taken = TestAccounts.signUp().phoneNumber;
            ((EditText) reg.findViewById(R.id.phone_edit_text)).setText(taken);
            TestAccounts.waitFor(next::isEnabled, "a valid phone number");
            TestRooms.tap(next);
            View inUse = reg.findViewById(R.id.third_text_view_1248);
            TestAccounts.waitFor(() -> inUse.isShown() && !next.isEnabled(), "the phone's in-use message");
            assertNull(reg.findViewById(R.id.code_edit_text));
            assertTrue(TestRooms.readable(country) && TestRooms.readable(reg.findViewById(R.id.phone_edit_text)));   // on the error's colour
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // Next takes one tap each half second
        }
        TestRooms.tap(reg.findViewById(R.id.phone_edit_text));   // a finger on the field
        ((EditText) reg.findViewById(R.id.phone_edit_text)).setText(phone);
        TestAccounts.waitFor(next::isEnabled, "a valid phone number");
        assertTrue(TestRooms.readable(country) && TestRooms.readable(reg.findViewById(R.id.phone_edit_text)));
        TestRooms.tap(next);

        TestAccounts.waitFor(() -> reg.findViewById(R.id.code_edit_text) != null, "the code step");
        TestAccounts.waitFor(() -> sms(phone, "code") != null, "the SMS");
        TextView resend = reg.findViewById(R.id.countdown_text_view);   // its minute counts down in words that read
        TestAccounts.waitFor(() -> resend.getText().toString().matches("Resend code 0:[0-5][0-9]"), "the resend countdown");
        assertTrue(!resend.isEnabled() && TestRooms.readable(resend));
        assertEquals("Verification code", ((EditText) reg.findViewById(R.id.code_edit_text)).getHint().toString());
        TestRooms.tap(reg.findViewById(R.id.code_edit_text));
        if (mistakes) {
            ((EditText) reg.findViewById(R.id.code_edit_text)).setText(sms(phone, "code").equals("000000") ? "111111" : "000000");
            TextView hint = reg.findViewById(R.id.third_text_view_123d);
            String incorrect = reg.getString(R.string.phoneRegisterVerifyCodeIncorrect);
            TestAccounts.waitFor(() -> incorrect.contentEquals(hint.getText()), "the wrong code's message");
            assertNull(reg.findViewById(R.id.input_field_0672));
            String first = sms(phone, "requestID");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));   // "Resend code" waits a minute
            TestRooms.tap(reg.findViewById(R.id.countdown_text_view));
            TestAccounts.waitFor(() -> !first.equals(sms(phone, "requestID")), "a new code sent");
            TestAccounts.waitFor(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()), "the note that it is sent");
        }
        ((EditText) reg.findViewById(R.id.code_edit_text)).setText(sms(phone, "code")); // six digits send it

        TestAccounts.waitFor(() -> reg.findViewById(R.id.input_field_0672) != null, "the password step");
        EditText passwordField = reg.findViewById(R.id.input_field_0672);
        View done = reg.findViewById(R.id.button_0222);
        TestRooms.tap(passwordField);
        if (mistakes) {
            passwordField.setText("Pw-1234");   // seven characters: too short, and the screen says why
            TextView rule = reg.findViewById(R.id.second_text_12fb);
            assertFalse(done.isEnabled());
            assertTrue(TestRooms.onScreen(rule) && reg.getString(R.string.Signup_global_leastCharacters).contentEquals(rule.getText()));
            passwordField.setText("Pw 12345");   // a space is refused, in words that read
            assertTrue(!done.isEnabled() && reg.getString(R.string.Signup_Setting_pwd_error).contentEquals(rule.getText()) && TestRooms.readable(rule));
            assertTrue(passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);   // unseen until "Show password"
            TestRooms.tap(reg.findViewById(R.id.check_box_16d9));
            assertFalse(passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        passwordField.setText(password);
        assertTrue(done.isEnabled() && TestRooms.readable(passwordField));
        TestRooms.tap(done);

        TestAccounts.waitFor(reg::isFinishing, "the end of the sign-up");
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra(RegisterPhoneActivity.keyIsNewUser, false));
        shadowOf(guest).receiveResult(registration, shadow.getResultCode(), shadow.getResultIntent());
        return launched;
    }

    /** The shown row of the test accounts' calling code in the country list, or null. */
    private static View countryRow(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.country_code);
            if (code != null && code.isShown() && TestAccounts.CALLING_CODE.contentEquals(code.getText())) {
                return list.getChildAt(i).findViewById(R.id.layout);
            }
        }
        return null;
    }

    private static String sms(String phone, String field) {
        try {
            return JsonParser.parseString(TestAccounts.operator("GET", "admin/sms?countryCallingCode="
                    + TestAccounts.CALLING_CODE + "&phoneNumber=" + phone, null)).getAsJsonObject().get(field).getAsString();
        } catch (AssertionError notYet) {
            return null;
        }
    }
}
