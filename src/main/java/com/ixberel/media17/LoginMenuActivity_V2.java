/*
 * Shows the entry menu offering direct login, new registration and Facebook sign-in, placing the
 * logo and slogan by screen height. One shared click listener routes each button: direct login
 * hands off to AppLogic, while register clears Facebook keys in the "signup_setting" preferences
 * and opens SignupActivityV2. Facebook sign-in runs the SDK login, then a Graph "me" request, an
 * ApiManager id check and a second "me" request for email, storing id, name and email-derived
 * values before opening the same signup screen. The CallbackManager created on that click is
 * shared with onActivityResult, which must forward results to it for the login callback to fire. A
 * background FacebookPictureTask saves the profile picture as a JPEG and records its file name
 * under "PICTURE".
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginMenuActivity_V2 extends BaseActivity {

    /**
     * Keeps the outer instance so the anonymous listeners and the inner task can pass it as a
     * Context without writing the qualified this.
     */
    private LoginMenuActivity_V2 activity = LoginMenuActivity_V2.this;

    private RelativeLayout sloganParent;
    private TextView sloganText;
    private ImageView logoImage;
    private LinearLayout directLoginButton;
    private RelativeLayout registerButton;
    private LinearLayout facebookLoginButton;
    /**
     * Stays null until the Facebook button is pressed; onActivityResult checks for null before
     * forwarding to it.
     */
    private CallbackManager callbackManager;
    private int screenWidth, screenHeight;
    /**
     * Pixel offsets derived from the screen height in onCreate.
     */
    private float logoTop, sloganTop;

    /**
     * Reassigned to the "signup_setting" store before each batch of writes; shared by the click
     * handler, the Graph callbacks and the picture task.
     */
    private SharedPreferences prefs;

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so page timing is keyed by the simple class name.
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
        // Inflating the layout can exhaust memory; catching OutOfMemoryError with Exception lets
        // the screen show a message, request garbage collection and close instead of crashing. The
        // return keeps the findViewById calls below from running without a layout.
        try {
            setContentView(R.layout.login_menu_activity_v2);
        } catch (OutOfMemoryError | Exception e) {
            Toast.makeText(activity, getString(R.string.live_watch_memory_error), Toast.LENGTH_SHORT).show();
            System.gc();
            activity.finish();
            return;
        }

        logoImage = (ImageView) findViewById(R.id.imgLogo);
        sloganText = (TextView) findViewById(R.id.txtSlogan);
        sloganParent = (RelativeLayout) findViewById(R.id.sloganParent);

        directLoginButton = (LinearLayout) findViewById(R.id.btnDirectLogin);
        registerButton = (RelativeLayout) findViewById(R.id.btnRegister);
        facebookLoginButton = (LinearLayout) findViewById(R.id.btnFBLogin);

        directLoginButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        facebookLoginButton.setOnClickListener(clickListener);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Example: on a 1920-pixel-high screen logoTop is 240 and sloganTop is (960 - 240) / 2 +
        // 240 = 600, halfway between the logo top and the vertical middle.
        logoTop = (float) screenHeight / 8;
        sloganTop = ((float) screenHeight / 2 - logoTop) / 2 + logoTop;

        // setY moves each view so its top edge sits at the computed offset within its parent.
        logoImage.setY(logoTop);
        sloganParent.setY(sloganTop);

        onViewsCreated();
    }

    /**
     * Called from onCreate once the views above are set up; nothing in this screen says what
     * else it prepares, so it leaves the views as they are.
     */
    private void onViewsCreated() {
    }

    /**
     * One listener serves all three buttons and dispatches on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnDirectLogin:
                    // Hands off to AppLogic's login launcher, then finishes so this menu is
                    // removed from the back stack.
                    AppLogic.getInstance().startLoginActivity(activity);
                    activity.finish();
                    break;
                case R.id.btnFBLogin:
                    // The SDK is initialised on each click before any LoginManager use, and a
                    // fresh CallbackManager replaces any earlier one so onActivityResult forwards
                    // to the one registered for this attempt.
                    com.facebook.FacebookSdk.sdkInitialize(activity.getApplicationContext());
                    callbackManager = CallbackManager.Factory.create();
                    // Requests the public_profile and user_friends read permissions; the outcome
                    // comes back through onActivityResult into the callback registered next.
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile","user_friends"));
                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(final LoginResult loginResult) {

                            loginResult.getAccessToken().getToken();

                            // First "me" request with default fields, read here for "id" and
                            // "name"; a null object skips every step below.
                            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    if (object != null) {
                                        try{
                                            // The loading indicator stays up until the email
                                            // request below finishes, the id check fails or the catch block runs.
                                            showProgressDialog();
                                            // optString yields an empty string for a missing key,
                                            // so fb_id and fb_name are not null.
                                            final String fb_id = object.optString("id");
                                            final String fb_name = object.optString("name");

                                            // Only a successful result goes on to the picture
                                            // download and email request; any other result
                                            // dismisses the dialog and shows the failure toast.
                                            ApiManager.checkFacebookId(activity, fb_id, new ApiManager.FacebookCheckCallback() {
                                                @Override
                                                public void onResult(boolean success, String username) {
                                                    if (success) {
                                                        // Runs alongside the email request below and writes
                                                        // "PICTURE" on its own when the download ends,
                                                        // independent of when signup opens.
                                                        new FacebookPictureTask(activity, fb_id).execute(new Void[0]);

                                                        // Second "me" request, limited by the fields
                                                        // parameter to email; its callback stores the signup
                                                        // data and opens signup.
                                                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                                            @Override
                                                            public void onCompleted(JSONObject object, GraphResponse response) {
                                                                // A null response object gives a null email, which
                                                                // skips the email-derived keys below.
                                                                String email = object != null ? object.optString("email") : null;

                                                                // Mode 0 is MODE_PRIVATE; each key is committed
                                                                // through its own editor, synchronously and in this
                                                                // order.
                                                                prefs = getSharedPreferences("signup_setting", 0);
                                                                prefs.edit().putString("FACEBOOK_ID", fb_id).commit();
                                                                prefs.edit().putString("FULL_NAME", fb_name).commit();
                                                                prefs.edit().putBoolean("fblogin", true).commit();
                                                                // Example: an email whose local part is abc stores
                                                                // EMAIL unchanged and NAME as abc, the text before
                                                                // the first "@"; an empty string from optString
                                                                // fails the contains test, so neither key is
                                                                // written.
                                                                if (email != null && email.contains("@")) {
                                                                    String name = email.substring(0, email.indexOf("@"));
                                                                    prefs.edit().putString("EMAIL", email).commit();
                                                                    prefs.edit().putString("NAME", name).commit();
                                                                }
                                                                // Dismisses the dialog before leaving, then finishes
                                                                // so Back from signup does not return to this menu.
                                                                dismissProgressDialog();
                                                                startActivity(new Intent(activity, SignupActivityV2.class));
                                                                activity.finish();
                                                            }
                                                        });
                                                        Bundle parameters = new Bundle();
                                                        parameters.putString("fields", "email");
                                                        request.setParameters(parameters);
                                                        request.executeAsync();
                                                    } else {
                                                        // The inner try swallows any exception raised while
                                                        // building or showing the toast.
                                                        dismissProgressDialog();
                                                        try{
                                                            Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                                        }catch (Exception e){}
                                                    }
                                                }
                                            });
                                        }
                                        catch (Exception e){
                                            // Reached if reading the response or starting the id
                                            // check throws; dismisses the dialog opened above.
                                            dismissProgressDialog();
                                            try{
                                                Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                            }catch (Exception e1){}
                                        }
                                    }
                                }
                            });
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {
                            // Cancellation and error share one handling: dismiss the progress
                            // dialog and show the generic failure message.
                            dismissProgressDialog();
                            try{
                                Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            }catch (Exception e){}
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            dismissProgressDialog();
                            try{
                                Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            }catch (Exception e){}
                        }
                    });
                    break;
                case R.id.btnRegister:
                    // Resets FACEBOOK_ID and NAME to empty and fblogin to false before opening
                    // signup; only these three keys are touched.
                    prefs = getSharedPreferences("signup_setting", 0);
                    prefs.edit().putString("FACEBOOK_ID", "").commit();
                    prefs.edit().putString("NAME", "").commit();
                    prefs.edit().putBoolean("fblogin", false).commit();
                    startActivity(new Intent(activity, SignupActivityV2.class));
                    activity.finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK delivers login results through the activity result, and forwarding them to
        // callbackManager triggers the registered FacebookCallback; the null check covers results
        // that arrive before any Facebook click, and exceptions from forwarding are swallowed.
        if (callbackManager != null) {
            try {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Raw AsyncTask: doInBackground delegates to downloadPicture on a worker thread, and
     * onPostExecute passes its result to onPictureLoaded on the UI thread.
     */
    class FacebookPictureTask extends AsyncTask {

        Context context;
        /**
         * Filled in the constructor as the Graph base, then the id, then the picture path asking
         * for a 1080 by 1080 image.
         */
        String pictureUrl = "";
        private final String baseUrl = "https://graph.facebook.com/";
        private final String suffix = "/picture?width=1080&height=1080";

        public FacebookPictureTask(Context context, String facebookId) {
            this.context = context;
            pictureUrl = baseUrl + facebookId + suffix;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is called with a Void array, which arrives here as params, so the cast
            // holds.
            return downloadPicture((Void[]) params);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            // downloadPicture returns null on every path, so onPictureLoaded receives null.
            onPictureLoaded((String) result);
        }

        protected String downloadPicture(Void... params) {
            try {
                // An empty URL skips all network work; the constructor sets a non-empty one.
                if (!pictureUrl.equals("")) {
                    OkHttpClient httpClient = new OkHttpClient();

                    Request.Builder builder = new Request.Builder();
                    Request getRequest = builder.url(pictureUrl).build();

                    Call call = httpClient.newCall(getRequest);
                    // Blocking call, run on the task's worker thread.
                    Response response = call.execute();
                    // The finally closes the response whether or not decoding and saving succeed,
                    // releasing the connection.
                    try {
                    if (response.isSuccessful()) {
                        // decodeStream returns null for data it cannot decode; compress on a null
                        // bitmap throws, the catch below swallows it and no preference is written.
                        Bitmap bmp = BitmapFactory.decodeStream(response.body().byteStream());
                        try {
                            // Only the file name is stored under "PICTURE", not the storage
                            // directory joined to it.
                            String filename = Singleton.createFileName("jpg");
                            String targetPath = Singleton.getInstance().getStorageDir() + filename;
                            FileOutputStream out = new FileOutputStream(targetPath);
                            try {
                            // JPEG at quality 95; the preferences are written only after compress
                            // returns, and the stream is closed in finally either way.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
                            prefs = getSharedPreferences("signup_setting", 0);
                            prefs.edit().putString("PICTURE", filename).commit();
                            // The same name goes into PrefsManager, so both stores point to the
                            // saved file.
                            PrefsManager.getInstance(activity).put("PICTURE", (Object)filename);
                            } finally {
                                out.close();
                            }
                            // Frees the bitmap's pixel memory after writing; skipped when anything
                            // above throws.
                            bmp.recycle();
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

        /**
         * Empty hook run on the UI thread once the download finishes.
         */
        protected void onPictureLoaded(String downloadedImagePath) {

        }
    }


}
