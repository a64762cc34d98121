/*
 * Runs the third-party sign-in flow for Facebook, Twitter, LINE and Google, then decides whether
 * the user must sign up or can log in. Each loginWith method records the provider in authType and
 * starts that provider's UI, and onActivityResult or a provider callback returns a token. The
 * token goes through verifyOAuth, which builds one JSON payload and asks the server whether the
 * OAuth ID is free. A free ID becomes a SignupInfo for onSignupRequired, while code 11 leads to
 * requestLogin and handleLoginResponse. Every outcome reaches the UI through the OAuthListener,
 * and callbacks that arrive with no listener set are dropped.
 */
package com.ixberel.media17.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.fenvolor.biz.secret.SecretConstant;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.logs.interfaces.ILogsManager;
import com.fenvolor.core.logs.utils.High;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.facebook.DownloadProfileImage;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BuildConfig;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.fragment.DialogPickerDialogListener;
import com.ixberel.media17.model.OAuthInfo;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.api.ApiLogsData;
import com.ixberel.media17.model.data.SignupInfo;
import com.ixberel.media17.model.data.SignupType;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.TwitterUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Lazy;

import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class OAuthLogic {

    private static final String TAG = "OAuthLogic";

    public enum AuthType{
        FACEBOOK, TWITTER, LINE, GOOGLE
    }

    /**
     * Callbacks through which the flow reports to the screen; showLoading is called before the
     * login request, and hideLoading once a provider returns a token.
     */
    public interface OAuthListener{
        void onUserLoggedIn(UserModel user);
        void onSignupRequired(SignupInfo info);
        void onShowMessage(String s);
        void onAuthError(String s);
        void onLoginFailed(String s);
        void onLoginUnavailable();
        void showLoading();
        void hideLoading();
    }

    /**
     * Both are resolved from Koin lazily, on the first getValue call, so building this class does
     * not need them registered yet.
     */
    private final Lazy<ILogsManager> logsManager = KoinJavaComponent.inject(ILogsManager.class);
    private final Lazy<ITutorialProgressRepository> tutorialProgressRepository = KoinJavaComponent.inject(ITutorialProgressRepository.class);

    private Activity activity;
    protected String sourceTag;

    /**
     * Set by the constructor when the activity implements OAuthListener, otherwise by setListener;
     * most callbacks return early while it is null.
     */
    private OAuthListener listener;

    /**
     * Created anew on each loginWithFacebook call; onActivityResult only forwards to it while
     * authType is FACEBOOK.
     */
    private CallbackManager callbackManager;

    /**
     * Holds the provider of the most recent loginWith call; onActivityResult dispatches on it, and
     * startSignup reads it instead of a parameter.
     */
    private AuthType authType;

    private TwitterLoginButton twitterLoginButton;

    private TwitterSession twitterSession;
    /**
     * Attached to the Twitter button by setTwitterButton; on success it passes the returned token
     * pair into the shared login path.
     */
    Callback<TwitterSession> twitterCallback = new com.twitter.sdk.android.core.Callback<TwitterSession>() {
        @Override
        public void failure(TwitterException e) {
            GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterOAuth").keyword("RegisterOAuth").prefix("none").component("RegisterOAuth_Twitter","failed_" + (e != null ? e.toString() : "")).build());
            if(listener == null)
                return;
            // A failure whose message lacks the text "Failed to get authorization" shows the first
            // string; a matching or null message shows the second.
            if(e.getMessage() != null && !e.getMessage().contains("Failed to get authorization")) {
                listener.onAuthError(activity.getString(2131890426));
            }
            else{
                listener.onAuthError(activity.getString(2131887388));
            }
        }

        @Override
        public void success(Result<TwitterSession> result) {
            GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterOAuth").keyword("RegisterOAuth").prefix("none").component("RegisterOAuth_Twitter","success").build());
            LogEventUtil.logTwitterAuth();
            if(listener != null) {
                listener.hideLoading();

                // The two values read from the session become the Twitter token and secret fields
                // of the auth JSON.
                String accessToken = result.a.a().c;
                String tokenSecret = result.a.a().d;
                twitterSession = result.a;

                login(AuthType.TWITTER, accessToken, tokenSecret);
            }
        }
    };

    /**
     * The source tag is kept only to pass along to the restore-account dialog in
     * handleLoginResponse.
     */
    public OAuthLogic(Activity activity, String s) {
        this.activity = activity;
        this.sourceTag = s;
        if(activity instanceof OAuthListener){
            setListener((OAuthListener) activity);
        }
    }

    /**
     * Provider callbacks that carry no email come through here, so verifyOAuth gets a null email
     * and startSignup relies on the server's email alone.
     */
    private void login(AuthType authType, final String idToken, final String tokenSecret) {
        verifyOAuth(authType, idToken, tokenSecret, null);
    }

    private String lineIdToken;
    /**
     * The JSON is built once and captured by the callback, so a later requestLogin sends the very
     * object the availability check sent, plus the reactivate flag.
     */
    private void verifyOAuth(final AuthType authType, final String idToken, final String tokenSecret, final String email) {
        final JSONObject authInfo = buildAuthJson(authType, idToken, tokenSecret);
        ApiManager.checkOAuthIDAvailable(activity, authInfo, (result, oat, code, errormsg) ->
                handleCheckResult(authType, idToken, tokenSecret, email, authInfo, result, oat, code, errormsg));
    }

    /**
     * Every payload has appsflyerID, even when empty, plus the token key for the provider; only
     * Twitter adds a second key, for the secret.
     */
    private JSONObject buildAuthJson(AuthType authType, String idToken, String tokenSecret){
        final JSONObject authInfo = new JSONObject();
        try {
            String apsUID = AppsFlyerLib.getInstance().getAppsFlyerUID(activity); // AppsFlyer UID
            // An empty or null AppsFlyer UID is sent as an empty string.
            if (TextUtils.isEmpty(apsUID)) {
                apsUID = "";
            }
            authInfo.put("appsflyerID", apsUID);

            if (AuthType.FACEBOOK.equals(authType)) {
                authInfo.put("facebookAccessToken", idToken);
            } else if (AuthType.TWITTER.equals(authType)) {
                authInfo.put("twitterAccessToken", idToken);
                authInfo.put("twitterAccessTokenSecret", tokenSecret);
            } else if (AuthType.LINE.equals(authType)) {
                authInfo.put("LineAccessToken", idToken);
            } else if (AuthType.GOOGLE.equals(authType)) {
                authInfo.put("googleAccessToken", idToken);
            }
        }catch (Exception ex){

        }
        // A JSON error is swallowed, so the caller may get an object holding only the fields put
        // before the failure.
        return authInfo;
    }

    /**
     * Chooses between signup, login, an unavailable notice and a failure message from the server's
     * availability answer for the OAuth ID.
     */
    private void handleCheckResult(AuthType type, String idToken, String tokenSecret, String email, JSONObject authInfo, boolean result, OAuthInfo oat, int code, String errormsg) {
        if (listener == null) {
            return;
        }

        // The capitalised name only labels the tracking events below; it stays empty for no case,
        // since the switch covers every AuthType.
        String authTypeName = "";
        switch (type) {
            case LINE:
                authTypeName = "Line";
                break;
            case GOOGLE:
                authTypeName = "Google";
                break;
            case TWITTER:
                authTypeName = "Twitter";
                break;
            case FACEBOOK:
                authTypeName = "Facebook";
                break;
        }

        // A true result means the ID is not yet registered, so the server's profile data seeds a
        // signup form.
        if (result) {
            GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterCheckOAuthID").keyword("RegisterCheckOAuthID").prefix("none").component("RegisterCheckOAuthID_" + authTypeName, "success").build());
            startSignup(idToken, tokenSecret, oat, email);
        }
        // 11: the account is already registered, so log in instead of signing up
        else if (code == 11) {
            GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterCheckOAuthID").keyword("RegisterCheckOAuthID").prefix("none").component("RegisterCheckOAuthID_" + authTypeName, "registered").build());
            if (AuthType.FACEBOOK.equals(type)) {
                LogEventUtil.logFbLogin();
            } else if (AuthType.TWITTER.equals(type)) {
                LogEventUtil.logTwitterLogin();
            } else if (AuthType.LINE.equals(type)) {
                LogEventUtil.logLineLogin();
            } else if (AuthType.GOOGLE.equals(type)) {
                LogEventUtil.logGmailLogin();
            }
            requestLogin(authInfo, type, false);
        } else if (code == 42) {
            if (listener != null) {
                listener.onLoginUnavailable();
            }
        } else {
            // Every other code is tracked with its number and message, and the user sees the
            // generic failure string.
            GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterCheckOAuthID").keyword("RegisterCheckOAuthID").prefix("none").component("RegisterCheckOAuthID_" + authTypeName, "failed_" + code + "_" + errormsg).build());
            listener.onLoginFailed(activity.getString(2131887388));
        }
    }


    /**
     * Only a REACTIVATE choice retries; any other choice in the dialog closes it without a further
     * login attempt.
     */
    private void onReactivateDialogResult(JSONObject authInfo, AuthType authType, DialogFragment dialogFragment, DialogPickerDialogListener.DialogPickerType dialogPickerType, DialogPickerDialogListener.DialogPickerDialogBundle dialogPickerDialogBundle){
        if(dialogPickerType == DialogPickerDialogListener.DialogPickerType.REACTIVATE){
            requestLogin(authInfo, authType, true);
        }
    }

    /**
     * Turns the login response into one listener call: success with "ok" logs the user in, and
     * failure messages lead to a retry, a restore dialog or a notice. Any exception in the try,
     * such as a null message on success, is logged and ends at the generic message at the bottom.
     */
    private void handleLoginResponse(AuthType authType, JSONObject authInfo, boolean reactivateAccount, boolean isSuccess, String message, UserModel userModel, Long timestamp, Long untilTimestamp, String description) {
        if(listener == null)
            return;
        try {
            if (isSuccess) {
                if (message.equals("ok")) {

                    // Clears the logged-out flag before the frozen check, so it is cleared even
                    // when that check stops the login.
                    AppLogic.getInstance().setLogout(false);

                    // A marker file under the settings dir means a frozen account was seen on this
                    // device; a still-frozen user has local data wiped and stops here, while an
                    // unfrozen one has the marker removed.
                    File dir = new File(Singleton.getInstance().getSettingDir() + "user/.freezed/is/17.login");
                    if (dir.exists()) {
                        if (userModel.getIsFreezed() != 0) {
                            DatabaseLogic.getSharedInstance().clearInstanceCache();
                            DatabaseLogic.getSharedInstance().clearUserData();
                            listener.onShowMessage(activity.getString(2131890433));
                            return;
                        } else if (dir.exists()) {
                            dir.delete();
                        }
                    }
                    LogEventUtil.logTaplyticsLogin();

                    // The user is stored and the region saved before onUserLoggedIn, so the
                    // listener sees the new session; tutorial progress is reset for the new
                    // account.
                    AppLogic.getInstance().setUser(userModel);

                    Setting.getInstance().setRegion(userModel.getRegion());

                    tutorialProgressRepository.getValue().clearProgress();

                    listener.onUserLoggedIn(userModel);
                } else if (message.equals("freezed")) {
                    listener.onShowMessage(activity.getString(2131890433));
                } else {
                    // A success whose message is neither "ok" nor "freezed" is sent to the logs
                    // manager as a debug event, with the lowercase provider name and a time in
                    // seconds.
                    String authTypeName = "none";
                    switch (authType) {
                        case LINE:
                            authTypeName = "line";

                            break;
                        case GOOGLE:

                            authTypeName = "google";
                            break;
                        case TWITTER:

                            authTypeName = "twitter";
                            break;
                        case FACEBOOK:

                            authTypeName = "facebook";
                            break;
                    }
                    try {
                        Map<String, Object> extras = new HashMap<>();
                        extras.put("msg", message);
                        extras.put("authType", authTypeName);
                        extras.put("timestamp", System.currentTimeMillis() / 1000);
                        extras.put("typeName", "android debug log");

                        ApiLogsData apiLogsData = new ApiLogsData(extras, "debug_login", ApiLogsData.Category.LOG.toString());
                        logsManager.getValue().log(apiLogsData, High.INSTANCE);
                    } catch (Exception e) {
                        // A logging failure is only recorded, so the user still sees the message
                        // below.
                        Logs.recordException(e);
                        LogDog.instance.logThrowable(e);
                    }
                    listener.onShowMessage(activity.getString(2131890428));
                }
                return;
            } else if ("msg_perimeterx_captcha".equals(message)) {
                // retry the login after a short delay
                Timer timer = new Timer();
                TimerTask t = new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the task ends the Timer's thread once it has fired;
                        // the retry is posted to the UI thread because requestLogin calls listener
                        // methods.
                        timer.cancel();
                        activity.runOnUiThread(() -> requestLogin(authInfo, authType, reactivateAccount));
                    }
                };

                // Retries the same payload and reactivate flag after 1500 ms; each further captcha
                // reply schedules one more retry.
                timer.schedule(t, 1500);
                return;
            } else if ("cannot_login_due_to_user_be_banned".equals(message)) {
                // The dialog needs the current foreground activity to be a FragmentActivity; if it
                // is not, nothing is shown and the listener is not told.
                if (Story17Application.getCurrentActivity() instanceof FragmentActivity) {
                    final FragmentActivity fragmentActivity = (FragmentActivity) Story17Application.getCurrentActivity();

                    // The server's ban timestamps and description go into the restore dialog, and
                    // its choice comes back through onReactivateDialogResult.
                    DialogLogic.getInstance().showRestoreAccountDialog(fragmentActivity, false, true, timestamp, untilTimestamp, description, sourceTag, (dialogFragment, dialogPickerType, bundle) -> {
                        onReactivateDialogResult(authInfo, authType, dialogFragment, dialogPickerType, bundle);
                    });

                }
                return;
            } else if ("third_party_login_not_available".equals(message)){
                listener.onLoginUnavailable();
                return;
            }
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }
        // Reached by an unsuccessful response with any other message and by any caught exception.
        listener.onShowMessage(activity.getString(2131887388));
    }

    /**
     * Sends the OAuth login request with the payload from the availability check;
     * reactivateAccount is true only when the user chose REACTIVATE in the restore dialog.
     */
    private void requestLogin(JSONObject authInfo, AuthType authType, boolean reactivateAccount){

        if(listener == null)
            return;

        try{
            // put overwrites the key, so a retry sends the latest flag instead of adding a second
            // one.
            authInfo.put("reactivateAccount", reactivateAccount);
        }catch (Exception ex){
            LogDog.instance.logThrowable(ex);
        }

        listener.showLoading();

        ApiManager.loginWithOAuth(activity,authInfo,(isSuccess, message, userModel, timestamp, untilTimestamp, description) -> {
            handleLoginResponse(authType, authInfo, reactivateAccount, isSuccess, message, userModel, timestamp, untilTimestamp, description);
        });
    }


    /**
     * Fills a SignupInfo from the server's profile data and hands it to onSignupRequired; the
     * token is kept as signupToken.
     */
    private void startSignup(String idToken, String tokenSecret, OAuthInfo oat, String email){
        final SignupInfo info = new SignupInfo();
        info.signupToken = idToken;

        // A server email takes precedence over the one passed in, which only the LINE path
        // supplies.
        if (!TextUtils.isEmpty(oat.getEmail())) {
            email = oat.getEmail();
        }
        // The username defaults to the part before the first "@", so an email of the form
        // local@domain gives "local"; without an "@" neither email nor username is set.
        if (!TextUtils.isEmpty(email) && email.contains("@")) {
            String s = email.substring(0, email.indexOf("@"));
            info.email = email;
            // For a Japanese locale, Facebook, Twitter and Google signups get an empty username,
            // while LINE keeps the local part.
            if (!Locale.getDefault().getLanguage().equals("ja")) {
                info.username = s;
            }
            else if (AuthType.FACEBOOK.equals(authType) || AuthType.TWITTER.equals(authType) || AuthType.GOOGLE.equals(authType)) {
                info.username = "";
            }
            else {
                info.username = s;
            }
        }

        info.nickname = oat.getName();
        // Reads the authType field, so it relies on no other loginWith call having replaced it
        // since this flow started.
        if (AuthType.FACEBOOK.equals(authType)) {
            info.setSignupType(SignupType.FB.name());
            LogEventUtil.logFbUsername();
        }
        else if (AuthType.TWITTER.equals(authType)) {
            info.setSignupType(SignupType.Twitter.name());
            LogEventUtil.logTwitterUsername();
            info.authSecret = tokenSecret;
        }
        else if (AuthType.LINE.equals(authType)) {
            info.setSignupType(SignupType.LINE.name());
            LogEventUtil.logLineUsername();
        }
        else if (AuthType.GOOGLE.equals(authType)) {
            info.setSignupType(SignupType.GOOGLE.name());
            LogEventUtil.logGmailUsername();
        }
        info.authID = oat.getId();

        if (!TextUtils.isEmpty(oat.getPictureURL())) {
            // Starts a profile image download from the server's picture URL; its result is not
            // awaited before onSignupRequired.
            new DownloadProfileImage(activity.getApplicationContext(), oat.getPictureURL(), null).execute();
        }

        // A null gender becomes an empty string.
        info.setGender(oat.getGender() != null ? oat.getGender() : "");

        if(listener != null)
            listener.onSignupRequired(info);
    }

    /**
     * Must be forwarded from the hosting activity. Facebook and Twitter results go to their SDK
     * objects whatever the request code, while LINE needs 91 and Google 92, the codes used by
     * loginWithLine and loginWithGoogle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AuthType.FACEBOOK.equals(authType) && callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (AuthType.TWITTER.equals(authType) && twitterLoginButton != null) {
            twitterLoginButton.onActivityResult(requestCode, resultCode, data);
        }else if (AuthType.LINE.equals(authType) && requestCode == 91) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.k()) {
                case SUCCESS: {
                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterOAuth").keyword("RegisterOAuth").prefix("none").component("RegisterOAuth_Line","success").build());
                    LogEventUtil.logLineAuth();
                    if(listener != null) {
                        listener.hideLoading();

                        String accessToken = result.g().a().a();
                        // A LINE ID token is kept only when the result provides one.
                        if(result.i() != null && result.i().b() != null) {
                            lineIdToken = result.i().b().toString();
                        }
                        // The LINE email, when present, goes on to startSignup, which uses it only
                        // if the server returns none.
                        verifyOAuth(AuthType.LINE, accessToken, null, result.h() != null ? result.h().b() : null);
                    }

                    break;
                }
                // A cancel or failure is only logged; the listener is not called, so any loading
                // shown stays up to the caller.
                case CANCEL: {
                    LogDog.instance.withTag(TAG).warn("LINE Login Canceled by user!!");
                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterOAuth").keyword("RegisterOAuth").prefix("none").component("RegisterOAuth_Line","failed_cancel").build());
                    break;
                }
                default: {
                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterOAuth").keyword("RegisterOAuth").prefix("none").component("RegisterOAuth_Line","failed_" + result.e().toString()).build());
                    LogDog.instance.withTag(TAG).warn("Login FAILED!");
                    LogDog.instance.withTag(TAG).warn(result.e().toString());
                    break;
                }
            }
        } else if (AuthType.GOOGLE.equals(authType) && requestCode == 92) {
            LogEventUtil.logGmailAuth();
            GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // The Status is used only for the tracking label; a null result is labelled as an
            // internal error.
            Status status = googleSignInResult != null ? googleSignInResult.getStatus() : Status.RESULT_INTERNAL_ERROR;
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data), status);
        }
    }


    public void setListener(OAuthListener l){
        this.listener = l;
    }

    /**
     * Must run before loginWithTwitter, which clicks this button; without it the click throws and
     * the catch reports through onAuthError.
     */
    public void setTwitterButton(TwitterLoginButton twitterLoginButton) {
        this.twitterLoginButton = twitterLoginButton;
        twitterLoginButton.setCallback(twitterCallback);
    }

    public void loginWithFacebook() {
        authType = AuthType.FACEBOOK;
        LogEventUtil.logFbRegister();
        // The callback is registered after the login call, which works because the result only
        // comes back later through onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onError(FacebookException e) {
                GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterOAuth").keyword("RegisterOAuth").prefix("none").component("RegisterOAuth_Facebook","failed_" + (e != null ? e.toString() : "")).build());
                if(listener != null)
                    listener.onAuthError(activity.getString(2131887388));
            }

            @Override
            public void onSuccess(LoginResult result) {
                GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterOAuth").keyword("RegisterOAuth").prefix("none").component("RegisterOAuth_Facebook","success").build());
                LogEventUtil.logFbAuth();
                if(listener != null) {
                    listener.hideLoading();
                    // The Facebook token goes through login with no secret and no email.
                    String accessToken = result.getAccessToken().getToken();
                    login(AuthType.FACEBOOK, accessToken, null);
                }
            }

            @Override
            public void onCancel() {
                GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterOAuth").keyword("RegisterOAuth").prefix("none").component("RegisterOAuth_Facebook","failed_cancel").build());
            }
        });
    }

    public void loginWithGoogle() {
        authType = AuthType.GOOGLE;
        LogEventUtil.logGmailRegister();

        // Asks Google for an ID token bound to the client ID from SecretConstant, plus the email;
        // the ID token is what login sends as the Google token.
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(((SecretConstant) KoinJavaComponent.get(SecretConstant.class)).getGoogleClientId()).requestEmail().build();
        Intent signInIntent = GoogleSignIn.getClient(activity, gso).getSignInIntent();
        // Request code 92 is the one onActivityResult checks for Google.
        activity.startActivityForResult(signInIntent, 92);
    }

    public void loginWithLine() {
        authType = AuthType.LINE;
        LogEventUtil.logLineRegister();
        try {
            // The intent is started with request code 91 for onActivityResult; an exception while
            // building it goes to onAuthError.
            Intent loginIntent = LineLoginApi.b(activity, ((SecretConstant) KoinJavaComponent.get(SecretConstant.class)).getLineChannelId(),
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.c, Scope.h, Scope.g))
                            .e());
            activity.startActivityForResult(loginIntent, 91);

        } catch (Exception ex) {
            Log.e(TAG, "onLineAuthFailed: " + ex.toString());
            if(listener != null)
                listener.onAuthError(ex.toString());
        }
    }


    @SuppressLint("all")
    public void loginWithTwitter() {
        authType = AuthType.TWITTER;
        LogEventUtil.logTwitterRegister();
        try {
            // The Twitter SDK is initialised on first use, before the button click that starts its
            // login.
            if (!TwitterUtils.isInitialized()) {
                TwitterUtils.initialize();
            }
            // With strict mode on, the thread policy is relaxed to permit all only around the
            // click, then the previous policy is restored.
            if (BuildConfig.STRICT_MODE) {
                StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
                StrictMode.ThreadPolicy newPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(newPolicy);

                twitterLoginButton.performClick();

                StrictMode.setThreadPolicy(oldPolicy);
            } else {
                twitterLoginButton.performClick();
            }
        } catch (Exception ex) {
            if(listener != null)
                listener.onAuthError(ex.toString());
        }
    }


    /**
     * Tracks success, a cancel when the status code is 12501, or the code and message otherwise,
     * then pulls the account's ID token into login.
     */
    private void handleGoogleSignInResult(@NonNull Task<GoogleSignInAccount> task, @NonNull Status status) {
        try {
            String resultCode = "success";
            if (!task.isSuccessful()) {
                if(12501 == status.getStatusCode()) {
                    resultCode = "failed_cancel";
                }else {
                    resultCode = "failed_" + status.getStatusCode() + "_" + status.getStatusMessage();
                }
            }
            GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("RegisterOAuth").keyword("RegisterOAuth").prefix("none").component("RegisterOAuth_Google", resultCode).build());
            // When the task failed, getResult throws; an ApiException is only logged, so login is
            // not called and the listener is not told.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String idToken = account.getIdToken();
            login(AuthType.GOOGLE, idToken, null);
        } catch (ApiException e) {
            LogDog.instance.logThrowable(e);
        }
    }
}
