package com.ixberel.media17.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.setting.Setting;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.robolectric.RuntimeEnvironment;

/**
 * Signed-in users for tests run by {@link StartApp.Host}: {@link #signUp()} makes a new user at the backend
 * stand-in (phone code, verify, register; the code read from the stand-in's SMS outbox) and {@link #signIn()}
 * also signs it in through the app's own sign-in (ApiManager.loginAction, then what the sign-in screen does with
 * the user), so the app's settings hold the tokens and the user as after a real sign-in. Each account is new
 * (random phone number and openID): the backend's state is shared by every test of the JVM.
 */
public final class TestAccounts {

    public static final String CALLING_CODE = "886";
    public static final String REGION = "TW";

    /**
     * A user at the backend stand-in; {@link #accessToken} is the one its sign-up got (for its requests at the
     * backend, not through the app); {@link #user} is what the app got at sign-in (null until then).
     */
    public static final class Account {
        public final String openID, password, phoneNumber, userID, accessToken;
        public UserModel user;

        Account(String openID, String password, String phoneNumber, String userID, String accessToken) {
            this.openID = openID;
            this.password = password;
            this.phoneNumber = phoneNumber;
            this.userID = userID;
            this.accessToken = accessToken;
        }
    }

    private static final Random RANDOM = new Random();

    private TestAccounts() {}

    /** A new user signed in through the app's own sign-in code. */
    public static Account signIn() {
        return signIn(signUp());
    }

    /** The user signed in through the app's own sign-in code. */
    public static Account signIn(Account account) {
        // the app's start, which a sign-in follows, stored the hosts (the pub/sub origin among them)
        boolean[] hosts = {false};
        ApiManager.fetchConfigHosts(fetched -> hosts[0] = true);
        waitFor(() -> hosts[0], "the app's hosts");
        UserModel[] got = new UserModel[1];
        String[] message = new String[1];
        ApiManager.loginAction(RuntimeEnvironment.getApplication(), account.openID, account.password, false,
                (success, msg, user, restoreTime, banEndTime, banReason) -> {
                    message[0] = String.valueOf(msg);
                    got[0] = user;
                });
        waitFor(() -> message[0] != null, "the app's sign-in");
        if (got[0] == null) {
            throw new AssertionError("sign-in of " + account.openID + " refused: " + message[0]);
        }
        // what LoginWithAccountPasswordFragment.onUserLoggedIn does with the user the server sent
        Setting.getUserSetting().setRegion(got[0].getRegion());
        AppLogic.getInstance().setUser(got[0]);
        account.user = got[0];
        return account;
    }

    /** A new user at the backend stand-in (phone sign-up), with the password the app's sign-in hashes as it sends it. */
    public static Account signUp() {
        return signUp(null);
    }

    /** A new user as {@link #signUp()}, signed up with a referral code (another user's open ID) when one is given. */
    public static Account signUp(String referralCode) {
        String phone = "9" + (10_000_000 + RANDOM.nextInt(90_000_000));
        String openID = "t" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        String password = "pw-" + UUID.randomUUID().toString().substring(0, 8);
        String requestID = UUID.randomUUID().toString();
        post("api/v1/auth/phone/sendVerificationCode",
                "{\"requestID\":\"" + requestID + "\",\"countryCallingCode\":\"" + CALLING_CODE
                        + "\",\"phoneNumber\":\"" + phone + "\"}");
        String code = JsonParser.parseString(operator("GET", "admin/sms?countryCallingCode=" + CALLING_CODE
                + "&phoneNumber=" + phone, null)).getAsJsonObject().get("code").getAsString();
        post("api/v1/auth/sms/verify", "{\"requestID\":\"" + requestID + "\",\"verificationCode\":\"" + code + "\"}");
        JsonObject register = new JsonObject();
        register.addProperty("requestId", requestID);
        register.addProperty("password", Singleton.md5Hex(password));
        register.addProperty("name", openID);
        register.addProperty("region", REGION);
        register.addProperty("phoneTwoDigitISO", REGION);
        register.addProperty("openId", openID);
        if (referralCode != null) register.addProperty("referralV2Code", referralCode);
        JsonObject registered = JsonParser.parseString(post("api/v1/auth/phone/register", register.toString()))
                .getAsJsonObject();
        return new Account(openID, password, phone,
                registered.getAsJsonObject("userInfo").get("userID").getAsString(),
                registered.get("jwtAccessToken").getAsString());
    }

