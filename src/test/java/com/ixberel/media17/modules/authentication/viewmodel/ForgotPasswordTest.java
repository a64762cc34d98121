package com.ixberel.media17.modules.authentication.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvolor.core.utils.network.RequestState;
import com.google.gson.JsonParser;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.authentication.model.repository.IAuthenticationRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlinx.coroutines.flow.StateFlow;

/**
 * JOBS-MAP job 6 "Forgot / reset / change password": a user who forgot the password gets a code on the
 * account's phone, trades it for a reset token, sets a new password, and signs in with it (the old one
 * is refused); a wrong code gets no token.
 */
@RunWith(StartApp.Host.class)
public class ForgotPasswordTest {

    private AuthenticationViewModel auth;
    private TestAccounts.Account account;

    @Before
    public void forgetful() {
        StartApp.online(RuntimeEnvironment.getApplication());
        account = TestAccounts.signUp();
        auth = new AuthenticationViewModel(KoinJavaComponent.get(IAuthenticationRepository.class));
        auth.sendForgotPasswordPhoneCode(account.openID, TestAccounts.CALLING_CODE, account.phoneNumber);
        assertTrue(settled(auth.getForgotPhoneCodeFlow()) instanceof RequestState.OnLoaded);
    }

    @Test
    public void newPasswordFromPhoneCodeSignsIn() {
        auth.resetPasswordByPhone(account.openID, TestAccounts.CALLING_CODE, account.phoneNumber, smsCode());
        String token = (String) ((RequestState.OnLoaded<?>) settled(auth.getResetTokenFlow())).getData();

        ResetPasswordViewModel reset = new ResetPasswordViewModel(KoinJavaComponent.get(IAuthenticationRepository.class));
        reset.resetPassword(token, "new-" + account.password);
        assertTrue(String.valueOf(settled(reset.getState())), settled(reset.getState()) instanceof RequestState.OnLoaded);

        assertEquals("password_wrong", signIn(account.password));
        assertEquals("ok", signIn("new-" + account.password));
    }

    @Test
    public void wrongCodeGetsNoToken() {
        String code = smsCode();
        auth.resetPasswordByPhone(account.openID, TestAccounts.CALLING_CODE, account.phoneNumber, code.equals("000000") ? "000001" : "000000");
        RequestState<?> state = settled(auth.getResetTokenFlow());
        assertTrue(state instanceof RequestState.OnFailed);
        assertEquals("verification_code_incorrect", ((RequestState.OnFailed<?>) state).getErrorMessage());
        assertEquals("ok", signIn(account.password));
    }

    private static RequestState<?> settled(StateFlow<? extends RequestState<?>> flow) {
        TestAccounts.waitFor(() -> flow.getValue() != null && !(flow.getValue() instanceof RequestState.OnStart), "the request");
        return flow.getValue();
    }

    /** The app's sign-in (ApiManager.loginAction): its message. */
    private String signIn(String password) {
        String[] message = new String[1];
        ApiManager.loginAction(RuntimeEnvironment.getApplication(), account.openID, password, false,
                (success, msg, user, restoreTime, banEndTime, banReason) -> message[0] = String.valueOf(msg));
        TestAccounts.waitFor(() -> message[0] != null, "the sign-in");
        return message[0];
    }

    /** The code the stand-in last sent to the account's phone (its operator view; no SMS is sent). */
    private String smsCode() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("media17.server") + "admin/sms?countryCallingCode="
                    + TestAccounts.CALLING_CODE + "&phoneNumber=" + account.phoneNumber).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("code").getAsString();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
