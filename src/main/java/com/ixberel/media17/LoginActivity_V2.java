/*
 * Collects an account and password and logs in through ApiManager.login, but only after checking
 * that both fields are non-empty and a network connection is active. A progress dialog covers the
 * request. An "ok" result stores the account in preferences, sets the returned user on AppLogic
 * and calls navigateToMenu, while "freezed", any other result and a failed request each show their
 * own alert. Login starts from the login button, or from Enter released while the password field
 * has focus. The title-bar back arrow and the hardware back key each open a menu screen and finish
 * this one.
 */
package com.ixberel.media17;

import com.ixberel.media17.business.AppLogic;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity_V2 extends BaseActivity {

    private LoginActivity_V2 self = this;

    private EditText accountInput, passwordInput;
    private RelativeLayout loginButton;
    private TextView forgotText;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    /**
     * Mirrors whether the password field has focus, updated by its focus listener; onKeyUp only
     * treats Enter as a login request while it is true.
     */
    private boolean passwordFocused = false;


    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to MobclickAgent under the class simple name, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(self.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(self.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.longin_activity_v2);

        initTitleBar();

        accountInput = (EditText) findViewById(R.id.account);
        passwordInput = (EditText) findViewById(R.id.password);
        loginButton = (RelativeLayout) findViewById(R.id.btnLogin);
        // The login button and the Enter key both lead to attemptLogin, so validation and the
        // request are the same for both.
        loginButton.setOnClickListener(loginClickListener);

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordFocused = hasFocus;
            }
        });

        forgotText = (TextView) findViewById(R.id.forgot);
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        // Runs last, after every view and listener above is in place.
        onViewsCreated();
    }

    /**
     * Called from onCreate once the views above are set up; nothing in this screen says what
     * else it prepares, so it leaves the views as they are.
     */
    private void onViewsCreated() {
    }

    /**
     * Sets the title text, shows the underline bar and turns the left image into a back arrow that
     * opens LoginMenuActivity_V2 and finishes this screen.
     */
    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.title_name);
        titleText.setText(getString(R.string.log_in_only));

        ((LinearLayout) findViewById(R.id.under_line)).setVisibility(View.VISIBLE);

        ImageView backImage = (ImageView) findViewById(R.id.img_left);
        backImage.setImageResource(R.drawable.nav_arrow_back);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self, LoginMenuActivity_V2.class);
                startActivity(intent);
                self.finish();
            }
        });
    }

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            attemptLogin();
        }
    };

    //將username和password存到Preferences
    public void saveLoginPref(String key, String value) {

        // Writes the value through the PrefsManager singleton; in this screen it is called only
        // after a successful login, with the key "account".
        PrefsManager mPrefsManager = PrefsManager.getInstance(this);
        mPrefsManager.putValue(key, (Object) value);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isHandled;
        // Back is handled on key-up by opening LoginMenuActivity_V3 and finishing, and returning
        // true keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(self, LoginMenuActivity_V3.class);
            startActivity(intent);
            self.finish();
            isHandled = true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && passwordFocused) {
            attemptLogin();
            isHandled = super.onKeyUp(keyCode, event);
        } else
            isHandled = super.onKeyUp(keyCode, event);
        return isHandled;
    }


    private void attemptLogin() {

        // Checks length only, so a field holding just spaces counts as filled and is sent as
        // typed.
        if (accountInput.getText().toString().length() == 0 || passwordInput.getText().toString().length() == 0) {
            try {
                // Toast failures are caught and ignored, so a failed toast cannot stop the screen.
                Toast.makeText(self, getString(R.string.login_enter), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {

            }
        } else {

            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // A null active network, as with no connection at all, takes the no-internet branch
            // below just like a network that is not connected.
            networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                hideKeyboard();
                showProgressDialog();
                // The account and password are read when the request is made; on success the
                // account text is read again, so an edit made during the request is what gets
                // saved.
                ApiManager.login(self, accountInput.getText().toString(), passwordInput.getText().toString(), new ApiManager.LoginCallback2() {
                    @Override
                    public void onResult(boolean success, String result, UserModel user) {
                        // The dialog is dismissed before any branch, so it closes on every
                        // outcome.
                        dismissProgressDialog();
                        if (success) {
                            // success means a result came back; the result string then separates a
                            // login ("ok") from a frozen account ("freezed") and any other
                            // refusal.
                            if (result.equals("ok")) {

                                saveLoginPref("account", accountInput.getText().toString());
                                Story17Application application = (Story17Application) self.getApplication();
                                // The user returned by the login call becomes the current user in
                                // AppLogic before navigateToMenu moves on.
                                AppLogic.getInstance().setUser(user);
                                navigateToMenu();
                            } else if (result.equals("freezed")) {
                                showAlertDialog(getString(R.string.prompt), getString(R.string.login_noopen));
                            } else {
                                showAlertDialog(getString(R.string.prompt), getString(R.string.login_error));
                            }
                        } else {
                            // The request itself failed, which gets a different message from a
                            // refused login.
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

}
