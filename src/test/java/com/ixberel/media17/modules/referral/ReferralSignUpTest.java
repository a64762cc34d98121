package com.ixberel.media17.modules.referral;

import static com.ixberel.media17.host.OperatorCalls.getAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.SearchNationActivity;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.fragment.register.RegisterPhoneActivity;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.setting.Setting;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 71 (referral programme): a new user who came through a referral deep link (its code stored as
 * StartActivity stores it) and signs up by phone on the sign-in screen's registration is the inviter's
 * invitee; one whose link is older than the 30 minutes the app keeps a code is not.
 */
@RunWith(StartApp.Host.class)
public class ReferralSignUpTest {

    /** A phone sign-up on the sign-in screen's registration, after the deep link left code at time linkTime. */
    private static void signUpAfterLink(String code, long linkTime) {
        Setting.getDeviceSetting().setReferralId(code);
        Setting.getDeviceSetting().setReferralTime(linkTime);
        ActivityController<GuestModeActivityV2> screen = Robolectric.buildActivity(GuestModeActivityV2.class).setup();
        GuestModeActivityV2 guest = screen.get();
        TestAccounts.waitFor(() -> guest.findViewById(R.id.more).getVisibility() == View.VISIBLE, "the sign-in options");
        guest.findViewById(R.id.more).performClick();
        TestAccounts.waitFor(() -> guest.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && f.getView() != null), "the options dialog");
        guest.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .findFirst().get().requireView().findViewById(R.id.label_view).performClick(); // "register"
        TestAccounts.waitFor(() -> shadowOf(guest).peekNextStartedActivityForResult() != null, "registration");
        Intent registration = shadowOf(guest).getNextStartedActivityForResult().intent;
        RegisterPhoneActivity reg = Robolectric.buildActivity(RegisterPhoneActivity.class, registration).setup().get();
        TestAccounts.waitFor(() -> reg.findViewById(R.id.image_text_view) != null, "the phone step");
        reg.findViewById(R.id.image_text_view).performClick(); // the country list answers with its calling code and region
        TestAccounts.waitFor(() -> shadowOf(reg).peekNextStartedActivityForResult() != null, "the country list");
        shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivityForResult().intent, SearchNationActivity.class.hashCode(),
                new Intent().putExtra("INTENT_COUNTRY_CALLING_CODE", TestAccounts.CALLING_CODE).putExtra("INTENT_PROFILE_COUNTRY", TestAccounts.REGION));
        String phone = "9" + (10_000_000 + new Random().nextInt(90_000_000));
        ((EditText) reg.findViewById(R.id.phone_edit_text)).setText(phone);
        TestAccounts.waitFor(() -> reg.findViewById(R.id.button_0222).isEnabled(), "a valid phone number");
        reg.findViewById(R.id.button_0222).performClick();
        TestAccounts.waitFor(() -> reg.findViewById(R.id.code_edit_text) != null, "the code step");
        String[] sms = new String[1];
        TestAccounts.waitFor(() -> (sms[0] = smsCode(phone)) != null, "the SMS");
        ((EditText) reg.findViewById(R.id.code_edit_text)).setText(sms[0]);
        TestAccounts.waitFor(() -> reg.findViewById(R.id.input_field_0672) != null, "the password step");
        ((EditText) reg.findViewById(R.id.input_field_0672)).setText("Pw-" + phone);
        reg.findViewById(R.id.button_0222).performClick();
        TestAccounts.waitFor(reg::isFinishing, "the end of the sign-up");
        shadowOf(guest).receiveResult(registration, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        screen.pause().stop().destroy(); // the sign-in screen is left for the signed-in app
        while (shadowOf(guest).getNextStartedActivityForResult() != null || shadowOf(guest).getNextStartedActivity() != null) {
            // the screens that the signed-in app went on to
        }
    }

    private static String smsCode(String phone) {
        try {
            return JsonParser.parseString(getAs(null, "admin/sms?countryCallingCode=" + TestAccounts.CALLING_CODE + "&phoneNumber=" + phone))
                    .getAsJsonObject().get("code").getAsString();
        } catch (AssertionError notYet) {
            return null;
        }
    }

    @Test
    public void freshReferralCodeMakesAnInvitee() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account inviter = TestAccounts.signUp();
        String inviterToken = token(inviter);

        signUpAfterLink(inviter.openID, System.currentTimeMillis() - 60_000);
        signUpAfterLink(inviter.openID, System.currentTimeMillis() - 31 * 60_000); // too old

        JsonArray open = JsonParser.parseString(getAs(inviterToken, "api/v1/referral/list?status=0&count=25&cursor="))
                .getAsJsonObject().getAsJsonArray("invitees");
        assertEquals(1, open.size());
    }
}
