/*
 * Lets a user ask for a password reset by entering an account and an email address. The next
 * button calls requestPasswordReset, which checks that both fields are filled and that a network
 * is connected before calling ApiManager.forgotPassword. The user is told the outcome with toasts
 * or alert dialogs, and the back arrow in the title bar closes the activity.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class ForgotPasswordActivity extends BaseActivity {

    private ForgotPasswordActivity activity = this;
    private EditText accountInput;
    private EditText emailInput;
    private RelativeLayout nextButton;
    /**
     * Both are fetched again on every press of next, so the check reflects the connection at that
     * moment.
     */
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng page tracking under the class's simple name, and onPause ends it under the
        // same name.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        this.setupTitleBar();
        accountInput = (EditText) findViewById(R.id.account);
        emailInput = (EditText) findViewById(R.id.email);
        nextButton = (RelativeLayout) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(nextClickListener);
        initKeyboard();
    }

    /**
     * Opens the soft keyboard for the form, as the other sign-up forms do at the end of onCreate.
     */
    private void initKeyboard() {
        toggleSoftKeyboard();
    }

    private void setupTitleBar() {
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.forgot_password));
        ((LinearLayout) findViewById(R.id.under_line)).setVisibility(View.VISIBLE);
        ImageView backBtn = (ImageView) findViewById(R.id.img_left);
        backBtn.setImageResource(R.drawable.nav_arrow_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }


    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestPasswordReset();
        }
    };

    private void requestPasswordReset() {
        // If either field is empty, for example an account given with no email, a toast is shown
        // and no request is sent.
        if (accountInput.getText().toString().length() == 0 || emailInput.getText().toString().length() == 0) {
            hideKeyboard();
            // Any exception from showing the toast is swallowed.
            try {
                Toast.makeText(activity, getString(R.string.login_enter), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        } else {
            this.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            this.networkInfo = this.connectivityManager.getActiveNetworkInfo();
            // No active network gives a null NetworkInfo, which is handled the same as a network
            // that is not connected.
            if (this.networkInfo == null || !this.networkInfo.isConnected()) {
                hideKeyboard();
                try {
                    Toast.makeText(activity, getString(R.string.login_internet), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }

            } else {
                hideKeyboard();
                showProgressDialog();
                ApiManager.forgotPassword(activity, accountInput.getText().toString(), emailInput.getText().toString(), new ApiManager.ForgotPasswordCallback() {
                    @Override
                    public void onResult(boolean success, boolean match, String userID) {
                        // The progress dialog is dismissed first, whatever the outcome.
                        dismissProgressDialog();
                        // A successful call with match true ends the screen once the dialog is
                        // closed. A mismatch leaves the form open for another try, and a failed
                        // call shows the general error.
                        if (success) {
                            if (match) {
                                showAlertDialog(getString(R.string.prompt), getString(R.string.forgot_password_new), new DialogUtil.DialogCallback() {
                                    @Override
                                    public void onResult(boolean isOk) {
                                        // The activity finishes on either dialog answer, since
                                        // isOk is not checked.
                                        activity.finish();
                                    }
                                });
                            } else {
                                showAlertDialog(getString(R.string.prompt), getString(R.string.forgot_password_faile));
                            }
                        } else {
                            showAlertDialog(getString(R.string.prompt), getString(R.string.error_failed));
                        }
                    }
                });
            }
        }
    }

}
