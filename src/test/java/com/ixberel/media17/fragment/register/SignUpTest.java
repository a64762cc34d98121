package com.ixberel.media17.fragment.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonParser;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.SearchNationActivity;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 3 (JOBS-MAP §2 A.3), sign up by phone through the app's screens: the sign-in screen's "more" options
 * offer registration, RegisterPhoneActivity takes the phone (country picked in SearchNationActivity), the SMS
 * code and a password; the backend then holds a new account for that phone which signs in with that password,
 * and the app holds its tokens. A wrong code is refused on the code step, and a password under eight
 * characters can't be sent.
 */
@RunWith(StartApp.Host.class)
public class SignUpTest {

    @Test
    public void phoneCodeAndPasswordMakeAnAccount() {
        StartApp.online(RuntimeEnvironment.getApplication());
        GuestModeActivityV2 guest = Robolectric.buildActivity(GuestModeActivityV2.class).setup().get();
        View more = guest.findViewById(R.id.more);
        TestAccounts.waitFor(() -> more.getVisibility() == View.VISIBLE, "the sign-in options");
        more.performClick();
        TestAccounts.waitFor(() -> guest.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && f.getView() != null), "the options dialog");
        guest.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .findFirst().get().requireView().findViewById(R.id.label_view).performClick(); // "register"
        TestAccounts.waitFor(() -> shadowOf(guest).peekNextStartedActivityForResult() != null, "registration");
        Intent registration = shadowOf(guest).getNextStartedActivityForResult().intent;
        assertEquals(RegisterPhoneActivity.class.getName(), registration.getComponent().getClassName());

        RegisterPhoneActivity reg = Robolectric.buildActivity(RegisterPhoneActivity.class, registration).setup().get();
        ShadowActivity shadow = shadowOf(reg);
        TestAccounts.waitFor(() -> reg.findViewById(R.id.image_text_view) != null, "the phone step");
        // the country: picked in SearchNationActivity, which answers with its calling code and region
        reg.findViewById(R.id.image_text_view).performClick();
        TestAccounts.waitFor(() -> shadow.peekNextStartedActivityForResult() != null, "the country list");
        Intent nations = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SearchNationActivity.class.getName(), nations.getComponent().getClassName());
        shadow.receiveResult(nations, SearchNationActivity.class.hashCode(), new Intent()
                .putExtra("INTENT_COUNTRY_CALLING_CODE", TestAccounts.CALLING_CODE)
                .putExtra("INTENT_PROFILE_COUNTRY", TestAccounts.REGION));
        String phone = "9" + (10_000_000 + new Random().nextInt(90_000_000));
        ((EditText) reg.findViewById(R.id.phone_edit_text)).setText(phone);
        View next = reg.findViewById(R.id.button_0222);
        TestAccounts.waitFor(next::isEnabled, "a valid phone number");
        next.performClick();

        TestAccounts.waitFor(() -> reg.findViewById(R.id.code_edit_text) != null, "the code step");
        TestAccounts.waitFor(() -> smsCode(phone) != null, "the SMS");
        String code = smsCode(phone);
        ((EditText) reg.findViewById(R.id.code_edit_text)).setText(code.equals("000000") ? "111111" : "000000");
        TextView hint = reg.findViewById(R.id.third_text_view_123d);
        String incorrect = reg.getString(R.string.phoneRegisterVerifyCodeIncorrect);
        TestAccounts.waitFor(() -> incorrect.contentEquals(hint.getText()), "the wrong code's message");
        assertNull(reg.findViewById(R.id.input_field_0672));
        ((EditText) reg.findViewById(R.id.code_edit_text)).setText(code); // six digits send it

        TestAccounts.waitFor(() -> reg.findViewById(R.id.input_field_0672) != null, "the password step");
        EditText passwordField = reg.findViewById(R.id.input_field_0672);
        View done = reg.findViewById(R.id.button_0222);
        passwordField.setText("Pw-1234");   // seven characters: too short
        assertFalse(done.isEnabled());
        String password = "Pw-" + phone;
        passwordField.setText(password);
        assertTrue(done.isEnabled());
        done.performClick();

        TestAccounts.waitFor(reg::isFinishing, "the end of the sign-up");
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra(RegisterPhoneActivity.keyIsNewUser, false));
        assertTrue(TokenUtils.getAccessToken().length() > 0);
        // the backend holds the account: its phone is in use and signs in with the password chosen
        assertTrue(JsonParser.parseString(TestAccounts.operator("POST", "api/v1/auth/phone/isInUse",
                "{\"countryCallingCode\":\"886\",\"localPhoneNumber\":\"" + phone + "\"}"))
                .getAsJsonObject().get("inUse").getAsBoolean());
        String[] message = new String[1];
        ApiManager.loginAction(reg, phone, password, false, (ok, msg, user, a, b, c) -> message[0] = msg);
        TestAccounts.waitFor(() -> message[0] != null, "a sign-in with the new account");
        assertEquals("ok", message[0]);
    }

    private static String smsCode(String phone) {
        try {
            return JsonParser.parseString(TestAccounts.operator("GET", "admin/sms?countryCallingCode="
                    + TestAccounts.CALLING_CODE + "&phoneNumber=" + phone, null)).getAsJsonObject().get("code").getAsString();
        } catch (AssertionError notYet) {
            return null;
        }
    }
}
