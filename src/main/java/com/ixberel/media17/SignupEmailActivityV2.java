/*
 * Collects an optional email as the final signup step and completes a Facebook-linked signup.
 * onCreate builds lookup maps between country names and dialing codes from a JSON asset, then asks
 * the server for the user's country to choose a default code. The Skip button, the Next button and
 * the Enter key all call proceed. proceed reads the name, password, full name, picture and
 * Facebook id that earlier screens stored in the "signup_setting" preferences, signs up, pushes
 * the profile fields, stores the user, opens the phone search screen and clears those preferences.
 * The two branches differ only in whether a validated email or an empty one is sent.
 */
package com.ixberel.media17;

import com.ixberel.media17.business.AppLogic;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupEmailActivityV2 extends BaseActivity {
    /**
     * Keeps a reference to this activity for the anonymous listeners below, where `this` would
     * mean the listener itself.
     */
    private SignupEmailActivityV2 activity = this;

    private Button nextButton;
    private EditText emailInput;
    /**
     * Localized display names, parallel by index to countryCodes; both arrays are sized and filled
     * from the asset in onCreate.
     */
    private String[] countryNames;
    private String[] countryCodes;
    /**
     * Keyed by the asset's "country" value; if the asset repeats a key, the later entry overwrites
     * the earlier one, and the same holds for the reverse map below.
     */
    private HashMap<String, String> countryCodeByName = new HashMap<String, String>();
    private HashMap<String, String> countryNameByCode = new HashMap<String, String>();
    /**
     * Dialing code in effect until the country lookup answers; the callback then replaces it with
     * the code mapped to the reported country.
     */
    private String defaultCountryCode = "886";

    private SharedPreferences prefs;

    @Override
    public void onResume(){
        super.onResume();
        // Reports the page start to analytics under the simple class name; onPause sends the
        // matching page end.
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
        setContentView(R.layout.signup_activity_email_v2);

        setupTitleBar();

        nextButton = (Button) findViewById(R.id.btn_next);
        emailInput = (EditText) findViewById(R.id.email);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed(false);
            }
        });

        // The asset is expected to be a JSON array of objects with "country" and "countryCode"
        // fields. A JSONException drops the rest of the loop without any message, so the arrays
        // and maps can be left partly filled.
        try {
            String json = readAssetFile("country_code.txt", activity);
            JSONArray jContourCode = new JSONArray(json);
            countryNames = new String[jContourCode.length()];
            countryCodes = new String[jContourCode.length()];
            for (int i = 0 ; i < jContourCode.length(); i++) {
                countryCodeByName.put(jContourCode.getJSONObject(i).getString("country"), jContourCode.getJSONObject(i).getString("countryCode"));
                countryNameByCode.put(jContourCode.getJSONObject(i).getString("countryCode"), jContourCode.getJSONObject(i).getString("country"));
                countryCodes[i] = jContourCode.getJSONObject(i).getString("countryCode");
                // The "country" value is also used as the name of a string resource, which lets
                // the displayed name follow the device language.
                int nResId = this.getResources().getIdentifier(jContourCode.getJSONObject(i).getString("country"), "string", this.getPackageName());
                countryNames[i] = getResources().getString(nResId);
            }
        } catch (JSONException e) {
        }

        // get default country code
        ApiManager.getCountry(activity, new ApiManager.CountryCallback() {
            @Override
            public void onResult(boolean success, String country) {
                // The success flag is ignored. A country missing from the asset, or a null
                // country, gives null here.
                defaultCountryCode = countryCodeByName.get(country);
            }
        });
        toggleSoftKeyboard();
    }

    /**
     * Reads an asset as one string by joining its lines with no separators, so line breaks are
     * dropped. JSON tolerates this as long as no string value spans lines. Any exception ends the
     * read early, and whatever was read so far is returned, possibly "". In onCreate an empty
     * result makes the JSONArray constructor throw, and that JSONException is caught there.
     */
    public String readAssetFile(String filename, Context context) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder out = new StringBuilder();
        String line;
        try {
            inputStream = context.getResources().getAssets().open(filename, 1);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while ((line = bufferedReader.readLine()) != null) {
                out.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return out.toString();
    }

    /**
     * Sets the title, shows the underline and turns the right-hand title button into Skip, which
     * runs proceed(true).
     */
    private void setupTitleBar() {
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText(getString(R.string.signup_title_email));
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

    private void proceed(boolean skip) {
        // Hides the keyboard first so it doesn't cover the progress dialog or the toast.
        hideKeyboard();

        if (skip) {
            showProgressDialog();
            prefs = getSharedPreferences("signup_setting", 0);
            // These values were written by earlier signup screens; any key that was never written
            // reads as "".
            final String name = prefs.getString("NAME", "");
            final String password = prefs.getString("password", "");
            final String fullName = prefs.getString("FULL_NAME", "");
            final String picture = prefs.getString("PICTURE", "");
            final String facebookId = prefs.getString("FACEBOOK_ID", "");
            showProgressDialog();
            // The account is identified by the stored Facebook id under the "facebookID" type. The
            // callback first dismisses the progress dialog shown above, whatever the outcome.
            ApiManager.signupWithThirdParty(activity, name, password, "facebookID", facebookId, new ApiManager.SignupCallback() {
                @Override
                public void onResult(final boolean success, final String failType, final UserModel user) {
                    dismissProgressDialog();
                    if (success) {
                        try {
                            // The result of updateUserInfo is ignored, so the flow continues to
                            // the next screen even if the profile update fails.
                            JSONObject params = new JSONObject();
                            params.put("name", fullName);
                            params.put("picture", picture);
                            params.put("email", "");
                            ApiManager.updateUserInfo(activity, params, new ApiManager.ProfileUpdateCallback() {
                                @Override
                                public void onResult(boolean success, String failType) {

                                }
                            });
                            // Also caches the full name and picture locally. A JSONException while
                            // building params skips these two saves but not the steps after the
                            // catch.
                            saveSetting("profile_name", fullName);
                            PrefsManager.getInstance(activity).putValue("PICTURE", picture);
                        } catch (JSONException e) {
                        }

                        // The new user is stored as the current user before the next screen
                        // starts.
                        AppLogic.getInstance().setUser(user);

                        Intent i = new Intent();
                        i.setClass(activity, PhoneSearchActivity.class);
                        startActivity(i);

                        // The signup preferences are cleared only after a successful signup, so a
                        // failed attempt keeps them for a retry.
                        clearSignupSettings();
                        activity.finish();
                    } else {
                        try {
                            // Any exception raised while showing the toast is swallowed.
                            Toast.makeText(activity, getString(R.string.signup_fail), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {}
                    }
                }
            });
        } else {
            // Trimmed so that leading or trailing spaces neither fail the pattern nor reach the
            // server.
            final String email = emailInput.getText().toString().trim();
            if (!email.equals("")) {
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    prefs = getSharedPreferences("signup_setting", 0);

                    showProgressDialog();
                    final String name = prefs.getString("NAME", "");
                    final String password = prefs.getString("password", "");
                    final String fullName = prefs.getString("FULL_NAME", "");
                    final String picture = prefs.getString("PICTURE", "");
                    final String facebookId = prefs.getString("FACEBOOK_ID", "");

                    showProgressDialog();
                    ApiManager.signupWithThirdParty(activity, name, password, "facebookID", facebookId, new ApiManager.SignupCallback() {
                        @Override
                        public void onResult(final boolean success, final String failType, final UserModel user) {
                            dismissProgressDialog();
                            if (success) {
                                try {
                                    JSONObject params = new JSONObject();
                                    params.put("name", fullName);
                                    params.put("picture", picture);
                                    // Unlike the skip branch, this sends the validated address.
                                    params.put("email", email);
                                    ApiManager.updateUserInfo(activity, params, new ApiManager.ProfileUpdateCallback() {
                                        @Override
                                        public void onResult(boolean success, String failType) {

                                        }
                                    });
                                    saveSetting("profile_name", fullName);
                                    PrefsManager.getInstance(activity).putValue("PICTURE", picture);
                                } catch (JSONException e) {
                                }

                                AppLogic.getInstance().setUser(user);

                                Intent i = new Intent();
                                i.setClass(activity, PhoneSearchActivity.class);
                                startActivity(i);

                                clearSignupSettings();
                                activity.finish();
                            } else {
                                try {
                                    Toast.makeText(activity, getString(R.string.signup_fail), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                } else {
                    try {
                        Toast.makeText(activity, getString(R.string.wrong_email_format), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {}
                }
            }
        }
    }

    /**
     * Back is consumed and does nothing, which keeps the user from returning to earlier steps;
     * Enter acts as Next.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            proceed(false);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Overwrites every signup key with "" and resets fblogin to false. Each put is committed on
     * its own, so the writes run synchronously one after another.
     */
    private void clearSignupSettings() {
        prefs = getSharedPreferences("signup_setting", 0);
        prefs.edit().putString("NAME", "").commit();
        prefs.edit().putString("FULL_NAME", "").commit();
        prefs.edit().putString("password", "").commit();
        prefs.edit().putString("EMAIL", "").commit();
        prefs.edit().putString("PICTURE", "").commit();
        prefs.edit().putString("FACEBOOK_ID", "").commit();
        prefs.edit().putBoolean("fblogin", false).commit();
    }

    /**
     * Writes through PrefsManager's settings store, not the "signup_setting" file.
     */
    public void saveSetting(String k, String v) {
        PrefsManager.getInstance(activity).putSetting(k, v);
    }
}
