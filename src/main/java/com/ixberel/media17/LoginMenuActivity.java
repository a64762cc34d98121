/*
 * Shows the entry menu with a sign-up button and an underlined login link. Each opens its screen,
 * SignupActivity or LonginActivity, and finishes this menu so that it is not left behind the new
 * screen. Page start and end are reported to MobclickAgent in onResume and onPause.
 */
package com.ixberel.media17;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class LoginMenuActivity extends BaseActivity {

    private LoginMenuActivity self = this;

    @Override
    public void onResume() {
        super.onResume();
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
        setContentView(R.layout.login_menu_activity);

        Button signUpButton = (Button) findViewById(R.id.sign_up);
        TextView loginText = (TextView) findViewById(R.id.long_in);
        // setFlags replaces the paint's flags with the underline flag alone rather than adding it
        // to the ones already set.
        loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self, SignupActivity.class);
                startActivity(intent);
                // Finishing here means back from the sign-up screen does not return to this menu.
                self.finish();
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self, LonginActivity.class);
                startActivity(intent);
                self.finish();
            }
        });

    }
}
