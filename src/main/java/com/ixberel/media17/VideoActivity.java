/*
 * Runs a camera screen that records video as a series of press-and-hold segments, and can also
 * take or import still photos. A SurfaceHolder callback opens the camera in a background task.
 * Each preview frame that arrives while recording is counted and drawn into the segment progress
 * bar, then cropped to a 480x480 planar YUV420 frame and written to a numbered file by its own
 * thread. Landmark callbacks from the frame processor are collected into a list at the same time.
 * recordedFrames, the segment lists and canRecord are shared by the touch handler, the delete
 * button, the preview callback and uiHandler, so they must stay in step. The Next button hands the
 * frame files, landmarks and paths to the application object and opens the posting screen.
 */
package com.ixberel.media17;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media.CameraController;
import com.ixberel.media.Mp4Recorder;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.utils.EventTracker;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import com.ixberel.media17.base.ui.activity.BaseActivity;

/**
 * Receives preview frames, surface lifecycle events and landmark callbacks from the frame
 * processor directly, so all three listener roles share this instance's recording state.
 */
public class VideoActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, CameraController.FrameListener{

    private VideoActivity.ModeSwitchTask modeSwitchTask;            //to switch between photo and video mode
    private Handler delayHandler;
    private Story17Application app;
    /**
     * segmentParams sizes the 1dp white divider placed after each segment. recordingParams is
     * recreated at the first frame of each segment and widened frame by frame in onPreviewFrame.
     */
    private LinearLayout.LayoutParams segmentParams, recordingParams;

    private Boolean deleteArmed;                                    //boolean for triggering the delete button state (armed or not)
    private Boolean focusReady;                                        //guards against starting a new autofocus while one is running
    private Boolean photoInProgress;                                //guards against processing a taken photo twice
    private int mode = 1;                                                //0 = photo, 1 = video
    private int currentPage;                                        //for checking which mode were currently in
    private int flashState = 1;                                            //for triggering the rendering of the flashbar (auto,on,off)
    private int cameraFacing = 1;                                        //for checking which lens the user is using
    /**
     * Read by ModeSwitchTask, the camera switch and onCameraReady. ModeSwitchTask applies them
     * only when both are nonzero.
     */
    private int previewWidth;
    private int previewHeight;
    boolean recording;                                                //boolean for activating and deactiving video recording, start/stop commands
    private double pixelsPerFrame;                                    //returned float for layout that determines the width of the progress bar ui element
    private int segmentFrames;                                        //holder for current segment lenght of the video
    private int recordedFrames;                                        //current count of the recorded frames that have been written to storage
    private Boolean segmentStarted, canRecord;                        //booleans that trigger the recording
    private int landmarkType;                                        //landmark type reported by the frame processor
    private Boolean frontCamera;

    private Camera camera;
    private Boolean pageChanging = false;                                    //this boolean is to make sure that new pages are not rendered when touches occur when page have not been changed

    private SurfaceView previewView;                                 //preview view
    private SurfaceHolder previewHolder;
    private Camera.PictureCallback pictureCallback;

    private ContentResolver contentResolver = null;
    private DisplayMetrics metrics;

    private ViewPager modePager;                                     //the viewpager for the swiping
    private View previewContainer;

    /**
     * One view per pager page. The pager adapter adds and removes these same instances rather than
     * inflating new ones.
     */
    private ArrayList<View> pageViews;
    /**
     * Landmark arrays appended by onLandmarks while recording. segmentEndIndexes marks where each
     * segment's entries end, so deletes can trim them from the tail.
     */
    private ArrayList<float[]> landmarks;
    /**
     * Holds two views per kept segment: the growing gray bar and the white divider after it. This
     * is why delete and discard each remove the last two.
     */
    private ArrayList<TextView> segmentViews;
    /**
     * Holds the cumulative recordedFrames at the end of each kept segment, for example [120, 200]
     * after segments of 120 and 80 frames. Its last entry restores recordedFrames after a delete.
     */
    private ArrayList<Integer> segmentFrameCounts;
    /**
     * Holds landmarks.size() at each segment boundary, starting with a 0 that is added when the
     * first segment begins.
     */
    private ArrayList<Integer> segmentEndIndexes;

    private ImageView galleryButton, cancelButton;                    //buttons necessary for ui interaction
    private ImageView takeButton;
    private ImageView flashButton,gridButton,switchCameraButton;
    private ImageView deleteButton, nextButton;
    private ImageView gridLayout;

    private TextView timeView;
    private Handler blinkHandler;

    private TextView minText;
    private LinearLayout segmentBar;
    private RelativeLayout bottomBar,titleBar;
    private ProgressBar loadingBar;                                    //progressbar for denoting preview initiation

    ByteBuffer frameBuffer ;                                          //buffer for frames
    ByteBuffer encodeBuffer;                                          //temp buffer for encoding frame
    byte[] frameBytes;                                                //convertion byte array for converting YUVNV21 to YUV420p

    /**
     * Self-reference so that anonymous listeners and tasks can pass this activity as a Context or
     * as a callback.
     */
    private VideoActivity activity = this;

    /**
     * Started in onCreate, stopped in surfaceDestroyed and restarted in onResume. Its landmark
     * results arrive through onLandmarks.
     */
    CameraController frameProcessor;
    /**
     * Background looper thread that onDestroy quits. Its handler and mainHandler are handed to the
     * application object together with the video data.
     */
    HandlerThread encodeThread;
    Handler encodeHandler,mainHandler;
    String videoPath,videoName;                                      //name and path of the video file
    private String frameDir = Singleton.getInstance().getStoragePath()+"video_frame/";     //directory the recorded frames are written to
    /**
     * Each frame file name is this prefix plus the 1-based frame index, for example video_frame_1
     * for the first recorded frame.
     */
    private String framePrefix = "video_frame_";
    /**
     * Holds the last Message sent to uiHandler. Each send builds a fresh Message, because a
     * Message cannot be sent again while it is still queued.
     */
    private Message pendingMessage;
    /**
     * Set when surfaceDestroyed stops frameProcessor, so that onResume knows to start it again
     * exactly once.
     */
    private boolean frameProcessorStopped = false;

