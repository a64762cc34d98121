/*
 * Links the user's Facebook account and uploads their Facebook friends. A button click starts a
 * nested chain of asynchronous steps, each begun only in the previous step's success callback:
 * Facebook login, a Graph profile request, ApiManager.updateProfile with the Facebook ID and
 * token, a Graph friends request, ApiManager.uploadFacebookFriends, then FacebookFriendActivity.
 * Every failure branch hides the progress dialog and shows a "failed" toast. The application's
 * Facebook-linked flag is cleared when the chain starts and set only on full success or on skip.
 * onActivityResult forwards to callbackManager, without which the login result never reaches the
 * registered callback.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixberel.media17.business.PrefsManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookActivity extends BaseActivity {

    private FacebookActivity activity = this;
    /**
     * Created anew on each click of the Facebook button. It stays null until then, which
     * onActivityResult checks for.
     */
    private CallbackManager callbackManager;
    /**
     * Used here only to set the application's Facebook-linked flag.
     */
    private Story17Application app;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.activity.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.activity.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.facebook_activity);
        app = (Story17Application) getApplication();

        // set title bar
        setupTitleBar();

        // get ui
        Button btFb = (Button) findViewById(R.id.btn_fb);

        // set click listener
        btFb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared first so that an abandoned or failed attempt leaves the account marked
                // as not linked; only the upload's success branch sets it back to true.
                app.setFacebookLinked(false);

                // Initializes the SDK on each click, just before the login manager is used.
                com.facebook.FacebookSdk.sdkInitialize(activity.getApplicationContext());
                callbackManager = CallbackManager.Factory.create();

                // 1. Authenticate with Facebook
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
                // Registered after the login call is made. The login result comes back through
                // onActivityResult after this click handler returns, so the callback is in place
                // in time. Each click registers a fresh callback on a fresh callbackManager.
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    // Progress is shown only once login has succeeded. The token string and the
                    // LoginResult are captured as finals for the nested callbacks.
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        // show loading
                        showProgressDialog();
                        // access token
                        final String accessToken = loginResult.getAccessToken().getToken();

                        // 2. Request the user's Facebook profile.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // A null profile object means the Graph request produced no user
                                // data, which is handled like any other failure.
                                if (object != null) {
                                    try {

                                        JSONObject body = new JSONObject();
                                        // optString returns a default instead of throwing when a
                                        // field is absent; put can still throw JSONException,
                                        // which is caught below.
                                        body.put("facebookID", object.optString("id"));
                                        body.put("facebookAccessToken", accessToken);

                                        // Kept for the friends upload, which sends the user's
                                        // Facebook display name along with the list.
                                        final String name = object.optString("name");

                                        // 3. Send Facebook login information to the server.
                                        ApiManager.updateProfile(activity, body, new ApiManager.ProfileUpdateCallback() {

                                            @Override
                                            public void onResult(boolean isSuccess, String message) {
                                                // Friends are requested only after the server has
                                                // accepted the Facebook ID and token.
                                                if (isSuccess) {

                                                    // 4. Request the Facebook friend list
                                                    GraphRequest request = GraphRequest.newMyFriendsRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
                                                        @Override
                                                        public void onCompleted(JSONArray objects, GraphResponse response) {
                                                            // Any exception in here ends in the catch below.
                                                            // That includes a JSONException from getString when
                                                            // a friend lacks "id" or "name", and the
                                                            // NullPointerException raised by length() when
                                                            // objects is null.
                                                            try {
                                                                // get facebook friend list
                                                                JSONArray friendBody = new JSONArray();
                                                                // One pass fills two parallel arrays: friendBody
                                                                // holds id and name objects for the server, and
                                                                // friendIDs holds only the ID strings for the next
                                                                // screen. For friends 12 "Ann" and 34 "Bo",
                                                                // friendBody is
                                                                // [{"id":"12","name":"Ann"},{"id":"34","name":"Bo"}]
                                                                // and friendIDs is ["12","34"].
                                                                final JSONArray friendIDs = new JSONArray();
                                                                for (int i = 0; i < objects.length(); i++) {

                                                                    JSONObject user = new JSONObject();
                                                                    user.put("id", objects.getJSONObject(i).getString("id"));
                                                                    user.put("name", objects.getJSONObject(i).getString("name"));

                                                                    friendBody.put(user);
                                                                    friendIDs.put(objects.getJSONObject(i).getString("id"));
                                                                }

                                                                // 5. Upload to server
                                                                ApiManager.uploadFacebookFriends(activity, PrefsManager.getInstance(activity).getUserId(), name, friendBody, new ApiManager.FacebookFriendsUploadCallback() {

                                                                    // Runs after the upload finishes; the dialog is
                                                                    // hidden first, whatever the outcome.
                                                                    @Override
                                                                    public void onResult(boolean isSuccess, String respond) {

                                                                        // hide loading
                                                                        dismissProgressDialog();

                                                                        // check if success
                                                                        if (isSuccess) {
                                                                            // 6. Set facebook is true
                                                                            app.setFacebookLinked(true);
                                                                            // 7. Go to facebook friend list activity.
                                                                            Intent intent = new Intent();
                                                                            intent.setClass(activity, FacebookFriendActivity.class);
                                                                            // Passed as the JSON text of friendIDs under the
                                                                            // "facebook" key.
                                                                            intent.putExtra("facebook", friendIDs.toString());
                                                                            startActivity(intent);
                                                                            // 8. Finish this activity.
                                                                            activity.finish();
                                                                        } else {
                                                                            // Any exception from showing the toast is swallowed
                                                                            // so the callback returns normally.
                                                                            try {
                                                                                Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                                                            } catch (Exception e) {
                                                                            }
                                                                        }

                                                                    }
                                                                });

                                                            } catch (Exception e1) {
                                                                // Reached from any exception while building or
                                                                // starting the upload, including one thrown directly
                                                                // by uploadFacebookFriends before its callback runs.
                                                                try {
                                                                    // hide loading
                                                                    dismissProgressDialog();
                                                                    Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                                                } catch (Exception e) {
                                                                }
                                                            }
                                                        }
                                                    });
                                                    // Starts the friends request. Its callback runs
                                                    // later, so this profile-update callback returns at
                                                    // once while the dialog stays up.
                                                    request.executeAsync();

                                                } else { // failed
                                                    // hide loading
                                                    dismissProgressDialog();
                                                    try {
                                                        Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                                    } catch (Exception e1) {
                                                    }
                                                }
                                            }
                                        });

                                    } catch (JSONException e) {
                                        // hide loading
                                        dismissProgressDialog();
                                        // Reached when building the request body throws;
                                        // updateProfile has not been called.
                                        try {
                                            Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e1) {
                                        }
                                    }
                                } else {
                                    // hide loading
                                    dismissProgressDialog();
                                    try {
                                        Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e1) {
                                    }
                                }
                            }

                        });
                        // Starts the profile request. onSuccess returns while the dialog stays up
                        // until a later branch hides it.
                        request.executeAsync();
                    }

                    // Cancelling login only hides the dialog, with no toast, and the linked flag
                    // stays false.
                    @Override
                    public void onCancel() {
                        // hide loading
                        dismissProgressDialog();
                    }

                    // Login errors hide the dialog and show a toast; the linked flag stays false.
                    @Override
                    public void onError(FacebookException e) {
                        // hide loading
                        dismissProgressDialog();
                        try {
                            Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets up the title and the skip button. Skip sets the linked flag to true without running the
     * login chain, then opens FollowFriendActivity and finishes.
     */
    private void setupTitleBar() {
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.fb_friend));

        Button btRight = (Button) findViewById(R.id.btn_right);
        btRight.setText(getString(R.string.skip));
        btRight.setVisibility(View.VISIBLE);
        btRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setFacebookLinked(true);
                Intent i = new Intent();
                i.setClass(activity, FollowFriendActivity.class);
                startActivity(i);
                activity.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed entirely, so the user leaves only through skip or a completed link.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook SDK. Before the first click callbackManager is
        // null and results go only to super.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
