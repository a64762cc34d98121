package com.ixberel.media17.modules.referral;

import static com.ixberel.media17.host.OperatorCalls.getAs;
import static com.ixberel.media17.host.OperatorCalls.post;
import static com.ixberel.media17.host.OperatorCalls.token;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.fragment.register.repository.RegisterRepository;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.api.Register;
import com.ixberel.media17.modules.setting.Setting;

import java.util.Random;
import java.util.UUID;

import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 71 (referral programme): a new user who came through a referral deep link (its code stored as
 * StartActivity stores it) and signs up by phone through the app's RegisterRepository is the inviter's
 * invitee; one whose link is older than the 30 minutes the app keeps a code is not.
 */
@RunWith(StartApp.Host.class)
public class ReferralSignUpTest {

    /** A phone sign-up through RegisterRepository.register after the deep link left code at time linkTime. */
    private static void signUpAfterLink(String code, long linkTime) {
        Application app = RuntimeEnvironment.getApplication();
        Setting.getDeviceSetting().setReferralId(code);
        Setting.getDeviceSetting().setReferralTime(linkTime);
        String phone = "9" + (10_000_000 + new Random().nextInt(90_000_000));
        String requestID = UUID.randomUUID().toString();
        post("api/v1/auth/phone/sendVerificationCode", "{\"requestID\":\"" + requestID + "\",\"countryCallingCode\":\"886\","
                + "\"phoneNumber\":\"" + phone + "\"}");
        String sms = getAs(null, "admin/sms?countryCallingCode=886&phoneNumber=" + phone);
        post("api/v1/auth/sms/verify", "{\"requestID\":\"" + requestID + "\",\"verificationCode\":\""
                + JsonParser.parseString(sms).getAsJsonObject().get("code").getAsString() + "\"}");
        Register register = new Register();
        register.setRequestId(requestID);
        register.setPassword(Singleton.md5Hex("pw-" + phone));
        register.setRegion("TW");
        register.setPhoneTwoDigitISO("TW");
        RegisterRepository repository = new RegisterRepository(app, Dispatchers.getIO());
        TestAccounts.await((scope, c) -> repository.register(register, c), "the sign-up");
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
