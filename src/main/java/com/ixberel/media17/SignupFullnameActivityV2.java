/*
 * Lets the user enter a full name during signup, prefilled from "FULL_NAME" in the
 * "signup_setting" preferences. Both Next and Skip save a value and move on to the photo step,
 * which later sends a non-empty name as the profile name.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class SignupFullnameActivityV2 extends BaseActivity {
    /**
     * Self-reference for use inside the anonymous listeners.
     */
    private SignupFullnameActivityV2 activity = this;

    private Story17Application app;

    private Button nextButton;
    private EditText fullNameInput;

    private SharedPreferences prefs;

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_activity_fullname_v2);

        app = (Story17Application) getApplication();

        setupTitleBar();

        nextButton = (Button) findViewById(R.id.btn_next);
        fullNameInput = (EditText) findViewById(R.id.fullname);

        // Shows a name saved earlier, for example on an earlier visit to this screen; an empty
        // saved value leaves the field as laid out.
        prefs = getSharedPreferences("signup_setting", 0);
        String savedFullName = prefs.getString("FULL_NAME", "");
        if(savedFullName.length() != 0) {
            fullNameInput.setText(savedFullName);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed(false);
            }
        });
        toggleSoftKeyboard();
    }

    private void setupTitleBar() {
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.full_name));
        LinearLayout underline = (LinearLayout) findViewById(R.id.under_line);
        underline.setVisibility(LinearLayout.VISIBLE);
        // set right button
        Button btnRight = (Button) findViewById(R.id.btn_right);
        btnRight.setText(getString(R.string.skip));
        btnRight.setVisibility(Button.VISIBLE);

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed(true);
            }
        });
    }

    /**
     * Empty input is accepted. Skip stores "" and Next stores whatever is typed, and both open
     * SignupPhotoActivityV2 and finish this screen.
     */
    private void proceed(boolean isSkip) {
        hideKeyboard();

        if (isSkip)
        {
            prefs = getSharedPreferences("signup_setting", 0);
            prefs.edit().putString("FULL_NAME", "").commit();

            Intent i = new Intent();
            i.setClass(activity, SignupPhotoActivityV2.class);
            startActivity(i);

            activity.finish();
        } else {
            showProgressDialog();
            prefs = getSharedPreferences("signup_setting", 0);
            // Saved without trimming, so " Ann " keeps its spaces when the photo step sends it as
            // the profile name.
            prefs.edit().putString("FULL_NAME", fullNameInput.getText().toString()).commit();

            Intent i = new Intent();
            i.setClass(activity, SignupPhotoActivityV2.class);
            startActivity(i);

            activity.finish();
        }
    }

    /**
     * Back is consumed so this step can't be left backwards; Enter acts as Next.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }else if( keyCode == KeyEvent.KEYCODE_ENTER)
        {
            proceed(false);
        }
        return super.onKeyUp(keyCode, event);
    }
}
