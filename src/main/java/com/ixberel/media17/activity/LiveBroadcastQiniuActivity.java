/*
 * Runs a live broadcast on the Qiniu streaming manager: camera capture, encoding profile, DNS
 * resolver choice, push to an RTMP URL obtained from the server, optional GPU filters, keep-alives
 * and teardown. initMonsterPresenter builds the camera setting and profile and prepares the
 * manager. startLive asks the server for a stream, picks the push URL and CDN provider, and calls
 * initBarrageModule, which starts a PublishThread once the manager has reported READY. The
 * STREAMING state then calls createLive to register the broadcast. Stream status callbacks feed
 * fps and bitrate into keep-alives and the network indicator, while flags such as publishStarted,
 * streamStateReady, filterEnabled and activityPaused are shared across the UI thread, SDK
 * callbacks and worker threads.
 */
package com.ixberel.media17.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.opengl.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.view.RelativeSlideLayout;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.AuctionErrorCodeDialogFragment;
import com.ixberel.media17.fragment.dialog.DynamicLiveToolBoxDialogFragment;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.NetworkUtils;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.FrameCapturedCallback;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.seu.magicfilter.utils.Magic17FilterName;
import com.seu.magicfilter.utils.Magic17FilterType;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields such as liveId, endReason, isBroadcasting, the presenters and most views are not declared
 * here and are inherited from LiveBroadcastBaseActivity. This class owns the streaming manager,
 * the publish state and the filter state.
 */
public class LiveBroadcastQiniuActivity extends LiveBroadcastBaseActivity {

    /**
     * cdnProviderIndex holds the ordinals of these constants, and checkLiveKilled sends that
     * ordinal as the provider value, so reordering the constants changes the numbers the server
     * receives.
     */
    public enum cdnProvider {DEFAULT, UCLOUD, QINIU, QCLOUD, WANSU}

    /**
     * Runs the publish step off the UI thread and then the load task: the same two calls
     * PublishThread makes, but without waiting on pendingPublishThreads. Both steps go through
     * hostActivity, which has no initializer and must be assigned before execute is called.
     */
    private class PublishTask extends AsyncTask<Void, Void, Void> {
        LiveBroadcastQiniuActivity hostActivity;