    /**
     * Main-thread handler driven by a message code: 1 resizes the newest segment bar, 2 appends a
     * divider, 3 ends a landmark trim by re-enabling recording, 4 captures the cover photo, and 5
     * closes a segment the same way handleRecordTouch does.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what)
            {
                case 1:
                    // The width is pixelsPerFrame times the frame count of the current segment. On
                    // a 1080 px wide screen, 2.4 px × 50 frames gives 120 px. The height is 5dp.
                    segmentViews.get(segmentViews.size()-1).setLayoutParams(new LinearLayout.LayoutParams((int) (pixelsPerFrame * segmentFrames), (int)dpToPx(5)));
                    break;

                case 2:
                {
                    // Appends a 1dp white divider to both the bar and segmentViews, keeping the
                    // two in the same order.
                    final TextView view = new TextView(activity);
                    view.setLayoutParams(segmentParams);
                    view.setBackgroundColor(Color.WHITE);

                    segmentBar.addView(view);
                    segmentViews.add(view);
                    break;
                }

                case 3:
                {
                    // Sent by the trim threads once landmarks are cut back. handleRecordTouch
                    // ignores presses until canRecord is true again.
                    canRecord = true;
                    loadingBar.setVisibility(View.GONE);
                    break;
                }

                // Sent once, on the first recorded frame. The JPEG is processed on a new thread,
                // which keeps decoding and scaling off the main thread.
                case 4:
                    // take a still picture to use as the video cover
                    camera.takePicture(null, null, new Camera.PictureCallback() {

                        @Override
                        public void onPictureTaken(final byte[] _picData, Camera _camera) {

                            // takePicture stops the preview, so it is restarted here to keep
                            // frames flowing into onPreviewFrame during recording.
                            _camera.getParameters().setPreviewSize(640, 480);
                            _camera.getParameters().setPictureSize(640, 480);
                            _camera.startPreview();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(_picData, 0, _picData.length);

                                        // Rotates -90 degrees for the front lens and +90 degrees
                                        // for the back lens; the rotation is applied during the
                                        // crop below.
                                        Matrix matrix = new Matrix();
                                        if (frontCamera)
                                        {
                                            matrix.postRotate(-90);
                                        } else {
                                            matrix.postRotate(90);
                                        }

                                        // Crops a centered square whose side equals the height,
                                        // which assumes a landscape picture. A 640x480 picture
                                        // gives x offset 80 and a 480x480 square, which the matrix
                                        // then rotates.
                                        Bitmap squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight(), matrix, true);
                                        bitmap.recycle();

                                        Bitmap coverBitmap = BitmapHelper.scaleBitmap(squareBitmap, 1080, 1080);
                                        squareBitmap.recycle();

                                        // Replaces the three-letter extension, so clip.mp4 becomes
                                        // clip.jpg. The Next button builds the same cover and
                                        // THUMBNAIL_ names to pass to the posting screen.
                                        String coverName = videoName.substring(0, videoName.length()-3)+"jpg";
                                        String coverPath = Singleton.getInstance().getStoragePath()+coverName;

                                        FileOutputStream out = new FileOutputStream(coverPath);
                                        coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                        out.close();

                                        // The 640x640 thumbnail is scaled down from the 1080x1080
                                        // cover and saved with the THUMBNAIL_ prefix. Each bitmap
                                        // is recycled once the next one exists.
                                        Bitmap thumbnailBitmap = BitmapHelper.scaleBitmap(coverBitmap, 640, 640);
                                        coverBitmap.recycle();

                                        String thumbnailPath = Singleton.getInstance().getStoragePath()+"THUMBNAIL_"+coverName;

                                        FileOutputStream out2 = new FileOutputStream(thumbnailPath);
                                        thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out2);
                                        out2.close();

                                        thumbnailBitmap.recycle();

                                    } catch (FileNotFoundException e) {

                                    } catch (Exception e) {

                                    }
                                }
                            }).start();
                        }
                    });
                    break;

                case 5:
                {
                    // Closes a segment exactly like the release path in handleRecordTouch, but
                    // without the short-segment check.
                    recording = false;
                    segmentFrames = 0;

                    int curLength = recordedFrames;
                    segmentFrameCounts.add(curLength);

                    int curLandmarks = landmarks.size();
                    segmentEndIndexes.add(curLandmarks);

                    final TextView view = new TextView(activity);
                    view.setLayoutParams(segmentParams);
                    view.setBackgroundColor(Color.WHITE);

                    segmentBar.addView(view);
                    segmentViews.add(view);

                    if(recordedFrames != 0)
                    {
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton.setVisibility(View.INVISIBLE);
                    }

                    // Next appears only once at least 90 frames are kept. The early break skips
                    // the INVISIBLE line below.
                    if(recordedFrames >= 90)
                    {
                        nextButton.setVisibility(View.VISIBLE);
                        break;
                    }

                    nextButton.setVisibility(View.INVISIBLE);
                    break;
                }

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);

        try {

            // Colors the status bar on API 21 and newer. Any failure is swallowed, so the screen
            // still opens.
            if (android.os.Build.VERSION.SDK_INT >= 21) {

                Window window = activity.getWindow();
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));

            }

        } catch (Exception e) {



        }

        app = (Story17Application) this.getApplication();

        // Creates the public pictures directory if it is absent. mkdir creates only the last level
        // of the path.
        File SDCARD_ROOT = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        if(!SDCARD_ROOT.exists()){
            //Directory don't exists, create it.
            SDCARD_ROOT.mkdir();
        }

        frontCamera = false;
        photoInProgress = false;                                    //for checking when a photo is in progress

        /************************************************************************************
         *                                VIDEO RECORD STUFF
         ***********************************************************************************/
        recording = false;
        segmentStarted = false;
        canRecord = true;
        landmarks = new ArrayList<float[]>();
        landmarkType = 0;
        recordedFrames = 0;
        segmentFrames = 0;

        // One video file name per activity instance. Every segment is appended to this path, and
        // the cover names are derived from it.
        videoName = Singleton.createFileName("mp4");
        videoPath = Singleton.getInstance().getStoragePath()+videoName;

        // Sized for one 480x480 YUV420 planar frame, 480*480*3/2 = 345600 bytes, which is the
        // layout convertFrame produces. Native byte order is set for code that reads the buffer
        // directly.
        frameBuffer = ByteBuffer.allocateDirect(480*480*3/2);
        frameBuffer.order(ByteOrder.nativeOrder());
        encodeBuffer = ByteBuffer.allocateDirect(1024 * 4);
        encodeBuffer.order(ByteOrder.nativeOrder());

        frameBytes = new byte[480*480*3/2];

        // Raises the priority of the thread running onCreate. That is the main thread, which also
        // receives the preview frames.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        mainHandler = new Handler();
        // Started here and quit in onDestroy. Its Looper backs encodeHandler.
        encodeThread = new HandlerThread("VIDEO_ENCODE");
        encodeThread.start();
        encodeHandler= new Handler(encodeThread.getLooper());
        /**************************************************************************************
         * ****************************  END OF VIDEO RECORD STUFF *************************************
         ***************************************************************************************/

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        contentResolver = getContentResolver();
        setupTitleBar();

        previewContainer = findViewById(R.id.myview);
        // Makes the preview container a square as wide as the screen, for example 1080x1080.
        previewContainer.getLayoutParams().height = metrics.widthPixels;
        previewContainer.getLayoutParams().width = metrics.widthPixels;

        previewView = (SurfaceView)findViewById(R.id.surfaceView);
        previewHolder = previewView.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Routes still pictures to savePhoto, which uses photoInProgress to guard against a second
        // callback.
        pictureCallback =  new Camera.PictureCallback() {
            public void onPictureTaken(byte[] _picData, Camera _camera) {

                savePhoto(_picData,_camera);

            }
        };

        takeButton = (ImageView)findViewById(R.id.take);
        galleryButton = (ImageView)findViewById(R.id.gallery);

        cancelButton = (ImageView)findViewById(R.id.cancel);
        loadingBar = (ProgressBar)findViewById(R.id.progress);

        flashButton = (ImageView)findViewById(R.id.light);
        gridButton = (ImageView)findViewById(R.id.line);
        switchCameraButton = (ImageView)findViewById(R.id.came);
        gridLayout = (ImageView)findViewById(R.id.line_layout);

        // mode is 1 here, so the shutter starts in press-and-hold recording mode.
        setupShutter(mode);

        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Request code 100 is handled in onActivityResult, which copies the picked image
                // and opens the crop screen.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(intent, 100);

