/*
 * Runs a full-screen group live-stream screen with four areas, each as tall as half the display
 * width, plus a camera preview drawn on a SquaredSurfaceView. The first camera is opened off the
 * main thread by CameraOpenTask. onPostExecute keeps that camera only if none is held yet and the
 * preview surface is valid, and otherwise releases it. Later opens, from the switch button or from
 * surfaceChanged, go through restartCamera, which releases the current camera and reopens one on
 * the main looper. The shared camera field and the cameraOpening flag let each path see whether a
 * camera is already held or being opened, and surfaceDestroyed releases it.
 */
package com.ixberel.media17;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberel.media17.view.SquaredSurfaceView;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.base.ui.activity.BaseActivity;

/**
 * Registers itself for preview frames, for preview surface lifecycle events and for back presses
 * from the message input, so every camera and surface callback below lands on this one instance.
 */
public class LiveStreamGroupActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, MyEditText.EditKeyBackListener {

    /**
     * Lets the anonymous listeners, the task and the posted runnable pass the activity where a
     * context or callback is needed, for example setPreviewCallback(self) in startPreview.
     */
    private LiveStreamGroupActivity self = this;
    private Story17Application app;
    /**
     * The one camera this activity holds, or null when none is open; it is assigned only in
     * onPostExecute and in the runnable posted to the main looper, so it is only written on the
     * main thread.
     */
    private Camera camera;
    private SurfaceHolder previewHolder;

    private SquaredSurfaceView camPreview;
    private Button sendButton;
    private MyEditText messageInput;
    private ImageView changeImage, closeImage;
    private TextView allPeopleText, nowPeopleText, name1Text, name2Text, name3Text, name4Text;
    private Gallery peopleGallery, friendJoinUser1, friendJoinUser2, friendJoinUser3, friendJoinUser4;
    private ImageView closeUser1, closeUser2, closeUser3, closeUser4, lockImg1, lockImg2, lockImg3, lockImg4;
    private ImageView friendJoinBack1, friendJoinBack2, friendJoinBack3, friendJoinBack4, friendJoinNext1, friendJoinNext2, friendJoinNext3, friendJoinNext4;
    private ImageView exitOk1, exitOk2, exitOk3, exitOk4, exitNo1, exitNo2, exitNo3, exitNo4;
    private TextView joinText1, joinText2, joinText3, joinText4, lockText1, lockText2, lockText3, lockText4, exitText1, exitText2, exitText3, exitText4;
    private LinearLayout friendJoinLayout1, friendJoinLayout2, friendJoinLayout3, friendJoinLayout4, openLayout1, openLayout2, openLayout3, openLayout4, joinLayout1, joinLayout2, joinLayout3, joinLayout4, exitLayout1, exitLayout2, exitLayout3, exitLayout4;
    private Button joinBtn1, joinBtn2, joinBtn3, joinBtn4;
    private ProgressBar joinProgress1, joinProgress2, joinProgress3, joinProgress4;
    private Handler uiHandler;

    private DisplayMetrics displayMetrics;
    private RelativeLayout area1Layout, area2Layout, area3Layout, area4Layout, surfaceLayout1, surfaceLayout2, surfaceLayout3, surfaceLayout4;

