/*
 * Runs the first sign-up screen, where the user enters an account and a password. The title bar's
 * right button checks their lengths locally, then asks ApiManager.checkAccount about the account,
 * and a successful answer passes both values on to SignupSettingActivity. initTitleBar runs before
 * the EditText fields are bound, but its handlers only fire on later clicks, so they can rely on
 * the fields being set. The back arrow and the hardware back key both open LoginMenuActivity and
 * finish this screen instead of popping the stack. onResume and onPause bracket the visible period
 * with Umeng page tracking.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SignupActivity extends BaseActivity {
    // Declare Variable
	// 宣告變數
    private SignupActivity activity = this;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText checkInput;

    @Override
    public void onResume() {
        super.onResume();
        // The page is tracked under the simple class name, SignupActivity; it must stay paired
        // with the onPageEnd call in onPause so the visible period is measured.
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
        // 指定layout
        setContentView(R.layout.signup_activity);
        // 設置Title bar
        initTitleBar();
        accountInput = (EditText) findViewById(R.id.account);
        passwordInput = (EditText) findViewById(R.id.password);
        checkInput = (EditText) findViewById(R.id.check);

        // Replaces an upper-case letter typed last into the account field with its lower-case form
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text must be skipped, because taking the last character of "" would call
                // substring(-1, 0) and throw; this happens when the user deletes the last
                // remaining character.
                if(s.toString().length() != 0){
                    // temp is the final character only; for "abC" it is "C", and characters
                    // earlier in the text are never examined.
                    String temp = s.toString().substring(s.toString().length()-1, s.toString().length());
                    if (temp.compareTo("A") == 0){
                        // setText re-enters onTextChanged with the replaced text, whose last
                        // character is now lower case, so that second pass matches no branch and
                        // the chain stops. Because only the tail is checked, pasting "AB" leaves
                        // "Ab".
                        accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "a");
                    }else if (temp.compareTo("B") == 0){
                        accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "b");
                    }else if (temp.compareTo("C") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "c");
                    }else if (temp.compareTo("D") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "d");
                    }else if (temp.compareTo("E") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "e");
                    }else if (temp.compareTo("F") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "f");
                    }else if (temp.compareTo("G") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "g");
                    }else if (temp.compareTo("H") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "h");
                    }else if (temp.compareTo("I") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "i");
                    }else if (temp.compareTo("J") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "j");
                    }else if (temp.compareTo("K") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "k");
                    }else if (temp.compareTo("L") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "l");
                    }else if (temp.compareTo("M") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "m");
                    }else if (temp.compareTo("N") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "n");
                    }else if (temp.compareTo("O") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "o");
                    }else if (temp.compareTo("P") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "p");
                    }else if (temp.compareTo("Q") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "q");
                    }else if (temp.compareTo("R") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "r");
                    }else if (temp.compareTo("S") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "s");
                    }else if (temp.compareTo("T") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "t");
                    }else if (temp.compareTo("U") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "u");
                    }else if (temp.compareTo("V") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "v");
                    }else if (temp.compareTo("W") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "w");
                    }else if (temp.compareTo("X") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "x");
                    }else if (temp.compareTo("Y") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "y");
                    }else if (temp.compareTo("Z") == 0){
                    	accountInput.setText(accountInput.getText().toString().substring(0,accountInput.getText().toString().length()-1) + "z");
                    }
                    // setText puts the cursor at the start, so it is moved back to the end. This
                    // runs on every change, not just after a replacement, so an edit in the middle
                    // of the text also sends the cursor to the end.
                    accountInput.setSelection(accountInput.getText().toString().length());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs after the account watcher is attached, so it sees every view already bound.
        completeSetup();
    };

	/**
	 * Called from onCreate once the views above are set up; nothing in this screen says what
	 * else it prepares, so it leaves the views as they are.
	 */
	private void completeSetup() {
	}

	private void initTitleBar() {
        // regist
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.singup));  //R is a reference to all of your resources like Drawable and layout files.
        // Nevigation back button
        ImageView back_imageview = (ImageView) findViewById(R.id.img_left);
        back_imageview.setImageResource(R.drawable.nav_arrow_white_back);
        back_imageview.setVisibility(View.VISIBLE);  // 将view显示出来(即设置成可见的不可见的将会占用那部分位置)
        back_imageview.setOnClickListener(new View.OnClickListener() {  //register onClick event handling
            @Override
            public void onClick(View v) {
                // 返回登入畫面
                Intent intent = new Intent();
                // A new LoginMenuActivity is started rather than returning to an earlier one, and
                // finish removes this screen, so back cannot return here.
                intent.setClass(activity, LoginMenuActivity.class);
                startActivity(intent);
                activity.finish();
            }
        });
        // 下一頁 Button
        final Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText(getString(R.string.next));
        btn_right.setVisibility(View.VISIBLE);  //證實帳號密碼並進入下一步
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before any toast appears, so the message is not covered.
                hideKeyboard();
                // The checks run in order and the first failure wins: an account of "a" with an
                // empty password shows the empty-field message, not the account-length one.
                if(accountInput.getText().toString().length() == 0 || passwordInput.getText().toString().length() == 0) {
                	try {
                        // Any exception from building or showing the toast is dropped, so the
                        // click handler always returns normally.
                        Toast.makeText(activity, getString(R.string.entet_onfo),
                            Toast.LENGTH_SHORT).show();
                	} catch (Exception error) {
                		
                	}
                } else if(accountInput.getText().toString().length() < 2) {
                	// Accounts shorter than two characters are refused, so a one-character account
                	// such as "a" shows account_size.
                	try {
                        Toast.makeText(activity, getString(R.string.account_size),
                            Toast.LENGTH_SHORT).show();
                	} catch (Exception error) {
                		
                	}
                } else if(passwordInput.getText().toString().length() < 5) {
                	// Passwords shorter than five characters are refused: "abcd" (4) fails, while
                	// "abcde" (5) passes and goes on to the server check.
                	try {
                        Toast.makeText(activity, getString(R.string.password_size),
                            Toast.LENGTH_SHORT).show();
                	} catch (Exception error) {
                		
                	}
                } else {
                    // The progress dialog covers the asynchronous check, and the callback
                    // dismisses it first on either outcome.
                    showProgressDialog();
                    // Only the account is sent for checking; the password stays on the device
                    // until it is passed on as an intent extra.
                    ApiManager.checkAccount(activity, accountInput.getText().toString(), new ApiManager.AccountCheckListener() {
                        @Override
                        public void onResult(boolean isSuccess, String message, ArrayList<String> recommendFollowUserList) {
                            dismissProgressDialog();
                            // A true result moves on to the next step; a false one keeps the user
                            // here with the account_same message.
                            if(isSuccess) {
                                Intent intent = new Intent();
                                intent.setClass(activity, SignupSettingActivity.class);
                                // Both values are read from the fields when the callback runs, not
                                // when the button was pressed, so any text typed while the check
                                // was pending is what gets passed on.
                                intent.putExtra("account", accountInput.getText().toString());
                                intent.putExtra("password", passwordInput.getText().toString());
                                startActivity(intent);
                                // Finishing here means back on the settings screen cannot return
                                // to this one.
                                activity.finish();
                            } else {
                            	try {
                                    Toast.makeText(activity, getString(R.string.account_same),
                                        Toast.LENGTH_SHORT).show();
                            	} catch (Exception error) {
                            		
                            	}
                            }
                        }
                    });
                }
            }
        });
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the title bar's back arrow.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {  //check which key is pressed
            // 返回登入畫面
            Intent intent = new Intent();
            intent.setClass(activity, LoginMenuActivity.class);
            startActivity(intent);
            activity.finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        // All other keys get the default behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
