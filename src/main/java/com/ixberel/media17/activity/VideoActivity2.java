/*
 * Records a short square video in segments while the take button is held, and keeps the totals for
 * each segment so the last one can be dropped. Each preview frame seen while capturing is cropped
 * to a 480x480 planar YUV frame. A short thread writes it to a file numbered by the running frame
 * count, and audio sample arrays from the CameraController listener collect in floatSamples.
 * frameCounts and sampleCounts mark where segments end and drive deletion and the videoBar
 * progress display. The first captured frame also triggers a still picture, and goToPost hands
 * everything to the application.
 */
package com.ixberel.media17.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media.CameraController;
import com.ixberel.media.Mp4Recorder;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.CameraVideoPostActivity;
import com.ixberel.media17.ImageUtils;
import com.ixberel.media17.BitmapHelper;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Acts as its own callback for preview frames, surface lifecycle, clicks, the take-button touch
 * and CameraController samples, so the fields below are shared between the UI thread and the short
 * worker threads started here.
 */
public class VideoActivity2 extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener, CameraController.FrameListener {
    private static final String TAG = VideoActivity2.class.getSimpleName();

    private Camera camera;
    /**
     * Flash cycle state: 1 is off, 2 is on, 3 is auto; toggleFlash advances it and OpenCameraTask
     * resets it to 1 along with FLASH_MODE_OFF.
     */
    private int flashState = 1;
    /**
     * 1 means the back camera and 0 the front one; copyFrame mirrors and the still photo rotates
     * the other way when it is 0.
     */
    private int cameraFacing = 1;

    private Story17Application app;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private CameraController recorder;

    private DisplayMetrics displayMetrics;
    private ProgressBar progressBar;

    private ImageView flashButton;
    private ImageView gridButton;
    private ImageView switchCameraButton;
    private ImageView galleryButton;
    private ImageView deleteButton;
    private ImageView nextButton;
    private ImageView gridLayout;
    private ImageView takeButton;
    private LinearLayout videoBar;

    /**
     * True only while the take button is held and the 450-frame cap is not reached; onPreviewFrame
     * and onSampleAdded ignore input while it is false.
     */
    boolean capturing = false;

    private int frameCount = 0; //這次拍攝的有的frame數量
    private int segmentFrameCount = 0; //這裡的是單一段落frame的數量
    private LinearLayout.LayoutParams segmentParams;                                //用來顯示秒數的參數設定小擺設
    private LinearLayout.LayoutParams currentSegmentParams;                         //用來顯示現在片段進度的東西
    /**
     * Cumulative frameCount at the end of each kept segment, e.g. segments of 40 and 60 frames
     * give [40, 100]; deleting pops the last entry and frameCount takes the new last value, or 0
     * when empty.
     */
    private ArrayList<Integer> frameCounts = new ArrayList<Integer>();
    /**
     * Seeded with 0 on the first press, then floatSamples.size() at each segment end, so
     * neighbouring entries bound one segment's samples, e.g. [0, 120, 300].
     */
    private ArrayList<Integer> sampleCounts = new ArrayList<Integer>();
    /**
     * Mirrors videoBar's children: a press adds a growing gray view and a release adds a white
     * separator, so each kept segment is two entries and removals always take two.
     */
    private ArrayList<TextView> segmentViews = new ArrayList<TextView>();           //秒數

    /**
     * Set on the first press and never cleared here, so Mp4Recorder is initialised once per
     * activity.
     */
    private Boolean recording = false;
    /**
     * False while a background thread trims floatSamples; new presses are refused until message 3
     * sets it back.
     */
    private Boolean ready = true;
    /**
     * The first delete tap only dims the last segment; the second tap removes it, and a new press
     * or goToPost cancels it.
     */
    private Boolean pendingDelete = false;

    /**
     * Timestamp of the first audio sample received while capturing; 0 means none has been seen
     * yet.
     */
    private int timestamp = 0;
    private int previewWidth = 0;
    private int previewHeight = 0;

    private String moviePath;
    private String movieName;
    private String frameDirectory = Singleton.getInstance().getStoragePath() + "video_frame/";
    private String framePrefix = "video_frame_";

