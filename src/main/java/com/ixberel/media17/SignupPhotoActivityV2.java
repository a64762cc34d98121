/*
 * Lets the user pick a signup profile photo. A picked image's file name is stored in PrefsManager
 * under "PICTURE", shown in the avatar view, uploaded and sent as the profile picture. If
 * PrefsManager already holds a picture on creation, it is decoded at a size chosen by a stored
 * screen-size value and saved again as a "THUMBNAIL_" copy; both files are uploaded and the
 * picture is sent to the profile. proceed then sends the picture and stored full name and finishes
 * signup by opening the phone search screen and clearing the signup preferences.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberel.media17.view.CircleImageView;
import com.ixberel.media17.business.PrefsManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupPhotoActivityV2 extends BaseActivity {
    private SignupPhotoActivityV2 activity = this;

    private Button nextButton;

    /**
     * Name of the last picked image, resolved against the media directory; "" until a pick
     * succeeds.
     */
    private String pictureName = "";
    private CircleImageView avatarView;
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
        setContentView(R.layout.signup_setting_activity_v2);

        setupTitleBar();

        avatarView = (CircleImageView) findViewById(R.id.pic);
        nextButton = (Button) findViewById(R.id.btn_next);

        avatarView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The picker's path is treated as a file name inside the media directory, since
                // the code prefixes it with getMediaDir() every time it is used.
                pickImage(true, true, true, new BaseActivity.ImagePickerDialogCallback()
                {
                    @Override
                    public void onImagePickerResult(boolean isCropped, boolean success, String filePath)
                    {
                        if (success)
                        {
                            pictureName = filePath;
                            PrefsManager.getInstance(activity).putValue("PICTURE", pictureName);

                            Bitmap bSingupUser = BitmapHelper.loadBitmap(Singleton.getInstance().getMediaDir()
                                            + pictureName,
                                    1);
                            avatarView.setImageBitmap(bSingupUser);

                            ArrayList<String> pickedPhotos = new ArrayList<String>();
                            pickedPhotos.add(pictureName);
                            // The upload and the profile update below start together without
                            // waiting for each other, and the upload's outcome is ignored.
                            new MultiFileUploader(pickedPhotos).uploadFiles(activity, new MultiFileUploader.MultiFileUploaderCallback()
                            {
                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError() {
                                }
                            });

                            try {
                                JSONObject params = new JSONObject();
                                params.put("picture", pictureName);
                                ApiManager.updateUserInfo(activity, params, new ApiManager.ProfileUpdateCallback() {
                                    @Override
                                    public void onResult(boolean success, String failType) {
                                        // On success the avatar is reloaded from the same file.
                                        if (success)
                                        {
                                            Bitmap bSingupUser = BitmapHelper.loadBitmap(Singleton.getInstance().getMediaDir()
                                                            + pictureName,
                                                    1);
                                            avatarView.setImageBitmap(bSingupUser);
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                            }

                        } else
                        {
                            showBottomToast(getString(R.string.failed));
                        }
                    }
                });
            }
        });

        // Runs once per creation, only when a picture is already recorded.
        if(PrefsManager.getInstance(activity).getPicture().length() != 0)
        {
            prefs = getSharedPreferences("signup_setting", 0);
            // A decode budget of 409600 is used unless the stored screen-size value is below
            // 921601, in which case it drops to 102400. For example, a stored 921600 gives 102400,
            // while the default 2073600 keeps 409600.
            int albumSize = 409600;
            try {
                int screenSize = PrefsManager.getInstance(activity).get("phone_width_height_size", 2073600).intValue();

                // smaller screens load a smaller bitmap
                if (screenSize < 921601)
                    albumSize = 102400;

                Bitmap bSingupUser = BitmapHelper.loadBitmap(
                        Singleton.getInstance().getMediaDir()
                                + PrefsManager.getInstance(activity).getPicture(),
                        albumSize);
                avatarView.setImageBitmap(bSingupUser);

                // This local shadows the field of the same name. For a picture "a.jpg" the copy is
                // saved as "THUMBNAIL_a.jpg" in the media directory, and both names are uploaded.
                String pictureName = "THUMBNAIL_"
                        + PrefsManager.getInstance(activity).getPicture();
                BitmapHelper.saveBitmap(bSingupUser, Singleton.getInstance().getMediaDir()
                        + pictureName, Bitmap.CompressFormat.JPEG);

                ArrayList<String> uploadPhotos = new ArrayList<String>();
                uploadPhotos.add(PrefsManager.getInstance(activity).getPicture());
                uploadPhotos.add(pictureName);
                MultiFileUploader uploadCallable = new MultiFileUploader(uploadPhotos);
                uploadCallable.uploadFiles(activity, new MultiFileUploader.MultiFileUploaderCallback()
                {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {
                    }
                });

                try {
                    JSONObject params = new JSONObject();
                    params.put("picture", PrefsManager.getInstance(activity).getPicture());
                    ApiManager.updateUserInfo(activity, params, new ApiManager.ProfileUpdateCallback() {
                        @Override
                        public void onResult(boolean success, String failType) {
                        }
                    });
                } catch (JSONException e) {
                }

            } catch (Exception | OutOfMemoryError e) {
            }
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed(false);
            }
        });

        // No typing happens on this screen, so the keyboard is hidden instead of shown.
        hideKeyboard();
    }

    private void setupTitleBar() {
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText(getString(R.string.signup_title_picture));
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
     * Builds the update only from a non-empty picture and a non-empty stored full name, and sends
     * it only when at least one of them is present; its result is ignored. Skip then always
     * finishes signup. Next finishes signup only when a picture is recorded; otherwise it does
     * nothing and the user stays here.
     */
    private void proceed(boolean isSkip) {
        try {
            prefs = getSharedPreferences("signup_setting", 0);

            JSONObject params = new JSONObject();

            if(PrefsManager.getInstance(activity).getPicture().length() != 0)
            {
                params.put("picture", PrefsManager.getInstance(activity).getPicture());
            }
            if(prefs.getString("FULL_NAME", "").length() != 0)
            {
                params.put("name", prefs.getString("FULL_NAME", ""));
            }

            if (params.length()!= 0)
            {
                ApiManager.updateUserInfo(activity, params, new ApiManager.ProfileUpdateCallback() {
                    @Override
                    public void onResult(boolean success, String failType) {
                    }
                });
            }
        } catch (JSONException e) {
        }

        if (isSkip) {
            prefs = getSharedPreferences("signup_setting", 0);
            // COVER_PHOTO is blanked on skip; clearSignupSettings below doesn't touch this key.
            prefs.edit().putString("COVER_PHOTO", "").commit();

            Intent i = new Intent();
            i.setClass(activity, PhoneSearchActivity.class);
            startActivity(i);

            clearSignupSettings();
            activity.finish();
        } else {
            // A picture name made only of spaces counts as no picture.
            if(!PrefsManager.getInstance(activity).getPicture().trim().equals(""))
            {
                Intent i = new Intent();
                i.setClass(activity, PhoneSearchActivity.class);
                startActivity(i);

                clearSignupSettings();
                activity.finish();
            }
        }
    }

    /**
     * Same reset as on the email screen: every signup key is set to "" and fblogin to false, each
     * with its own synchronous commit.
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
     * Back is consumed; unlike the earlier screens, Enter gets no special handling here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