    /**
     * Chooses which camera id is opened: id 1 when true and id 0 when false; flipped by the change
     * button and read by both open paths.
     */
    private Boolean frontCamera = true;
    /**
     * True from onPreExecute until onPostExecute, so surfaceChanged does not start a second open
     * while the background task is still running.
     */
    private boolean cameraOpening = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_stream_group_activity);
        app = (Story17Application) getApplication();
        // Keeps the soft keyboard hidden on entry, runs full screen and keeps the screen on while
        // the stream view is visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        displayMetrics = new DisplayMetrics();
        // The display width read here sizes the four areas below and is logged by the send button.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        area1Layout = (RelativeLayout) findViewById(R.id.area1);
        area2Layout = (RelativeLayout) findViewById(R.id.area2);
        area3Layout = (RelativeLayout) findViewById(R.id.area3);
        area4Layout = (RelativeLayout) findViewById(R.id.area4);

        allPeopleText = (TextView) findViewById(R.id.all_people);
        nowPeopleText = (TextView) findViewById(R.id.now_people);
        changeImage = (ImageView) findViewById(R.id.change);
        closeImage = (ImageView) findViewById(R.id.close);

        peopleGallery = (Gallery) findViewById(R.id.peoples);

        name1Text = (TextView) findViewById(R.id.name1);
        name2Text = (TextView) findViewById(R.id.name2);
        name3Text = (TextView) findViewById(R.id.name3);
        name4Text = (TextView) findViewById(R.id.name4);

        openLayout1 = (LinearLayout) findViewById(R.id.open_layout1);
        openLayout2 = (LinearLayout) findViewById(R.id.open_layout2);
        openLayout3 = (LinearLayout) findViewById(R.id.open_layout3);
        openLayout4 = (LinearLayout) findViewById(R.id.open_layout4);

        lockImg1 = (ImageView) findViewById(R.id.lock_img1);
        lockImg2 = (ImageView) findViewById(R.id.lock_img2);
        lockImg3 = (ImageView) findViewById(R.id.lock_img3);
        lockImg4 = (ImageView) findViewById(R.id.lock_img4);

        lockText1 = (TextView) findViewById(R.id.lock_text1);
        lockText2 = (TextView) findViewById(R.id.lock_text2);
        lockText3 = (TextView) findViewById(R.id.lock_text3);
        lockText4 = (TextView) findViewById(R.id.lock_text4);


        joinLayout1 = (LinearLayout) findViewById(R.id.join_layout1);
        joinLayout2 = (LinearLayout) findViewById(R.id.join_layout2);
        joinLayout3 = (LinearLayout) findViewById(R.id.join_layout3);
        joinLayout4 = (LinearLayout) findViewById(R.id.join_layout4);

        joinText1 = (TextView) findViewById(R.id.join_text1);
        joinText2 = (TextView) findViewById(R.id.join_text2);
        joinText3 = (TextView) findViewById(R.id.join_text3);
        joinText4 = (TextView) findViewById(R.id.join_text4);

        joinProgress1 = (ProgressBar) findViewById(R.id.join_progress1);
        joinProgress2 = (ProgressBar) findViewById(R.id.join_progress2);
        joinProgress3 = (ProgressBar) findViewById(R.id.join_progress3);
        joinProgress4 = (ProgressBar) findViewById(R.id.join_progress4);

        joinBtn1 = (Button) findViewById(R.id.join_btn1);
        joinBtn2 = (Button) findViewById(R.id.join_btn2);
        joinBtn3 = (Button) findViewById(R.id.join_btn3);
        joinBtn4 = (Button) findViewById(R.id.join_btn4);

        friendJoinLayout1 = (LinearLayout) findViewById(R.id.friend_join_layout1);
        friendJoinLayout2 = (LinearLayout) findViewById(R.id.friend_join_layout2);
        friendJoinLayout3 = (LinearLayout) findViewById(R.id.friend_join_layout3);
        friendJoinLayout4 = (LinearLayout) findViewById(R.id.friend_join_layout4);

        friendJoinBack1 = (ImageView) findViewById(R.id.friend_join_back1);
        friendJoinBack2 = (ImageView) findViewById(R.id.friend_join_back2);
        friendJoinBack3 = (ImageView) findViewById(R.id.friend_join_back3);
        friendJoinBack4 = (ImageView) findViewById(R.id.friend_join_back4);
        friendJoinNext1 = (ImageView) findViewById(R.id.friend_join_next1);
        friendJoinNext2 = (ImageView) findViewById(R.id.friend_join_next2);
        friendJoinNext3 = (ImageView) findViewById(R.id.friend_join_next3);
        friendJoinNext4 = (ImageView) findViewById(R.id.friend_join_next4);

        friendJoinUser1 = (Gallery) findViewById(R.id.friend_join_user1);
        friendJoinUser2 = (Gallery) findViewById(R.id.friend_join_user2);
        friendJoinUser3 = (Gallery) findViewById(R.id.friend_join_user3);
        friendJoinUser4 = (Gallery) findViewById(R.id.friend_join_user4);

        closeUser1 = (ImageView) findViewById(R.id.close_user1);
        closeUser2 = (ImageView) findViewById(R.id.close_user2);
        closeUser3 = (ImageView) findViewById(R.id.close_user3);
        closeUser4 = (ImageView) findViewById(R.id.close_user4);

        exitLayout1 = (LinearLayout) findViewById(R.id.exit_layout1);
        exitLayout2 = (LinearLayout) findViewById(R.id.exit_layout2);
        exitLayout3 = (LinearLayout) findViewById(R.id.exit_layout3);
        exitLayout4 = (LinearLayout) findViewById(R.id.exit_layout4);

        exitText1 = (TextView) findViewById(R.id.exit_text1);
        exitText2 = (TextView) findViewById(R.id.exit_text2);
        exitText3 = (TextView) findViewById(R.id.exit_text3);
        exitText4 = (TextView) findViewById(R.id.exit_text4);

        exitOk1 = (ImageView) findViewById(R.id.exit_ok1);
        exitOk2 = (ImageView) findViewById(R.id.exit_ok2);
        exitOk3 = (ImageView) findViewById(R.id.exit_ok3);
        exitOk4 = (ImageView) findViewById(R.id.exit_ok4);

        exitNo1 = (ImageView) findViewById(R.id.exit_no1);
        exitNo2 = (ImageView) findViewById(R.id.exit_no2);
        exitNo3 = (ImageView) findViewById(R.id.exit_no3);
        exitNo4 = (ImageView) findViewById(R.id.exit_no4);


        camPreview = (SquaredSurfaceView) findViewById(R.id.cam_preview);

        surfaceLayout1 = (RelativeLayout) findViewById(R.id.surface_layout1);
        surfaceLayout2 = (RelativeLayout) findViewById(R.id.surface_layout2);
        surfaceLayout3 = (RelativeLayout) findViewById(R.id.surface_layout3);
        surfaceLayout4 = (RelativeLayout) findViewById(R.id.surface_layout4);


        messageInput = (MyEditText) findViewById(R.id.edit);
        // Routes back-key presses from the message input to OnEditKeyBack, and clearing focus
        // keeps the input from taking the keyboard at start.
        messageInput.setEditKeyBackListener(this);
        messageInput.clearFocus();

        sendButton = (Button) findViewById(R.id.send);


        // Each area's height is half the screen width, so on a 1080-pixel-wide display every area
        // is 540 pixels tall.
        area1Layout.getLayoutParams().height = displayMetrics.widthPixels / 2;
        area2Layout.getLayoutParams().height = displayMetrics.widthPixels / 2;
        area3Layout.getLayoutParams().height = displayMetrics.widthPixels / 2;
        area4Layout.getLayoutParams().height = displayMetrics.widthPixels / 2;


        previewHolder = camPreview.getHolder();
        // Surface events from the preview come to surfaceCreated, surfaceChanged and
        // surfaceDestroyed below, which drive when the camera is started and released.
        previewHolder.addCallback(self);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Handler bound to the main looper; restartCamera posts its open-and-configure work
        // through it.
        uiHandler = new Handler(Looper.getMainLooper());
        // If the surface is not yet valid when the task finishes, its camera is released, and the
        // later surfaceChanged sees camera null with cameraOpening false and reopens through
        // restartCamera.
        new CameraOpenTask().execute(null, null, null);


        changeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the camera choice and reopens, so each tap switches between id 0 and id 1.
                if (frontCamera == false) {
                    frontCamera = true;
                    restartCamera();
                } else {
                    frontCamera = false;
                    restartCamera();
                }
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is logged until a camera is held, which avoids reading parameters from a
                // null camera.
                if (camera == null) {
                    return;
                }
                Log.d("123", "phone : " + displayMetrics.widthPixels / 2);
                Log.d("123", "w : " + camera.getParameters().getPreviewSize().width);
                Log.d("123", "h : " + camera.getParameters().getPreviewSize().height);

                // Logs every preview size the open camera supports, one width and height pair per
                // entry, after the half-width and current preview size above.
                for (int i = 0; i < camera.getParameters().getSupportedPreviewSizes().size(); i++) {


                    Log.d("123", "ww : " + camera.getParameters().getSupportedPreviewSizes().get(i).width);
                    Log.d("123", "hh : " + camera.getParameters().getSupportedPreviewSizes().get(i).height);
                    Log.d("123", "----");


                }

            }
        });

    }

    /**
     * Opens and configures a camera in doInBackground and hands it to the main thread through the
     * opened field, where onPostExecute decides whether to keep it.
     */
    private class CameraOpenTask extends AsyncTask<Integer, Void, Void> {

        /**
         * Carries the camera from the background thread to onPostExecute; null means the open
         * failed.
         */
        private Camera opened;

        protected void onPreExecute() {
            super.onPreExecute();
            cameraOpening = true;
        }


        @Override
        protected Void doInBackground(Integer... args) {
            Camera c = null;
            try {
                // Same id choice as restartCamera: id 1 when frontCamera is true, id 0 otherwise.
                if (frontCamera == true) {
                    c = Camera.open(1);
                } else {
                    c = Camera.open(0);
                }


                if (c != null) {
                    Camera.Parameters cp = c.getParameters();

                    // Frames arrive as NV21 at 320 by 240, and autofocus is requested only for
                    // camera id 0.
                    cp.setPreviewFormat(ImageFormat.NV21);

                    cp.setPreviewSize(320, 240);


                    if (frontCamera == false)
                        cp.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                    // Rotates the displayed preview by 90 degrees; the parameters take effect only
                    // when setParameters is called on the next line.
                    c.setDisplayOrientation(90);
                    c.setParameters(cp);


                }


            } catch (Exception e) {
                // Any failure after the open releases the partly configured camera, so opened ends
                // up null and onPostExecute does nothing with it.
                Log.e("LiveStreamGroupActivity", "camera open failed", e);
                if (c != null) {
                    c.release();
                    c = null;
                }
            }
            opened = c;
            return null;


        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            cameraOpening = false;
            if (opened != null) {
                // Keeps the new camera only when no other camera was taken meanwhile, for example
                // by a switch tap, and the surface can show a preview; otherwise it is released.
                if (camera == null && previewHolder.getSurface().isValid()) {
                    camera = opened;
                    startPreview();
                } else {
                    opened.release();
                }
                // Drops the task's reference so the camera is owned only by the camera field or
                // has been released.
                opened = null;
            }


            // Runs after every open attempt, whether it succeeded or not.
            hideKeyboard();
        }
    }

    /**
     * Releases the current camera at once, then opens and configures the selected one on the main
     * looper with the same settings as CameraOpenTask. If the open throws, camera stays null and
     * the setup block is skipped, so no preview starts.
     */
    private void restartCamera() {

        releaseCamera();
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                try {

                    if (frontCamera == true) {
                        camera = Camera.open(1);
                    } else {
                        camera = Camera.open(0);
                    }

                } catch (Exception e) {
                }

                try {

                    if (camera != null) {
                        Camera.Parameters cp = camera.getParameters();

                        cp.setPreviewFormat(ImageFormat.NV21);

                        cp.setPreviewSize(320, 240);


                        if (frontCamera == false)
                            cp.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                        camera.setDisplayOrientation(90);
                        camera.setParameters(cp);

                        startPreview();

                    }

                } catch (Exception e) {
                }
            }

        });
    }

    /**
     * Stops any running preview first so that a repeat call from surfaceChanged rebinds the camera
     * to the current holder. The display is set before startPreview, and the frame callback is
     * attached after it. Errors are caught so a surface that cannot take a preview leaves the
     * camera held but idle.
     */
    private void startPreview() {
        if (camera != null) {
            stopPreview();
            try {

                camera.setPreviewDisplay(previewHolder);
                camera.startPreview();
                camera.setPreviewCallback(self);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Expects camera to be non-null; both callers, startPreview and releaseCamera, check this
     * before calling.
     */
    private void stopPreview() {


        camera.setPreviewCallback(null);
        camera.stopPreview();


    }


    /**
     * Stops the preview before releasing, then clears the field so the open paths and
     * surfaceChanged see that no camera is held.
     */
    private void releaseCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Surface ready with no camera and no open in progress, as after surfaceDestroyed or a
        // failed first open, so a fresh camera is opened; otherwise the existing preview is
        // restarted on the resized surface.
        if (camera == null && !cameraOpening) {
            restartCamera();
        } else {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Releases the camera whenever the surface goes away; the next surfaceChanged reopens it
        // through restartCamera.
        releaseCamera();
    }

    @Override
    public void OnEditKeyBack() {
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }
}
