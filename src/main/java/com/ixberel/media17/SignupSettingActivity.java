/*
 * Collects the profile part of a signup: a nickname, a gender, an optional avatar and an age
 * choice, for an account and password passed in the intent extras. Click listeners on the views
 * store the chosen values in fields. The title bar's next button sends them through
 * ApiManager.signup. On success the credentials go to preferences, the returned user is set on
 * AppLogic and the flow moves to PhoneNumberActivity. The back arrow and the hardware back key
 * both return to SignupActivity and finish this screen.
 */
package com.ixberel.media17;

import com.ixberel.media17.business.AppLogic;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.view.CircleImageView;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SignupSettingActivity extends BaseActivity {

    /**
     * Lets the anonymous listeners below reach the activity, since a plain this inside them would
     * mean the listener.
     */
    private SignupSettingActivity activity = this;
    private EditText nameInput;
    private TextView birthdayText;
    private ImageView maleIcon;
    private ImageView femaleIcon;
    /**
     * Starts as "male" and changes only when a gender icon is tapped; the two icon handlers are
     * its only writers.
     */
    private String gender = "male";
    /**
     * Account and password stay empty when the extras lack their keys, and are then sent to signup
     * as empty strings.
     */
    private String account = "";
    private String password = "";
    private String nickname = "";
    private String extra = "";
    /**
     * Path relative to the media directory, set only after a successful crop; an empty value means
     * no avatar was chosen.
     */
    private String avatarPath = "";
    /**
     * Filled in onCreate, and the picker's index maps straight into this list.
     */
    private ArrayList<String> ages = new ArrayList<String>();
    private CircleImageView avatarView;

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired by the activity's simple class name, so analytics can time
        // each visit.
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
        setContentView(R.layout.signup_setting_activity);
        initTitleBar();

        // getExtras returns null when the intent carries no extras, hence the check before any key
        // is read.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("account")) {
                account = bundle.getString("account");
            }
            if (bundle.containsKey("password")) {
                password = bundle.getString("password");
            }
        }

        avatarView = (CircleImageView) findViewById(R.id.pic);
        maleIcon = (ImageView) findViewById(R.id.m_icon);
        femaleIcon = (ImageView) findViewById(R.id.f_icon);
        nameInput = (EditText) findViewById(R.id.name);
        birthdayText = (TextView) findViewById(R.id.birthday);

        // Each gender tap sets the field and swaps both icons, so after any tap exactly one shows
        // its active drawable.
        maleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "male";
                maleIcon.setImageResource(R.drawable.gender_m_active);
                femaleIcon.setImageResource(R.drawable.gender_f);
            }
        });

        femaleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "female";
                maleIcon.setImageResource(R.drawable.gender_m);
                femaleIcon.setImageResource(R.drawable.gender_f_active);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(true, true, true, new ImagePickerDialogCallback() {
                    @Override
                    public void onImagePickerResult(boolean isChange, boolean isCrop, String mediaPath) {
                        // Only a cropped result is kept, and the bitmap is read from the media
                        // directory joined with the returned relative path; any other outcome
                        // shows a failure toast and leaves the earlier avatar in place.
                        if (isCrop) {
                            avatarPath = mediaPath;
                            avatarView.setImageBitmap(BitmapHelper.loadBitmap(Singleton.getInstance().getMediaDir() + avatarPath, 1));
                        } else {
                            showBottomToast(getString(R.string.failed));
                        }
                    }
                });
            }
        });

        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at index 0, the entry "15"; the picked index is used as is, so
                // option 3 sets the text to "18".
                showOptionPicker(getString(R.string.sign_birthday), ages, 0, new OptionPickCallback() {
                    @Override
                    public void onOptionPicked(boolean canceled, int option) {
                        birthdayText.setText(ages.get(option));
                    }
                });
            }
        });

        // Age options from 15 to 70
        ages.clear();
        // The upper bound 71 is exclusive, giving 56 entries; filling the list after the listener
        // is attached still works, because no click can arrive before onCreate returns.
        for (int i = 15; i < 71; i++) {
            ages.add(String.valueOf(i));
        }
        onViewsReady();
    }

    /**
     * Called from onCreate once the views above are set up; nothing in this screen says what
     * else it prepares, so it leaves the views as they are.
     */
    private void onViewsReady() {
    }

    /**
     * Sets up the shared title bar: the back arrow returns to SignupActivity and the right button
     * is the submit step.
     */
    private void initTitleBar() {
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.singup));

        ImageView imgLeft = (ImageView) findViewById(R.id.img_left);
        imgLeft.setImageResource(R.drawable.nav_arrow_white_back);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts SignupActivity anew instead of using the back stack, then finishes so
                // this screen is not left underneath.
                Intent intent = new Intent();
                intent.setClass(activity, SignupActivity.class);
                startActivity(intent);
                activity.finish();
            }
        });

        Button btnRight = (Button) findViewById(R.id.btn_right);
        btnRight.setText(getString(R.string.next));
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Runs before validation, so the keyboard closes whether or not the name is
                // accepted.
                hideKeyboard();
                // Only an empty nickname is rejected, so a name made of spaces passes unchanged;
                // any exception from showing the toast is swallowed.
                if (nameInput.getText().toString().length() == 0) {
                    try{
                        Toast.makeText(activity, getString(R.string.entet_niname), Toast.LENGTH_SHORT).show();
                    }catch(Exception exc){

                    }
                } else {
                    nickname = nameInput.getText().toString();
                    showProgressDialog();
                    // Sends the current field values, and avatarPath is still empty here if no
                    // crop succeeded.
                    ApiManager.signup(activity, account, password, nickname, "0", gender, avatarPath, new ApiManager.SignupCallback() {
                        @Override
                        public void onResult(boolean success, String errorMsg, UserModel user) {
                            // The dialog is dismissed before the outcome is checked, so it closes
                            // on both success and failure.
                            dismissProgressDialog();
                            if (success) {
                                hideKeyboard();
                                // Credentials are saved only after the server has accepted the
                                // signup.
                                saveToPreferences("account", account);
                                saveToPreferences("password", password);

                                // The returned user becomes the app-wide current user before the
                                // next screen starts.
                                AppLogic.getInstance().setUser(user);

                                Intent intent = new Intent();
                                intent.setClass(activity, PhoneNumberActivity.class);
                                startActivity(intent);
                                activity.finish();
                            } else {
                                try{
                                    Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                }catch(Exception exc){

                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores one string value under the given key through the PrefsManager instance for this
     * context.
     */
    public void saveToPreferences(String key, String value) {
        PrefsManager.getInstance(this).put(key, (Object) value);
    }


    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not also run; all other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(activity, SignupActivity.class);
            startActivity(intent);
            activity.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