    /**
     * Direct, native-order buffers handed to the application in goToPost; frameBuffer has the size
     * of one cropped frame.
     */
    private ByteBuffer frameBuffer;
    private ByteBuffer auxBuffer;
    private ArrayList<float[]> floatSamples = new ArrayList<float[]>();
    private HandlerThread encodeThread;
    private Handler encodeHandler;

    private Message message;

    /**
     * Screen width divided by the 450-frame cap, so the bar is full at the cap; e.g. 1080 px gives
     * 2.4 px per frame.
     */
    private double pixelsPerFrame = 0;

    private byte[] frameBytes;

    /**
     * Created on the main thread, so worker threads post here to touch views: message 3 ends a
     * sample trim, message 4 takes the still photo.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 3:
                    ready = true;
                    progressBar.setVisibility(View.GONE);
                    break;
                case 4:
                    // Sent when the cumulative frameCount reaches 1, so it fires at the start of a
                    // recording and again if every segment was deleted and recording restarts,
                    // overwriting the same file names.
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(final byte[] data, Camera parCamera) {
                            parCamera.getParameters().setPreviewSize(640, 480);
                            parCamera.getParameters().setPictureSize(640, 480);
                            // takePicture stops the preview, so it is restarted here to keep
                            // preview frames arriving for the recording.
                            parCamera.startPreview();

                            // Decoding, cropping and JPEG writing run off the main thread; any
                            // exception is caught and dropped.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                                        // rotate and crop to a centred square
                                        Matrix matrix = new Matrix();
                                        // The front camera (0) is rotated -90 degrees and the back
                                        // camera 90; createBitmap applies this rotation to the
                                        // cropped square.
                                        if (cameraFacing == 0)
                                            matrix.postRotate(-90);
                                        else
                                            matrix.postRotate(90);

                                        // Centred square with side equal to the height: for a
                                        // 640x480 picture, x = (640 - 480) / 2 = 80 and the square
                                        // is 480x480. This relies on the width being at least the
                                        // height.
                                        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight(), matrix, true);
                                        bitmap.recycle();

                                        Bitmap photoBitmap = BitmapHelper.scaleBitmap(croppedBitmap, 1080, 1080);
                                        croppedBitmap.recycle();
                                        // Drops the last three characters of movieName and appends
                                        // jpg, e.g. "clip.mp4" becomes "clip.jpg"; goToPost
                                        // rebuilds the same names for the post screen.
                                        String fileName = movieName.substring(0, movieName.length() - 3) + "jpg";
                                        String photoPath = Singleton.getInstance().getStoragePath() + fileName;

                                        FileOutputStream fos = new FileOutputStream(photoPath);
                                        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        fos.close();

                                        // The thumbnail is scaled from the 1080x1080 photo to
                                        // 640x640 and stored beside it with a THUMBNAIL_ prefix.
                                        Bitmap thumbBitmap = BitmapHelper.scaleBitmap(photoBitmap, 640, 640);
                                        photoBitmap.recycle();

                                        String thumbName = fileName;
                                        thumbName = "THUMBNAIL_" + thumbName;

                                        String thumbPath = Singleton.getInstance().getStoragePath() + thumbName;

                                        FileOutputStream thumbFos = new FileOutputStream(thumbPath);
                                        thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                                thumbFos);
                                        thumbFos.close();

                                        thumbBitmap.recycle();
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                        }
                    });
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video2);

        // The status bar colour API only exists from API 21, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));
        }

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        if (!file.exists()) {
            file.mkdir();
        }
        app = ((Story17Application) VideoActivity2.this.getApplication());
        movieName = Singleton.generateFileName("mp4");
        moviePath = Singleton.getInstance().getStoragePath() + movieName;

        // 480*480 luma bytes plus two 240*240 chroma planes = 230400 + 57600 + 57600 = 345600, the
        // size copyFrame fills.
        frameBuffer = ByteBuffer.allocateDirect(345600);
        frameBuffer.order(ByteOrder.nativeOrder());

        auxBuffer = ByteBuffer.allocateDirect(4096);
        auxBuffer.order(ByteOrder.nativeOrder());

        frameBytes = new byte[345600];      // one 480x480 YUV420 frame

        // Raises the priority of the calling thread, here the UI thread that receives preview
        // callbacks.
        android.os.Process.setThreadPriority(-19);

        // The looper thread backs encodeHandler and is stopped in onDestroy.
        encodeThread = new HandlerThread("VIDEO_ENCODE");
        encodeThread.start();

        encodeHandler = new Handler(encodeThread.getLooper());

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        pixelsPerFrame = displayMetrics.widthPixels / 450.0;
        // Layout for the thin white separator added after each segment.
        segmentParams = new LinearLayout.LayoutParams((int) dpToPx(1), (int) dpToPx(5));

        initTitleBar();

        View myView = findViewById(R.id.myview);
        // Makes the preview container a square as wide as the screen, matching the square frames
        // saved.
        myView.getLayoutParams().height = displayMetrics.widthPixels;
        myView.getLayoutParams().width = displayMetrics.widthPixels;

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // CameraController delivers audio through onSampleAdded; surfaceDestroyed stops it and
        // surfaceCreated makes a new one.
        recorder = new CameraController();
        recorder.listener = this;
        recorder.start();

        takeButton = (ImageView) findViewById(R.id.take);
        takeButton.setOnTouchListener(this);

        galleryButton = (ImageView) findViewById(R.id.gallery);
        galleryButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        flashButton = (ImageView) findViewById(R.id.light);
        flashButton.setOnClickListener(this);
        gridButton = (ImageView) findViewById(R.id.line);
        gridButton.setOnClickListener(this);
        switchCameraButton = (ImageView) findViewById(R.id.came);
        switchCameraButton.setOnClickListener(this);
        gridLayout = (ImageView) findViewById(R.id.line_layout);

        deleteButton = (ImageView) findViewById(R.id.video_delete);
        deleteButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.video_go);
        nextButton.setOnClickListener(this);
        videoBar = (LinearLayout) findViewById(R.id.video_bar);
        TextView tv_time = (TextView) findViewById(R.id.min);

        // A 3dp marker at 20% of the screen width: 1080 px gives 216 px, equal to 90 frames * 2.4
        // px. It sits where the bar reaches the count at which the next button appears.
        RelativeLayout.LayoutParams tv_layout_param = new RelativeLayout.LayoutParams(
                (int) dpToPx(3), (int) dpToPx(5));
        tv_layout_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tv_layout_param.leftMargin = (int) (((double) displayMetrics.widthPixels / 100) *
                20);
        tv_time.setLayoutParams(tv_layout_param);

        // frameCount is still 0 here, so both buttons start hidden. The rule is delete visible
        // once any frames exist, next visible from 90 frames, and it repeats after each segment
        // ends.
        if (frameCount != 0) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        if (frameCount >= 90) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    private void initTitleBar() {
        RelativeLayout mlayout_title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        mlayout_title_bar
                .setBackgroundResource(R.drawable.actionbar_normal);
        TextView mtv_title_name = (TextView) findViewById(R.id.title_name);
        mtv_title_name.setText(getString(R.string.camera_video));

        mtv_title_name.setTextColor(getResources().getColor(R.color.white));

        ImageView mimg_left = (ImageView) findViewById(R.id.img_left);
        mimg_left.setOnClickListener(this);
        mimg_left.setImageResource(R.drawable.nav_arrow_white_back);
        mimg_left.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;

        // Returning true for the take button keeps the move, up and cancel events of the gesture
        // coming to handleTakeTouch.
        if (v.getId() == R.id.take) {
            handleTakeTouch(event);
            result = true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.light:                            //開關閃光燈
                toggleFlash();
                break;
            case R.id.line:                             //開關格線
                toggleGrid();
                break;
            case R.id.came:                             //前後鏡頭
                switchCamera();
                break;
            // The back arrow falls through to the gallery case and runs the same code.
            case R.id.img_left:                         //回上一頁
            case R.id.gallery:                          //開啟相簿
                openGallery();
                break;
            case R.id.video_delete:                     //刪除上一段拍攝
                deleteLastSegment();
                break;
            case R.id.video_go:                         //發表拍攝
                goToPost();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume the camera is still null until OpenCameraTask opens it, so this does
        // nothing.
        resumePreview();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only stops frames here; the camera itself is released in surfaceDestroyed.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        encodeThread.quit();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // recorder is null after surfaceDestroyed, so returning to the screen starts a fresh
        // CameraController.
        if (recorder == null) {
            recorder = new CameraController();
            recorder.listener = this;
            recorder.start();
        }

        // The camera is opened on an AsyncTask thread after the surface exists, because
        // setPreviewDisplay needs the holder's surface.
        new OpenCameraTask().execute(new String[]{null, null, null});
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        resumePreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops audio and releases the camera so the next surfaceCreated can open it again.
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }

        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {

        if (capturing) {                    //現在沒在拍, 就不會進來
            // Both counters rise per frame: segmentFrameCount for this press only, frameCount
            // across the whole recording.
            segmentFrameCount++;
            frameCount++;

            // A new params object per segment keeps the growing width from being shared with the
            // previous segment's view.
            if (segmentFrameCount == 1) {
                currentSegmentParams = new LinearLayout.LayoutParams(0, (int) dpToPx(5));
            }

            // The last view is the gray one added on press; e.g. 10 frames at 2.4 px gives 24 px.
            currentSegmentParams.width = (int) (pixelsPerFrame * (double) segmentFrameCount);
            segmentViews.get(segmentViews.size() - 1).setLayoutParams(currentSegmentParams);

            // maximum length reached: end the segment
            if (frameCount == 450) {
                // The cap ends the segment the way a release does, with totals, a separator and
                // button visibility, but skips the 30-frame check. The later ACTION_UP finds
                // capturing false, and frameCount < 450 blocks new presses.
                capturing = false;
                capturing = false;

                segmentFrameCount = 0;
                int frameCountCopy = frameCount;

                frameCounts.add(frameCountCopy);

                int sampleCount = floatSamples.size();
                sampleCounts.add(sampleCount);

                TextView segmentView = new TextView(VideoActivity2.this);
                segmentView.setLayoutParams(segmentParams);
                segmentView.setBackgroundColor(Color.WHITE);
                videoBar.addView(segmentView);
                segmentViews.add(segmentView);

                if (frameCount != 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.INVISIBLE);
                }
                if (frameCount >= 90) {
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.INVISIBLE);
                }

            }

            // The first frame of the whole recording requests the still photo through message 4 on
            // the UI thread.
            if (frameCount == 1) {                  //剛按快門就拍照了
                if (message != null) {
                    message = null;
                }

                message = new Message();
                message.what = 4;
                uiHandler.sendMessage(message);
            }

            // frameCount keeps changing, so the index is fixed now. Files are numbered from 1, and
            // a segment recorded after a deletion reuses and overwrites the deleted numbers.
            final int frameIndex = frameCount;
            // One thread per frame does the crop and file write so the preview callback returns
            // quickly.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] frame = new byte[345600];
                        copyFrame(frame, data);
                        FileOutputStream fos = new FileOutputStream(frameDirectory + framePrefix + frameIndex);
                        try {
                            fos.write(frame);
                        } finally {
                            fos.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    @Override
    public void onSampleAdded(float[] samples, int timestamp) {
        // Samples arriving between presses are dropped, which keeps sampleCounts boundaries
        // aligned with segments.
        if (capturing) {
            if (this.timestamp == 0) {
                this.timestamp = timestamp;
            }

            floatSamples.add(samples);
        }
    }

    private void handleTakeTouch(MotionEvent event) {           //拍攝使用者接觸到按鍵
        // Every action except up, cancel and outside lands here, but only ACTION_DOWN starts a
        // segment, and only when no trim is running and fewer than 450 frames exist; move events
        // do nothing.
        if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL && event.getAction() != MotionEvent.ACTION_OUTSIDE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && ready && frameCount < 450) {
                // A press cancels a pending delete by restoring full alpha on the last segment
                // view and its separator.
                if (pendingDelete) {
                    segmentViews.get(segmentViews.size() - 1).setAlpha(1.0f);
                    segmentViews.get(segmentViews.size() - 2).setAlpha(1.0f);

                    pendingDelete = false;
                }

                if (!recording) {        //沒有在拍-> 新的影片拍攝
                    TextView segmentView = new TextView(VideoActivity2.this);
                    segmentView.setLayoutParams(new LinearLayout.LayoutParams(0, (int) dpToPx(5)));
                    segmentView.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    videoBar.addView(segmentView);
                    segmentViews.add(segmentView);
                    // The 0 seed gives the first segment a lower sample bound for later trimming.
                    sampleCounts.add(0);
                    recording = true;

                    // Runs only on the first press because recording stays true; later presses
                    // only add a segment view.
                    Mp4Recorder.getInstance().init(moviePath, Mp4Recorder.DEFAULT_MODE);        //VideoActivity2的moviePath

                    capturing = true;
                } else {
                    TextView segmentView = new TextView(VideoActivity2.this);
                    segmentView.setLayoutParams(new LinearLayout.LayoutParams(0, (int) dpToPx(5)));
                    segmentView.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    videoBar.addView(segmentView);
                    segmentViews.add(segmentView);
                    capturing = true;
                }
            }
        } else if (capturing) {                     //沒有按的動作了, 現在在拍的
            // Release ends the segment: it records the cumulative frame and sample totals and
            // appends a white separator.
            capturing = false;

            int segmentFrameCountCopy = segmentFrameCount;
            segmentFrameCount = 0;
            int frameCountCopy = frameCount;
            frameCounts.add(frameCountCopy);

            int sampleCount = floatSamples.size();
            sampleCounts.add(sampleCount);

            TextView segmentView = new TextView(VideoActivity2.this);
            segmentView.setLayoutParams(segmentParams);
            segmentView.setBackgroundColor(Color.WHITE);
            videoBar.addView(segmentView);
            segmentViews.add(segmentView);

            if (segmentFrameCountCopy < 30) {   // segment too short: discard it
                Toast.makeText(VideoActivity2.this, getString(R.string.video_size), Toast.LENGTH_SHORT).show();

                // Undoes the short segment: removes its separator and gray view and pops its
                // frameCounts entry. E.g. with [40, 100] a 20-frame segment pushes 120 and pops
                // it, so frameCount returns to 100.
                videoBar.removeViewAt(videoBar.getChildCount() - 1);
                videoBar.removeViewAt(videoBar.getChildCount() - 1);

                segmentViews.remove(segmentViews.size() - 1);
                segmentViews.remove(segmentViews.size() - 1);

                frameCounts.remove(frameCounts.size() - 1);

                if (frameCounts.size() != 0) {
                    frameCount = frameCounts.get(frameCounts.size() - 1);
                } else {
                    frameCount = 0;
                }

                // The spinner shows and presses are refused until the trim thread sends message 3.
                progressBar.setVisibility(View.VISIBLE);
                ready = false;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes samples from the end down to the previous boundary, then pops
                        // the last boundary; e.g. [0, 120, 300] removes indices 299..120 and
                        // leaves [0, 120]. With one entry or none, every sample is cleared and 0
                        // is pushed.
                        if (sampleCounts.size() > 1) {
                            for (int i = floatSamples.size() - 1; i >= sampleCounts.get(sampleCounts.size() - 2); i--) {
                                floatSamples.remove(i);
                            }
                            sampleCounts.remove(sampleCounts.size() - 1);
                        } else {
                            floatSamples.clear();
                            sampleCounts.add(0);
                        }

                        if (message != null) {
                            message = null;
                        }

                        message = new Message();
                        message.what = 3;
                        uiHandler.sendMessage(message);
                    }
                }).start();


            }

            // Uses the rolled-back frameCount, so discarding a too-short segment can hide both
            // buttons again.
            if (frameCount != 0) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
            if (frameCount >= 90) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.INVISIBLE);
            }
        }
    }


    private void openGallery() {
        // Stops the preview before leaving; onResume restarts it on return.
        if (camera != null) {
            camera.stopPreview();
        }
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(i, 100);
    }

    private void toggleFlash() {
        if (camera == null)
            return;

        // Each tap moves to the next state and applies the matching flash mode to the live camera.
        if (flashState == 1) {      // off
            flashButton.setImageResource(R.mipmap.camera_flash_on_active);
            flashState = 2;
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.setParameters(p);
        } else if (flashState == 2) { // set auto if on
            flashButton.setImageResource(R.mipmap.camera_flash_auto_active);
            flashState = 3;
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            camera.setParameters(p);
        } else { // turn off if auto
            flashButton.setImageResource(R.mipmap.camera_flash_off);
            flashState = 1;
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
        }
    }

    private void toggleGrid() {
        // isShown reflects the grid overlay's visibility, so each tap flips it and swaps the
        // button icon.
        if (gridLayout.isShown()) {             //關閉格線
            gridButton.setImageResource(R.mipmap.camera_gridtoggle);
            gridLayout.setVisibility(View.GONE);
        } else {                                //開啟格線
            gridButton.setImageResource(R.mipmap.camera_gridtoggle_down);
            gridLayout.setVisibility(View.VISIBLE);
        }
    }

    private void switchCamera() {
        if (camera == null)
            return;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();

            // Picks the first camera facing the other way; the current camera is released before
            // the new one is opened, and nothing changes if no such camera exists.
            for (int camInd = 0; camInd < cameraCount; camInd++) {
                Camera.getCameraInfo(camInd, cameraInfo);

                if (cameraFacing == 1) {    //now back -> change to front

                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        switchCameraButton.setImageResource(R.mipmap.camera_cameratoggle_down);

                        if (camera != null) {
                            camera.setPreviewCallback(null);
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                        }
                        camera = Camera.open(camInd);

                        // The front camera always uses 90 degrees; the back camera uses 270 on the
                        // google brand and 90 elsewhere, as OpenCameraTask does.
                        camera.setDisplayOrientation(90);

                        camera.setPreviewDisplay(surfaceHolder);
                        Camera.Parameters params2 = camera.getParameters();
                        params2.setPreviewSize(640, 480);               //將拍攝的預覽大小設成640*480(僅僅是預覽)
                        params2.setPictureSize(640, 480);               //將照片的大小設成640*480
                        camera.setParameters(params2);
                        camera.startPreview();
                        camera.setPreviewCallback(this);
                        cameraFacing = 0;

                        break;
                    }
                } else { // front -> change to back
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        switchCameraButton.setImageResource(R.mipmap.camera_cameratoggle);

                        if (camera != null) {
                            camera.setPreviewCallback(null);
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                        }
                        camera = Camera.open(camInd);

                        if (Build.BRAND.compareTo("google") == 0) {
                            camera.setDisplayOrientation(270);
                        } else {
                            camera.setDisplayOrientation(90);
                        }

                        camera.setPreviewDisplay(surfaceHolder);
                        Camera.Parameters params2 = camera.getParameters();
                        // The 640x480 preview size matters because copyFrame's offsets assume
                        // exactly that frame size.
                        params2.setPreviewSize(640, 480);
                        params2.setPictureSize(640, 480);
                        camera.setParameters(params2);
                        camera.startPreview();
                        camera.setPreviewCallback(this);
                        cameraFacing = 1;

                        break;
                    }
                }
            }
        } catch (Exception exc) {
        }

    }

    private void deleteLastSegment() {
        if (!pendingDelete) {
            // Dims the two newest views, the last separator and its segment, as a visual confirm
            // step.
            segmentViews.get(segmentViews.size() - 1).setAlpha(0.5f);
            segmentViews.get(segmentViews.size() - 2).setAlpha(0.5f);

            pendingDelete = true;

        } else {

            // The second tap removes both views, pops the last frameCounts entry and rolls
            // frameCount back to the previous total, or 0.
            videoBar.removeViewAt(videoBar.getChildCount() - 1);
            videoBar.removeViewAt(videoBar.getChildCount() - 1);

            segmentViews.remove(segmentViews.size() - 1);
            segmentViews.remove(segmentViews.size() - 1);
            pendingDelete = false;
            frameCounts.remove(frameCounts.size() - 1);
            if (frameCounts.size() != 0) {
                frameCount = frameCounts.get(frameCounts.size() - 1);
            } else {
                frameCount = 0;
            }

            progressBar.setVisibility(View.VISIBLE);
            ready = false;
            // Same trim as a too-short segment: samples after the previous boundary go, then
            // message 3 re-enables presses.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (sampleCounts.size() > 1) {
                        for (int i = floatSamples.size() - 1; i >= sampleCounts.get(sampleCounts.size() - 2); i--) {
                            floatSamples.remove(i);
                        }
                        sampleCounts.remove(sampleCounts.size() - 1);
                    } else {
                        floatSamples.clear();
                        sampleCounts.add(0);
                    }

                    if (message != null) {
                        message = null;
                    }

                    message = new Message();
                    message.what = 3;
                    uiHandler.sendMessage(message);
                }
            }).start();
            // Delete is hidden only when the bar is empty; next follows the 90-frame rule on the
            // rolled-back count.
            if (videoBar.getChildCount() == 0 || segmentViews.size() == 0) {
                deleteButton.setVisibility(View.INVISIBLE);
            }
            if (frameCount >= 90) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void goToPost() {
        // A pending delete is cancelled rather than carried out when posting.
        if (pendingDelete) {
            segmentViews.get(segmentViews.size() - 1).setAlpha(1.0f);
            segmentViews.get(segmentViews.size() - 2).setAlpha(1.0f);

            pendingDelete = false;
        }

        // Marks encoding as started with progress 0 before the frame data is handed over.
        app.setEncodeProgress(0);
        app.setEncoding(Boolean.valueOf(true));

        Log.e(TAG, "mVideoCount: " + frameCount);
        Log.e(TAG, "mVideoPath: " + frameDirectory);
        Log.e(TAG, "mVideoName: " + framePrefix);
        Log.e(TAG, "movieFilePath: " + moviePath);
        Log.e(TAG, "movieName: " + movieName);

        Log.e(TAG, "mVideoCount: " + frameCount);
        // Hands frames 1..frameCount (frameDirectory + framePrefix, the names written in
        // onPreviewFrame) to the application for the next screen.
        app.setVideoData(this, frameCount, frameDirectory, framePrefix, frameBuffer, auxBuffer, floatSamples, moviePath, new Handler(), movieName, timestamp);

        // Only the preview is stopped here; finishing destroys the surface, and surfaceDestroyed
        // releases the camera.
        if (camera != null) {
            camera.stopPreview();
        }

        Intent intent = new Intent();

        intent.setClass(VideoActivity2.this, CameraVideoPostActivity.class);    //切換到影片上傳的地方
        // These paths use the same names that the message 4 handler writes for the photo and
        // thumbnail.
        intent.putExtra("file", Singleton.getInstance().getStoragePath() + movieName.substring(0, movieName.length() - 3) + "jpg");
        intent.putExtra("file2", Singleton.getInstance().getStoragePath() + "THUMBNAIL_" + movieName.substring(0, movieName.length() - 3) + "jpg");
        intent.putExtra("name", movieName.substring(0, movieName.length() - 3) + "jpg");
        intent.putExtra("name2", "THUMBNAIL_" + movieName.substring(0, movieName.length() - 3) + "jpg");
        intent.putExtra("video", movieName);
        startActivity(intent);

        // Finishing removes this screen, so back from the post screen does not return to it.
        finish();
    }

    /**
     * Opens the camera off the UI thread, shows the spinner before and resizes the preview surface
     * after.
     */
    private class OpenCameraTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return openCamera((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            updatePreviewLayout((Boolean) result);          //調整Preview尺寸
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected Boolean openCamera(String... params) {
            try {
                // Camera.open() with no index opens the first back-facing camera, matching the
                // initial cameraFacing of 1.
                camera = Camera.open();

                if (Build.BRAND.compareTo("google") == 0) {
                    camera.setDisplayOrientation(270);
                } else {
                    camera.setDisplayOrientation(90);
                }

                camera.setPreviewDisplay(surfaceHolder);
                flashState = 1;

                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                // Fixes the preview at 640x480, the frame layout copyFrame assumes.
                p.setPreviewSize(640, 480);
                camera.setParameters(p);
                camera.startPreview();
                camera.setPreviewCallback(VideoActivity2.this);

                return true;
            } catch (Exception exc) {
                Log.e(TAG, "OpenAsyncTask doInBackground exception: " + exc.toString());

                return false;
            }
        }

        /**
         * previewHeight / 3 * 4 uses integer division, e.g. 480 / 3 * 4 = 640, so a 640x480 pair
         * selects the 4:3 branch.
         */
        protected void updatePreviewLayout(Boolean result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (previewHeight / 3 * 4 == previewWidth) {
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels / 3 * 4);

                //從螢幕高度的一半, 到鏡頭最高點
                rp.topMargin = (int) (((displayMetrics.widthPixels / 3) * 4 / 2) - (displayMetrics.widthPixels / 2 + dpToPx(50))) * (-1);
                surfaceView.setLayoutParams(rp);
            } else {
                // Otherwise the surface takes the full screen height and is shifted up by half the
                // height minus half the width and 50dp.
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
                rp.topMargin = (int) ((displayMetrics.heightPixels / 2) - (displayMetrics.widthPixels / 2 + dpToPx(50))) * (-1);
                surfaceView.setLayoutParams(rp);
            }
        }

    }

