/*
 * Collects the signup password, accepting it only when the trimmed text is at least 8 characters.
 * The password is stored under "password" in the "signup_setting" preferences before the
 * phone-binding step opens. The back arrow and the Back key both return to SignupActivityV2
 * instead of the default back navigation. On creation the screen records Password as the furthest
 * signup step reached.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class SignupPasswordActivityV2 extends BaseActivity
{
    /**
     * Self-reference for use inside the anonymous listeners.
     */
    private SignupPasswordActivityV2 activity = this;

    private Button nextButton;
    private EditText passwordInput;

    private SharedPreferences prefs;

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_activity_password_v2);
        setupTitleBar();

        nextButton = (Button) findViewById(R.id.btn_next);
        passwordInput = (EditText) findViewById(R.id.password);

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitPassword();
            }
        });

        toggleSoftKeyboard();

        // Only raises the recorded step: it is set to Password when the recorded step's ordinal is
        // lower, so returning here after a later step doesn't move the record back.
        if (SingupLastStepLog.getInstance().getLastStep().ordinal() < SingupLastStepLog.SignupLastStep.Password.ordinal())
            SingupLastStepLog.getInstance().setLastStep(SingupLastStepLog.SignupLastStep.Password);
    }

    private void setupTitleBar()
    {
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText(getString(R.string.password));
        LinearLayout underline = (LinearLayout) findViewById(R.id.under_line);
        underline.setVisibility(LinearLayout.VISIBLE);

        ImageView imgLeft = (ImageView) findViewById(R.id.img_left);
        imgLeft.setImageResource(R.drawable.nav_arrow_back_black);
        imgLeft.setVisibility(ImageView.VISIBLE);
        imgLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent i = new Intent();
                i.setClass(activity, SignupActivityV2.class);
                startActivity(i);
                activity.finish();
            }
        });
    }

    /**
     * Checks the trimmed length and stores the trimmed value. For example, "  abc12345 " trims to
     * 8 characters and is saved as "abc12345", while "abc1234" (7 characters) shows the
     * password-size toast and stays on this screen.
     */
    private void submitPassword() {
        hideKeyboard();
        if (passwordInput.getText().toString().trim().length() >= 8)
        {
            prefs = getSharedPreferences("signup_setting", 0);
            prefs.edit().putString("password", passwordInput.getText().toString().trim()).commit();

            Intent i = new Intent();
            i.setClass(activity, BindingPhoneNumberActivity.class);
            i.putExtra("Binding", 0);
            startActivity(i);

            activity.finish();
        } else {
            try {
                Toast.makeText(activity, getString(R.string.password_size), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Back opens SignupActivityV2 and returns true so the default back handling never runs; Enter
     * submits like the Next button.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.setClass(activity, SignupActivityV2.class);
            startActivity(i);
            activity.finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            submitPassword();
        }
        return super.onKeyUp(keyCode, event);
    }
}