                // The preview stops while the picker is open. onResume restarts it through
                // resumePreview.
                if (camera != null)
                {

                    camera.stopPreview();
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                activity.finish();


            }
        });

        flashButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                Camera tempCam;
                tempCam = camera;
                try
                {
                    // Nothing changes when no camera is open. If setParameters throws, the
                    // exception is swallowed before flashState and the icon are updated, so both
                    // stay as they were.
                    if(tempCam != null) {

                        // Each tap cycles flashState 1 → 2 → 3 → 1 and applies ON, AUTO, OFF in
                        // that order. The icon and flashState change only once the mode is applied.
                        if (flashState == 1)
                        {
                            Camera.Parameters params = camera.getParameters();
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            camera.setParameters(params);

                            flashButton.setImageResource(R.mipmap.camera_flash_on_active);
                            flashState = 2;

                        } else if (flashState == 2)
                        {
                            Camera.Parameters params = camera.getParameters();
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                            camera.setParameters(params);

                            flashButton.setImageResource(R.mipmap.camera_flash_auto_active);
                            flashState = 3;

                        } else {

                            Camera.Parameters params = camera.getParameters();
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(params);

                            flashButton.setImageResource(R.mipmap.camera_flash_off);
                            flashState = 1;

                        }

                    }
                } catch (Exception e)
                {

                }

            }
        });

        gridButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // isShown is false when the grid or any of its ancestors is hidden, and either
                // case turns the grid on.
                if (gridLayout.isShown())
                {
                    gridButton.setImageResource(R.mipmap.camera_gridtoggle);
                    gridLayout.setVisibility(View.GONE);

                } else {

                    gridButton.setImageResource(R.mipmap.camera_gridtoggle_down);
                    gridLayout.setVisibility(View.VISIBLE);

                }

            }
        });

        switchCameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Camera tempCam;
                tempCam = camera;
                try
                {
                    if (tempCam != null)
                    {
                        // Searches for the first camera that faces the other way from
                        // cameraFacing, releases the current camera and opens that one. If no such
                        // camera exists, nothing changes.
                        Camera.CameraInfo ci = new Camera.CameraInfo();
                        int numOfCameras = Camera.getNumberOfCameras();

                        for (int i = 0; i < numOfCameras; i++)
                        {
                            Camera.getCameraInfo(i, ci);

                            // cameraFacing 1 means the back lens is in use and 0 means the front.
                            // It starts at 1 because CameraOpenTask opens the default camera.
                            if (cameraFacing == 1)
                            {

                                if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                                {

                                    switchCameraButton.setImageResource(R.mipmap.camera_cameratoggle_down);
                                    frontCamera = true;

                                    if (camera != null) {
                                        // The preview callback is cleared before stopPreview and
                                        // release, so no frame reaches onPreviewFrame from a
                                        // released camera.
                                        camera.setPreviewCallback(null);
                                        camera.stopPreview();
                                        camera.release();
                                        camera = null;
                                    }

                                    camera = Camera.open(i);
                                    camera.setDisplayOrientation(90);
                                    camera.setPreviewDisplay(previewHolder);

                                    // Video mode needs 640x480 previews, because convertFrame
                                    // crops by fixed offsets into a 640x480 NV21 buffer.
                                    if (mode == 1) {

                                        Camera.Parameters params = camera.getParameters();
                                        params.setPreviewSize(640, 480);
                                        params.setPictureSize(640, 480);

                                        camera.setParameters(params);

                                    } else {

                                        // A single manufacturer string gets fixed 1280x720 sizes
                                        // with autofocus. Other devices use the stored preview
                                        // size.
                                        if(android.os.Build.MANUFACTURER.compareTo("HTC") == 0) {

                                            Camera.Parameters params = camera.getParameters();
                                            params.setPreviewSize(1280,720);
                                            params.setPictureSize(1280,720);
                                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                            camera.setParameters(params);

                                        } else {

                                            Camera.Parameters params = camera.getParameters();
                                            params.setPreviewSize(previewWidth, previewHeight);
                                            params.setPictureSize(previewWidth, previewHeight);
                                            camera.setParameters(params);

                                        }
                                    }

                                    camera.startPreview();
                                    camera.setPreviewCallback(activity);

                                    // The camera is opened here, from a click on the main thread,
                                    // so its callbacks arrive on the main looper. cameraFacing 0
                                    // also makes convertFrame mirror each row.
                                    cameraFacing = 0 ;
                                    break;

                                }

                            } else {

                                if (ci.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                                {

                                    switchCameraButton.setImageResource(R.mipmap.camera_cameratoggle);
                                    frontCamera = false;

                                    if (camera != null) {
                                        camera.setPreviewCallback(null);
                                        camera.stopPreview();
                                        camera.release();
                                        camera = null;
                                    }

                                    camera = Camera.open(i);
                                    // Display rotation depends on a brand string: 270 degrees for
                                    // that brand and 90 otherwise. CameraOpenTask applies the same
                                    // rule.
                                    if (Build.BRAND.compareTo("google") == 0) {
                                        camera.setDisplayOrientation(270);
                                    } else {
                                        camera.setDisplayOrientation(90);
                                    }
                                    camera.setPreviewDisplay(previewHolder);

                                    if (mode == 1) {
                                        Camera.Parameters params = camera.getParameters();
                                        params.setPreviewSize(640,480);
                                        params.setPictureSize(640, 480);
                                        camera.setParameters(params);

                                    } else {

                                        if(android.os.Build.MANUFACTURER.compareTo("HTC") == 0) {

                                            Camera.Parameters params = camera.getParameters();
                                            params.setPreviewSize(1280,720);
                                            params.setPictureSize(1280,720);
                                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                            camera.setParameters(params);

                                        } else {

                                            Camera.Parameters params = camera.getParameters();
                                            params.setPreviewSize(previewWidth, previewHeight);
                                            params.setPictureSize(previewWidth, previewHeight);
                                            camera.setParameters(params);

                                        }
                                    }

                                    camera.startPreview();
                                    camera.setPreviewCallback(activity);

                                    // Back on the back lens, so convertFrame copies rows
                                    // unmirrored again.
                                    cameraFacing = 1;
                                    break;

                                }
                            }
                        }
                    }
                } catch (Exception e)
                {

                }

            }
        });

        modePager = (ViewPager)findViewById(R.id.pager);

        activity.getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(activity);
        pageViews = new ArrayList<View>();

        //we only need 1 page for the video to work
        pageViews.add(inflater.inflate(R.layout.null_pager, null));

        // The adapter shows the single page inflated above.
        modePager.setAdapter(new VideoActivity.PhotoPagerAdapter());
        currentPage = 0;

        modePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int arg0) {

                // Page selection does nothing while pageChanging is true. onModeApplied sets it
                // back to false.
                if(!pageChanging)
                {

                    currentPage = arg0;

                    if(camera != null)
                    {

                        // Page 0 selects photo mode, page 1 selects video mode, and any other
                        // index leaves the screen. When no camera is open, selection only records
                        // currentPage.
                        if(arg0 == 0)
                        {

                            takeButton.setImageResource(R.drawable.btn_dock_camera_selector);
                            bottomBar.setVisibility(View.GONE);
                            galleryButton.setVisibility(View.VISIBLE);

                            cancelButton.setVisibility(View.INVISIBLE);
                            deleteButton.setVisibility(View.GONE);
                            nextButton.setVisibility(View.GONE);

                            // The old task reference is dropped, not cancelled. A task that is
                            // still running finishes and runs onModeApplied.
                            if (modeSwitchTask != null) {
                                modeSwitchTask = null;
                            }

                            modeSwitchTask = new VideoActivity.ModeSwitchTask();
                            modeSwitchTask.execute(0);

                        } else if (arg0 == 1)
                        {
                            //the user looks at the next page, camera for video
                            mode = 1;

                            takeButton.setImageResource(R.drawable.btn_dock_video_selector);
                            bottomBar.setVisibility(View.VISIBLE);
                            galleryButton.setVisibility(View.GONE);

                            cancelButton.setVisibility(View.GONE);

                            if(recordedFrames != 0)
                            {

                                deleteButton.setVisibility(View.VISIBLE);

                            } else {

                                deleteButton.setVisibility(View.INVISIBLE);

                            }

                            if(recordedFrames >= 90)  {

                                nextButton.setVisibility(View.VISIBLE);

                            } else {

                                nextButton.setVisibility(View.INVISIBLE);

                            }

                            if (modeSwitchTask != null) {
                                modeSwitchTask = null;
                            }

                            modeSwitchTask = new VideoActivity.ModeSwitchTask();
                            modeSwitchTask.execute(1);

                        } else {

                            // Shows the loading bar and a black background. After 200 ms it
                            // releases the camera, flags the application as leaving the camera and
                            // finishes.
                            loadingBar.setVisibility(View.VISIBLE);
                            previewContainer.setBackgroundColor(Color.BLACK);

                            try
                            {
                                if (delayHandler != null)
                                {
                                    delayHandler = null;
                                }

                                delayHandler = new Handler();
                                delayHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        if(camera != null)
                                        {

                                            camera.setPreviewCallback(null);
                                            camera.stopPreview();
                                            camera.release();
                                            camera = null;

                                        }

                                        app.setLeavingCamera(true);
                                        activity.finish();

                                    }
                                }, 200);

                            } catch (Exception e)
                            {

                                // If posting the delayed runnable throws, the same release and
                                // finish happen immediately.
                                if(camera != null)
                                {

                                    camera.setPreviewCallback(null);
                                    camera.stopPreview();
                                    camera.release();
                                    camera = null;

                                }

                                app.setLeavingCamera(true);
                                activity.finish();

                            }

                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }


        });

        /************************************************************************************
         *                                VIDEO DELETE AND NEXT BTN
         ***********************************************************************************/

        bottomBar = (RelativeLayout)findViewById(R.id.bar_layout);
        deleteButton = (ImageView)findViewById(R.id.video_delete);
        nextButton = (ImageView)findViewById(R.id.video_go);
        segmentBar = (LinearLayout)findViewById(R.id.video_bar);
        minText = (TextView)findViewById(R.id.min);
        timeView = (TextView)findViewById(R.id.time);

        // A 3dp by 5dp marker placed at 20% of the width. Because pixelsPerFrame is width/450,
        // this equals the bar position of frame 90: on a 1080 px screen, both come to 216 px.
        RelativeLayout.LayoutParams minLayoutParams = new RelativeLayout.LayoutParams((int)dpToPx(3), (int)dpToPx(5));
        minLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        minLayoutParams.leftMargin = (int)((((double)metrics.widthPixels/100)*20));

        minText.setLayoutParams(minLayoutParams);

        deleteButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // The first tap arms the delete by dimming the last segment bar and its divider to
                // half alpha, and the second tap deletes them. A new press or Next in between
                // disarms it and restores full alpha.
                if(deleteArmed==false)
                {

                    segmentViews.get(segmentViews.size()-1).setAlpha((float)0.5);
                    segmentViews.get(segmentViews.size()-2).setAlpha((float)0.5);

                    deleteArmed = true;

                } else {

                    // Removes the divider and then the bar, from both the layout and segmentViews,
                    // keeping the two in step.
                    segmentBar.removeViewAt(segmentBar.getChildCount()-1);
                    segmentBar.removeViewAt(segmentBar.getChildCount()-1);

                    segmentViews.remove(segmentViews.size()-1);
                    segmentViews.remove(segmentViews.size()-1);

                    deleteArmed = false;

                    // recordedFrames falls back to the previous cumulative count: with [120, 200],
                    // a delete leaves [120] and 120 frames. Frames recorded afterwards reuse the
                    // file names from index 121 on.
                    segmentFrameCounts.remove(segmentFrameCounts.size()-1);
                    if(segmentFrameCounts.size() != 0)
                    {
                        recordedFrames = segmentFrameCounts.get(segmentFrameCounts.size()-1);
                    } else {
                        recordedFrames = 0;
                    }

                    loadingBar.setVisibility(View.VISIBLE);
                    // Blocks new presses until the trim thread posts message 3, so landmarks
                    // cannot grow while they are being cut back.
                    canRecord = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes, from the end, every landmark whose index is at or above the
                            // end index stored two entries back in segmentEndIndexes, and the
                            // deleted segment's end index.
                            if(segmentEndIndexes.size() > 1)
                            {
                                // For example, segmentEndIndexes [0, 40, 95] with 95 landmarks
                                // removes indexes 94 down to 40, leaving 40 landmarks, and the
                                // list becomes [0, 40].
                                int cleanupCount = landmarks.size()-1;

                                for (int i=cleanupCount; i>=segmentEndIndexes.get(segmentEndIndexes.size()-2); i--)
                                {

                                    landmarks.remove(i);

                                }
                                segmentEndIndexes.remove(segmentEndIndexes.size()-1);
                            } else {

                                landmarks.clear();
                                segmentEndIndexes.add(0);
                            }

                            if (pendingMessage != null)
                            {
                                pendingMessage = null;
                            }

                            // Message 3 makes uiHandler set canRecord and hide the loading bar on
                            // the main thread.
                            pendingMessage = new Message();
                            pendingMessage.what = 3;
                            uiHandler.sendMessage(pendingMessage);

                        }
                    }).start();

                    // Delete is hidden once no segment views remain. recordedFrames has already
                    // been restored, so Next follows the same 90-frame rule.
                    if (segmentBar.getChildCount() == 0 || segmentViews.size() == 0)
                    {

                        deleteButton.setVisibility(View.INVISIBLE);

                    }

                    if(recordedFrames >= 90)  {

                        nextButton.setVisibility(View.VISIBLE);

                    } else {

                        nextButton.setVisibility(View.INVISIBLE);

                    }
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Restores full alpha on the last bar and divider if delete was armed.
                if(deleteArmed)
                {

                    segmentViews.get(segmentViews.size()-1).setAlpha((float)1.0);
                    segmentViews.get(segmentViews.size()-2).setAlpha((float)1.0);

                    deleteArmed = false;

                }

                //reset recording state
                app.setRecordingState(0);
                app.setVideoReady(true);
                // Passes the frame count, the frame directory and prefix, both buffers, the
                // landmark list, the video path, the main handler, the video name and the landmark
                // type. The posting screen reads them from the application object.
                app.setVideoData(activity,recordedFrames,frameDir,framePrefix,frameBuffer,encodeBuffer,landmarks,videoPath,mainHandler,videoName,landmarkType);

                if(camera != null)
                {

                    // The preview is stopped but the camera is not released here. surfaceDestroyed
                    // releases it when the surface goes away.
                    camera.stopPreview();

                }

                Intent intent = new Intent();
                intent.setClass(activity, CameraVideoPostActivity.class);
                // The cover and thumbnail paths repeat the names built for message 4: clip.mp4
                // gives clip.jpg and THUMBNAIL_clip.jpg under the storage path.
                intent.putExtra("file", Singleton.getInstance().getStoragePath()+videoName.substring(0, videoName.length()-3)+"jpg");
                intent.putExtra("file2", Singleton.getInstance().getStoragePath()+"THUMBNAIL_"+videoName.substring(0, videoName.length()-3)+"jpg");
                intent.putExtra("name", videoName.substring(0, videoName.length()-3)+"jpg");
                intent.putExtra("name2", "THUMBNAIL_"+videoName.substring(0, videoName.length()-3)+"jpg");
                intent.putExtra("video",videoName);
                startActivity(intent);
                activity.finish();

            }
        });

        // Bar pixels per recorded frame, chosen so that 450 frames fill the full width: a 1080 px
        // screen gives 2.4.
        pixelsPerFrame = (double)metrics.widthPixels / 450.0;

        // Divider size is 1dp by 5dp. dpToPx(1) is 3 px at 480 dpi.
        segmentParams = new LinearLayout.LayoutParams((int)dpToPx(1), (int)dpToPx(5));
        segmentViews = new ArrayList<TextView>();
        segmentFrameCounts = new ArrayList<Integer>();
        segmentEndIndexes = new ArrayList<Integer>();

        // deleteArmed and focusReady are Boolean objects that are unboxed in later comparisons, so
        // they must be set before any click can arrive.
        deleteArmed = false;
        focusReady = true;
        blinkHandler = new Handler();
        // Starts the 500 ms blink of timeView. onDestroy removes the callback.
        blinkHandler.postDelayed(blinkRunnable,500);

        /************************************************************************************
         *                                END OF VIDEO DELETE AND NEXT BTN
         ***********************************************************************************/
        frameProcessor = new CameraController();
        // Once the processor is started, its landmark results come back through onLandmarks.
        frameProcessor.listener = this;
        frameProcessor.start();
        File frame_dir = new File(frameDir);
        if(!frame_dir.exists())
        {
            // onPreviewFrame's threads write the frame files here. Only the last directory level
            // is created.
            frame_dir.mkdir();
        }
        // Repeats the video-mode UI setup that page 1 applies. recordedFrames is still 0, so
        // delete and Next start hidden.
        mode = 1;

        takeButton.setImageResource(R.drawable.btn_dock_video_selector);
        bottomBar.setVisibility(View.VISIBLE);
        galleryButton.setVisibility(View.GONE);

        cancelButton.setVisibility(View.GONE);

        if(recordedFrames != 0)
        {

            deleteButton.setVisibility(View.VISIBLE);

        } else {

            deleteButton.setVisibility(View.INVISIBLE);

        }

        if(recordedFrames >= 90)  {

            nextButton.setVisibility(View.VISIBLE);

        } else {

            nextButton.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Mode 1 drives recording from raw touches, and mode 0 uses a click that takes a photo. Each
     * branch removes the other listener first.
     */
    private void setupShutter(int _mode)
    {
        if(_mode == 1)
        {
            takeButton.setOnClickListener(null);
            // Returning false leaves the event to the view's own handling. setOnClickListener
            // above still marks the view clickable, so it keeps receiving the gesture through
            // ACTION_UP.
            takeButton.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    handleRecordTouch(event);
                    return false;
                }
            });

        } else if (_mode == 0) {
            takeButton.setOnTouchListener(null);
            takeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    takePhoto();

                }
            });
        }
    }

    /**
     * Takes a still picture into savePhoto, building the callback first if it is null. A missing
     * camera or any exception shows the failure toast.
     */
    private void takePhoto() {

        try {

            if ( camera != null)
            {
                if ( pictureCallback != null )
                {
                    camera.takePicture(null, null, pictureCallback);

                } else {

                    pictureCallback = new Camera.PictureCallback() {
                        public void onPictureTaken(byte[] _picData, Camera _camera)
                        {

                            savePhoto(_picData,_camera);

                        }
                    };
                    camera.takePicture(null, null, pictureCallback);

                }

            } else {

                try {

                    Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }

            }
        } catch (Exception e) {

            try {

                Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {

            }

        }
    }

    /**
     * A press starts or resumes a segment. A release closes it and records its boundaries, then
     * drops it again if it has fewer than 30 frames.
     */
    private void handleRecordTouch(MotionEvent event)
    {
        // Action 4 is MotionEvent.ACTION_OUTSIDE. It, ACTION_CANCEL and ACTION_UP all end a
        // segment, but only while recording is still true, so a segment that auto-stopped at 450
        // frames is not closed twice.
        if ( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == 4) {
            if(recording == true)
            {
                recording = false;
                // Saved before the reset, because the short-segment check below needs it.
                int lastSegmentLength = segmentFrames;
                segmentFrames = 0;

                int curLength = recordedFrames;
                // Stores cumulative totals, not per-segment lengths.
                segmentFrameCounts.add(curLength);

                int curLandmarks = landmarks.size();
                segmentEndIndexes.add(curLandmarks);

                final TextView view = new TextView(activity);
                view.setLayoutParams(segmentParams);
                view.setBackgroundColor(Color.WHITE);

                segmentBar.addView(view);
                segmentViews.add(view);

                // segments shorter than 30 frames are discarded
                if(lastSegmentLength < 30)
                {
                    try {

                        Toast.makeText(activity, getString(R.string.video_size), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                    // For example, with 120 frames kept, a 20-frame press brings the total to 140;
                    // removing the 140 entry restores 120. The two views removed are the divider
                    // and bar of this segment.
                    segmentBar.removeViewAt(segmentBar.getChildCount()-1);
                    segmentBar.removeViewAt(segmentBar.getChildCount()-1);

                    segmentViews.remove(segmentViews.size()-1);
                    segmentViews.remove(segmentViews.size()-1);

                    segmentFrameCounts.remove(segmentFrameCounts.size()-1);
                    if(segmentFrameCounts.size() != 0)
                    {
                        recordedFrames = segmentFrameCounts.get(segmentFrameCounts.size()-1);
                    } else {
                        recordedFrames = 0;
                    }

                    // Runs the same trim as the delete button on a new thread, while canRecord
                    // blocks new presses.
                    loadingBar.setVisibility(View.VISIBLE);
                    canRecord = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(segmentEndIndexes.size() > 1)
                            {
                                int cleanupCount = landmarks.size()-1;

                                for (int i=cleanupCount; i>=segmentEndIndexes.get(segmentEndIndexes.size()-2); i--)
                                {
                                    landmarks.remove(i);
                                }
                                segmentEndIndexes.remove(segmentEndIndexes.size()-1);
                            } else {
                                landmarks.clear();
                                segmentEndIndexes.add(0);
                            }

                            if (pendingMessage != null)
                            {
                                pendingMessage = null;
                            }

                            pendingMessage = new Message();
                            pendingMessage.what = 3;
                            uiHandler.sendMessage(pendingMessage);
                        }
                    }).start();

                }

                // Button visibility follows the kept total: delete shows when any frame is kept,
                // and Next shows from 90 frames.
                if(recordedFrames != 0)
                {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.INVISIBLE);
                }

                if(recordedFrames >= 90)  {
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.INVISIBLE);
                }

            }

        } else if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN is ignored while canRecord is false, that is, while a landmark trim is
            // still running, and once the 450-frame maximum is recorded.
            if(canRecord && recordedFrames < 450)
            {
                if(deleteArmed)
                {
                    // Reset to standard gui and inactive delete flag
                    segmentViews.get(segmentViews.size()-1).setAlpha((float)1.0);
                    segmentViews.get(segmentViews.size()-2).setAlpha((float)1.0);
                    deleteArmed = false;
                }

                // The first press adds the leading 0 to segmentEndIndexes and initializes the
                // recorder on videoPath. Later presses only add a new bar.
                if (segmentStarted == false)
                {
                    final TextView view = new TextView(activity);
                    // Each new segment bar starts at zero width in light gray, and onPreviewFrame
                    // widens it.
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, (int)dpToPx(5)));
                    view.setBackgroundColor(getResources().getColor(R.color.light_gray));

                    segmentBar.addView(view);
                    segmentViews.add(view);
                    segmentEndIndexes.add(0);

                    segmentStarted = true;

                    // First segment: initialize the recorder
                    Mp4Recorder.getInstance().init(videoPath, Mp4Recorder.MODE_DEFAULT);
                    recording = true;
                } else {
                    final TextView view = new TextView(activity);
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, (int)dpToPx(5)));
                    view.setBackgroundColor(getResources().getColor(R.color.light_gray));

                    segmentBar.addView(view);
                    segmentViews.add(view);
                    recording = true;
                }
            }
        }
    }

    /**
     * Sets the title bar background, the title text and a back arrow that finishes the activity.
     */
    private void setupTitleBar()
    {
        titleBar = (RelativeLayout)this.findViewById(R.id.title_bar);
        titleBar.setBackgroundResource(R.drawable.actionbar_normal);

        TextView navTitle = (TextView)findViewById(R.id.title_name);
        navTitle.setText(getString(R.string.camera_video));
        navTitle.setTextColor(getResources().getColor(R.color.white));

        ImageView leftBtn = (ImageView)findViewById(R.id.img_left);
        leftBtn.setImageResource(R.drawable.nav_arrow_white_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                activity.finish();

            }
        });

    }

    /**
     * Uses densityDpi/160 as the scale: at 480 dpi, dpToPx(5) is 15 px and dpToPx(50) is 150 px.
     */
    public  float dpToPx(float dp)
    {
        // Get the screen's density
        final float scale = activity.getResources().getDisplayMetrics().densityDpi;
        // Convert the dps to pixels, based on the screen density
        return dp * (scale / 160);
    }

    /**
     * Code 100 brings a picked image into the temp path and opens the crop screen with code 300.
     * Code 300 saves the cropped temp image in two sizes and opens the filter screen. Any
     * exception shows the failure toast.
     */
    @Override
    @TargetApi(16)
    protected void onActivityResult(int requestCode, int resultCode,Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            try {
                if(requestCode==100)
                {
                    if (data != null && data.getData() != null)
                    {

                        // A resolvable file path is copied directly. Otherwise the content stream
                        // is decoded with BitmapHelper options and saved as a JPEG. The crop
                        // screen opens in either case.
                        String path = Singleton.getPathFromUri(data.getData(), activity);
                        String newPath = Singleton.getInstance().getTempPath();

                        if (path != null)
                        {

                            Singleton.copyFile(new File(path),new File(newPath));

                        } else {

                            try {

                                Uri imageFileUri = data.getData();
                                Bitmap bitmapData = BitmapFactory.decodeStream(contentResolver.openInputStream(imageFileUri), null, BitmapHelper.createOptions(2));
                                BitmapHelper.saveBitmap(bitmapData,newPath,Bitmap.CompressFormat.JPEG);

                            } catch (java.lang.Exception e) {

                            }

                        }
                    }

                    Intent intent = new Intent();
                    intent.setClass(activity, CropImageActivity.class);
                    startActivityForResult(intent, 300);

                }

                if(requestCode==300)
                {
                    photoInProgress=true;
                    String filename = Singleton.createFileName("jpg");
                    String thumbnail = "THUMBNAIL_"+filename;

                    // The stored screen size picks the decode limits. The default of 1920*1080 =
                    // 2073600 is not below 921601, so it selects 640*640 and 1166400.
                    int dimensionLimit = 0;
                    int thumbnaildimensionLimit = 0;

                    //pick the decode limits from the device screen size
                    if(getIntSetting("phone_width_height_size",1920*1080) < 921601)
                    {

                        thumbnaildimensionLimit = 320*320;
                        dimensionLimit = 409600;

                    } else {

                        thumbnaildimensionLimit = 640*640;
                        dimensionLimit = 1166400;

                    }

                    Bitmap thumbnailphoto = null;

                    // The temp image is decoded twice, once per limit, to write the thumbnail file
                    // and the full-size file.
                    thumbnailphoto = BitmapHelper.loadBitmap(Singleton.getInstance().getTempPath(),thumbnaildimensionLimit);
                    // scale with the requested configuration
                    BitmapHelper.saveBitmap(thumbnailphoto,Singleton.getInstance().getStoragePath()+thumbnail,Bitmap.CompressFormat.JPEG);
                    thumbnailphoto.recycle();

                    Bitmap thumbnailphoto2 = BitmapHelper.loadBitmap(Singleton.getInstance().getTempPath(),dimensionLimit);
                    BitmapHelper.saveBitmap(thumbnailphoto2,Singleton.getInstance().getStoragePath()+filename,Bitmap.CompressFormat.JPEG);
                    previewContainer.setBackgroundDrawable(new BitmapDrawable(thumbnailphoto2));
                    thumbnailphoto2.recycle();

                    // The temp file is deleted once both copies exist.
                    new File(Singleton.getInstance().getTempPath()).delete();

                    Intent intent = new Intent();
                    intent.setClass(activity, CameraFilterViewController.class);
                    intent.putExtra("file", Singleton.getInstance().getStoragePath()+filename);
                    intent.putExtra("file2", Singleton.getInstance().getStoragePath()+thumbnail);
                    intent.putExtra("name", filename);
                    intent.putExtra("name2", thumbnail);
                    // This import path sends isCame 2, while savePhoto sends 1 for the front lens
                    // and 0 for the back.
                    intent.putExtra("isCame", 2);
                    startActivity(intent);
                    activity.finish();

                }
            } catch (Exception e) {

                try {

                    Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {

                }

            }
        }

    }

    /**
     * Toggles timeView between visible and gone and reposts itself, giving a one-second blink
     * cycle until onDestroy removes it.
     */
    private Runnable blinkRunnable = new Runnable(){

        @Override
        public void run() {

            if(timeView.isShown())
            {

                timeView.setVisibility(View.GONE);

            } else {

                timeView.setVisibility(View.VISIBLE);

            }

            blinkHandler.postDelayed(blinkRunnable, 500);

        }
    };

    /**
     * Serves the prebuilt views in pageViews, and sizes each page's bar and square tap area.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount(){

            return pageViews.size() ;
        }

        @Override
        public boolean isViewFromObject(View view, Object object){

            return view == object ;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object){

            container.removeView(pageViews.get(position)) ;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position){
            container.addView(pageViews.get(position));
            View view = (View)pageViews.get(position) ;

            ImageView bar = (ImageView)view.findViewById(R.id.bar) ;
            // The bar is 50dp tall. The see area is a square as wide as the screen, matching
            // previewContainer.
            bar.getLayoutParams().height = (int)dpToPx(50)  ;
            ImageView layout = (ImageView)view.findViewById(R.id.see) ;
            layout.getLayoutParams().height = metrics.widthPixels ;
            layout.getLayoutParams().width = metrics.widthPixels ;


            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // focusReady blocks a second autoFocus call until the callback of the first
                    // one runs.
                    if(camera != null && focusReady)
                    {

                        focusReady = false;

                        try {

                            camera.autoFocus(new Camera.AutoFocusCallback() {

                                @Override
                                public void onAutoFocus(boolean success, Camera camera)
                                {
                                    focusReady = true;
                                }
                            });

                        }  catch (Exception e) {

                        }

                    }
                }
            });

            return pageViews.get(position)  ;
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera off the main thread each time the surface appears.
        new VideoActivity.CameraOpenTask().execute(null, null, null);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height)
    {

        // Restarts the preview for the new surface size. It does nothing before the camera is
        // open.
        resumePreview();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // The processor stops along with the surface, and the camera is fully released. onResume
        // restarts the processor, and a new surfaceCreated reopens the camera.
        if(frameProcessor != null)
        {
            frameProcessor.stop();
            frameProcessorStopped = true;
        }

        if(camera != null)
        {

            try {

                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;

            } catch(Exception e) {

            }

        }

    }

    @Override
    public void onPause()
    {

        // Only stops the preview and its callback. The camera stays open until surfaceDestroyed.
        super.onPause();
        if(camera != null)
        {
            try {

                camera.stopPreview();
                camera.setPreviewCallback(null);

            } catch(Exception e) {

            }

        }

        //Calling EventTracker anaylitics
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        EventTracker.endSession();
    }

    @Override
    public void onResume()
    {

        super.onResume();
        // When the camera is still open, as after the gallery picker's stopPreview, this restarts
        // the preview before the processor is restarted.
        resumePreview();
        // Starts the frame processor again once surfaceDestroyed has stopped it.
        if(frameProcessor != null && frameProcessorStopped)
        {
            frameProcessor.start();
            frameProcessorStopped = false;
        }

        //Calling EventTracker anaylitics
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        EventTracker.startSession();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the blink loop and quits the encode thread's looper.
        blinkHandler.removeCallbacks(blinkRunnable);
        encodeThread.quit();
    }

    /**
     * The preview restarts before frames are requested again. Exceptions are swallowed.
     */
    public void resumePreview()
    {
        try {

            if(camera != null)
            {

                //start the camera preview
                camera.startPreview();
                camera.setPreviewCallback(this);
            }

        } catch (Exception e) {


        }
    }

    /**
     * Opens the default camera in the background, sets its orientation, flash and sizes, then
     * starts the preview. onPostExecute lays out the surface on the main thread.
     */
    private class CameraOpenTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute()
        {

            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected  Boolean doInBackground(String... args)
        {
            Boolean chosenCase = false;

            try
            {
                // Camera.open() opens the first back-facing camera. It is called on this worker
                // thread, which has no looper, so camera callbacks, including onPreviewFrame, run
                // on the main looper.
                camera = Camera.open();

                if (Build.BRAND.compareTo("google") == 0) {
                    camera.setDisplayOrientation(270);
                } else {
                    camera.setDisplayOrientation(90);
                }


                camera.setPreviewDisplay(previewHolder);

                Camera.Parameters params;
                // The flash starts off with flashState 1, so the first flash tap turns it on.
                flashState = 1;

                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                if (mode == 1)
                {

                    // Video mode uses a fixed 640x480 preview, the size convertFrame expects.
                    params.setPreviewSize(640, 480);
                    camera.setParameters(params);

                } else {

                    // Photo mode picks a 4:3 picture size and the tallest 4:3 preview size, and
                    // turns on autofocus.
                    List<Camera.Size> sizes = params.getSupportedPictureSizes();
                    int width = 0;
                    int height = 0;

                    // pick a 4:3 picture size, preferring the smallest one above 1080 lines

                    for ( int i = 0; i < sizes.size (); i ++ )
                    {

                        int px = sizes.get (i).width;
                        int ph = sizes.get (i).height;
                        float ratio = (float)px / (float)ph;
                        double idealRatio = (double)4 / (double)3;

                        if ( Math.abs(ratio - idealRatio) > 0.01 )
                            continue;

                        // Only sizes within 0.01 of 4:3 count. The smallest one above 1080 lines
                        // is taken, or the tallest if none is. Example: heights 2448, 1536, 960
                        // in any order give 1536.
                        if ( height == 0 || ( ph > 1080 && (height <= 1080 || height > ph)) || (height <= 1080 && ph > height) ) {
                            width = px;
                            height = ph;
                        }

                    }

                    params.setPictureSize (width, height);

                    // Keeps the tallest 4:3 size. For example, 1280x960, 640x480 and 1920x1080
                    // give 1280x960, because 1920x1080 fails the ratio test.
                    List<Camera.Size> previewSizes = (List<Camera.Size>)params.getSupportedPreviewSizes();
                    int previewSizeWidth = 0;
                    int previewSizeHeight = 0;

                    // iterate through all available sizes and pick the largest 4:3 one

                    for ( int i = 0 ; i < previewSizes.size () ; i ++ )
                    {

                        int px = previewSizes.get (i).width;
                        int ph = previewSizes.get (i).height;
                        float ratio = (float)px/(float)ph;
                        double idealRatio = (double)4 / (double)3;

                        if ( Math.abs ( ratio - idealRatio ) > 0.01 )
                            continue;

                        if ( previewSizeHeight > ph )
                            continue;

                        if ( previewSizeHeight < ph ) {
                            previewSizeWidth = px;
                            previewSizeHeight = ph;
                        }

                    }

                    // The preview size changes only when both a preview size and a picture size
                    // were found.
                    if ( previewSizeWidth > 0 && height > 0 )
                        params.setPreviewSize(previewSizeWidth,previewSizeHeight);

                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(params);
                }

                // Callbacks are registered after startPreview. The task returns true only if every
                // step before this succeeded.
                camera.startPreview();
                camera.setPreviewCallback(activity);
                chosenCase = true;

            } catch (java.lang.RuntimeException e)
            {

                chosenCase = false;

            } catch (java.lang.Exception e)
            {

                chosenCase = false;

            }

            return chosenCase;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            onCameraReady(result);
        }

        /**
         * Sizes the surface to the screen width W. When previewHeight/3*4 == previewWidth, the
         * surface is 4:3: at 1080 px wide it is 1440 tall, and at 480 dpi topMargin is -(720 - 540
         * - 150) = -30. This places the surface's center W/2 + 50dp from the top.
         */
        protected void onCameraReady(Boolean result) {

            super.onPostExecute(result);
            loadingBar.setVisibility(View.GONE);

            if((previewHeight / 3 * 4) == previewWidth)
            {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels,(metrics.widthPixels / 3 * 4));
                params.topMargin = (int) ((((metrics.widthPixels / 3 * 4) / 2) - ((metrics.widthPixels / 2) + dpToPx(50))) * -1);
                previewView.setLayoutParams(params);

            } else {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels,metrics.heightPixels);
                // Otherwise the surface takes the full screen height, and its center is placed the
                // same way at W/2 + 50dp from the top.
                params.topMargin = (int) ((((metrics.heightPixels) / 2) - ((metrics.widthPixels / 2) + dpToPx(50))) * -1);
                previewView.setLayoutParams(params);

            }

        }

    }

    /**
     * Runs only while photoInProgress is false, and sets it immediately. Stops the preview, crops
     * a centered square, writes a 1080x1080 JPEG and a 640x640 THUMBNAIL_ copy, then opens the
     * filter screen.
     */
    private void savePhoto(byte[] _picData,Camera _camera)
    {
        if ( photoInProgress == false)
        {
            photoInProgress = true;

            try {

                _camera.stopPreview();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                Bitmap bitmap = BitmapFactory.decodeByteArray(_picData, 0, _picData.length,options);

                Bitmap resizedBitmap = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(resizedBitmap);

                // Horizontal center crop: a 1600x1200 picture gives offset 200 and a source rect
                // spanning x 200 to 1400 and y 0 to 1200, which is scaled to 1080x1080.
                int offset = (bitmap.getWidth() - bitmap.getHeight()) / 2;

                canvas.drawBitmap(bitmap, new Rect(offset, 0, bitmap.getWidth() - offset, bitmap.getHeight()), new Rect(0, 0, 1080, 1080), new Paint(Paint.FILTER_BITMAP_FLAG));
                bitmap.recycle();

                String filename = Singleton.createFileName("jpg");
                String filePath = Singleton.getInstance().getStoragePath()+filename;

                /***********************************
                 *          Full Size          *
                 ***********************************/

                FileOutputStream out = new FileOutputStream(filePath);
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.close();

                /***********************************
                 *        End of Full Size     *
                 ***********************************/

                /***********************************
                 *          Thumbnail          *
                 ***********************************/

                Bitmap resizedBitmapCompressed = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);

                Canvas canvas2 = new Canvas(resizedBitmapCompressed);

                // The thumbnail scales the whole 1080 square down to 640 with filtering. Both
                // files use JPEG quality 95.
                canvas2.drawBitmap(resizedBitmap, new Rect(0, 0, 1080, 1080), new Rect(0, 0, 640, 640), new Paint(Paint.FILTER_BITMAP_FLAG));
                resizedBitmap.recycle();

                String thumbnail = "THUMBNAIL_"+filename;
                String thumbnailPath = Singleton.getInstance().getStoragePath()+thumbnail;

                FileOutputStream out2 = new FileOutputStream(thumbnailPath);
                resizedBitmapCompressed.compress(Bitmap.CompressFormat.JPEG, 95, out2);
                out2.close();

                /***********************************
                 *        End of Thumbnail     *
                 ***********************************/

                resizedBitmapCompressed.recycle();

                /**********************************************************************************************************************
                 * ************************** THIS WHOLE OPERATION MIGHT INCUR OUT OF MEMORY WHEN THE DEVICE LOADED WITH ANOTHER APP ****
                 ***********************************************************************************************************************/

                Intent intent = new Intent();
                intent.setClass(activity, CameraFilterViewController.class);
                intent.putExtra("file", filePath);
                intent.putExtra("file2", thumbnailPath);
                intent.putExtra("name", filename);
                intent.putExtra("name2", thumbnail);
                // isCame tells the filter screen which lens took the photo: 1 for front and 0 for
                // back.
                if (frontCamera)
                {
                    intent.putExtra("isCame", 1);
                } else {
                    intent.putExtra("isCame", 0);
                }

                startActivity(intent);
                activity.finish();

            } catch (FileNotFoundException e) {

                try {

                    Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {

                }

            } catch (IOException e2) {

                try {

                    Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {

                }

            }

        }

    }

    /**
     * Applies a mode switch. It shows the loading bar, sets the mode, shutter and sizes in the
     * background, then resizes the surface and hides the loading bar after 500 ms.
     */
    private class ModeSwitchTask extends AsyncTask<Integer, String, Integer> {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);

            previewContainer.setBackgroundColor(Color.BLACK);
        }

        @Override
        protected  Integer doInBackground(Integer... _params)
        {

            // Photo mode applies the stored preview size only when both dimensions are nonzero.
            if(_params[0]==0)
            {

                mode = 0;

                setupShutter(mode);
                if(previewWidth != 0 && previewHeight != 0)
                {

                    if(camera != null)
                    {

                        Camera.Parameters params = camera.getParameters();
                        params.setPreviewSize(previewWidth, previewHeight);
                        params.setPictureSize(previewWidth, previewHeight);
                        camera.setParameters(params);

                    }

                }

            } else {

                // Any other value keeps the current mode and sets 640x480 for recording.
                setupShutter(mode);
                if(camera != null)
                {

                    Camera.Parameters params = camera.getParameters();
                    params.setPreviewSize(640, 480);
                    params.setPictureSize(640, 480);
                    camera.setParameters(params);

                }

            }

            return _params[0];

        }

        @Override
        protected void onPostExecute(Integer result) {
            onModeApplied(result);
        }

        /**
         * Lays out the surface as 4:3 with the same margin as onCameraReady, then re-enables page
         * handling.
         */
        protected void onModeApplied(Integer result) {

            super.onPostExecute(result);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels,(metrics.widthPixels / 3 * 4));
            params.topMargin = (int) ((((metrics.widthPixels / 3 * 4) / 2) - ((metrics.widthPixels / 2) + dpToPx(50))) * -1);
            previewView.setLayoutParams(params);

            try
            {
                if (delayHandler != null)
                {
                    delayHandler = null;
                }

                delayHandler = new Handler();
                // The loading bar and black background stay for 500 ms, then the container turns
                // transparent.
                delayHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadingBar.setVisibility(View.GONE);
                        previewContainer.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                }, 500);

            } catch (Exception e)
            {

                loadingBar.setVisibility(View.GONE);
                previewContainer.setBackgroundColor(Color.parseColor("#00000000"));

            }

            pageChanging = false;

        }

    }

    /**************************************************************************************************
     * ****************************  VIDEO RECORDING SPECIFIC METHOD *********************************
     ***************************************************************************************************/

    @Override
    public void onPreviewFrame(final byte[] data, Camera _camera) {
        // Acts only while recording. It counts the frame, widens the current bar, auto-stops at
        // 450 frames, requests the cover on frame 1 and writes the frame on a new thread. It runs
        // on the main looper (see CameraOpenTask), so updating views here is allowed.
        if( recording == true)
        {
            segmentFrames++;
            recordedFrames++;

            if(segmentFrames == 1)
            {
                // A new params object per segment, so the previous bar keeps its final width.
                recordingParams = new LinearLayout.LayoutParams(0, (int)dpToPx(5));
            }

            // For example, on a 1080 px wide screen, 75 frames into a segment gives 2.4 × 75 = 180
            // px.
            recordingParams.width = (int) (pixelsPerFrame * segmentFrames);
            segmentViews.get(segmentViews.size()-1).setLayoutParams(recordingParams);

            // Auto-stop recording at maximum frames
            if(recordedFrames == 450)
            {
                // Closes the segment as handleRecordTouch would. Because recording is now false,
                // the later release does nothing.
                recording = false;
                recording = false;
                segmentFrames = 0;

                int curLength = recordedFrames;
                segmentFrameCounts.add(curLength);

                int curLandmarks = landmarks.size();
                segmentEndIndexes.add(curLandmarks);

                final TextView viewz = new TextView(activity);
                viewz.setLayoutParams(segmentParams);
                viewz.setBackgroundColor(Color.WHITE);

                segmentBar.addView(viewz);
                segmentViews.add(viewz);

                if(recordedFrames != 0)
                {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.INVISIBLE);
                }

                if(recordedFrames >= 90)
                {
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.INVISIBLE);
                }

            }

            // First frame: take a still picture for the video cover
            if(recordedFrames == 1)
            {
                if (pendingMessage != null)
                {
                    pendingMessage = null;
                }
                // Message 4 makes uiHandler call takePicture on the main looper.
                pendingMessage = new Message();
                pendingMessage.what = 4;
                uiHandler.sendMessage(pendingMessage);
            }

            // Captured as a final copy so each thread writes under its own 1-based index.
            final int frameIndex = recordedFrames;

            // Convert the frame in a background thread and write it to the frame directory
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each thread converts into its own 345600-byte array.
                        byte[] frameData = new byte[480 * 480 * 3 / 2];
                        convertFrame(frameData, data);
                        // If the write fails, only this frame's file is lost.
                        FileOutputStream out = new FileOutputStream(frameDir + framePrefix + frameIndex);
                        out.write(frameData);
                        out.close();
                    } catch (Exception e) {
                        // skip this frame
                    }
                }
            }).start();
        }
    }

    /**
     * Center-crops a 640x480 NV21 frame to 480x480 planar YUV420: the Y plane, then U, then V. The
     * output is 345600 bytes, and data must hold at least 640*480*3/2 bytes.
     */
    private void convertFrame(byte[] frameArray,byte[] data)
    {

        //crop the 640x480 nv21 frame to a 480x480 planar yuv420 frame, mirrored when cameraFacing is 0
        int count = 80;                                                //skip the 80 cropped pixels on the left
        // The front lens (cameraFacing 0) mirrors each row: writing starts at the row's last byte
        // and steps backward.
        int offset = cameraFacing == 0 ? 479:0;
        int multiplier = cameraFacing == 0 ? -1:1;

        for (int k = 0; k<480; k++)
        {

            for (int j = 0; j<480; j++)
            {

                frameArray[offset] = data[count];						//copy the luma

                offset += 1 * multiplier;
                count++;
            }

            // After a mirrored row the offset has stepped 480 bytes back. For example, row 0 ends
            // at -1, and adding 960 gives 959, the last byte of row 1.
            if(multiplier==-1){offset+=960;};
            // 480 copied bytes plus 160 skipped bytes make 640, one full source row: the 80
            // right-side bytes of this row and the 80 left-side bytes of the next.
            count+=160;							//160 of cropped pixels, must be skipped
        }

        //now get the u and v planes
        int offset2 = (480 * 480);																//u plane
        // U starts at 230400 and V at 288000. Each chroma plane is 240x240 = 57600 bytes.
        int offset3 = (480 * 480) + (240 * 240);														//v plane

        if(cameraFacing == 0)																	//reverse for front camera
        {

            // Mirrored chroma starts at the last byte of each plane's first row.
            offset2 = (480 * 480) + 239;
            offset3 = (480 * 480) + (240 * 240) + 239;

        }

        // In NV21, chroma follows the 307200-byte luma plane as interleaved V,U pairs, 640 bytes
        // per chroma row. Adding 80 skips the 40 pairs that cover the cropped left columns.
        int count2 = (640 * 480) + 80;																//chroma starts after the full luma plane, skipping the cropped pixels

        for (int k = 0; k<240; k++)
        {

            for (int j = 0; j<240; j ++)
            {

                // In NV21 the V byte comes first, so count2 + 1 is U.
                frameArray[offset2] = data[count2 + 1];							//compose the u plane
                frameArray[offset3] = data[count2];							// compose the v plane

                offset2 += 1 * multiplier;
                offset3 += 1 * multiplier;

                count2+=2;

            }

            // For mirrored rows, the offset moves from -1 after row 0 to 479, the last byte of the
            // next 240-wide row. Each source chroma row is 480 copied plus 160 skipped bytes, 640
            // in all.
            if(multiplier==-1){offset2+=480; offset3+=480;};
            count2+=160;							//160 of cropped pixels, must be skipped

        }

    }

    /**
     * Stores each landmark array only while recording. landmarkType takes the reported type as
     * long as it is still 0.
     */
    @Override
    public void onLandmarks(float[] _landmarks,int _landmarkType) {
        if(recording == true)
        {

            //if the landmarktype has not been set, set it
            if(landmarkType == 0)
            {

                landmarkType = _landmarkType;

            }

            landmarks.add(_landmarks);

        }
    }

    /**
     * Reads an int setting through PrefsManager, falling back to the given default.
     */
    public int getIntSetting(String key, int defaultValue){

        return PrefsManager.getInstance(this).getValue(key, defaultValue);

    }

}