    /**
     * Called from onResume and surfaceChanged; it re-attaches the preview callback that onPause
     * removed, and does nothing while the camera is null.
     */
    public void resumePreview() {
        if (camera != null) {
            camera.startPreview();
            camera.setPreviewCallback(this);
        }
    }

    // Crops the centre 480x480 square of a 640x480 NV21 preview frame into planar YUV;
    // the front camera (cameraFacing == 0) is mirrored horizontally.
    private void copyFrame(byte[] newYUV, byte[] data) {
        // The front camera starts at the last pixel of the first output row (479) and walks
        // backward to mirror; the back camera starts at 0 and walks forward.
        int id = cameraFacing == 0 ? 480 - 1 : 0;
        int y = 80;                                              // skip the 80-pixel left margin

        //Y資料
        for (int i = 0; i < 480; i++) {
            for (int j = 0; j < 480; j++) {
                // Copies 480 luma bytes per source row; a 640-wide row minus 80 on each side
                // leaves exactly 480.
                newYUV[id] = data[y];

                //前後鏡頭走法不同
                if (cameraFacing == 0) {
                    id--;
                } else {
                    id++;
                }

                y++;

            }

            // After a mirrored row id sits one before that row's start, so adding 960 lands on the
            // last pixel of the next row: -1 + 960 = 959.
            if (cameraFacing == 0) {
                id += (480 * 2);
            }

            y += (80 * 2);                                      // skip the right and left margins

        }

        // The U plane follows the 230400 luma bytes, and V follows 57600 U bytes at 288000;
        // together they end at 345600.
        int uIndex = 230400;
        int vIndex = 288000;
        if (cameraFacing == 0) {
            // Mirrored chroma starts at the last index of the first 240-wide row: 230400 + 239 and
            // 288000 + 239.
            uIndex = 230639;
            vIndex = 288239;
        }
        y = 307280;                                             // start of the interleaved VU data plus the margin

        //UV資料
        for (int i = 0; i < 240; i++) {
            for (int j = 0; j < 240; j++) {
                // NV21 stores each chroma pair as V then U, so byte y + 1 goes to the U plane and
                // byte y to the V plane.
                newYUV[uIndex] = data[y + 1];
                newYUV[vIndex] = data[y];

                if (cameraFacing == 0) {
                    uIndex--;
                    vIndex--;
                } else {
                    uIndex++;
                    vIndex++;
                }

                // Each pair is two bytes, so 240 pairs read 480 source bytes per row; with the 160
                // skipped below this totals one 640-byte chroma row.
                y += 2;
            }

            // Walking back 240 places leaves the index one before the row start; adding 480 lands
            // on the last index of the next row.
            if (cameraFacing == 0) {
                uIndex += 480;
                vIndex += 480;
            }

            y += (80 * 2);
        }
    }

    /**
     * Converts dp to pixels with densityDpi / 160; e.g. 480 dpi gives 3.0, so 50dp is 150 px and
     * 5dp is 15 px.
     */
    public float dpToPx(float value) {
        int dpi = getResources().getDisplayMetrics().densityDpi;

        return (dpi / 160.0f) * value;
    }
}