    /**
     * Lets the main looper run until the condition holds (the app's callbacks come back through it, Retrofit's too, as
     * on a phone); a time-out says what the screen showed.
     */
    public static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; the screen showed " + PhoneProcess.screen());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the main looper run until the app holds the server features that the stand-in's config sends now: the
     * config that HOME (or the launcher) fetches can come back after the screen shows, and what is built before it
     * (the profile's more list, its entries) lacks the features' rows.
     */
    public static void waitForConfigFeatures() {
        JsonObject sent = JsonParser.parseString(operator("PUT", "admin/features", "{}")).getAsJsonObject();
        waitFor(() -> {
            String held = Setting.getUserSetting().getFeaturesConfig();
            return sent.equals(held.isEmpty() ? new JsonObject() : JsonParser.parseString(held));
        }, "the config's features " + sent);
    }

    /**
     * The result of a suspend call of the app's code, run off the main thread (a Retrofit call resumes through the
     * main looper, which waitFor runs meanwhile).
     */
    public static <T> T await(Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block, String what) {
        AtomicReference<Object[]> done = new AtomicReference<>(); // {result, failure}
        new Thread(() -> {
            try {
                done.set(new Object[] {BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block), null});
            } catch (Throwable t) {
                done.set(new Object[] {null, t});
            }
        }).start();
        waitFor(() -> done.get() != null, what);
        if (done.get()[1] != null) {
            throw new AssertionError(what, (Throwable) done.get()[1]);
        }
        @SuppressWarnings("unchecked") T result = (T) done.get()[0];
        return result;
    }

    private static String post(String path, String json) {
        return call("POST", path, json, null);
    }

    /** What the stand-in's operator does at the backend (admin/..., announcement), not through the app. */
    public static String operator(String method, String path, String json) {
        return call(method, path, json, null);
    }

    /** A request of another user's device (with that user's token) at the backend, not through the app. */
    public static String as(Account account, String method, String path, String json) {
        return call(method, path, json, account.accessToken);
    }

    /** A plain request to the backend stand-in (not through the app); an error status fails the test. */
    static String call(String method, String path, String json, String token) {
        if (method.equals("PATCH")) return patch(path, json, token);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("media17.server") + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("authorization", "Bearer " + token);
            }
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (status >= 400) {
                    throw new AssertionError(method + " " + path + " -> " + status + " " + body);
                }
                return body;
            }
        } catch (IOException e) {
            throw new AssertionError(method + " " + path, e);
        }
    }

    /** call's PATCH, which HttpURLConnection refuses to send. */
    private static String patch(String path, String json, String token) {
        java.net.http.HttpRequest.Builder request = java.net.http.HttpRequest.newBuilder(
                java.net.URI.create(System.getProperty("media17.server") + path)).header("Content-Type", "application/json")
                .method("PATCH", java.net.http.HttpRequest.BodyPublishers.ofString(json == null ? "" : json));
        if (token != null) request.header("authorization", "Bearer " + token);
        try {
            java.net.http.HttpResponse<String> r = java.net.http.HttpClient.newBuilder().version(java.net.http.HttpClient.Version.HTTP_1_1)
                    .build().send(request.build(), java.net.http.HttpResponse.BodyHandlers.ofString());
            if (r.statusCode() >= 400) throw new AssertionError("PATCH " + path + " -> " + r.statusCode() + " " + r.body());
            return r.body();
        } catch (IOException | InterruptedException e) {
            throw new AssertionError("PATCH " + path, e);
        }
    }
}
