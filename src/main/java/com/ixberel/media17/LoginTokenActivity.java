/*
 * Runs the sign-in screen: it checks an account and password against the server, or hands off to a
 * QQ, WeChat or Facebook sign-in SDK, and then either stores the logged-in user or sends a new
 * third-party user to SignupActivityV2. onCreate binds the views, shows either the Facebook button
 * or the QQ/WeChat/Weibo buttons, and attaches the listeners that start each flow. The SDK flows
 * resume through onActivityResult, which passes results to the static tencent instance and to
 * facebookCallbackManager; both are set inside the click handlers, so those handlers must run
 * first. The QQ and Facebook flows pass sign-up data through the "signup_setting" preferences, and
 * avatar download tasks write a PICTURE file name there on a background thread.
 */
package com.ixberel.media17;

import com.ixberel.media17.business.AppLogic;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.PackageUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTokenActivity extends BaseActivity {
    private TextView accountInput;
    private EditText passwordInput;
    private TextView forgotButton;
    private TextView orText;
    private LinearLayout loginButton;

    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private LinearLayout wechatLayout;
    private LinearLayout facebookLayout;

    /**
     * Reassigned to getSharedPreferences("signup_setting", 0) just before each write, so every
     * writer, the background avatar tasks included, shares this one field.
     */
    SharedPreferences prefs;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    /**
     * Static and set only by the QQ button, so it outlives this instance; qqListener and onDestroy
     * read it and assume that click already happened.
     */
    public static Tencent tencent;
    private Story17Application app;
    /**
     * Stays null until the Facebook button is pressed; onActivityResult checks for null before
     * forwarding results to it.
     */
    private CallbackManager facebookCallbackManager;

    /**
     * Alias for the activity inside anonymous listeners and inner tasks, where a bare this would
     * mean the inner object.
     */
    LoginTokenActivity self = this;

    /**
     * Kept in sync by the password field's focus listener, so that Enter in onKeyUp submits only
     * while the password field has focus.
     */
    boolean passwordFocused = false;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking is keyed by the simple class name; onPause ends the same page with
        // the same key.
        MobclickAgent.onPageStart(self.getClass().getSimpleName());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(self.getClass().getSimpleName());
        // Hides the soft keyboard whenever the screen loses the foreground, since
        // showKeyboardDelayed opens it on entry.
        hideKeyboard();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout may run out of memory; each failure shows a toast, requests GC,
        // finishes and returns before any findViewById, so no view field is touched on a screen
        // with no content.
        try{
            setContentView(R.layout.longin_activity_token);
        }catch (OutOfMemoryError e){
            // The OutOfMemoryError branch and the generic Exception branch act the same; both are
            // needed because an Error is not an Exception.
            Toast.makeText(self,getString(R.string.live_watch_memory_error),Toast.LENGTH_SHORT).show();
            System.gc();
            self.finish();
            return;
        }catch (Exception e){
            Toast.makeText(self,getString(R.string.live_watch_memory_error),Toast.LENGTH_SHORT).show();
            System.gc();
            self.finish();
            return;
        }

        app = (Story17Application) getApplication();

        initTitleBar();

        accountInput = (TextView) findViewById(R.id.account);
        passwordInput = (EditText) findViewById(R.id.password);

        loginButton  = (LinearLayout) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(loginClickListener);

        orText = (TextView) findViewById(R.id.or);

        // Prefills the account field from PrefsManager so a returning user only types the
        // password.
        accountInput.setText( PrefsManager.getInstance(self).getAccount());

        weiboLayout = (LinearLayout) findViewById(R.id.weibo_layout);
        qqLayout = (LinearLayout) findViewById(R.id.qq_layout);
        wechatLayout = (LinearLayout) findViewById(R.id.wechat_layout);

        facebookLayout = (LinearLayout) findViewById(R.id.fb_layout);

        // Only one group of third-party buttons is visible: Facebook alone when FACEBOOK_ONLY is
        // set, otherwise Weibo, QQ and WeChat without Facebook.
        if( Constants.FACEBOOK_ONLY ){
            weiboLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);

            facebookLayout.setVisibility(View.VISIBLE);
        }
        else{
            weiboLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);

            facebookLayout.setVisibility(View.GONE);
        }

        // Only records focus; the Enter-key submit in onKeyUp depends on this flag.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordFocused = hasFocus;
            }
        });

        forgotButton = (TextView) findViewById(R.id.forgot);
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // Opening the password reset screen also finishes this one, so Back from there
                // will not return here.
                intent.setClass(self, ForgotPasswordActivity_V2.class);
                startActivity(intent);
                self.finish();
            }
        });

        initBaseViews();

        // Hides the keyboard and records the event before startWeiboLogin runs.
        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                EventTracker.trackWeiboLogin();
                startWeiboLogin();
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideKeyboard();
                EventTracker.trackQqLogin();

                // A new Tencent instance is created on each click and replaces the static one, so
                // qqListener, onActivityResult and onDestroy all act on the most recent instance.
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", self);

                // The QQ result arrives via onActivityResult, which passes it to
                // Tencent.onActivityResultData with qqListener.
                tencent.login(self, "all", qqListener);
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideKeyboard();
                EventTracker.trackWechatLogin();

                // to wechat login
                if (PackageUtils.isActivityAvailable(self, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")) {
                    // Set on the application object before the request is sent, so the flag lives
                    // outside this activity while the WeChat app handles the sign-in.
                    app.wechatLoginInProgress = true;

                    IWXAPI api = WXAPIFactory.createWXAPI(self, Constants.WECHAT_APP_ID, true);
                    api.registerApp(Constants.WECHAT_APP_ID);

                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // scope asks for user info, and state is a fixed string sent with the auth
                    // request.
                    req.state = "wechat_sdk_demo";
                    api.sendReq(req);
                } else {
                    // Shown when the WeChat activity lookup fails, meaning the app is missing, so
                    // no auth request is sent.
                    Toast.makeText(self, "您还没有安装微信！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        facebookLayout.setOnClickListener(facebookClickListener);

        // Opens the keyboard 100 ms after onCreate returns, once the layout has been attached.
        showKeyboardDelayed(100);

    }

    /**
     * Shared by the login button; onKeyUp calls the same login() for Enter on the password field.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            login();
        }
    };

    View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            hideKeyboard();

            // The SDK is initialized on each press, before CallbackManager and LoginManager are
            // used.
            FacebookSdk.sdkInitialize(self.getApplicationContext());

            // Stored in the field so onActivityResult can pass the Facebook login result back to
            // it.
            facebookCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().logInWithReadPermissions(self, Arrays.asList("public_profile", "user_friends"));
            // Registering right after starting the login still works, since the outcome reaches
            // this callback only later through onActivityResult.
            LoginManager.getInstance().registerCallback(facebookCallbackManager,
                    new FacebookCallback<LoginResult>() {

                        @Override
                        public void onSuccess(final LoginResult loginResult) {

                            // Captured up front so the nested Graph callbacks can save it as
                            // signup_token.
                            final String facebookAccessToken = loginResult.getAccessToken().getToken();

                            GraphRequest request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(
                                                JSONObject object,
                                                GraphResponse response) {

                                            String facebookId;
                                            String fullName;

                                            // A null user object ends the flow silently; no
                                            // progress dialog has been shown yet, so nothing needs
                                            // dismissing.
                                            if(object != null){

                                                try {

                                                    // The dialog stays up across checkFacebookId and the
                                                    // email request and is dismissed on every exit path
                                                    // below.
                                                    showProgressDialog();

                                                    facebookId = object.optString("id");
                                                    fullName = object.optString("name");

                                                    final String finalFacebookId = facebookId;
                                                    final String finalFullName = fullName;
                                                    // The outcome of this server check picks the branch:
                                                    // success goes on to sign-up, and failure only shows
                                                    // the failed toast.
                                                    ApiManager.checkFacebookId(self, finalFacebookId, new ApiManager.FacebookCheckCallback() {
                                                        @Override
                                                        public void onResult(boolean success, String message) {

                                                            if (success) {
                                                                // The avatar download runs in parallel with the
                                                                // email request, and the sign-up screen may open
                                                                // before PICTURE has been written.
                                                                FacebookAvatarDownloadTask avatarDownloadTask =
                                                                        new FacebookAvatarDownloadTask(self, finalFacebookId);
                                                                avatarDownloadTask.execute();

                                                                GraphRequest request = GraphRequest.newMeRequest(
                                                                        loginResult.getAccessToken(),
                                                                        new GraphRequest.GraphJSONObjectCallback() {
                                                                            @Override
                                                                            public void onCompleted(
                                                                                    JSONObject object,
                                                                                    GraphResponse response) {
                                                                                String email = null;
                                                                                try {
                                                                                    // optString gives an empty string when the field is
                                                                                    // missing; a null object throws here, the exception
                                                                                    // is caught and email stays null.
                                                                                    email = object.optString("email");
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                // Each edit().commit() is its own synchronous write,
                                                                                // so the keys land one by one in this order before
                                                                                // the sign-up screen starts.
                                                                                prefs = getSharedPreferences("signup_setting", 0);
                                                                                prefs.edit().putString("FACEBOOK_ID", finalFacebookId).commit();
                                                                                prefs.edit().putString("FULL_NAME", finalFullName).commit();
                                                                                prefs.edit().putBoolean("fblogin", true).commit();
                                                                                prefs.edit().putString("signup_type" , "fb").commit();
                                                                                prefs.edit().putString("signup_token" , facebookAccessToken).commit();
                                                                                // The part before '@' becomes NAME; for an email
                                                                                // whose '@' is at index 3, NAME is its first three
                                                                                // characters. An empty or '@'-less email leaves
                                                                                // EMAIL and NAME unwritten.
                                                                                if(email != null && email.contains("@")){
                                                                                    String name = email.substring(0,email.indexOf("@"));
                                                                                    prefs.edit().putString("EMAIL", email).commit();
                                                                                    prefs.edit().putString("NAME" , name).commit();
                                                                                }
                                                                                dismissProgressDialog();
                                                                                Intent intent = new Intent();
                                                                                // The "from" extra is true on both the Facebook and
                                                                                // QQ paths that open SignupActivityV2 with prefilled
                                                                                // data.
                                                                                intent.setClass(self,  com.ixberel.media17.SignupActivityV2.class);
                                                                                intent.putExtra("from", true);
                                                                                startActivity(intent);
                                                                                self.finish();


                                                                            }
                                                                        });
                                                                // The second me request asks only for the email
                                                                // field, while the first one used the default fields
                                                                // for id and name.
                                                                Bundle parameters = new Bundle();
                                                                parameters.putString("fields", "email");
                                                                request.setParameters(parameters);
                                                                request.executeAsync();
                                                            } else {
                                                                // The dialog is dismissed before the toast, and the
                                                                // toast is wrapped in try because the activity may
                                                                // already be gone when the server replies.
                                                                dismissProgressDialog();
                                                                try {
                                                                    Toast.makeText(self, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                                                }catch (Exception error){
                                                                }
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {

                                                    dismissProgressDialog();
                                                    try {
                                                        Toast.makeText(self, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                                    }catch (Exception error){
                                                    }
                                                }
                                            }
                                        }
                                    });

                            // Sends the first me request; the rest of the flow runs in its
                            // callback.
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {

                            // Cancel and error both show the same failed toast; dismissing when no
                            // dialog is showing is expected here.
                            dismissProgressDialog();

                            try{
                                Toast.makeText(self, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            }catch (Exception error){

                            }
                        }

                        @Override
                        public void onError(FacebookException error) {

                            dismissProgressDialog();

                            try{
                                Toast.makeText(self, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            }catch (Exception ee){

                            }
                        }
                    });
        }
    };

    View.OnClickListener wechatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PackageUtils.isActivityAvailable(self, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")) {
                IWXAPI api = WXAPIFactory.createWXAPI(self, Constants.WECHAT_APP_ID, true);
                api.registerApp(Constants.WECHAT_APP_ID);

                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                api.sendReq(req);
            } else {
                Toast.makeText(self, "您还没有安装微信！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Opens the soft keyboard for the form after delayMillis, once the window has been laid out.
     */
    private void showKeyboardDelayed(int delayMillis) {
        // Posting to the main looper keeps toggleSoftKeyboard on the UI thread whichever thread
        // calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSoftKeyboard();
            }
        }, delayMillis);
    }

    /**
     * Called from onCreate once the views above are set up; nothing in this screen says what
     * else it prepares, so it leaves the views as they are.
     */
    private void initBaseViews() {
    }

    private void initTitleBar(){

        // The title bar comes from the included layout: it shows the log-in title and underline.
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText(getString(R.string.log_in_only));

        LinearLayout lineTitle = (LinearLayout) findViewById(R.id.under_line);
        lineTitle.setVisibility(View.VISIBLE);

        // The left back arrow gets an image but stays hidden, so the title bar offers no back
        // navigation; onKeyUp also consumes Back.
        ImageView next = (ImageView) findViewById(R.id.img_left);
        next.setImageResource(R.drawable.nav_arrow_back_black);
        next.setVisibility(View.GONE);
    }

    /**
     * Writes a string under key through PrefsManager's settings; login() uses it to store the
     * account after a successful sign-in.
     */
    public void saveSetting(String key,String val) {
         PrefsManager.getInstance(this).putSetting(key, (Object) val);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //is click back ?
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true before reaching super.onKeyUp consumes the Back release, so the
            // superclass's default back handling never runs for it.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter submits only when the password field has focus; in either case the event still
            // goes to super.onKeyUp below.
            if (passwordFocused) login();
        }

        return super.onKeyUp(keyCode, event);
    }

    private void login() {
        // Both fields must be non-empty; whitespace counts as content, so only truly empty fields
        // show the login_enter toast.
        if (accountInput.getText().toString().length() == 0 || passwordInput.getText().toString().length() == 0) {
            try {
                Toast.makeText(self, getString(R.string.login_enter), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        } else {
            connectivityManager = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo may return null with no network, so the null check must come
            // before isConnected.
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                hideKeyboard();
                showProgressDialog();
                // The callback comes later; the keyboard is already hidden and the dialog shown so
                // the user cannot submit twice unnoticed.
                ApiManager.login(self, accountInput.getText().toString(), passwordInput.getText().toString(), new ApiManager.LoginCallback2() {
                    @Override
                    public void onResult(boolean success, String status, UserModel userModel) {

                        // Dismissed first so that every branch below, success or failure, leaves
                        // no dialog.
                        dismissProgressDialog();

                        if (success) {
                            // Only "ok" logs in; "freezed" and any other status keep the user here
                            // and show a dialog.
                            if (status.equals("ok")) {
                                saveSetting("account", accountInput.getText().toString());

                                prefs = getSharedPreferences("signup_setting", 0);
                                // The account text is also copied to NAME in the sign-up
                                // preferences read by the third-party flows.
                                prefs.edit().putString("NAME", accountInput.getText().toString()).commit();

                                AppLogic.getInstance().setUser(userModel);

                                Toast.makeText(self, getString(R.string.done), Toast.LENGTH_SHORT).show();
                                self.finish();

                            } else if (status.equals("freezed")) {
                                // A server-side success with status "freezed" shows the
                                // login_noopen prompt rather than the generic error.
                                showAlertDialog(getString(R.string.prompt), getString(R.string.login_noopen));
                            } else {
                                showAlertDialog(getString(R.string.prompt), getString(R.string.login_error));
                            }
                        } else {
                            // Failure of the request itself, as opposed to a non-ok status, shows
                            // login_fail.
                            showAlertDialog(getString(R.string.prompt), getString(R.string.login_fail));
                        }
                    }
                });
            } else {
                try {
                    Toast.makeText(self, getString(R.string.login_internet), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try{
            // Logs out the QQ session if the button was ever pressed; any exception from the SDK
            // is swallowed so destruction always completes.
            if (tencent != null) tencent.logout(self);
        }catch (Exception e){

        }


    }

    private void startWeiboLogin() {
    }

    /**
     * Gets the QQ login result after BaseUiListener has dropped null or empty responses, then
     * fetches the profile and either starts sign-up or logs in with the QQ credentials.
     */
    private IUiListener qqListener = new BaseUiListener() {
        @Override
        protected void onJsonComplete(JSONObject response) {
            try{
                final String jsonOpenId;
                final String accessToken, expiresIn, openId;
                // getString throws JSONException if a key is missing; the outer catch then shows
                // the failed toast.
                accessToken = response.getString("access_token");
                expiresIn = response.getString("expires_in");
                openId = response.getString("openid");
                // Token and openid must be set on the instance before isSessionValid and
                // getQQToken below can use them.
                tencent.setAccessToken(accessToken, expiresIn);
                tencent.setOpenId(openId);

                // An invalid session ends the flow with no toast and no further request.
                if (tencent != null && tencent.isSessionValid()) {

                    jsonOpenId = openId;

                    // get user info & start fetch user data
                    IUiListener listener = new IUiListener() {
                        @Override
                        public void onError(UiError e) {
                            dismissProgressDialog();
                            showBottomToast(getString(R.string.failed));
                        }

                        @Override
                        public void onComplete(final Object response) {
                            try {
                                JSONObject jsonResponse = (JSONObject) response;
                                // nickname later fills both FULL_NAME and NAME for sign-up.
                                final String nickName = jsonResponse.getString("nickname");

                                // figureurl_qq_1 is turned into a larger variant inside
                                // QqAvatarDownloadTask, which downloads in parallel with the
                                // server check.
                                String avatarUrl = jsonResponse.getString("figureurl_qq_1");
                                QqAvatarDownloadTask avatarDownloadTask
                                        = new QqAvatarDownloadTask(self, avatarUrl);
                                avatarDownloadTask.execute();

                                // Reuses the Facebook check callback type; on success the user
                                // goes to sign-up, otherwise an existing account is logged in with
                                // the QQ id and token.
                                ApiManager.checkQqId(self, openId, new ApiManager.FacebookCheckCallback() {
                                    @Override
                                    public void onResult(boolean success, String response) {

                                        if( success ){
                                            prefs = getSharedPreferences("signup_setting", 0);
                                            // The QQ openid is stored under FACEBOOK_ID, and
                                            // signup_type "qq" tells the two cases apart.
                                            prefs.edit().putString("FACEBOOK_ID", jsonOpenId).commit();
                                            prefs.edit().putString("FULL_NAME", nickName).commit();
                                            prefs.edit().putString("NAME" , nickName).commit();
                                            prefs.edit().putBoolean("fblogin", true).commit();
                                            prefs.edit().putString("signup_type" , "qq").commit();
                                            prefs.edit().putString("signup_token" , accessToken).commit();
                                            dismissProgressDialog();
                                            Intent intent = new Intent();
                                            intent.setClass(self,  com.ixberel.media17.SignupActivityV2.class);
                                            intent.putExtra("from", true);
                                            startActivity(intent);
                                            self.finish();
                                        }
                                        else{
                                            // The first two arguments are empty strings, then
                                            // key/value pairs name the QQ id and access token sent
                                            // to the server.
                                            ApiManager.loginWithThirdParty(self,
                                                    "" ,
                                                    "",
                                                    "qqID", openId,
                                                    "qqAccessToken" , accessToken,
                                                    new ApiManager.LoginCallback() {
                                                        @Override
                                                        public void onResult(boolean success, String status, UserModel userModel) {

                                                            dismissProgressDialog();
                                                            if (success) {
                                                                if (status.equals("ok")) {
                                                                    AppLogic.getInstance().setUser(userModel);
                                                                    Toast.makeText(self, getString(R.string.done), Toast.LENGTH_SHORT).show();
                                                                    self.finish();
                                                                } else if (status.equals("freezed")) {
                                                                    showAlertDialog(getString(R.string.prompt), getString(R.string.login_noopen));
                                                                } else {
                                                                    showAlertDialog(getString(R.string.prompt), getString(R.string.login_error));
                                                                }
                                                            } else {
                                                                // Unlike password login, a failed request here shows
                                                                // the connection error toast rather than the
                                                                // login_fail dialog.
                                                                showConnectionErrorToast();
                                                            }
                                                        }
                                                    });
                                        }

                                    }
                                });
                            } catch (JSONException e) {
                                // Missing nickname or figureurl_qq_1 ends the flow here with the
                                // failed toast.
                                dismissProgressDialog();
                                showBottomToast(getString(R.string.failed));
                            }
                        }

                        @Override
                        public void onCancel() {
                            dismissProgressDialog();
                        }
                    };
                    // The profile request uses the token and openid set on tencent above.
                    UserInfo info = new UserInfo(self, tencent.getQQToken());
                    info.getUserInfo(listener);
                }

            }catch (Exception error){
                // Catches the JSON and SDK failures from reading the login response, so the flow
                // stops with the failed toast instead of crashing.
                dismissProgressDialog();
                showBottomToast(getString(R.string.failed));
            }
        }
    };

    /**
     * Filters QQ SDK responses: null and empty JSON objects end in the failed toast, and only
     * non-empty objects reach onJsonComplete.
     */
    abstract class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // Checked before the cast to JSONObject so a null response never reaches subclasses.
            if (null == response) {
                dismissProgressDialog();
                showBottomToast(getString(R.string.failed));
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty object such as {} is treated as a failed login.
            if (jsonResponse != null && jsonResponse.length() == 0) {
                dismissProgressDialog();
                showBottomToast(getString(R.string.failed));
                return;
            }
            onJsonComplete((JSONObject)response);
        }

        /**
         * Receives only non-null, non-empty objects.
         */
        protected abstract void onJsonComplete(JSONObject jsonObject);

        @Override
        public void onError(UiError uiError) {
            //fail
            dismissProgressDialog();
            // Errors show the failed toast, while cancel below only dismisses the dialog with no
            // message.
            showBottomToast(getString(R.string.failed));
        }

        @Override
        public void onCancel() {
            //cancel
            dismissProgressDialog();
        }
    }

    /**
     * Downloads the QQ avatar on a background thread and saves it as a JPEG whose file name is
     * recorded as PICTURE for sign-up.
     */
    class QqAvatarDownloadTask extends AsyncTask<Void, Void, String> {
        Context context;
        /**
         * Always replaced in the constructor; the empty default is what downloadAvatar checks for.
         */
        String url = "";

        public QqAvatarDownloadTask(Context context, String url) {
            this.context = context;
            // request the 640px variant instead of the default size suffix
            this.url = url.substring(0, url.length() - 2) + "640";
        }

        /**
         * Runs from doInBackground off the UI thread, so the OkHttp call can block; every failure
         * is swallowed and the method returns null.
         */
        protected String downloadAvatar(Void... v) {
            try {
                // An empty URL skips the download entirely.
                if (!url.equals("")) {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    // execute() is synchronous, which is allowed here only because this runs in
                    // the background.
                    Response response = client.newCall(request).execute();
                    try {

                    if (response.isSuccessful()) {
                        // decodeStream gives null for undecodable data; compress then throws, the
                        // inner catch swallows it after the stream closes, and PICTURE is not
                        // updated.
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        try {
                            // The stored value is the generated file name alone, while the file is
                            // written at storage path plus that name.
                            String fileName = Singleton.generateFileName("jpg");
                            String fileDir = Singleton.getInstance().getStoragePath();
                            String fullPath = fileDir + fileName;
                            FileOutputStream ostream = new FileOutputStream(fullPath);
                            try {
                            // JPEG at quality 95; the file name is recorded only after compress
                            // returns without throwing.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, ostream);

                            {
                                prefs = getSharedPreferences("signup_setting", 0);
                                // PICTURE is written both to the signup_setting preferences and to
                                // PrefsManager's sign-up settings.
                                prefs.edit().putString("PICTURE", fileName).commit();

                                PrefsManager.getInstance(self).putSignupSetting("PICTURE", (Object) fileName);

                            }
                            } finally {
                                // Closing in finally releases the file even if compress or the
                                // preference writes throw.
                                ostream.close();
                            }
                            bitmap.recycle();
                        } catch (Exception e) {

                        }
                    }
                    } finally {
                        // The response is closed whether or not the body was read, freeing the
                        // connection.
                        response.close();
                    }
                }
            } catch (Exception e) {
            }

            // Every path returns null, so onPostExecute always passes null to onAvatarSaved.
            return null;
        }

        protected void onPostExecute(String result) {
            onAvatarSaved(result);
        }

        /**
         * Empty hook run on the UI thread after the download; subclasses could react to completion
         * here.
         */
        protected void onAvatarSaved(String result) {

        }

        @Override
        protected String doInBackground(Void... v) {
            // Only delegates, so downloadAvatar holds all the background work.
            return downloadAvatar(v);
        }
    }

    /**
     * Works like QqAvatarDownloadTask, but builds the image URL from a Facebook user id.
     */
    class FacebookAvatarDownloadTask extends AsyncTask<Void, Void, String> {
        String url = "";
        Context context;

        private final String baseUrl = "https://graph.facebook.com/";
        private final String suffix = "/picture?width=1080&height=1080";

        public FacebookAvatarDownloadTask(Context context, String id) {
            this.context = context;
            this.url = baseUrl + id + suffix;
        }

        /**
         * Same download, decode, save and PICTURE steps as the QQ task, with all errors swallowed
         * and null returned.
         */
        protected String downloadAvatar(Void... v) {
            try {
                if (!url.equals("")) {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    Response response = client.newCall(request).execute();
                    try {

                    if (response.isSuccessful()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        try {
                            String fileName = Singleton.generateFileName("jpg");
                            String fileDir = Singleton.getInstance().getStoragePath();
                            String fullPath = fileDir + fileName;
                            FileOutputStream ostream = new FileOutputStream(fullPath);
                            try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, ostream);

                            {
                                prefs = getSharedPreferences("signup_setting", 0);
                                prefs.edit().putString("PICTURE", fileName).commit();

                                PrefsManager.getInstance(self).putSignupSetting("PICTURE", (Object) fileName);
                            }
                            } finally {
                                ostream.close();
                            }
                            bitmap.recycle();
                        } catch (Exception e) {

                        }
                    }
                    } finally {
                        response.close();
                    }
                }
            } catch (Exception e) {
            }

            return null;
        }

        protected void onPostExecute(String result) {
            onAvatarSaved(result);
        }

        protected void onAvatarSaved(String result) {

        }

        @Override
        protected String doInBackground(Void... v) {
            return downloadAvatar(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request codes used by the QQ login flow
        if (requestCode == 11101 || requestCode == 10102) {
            // Only these two request codes go to the Tencent SDK, which reports through
            // qqListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        // Every result is also offered to the Facebook callback manager once it exists, and its
        // exceptions are swallowed so the QQ handling above is unaffected.
        try{
            // for facebook
            if (facebookCallbackManager != null) facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){

        }
    }
}