        @Override
        protected Void doInBackground(Void... voids) {
           return runPublishInBackground(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onPublishFinished(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void runPublishInBackground(Void... params)
        {
            Singleton.log("17_g", "startPublishStreamingInternal");
            hostActivity.publishStreamInternal();
            return null;
        }

        protected void onPublishFinished(Void aVoid){
            super.onPostExecute(aVoid);
            // startLoadTask runs on the UI thread after publishing has returned, whatever
            // publishStreamInternal reported, because runPublishInBackground always returns null.
            hostActivity.startLoadTask();
        }

    }

    /**
     * Derived from the runtime class name and used as the tag for Logs calls. Singleton.log calls
     * use the fixed tag instead.
     */
    private String tag = LiveBroadcastQiniuActivity.this.getClass().getSimpleName();
    /**
     * Push URL returned by createLiveStream. For the WANSU provider it may be replaced by the
     * looked-up address before publishStreamInternal reads it.
     */
    private String rtmpUrl = "";
    /**
     * Host that dnsResolveThread looks up. It is set only in the non-WANSU branches of startLive.
     */
    private String publishHost = "";
    /**
     * Host part of the looked-up address. It is sent as endPointIP in keep-alives when the
     * provider is WANSU and stays empty until the lookup answers.
     */
    private String wansuAddress = "";
    private TextView statusText;
    private TextView effectNameText;
    public String roomId;
    private String roomName;
    private boolean isGoogleBrand;
    /**
     * Set by onLiveReady after the base class has handled it.
     */
    private boolean streamReady;
    /**
     * Static, so every instance of this activity shares it. A PublishThread stays in the list for
     * as long as it is publishing, and each new PublishThread waits until the list is empty, so no
     * two PublishThreads publish at once.
     */
    private static ArrayList<Thread> pendingPublishThreads = new ArrayList<Thread>();
    private AudioRecord audioRecord = null;
    private boolean recording = false;
    private Thread recordThread = null;
    private boolean keepAliveStarted = false;

    /**
     * Starts true, so a publish that completes before the first onResume is stopped again at the
     * end of publishStreamInternal.
     */
    private boolean activityPaused = true;
    /**
     * True between a successful startStreaming and stopPublishStreaming. Swipes, reconnect
     * messages and repeated publish requests all check it.
     */
    private boolean publishStarted = false;
    private boolean conferenceStarted = false;
    /**
     * Set by the READY and SHUTDOWN states. initBarrageModule refuses to start publishing until it
     * is true.
     */
    private boolean streamStateReady = false;
    private boolean torchOn = false;
    /**
     * Starts true to match the face beauty strengths given in initMonsterPresenter. It is also
     * passed in each time a filter object is made for the filter path, so toggling it rebuilds the
     * current filter.
     */
    private boolean beautyOn = true;

    /**
     * Index of the device camera, compared against CAMERA_FACING_ID ordinals. onClickSwitchCamera
     * advances it modulo the camera count.
     */
    private int cameraFacingIndex;

    /**
     * publishStreamInternal and initSportsCarModule only check this against null.
     */
    public String publishToken = "YOUR_ROOM_TOKEN";

    private MediaStreamingManager streamingManager;
    private TextView statsText;
    /**
     * Set to 1 in initMonsterPresenter. That value selects the streaming profile path and the
     * publish branch of onClickStreaming; any other value takes the conference path.
     */
    private int publishMode;

    /**
     * Built while the activity is constructed on the main thread and used only to schedule
     * keepAliveRunnable.
     */
    private Handler delayHandler = new Handler();

    /**
     * audioFps, videoFps and bitrateKbps hold the latest values from streamStatusCallback and are
     * sent with every keep-alive. bitrateKbps is the total bitrate divided by 1024.
     */
    private int audioFps = 0;
    private int videoFps = 0;
    private int bitrateKbps = 0;

    /**
     * DEFAULT until startLive classifies the push URL.
     */
    private int cdnProviderIndex = LiveBroadcastQiniuActivity.cdnProvider.DEFAULT.ordinal();
    private int highWaterMark = 400;
    private int audioBitrateKbps = 8;
    private int audioBitrateDelta = 12;
    /**
     * Uses the units of bitrateKbps. In showAnimationOfType an average of 250 or more counts as
     * green and anything lower as red.
     */
    private int trafficLightThreshold = 250;
    private int lowWaterMark = 400;

    /**
     * Filled by dnsResolveThread. While it is null, checkLiveKilled throws inside its try block
     * before adding endPointIP or provider, and the keep-alive goes out without either field.
     */
    private InetAddress endPointAddress;

    /**
     * Reset to false whenever the connecting banner is shown, in startLive and on reconnect, so
     * the STREAMING state shows the success banner once per connect attempt.
     */
    private Boolean streamSucceeded=false;

    /**
     * Main-looper handler used to post banner updates from SDK and network callbacks that may
     * arrive on other threads.
     */
    private Handler mainHandler3 = new Handler(Looper.getMainLooper());


    private StreamingProfile streamingProfile;
    private LinearLayout speedLayout;
    private ImageView wifiIcon;
    private TextView wifiText;

    /**
     * Kept so that teardown can call stopWaiting on the latest PublishThread.
     */
    private PublishThread publishThread;
    private PublishTask publishTask;

    /**
     * Current filter object. applyMagicFilter replaces it on the preview's render thread, and
     * surfaceTextureCallback uses it for each filtered frame.
     */
    private com.seu.magicfilter.b.a.d magicFilter;

    /**
     * The audio, video and AV profiles are built once in initMonsterPresenter. avProfile must
     * exist before loadScoreRank runs, because loadScoreRank hands it to streamingProfile.
     */
    StreamingProfile.AudioProfile audioProfile;
    StreamingProfile.VideoProfile videoProfile;
    StreamingProfile.AVProfile avProfile;

    /**
     * Both lists follow the declaration order of their enums and are read with the same
     * magicFilterIndex, so the label shown for a filter depends on the two enums lining up.
     */
    List<Magic17FilterType> magicFilterTypes;
    List<Magic17FilterName> magicFilterNames;

    /**
     * Defaults overridden by the video_fps, high_bitrate and low_bitrate preferences. The bitrates
     * are multiplied by 1024 when the video profile is built, so the default 800 becomes 819200.
     */
    private int videoFpsConfig = 20;
    private int highBitrateConfig = 800;
    private int lowBitrateConfig = 600;

    /**
     * Set to true in publishStreamInternal on API 18 and later. It becomes false when the second
     * stream status sample shows fewer video fps than fpsFilterThreshold. While it is false,
     * frames pass through unfiltered and the beauty toggle uses the built-in face beauty setting.
     */
    private boolean filterEnabled = false;
    /**
     * Makes onDrawFrame install the swipe listener only once.
     */
    private boolean filterAttached = false;
    /**
     * Default of 13 video fps, overridden by the fps_filter preference. It is compared only
     * against the second status sample.
     */
    private int fpsFilterThreshold = 13;

    // Resolves the publish host so its address can be reported in keep-alive requests
    Thread dnsResolveThread = new Thread() {
        @Override
        public void run() {
            try {
                // For WANSU the endpoint comes from wansuAddress instead, so no lookup is made.
                if( cdnProviderIndex != LiveBroadcastQiniuActivity.cdnProvider.WANSU.ordinal() ) {
                    endPointAddress = InetAddress.getByName(publishHost);
                }

            } catch (UnknownHostException e1) {
                // On failure endPointAddress keeps its previous value, which is null for the first
                // stream.
                e1.printStackTrace();
            }
        }
    };

    private Toast toast = null;
    public String logTag = "17_g";
    /**
     * Set by finishLiveSession before its teardown, so a later onDestroy does not repeat the
     * teardown.
     */
    private boolean streamingClosed = false;
    /**
     * Position of the active filter in magicFilterTypes. It starts at 0, and the swipe handlers
     * wrap it within the list.
     */
    private int magicFilterIndex = 0;
    /**
     * Sixteen floats form the 4x4 matrix that onDrawFrame resets to identity on every frame,
     * reusing one buffer instead of allocating per frame.
     */
    private float[] filterMatrix = new float[16];
    /**
     * Encoding mirror for the front camera. It is loaded from the front_cam_mirror preference and
     * saved back by showScheduleAddDialog.
     */
    private boolean frontCameraMirror = false;

    // Swiping outside the band around chatRecyclerView cycles through the magic filters
    RelativeSlideLayout.SlideGestureListener slideGestureListener = new RelativeSlideLayout.SlideGestureListener() {
        @Override
        public void onSwipeRight(View view, MotionEvent event, MotionEvent event1) {
            try {
                int[] location = new int[2];
                chatRecyclerView.getLocationOnScreen(location);
                // Only swipes that end outside a band are accepted. The band runs from 50 px above
                // chatRecyclerView to 50 px below it, in raw screen Y. Swipes are also ignored
                // until publishing has started with filtering enabled.
                if ((!(event1.getRawY() >= location[1] - 50)
                        || !(event1.getRawY() <= location[1] + chatRecyclerView.getHeight() + 50))
                        && publishStarted && filterEnabled) {
                    // Wraps forward: at the last index the value is set to -1 so that the
                    // increment lands on 0. With N types, index N-1 goes to 0.
                    if (magicFilterIndex >= magicFilterTypes.size() - 1) {
                        magicFilterIndex = -1;
                    }
                    magicFilterIndex++;
                    Logs.d(tag, "onSwipeRight",
                            "magicFilterCount: " + String.valueOf(magicFilterIndex)
                            + " magicFilterType: " + magicFilterTypes.get(magicFilterIndex).toString());
                    // The label is shown first. The filter itself is swapped later on the render
                    // thread.
                    initPrivateMessagePresenter();
                    applyMagicFilter(magicFilterTypes.get(magicFilterIndex));
                }
            } catch (Exception e1) {
                // Any exception here, such as a failed lookup in the lists, is only logged, so a
                // swipe does not end the activity.
                Logs.d(tag, "onSwipeRight", e1.toString());
            }
        }

        @Override
        public void onSwipeLeft(View view, MotionEvent event, MotionEvent event1) {
            try {
                int[] location = new int[2];
                chatRecyclerView.getLocationOnScreen(location);
                if ((!(event1.getRawY() >= location[1] - 50)
                        || !(event1.getRawY() <= location[1] + chatRecyclerView.getHeight() + 50))
                        && publishStarted && filterEnabled) {
                    // Wraps backward: at 0 the value becomes the list size so that the decrement
                    // lands on the last index. With N types, index 0 goes to N-1.
                    if (magicFilterIndex <= 0) {
                        magicFilterIndex = magicFilterTypes.size();
                    }
                    magicFilterIndex--;
                    Logs.d(tag, "onSwipeLeft",
                            "magicFilterCount: " + String.valueOf(magicFilterIndex)
                            + " magicFilterType: " + magicFilterTypes.get(magicFilterIndex).toString());
                    initPrivateMessagePresenter();
                    applyMagicFilter(magicFilterTypes.get(magicFilterIndex));
                }
            } catch (Exception e1) {
                Logs.d(tag, "onSwipeLeft", e1.toString());
            }
        }

        // Vertical swipes, taps, scaling and double taps are ignored by this listener.
        @Override
        public void onSwipeUp(View view, MotionEvent event, MotionEvent event1) {}

        @Override
        public void onSwipeDown(View view, MotionEvent event, MotionEvent event1) {}

        @Override
        public void onSingleTap(View view, MotionEvent event) {}

        @Override
        public void onScale(View view, ScaleGestureDetector detector) {}

        @Override
        public void onDoubleTap(View view, MotionEvent event) {}
    };

    /**
     * Toggles beauty. Without the filter path it changes the strengths of the built-in face beauty
     * setting. With the filter path it rebuilds the current filter, because beautyOn is an
     * argument when a filter object is made.
     */
    private View.OnClickListener beautyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if( beautyOn ){
                beautyOn = false;
                if( !filterEnabled ) {
                    // Zero for all three strengths turns the built-in effect down to nothing. The
                    // other branch restores 0.8, 0.8 and 0.6, the values set in
                    // initMonsterPresenter.
                    streamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0f, 0f, 0f));
                } else {
                    applyMagicFilter(magicFilterTypes.get(magicFilterIndex));
                }
                beautyChangeButton.setImageResource(R.drawable.beauty_off);
                Toast.makeText(LiveBroadcastQiniuActivity.this, R.string.beauty_close, Toast.LENGTH_SHORT).show();
            } else{
                beautyOn = true;
                if( !filterEnabled ) {
                    streamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f));
                } else {
                    applyMagicFilter(magicFilterTypes.get(magicFilterIndex));
                }
                beautyChangeButton.setImageResource(R.drawable.beauty_on);
                Toast.makeText(LiveBroadcastQiniuActivity.this, R.string.beauty_open, Toast.LENGTH_SHORT).show();
            }
        }
    };

    // Ends the live stream when the activity has stayed paused for too long
    private Runnable keepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs five minutes after onPause unless onResume has removed it. A running broadcast
            // ends as IncomingCall and a stream that was never created (liveId 0) as CreateFailed;
            // otherwise endReason is left as it was before stopLive.
            if (pausedFlag) {
                if (isBroadcasting) {
                    endReason = ApiManager.EndStreamReasonType.IncomingCall;
                } else if (liveId == 0) {
                    endReason = ApiManager.EndStreamReasonType.CreateFailed;
                }
                stopLive();
            }
        }
    };

    /**
     * True from onPause to onResume. keepAliveRunnable reads it, and both lifecycle methods pass
     * it to adjustScrollPosition.
     */
    boolean pausedFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // compareTo returns 0 only for an exact, case-sensitive match of the brand string.
        if( Build.BRAND.compareTo("google") == 0 ) {
            isGoogleBrand = true;
        }

        // Uses inherited views such as cameraPreviewView and cameraPreviewAfl, so it runs after
        // super.onCreate.
        initMonsterPresenter();
    }

    /**
     * Prepares the streaming manager. It sets the window flag, SDK environment, views,
     * orientation, camera setting, codec, listeners, encoding profile and DNS choice, then calls
     * prepare and sets the surface texture callback. It ends by making the first filter object and
     * the two filter lists.
     */
    private void initMonsterPresenter(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Called before the MediaStreamingManager below is constructed.
        StreamingEnv.init(getApplicationContext());

        endOnPause = false;

        cameraView.setVisibility(View.GONE);
        cameraIcon.setVisibility(View.INVISIBLE);

        cameraFront = false;
        statsText = (TextView) findViewById(R.id.StatTextView);
        statusText = (TextView) findViewById(R.id.StatusTextView);
        effectNameText = (TextView) findViewById(R.id.effect_name);
        beautyChangeButton = (ImageView) findViewById(R.id.beauty_change);
        beautyChangeButton.setOnClickListener(beautyClickListener);
        speedLayout = (LinearLayout) findViewById(R.id.speed_layout);
        wifiIcon = (ImageView) findViewById(R.id.wifi_icon);
        wifiText = (TextView) findViewById(R.id.wifi_text);

        // The raw status and stats text views are made visible only for admins.
        if (isAdmin) {
            statusText.setVisibility(View.VISIBLE);
            statsText.setVisibility(View.VISIBLE);
        }

        publishMode = 1;
        roomName = getIntent().getStringExtra("roomName");
        // true means landscape. The same flag picks the encoding orientation further down.
        boolean isLand = getIntent().getBooleanExtra("orientation", false);
        setRequestedOrientation(isLand ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Default end reason until publishing or createLive replaces it.
        endReason = ApiManager.EndStreamReasonType.UploadFailed;

        frontCameraMirror = PrefsManager.getInstance(activity).getBoolean("front_cam_mirror", Boolean.valueOf(false)).booleanValue();

        CameraStreamingSetting.CAMERA_FACING_ID facingId = getCameraFacingId();
        cameraFacingIndex = facingId.ordinal();
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        // The initial beauty strengths 0.8, 0.8 and 0.6 are the ones both beauty toggles restore.
        cameraStreamingSetting.setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setBuiltInFaceBeautyEnabled(true)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f))
                .setFrontCameraMirror(true).setFrontCameraPreviewMirror(false)
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        cameraStreamingSetting.setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM);

        // API 18 (JELLY_BEAN_MR2) and later use hardware codecs with a surface as the video input;
        // older versions use software codecs. publishStreamInternal enables the filter path at the
        // same API level.
        streamingManager = new MediaStreamingManager(getApplicationContext(), cameraPreviewAfl, cameraPreviewView,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? AVCodecType.HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC
                                                                            : AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        // isPaused is true only for the front camera. onClickSwitchCamera applies the same rule.
        if( cameraFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()){
            isPaused = true;
        } else{
             isPaused = false;
        }

        // Only this branch registers the status, state and session listeners, so streamStateReady,
        // the stats, the traffic light and reconnects all depend on publishMode being 1.
        if (publishMode == 1) {
            streamingManager.setStreamStatusCallback(streamStatusCallback);
            streamingManager.setStreamingStateListener(streamingStateListener);
            streamingManager.setStreamingSessionListener(streamingSessionListener);

            videoFpsConfig = PrefsManager.getInstance(activity).getInt("video_fps", videoFpsConfig).intValue();
            highBitrateConfig = PrefsManager.getInstance(activity).getInt("high_bitrate", highBitrateConfig).intValue();
            lowBitrateConfig = PrefsManager.getInstance(activity).getInt("low_bitrate", lowBitrateConfig).intValue();
            fpsFilterThreshold = PrefsManager.getInstance(activity).getInt("fps_filter", fpsFilterThreshold).intValue();

            Singleton.log("17_g", "Build.MANUFACTURER :" + Build.MANUFACTURER + ", MODEL :" + Build.MODEL + ", videoFPS :" + videoFpsConfig + ", highBitrate :" + highBitrateConfig + ", lowBitrate :" + lowBitrateConfig);
            // 44100 Hz sample rate and 131072, which is 128 × 1024, as the audio bitrate.
            audioProfile = new StreamingProfile.AudioProfile(44100, 131072);

            // The high bitrate is used above API 20, except on one model. With the defaults the
            // video bitrate is 800 × 1024 = 819200, or 600 × 1024 = 614400 on the low path. The
            // third argument is twice the fps, 40 at 20 fps.
            if( android.os.Build.VERSION.SDK_INT > 20 && !"Mi 4i".equals( Build.MODEL )) {
                videoProfile = new StreamingProfile.VideoProfile(videoFpsConfig, highBitrateConfig * 1024, videoFpsConfig * 2, false);
                Singleton.log("17_g", "used high config");
            } else {
                videoProfile = new StreamingProfile.VideoProfile(videoFpsConfig, lowBitrateConfig * 1024, videoFpsConfig * 2, false);
                Singleton.log("17_g", "used low config");
            }

            avProfile = new StreamingProfile.AVProfile(videoProfile, audioProfile);

            // On one manufacturer both audio values drop by 3: the delta goes from 12 to 9 and the
            // bitrate from 8 to 5.
            if ("Xiaomi".equals(Build.MANUFACTURER) ) {
                audioBitrateDelta = audioBitrateDelta-3;
                audioBitrateKbps = audioBitrateKbps-3;
            }

            // Created after avProfile, which loadScoreRank reads, and before loadScoreRank, which
            // writes into it.
            streamingProfile = new StreamingProfile();

            // 0: auto, 1: google, 2: device, 3: free, 4: none
            int dnsServer = PrefsManager.getInstance(activity).getInt("dns_server", 0);
            // Auto uses the google resolver order on one manufacturer and the device order
            // elsewhere. A stored value outside 0 to 4 matches no branch, so loadScoreRank never
            // runs and neither the AV profile nor the encoder settings reach streamingProfile.
            if( dnsServer == 0) {
                if( Build.MANUFACTURER.equals("OPPO")){
                    loadScoreRank("google");
                } else{
                    loadScoreRank("device");
                }
            } else if( dnsServer == 1 ) {
                loadScoreRank("google");
            } else if( dnsServer == 2 ) {
                loadScoreRank("device");
            } else if( dnsServer == 3 ) {
                loadScoreRank("free");
            } else if( dnsServer == 4 ) {
                loadScoreRank("empty");
            }

            // The encoding orientation follows the orientation extra read above.
            if( isLand ){
                streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND);
            } else{
                streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
            }

            Log.d("17_g", "mRTCStreamingManager.prepare");
            // No publish URL is known at this point. publishStreamInternal sets it later and hands
            // the profile back with setStreamingProfile.
            streamingManager.prepare(cameraStreamingSetting, null, null, streamingProfile);
        } else {
            streamingManager.prepare(cameraStreamingSetting, null);
        }

        // Frames reach the filter only through this callback, and onDrawFrame returns the texture
        // unchanged while filterEnabled is false.
        streamingManager.setSurfaceTextureCallback(surfaceTextureCallback);

        // First filter object, built for the NONE type with the current beauty flag.
        // surfaceTextureCallback uses it until the first swipe.
        magicFilter = com.seu.magicfilter.utils.a_2.a( Magic17FilterType.NONE, beautyOn);
        magicFilterTypes = Arrays.asList(Magic17FilterType.values());
        magicFilterNames = Arrays.asList(Magic17FilterName.values());

    }

    /**
     * Swaps the filter inside an event queued to cameraPreviewView's render thread rather than on
     * the calling thread. The old object gets g() before the object that a_2.a returns for this
     * type and beautyOn replaces it and gets f(). requestRender then asks for a new frame.
     */
    private void applyMagicFilter(final Magic17FilterType filterType) {
        cameraPreviewView.queueEvent(new Runnable() {
            @Override public void run() {
                if (magicFilter != null) {
                    magicFilter.g();
                }
                magicFilter = com.seu.magicfilter.utils.a_2.a( filterType, beautyOn);
                // If a_2.a returns null, magicFilter stays null and this check skips the call.
                if (magicFilter != null) {
                    magicFilter.f();
                }
            }
        });
        cameraPreviewView.requestRender();
    }

    // Shows the current filter name and fades it out
    private void initPrivateMessagePresenter(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The label comes from magicFilterNames at the same index as the type. An
                    // index beyond that list throws, and the exception is only logged.
                    effectNameText.setText(magicFilterNames.get(magicFilterIndex).a(activity));
                    // Fades from opaque to transparent over 400 ms, then empties the text, so the
                    // label disappears after each change.
                    AlphaAnimation alphaDown = new AlphaAnimation(1, 0);
                    alphaDown.setDuration(400);
                    AnimationSet animation = new AnimationSet(true);
                    animation.addAnimation(alphaDown);

                    alphaDown.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            effectNameText.setText("");
                        }
                    });
                    effectNameText.startAnimation(alphaDown);
                } catch ( Exception e1) {
                    Logs.d(tag, "setFilterName", e1.toString());
                }
            }
        });
    }

    /**
     * mute is the opposite of the current isAdminView, so a muted stream is unmuted and an unmuted
     * one is muted.
     */
    private void randomBySize(int liveId){
        handleCallback(liveId, !isAdminView, null);
    }

    /**
     * Changes the mute state of stream liveStreamID on the server first, and only on success in
     * the streaming manager. If isAdminView already equals mute, no request is made and callback
     * gets true at once.
     */
    @Override protected void handleCallback(final int liveStreamID, final boolean mute, final ResultCallback callback) {
        if (isAdminView == mute) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        Logs.d(tag, "setStreamMute", "liveStreamID: " + String.valueOf(liveStreamID));

        // The server answer decides: on success isAdminView takes the new value before the UI work
        // is posted, and on failure only an error toast is shown.
        ApiManager.setStreamMute(activity, liveStreamID, mute, new ApiManager.MuteCallback() {
            @Override
            public void onMuteResult(boolean success) {
                if( success ) {
                    isAdminView = mute;
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            try{
                                // The static resultCallback of the base class is told of the
                                // success on the UI thread.
                                if( LiveBroadcastBaseActivity.resultCallback != null){
                                    LiveBroadcastBaseActivity.resultCallback.onResult( true);
                                }
                                streamMuteText.setVisibility(View.VISIBLE);
                                // The encoder mute follows the server state. The banner slides in
                                // when muted and out when unmuted, and it becomes GONE only when
                                // the slide-out animation ends.
                                streamingManager.mute( isAdminView);

                                Animation slideUpAnimation = AnimationUtils.loadAnimation(activity, isAdminView ? R.anim.top_in : R.anim.top_out);
                                slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override public void onAnimationStart(Animation animation) {}
                                    @Override public void onAnimationEnd(Animation animation) {
                                        streamMuteText.setVisibility(isAdminView ? View.VISIBLE:View.GONE);
                                    }
                                    @Override public void onAnimationRepeat(Animation animation) {}
                                });
                                streamMuteText.startAnimation(slideUpAnimation);
                            } catch( Exception e1 ){
                                e1.printStackTrace();
                            }
                        }
                    } );
                } else{
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            try{
                                Toast.makeText( activity, R.string.error_failed, Toast.LENGTH_SHORT ).show();
                            } catch( Exception e1 ){
                                e1.printStackTrace();
                            }
                        }
                    } );
                }
                // callback runs on the API callback's thread right after the UI work is posted,
                // not after that work has run.
                if( callback != null ){
                    callback.onResult( success );
                }
            }
        });
    }

    // Configures the DNS resolvers and the encoding settings of the streaming profile
    private void loadScoreRank( final String dnsType ) {
        // For empty no DNS manager is set and the profile keeps whatever it had; any other
        // unmatched text is treated the same way.
        if( dnsType.equals( "google" )) {
            streamingProfile.setDnsManager(buildGoogleDnsManager());
            Singleton.log("17_g", "google dns");
        } else if ( dnsType.equals( "device" )) {
            streamingProfile.setDnsManager(buildDeviceDnsManager());
            Singleton.log("17_g", " device dns");
        } else if ( dnsType.equals( "free" )) {
            streamingProfile.setDnsManager(buildFreeDnsManager());
            Singleton.log("17_g", "free dns");
        } else if ( dnsType.equals( "empty" ) ) {
            Singleton.log("17_g", "empty dns");
        }

        // Everything from here runs for every dnsType, so this method also sets the AV profile and
        // all encoder settings.
        streamingProfile.setAVProfile(avProfile);
        // Same test as the high video bitrate path in initMonsterPresenter: quality 11 on that
        // path, 10 otherwise.
        if( android.os.Build.VERSION.SDK_INT > 20 && !"Mi 4i".equals( Build.MODEL )) {
            streamingProfile.setVideoQuality(11);
        } else {
            streamingProfile.setVideoQuality(10);
        }

        // Bitrate priority with adaptive bitrate between 1024 × 300 = 307200 and 1024 × 800 =
        // 819200. The upper bound equals the default high video bitrate.
        streamingProfile
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
                .setEncodingSizeLevel(1)
                .setAdaptiveBitrateEnable(true)
                .setFpsControllerEnable(true)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000))
                .setVideoAdaptiveBitrateRange( 1024*300, 1024*800 )
                .setAdaptiveBitrateAdjustThreshold( 3, 2);


    }

    @Override
    public void toggleFullscreen() {
        super.toggleFullscreen();
    }

    /**
     * true schedules keepAliveRunnable 5 × 60 × 1000 = 300000 ms ahead; false removes any pending
     * run. onPause and onResume pass pausedFlag, so each pause schedules it and each resume
     * cancels it.
     */
    private void adjustScrollPosition(final boolean shouldStart)  {
        try {
            if ( shouldStart) {
                delayHandler.postDelayed(keepAliveRunnable, 5 * 60 * 1000);
            } else {
                delayHandler.removeCallbacks(keepAliveRunnable);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    // Resolver order: device, 8.8.8.8, HTTP
    private static com.qiniu.android.dns.DnsManager buildDeviceDnsManager() {
        // The three builders create the same three resolvers and differ only in their order in the
        // array given to DnsManager. If the fixed-address resolver cannot be built, its slot holds
        // null.
        com.qiniu.android.dns.http.DnspodFree httpResolver = new com.qiniu.android.dns.http.DnspodFree();
        com.qiniu.android.dns.IResolver deviceResolver = com.qiniu.android.dns.local.AndroidDnsServer.defaultResolver(com.ixberel.media17.Story17Application.getContext());
        com.qiniu.android.dns.local.Resolver googleResolver;
        try {
            googleResolver = new com.qiniu.android.dns.local.Resolver(InetAddress.getByName("8.8.8.8"));
        } catch (IOException e1) {
            e1.printStackTrace();
            googleResolver = null;
        }
        return new com.qiniu.android.dns.DnsManager(NetworkInfo.normal,
                new com.qiniu.android.dns.IResolver[]{ deviceResolver, googleResolver, httpResolver});
    }

    // Resolver order: 8.8.8.8, device, HTTP
    private static com.qiniu.android.dns.DnsManager buildGoogleDnsManager() {
        com.qiniu.android.dns.http.DnspodFree httpResolver = new com.qiniu.android.dns.http.DnspodFree();
        com.qiniu.android.dns.IResolver deviceResolver = com.qiniu.android.dns.local.AndroidDnsServer.defaultResolver(com.ixberel.media17.Story17Application.getContext());
        com.qiniu.android.dns.local.Resolver googleResolver;
        try {
            googleResolver = new com.qiniu.android.dns.local.Resolver(InetAddress.getByName("8.8.8.8"));
        } catch (IOException e1) {
            e1.printStackTrace();
            googleResolver = null;
        }
        return new com.qiniu.android.dns.DnsManager(NetworkInfo.normal,
                new com.qiniu.android.dns.IResolver[]{ googleResolver, deviceResolver, httpResolver});
    }

    // Resolver order: HTTP, device, 8.8.8.8
    private static com.qiniu.android.dns.DnsManager buildFreeDnsManager() {
        com.qiniu.android.dns.http.DnspodFree httpResolver = new com.qiniu.android.dns.http.DnspodFree();
        com.qiniu.android.dns.IResolver deviceResolver = com.qiniu.android.dns.local.AndroidDnsServer.defaultResolver(com.ixberel.media17.Story17Application.getContext());
        com.qiniu.android.dns.local.Resolver googleResolver;
        try {
            googleResolver = new com.qiniu.android.dns.local.Resolver(InetAddress.getByName("8.8.8.8"));
        } catch (IOException e1) {
            e1.printStackTrace();
            googleResolver = null;
        }
        return new com.qiniu.android.dns.DnsManager(NetworkInfo.normal,
                new com.qiniu.android.dns.IResolver[]{ httpResolver, deviceResolver, googleResolver});
    }

    /**
     * Clears the paused state and cancels a pending keepAliveRunnable, so a pause shorter than
     * five minutes leaves the broadcast running.
     */
    @Override
    public void onResume() {
        super.onResume();
        activityPaused = false;
        streamingManager.resume();

        pausedFlag = false;
        adjustScrollPosition( pausedFlag);
    }

    /**
     * activityPaused is set before streamingManager.pause, so a publishStreamInternal finishing on
     * a worker thread stops the stream it has just started.
     */
    @Override
    public void onPause() {
        super.onPause();
        activityPaused = true;

        pausedFlag = true;
        adjustScrollPosition( pausedFlag);

        streamingManager.pause();
    }

    /**
     * Tears down only if finishLiveSession has not done so already.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( !streamingClosed ) {
            initRockAreaModule();
        }
    }

    // Stops streaming and releases the streaming manager and publish workers
    private void initRockAreaModule(){
        initStreamerRecapModule();
        streamingManager.pause();
        // Streaming is stopped before destroy releases the manager.
        stopPublishStreaming();
        streamingManager.destroy();

        try{
            // The publish workers are told to stop last. A PublishThread still waiting skips
            // publishing, and cancel(true) may interrupt PublishTask's background work.
            if( publishThread != null ) {
                publishThread.stopWaiting();
            }

            if( publishTask != null ) {
                publishTask.cancel(true);
            }
        } catch ( Exception e1 ){
            e1.printStackTrace();
        }
    }

    @Override
    protected void onPausedChanged() {

    }

    @Override
    protected synchronized void onLiveKilled(){
    }

    @Override
    protected void togglePaused(){
        // The flip action switches cameras, and onClickSwitchCamera updates isPaused along with
        // it.
        onClickSwitchCamera(null);
    }

    /**
     * Starts a broadcast: shows the connecting banner, asks the server to create a stream, then
     * picks the push URL and provider, starts publishing and starts a one-second timer.
     */
    @Override
    protected void startLive() {
        resubscribeGlobal();
        clearPublishState();
        // messageIds are copied into the JSON array sent to createLiveStream. An exception while
        // copying is ignored, leaving a partial or empty array.
        final JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < messageIds.size(); i++) {
                jsonArray.put(messageIds.get(i));
            }
        } catch (Exception e1) {
        }
        EventTracker.trackStartLive();
        mainHandler3.post(new Runnable() {
            @Override
            public void run() {
                streamSucceeded=false;
                streamingIndicationLayout.setVisibility(View.VISIBLE);
                streamingAnimationView.setVisibility(View.VISIBLE);
                streamingAnimation.start();
                streamingText.setText(getString(R.string.streaming_connect));
            }
        });

        ApiManager.createLiveStream(this, editText.getText().toString(), ApiManager.StreamType.rtmp, jsonArray,
                bannerLevel, shareUrl, isPrivateMessageOpen, privateMessageCount, new ApiManager.PublishCallback() {
            @Override
            public void onPublishResult(boolean success, String liveStreamID, String pushURL, String newStreamKey, int errCode) {
                if( success ){
                    // liveStreamID has to be a decimal number here, because Integer.valueOf parses
                    // it outside any try block.
                    liveId = Integer.valueOf( liveStreamID );
                    if( redEnvelopePresenter != null ){
                        redEnvelopePresenter.setLiveStreamId( liveId );
                        redEnvelopePresenter.start();
                    }
                    // The stream key is replaced only when the server sends a non-empty one.
                    if( newStreamKey != null && newStreamKey.length() != 0 ) { streamKey = newStreamKey; }

                    try {
                        rtmpUrl = pushURL;
                        // The push URL picks the provider. A URL with the WANSU marker waits for
                        // an address lookup; one with the QCLOUD marker uses a fixed QCLOUD host,
                        // and any other uses a fixed QINIU host. The non-WANSU branches start the
                        // endpoint lookup for keep-alives and start publishing at once.
                        if (rtmpUrl.contains("wansu")) {
                            // Publishing starts from inside this callback whether or not a usable
                            // address came back, so rtmpUrl has its final value before
                            // initBarrageModule leads to it being read.
                            ApiManager.getWansuAddress(activity, rtmpUrl, "3", new ApiManager.WansuAddressCallback() {
                                @Override
                                public void onAddressResult(boolean success, String address) {
                                    if (success && !"".equals(address)) {
                                        try {
                                            wansuAddress = address.substring(address.indexOf("//") + 2, address.indexOf("/v"));
                                        } catch (Exception e1) {
                                            int hostStart = address.indexOf("//") + 2;
                                            int hostEnd = address.indexOf('/', hostStart);
                                            wansuAddress = hostEnd < 0 ? address.substring(hostStart) : address.substring(hostStart, hostEnd);
                                        }
                                        Singleton.log("17_g", "wansu info, address :" + address + ", wansuAddress :" + wansuAddress);

                                        // Without pull in it, the returned address becomes the
                                        // push URL with CR and LF removed. Otherwise the host of
                                        // the original URL is swapped for wansuAddress and the
                                        // query parameters are appended.
                                        if (!address.contains("pull")) {
                                            rtmpUrl = address.replaceAll("\\r|\\n", "");
                                        } else {
                                            // Rebuild the push URL from the returned edge host
                                            rtmpUrl = rtmpUrl.replace("global-push.streaming.example", wansuAddress) + "?wsiphost=ipdb&wsHost=global-push.streaming.example";
                                            Singleton.log("17_g", "wansu return pull address, resamble by ourself, rtmpUrl :" + rtmpUrl);
                                        }
                                        initBarrageModule();
                                    } else {
                                        initBarrageModule();
                                    }
                                }
                            });
                            // Set right after the request goes out and before its answer, so
                            // keep-alives report wansuAddress, which is still empty until the
                            // answer arrives.
                            cdnProviderIndex = LiveBroadcastQiniuActivity.cdnProvider.WANSU.ordinal();
                        } else if (rtmpUrl.contains("myqcloud.")) {
                            publishHost = "push-b.streaming.example";
                            cdnProviderIndex = LiveBroadcastQiniuActivity.cdnProvider.QCLOUD.ordinal();
                            dnsResolveThread.start();
                            initBarrageModule();
                        } else {
                            publishHost = "push-a.streaming.example";
                            cdnProviderIndex = LiveBroadcastQiniuActivity.cdnProvider.QINIU.ordinal();
                            dnsResolveThread.start();
                            initBarrageModule();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // One timer per activity: a later successful startLive reuses it. Every 1000
                    // ms it calls onPeriodicTick, and an OutOfMemoryError there requests a GC and
                    // finishes the activity.
                    if( timer == null ) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() { try {
                                onPeriodicTick();
                            } catch (OutOfMemoryError e1) { System.gc(); activity.finish(); }
                            }
                        }, 0, 1000);
                    }
                } else {
                    // CreateFailed is set for every failure. Error code 35 shows no dialog, 15002
                    // and 22000 have their own messages, and all others get the generic error.
                    endReason = ApiManager.EndStreamReasonType.CreateFailed;
                    if (errCode != 35) {
                        if ( 15002 == errCode ) {
                            showEndDialog(getString(R.string.golden_feather_award_streamer_toast));
                        } else if ( errCode == 22000 ) {
                            showEndDialog(getString(R.string.esports_error_msg_obs));
                        } else {
                            showEndDialog(getString(R.string.live_broadcast_error));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void applyOrientation( final int orientation ){
        // 1 locks portrait with isComboActive false, and 3 locks reverse portrait with
        // isComboActive true. Other values change nothing, and exceptions are ignored.
        try{
            if( orientation == 1 ){
                activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
                isComboActive = false;
            } else if( orientation == 3 ) {
                activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT );
                isComboActive = true;
            }
        } catch ( Exception e1 ){ }
    }

    @Override protected void onLiveReady(){
        super.onLiveReady();
        streamReady = true;
    }

    /**
     * Called on every STREAMING state, including after reconnects. keepAliveStarted limits the
     * server start request to one per activity.
     */
    @Override protected void createLive(){
        if( !keepAliveStarted ){
            keepAliveStarted = true;
            String liveStreamID = String.valueOf( liveId );
            Singleton.getInstance();
            ApiManager.startLiveStream(this, liveStreamID, Singleton.getDeviceInfo(this), new ApiManager.StartStreamCallback(){
                @Override
                public void onStartResult(boolean success){
                    // On success the broadcast is marked live, the end reason becomes normalEnd,
                    // the controls give way to the overlay, the room topic media17.<liveId> is
                    // subscribed, and the presenters receive the id.
                    if( success ){
                        isBroadcasting = true;
                        endReason = ApiManager.EndStreamReasonType.normalEnd;
                        String text = getString(R.string.achievement_score) + " 0";
                        achievementText.setText(text);
                        controlsLayout.setVisibility(View.GONE);
                        overlayLayout.setVisibility(View.VISIBLE);
                        // The start time is kept in retryCount, and finishLiveSession subtracts it
                        // from the current time.
                        retryCount = Singleton.getCurrentTime();
                        if( monsterPresenter != null ){
                            monsterPresenter.onLiveStart(liveId);
                        }
                        fetchLiveModel(liveId);
                        String topic = "media17." + String.valueOf( LiveBroadcastQiniuActivity.this.liveId );
                        subscribeRoom( topic );
                        loadLiveStream( liveId );
                        if( streamerPresenter != null ){ streamerPresenter.setLiveStreamId(liveId); }

                        refreshRockArea();
                        refreshArmy();

                    } else{
                        // A failed start shows the error, records PublishFailed and stops the
                        // live.
                        showEndDialog(getString(R.string.live_broadcast_error));
                        endReason = ApiManager.EndStreamReasonType.PublishFailed;
                        LiveBroadcastQiniuActivity.this.stopLive();
                    }
                }
            });
        }
    }

    // Captures the current frame and shares it as a screenshot
    protected void initPresenters() {
        // Both -1 arguments go to captureFrame as they are. The bitmap is shared together with
        // overlayLayout on the UI thread, and the result toasts are posted there too.
        streamingManager.captureFrame(-1, -1, new FrameCapturedCallback() {
            @Override
            public void onFrameCaptured(final Bitmap bmp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppLogic.getInstance();
                            AppLogic.shareScreenshot(activity, overlayLayout, bmp, new AppLogic.ScreenshotShareCallback() {
                                @Override
                                public void onSuccess() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, R.string.success_info, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        } catch (Exception e1) {
                            // An exception while starting the share shows the same failure toast
                            // as a failed share.
                            Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    // Keep-alive: reports the endpoint, provider and stream stats
    @Override
    protected void checkLiveKilled(){
        // Starts from the device info object and adds the endpoint and the provider ordinal to it.
        JSONObject jsonBuilder = Singleton.getDeviceInfo( activity);

        try{
            if( cdnProviderIndex == LiveBroadcastQiniuActivity.cdnProvider.WANSU.ordinal() ) {
                jsonBuilder.put( "endPointIP", wansuAddress );
            } else{
                jsonBuilder.put( "endPointIP", endPointAddress.getHostAddress() );
            }
            jsonBuilder.put( "provider", cdnProviderIndex );
        } catch( Exception e1 ){
            e1.printStackTrace();
        }
        // 2 reports the filter path and 1 the built-in path.
        int liveFilter = filterEnabled? 2:1;

        ApiManager.sendKeepAlive( activity, liveId, jsonBuilder, audioFps, videoFps, bitrateKbps, liveFilter, new ApiManager.LiveKilledCallback() {
            @Override public void onKeepAliveResult( boolean success, String liveStatus ){
                // Any successful keep-alive resets elapsedSeconds, so only consecutive failures
                // count.
                if( success ){
                    elapsedSeconds = 0;
                    // isEndRequested makes a repeated live_killed answer end the stream only once,
                    // and endTimer is cancelled before the end dialog.
                    if( "live_killed".equals( liveStatus ) && !isEndRequested ) {
                        isEndRequested = true;
                        if (endTimer != null) {
                            endTimer.cancel();
                            endTimer.purge();
                            endTimer = null;
                        }
                        onLiveKilled();
                        showEndDialog(getString(R.string.live_publish_kill));
                        endReason = ApiManager.EndStreamReasonType.Killed;
                        LiveBroadcastQiniuActivity.this.stopLive();
                    }
                } else {
                    // Failures count only while broadcasting. At 30 in a row the stream ends with
                    // KeepAliveFailed, unless it is already ending.
                    if( isBroadcasting ) {
                        elapsedSeconds++;
                        Singleton.log("17_g", "LagSix :" + elapsedSeconds);
                        if (elapsedSeconds >= 30  && !isEnding) {
                            endReason = ApiManager.EndStreamReasonType.KeepAliveFailed;
                            LiveBroadcastQiniuActivity.this.stopLive();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void finishLiveSession() {
        int streamRetryCount = Singleton.getCurrentTime() - retryCount;
        ApiManager.endLiveStream( activity, liveId, endReason, new ApiManager.EndBroadcastCallback() { @Override public void onEndResult( boolean success, String message  ){
            isEnding = true;
            mainHandler2.postDelayed(new Runnable() { @Override public void run() {
                ApiManager.getLiveStreamInfo( activity, roomId, liveId, new ApiManager.LiveInfoCallback() {
                    @Override public void onLiveInfoResult( boolean success, LiveModel model ){
                        // streamingClosed is set before the teardown, so onDestroy skips it
                        // afterwards.
                        if (!streamingClosed) {
                            streamingClosed = true;
                            initRockAreaModule();
                        }
                        showStreamSummary(success, model);
                    }
                } );
            }
            }, 500);
        }
        });
    }


    /**
     * Advances cameraFacingIndex modulo the camera count; with two cameras it alternates between 0
     * and 1. Each index is matched against the BACK and FRONT ordinals, and any other index is
     * taken as the third camera.
     */
    public void onClickSwitchCamera( View v ) {
        cameraFacingIndex = (cameraFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
        CameraStreamingSetting.CAMERA_FACING_ID facingId;
        if (cameraFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            // The back camera is never mirrored in the encoder.
            streamingManager.setEncodingMirror(false);

        } else if (cameraFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            // The front camera uses the stored mirror choice.
            streamingManager.setEncodingMirror( frontCameraMirror );
        } else {
            // The third camera keeps whatever encoding mirror was set last.
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        Log.i(logTag, "switchCamera:" + facingId);
        // The front camera has no torch
        if( facingId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT ) {
            if (torchOn) {
                streamingManager.turnLightOff();
            }
            torchOn = false;
            // isPaused follows the same rule as in initMonsterPresenter: true only for the front
            // camera.
            isPaused = true;
        } else{
            isPaused = false;
        }

        streamingManager.switchCamera(facingId);
    }
    public void onClickExit(View v) {
        finish();
    }

    /**
     * Conference path, used when publishMode is not 1. When no conference is running it runs
     * initSportsCarModule on the AsyncTask executor. It returns true either way.
     */
    private boolean startGameCheck(){
        if (!conferenceStarted) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    initSportsCarModule();
                }
            });
        }
        return true;
    }

    /**
     * Returns false when publishToken is null. The toast call shows nothing.
     */
    private boolean initSportsCarModule(){
        if (publishToken == null) {
            showToast("无法获取房间信息 !", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override protected void showToolBox(){
        // isShown is true while endPanel is hidden, and it is passed on to the tool box dialog.
        boolean isShown = !endPanel.isShown();

        // Without an accompany presenter the game type is 0.
        int gameType = accompanyPresenter == null ? 0 : accompanyPresenter.getGameType();

        DialogManager.getInstance().showLiveToolBox( this, true, true, gameAvailableTypes, isShown, beautyEnabled, false, accompanyEnabled, gameEnabled, gameType,
                new DynamicLiveToolBoxDialogFragment.ToolBoxListener() {

            @Override public void onItemClick(BaseDialogFragment baseDialogFragment, DynamicLiveToolBoxDialogFragment.LiveToolBoxType liveToolBoxType) {
                if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.SCREENSHOT ){
                    initPresenters();
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.BEAUTY) {
                    // Same toggle as beautyClickListener, including the rebuild of the current
                    // filter on the filter path.
                    if( beautyOn ){
                        beautyOn = false;
                        if( !filterEnabled ) {
                            streamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0f, 0f, 0f));
                        } else {
                            applyMagicFilter( magicFilterTypes.get(magicFilterIndex));
                        }
                        beautyChangeButton.setImageResource(R.drawable.beauty_off);
                        Toast.makeText(LiveBroadcastQiniuActivity.this, R.string.beauty_close, Toast.LENGTH_SHORT).show();
                    } else{
                        beautyOn = true;
                        if( !filterEnabled ) {
                            streamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f));
                        } else {
                            applyMagicFilter(magicFilterTypes.get(magicFilterIndex));
                        }
                        beautyChangeButton.setImageResource(R.drawable.beauty_on);
                        Toast.makeText(LiveBroadcastQiniuActivity.this, R.string.beauty_open, Toast.LENGTH_SHORT).show();
                    }
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.FLIP){
                    togglePaused();
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.SHARE){
                    shareLive();
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.GAME ){
                    // The tool box dialog is dismissed before the game starts. Exceptions while
                    // dismissing are ignored.
                    try{
                        if( baseDialogFragment != null && baseDialogFragment.getDialog() != null && baseDialogFragment.getDialog().isShowing()) {
                            baseDialogFragment.getDialog().dismiss();
                        }
                    }catch ( Exception e1){
                    }
                    startGame();
                    gameButton.setImageResource(R.drawable.ic_gmae_roulette_w);
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.BACCARAT ) {
                    try{
                        if( baseDialogFragment != null && baseDialogFragment.getDialog() != null && baseDialogFragment.getDialog().isShowing()) {
                            baseDialogFragment.getDialog().dismiss();
                        }
                    }catch ( Exception e1){
                    }
                    startGame2();
                    gameButton.setImageResource(R.drawable.ic_gmae_baccarat_s);
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.MUTE ){
                    // Mute is available only when no link is active. During a link, isMuteOn
                    // reports isDirty instead of isAdminView.
                    if (!isLinkClicked) {
                        randomBySize(liveId);
                    }
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.AUCTION_PICTURE ){
                   // An auction that is still counting down shows the IS_SELLING error instead of
                   // opening a new auction.
                   if( countingDown){
                       DialogManager.getInstance().showAuctionErrorDialog( activity, AuctionErrorCodeDialogFragment.ErrorType.IS_SELLING );
                   } else {
                       auctionDialog = DialogManager.getInstance().showAuctionPicture( activity, purchaseListener);
                   }
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.VOTE ){
                    startVote();
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.MIRROR ){
                    // The MIRROR tool toggles the front camera encoding mirror.
                    showScheduleAddDialog();
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.POKE_CHALLENGE ){
                    requestPokeChallenge();
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.RED_ENVELOPE) {
                    if( redEnvelopePresenter != null ){ redEnvelopePresenter.showDialog(); }
                } else if( liveToolBoxType == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.ACCOMPANY ){
                    if( accompanyPresenter != null ){ accompanyPresenter.show(); }
                }

            }

            @Override public boolean isBeautyOn() {
                return beautyOn;
            }
            @Override public boolean isMuteOn() {
                return isLinkClicked ? isDirty : isAdminView;
            }
            @Override public boolean isMirrorOn() {
                return frontCameraMirror;
            }
            @Override public boolean isPokeChallengeEnabled(){
                // Allowed by preference, and not for a stream whose id is among the dismissed ids.
                return PrefsManager.getInstance(activity).isPokeChallengeAllowed() && !dismissedIds.containsKey("" + liveId);
            }
            @Override public boolean isTransformOn(){
                return false;
            }
        } );
    }

    // Toggles the encoding mirror of the front camera and stores the choice
    protected void showScheduleAddDialog() {
        frontCameraMirror = !frontCameraMirror;
        streamingManager.setEncodingMirror( frontCameraMirror);
        // Saved so that initMonsterPresenter loads it on the next broadcast. The encoding mirror
        // takes effect at once.
        PrefsManager.getInstance(activity).putBoolean("front_cam_mirror", Boolean.valueOf(frontCameraMirror)) ;
        Toast.makeText(this, frontCameraMirror ? R.string.live_streamer_mirror_on_notice : R.string.live_streamer_mirror_off_notice, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears conferenceStarted. Teardown calls it first. Always returns true.
     */
    private boolean initStreamerRecapModule(){
        if (conferenceStarted) {
            conferenceStarted = false;
            showToast( "failed_to_start_conference", Toast.LENGTH_SHORT );
        }
        return true;
    }

    // Starts publishing on a worker thread once the stream state is ready
    private boolean initBarrageModule(){
        boolean succeeded = false;
        Singleton.log("17_g", "startPublishStreaming");
        // If publishing is already running, the call counts as success and starts no second
        // thread. Before READY nothing starts and false is returned.
        if( publishStarted ){
            succeeded = true;
        } else if( !streamStateReady ) {
            showToast("stream_state_not_ready", Toast.LENGTH_SHORT );
        } else{
            try{
                // The pool size and active count of the AsyncTask executor are logged for
                // diagnosis only.
                ThreadPoolExecutor exec = (ThreadPoolExecutor)AsyncTask.THREAD_POOL_EXECUTOR;
                Singleton.log("17_g", "AsyncTask pool size="+exec.getPoolSize());
                Singleton.log("17_g", "AsyncTask active count="+exec.getActiveCount());
            } catch (Exception e1) { e1.printStackTrace(); }

            // Each call that gets this far makes a new PublishThread and overwrites publishThread.
            publishThread = new PublishThread();
            publishThread.start();

            succeeded = true;
        }
        return succeeded;
    }

    /**
     * Runs on a worker thread. It sets the publish URL, hands the profile to the manager and
     * starts streaming. It returns true only when startStreaming accepts.
     */
    private boolean publishStreamInternal(){
        boolean succeeded = false;

        final String token;
        final String url;

        token = publishToken;
        url = rtmpUrl;

        // UploadedFailed_Prepare remains the end reason until createLive's success or a state
        // callback changes it, so an earlier end is reported as a prepare failure.
        endReason = ApiManager.EndStreamReasonType.UploadedFailed_Prepare;
        // A null token or URL stops here and returns false.
        if (token != null && url != null) {
            try {
                Singleton.log("17_g", "setPublishUrl, url :" + url);
                streamingProfile.setPublishUrl(url);
            } catch (URISyntaxException e1) {
                e1.printStackTrace();
                showToast("无效的推流地址 !", Toast.LENGTH_SHORT);
                endReason = ApiManager.EndStreamReasonType.UploadFailed;
            }
        } else {
            showToast("无法获取房间信息/推流地址 !", Toast.LENGTH_SHORT);
            return succeeded;
        }

        streamingManager.setStreamingProfile(streamingProfile);

        if (!streamingManager.startStreaming()) {
            showToast("failed_to_start_streaming", Toast.LENGTH_SHORT);
            return succeeded;
        } else {
            showToast("start_streaming", Toast.LENGTH_SHORT);
            publishStarted = true;
            // Filters are enabled at the same API level that chose the hardware surface codec in
            // initMonsterPresenter.
            filterEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
            // If the activity has paused while this was running, the stream that has just started
            // is stopped again.
            if ( activityPaused) {
                stopPublishStreaming();
            }
        }
        succeeded = true;
        return succeeded;
    }

    /**
     * Stops only while publishing and clears publishStarted. When nothing is publishing it changes
     * nothing.
     */
    private boolean stopPublishStreaming(){
        boolean succeeded = false;
        if( !publishStarted ){
            succeeded = true;
        } else{
            streamingManager.stopStreaming();
            publishStarted = false;
            showToast("stop_streaming", Toast.LENGTH_SHORT);
        }
        return succeeded;
    }

    /**
     * Removes any pending reconnect message and posts message 1 for 500 ms later, so a burst of
     * errors leads to a single attempt.
     */
    private void reconnectStreaming() {
        showToast( "正在重连...", Toast.LENGTH_SHORT );
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500);
    }

    /**
     * With publishMode 1 the button toggles between starting and stopping publishing.
     */
    public void onClickStreaming(View v) {
        if (publishMode == 1) {
            if( !publishStarted ){
                initBarrageModule();
            } else {
                stopPublishStreaming();
            }
        } else {
            if( !conferenceStarted ){
                startGameCheck();
            } else {
                initStreamerRecapModule();
            }
        }
    }


    /**
     * Shows a state word in statusText on the UI thread. The state listener calls it.
     */
    private void resolveStreamUrl(final String textString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setText(textString);
            }
        });
    }

    // Switches the network indicator after five bitrate samples confirm a state change
    private void showAnimationOfType( final int bitrate ){
        Singleton.log("17_g", "[calculateTrafficLight] bitrateInCalculate =" + bitrate + ", inNetworkStateTransition =" + inNetworkStateTransition);
            // A new state is proposed only outside a transition. A bitrate under 250 while green
            // proposes red, 250 or more while red proposes green, and the proposing sample is not
            // stored.
            if( !(inNetworkStateTransition || fpsSampleCount < 10)) {
                if( networkState == LiveBroadcastBaseActivity.NETWORKSTATE.GREEN.ordinal() ){
                    if( bitrate < trafficLightThreshold  ){
                        lastNetworkState = NETWORKSTATE.RED.ordinal();
                        inNetworkStateTransition = true;
                        bitrateSamples.clear();
                        Singleton.log("17_g", "[calculateTrafficLight] candidateState =" + lastNetworkState + ", inNetworkStateTransition =" + inNetworkStateTransition );
                        return;
                    }
                } else if( networkState == LiveBroadcastBaseActivity.NETWORKSTATE.RED.ordinal() ) {
                    if( bitrate >= trafficLightThreshold ){
                        lastNetworkState = NETWORKSTATE.GREEN.ordinal();
                        inNetworkStateTransition = true;
                        bitrateSamples.clear();
                        Singleton.log("17_g", "[calculateTrafficLight] candidateState =" + lastNetworkState + ", inNetworkStateTransition =" + inNetworkStateTransition );
                        return;
                    }
                }
            }

            // Five samples are collected, and the sixth call averages them with integer division
            // without storing its own bitrate. For example, 200, 210, 190, 230 and 220 sum to 1050
            // and average 210, which is below 250, so a proposed red is confirmed and the
            // slow-network badge is shown.
            if(inNetworkStateTransition) {
                if (bitrateSamples.size()<5) {
                    bitrateSamples.add(bitrate);
                } else {
                    bitrateSum = 0;
                    for( int i1 = 0; i1 < bitrateSamples.size(); i1++ ){
                        bitrateSum = bitrateSum + bitrateSamples.get( i1 );
                    }
                    bitrateSum = bitrateSum / bitrateSamples.size();

                    Singleton.log( "17_g", "[calculateTrafficLight] BitrateSum =" + bitrateSum );
                    if( bitrateSum >= trafficLightThreshold && lastNetworkState == LiveBroadcastBaseActivity.NETWORKSTATE.GREEN.ordinal() ) {
                        // UI changes go through mainHandler2, because this runs inside the stream
                        // status callback.
                        mainHandler2.post( new Runnable() { @Override public void run() { speedLayout.setVisibility(View.GONE); } });
                        networkState = LiveBroadcastBaseActivity.NETWORKSTATE.GREEN.ordinal();
                        Singleton.log( "17_g", "[calculateTrafficLight] transfer to " + networkState);
                    } else if( bitrateSum < trafficLightThreshold && lastNetworkState == LiveBroadcastBaseActivity.NETWORKSTATE.RED.ordinal() ) {
                        networkState = LiveBroadcastBaseActivity.NETWORKSTATE.RED.ordinal();
                        mainHandler2.post( new Runnable() { @Override public void run() {
                            speedLayout.setVisibility( View.VISIBLE );
                            wifiIcon.setImageResource( R.drawable.ic_ntwks_r_4 );
                            wifiText.setText(getString(R.string.wifi_end));
                        } });
                        Singleton.log( "17_g", "[calculateTrafficLight] transfer to " + networkState);
                    }
                    // The transition ends whether or not the average confirmed it, so a failed
                    // check leaves networkState as it was and detection starts again.
                    inNetworkStateTransition = false;
                }
            }
    }

    /**
     * Handles message 1 only while publishing. It shows the connecting banner again and calls
     * startStreaming if a network is available. Without a network it posts itself again through
     * reconnectStreaming, checking every 500 ms until a network appears or publishing stops.
     */
    private Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Singleton.log(logTag, "msg.what :" + msg.what + ", mIsActivityPaused =" + activityPaused + ", mIsPublishStreamStarted :" + publishStarted + ", isNetworkAvailable :" + NetworkUtils.isNetworkAvailable(LiveBroadcastQiniuActivity.this));

            if (msg.what == 1 && publishStarted) {
                mainHandler3.post(new Runnable() {
                    @Override
                    public void run() {
                        streamSucceeded=false;
                        streamingIndicationLayout.setVisibility(View.VISIBLE);
                        streamingAnimationView.setVisibility(View.VISIBLE);
                        streamingAnimation.start();
                        streamingText.setText(getString(R.string.streaming_connect));
                    }
                });
                boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(LiveBroadcastQiniuActivity.this);
                if ( !isNetworkAvailable ) {
                    reconnectStreaming();
                    Singleton.log(logTag, "network not available ...");
                } else {
                    Singleton.log(logTag, "do reconnecting ...");
                    streamingManager.startStreaming();
                }

            }
        }
    };

    private StreamStatusCallback streamStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
            // fpsSampleCount is 1 on the second callback. If video fps there is under
            // fpsFilterThreshold, 13 by default, the filter path is turned off until publishing
            // starts again.
            if( fpsSampleCount == 1 && streamStatus.videoFps < fpsFilterThreshold ){
                Logs.debug( tag, "StreamStatusCallback", "disable streaming filter" );
                filterEnabled = false;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String text =
                            "bitrate: " + (streamStatus.totalAVBitrate / 1024) + " kbps" + "\naudio: " + streamStatus.audioFps
                                    + " fps" + "\nvideo: " + streamStatus.videoFps + " fps";
                    statsText.setText(text);
                }
            });

            audioFps = streamStatus.audioFps;
            videoFps = streamStatus.videoFps;
            // Total bitrate divided by 1024 gives the value compared with trafficLightThreshold
            // and sent in keep-alives.
            bitrateKbps = streamStatus.totalAVBitrate / 1024;

                // The first ten callbacks only count. From the eleventh on, each bitrate goes to
                // the traffic light.
                if( fpsSampleCount < 10 ){ fpsSampleCount++; } else {
                    showAnimationOfType(bitrateKbps);
                }
        }

    };

    /**
     * The traffic light state is not reset between streams of the same activity.
     */
    boolean inNetworkStateTransition = false;
    int fpsSampleCount = 0;
    int bitrateSum = 0;
    /**
     * The initial capacity matches the five samples averaged per check.
     */
    ArrayList<Integer> bitrateSamples = new ArrayList<Integer>(5);

    private SurfaceTextureCallback surfaceTextureCallback = new SurfaceTextureCallback() {
        @Override
        public void onSurfaceCreated() {
            com.seu.magicfilter.utils.a_2.a(LiveBroadcastQiniuActivity.this);
            magicFilter.f();
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            magicFilter.b(width, height);
        }

        @Override
        public void onSurfaceDestroyed() {
            magicFilter.g();
        }

        @Override
        public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
            // Frames are passed on unchanged unless filterEnabled is true.
            if (filterEnabled) {
                // Filter swiping is enabled once the stream is running with the filter
                if (!filterAttached && fpsSampleCount >= 2) {
                    liveStreamSlideLayout.setSlideGestureListener(slideGestureListener);
                    filterAttached = true;
                }
                // The identity matrix is passed in place of transformMatrix. The texture id that
                // magicFilter.a returns is the one handed back to the streaming manager.
                Matrix.setIdentityM(filterMatrix, 0);
                magicFilter.a(filterMatrix);
                texId = magicFilter.a(texId, texWidth, texHeight);
            }
            return texId;
        }
    };

    private StreamingStateChangedListener streamingStateListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState streamingState, Object extra) {
            switch (streamingState) {
                case PREPARING:
                    resolveStreamUrl("preparing");
                    Log.d(logTag, "onStateChanged state:preparing");
                    break;
                // READY is what allows initBarrageModule to start a PublishThread.
                case READY:
                    streamStateReady = true;
                    resolveStreamUrl("ready");
                    Log.d(logTag, "onStateChanged state:ready");
                    break;
                case CONNECTING:
                    Log.d(logTag, "onStateChanged state:connecting");
                    break;
                // createLive may be called on every STREAMING state, but keepAliveStarted limits
                // it to one server request. The success banner shows once per connect attempt and
                // hides after 3000 ms.
                case STREAMING:
                    resolveStreamUrl("streaming");
                    createLive();
                    mainHandler3.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!streamSucceeded) {
                                streamingAnimationView.setVisibility(View.GONE);
                                streamingAnimation.stop();
                                streamingText.setText(getString(R.string.streaming_success));
                                streamSucceeded = true;

                                mainHandler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        streamingIndicationLayout.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }
                    });
                    Log.d(logTag, "onStateChanged state:streaming");
                    break;
                // SHUTDOWN sets streamStateReady just as READY does, so a later initBarrageModule
                // can publish again.
                case SHUTDOWN:
                    streamStateReady = true;
                    resolveStreamUrl("SHUTDOWN");
                    Log.d(logTag, "onStateChanged state:shutdown");
                    break;
                case UNKNOWN:
                    Log.d(logTag, "onStateChanged state:unknown");
                    break;
                // Both sending buffer states only mark UploadFailed as the end reason.
                case SENDING_BUFFER_EMPTY:
                    Log.d(logTag, "onStateChanged state:sending buffer empty");
                    endReason = ApiManager.EndStreamReasonType.UploadFailed;
                    break;
                case SENDING_BUFFER_FULL:
                    Log.d(logTag, "onStateChanged state:sending buffer full");
                    endReason = ApiManager.EndStreamReasonType.UploadFailed;
                    break;
                case OPEN_CAMERA_FAIL:
                    Log.d(logTag, "onStateChanged state:open camera failed");
                    showToast("failed_open_camera", Toast.LENGTH_SHORT);
                    break;
                case AUDIO_RECORDING_FAIL:
                    Log.d(logTag, "onStateChanged state:audio recording failed");
                    showToast("failed_open_microphone", Toast.LENGTH_SHORT);
                    break;
                // An IO error marks UploadFailed and schedules a reconnect 500 ms later.
                case IOERROR:
                    Log.d(logTag, "onStateChanged state:io error");
                    endReason = ApiManager.EndStreamReasonType.UploadFailed;
                    showToast("io_error", Toast.LENGTH_SHORT);
                    reconnectStreaming();
                    break;
                case DISCONNECTED:
                    Log.d(logTag, "onStateChanged state:disconnected");
                    resolveStreamUrl("disconnected");
                    break;
                default:
                    break;
            }
        }
    };

    private StreamingSessionListener streamingSessionListener = new StreamingSessionListener() {
        @Override
        public boolean onRecordAudioFailedHandled(int errorCode) {
            return false;
        }

        // Restart requests from the manager are answered by calling startStreaming and returning
        // its result.
        @Override
        public boolean onRestartStreamingHandled(int errorCode) {
            Log.d(logTag, "onRestartStreamingHandled, reconnect ...");
            return streamingManager.startStreaming();
        }

        // On some models, pick the first preview size of at least 720 pixels height
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            if (Build.MODEL.equals("Redmi 4") || Build.MODEL.equals("LG-H736") || Build.MODEL.contains("MI 5") || Build.MODEL.equals("Mi 5s")) {
                // A null list, no size at least 720 high, or any other model returns null.
                if (list != null) {
                    for (Camera.Size size : list) {
                        if (size.height >= 720) {
                            return size;
                        }
                    }
                }
            }
            return null;
        }
    };


    private CameraStreamingSetting.CAMERA_FACING_ID getCameraFacingId() {
        return cameraFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal() ?
                CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT : CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }

    // Status messages are not shown to the user
    private void showToast( String text, int duration ) {
    }

    /**
     * Clears the pending and shown sticker lists when a broadcast starts.
     */
    @Override
    protected synchronized void onStartBroadcast(){
        if (stickers.size() > 0) {
            stickers.clear();
        }
        if (pendingStickers.size() > 0) {
            pendingStickers.clear();
        }
    }

    // Waits until no other publish thread is running, then starts publishing
    private class PublishThread extends Thread {
        /**
         * Set by stopWaiting and read between one-second sleeps.
         */
        private boolean stopRequested = false;
        @Override
        public void run() {
            try{
                // Waits in one-second steps while any other PublishThread holds a place in the
                // static list.
                while( pendingPublishThreads.size() > 0) {
                    sleep(1000);
                    Singleton.log("17_g", "startPublishStreamingInternal waiting size=" + pendingPublishThreads.size());

                    // stopWaiting only has an effect until publishing starts. A thread that has
                    // already reached publishStreamInternal runs it to the end.
                    if( stopRequested ){ break; }
                }
            } catch( Exception e1 ) {
                // An interrupted sleep ends the wait early and goes on to the locked block.
                e1.printStackTrace();
            }

            // The lock covers the whole publish, so two threads that leave the loop together still
            // publish one after the other. The thread is removed from the list after publishing
            // even if publishing threw.
            synchronized( pendingPublishThreads ) {
                if( !stopRequested  ) {
                    Singleton.log("17_g", "startPublishStreamingInternal start");
                    pendingPublishThreads.add( this );
                    try{
                        Singleton.log("17_g", "startPublishStreamingInternal execute");
                        publishStreamInternal();
                        startLoadTask();
                    } catch( Exception e1 ) {
                        e1.printStackTrace();
                    }
                    pendingPublishThreads.remove(this);
                }
            }
            Singleton.log( "17_g", "startPublishStreamingInternal end" );
        }

        /**
         * Has an effect only before this thread enters the locked block.
         */
        public void stopWaiting(){
            Singleton.log( "17_g", "startPublishStreamingInternal stop" );
            stopRequested = true;
        }
    }
}
