/*
 * Runs the broadcaster side of a live stream on top of RESClient. initSchedulePresenter binds the
 * views and the preview TextureView, and initRedEnvelopePresenter builds the RESConfig, prepares
 * the client and installs the filter, status and state listeners. startLive asks ApiManager to
 * create the stream, picks a CDN branch from the returned URL and starts a PublishStreamingThread,
 * whose startPublishing pushes to the RTMP URL; the CONNECTED state then calls createLive once to
 * register the start with the server, while a one-second Timer drives onPeriodicTick. Keep-alive
 * replies in checkLiveKilled retune the bitrate range or end the stream, and the status listener
 * feeds a traffic-light network indicator. Beauty, mirror, swipe filters, transform mode and gift
 * stickers all rebuild one hard-filter chain through FilterFactory.initFilters from the shared
 * hardFilters list and faceStickerFilter, and finishLiveSession and onDestroy stop publishing and
 * release the client and sticker filter.
 */
package com.ixberel.media17.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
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

import cn.iwgang.countdownview.CountdownView;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.view.AnimatedOverlayView;
import com.ixberel.media17.view.OverlayLayout;
import com.ixberel.media17.view.RelativeSlideLayout;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.AuctionErrorCodeDialogFragment;
import com.ixberel.media17.fragment.dialog.CannedMusicDialogFragment;
import com.ixberel.media17.fragment.dialog.DynamicLiveToolBoxDialogFragment;
import com.ixberel.media17.fragment.dialog.StreamerAdminDialogFragment;
import com.ixberel.media17.fragment.dialog.TextInputDialogFragment;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.HeadsetPlugInfo;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveStickersModel;
import com.ixberel.media17.model.StreamingLogModel;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import com.ixberel.media17.notify.ActivityNotify;
import com.ixberel.media17.notify.NotifyProvider;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.receiver.HeadsetPlugReceiver;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.NetworkInfoUtils;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;
import com.garvaren.libstreaming.client.RESClient;
import com.garvaren.libstreaming.core.listener.RESAudioCaptureListener;
import com.garvaren.libstreaming.core.listener.RESPreviewListener;
import com.garvaren.libstreaming.core.listener.RESScreenShotListener;
import com.garvaren.libstreaming.core.listener.RESVideoChangeListener;
import com.garvaren.libstreaming.core.listener.SelectCameraPreviewSizeListener;
import com.garvaren.libstreaming.core.listener.StreamStatusListener;
import com.garvaren.libstreaming.core.listener.StreamingStateChangedListener;
import com.garvaren.libstreaming.filter.hardvideofilter.BaseHardVideoFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.FaceStickerFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.ImageHardFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.TextHardFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.TransformFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.ViewHardFilter;
import com.garvaren.libstreaming.filter.magicfilter.utils.FilterFactory;
import com.garvaren.libstreaming.filter.magicfilter.utils.FilterType;
import com.garvaren.libstreaming.model.RESConfig;
import com.garvaren.libstreaming.model.Size;
import com.garvaren.libstreaming.model.StreamStatus;
import com.garvaren.libstreaming.model.StreamingState;
import com.garvaren.libstreaming.music.AudioMixController;
import com.garvaren.libstreaming.ui.AspectTextureView;
import com.seu.magicfilter.utils.Magic17FilterName;
import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveBroadcast17Activity extends LiveBroadcastBaseActivity implements TextureView.SurfaceTextureListener, RESVideoChangeListener {

    /**
     * Shows a bitrate and fps summary from each stream status update; initSchedulePresenter makes
     * it and statusTextView visible only for admins.
     */
    private TextView statTextView;
    private TextView statusTextView;
    /**
     * Flashes the name of the current effect or mirror state; resolveStreamUrl writes it and
     * clears it when its fade ends.
     */
    private TextView effectNameView;

    /**
     * Streaming client; set to null when prepare fails and again in onDestroy after destroy().
     */
    protected RESClient streamClient;
    /**
     * Obtained and filled once in initRedEnvelopePresenter, then handed to prepare; later changes
     * go through streamClient calls rather than this object.
     */
    RESConfig config;
    protected AspectTextureView textureView;
    /**
     * Preview surface and size are recorded in onSurfaceTextureAvailable, which also hands them to
     * the client.
     */
    protected SurfaceTexture previewSurfaceTexture;
    protected int previewWidth, previewHeight;

    /**
     * Set to 1 by initSchedulePresenter, so it stays 0 when isWolfGame skips that method; 1
     * selects the publish toggle in onClickStreaming and the preference reads after prepare.
     */
    private int startMode;
    private String roomName;

    private boolean isGoogleDevice;

    /**
     * Request code for the screen-capture permission intent that showEndDialog starts and
     * onActivityResult matches.
     */
    private static int screenCaptureRequestCode = 17;

    private LinearLayout speedLayout;
    private ImageView wifiIcon;
    private TextView wifiText;

    private AudioRecord audioRecord = null;
    private boolean recordingFlag = false;
    protected PublishStreamingThread publishThread;
    private Thread audioThread = null;
    /**
     * Static, so every instance of this activity shares it. A PublishStreamingThread waits while
     * the list is non-empty and adds itself only while holding the list's lock, so at most one
     * thread runs startPublishing at a time across instances.
     */
    private static ArrayList<Thread> publishThreads = new ArrayList<Thread>();
    private boolean liveReady;
    /**
     * Guards createLive, which the CONNECTED state calls each time the stream connects, so the
     * server start call is made only once per activity.
     */
    private boolean startedOnce = false;
    /**
     * False only between onResume and onPause; startPublishing stops streaming at once when it
     * finds the activity not resumed.
     */
    private boolean isPaused2 = true;
    /**
     * True from startPublishing until a stop; startPublishStreaming, the swipe handlers, the
     * restart message and the stop paths all test it.
     */
    protected boolean isPublishing = false;
    private boolean conferenceActive = false;
    private boolean streamingReady = false;

    private boolean unusedFlag2 = false;
    private boolean beautyEnabled2 = true;
    private boolean unusedFlag = false;
    /**
     * Only checked for null in startPublishing; the URL passed to the client comes from rtmpUrl.
     */
    public String publishToken = "YOUR_PUBLISH_TOKEN";
    /**
     * Carries idleCountdownRunnable, posted 60 seconds after onPause and removed in onResume.
     */
    private Handler idleHandler = new Handler();
    /**
     * These three hold the latest stream status values, the bitrate in kbps, and are sent with
     * each keep-alive request.
     */
    private int audioFps = 0;
    private int videoFps = 0;
    private int videoBitrateKbps = 0;
    /**
     * Ordinal of cdnProvider for the chosen push path. It decides the endpoint IP that
     * checkLiveKilled reports and whether ipResolverThread resolves streamHost.
     */
    protected int cdnIndex = 0;

    /**
     * After prepare, stepB and stepC are each lowered by 3 for one manufacturer;
     * lowBitrateThreshold is the kbps level that calculateTrafficLight compares against.
     */
    private int stepA = 400;
    private int stepB = 8;
    private int stepC = 12;
    private int lowBitrateThreshold = 250;
    private int thresholdD = 400;

    /**
     * Reset to false when startLive shows the connecting indicator, and set true on the first
     * CONNECTED so the success text and its 3-second hide run once.
     */
    protected Boolean streamingSuccess = false;

    protected Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Overwritten from preferences after a successful prepare when startMode is 1, and logged
     * there.
     */
    private int videoFps2 = 20;
    private int highBitrate = 800;
    private int lowBitrate = 600;
    /**
     * Non-admin bitrate in kbps: 800, or 1000 for isWolfGame. It is multiplied by 1024 for
     * RESConfig and logged with the stream start.
     */
    private int encodeBitrateKbps = 800;
    /**
     * Cleared while transform mode is on, so horizontal swipes cannot change the filter chain.
     */
    private boolean swipeEnabled = true;
    private boolean unusedFlag3 = false;
    private boolean unusedFlag4 = false;
    private int unusedCount = 13;
    /**
     * These values are copied into RESConfig before prepare; encodeMode is later reassigned from
     * the device checks and re-read from the client on each keep-alive.
     */
    protected int pushMode = 17;
    protected int filterMode = 1;
    protected int encodeMode = 1;
    /**
     * Camera to open first; onClickSwitchCamera replaces it with the client's camera index after
     * each swap.
     */
    protected int defaultCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Persisted front-camera mirror choice, loaded from preferences; setMirror saves it only when
     * its save argument is true.
     */
    protected boolean frontMirror = false;
    private String tag = getClass().getSimpleName();
    /**
     * Registered for headset plug events only when isWolfGame is false, and unregistered in
     * onDestroy under the same condition.
     */
    private HeadsetPlugReceiver headsetPlugReceiver = new HeadsetPlugReceiver();
    /**
     * Mixes canned sound files into the stream; loadScoreRank stops, resets and restarts it for
     * each selection.
     */
    private AudioMixController audioMixController = new AudioMixController(this);
    /**
     * streamHost is resolved by ipResolverThread on the non-WANSU paths; wansuAddress is the host
     * cut from the WANSU address reply.
     */
    protected String streamHost = "";
    protected String wansuAddress = "";
    /**
     * Current base filter. filterTypes and magicFilterNames are indexed by the same effectIndex,
     * so entries of the two lists are paired by position.
     */
    private FilterType filterType = FilterType.NONE;
    List<FilterType> filterTypes;
    List<Magic17FilterName> magicFilterNames;
    /**
     * Decides what a horizontal swipe cycles through; the admin dialog switches it and
     * exitTransformMode resets it to NORMAL_FILTER.
     */
    private SwipeType swipeType = SwipeType.NORMAL_FILTER;
    private boolean bgFilterOn = false;
    private boolean viewFilterOn = false;

    /**
     * Admin filters that toggleSwapPages adds to and removes from hardFilters; showLevelBadge and
     * startPageSwap refresh their content.
     */
    private ImageHardFilter imageHardFilter = new ImageHardFilter(this);
    private ViewHardFilter viewHardFilter = new ViewHardFilter(this);

    /**
     * Swipe indices wrap within 0 to count minus 1; for example, with a count of 3 a left swipe at
     * 0 goes to 2.
     */
    private int imageFilterIndex = 0;
    private int imageFilterCount = 3;
    private int viewFilterIndex = 0;
    private int viewFilterCount = 3;

    /**
     * Extra filters appended to every chain that FilterFactory.initFilters builds. Transform mode
     * adds a TransformFilter and a TextHardFilter, the admin toggles add the image and view
     * filters, and exitTransformMode clears the whole list.
     */
    private List<BaseHardVideoFilter> hardFilters = new ArrayList<>();

    /**
     * Pinch state for onScale2; zoomPercent stays within 0 to 100 and is sent to the client as a
     * fraction.
     */
    private float previousSpan = 0, currentSpan = 0, lastSpan = 0;
    private int zoomPercent = 0;

    /**
     * Created by initFaceSticker only when the texture gift feature is enabled and isEnterAllowed
     * is true; every sticker helper and the preview callback check it for null.
     */
    private FaceStickerFilter faceStickerFilter;
    /**
     * Rate-control bounds in kbps. checkLiveKilled replaces them from the keep-alive reply and
     * pushes them to the client only when either one changes.
     */
    private int upperBitrateKbps = 800;
    private int lowerBitrateKbps = 300;

    /**
     * Resolves streamHost on a background thread, since Android rejects network lookups on the
     * main thread, and stores the address that checkLiveKilled reports as endPointIP; the WANSU
     * path reports wansuAddress instead. As one Thread object it can be started only once, and
     * only startLive's non-WANSU branches start it. A failed lookup leaves streamerInetAddress
     * null, which is then reported as an empty string.
     */
    Thread ipResolverThread = new Thread() {
        @Override
        public void run() {
            try {
                if (cdnIndex != LiveBroadcast17Activity.cdnProvider.WANSU.ordinal()) {
                    streamerInetAddress = InetAddress.getByName(streamHost);
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Empty when handed to RESConfig. startLive fills it from the create reply and may rewrite it
     * on the WANSU path before startPublishing passes it to the client.
     */
    protected String rtmpUrl = "";
    private InetAddress streamerInetAddress;
    private Toast idleToast = null;
    public String logTag = "17_g";
    /**
     * Set by finishLiveSession so the stop sequence in initRockAreaModule runs there and onDestroy
     * does not repeat it.
     */
    private boolean isStopped = false;
    protected boolean isWolfGame = false;
    /**
     * Set from the size that cameraPreviewSizeListener chooses; that listener is installed only
     * for isWolfGame, and the value is -1 until then.
     */
    protected int previewSizeWidth = -1;
    protected int previewSizeHeight = -1;
    /**
     * True between onStart/onResume and onPause/onStop; checkLiveKilled sends a ten-times-longer
     * interval while it is false.
     */
    private boolean isInForeground = true;
    /**
     * Face sticker chosen through onSearchText. A finished gift sticker restores it, or removes
     * the sticker when it is null.
     */
    private String stickerUrl = null;
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;

    /**
     * True while the transform filters are active, from a text entry in initPresenters until
     * exitTransformMode.
     */
    private boolean transformMode = false;
    private boolean idleModeEnabled = true;
    /**
     * Read from preferences with a default of 0, which also turns idleModeEnabled off;
     * initPresenters uses it, in seconds, as the transform countdown.
     */
    private int idleCountdownSeconds = 300;
    private View countdownView;
    private CountdownView countdownTimerView;
    private StreamingLogModel streamingLogModel;
    private OverlayLayout overlayLayout2;
    AnimatedOverlayView overlayViewPrimary;
    AnimatedOverlayView overlayViewSecondary;
    AnimatedOverlayView overlayViewTertiary;
    /**
     * Ends the current gift sticker after its duration; onDestroy cancels it while a sticker is
     * still showing.
     */
    CountDownTimer stickerTimer;
    /**
     * Scratch frame handed to the sticker renderer in transform mode. It is reused across frames
     * and reallocated only when the frame length changes.
     */
    private byte[] previewStickerBuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("17_d", "onCreate");
        super.onCreate(savedInstanceState);

        if (Build.BRAND.compareTo("google") == 0) {
            isGoogleDevice = true;
        }

        Logs.d(tag, "onCreate", "isWolfGame: " + String.valueOf(isWolfGame));
        // initSchedulePresenter binds the views, including the textureView used later, and is
        // skipped when isWolfGame is set.
        if (!isWolfGame) {
            initSchedulePresenter();
        }
        // Registers for bus events such as receiveActivityNotify; onDestroy unregisters.
        NotifyProvider.getInstance().register(this);

        // Builds and prepares the streaming client, and finishes the activity when prepare fails.
        initRedEnvelopePresenter();
    }

    private void initSchedulePresenter() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The base layout's camera views are hidden; this activity previews through txv_preview
        // instead.
        cameraView.setVisibility(View.GONE);
        cameraPreviewAfl.setVisibility(View.GONE);
        cameraPreviewView.setVisibility(View.GONE);
        statTextView = (TextView) findViewById(R.id.StatTextView);
        statusTextView = (TextView) findViewById(R.id.StatusTextView);
        effectNameView = ((TextView) findViewById(R.id.effect_name));

        beautyChangeButton = ((ImageView) findViewById(R.id.beauty_change));
        beautyChangeButton.setOnClickListener(beautyClickListener);

        speedLayout = (LinearLayout) findViewById(R.id.speed_layout);
        wifiIcon = (ImageView) findViewById(R.id.wifi_icon);
        wifiText = (TextView) findViewById(R.id.wifi_text);

        if (isAdmin) {
            statusTextView.setVisibility(View.VISIBLE);
            statTextView.setVisibility(View.VISIBLE);
        }
        // Publishing mode; see startMode.
        startMode = 1;

        roomName = getIntent().getStringExtra("roomName");

        // A true orientation extra picks landscape; false or a missing extra gives portrait.
        setRequestedOrientation(getIntent().getBooleanExtra("orientation", false) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Default end reason until later steps overwrite it: startPublishing sets
        // UploadedFailed_Prepare, and a successful createLive sets normalEnd.
        endReason = ApiManager.EndStreamReasonType.UploadFailed;

        textureView = (AspectTextureView) findViewById(R.id.txv_preview);
        textureView.setKeepScreenOn(true);
        // Preview starts from onSurfaceTextureAvailable once the surface exists; without a
        // prepared client, only the surface is recorded.
        textureView.setSurfaceTextureListener(LiveBroadcast17Activity.this);

        countdownView = findViewById(R.id.idle_mode_count_down);
        countdownTimerView = (CountdownView) findViewById(R.id.cdv_time);

        isViewReady = true;
    }

    private void initRedEnvelopePresenter() {
        // Holds the user, location and network fields that EventTracker sends with stream start,
        // status and error logs.
        streamingLogModel = new StreamingLogModel();
        try {
            streamingLogModel.setUserId(PrefsManager.getInstance(this).getUserId());
            // -1 is the value used when no location is stored.
            streamingLogModel.setLongitude(PrefsManager.getInstance(this).get("LIVE_MY_LON", Float.valueOf(-1.0f)).floatValue());
            streamingLogModel.setLatitude(PrefsManager.getInstance(this).get("LIVE_MY_LAT", Float.valueOf(-1.0f)).floatValue());
            if (streamingLogModel != null) {
                streamingLogModel.setNetType(NetworkInfoUtils.getNetworkType(this));
                streamingLogModel.setCarrier(NetworkInfoUtils.getCarrier(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mode 1 is chosen only when the device is not x86 and maybeShowParticles returns true. An
        // x86 device gets 4 without reading /proc/cpuinfo, because the && stops at the first test.
        if (!isX86Device() && maybeShowParticles()) {
            encodeMode = 1;
        } else {
            encodeMode = 4;
        }
        Log.d("17_g", "encode mode:" + encodeMode);
        if (!isWolfGame) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(headsetPlugReceiver, intentFilter);
        }
        isPaused = false;
        // A stored 0, which is also the default, disables idle mode.
        idleCountdownSeconds = PrefsManager.getInstance(LiveBroadcast17Activity.this.activity).get("IDLE_MODE_COUNT_DOWN_TIME", 0);

        if (idleCountdownSeconds == 0) {
            idleModeEnabled = false;
        }
        // The client is created before its config, and prepare below applies the config. The
        // target size 1280x720 and the encode size 352x624 (720x1280 for isWolfGame) are fixed
        // here.
        streamClient = new RESClient(activity);
        config = RESConfig.obtain();
        config.setPushMode(pushMode);
        config.setFilterMode(filterMode);
        config.setEncodeMode(encodeMode);
        config.setTargetVideoSize(new Size(1280, 720));
        config.setEncodeVideoSize(isWolfGame ? new Size(720, 1280) : new Size(352, 624));
        // Bitrates are kept in kbps and converted with 1024, so the admin default of 800 gives
        // 819200 and the non-admin 1000 for isWolfGame gives 1024000.
        if (isAdmin) {
            int upperBound = PrefsManager.getInstance(LiveBroadcast17Activity.this.activity).getConfig("admin_upper_bound_bitrate", 800);
            config.setBitRate(upperBound * 1024);
        } else {
            encodeBitrateKbps = isWolfGame ? 1000 : 800;
            config.setBitRate(encodeBitrateKbps * 1024);
        }
        config.setVideoFPS(24);
        config.setRenderingMode(2);
        config.setDefaultCamera(defaultCamera);

        isFrontCamera = defaultCamera == Camera.CameraInfo.CAMERA_FACING_FRONT ? true : false;
        frontMirror = PrefsManager.getInstance(LiveBroadcast17Activity.this.activity).getConfig("front_cam_mirror", false);
        config.setBackCameraRemoteMirror(false);
        config.setFrontCameraRemoteMirror(this.frontMirror);
        // Sensor orientations default to 0 and fall back to 90 for both cameras when getCameraInfo
        // throws.
        int frontCameraOrientation = 0;
        int backCameraOrientation = 0;

        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
            frontCameraOrientation = info.orientation;
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
            backCameraOrientation = info.orientation;
        } catch (RuntimeException e) {
            Log.d("17_g", e.toString());
            backCameraOrientation = 90;
            frontCameraOrientation = 90;
        }

        // Each camera's direction-mode flags depend on the screen orientation and its sensor
        // orientation, and the front camera always gets the extra bit 1. For example, portrait
        // with a front sensor at 270 gives 32 | 1 = 33, and a back sensor at 90 gives 32.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            config.setFrontCameraDirectionMode((frontCameraOrientation == 90 ? 128 : 32) | 1);
            config.setBackCameraDirectionMode(backCameraOrientation == 90 ? 32 : 128);
        } else {
            config.setBackCameraDirectionMode(backCameraOrientation == 90 ? 16 : 64);
            config.setFrontCameraDirectionMode((frontCameraOrientation == 90 ? 64 : 16) | 1);
        }
        // isWolfGame records with VOICE_COMMUNICATION and lets cameraPreviewSizeListener choose
        // the preview size.
        if (isWolfGame) {
            config.setAudioRecordSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            streamClient.setSelectCameraPreviewSizeListener(cameraPreviewSizeListener);
        }

        // rtmpUrl is still empty here; the real URL reaches the client through updateRtmpUrl in
        // startPublishing.
        config.setRtmpAddr(rtmpUrl);

        // On failure the client is dropped, error 201 is logged with the stream log model and the
        // activity finishes; admins also see a toast.
        if (!streamClient.prepare(config)) {
            streamClient = null;
            Log.e(logTag, "prepare,failed!!");
            if (isAdmin) {
                Toast.makeText(this, "RESClient prepare failed", 1).show();
            }
            EventTracker.logStreamError(activity, streamingLogModel, 201);
            finish();
        } else {
            streamingReady = true;
            Size videoSize = streamClient.getVideoSize();
            if (!isWolfGame) {
                // isInitialized holds the texture gift feature flag. The face sticker filter
                // exists only when it and isEnterAllowed are both true, so faceStickerFilter may
                // be null in the initial chain below.
                isInitialized = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.TEXTUREGIFT);
                if (isInitialized && isEnterAllowed) {
                    initFaceSticker();
                }
                // The aspect ratio comes from the prepared video size; onVideoSizeChanged later
                // applies mode 1 with the new size.
                textureView.setAspectRatio(2, ((double) videoSize.getWidth()) / ((double) videoSize.getHeight()));
                streamClient.setStreamStatusListener(mStreamStatusCallback);
                // Initial chain: no base filter, beauty per beautyEnabled2 (true at start), and no
                // extra filters.
                streamClient.setHardVideoFilter(FilterFactory.initFilters(activity, FilterType.NONE, beautyEnabled2, null, faceStickerFilter));

                filterTypes = Arrays.asList(FilterType.values());
                magicFilterNames = Arrays.asList(Magic17FilterName.values());

                // Swipe, pinch and double-tap gestures on the slide layout drive filters, zoom and
                // mirror through gestureListener.
                slideLayout.setSlideGestureListener(gestureListener);
                // Every preview frame goes to previewCallback for face sticker rendering.
                streamClient.setPreviewCallback(previewCallback);
            }
            Log.d(logTag, "version = " + streamClient.getVersion());

            streamClient.setVideoChangeListener(this);
            streamClient.setStreamingStateChangedListener(mStreamingStateChangedListener);

            // startMode is 1 only when initSchedulePresenter ran; the stored fps and bitrates fall
            // back to the field defaults.
            if (startMode == 1) {
                videoFps2 = PrefsManager.getInstance(this.activity).get("video_fps", videoFps2);
                highBitrate = PrefsManager.getInstance(this.activity).get("high_bitrate", highBitrate);
                lowBitrate = PrefsManager.getInstance(this.activity).get("low_bitrate", lowBitrate);
                Singleton.log("17_g", "Build.MANUFACTURER :" + Build.MANUFACTURER + ", MODEL :" + Build.MODEL + ", videoFPS :" + videoFps2 + ", highBitrate :" + highBitrate + ", lowBitrate :" + lowBitrate);
                // For the manufacturer in this check, stepC goes from 12 to 9 and stepB from 8 to
                // 5.
                if ("Xiaomi".equals(Build.MANUFACTURER)) {
                    stepC -= 3;
                    stepB -= 3;
                }
            }
        }
    }

    @Override
    protected void updateEventBanner(LiveModel liveModel) {
        // The banner is refreshed only when isEnterAllowed is true; otherwise the call is ignored.
        if (isEnterAllowed) {
            super.updateEventBanner(liveModel);
        }
    }

    @Override
    public void toggleFullscreen() {
        super.toggleFullscreen();
    }

    /**
     * Arms or cancels the idle stop: true posts idleCountdownRunnable to run in 60 seconds, and
     * false removes any pending post. Exceptions are logged and swallowed.
     */
    private void adjustScrollPosition(boolean isIdle) {
        try {
            if (isIdle) {
                this.idleHandler.postDelayed(this.idleCountdownRunnable, 60000);
            } else {
                this.idleHandler.removeCallbacks(this.idleCountdownRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isInForeground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isInForeground = true;
        isPaused2 = false;
        if (!this.idleTimerActive) {
        }
        // Clears the idle flag and cancels any idle stop that onPause scheduled.
        this.idleTimerActive = false;
        adjustScrollPosition(this.idleTimerActive);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused2 = true;
        // Marks the activity idle and schedules the idle stop; if onResume does not follow within
        // 60 seconds, idleCountdownRunnable ends the live.
        idleTimerActive = true;
        adjustScrollPosition(this.idleTimerActive);
        isInForeground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isInForeground = false;
        // While screen recording is on (isButtonHidden), leaving the screen stops the recording
        // with true.
        if (isButtonHidden) {
            setScreenCaptureActive(true);
        }
    }

    @Subscribe
    public void receiveActivityNotify(final ActivityNotify notify) {
        // A maintenance-start notice from the bus closes the broadcast; other statuses and null
        // are ignored.
        if (notify != null && notify.getNotifyStatus() == ActivityNotify.NotifyStatus.MaintenanceStart) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyProvider.getInstance().unregister(this);
        // Stops publishing here unless finishLiveSession already did.
        if (!isStopped) {
            initRockAreaModule();
        }
        if (streamClient != null) {
            // The preview callback is detached before the client is destroyed, and the sticker
            // filter it renders into is released only after the client is gone.
            streamClient.setPreviewCallback(null);
            streamClient.destroy();
            streamClient = null;
        }
        if (!isWolfGame) {
            unregisterReceiver(headsetPlugReceiver);
        }
        // The sticker timer is cancelled only while broadcastStarted says a gift sticker is
        // showing.
        if (broadcastStarted && stickerTimer != null) {
            stickerTimer.cancel();
        }
        if (faceStickerFilter != null) {
            faceStickerFilter.releaseSticker();
            faceStickerFilter = null;
        }
    }

    /**
     * Stop sequence: clears the conference flag, stops streaming and preview through
     * startRankRefresh if publishing, and asks a publish thread that may still be waiting to give
     * up before it starts pushing.
     */
    private void initRockAreaModule() {
        initStreamerRecapModule();
        startRankRefresh();
        try {
            if (publishThread != null) {
                publishThread.requestStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void killLive() {
    }

    @Override
    protected synchronized void onLiveKilled() {
    }

    @Override
    protected void togglePaused() {
        // Here this swaps cameras; the toolbox FLIP item reaches this path.
        onClickSwitchCamera(null);
    }

    @Override
    protected void startLive() {
        // Order: rejoin the global channels, prepare the room, show the connecting indicator, then
        // create the stream on the server; publishing starts only from the create reply.
        resubscribeGlobal();
        prepareLiveRoom();
        // Topics are copied from messageIds; an exception part way through keeps whatever was
        // copied so far.
        JSONArray topics = new JSONArray();
        try {
            for (int i = 0; i < messageIds.size(); i++) {
                topics.put(messageIds.get(i));
            }
        } catch (Exception e) {
        }

        EventTracker.logCreateLive();

        // The connecting indicator is reset through uiHandler on the main looper; CONNECTED later
        // replaces its text and hides it.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                streamingSuccess = false;
                streamingIndicationLayout.setVisibility(View.VISIBLE);
                streamingAnimationView.setVisibility(View.VISIBLE);
                streamingAnimation.start();
                streamingText.setText(getString(R.string.streaming_connect));
            }
        });
        // The title, banner level, share URL and private-message settings come from base-class
        // fields; the reply arrives in onCreateResult.
        ApiManager.createLiveStream(this, this.editText.getText().toString(), ApiManager.StreamType.rtmp, topics, this.bannerLevel, this.shareUrl, this.isPrivateMessageOpen, this.privateMessageCount, new ApiManager.PublishCallback() {
            @Override
            public void onCreateResult(boolean success, String liveId, String url, String streamKey, int errorCode) {
                if (success) {
                    // liveId arrives as a string and is parsed here; the red envelope presenter
                    // needs it before start.
                    LiveBroadcast17Activity.this.liveId = Integer.valueOf(liveId).intValue();
                    if (LiveBroadcast17Activity.this.redEnvelopePresenter != null) {
                        LiveBroadcast17Activity.this.redEnvelopePresenter.setLiveId(LiveBroadcast17Activity.this.liveId);
                        LiveBroadcast17Activity.this.redEnvelopePresenter.start();
                    }
                    // An empty or null stream key keeps the previous value.
                    if (streamKey != null && streamKey.length() != 0) {
                        LiveBroadcast17Activity.this.streamKey = streamKey;
                    }

                    try {
                        LiveBroadcast17Activity.this.rtmpUrl = url;
                        // The URL picks the push path. The WANSU path asks for an address first
                        // and starts publishing only from that reply; the other two set
                        // streamHost, start the resolver thread and publish at once with the
                        // original URL.
                        if (LiveBroadcast17Activity.this.rtmpUrl.contains("wansu")) {
                            ApiManager.getWansuAddress(LiveBroadcast17Activity.this.activity, LiveBroadcast17Activity.this.rtmpUrl, "3", new ApiManager.WansuAddressCallback() {
                                @Override
                                public void onAddressResult(boolean success, String address) {
                                    // Without a usable address, the original URL is pushed
                                    // unchanged.
                                    if (!success || address == null || address.isEmpty()) {
                                        LiveBroadcast17Activity.this.startPublishStreaming();
                                        return;
                                    }
                                    try {
                                        LiveBroadcast17Activity.this.wansuAddress = address.substring(address.indexOf("//") + 2, address.indexOf("/v"));
                                    } catch (Exception e) {
                                        int hostStart = address.indexOf("//") + 2;
                                        int hostEnd = address.indexOf('/', hostStart);
                                        LiveBroadcast17Activity.this.wansuAddress = hostEnd < 0 ? address.substring(hostStart) : address.substring(hostStart, hostEnd);
                                    }
                                    Singleton.log("17_g", "wansu info, address :" + address + ", wansuAddress :" + LiveBroadcast17Activity.this.wansuAddress);
                                    // A reply without pull is itself the push URL, stripped of CR
                                    // and LF. For a pull reply, the original URL instead gets its
                                    // host swapped for wansuAddress and query parameters appended.
                                    if (!address.contains("pull")) {
                                        LiveBroadcast17Activity.this.rtmpUrl = address.replaceAll("\\r|\\n", "");
                                    } else {
                                        LiveBroadcast17Activity.this.rtmpUrl = LiveBroadcast17Activity.this.rtmpUrl.replace("push-origin.example", LiveBroadcast17Activity.this.wansuAddress);
                                        LiveBroadcast17Activity.this.rtmpUrl += "?wsiphost=ipdb&wsHost=push-origin.example";
                                        Singleton.log("17_g", "wansu return pull address, resamble by ourself, rtmpUrl :" + LiveBroadcast17Activity.this.rtmpUrl);
                                    }
                                    LiveBroadcast17Activity.this.startPublishStreaming();
                                }
                            });
                            // Set after the request is issued; the address callback starts
                            // publishing on its own.
                            LiveBroadcast17Activity.this.cdnIndex = LiveBroadcast17Activity.cdnProvider.WANSU.ordinal();
                        } else if (LiveBroadcast17Activity.this.rtmpUrl.contains("myqcloud.")) {
                            LiveBroadcast17Activity.this.streamHost = "cdn-push-a.example";
                            LiveBroadcast17Activity.this.cdnIndex = LiveBroadcast17Activity.cdnProvider.QCLOUD.ordinal();
                            LiveBroadcast17Activity.this.ipResolverThread.start();
                            LiveBroadcast17Activity.this.startPublishStreaming();
                        } else {
                            LiveBroadcast17Activity.this.streamHost = "cdn-push-b.example";
                            LiveBroadcast17Activity.this.cdnIndex = LiveBroadcast17Activity.cdnProvider.QINIU.ordinal();
                            LiveBroadcast17Activity.this.ipResolverThread.start();
                            LiveBroadcast17Activity.this.startPublishStreaming();
                        }

                        // Only two provider labels are logged: WANSU gets one, and both other
                        // paths get the second.
                        LiveBroadcast17Activity.this.streamingLogModel.setProvider(cdnIndex == cdnProvider.WANSU.ordinal() ? "wansu" : "qiniu");
                        LiveBroadcast17Activity.this.streamingLogModel.setUrl(LiveBroadcast17Activity.this.rtmpUrl);
                        LiveBroadcast17Activity.this.streamingLogModel.setStreamId(LiveBroadcast17Activity.this.liveId);
                        // A URL that URI cannot parse throws here and skips logStreamStart. The
                        // catch also covers the branches above, so a throw there skips the logging
                        // too.
                        LiveBroadcast17Activity.this.streamingLogModel.setHost((new URI(LiveBroadcast17Activity.this.rtmpUrl)).getHost());
                        EventTracker.logStreamStart(LiveBroadcast17Activity.this.activity, LiveBroadcast17Activity.this.streamingLogModel, encodeBitrateKbps);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // One timer per activity drives onPeriodicTick every second from the start; an
                    // OutOfMemoryError in a tick triggers gc and finishes the activity.
                    if (LiveBroadcast17Activity.this.timer == null) {
                        LiveBroadcast17Activity.this.timer = new Timer();
                        LiveBroadcast17Activity.this.timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    LiveBroadcast17Activity.this.onPeriodicTick();
                                } catch (OutOfMemoryError e) {
                                    System.gc();
                                    LiveBroadcast17Activity.this.activity.finish();
                                }
                            }
                        }, 0, 1000);
                    }
                } else {
                    // Any create failure records CreateFailed. Error 35 shows no dialog, 15002 and
                    // 22000 have their own messages, and every other code shows the generic error.
                    LiveBroadcast17Activity.this.endReason = ApiManager.EndStreamReasonType.CreateFailed;
                    if (errorCode != 35) {
                        if (errorCode == 15002) {
                            LiveBroadcast17Activity.this.showEndDialog(LiveBroadcast17Activity.this.getString(R.string.golden_feather_award_streamer_toast));
                        } else if (errorCode == 22000) {
                            LiveBroadcast17Activity.this.showEndDialog(LiveBroadcast17Activity.this.getString(R.string.esports_error_msg_obs));
                        } else {
                            LiveBroadcast17Activity.this.showEndDialog(LiveBroadcast17Activity.this.getString(R.string.live_broadcast_error));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void applyOrientation(int orientationInt) {
        // Only 1 and 3 are handled: 1 locks portrait with isComboActive false, and 3 locks reverse
        // portrait with it true. Other values leave the orientation alone, and exceptions are
        // ignored.
        try {

            if (orientationInt == 1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.isComboActive = false;
            } else if (orientationInt == 3) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                this.isComboActive = true;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onLiveReady() {
        super.onLiveReady();
        this.liveReady = true;
    }

    @Override
    protected void createLive() {
        // Runs once per activity even though CONNECTED calls it after every reconnect.
        if (!this.startedOnce) {
            this.startedOnce = true;
            String liveIdText = String.valueOf(this.liveId);
            Singleton.getInstance();
            ApiManager.startLiveStream(this, liveIdText, Singleton.getDeviceInfo(this), new ApiManager.StartStreamCallback() {
                @Override
                public void onStartResult(boolean isValid) {
                    if (isValid) {
                        // On a valid start: mark broadcasting, switch the end reason to normalEnd,
                        // reset the score text, swap the controls for the live overlay, then load
                        // the stream, join its room channel and hand the id to the presenters.
                        LiveBroadcast17Activity.this.isBroadcasting = true;
                        LiveBroadcast17Activity.this.endReason = ApiManager.EndStreamReasonType.normalEnd;
                        LiveBroadcast17Activity.this.achievementText.setText(LiveBroadcast17Activity.this.getString(R.string.achievement_score) + " 0");
                        LiveBroadcast17Activity.this.controlsLayout.setVisibility(View.GONE);
                        LiveBroadcast17Activity.this.overlayLayout.setVisibility(View.VISIBLE);

                        // retryCount keeps the start timestamp; finishLiveSession subtracts it
                        // from the current one.
                        LiveBroadcast17Activity.this.retryCount = Singleton.getCurrentTimestamp();
                        LiveBroadcast17Activity.this.loadLiveStream(LiveBroadcast17Activity.this.liveId);
                        LiveBroadcast17Activity.this.subscribeRoom("media17." + String.valueOf(LiveBroadcast17Activity.this.liveId));
                        if (LiveBroadcast17Activity.this.monsterPresenter != null) {
                            LiveBroadcast17Activity.this.monsterPresenter.setLiveId(LiveBroadcast17Activity.this.liveId);
                        }
                        LiveBroadcast17Activity.this.fetchLiveModel(LiveBroadcast17Activity.this.liveId);
                        if (rockAreaPresenter != null) {
                            rockAreaPresenter.setLiveId(liveId);
                        }

                        onLiveStarted();
                        LiveBroadcast17Activity.this.onLivePublished();
                        return;
                    }
                    // A rejected start shows the error, records PublishFailed and stops the live.
                    LiveBroadcast17Activity.this.showEndDialog(LiveBroadcast17Activity.this.getString(R.string.live_broadcast_error));
                    LiveBroadcast17Activity.this.endReason = ApiManager.EndStreamReasonType.PublishFailed;
                    LiveBroadcast17Activity.this.stopLive();
                }
            });
        }
    }

    @Override
    protected void checkLiveKilled() {
        // Device info plus the push endpoint: wansuAddress on the WANSU path, otherwise the
        // resolved IP, or empty while the resolver has no result. provider is the cdnProvider
        // ordinal.
        JSONObject a = Singleton.getDeviceInfo(this.activity);
        try {
            a.put("endPointIP", cdnIndex == cdnProvider.WANSU.ordinal() ? wansuAddress : streamerInetAddress != null ? streamerInetAddress.getHostAddress() : "");
            a.put("provider", cdnIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // encodeMode is re-read from the client so the interval matches what the client reports.
        if (streamClient != null) {
            this.encodeMode = streamClient.getEncodeMode();
        }
        // The interval is 3 for encode mode 1 and 4 otherwise, times ten in the background; for
        // example, mode 4 while paused sends 40.
        int i = this.encodeMode == 1 ? 3 : 4;
        int interval = isInForeground ? i : i * 10;
        ApiManager.keepAliveLiveStream(this.activity, this.liveId, a, this.audioFps, this.videoFps, this.videoBitrateKbps, interval, new ApiManager.LiveKilledCallback() {
            @Override
            public void onKeepAliveResult(boolean success, String response) {
                if (success) {
                    // A successful reply resets the failure counter. upperBit and lowerBit are in
                    // kbps and reach the client only when both are present and one differs from
                    // the stored pair; for example, 900 and 300 become 921600 and 307200.
                    elapsedSeconds = 0;
                    try {
                        JSONObject json = new JSONObject(response);
                        if (!json.isNull("upperBit") && !json.isNull("lowerBit")) {
                            int upperBit = json.getInt("upperBit");
                            int lowerBit = json.getInt("lowerBit");
                            if (upperBitrateKbps != upperBit || lowerBitrateKbps != lowerBit) {
                                upperBitrateKbps = upperBit;
                                lowerBitrateKbps = lowerBit;
                                if (streamClient != null) {
                                    streamClient.setRateControlBitrateRange(upperBitrateKbps * 1024, lowerBitrateKbps * 1024);
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    // A live_killed reply ends the stream once: isEndRequested blocks repeats, the
                    // end timer is cancelled, and the live stops with reason Killed.
                    if ("live_killed".equals(response)) {
                        if (isEndRequested) {
                            return;
                        }
                        isEndRequested = true;
                        if (endTimer != null) {
                            endTimer.cancel();
                            endTimer.purge();
                            endTimer = null;
                        }
                        onLiveKilled();
                        showEndDialog(getString(R.string.live_publish_kill));
                        endReason = ApiManager.EndStreamReasonType.Killed;
                        LiveBroadcast17Activity.this.stopLive();
                    }
                    // Other failures while broadcasting are counted in elapsedSeconds, so it holds
                    // the number of failed replies since the last success; at 30 the live stops
                    // with KeepAliveFailed unless it is already ending.
                    if (isBroadcasting) {
                        elapsedSeconds++;
                        Singleton.log("17_g", "LagSix :" + elapsedSeconds);
                        if (elapsedSeconds >= 30 && !isEnding) {
                            endReason = ApiManager.EndStreamReasonType.KeepAliveFailed;
                            LiveBroadcast17Activity.this.stopLive();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void finishLiveSession() {
        int duration = Singleton.getCurrentTimestamp() - retryCount;

        // Ends the stream on the server. The reply sets isEnding, and 500 ms later the final
        // stream info is fetched, the stop sequence runs if it has not yet, and the summary is
        // shown with whatever model came back.
        ApiManager.endLiveStream(this.activity, this.liveId, this.endReason, new ApiManager.LiveEndCallback() {
            @Override
            public void onEndResult(boolean isValid, String streamKey) {
                isEnding = true;
                LiveBroadcast17Activity.this.mainHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiManager.getLiveStreamInfo(LiveBroadcast17Activity.this.activity, LiveBroadcast17Activity.this.liveId2, liveId, new ApiManager.LiveModelCallback() {
                            @Override
                            public void onLiveModelResult(boolean success, LiveModel model) {
                                if (!isStopped) {
                                    isStopped = true;
                                    initRockAreaModule();
                                }
                                showStreamSummary(success, model);
                            }
                        });
                    }
                }, 500);
            }
        });

    }

    public void onClickSwitchCamera(View view) {
        if (streamClient != null) {
            // After a swap, the camera index is read back from the client and the face sticker
            // filter gets the new front-camera flag.
            streamClient.swapCamera();

            defaultCamera = streamClient.getCameraIndex();
            isFrontCamera = defaultCamera == Camera.CameraInfo.CAMERA_FACING_FRONT ? true : false;
        }
        if (faceStickerFilter != null) {
            faceStickerFilter.resetCameraInfo(isFrontCamera);
        }
    }

    public void onClickExit(View view) {
        finish();
    }

    private boolean initStreamerEventModule() {
        // Runs initSportsCarModule on the AsyncTask pool only when no conference is active; always
        // returns true.
        if (!this.conferenceActive) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    LiveBroadcast17Activity.this.initSportsCarModule();
                }
            });
        }
        return true;
    }

    private boolean initSportsCarModule() {
        return false;
    }

    @Override
    protected void showCannedMusicDialog() {
        // Each canned music type maps to one sound file passed to loadScoreRank; a type not listed
        // passes null.
        com.ixberel.media17.business.DialogLogic.INSTANCE.showCannedMusicDialog(this, true, new CannedMusicDialogFragment.CannedMusicListener() {
            @Override
            public void onMusicSelected(BaseDialogFragment baseDialogFragment, CannedMusicDialogFragment.CannedMusicType type) {
                String str = null;
                if (type == CannedMusicDialogFragment.CannedMusicType.CLAP) {
                    str = "clap.mp3";
                } else if (type == CannedMusicDialogFragment.CannedMusicType.LAUGH) {
                    str = "laughing.mp3";
                } else if (type == CannedMusicDialogFragment.CannedMusicType.CATS) {
                    str = "cats.mp3";
                } else if (type == CannedMusicDialogFragment.CannedMusicType.DOGS) {
                    str = "dogs.mp3";
                } else if (type == CannedMusicDialogFragment.CannedMusicType.FARTING) {
                    str = "farting.mp3";
                }
                LiveBroadcast17Activity.this.loadScoreRank(str);
            }
        });
    }

    @Override
    protected void onEndPressed() {
        // Acts only when canRecordScreen allows it. Without an active recording it requests screen
        // capture through showEndDialog; with one, it stops the recording with false.
        if (AppLogic.getInstance().canRecordScreen(this.activity)) {
            if (!this.isButtonHidden) {
                showEndDialog();
            } else {
                setScreenCaptureActive(false);
            }
        }
    }

    @Override
    protected void refreshStreamerEffect() {
        if (this.streamerEffectPresenter != null) {
            this.streamerEffectPresenter.refresh();
        }
    }

    @Override
    protected void onDelayChanged(int i) {
        // Selects base filter i: it flashes the paired magicFilterNames entry, then rebuilds the
        // chain. i must be a valid index into both lists.
        effectIndex = i;

        resolveStreamUrl(magicFilterNames.get(effectIndex).a(activity));

        filterType = filterTypes.get(effectIndex);
        applyFilter();
    }

    @Override
    protected void showToolBox() {
        // Settings are offered only while the end panel is hidden; delaySeconds is the accompany
        // presenter's count, or 0 without one.
        boolean showSettingsPanel = !endPanel.isShown();
        int delaySeconds = accompanyPresenter == null ? 0 : accompanyPresenter.getCount();
        DialogManager.getInstance().showLiveToolBoxDialog(this, true, true, beautyEnabled, showSettingsPanel, liveToolEnabled, isFrontCamera, isAdmin, accompanyEnabled, gameEnabled, delaySeconds, idleModeEnabled, new DynamicLiveToolBoxDialogFragment.ToolBoxListener() {
            @Override
            public void onItemClick(BaseDialogFragment baseDialogFragment, DynamicLiveToolBoxDialogFragment.LiveToolBoxType type) {
                // Each tool maps to one activity method: SCREENSHOT runs showScheduleAddDialog,
                // which takes and shares a screenshot, and BEAUTY runs initBarrageModule, which
                // toggles beauty with a toast.
                if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.SCREENSHOT) {
                    LiveBroadcast17Activity.this.showScheduleAddDialog();
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.BEAUTY) {
                    LiveBroadcast17Activity.this.initBarrageModule();
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.FLIP) {
                    LiveBroadcast17Activity.this.togglePaused();
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.SHARE) {
                    LiveBroadcast17Activity.this.shareLive();
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.GAME) {
                    try {
                        // The game items dismiss the toolbox first if it is showing, then start
                        // the game and change the game button icon; dismiss errors are ignored.
                        if (!(baseDialogFragment == null || baseDialogFragment.getDialog() == null || !baseDialogFragment.getDialog().isShowing())) {
                            baseDialogFragment.getDialog().dismiss();
                        }
                    } catch (Exception e) {
                    }
                    LiveBroadcast17Activity.this.startGame();
                    LiveBroadcast17Activity.this.gameButton.setImageResource(R.drawable.ic_gmae_roulette_w);
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.BACCARAT) {
                    try {
                        if (!(baseDialogFragment == null || baseDialogFragment.getDialog() == null || !baseDialogFragment.getDialog().isShowing())) {
                            baseDialogFragment.getDialog().dismiss();
                        }
                    } catch (Exception e2) {
                    }
                    LiveBroadcast17Activity.this.startGame2();
                    LiveBroadcast17Activity.this.gameButton.setImageResource(R.drawable.ic_gmae_baccarat_s);
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.MUTE) {
                    // Mute is ignored while isLinkClicked is set.
                    if (!isLinkClicked) {
                        LiveBroadcast17Activity.this.toggleStreamMute(LiveBroadcast17Activity.this.liveId);
                    }
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.AUCTION_PICTURE) {
                    // A running countdown blocks a new picture auction with an error dialog;
                    // otherwise the new auction dialog is kept in auctionDialog.
                    if (countingDown) {
                        DialogManager.getInstance().showAuctionErrorDialog(activity, AuctionErrorCodeDialogFragment.ErrorType.IS_SELLING);
                    } else {
                        auctionDialog = DialogManager.getInstance().showAuctionPictureDialog(activity, purchaseListener);
                    }
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.VOTE) {
                    showVoteDialog();
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.MIRROR) {
                    // Toggles and saves the mirror with a toast, without flashing the status text.
                    setMirror(!frontMirror, true, false, true);
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.POKE_CHALLENGE) {
                    LiveBroadcast17Activity.this.requestPokeChallenge();
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.ADMIN_TOOLBOX) {
                    LiveBroadcast17Activity.this.toggleSwapPages();
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.RED_ENVELOPE) {
                    if (redEnvelopePresenter != null) {
                        redEnvelopePresenter.showDialog();
                    }
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.ACCOMPANY) {
                    if (accompanyPresenter != null) {
                        accompanyPresenter.showDialog();
                    }
                } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.TRANSFORM) {
                    // TRANSFORM enters transform mode through the text input dialog, or leaves it
                    // when it is already on.
                    if (!transformMode) {
                        initPresenters();
                    } else {
                        exitTransformMode();
                    }
                }
            }

            @Override
            public boolean isBeautyOn() {
                return beautyEnabled2;
            }

            @Override
            public boolean isMuteOn() {
                // While linked, the mute state is isDirty; otherwise it is isAdminView, which
                // handleCallback keeps as the stream's mute flag.
                return isLinkClicked ? isDirty : isAdminView;
            }

            @Override
            public boolean isMirrorOn() {
                return frontMirror;
            }

            @Override
            public boolean isPokeChallengeEnabled() {
                // Needs the preference on and this live id absent from dismissedIds, whose keys
                // are strings.
                return PrefsManager.getInstance(activity).isPokeChallengeEnabled() && !dismissedIds.containsKey("" + liveId);
            }

            @Override
            public boolean isTransformOn() {
                return transformMode;
            }
        });
    }

    private void toggleStreamMute(int liveStreamId) {
        // Requests the opposite of the current stream mute state.
        handleCallback(liveStreamId, !isAdminView, null);
    }

    @Override
    protected void handleCallback(int liveStreamId, final boolean enabled, final LiveBroadcastBaseActivity.ResultCallback callback) {
        // If the stream is already in the requested state, success is reported at once and no
        // request is sent.
        if (isAdminView == enabled) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            Logs.d(tag, "setStreamMute", "liveStreamID: " + String.valueOf(liveStreamId));
            ApiManager.setStreamMute(activity, liveStreamId, enabled, new ApiManager.MuteCallback() {
                @Override
                public void onMuteResult(boolean isSuccess) {
                    if (isSuccess) {
                        // isAdminView changes only on server success. The UI thread then notifies
                        // the static resultCallback, mutes or unmutes the client, and slides the
                        // mute banner in when muted, or out and hidden when unmuted.
                        isAdminView = enabled;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (LiveBroadcastBaseActivity.resultCallback != null) {
                                        LiveBroadcastBaseActivity.resultCallback.onResult(true);
                                    }
                                    streamMuteText.setVisibility(View.VISIBLE);

                                    streamClient.setMute(isAdminView);
                                    Animation anim = AnimationUtils.loadAnimation(activity, isAdminView ? R.anim.top_in : R.anim.top_out);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            streamMuteText.setVisibility(isAdminView ? View.VISIBLE : View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    streamMuteText.startAnimation(anim);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(activity, R.string.error_failed, 0).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // The caller's callback gets the outcome on both paths, directly in the API
                    // callback rather than through runOnUiThread.
                    if (callback != null) {
                        callback.onResult(isSuccess);
                    }
                }
            });
        }
    }

    private synchronized void setMirror(boolean front_mirror, boolean toast, boolean update_status, boolean save) {
        // The mirror always reaches the client. save also stores it in frontMirror and
        // preferences, while toast and update_status report frontMirror, the saved value.
        streamClient.setHardVideoMirror(front_mirror);
        if (save) {
            frontMirror = front_mirror;
            PrefsManager.getInstance(activity).put("front_cam_mirror", frontMirror);
        }
        if (toast) {
            Toast.makeText(LiveBroadcast17Activity.this, frontMirror ? R.string.live_streamer_mirror_on_notice : R.string.live_streamer_mirror_off_notice, 0).show();
        }
        if (update_status) {
            resolveStreamUrl(frontMirror ? getString(R.string.live_streamer_mirror_on) : getString(R.string.live_streamer_mirror_off));
        }
    }

    protected void showScheduleAddDialog() {
        if (streamClient != null) {
            // Takes a screenshot of the stream. A null bitmap shows the failure toast; otherwise
            // AppLogic shares it with overlayLayout, and each outcome shows a toast on the UI
            // thread.
            streamClient.takeScreenShot(new RESScreenShotListener() {
                @Override
                public void onScreenShotResult(final Bitmap bitmap) {
                    if (bitmap == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(activity, R.string.error_failed, 0).show();
                                } catch (Exception e) {

                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AppLogic.getInstance();
                                    AppLogic.shareScreenshot(activity, overlayLayout, bitmap, new AppLogic.ScreenshotShareCallback() {
                                        @Override
                                        public void onSuccess() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(activity, R.string.success_info, 0).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(activity, R.string.error_failed, 0).show();
                                                }
                                            });
                                        }
                                    });

                                } catch (Exception e) {
                                    Toast.makeText(activity, R.string.error_failed, 0).show();
                                }

                            }
                        });
                    }
                }
            });
        }
    }

    public boolean loadScoreRank(String path) {
        // Any sound still mixing is stopped and the controller reset before the new file is set,
        // so only one canned sound plays at a time.
        if (audioMixController.isMixing()) {
            audioMixController.stop();
        }
        audioMixController.reset();
        audioMixController.setFileName(path);
        audioMixController.setMixType(0);
        boolean toLocal = false;
        // Playback is also routed locally only when a Bluetooth or wired headset is detected.
        if (isBluetoothHeadsetConnected() || HeadsetPlugInfo.getUsingHeadset()) {
            toLocal = true;
        }
        audioMixController.setPlayOutLocal(toLocal);
        audioMixController.prepare();
        audioMixController.start();
        // Returns whether the client accepted the mix.
        return streamClient.playCannedMusic(audioMixController);
    }

    public synchronized void initPresenters() {
        DialogManager.getInstance().showTextInputDialog(this, new TextInputDialogFragment.TextInputCallback() {
            @Override
            public void onTextInput(String txt) {
                // Transform mode starts only from the text callback; a TransformFilter and then a
                // TextHardFilter drawing txt are appended to hardFilters.
                transformMode = true;
                //add filter
                hardFilters.add(new TransformFilter(LiveBroadcast17Activity.this));
                TextHardFilter textHardFilter = new TextHardFilter(LiveBroadcast17Activity.this, txt, -1, 50);
                textHardFilter.setPosition(4112, 50, 50);
                hardFilters.add(textHardFilter);

                // Swipes are blocked, the mirror follows isFrontCamera without saving, and beauty
                // goes off without saving; that setBeauty call is what rebuilds the chain with the
                // two new filters.
                swipeEnabled = false;
                setMirror(isFrontCamera, false, false, false);
                setBeauty(false, false, false);

                //start count down
                countdownView.setVisibility(View.VISIBLE);
                // Counts down idleCountdownSeconds converted to milliseconds, so a stored 120
                // gives 120000; when it ends, transform mode exits.
                countdownTimerView.start(idleCountdownSeconds * 1000);
                countdownTimerView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView countdownView) {
                        exitTransformMode();
                    }
                });
            }
        });
    }

    public synchronized void exitTransformMode() {
        // Does nothing unless transform mode is on.
        if (transformMode) {
            countdownView.setVisibility(View.GONE);
            countdownTimerView.stop();
            transformMode = false;
            // Clearing hardFilters also drops the admin image and view filters, so their flags and
            // the swipe type are reset with it.
            hardFilters.clear();
            bgFilterOn = false;
            viewFilterOn = false;
            swipeType = SwipeType.NORMAL_FILTER;
            swipeEnabled = true;
            // The saved mirror is restored only on the front camera. setBeauty then restores the
            // saved beauty state and rebuilds the chain from the emptied list.
            if (isFrontCamera) {
                setMirror(frontMirror, false, false, true);
            }
            setBeauty(beautyEnabled2, false, true);
        }
    }

    private boolean initStreamerRecapModule() {
        // Clears an active conference and reports it; returns true either way.
        if (!this.conferenceActive) {
            return true;
        }
        this.conferenceActive = false;
        reportStatus("failed_to_start_conference", 0);
        return true;
    }

    private void resolveStreamUrl(final String text) {
        // Shows text in effectNameView on the UI thread and fades it out over 400 ms, clearing it
        // when the fade ends; exceptions are only logged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    effectNameView.setText(text);
                    Animation animation = new AlphaAnimation(1F, 0F);
                    animation.setDuration(400);

                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(animation);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            effectNameView.setText("");
                        }
                    });

                    effectNameView.startAnimation(animation);
                } catch (Exception e2) {
                    Logs.d(tag, "setEffectNameOnScreen", e2.toString());
                }
            }
        });
    }

    private void initBarrageModule() {
        // Toggles beauty, saving the new state and showing a toast.
        setBeauty(!beautyEnabled2, true, true);
    }

    private synchronized void setBeauty(boolean en, boolean toast, boolean save) {
        // en is applied to the chain either way, but only save updates beautyEnabled2, and the
        // button icon and toast follow beautyEnabled2. So transform mode turns beauty off while
        // the icon keeps the saved state.
        if (save) {
            this.beautyEnabled2 = en;
        }
        this.filterType = filterTypes.get(effectIndex);
        // The whole chain is rebuilt from the current filter, the beauty flag, hardFilters and
        // faceStickerFilter.
        streamClient.setHardVideoFilter(FilterFactory.initFilters(activity, filterType, en, hardFilters, faceStickerFilter));
        beautyChangeButton.setImageResource(this.beautyEnabled2 ? R.drawable.beauty_on : R.drawable.beauty_off);

        if (toast) {
            Toast.makeText(this, this.beautyEnabled2 ? R.string.beauty_open : R.string.beauty_close, 0).show();
        }
    }

    private void applyFilter() {
        // Rebuilds the chain with the saved beauty state after a filter or hardFilters change.
        streamClient.setHardVideoFilter(FilterFactory.initFilters(activity, filterType, beautyEnabled2, hardFilters, faceStickerFilter));
    }

    private void initFaceSticker() {
        // The SDK key comes from preferences (null if absent) and the model from the app data
        // directory; the filter is created once and kept until onDestroy.
        String userToken = (String) PrefsManager.getInstance(this.activity).get("texture_sdk_key", (Object) null);
        String modelPath = Singleton.getInstance().getDataDirPath() + "megvii_facepp_model";
        if (faceStickerFilter == null) {
            faceStickerFilter = new FaceStickerFilter(this.activity, isFrontCamera, userToken, modelPath);
        }
    }

    @Override
    protected void onSearchText(String filterFile) {
        // A null or empty name clears the chosen sticker, and any other name becomes a path in the
        // stickers directory. Either change is applied at once only while no gift sticker is
        // playing; otherwise the gift's timer applies stickerUrl when the queue empties.
        if (filterFile == null || TextUtils.isEmpty(filterFile)) {
            this.stickerUrl = null;
            if (!broadcastStarted) {
                removeSticker();
            }
        } else {
            this.stickerUrl = Singleton.getInstance().getStickersDir() + filterFile;
            if (!broadcastStarted) {
                setSticker(stickerUrl);
            }
        }

    }

    /**
     * Takes the head of the queue. A sticker whose texture is not downloaded yet is moved to
     * pendingStickers, and the texture download is started. Either way it leaves stickers. Any
     * exception resets the playing flag and clears the sticker.
     */
    @Override
    protected synchronized void onStartBroadcast() {
        try {
            if (stickers.size() > 0) {
                LiveStickersModel liveStickersModel = stickers.get(0);
                String textureFilename = liveStickersModel.getLiveGiftsModel().getGiftInfo().getTextureFilename();
                if (Singleton.getInstance().isTextureDownloaded(textureFilename)) {
                    // playStickerAnimation marks a sticker as playing, and its timer calls back
                    // here while stickers remain, so the queue plays one sticker per duration.
                    playStickerAnimation(liveStickersModel, textureFilename);
                } else {
                    AppLogic.getInstance().downloadGiftTexture(liveStickersModel.getLiveGiftsModel().getGiftInfo());
                    pendingStickers.add(liveStickersModel);
                }
                stickers.remove(0);
            }
        } catch (Exception e) {
            broadcastStarted = false;
            removeSticker();
            e.printStackTrace();
        }
    }

    private void playStickerAnimation(final LiveStickersModel liveStickersModel, String textureFilename) {
        broadcastStarted = true;
        // The gift texture replaces any chosen face sticker while it plays.
        setSticker(Singleton.getInstance().getTextureDirPath() + textureFilename);

        // The view stub still has a parent until its first inflate; later gifts just show the
        // inflated view.
        if (liveStub.getParent() != null) {
            overlayView = liveStub.inflate();
        } else {
            overlayView.setVisibility(View.VISIBLE);
        }
        showStickerSender(liveStickersModel);
        overlayView.startAnimation(AnimationUtils.loadAnimation(LiveBroadcast17Activity.this.activity, R.anim.subscription_translate_fade_in));

        // The start of the gift is also sent in the stream as an SEI frame with show true;
        // onFinish sends the same payload with show false.
        streamClient.sendDataWithSeiFrame(buildStickerPayload(liveStickersModel.getGiftMsgPubnub(), true));

        long durationMs = liveStickersModel.getLiveGiftsModel().getGiftInfo().getDurationMs();
        // The tick interval equals the duration; onTick is empty, and onFinish fires after
        // durationMs.
        stickerTimer = new CountDownTimer(durationMs, durationMs) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                streamClient.sendDataWithSeiFrame(buildStickerPayload(liveStickersModel.getGiftMsgPubnub(), false));
                if (overlayView != null) {
                    overlayView.startAnimation(AnimationUtils.loadAnimation(LiveBroadcast17Activity.this.activity, R.anim.subscription_translate_fade_out));
                    overlayView.setVisibility(View.GONE);
                }
                // More queued stickers play next. Only an empty queue restores stickerUrl, or
                // removes the sticker, and clears broadcastStarted.
                if (stickers.size() > 0) {
                    onStartBroadcast();
                } else {
                    if (stickerUrl != null) {
                        setSticker(stickerUrl);
                    } else {
                        removeSticker();
                    }
                    broadcastStarted = false;
                }
            }
        };
        stickerTimer.start();
    }

    private void showStickerSender(LiveStickersModel sticker) {
        try {
            ImageView imageView = (ImageView) findViewById(R.id.sender_image);
            // Loads the sender's thumbnail as a circle and fills the hint text with the sender and
            // gift names; errors are logged.
            String url = Singleton.getInstance().getImageUrl("THUMBNAIL_" + sticker.getGiftMsgPubnub().displayUser.getPicture());

            ImageLoader.getInstance().load(url).placeholder(R.drawable.placehold_profile_s).fit().transform(new CircleTransform(Singleton.getInstance().dpToPx(180), 0)).into(imageView);

            ((TextView) findViewById(R.id.sticker_text)).setText(String.format(this.getString(R.string.filter_gift_filter_effective_hint), sticker.getGiftMsgPubnub().displayUser.getDisplayName(), sticker.getLiveGiftsModel().getGiftInfo().getName()));

            Drawable drawable = ((ImageView) findViewById(R.id.sticker_anim_imgV)).getDrawable();
            // stop before start makes the animation restart, since start on a running
            // AnimationDrawable does nothing.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
                ((AnimationDrawable) drawable).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSticker(String filepath) {
        // Both sticker helpers do nothing without a face sticker filter.
        if (faceStickerFilter != null) {
            faceStickerFilter.setSticker(filepath);
        }
    }

    private void removeSticker() {
        if (faceStickerFilter != null) {
            faceStickerFilter.removeSticker();
        }
    }

    protected boolean startPublishStreaming() {
        Singleton.log("17_g", "startPublishStreaming");
        // A new PublishStreamingThread starts only while not publishing. The pool statistics are
        // only logged, and the method always returns true.
        if (!this.isPublishing) {
            try {
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
                Singleton.log("17_g", "AsyncTask pool size=" + threadPoolExecutor.getPoolSize());
                Singleton.log("17_g", "AsyncTask active count=" + threadPoolExecutor.getActiveCount());
            } catch (Exception e) {
                e.printStackTrace();
            }

            publishThread = new PublishStreamingThread();
            publishThread.start();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface and size are stored even when the client is null.
        if (streamClient != null) {
            streamClient.startPreview(surface, width, height);
        }
        previewSurfaceTexture = surface;
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (streamClient != null) {
            streamClient.updatePreview(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (streamClient != null) {
            // Stops the preview with true; returning false tells TextureView not to release the
            // SurfaceTexture itself.
            streamClient.stopPreview(true);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Keeps the preview's aspect ratio matched to the new video size; for example, 352x624
        // gives about 0.564.
        textureView.setAspectRatio(1, ((double) width) / ((double) height));
    }

    private boolean startPublishing() {
        boolean ret = true;
        String key = this.publishToken;
        String url = this.rtmpUrl;
        // Set before pushing, so a failure from here on is reported as a prepare failure until
        // createLive records normalEnd.
        this.endReason = ApiManager.EndStreamReasonType.UploadedFailed_Prepare;
        // A null token or URL reports a status and returns false without touching the client.
        if (key == null || url == null) {
            reportStatus("\u65e0\u6cd5\u83b7\u53d6\u623f\u95f4\u4fe1\u606f/\u63a8\u6d41\u5730\u5740 !", 0);
            ret = false;
        } else {
            Singleton.log("17_g", "setPublishUrl, url :" + url);
            // Runs on a PublishStreamingThread. The URL is set before streaming starts, and
            // CONNECTED arrives later through mStreamingStateChangedListener.
            streamClient.updateRtmpUrl(url);
            streamClient.startStreaming();
            isPublishing = true;
            // If the activity is not resumed, startRankRefresh stops streaming again right away.
            if (isPaused2) {
                startRankRefresh();
            }
        }
        return ret;
    }

    private boolean startRankRefresh() {
        boolean ret = true;
        // Pending restart messages are removed first, so a queued restart cannot resume streaming
        // after this stop.
        this.streamHandler.removeCallbacksAndMessages(null);
        if (this.isPublishing) {
            // When publishing: detach the preview callback, stop streaming and preview, stop any
            // screen recording, hide the transform countdown and return false. When not
            // publishing, nothing changes and it returns true.
            streamClient.setPreviewCallback(null);
            streamClient.stopStreaming();
            streamClient.stopPreview(false);
            if (this.isButtonHidden) {
                setScreenCaptureActive(true);
            }
            this.isPublishing = false;
            countdownView.setVisibility(View.GONE);
            try {
                countdownTimerView.stop();
            } catch (Exception e) {

            }
            reportStatus("stop_streaming", 0);
            ret = false;
        }
        return ret;
    }

    private void checkAccountStatus() {
        // After an IO error the stream is stopped, and a restart is queued for 3 seconds later
        // through streamHandler message 1.
        if (this.isPublishing) {
            streamClient.stopStreaming();
            this.isPublishing = false;

            this.streamHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    // Hardware encoding is avoided on the listed models and on Intel/Kirin CPUs.
    private boolean maybeShowParticles() {
        // Returns false for the three listed models, or when any /proc/cpuinfo line contains one
        // of the keywords. Each line is lowercased first, so upper-case text still matches. A
        // missing file, or an IOException before a match, leaves true.
        boolean supported = true;
        if (!Build.MODEL.equals("SM-T285YD") && !Build.MODEL.equals("SM-J320G") && !Build.MODEL.equals("d-02H")) {
            if (new File("/proc/cpuinfo").exists()) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.toLowerCase().contains("intel") || line.toLowerCase().contains("kirin")
                                || line.toLowerCase().contains("placeholder")) {
                            supported = false;
                            break;
                        }
                    }
                    if (reader != null) {
                        reader.close();
                    }
                    return supported;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            supported = false;
        }
        return supported;
    }

    private boolean isX86Device() {
        // Checks the primary ABI property; arm is used only when reading it fails.
        return getSystemProperty("ro.product.cpu.abi", "arm").contains("x86");
    }

    private String getSystemProperty(String key, String defaultValue) {
        String value;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection;
            // defaultValue is returned only when the reflective call throws.
            Class systemProperties = Class.forName("android.os.SystemProperties");
            value = (String) systemProperties.getMethod("get", String.class, String.class).invoke(systemProperties, key, "");
        } catch (Exception e) {
            Logs.d(tag, "getSystemProperty", "key = " + key + ", error = " + e.getMessage());
            value = defaultValue;
        }
        Logs.d(tag, "getSystemProperty", key + " = " + value);
        return value;
    }

    public void onClickStreaming(View view) {
        // With startMode 1 the button toggles publishing; otherwise it starts or stops a
        // conference.
        if (startMode == 1) {
            if (!isPublishing) {
                startPublishStreaming();
            } else {
                startRankRefresh();
            }
        } else if (!conferenceActive) {
            initStreamerEventModule();
        } else {
            initStreamerRecapModule();
        }
    }

    private Handler streamHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 restarts streaming after a stop from an IO error (3 s) or error 9 (5 s),
            // unless publishing has already resumed; startRankRefresh and CONNECTED remove pending
            // ones.
            switch (msg.what) {
                case 1:
                    if (!isPublishing) {
                        removeCallbacksAndMessages(null);
                        streamClient.startStreaming();
                        isPublishing = true;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Traffic-light state: whether a change candidate is pending, the count of status samples, and
     * up to five bitrate samples in kbps.
     */
    boolean inNetworkStateTransition = false;
    int statsSampleCount = 0;
    int bitrateSum = 0;
    ArrayList<Integer> bitrateSamples = new ArrayList<>(5);
    private StreamStatusListener mStreamStatusCallback = new StreamStatusListener() {
        @Override
        public void notifyStreamStatusChanged(final StreamStatus status) {
            Logs.d(tag, "mStreamStatusCallback", "video fps: " + String.valueOf(status.videoFps));
            Logs.d(tag, "mStreamStatusCallback", "video Bitrate: " + String.valueOf(status.videoBitrate));
            Logs.d(tag, "mStreamStatusCallback", "audio fps: " + String.valueOf(status.audioFps));
            Logs.d(tag, "mStreamStatusCallback", "audio Bitrate:" + String.valueOf(status.audioBitrate));
            Logs.d(tag, "mStreamStatusCallback", "preview fps: " + String.valueOf(status.previewFps));
            Logs.d(tag, "mStreamStatusCallback", "bufferFreePercent: " + String.valueOf(status.bufferFreePercent));

            // View text changes go through runOnUiThread; the counters below are updated on the
            // calling thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String sb = "bitrate: " + (status.totalAVBitrate) / 1024 + " kbps\n" + "audio: "
                            + (int) status.audioFps + " fps\n" + "video: "
                            + (int) status.videoFps + " fps";

                    statTextView.setText(sb);
                }
            });

            audioFps = (int) status.audioFps;
            videoFps = (int) status.videoFps;
            // totalAVBitrate is divided by 1024 to give kbps; for example, 409600 gives 400.
            videoBitrateKbps = status.totalAVBitrate / 1024;

            // The first nine samples are ignored. From the tenth on, every tenth sample is logged
            // on API 19 and later, and every sample feeds the traffic light unless transform mode
            // is on.
            statsSampleCount++;
            if (statsSampleCount >= 10) {
                try {
                    if (statsSampleCount % 10 == 0 && Build.VERSION.SDK_INT >= 19) {
                        EventTracker.logStreamStatus(LiveBroadcast17Activity.this.activity, streamingLogModel, status.totalAVBitrate, (int) status.videoFps, (int) status.audioFps);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!transformMode) {
                    calculateTrafficLight(videoBitrateKbps);
                }
            }
        }
    };

    private void showStatusText(final String text) {
        // Writes to statusTextView on the UI thread if the view exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusTextView != null) {
                    statusTextView.setText(text);
                }
            }
        });
    }

    /**
     * Debounces the network indicator. A bitrate crossing lowBitrateThreshold proposes the
     * opposite state, the next five calls only collect samples, and the call after that averages
     * them and switches networkState only if the average agrees with the candidate. Example: in
     * GREEN, 200 proposes RED; samples 240, 230, 260, 220 and 210 average 232, below 250, so RED
     * is set and the warning shown. Neither the proposing sample nor the averaging call's own
     * sample is in the average.
     */
    private void calculateTrafficLight(int bitrate) {
        Singleton.log("17_g", "[calculateTrafficLight] bitrateInCalculate =" + bitrate + ", inNetworkStateTransition =" + inNetworkStateTransition);
        // New candidates are considered only outside a transition.
        if (!inNetworkStateTransition && statsSampleCount >= 10) {
            if (networkState == LiveBroadcastBaseActivity.NETWORKSTATE.GREEN.ordinal()) {
                if (bitrate < lowBitrateThreshold) {
                    lastNetworkState = LiveBroadcastBaseActivity.NETWORKSTATE.RED.ordinal();
                    inNetworkStateTransition = true;
                    bitrateSamples.clear();
                    Singleton.log("17_g", "[calculateTrafficLight] candidateState =" + lastNetworkState + ", inNetworkStateTransition =" + inNetworkStateTransition);
                    return;
                }
            } else if (networkState == LiveBroadcastBaseActivity.NETWORKSTATE.RED.ordinal() && bitrate >= lowBitrateThreshold) {
                lastNetworkState = LiveBroadcastBaseActivity.NETWORKSTATE.GREEN.ordinal();
                inNetworkStateTransition = true;
                bitrateSamples.clear();
                Singleton.log("17_g", "[calculateTrafficLight] candidateState =" + lastNetworkState + ", inNetworkStateTransition =" + inNetworkStateTransition);
                return;
            }
        }
        if (inNetworkStateTransition) {
            if (bitrateSamples.size() < 5) {
                bitrateSamples.add(Integer.valueOf(bitrate));
            } else {
                bitrateSum = 0;
                for (int i = 0; i < bitrateSamples.size(); i++) {
                    bitrateSum = bitrateSamples.get(i).intValue() + bitrateSum;
                }
                bitrateSum /= bitrateSamples.size();
                Singleton.log("17_g", "[calculateTrafficLight] BitrateSum =" + bitrateSum);
                if (bitrateSum >= lowBitrateThreshold && lastNetworkState == LiveBroadcastBaseActivity.NETWORKSTATE.GREEN.ordinal()) {
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            speedLayout.setVisibility(View.GONE);
                        }
                    });
                    networkState = LiveBroadcastBaseActivity.NETWORKSTATE.GREEN.ordinal();
                    Singleton.log("17_g", "[calculateTrafficLight] transfer to " + networkState);
                } else if (bitrateSum < lowBitrateThreshold && lastNetworkState == LiveBroadcastBaseActivity.NETWORKSTATE.RED.ordinal()) {
                    networkState = LiveBroadcastBaseActivity.NETWORKSTATE.RED.ordinal();
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            speedLayout.setVisibility(View.VISIBLE);
                            wifiIcon.setImageResource(R.drawable.ic_ntwks_r_4);
                            wifiText.setText(getString(R.string.wifi_end));
                        }
                    });
                    Singleton.log("17_g", "[calculateTrafficLight] transfer to " + networkState);
                }
                // A disagreeing average keeps the old state; either way the transition ends, and
                // the next crossing starts a new one.
                inNetworkStateTransition = false;
            }
        }
    }

    protected StreamingStateChangedListener mStreamingStateChangedListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState streamingState) {
            Logs.d(tag, "mStreamingStateChangedListener", "streamingState: " + streamingState);
            switch (streamingState) {
                case CONNECTED:
                    // CONNECTED cancels queued restarts and calls createLive, which acts only the
                    // first time. It switches the indicator to success once and hides it after 3
                    // seconds.
                    streamHandler.removeCallbacksAndMessages(null);
                    reportStatus("start_streaming", 0);
                    createLive();

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!streamingSuccess) {
                                streamingAnimationView.setVisibility(View.GONE);
                                streamingAnimation.stop();
                                streamingText.setText(getString(R.string.streaming_success));
                                streamingSuccess = true;
                                mainHandler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        streamingIndicationLayout.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }
                    });
                    break;
                case SHUTDOWN:
                    // SHUTDOWN only marks streaming as ready again and shows the state.
                    streamingReady = true;
                    showStatusText("SHUTDOWN");
                    Log.d(logTag, "onStateChanged state:shutdown");
                    break;
                case IOERROR:
                    Log.d(logTag, "onStateChanged state:io error");
                    // An IO error sets the end reason to UploadFailed and schedules a restart
                    // through checkAccountStatus.
                    endReason = ApiManager.EndStreamReasonType.UploadFailed;
                    checkAccountStatus();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int errorCode) {
            Logs.d(tag, "mStreamingStateChangedListener", "errorCode: " + errorCode);
            switch (errorCode) {
                // Error 9 stops publishing and retries after 5 seconds; every error code, handled
                // or not, is logged with the stream log model.
                case 9:
                    if (isPublishing) {
                        streamClient.stopStreaming();
                        isPublishing = false;
                        streamHandler.sendEmptyMessageDelayed(1, 5000);
                    }
                    break;
                default:
                    break;
            }
            EventTracker.logStreamError(activity, streamingLogModel, errorCode);
        }
    };

    /**
     * Its ordinals are stored in cdnIndex and sent as provider in keep-alive requests, so
     * reordering the constants changes the values the server receives.
     */
    public enum cdnProvider {
        DEFAULT,
        UCLOUD,
        QINIU,
        QCLOUD,
        WANSU
    }

    private void reportStatus(String str, int i) {
    }

    public boolean isBluetoothHeadsetConnected() {
        // Only a connection state of 0 from getProfileConnectionState counts as not connected; any
        // other state returns true.
        boolean connected = true;
        try {
            if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(1) == 0) {
                connected = false;
            }
        } catch (Exception e) {
        }
        return connected;
    }

    private SelectCameraPreviewSizeListener cameraPreviewSizeListener = new SelectCameraPreviewSizeListener() {
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            // Picks the first size narrower than 650 whose float ratio equals 16/9, such as
            // 640x360, and falls back to the first size when none match; either way the chosen
            // size is recorded. An empty list records the client's video size and returns null.
            if (list.size() != 0) {
                int index = 0;

                for (int i = 0; i < list.size(); ++i) {
                    Logs.d(tag, "selectCameraPreviewSizeListener", "select preview size w: " + String.valueOf(list.get(i).width) + " h: " + String.valueOf(list.get(i).height));
                    if (list.get(i).width < 650 && ((float) list.get(i).width / (float) list.get(i).height) == (16.0f / 9.0f)) {
                        index = i;
                        break;
                    }
                }

                previewSizeWidth = list.get(index).width;
                previewSizeHeight = list.get(index).height;
                return list.get(index);
            } else if (streamClient != null) {
                previewSizeWidth = streamClient.getVideoSize().getWidth();
                previewSizeHeight = streamClient.getVideoSize().getHeight();
            }
            return null;
        }

        @Override
        public void onError(String msg) {
            Logs.d(tag, "selectCameraPreviewSizeListener", msg);
        }
    };


    private Runnable idleCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 60 seconds after onPause and acts only if onResume has not cleared the flag
            // since. The end reason becomes IncomingCall while broadcasting and CreateFailed when
            // no live id was assigned; otherwise it keeps its value.
            if (LiveBroadcast17Activity.this.idleTimerActive) {
                if (LiveBroadcast17Activity.this.isBroadcasting) {
                    LiveBroadcast17Activity.this.endReason = ApiManager.EndStreamReasonType.IncomingCall;
                } else if (LiveBroadcast17Activity.this.liveId == 0) {
                    LiveBroadcast17Activity.this.endReason = ApiManager.EndStreamReasonType.CreateFailed;
                }
                LiveBroadcast17Activity.this.stopLive();
            }
        }
    };

    /**
     * Set in onPause and cleared in onResume; idleCountdownRunnable reads it.
     */
    boolean idleTimerActive = false;

    private RESPreviewListener previewCallback = new RESPreviewListener() {
        @Override
        public void onPreviewCallback(byte[] bytes, int width, int height, int format) {
            // Renders only when a face sticker filter exists and its isFirstFrame() returns false.
            // In transform mode the renderer gets a separate buffer of the frame's length instead
            // of the camera bytes. Errors are logged and that frame is skipped.
            if (faceStickerFilter != null && !faceStickerFilter.isFirstFrame()) {
                try {
                    if (transformMode) {
                        if (previewStickerBuffer == null || previewStickerBuffer.length != bytes.length) {
                            previewStickerBuffer = new byte[bytes.length];
                        }
                        faceStickerFilter.renderSticker(previewStickerBuffer);
                    } else {
                        faceStickerFilter.renderSticker(bytes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private View.OnClickListener beautyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The beauty button toggles beauty with a toast, the same as the toolbox item.
            initBarrageModule();
        }
    };

    RelativeSlideLayout.SlideGestureListener gestureListener = new RelativeSlideLayout.SlideGestureListener() {
        @Override
        public void onTouchDown(View view, MotionEvent event) {
        }

        @Override
        public void onSwipeLeft(View view, MotionEvent downEvent, MotionEvent moveEvent) {
            try {
                int[] location = new int[2];
                chatRecyclerView.getLocationOnScreen(location);
                // Swipes whose move point lies within the chat list's vertical extent, or 50 px
                // above or below it, are ignored, so scrolling the chat does not change filters.
                // Other swipes act only while publishing with swipes enabled.
                if (!(moveEvent.getRawY() >= (location[1] - 50) && moveEvent.getRawY() <= (location[1] + chatRecyclerView.getHeight() + 50))) {
                    if (isPublishing && swipeEnabled) {
                        switch (swipeType) {
                            case NORMAL_FILTER:
                                // Left steps back with wrap-around: at index 0 it becomes size,
                                // then size minus 1, the last entry.
                                if (effectIndex <= 0) {
                                    effectIndex = filterTypes.size();
                                }
                                effectIndex--;
                                Logs.d(tag, "onSwipeLeft", "magicFilterCount: " + String.valueOf(effectIndex) + " magicFilterType: " + filterTypes.get(effectIndex).toString());
                                resolveStreamUrl(magicFilterNames.get(effectIndex).a(activity));

                                filterType = filterTypes.get(effectIndex);
                                applyFilter();
                                break;
                            case IMAGE_FILTER:
                                if (imageFilterIndex <= 0) {
                                    imageFilterIndex = imageFilterCount;
                                }
                                imageFilterIndex--;
                                showLevelBadge();
                                break;
                            case VIEW_FILTER:
                                if (viewFilterIndex <= 0) {
                                    viewFilterIndex = viewFilterCount;
                                }
                                viewFilterIndex--;
                                startPageSwap();
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                Logs.d(tag, "onSwipeLeft", e.toString());
            }
        }

        @Override
        public void onSwipeRight(View view, MotionEvent downEvent, MotionEvent moveEvent) {
            try {
                int[] location = new int[2];
                chatRecyclerView.getLocationOnScreen(location);
                if (!(moveEvent.getRawY() >= (location[1] - 50) && moveEvent.getRawY() <= (location[1] + chatRecyclerView.getHeight() + 50))) {
                    if (isPublishing && swipeEnabled) {
                        switch (swipeType) {
                            case NORMAL_FILTER:
                                // Right steps forward with wrap-around: at the last index it
                                // becomes -1, then 0.
                                if (effectIndex >= filterTypes.size() - 1) {
                                    effectIndex = -1;
                                }
                                effectIndex++;
                                Logs.d(tag, "onSwipeRight", "magicFilterCount: " + String.valueOf(effectIndex) + " magicFilterType: " + filterTypes.get(effectIndex).toString());
                                resolveStreamUrl(magicFilterNames.get(effectIndex).a(activity));

                                filterType = filterTypes.get(effectIndex);
                                applyFilter();
                                break;
                            case IMAGE_FILTER:
                                if (imageFilterIndex >= imageFilterCount - 1) {
                                    imageFilterIndex = -1;
                                }
                                imageFilterIndex++;
                                showLevelBadge();
                                break;
                            case VIEW_FILTER:
                                if (viewFilterIndex >= viewFilterCount - 1) {
                                    viewFilterIndex = -1;
                                }
                                viewFilterIndex++;
                                startPageSwap();
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                Logs.d(tag, "onSwipeRight", e.toString());
            }
        }

        @Override
        public void onSwipeUp(View view, MotionEvent downEvent, MotionEvent moveEvent) {
        }

        @Override
        public void onSwipeDown(View view, MotionEvent downEvent, MotionEvent moveEvent) {
        }

        @Override
        public void onScale2(View v, ScaleGestureDetector detector) {
            if (!transformMode) {
                // lastSpan restarts from the detector's previous span whenever that value changes.
                // zoomPercent moves by whole 10 px steps once the span differs from lastSpan by
                // more than 10 px. For example, lastSpan 300 and current 335 give 3.5, so +3, and
                // a change of -27 px gives -2, since the cast truncates toward zero.
                if (previousSpan != detector.getPreviousSpan()) {
                    previousSpan = detector.getPreviousSpan();
                    currentSpan = 0.0f;
                    lastSpan = previousSpan;
                }
                currentSpan = detector.getCurrentSpan();
                float percent = ((currentSpan - lastSpan) / 10.0f);
                if (percent > 1 || percent < -1) {
                    zoomPercent = (int) (percent) + zoomPercent;
                    lastSpan = currentSpan;
                }
                // Clamped to 0 to 100, then sent as 0.0 to 1.0.
                if (zoomPercent > 100) {
                    zoomPercent = 100;
                } else if (zoomPercent < 0) {
                    zoomPercent = 0;
                }
                streamClient.setZoomByPercent(zoomPercent / 100f);
            }
        }

        @Override
        public void onDoubleTap2(View v, MotionEvent motionEvent) {
            // Double tap toggles and saves the mirror on the front camera only, flashing the new
            // state; transform mode blocks it.
            if (isFrontCamera && !transformMode) {
                setMirror(!frontMirror, false, true, true);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == screenCaptureRequestCode) {
            // A declined request yields a null projection, which clears isButtonHidden. A granted
            // one starts the screen recorder and feeds it the client's encoded audio; raw audio is
            // ignored.
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                isButtonHidden = false;
            } else {
                if (screenRecorder != null) {
                    screenRecorder.startRecording(getApplicationContext(), mediaProjection);
                }
                if (streamClient != null) {
                    streamClient.setAudioCaptureListener(new RESAudioCaptureListener() {
                        @Override
                        public void onDataGet(byte[] data, int size) {
                        }

                        @Override
                        public void onEncodedDataGet(ByteBuffer data, MediaCodec.BufferInfo bufferInfo) {
                            if (screenRecorder != null) {
                                screenRecorder.writeAudioData(data, bufferInfo);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * What horizontal swipes cycle through: base filters, the admin background images or the admin
     * overlay views.
     */
    private enum SwipeType {
        NORMAL_FILTER,
        IMAGE_FILTER,
        VIEW_FILTER,
    }

    private void showLevelBadge() {
        Bitmap bitmap;
        // Index 0 and 1 pick the first two backgrounds, and any other value picks the third; the
        // bitmap is placed over the full 720x1280 frame.
        if (imageFilterIndex == 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.streamer_admin_bg_filter_1);
        } else if (imageFilterIndex == 1) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.streamer_admin_bg_filter_2);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.streamer_admin_bg_filter_3);
        }

        if (imageHardFilter != null) {
            imageHardFilter.updateIcon(bitmap, new Rect(0, 0, 720, 1280));
        }
    }

    private void startPageSwap() {
        // A new overlay layout is built on each call, and earlier views are released first.
        overlayLayout2 = new OverlayLayout(this);

        if (overlayViewPrimary != null) {
            overlayViewPrimary.release();
        }
        if (overlayViewSecondary != null) {
            overlayViewSecondary.release();
        }
        if (overlayViewTertiary != null) {
            overlayViewTertiary.release();
        }

        // Index 0 and 1 show one full-frame 720x1280 view. Other indices show three 240x426 views
        // stepping diagonally from (0,0) through (240,426) to (480,853).
        if (viewFilterIndex == 0) {
            overlayViewPrimary = new AnimatedOverlayView(this, 720, 1280, 266, "d3464eef-0ea8-44ba-b9b0-64f2164becd8");
            overlayViewPrimary.setReplayTimes(-1);
            overlayLayout2.addOverlay(overlayViewPrimary, 720, 1280, 0, 0);
        } else if (viewFilterIndex == 1) {
            overlayViewPrimary = new AnimatedOverlayView(this, 720, 1280, 250, "4d8f1f66-b347-4497-a327-945afefe6ee2");
            overlayViewPrimary.setReplayTimes(-1);
            overlayLayout2.addOverlay(overlayViewPrimary, 720, 1280, 0, 0);
        } else {
            overlayViewPrimary = new AnimatedOverlayView(this, 240, 426, 51, "fe796bb3-8c5f-4ef2-ae6a-d5bc3f82775c");
            overlayViewPrimary.setReplayTimes(-1);
            overlayLayout2.addOverlay(overlayViewPrimary, 240, 426, 0, 0);

            overlayViewSecondary = new AnimatedOverlayView(this, 240, 426, 63, "febc0f40-f4a0-4053-831e-3858e8a331dc");
            overlayViewSecondary.setReplayTimes(-1);
            overlayLayout2.addOverlay(overlayViewSecondary, 240, 426, 240, 426);

            overlayViewTertiary = new AnimatedOverlayView(this, 240, 426, 56, "ff63d68e-fda3-4024-83f6-65b14f7a74b9");
            overlayViewTertiary.setReplayTimes(-1);
            overlayLayout2.addOverlay(overlayViewTertiary, 240, 426, 480, 853);
        }

        // Hands the finished layout to the view filter.
        viewHardFilter.updateView(overlayLayout2);
    }

    private void toggleSwapPages() {
        DialogManager.getInstance().showStreamerAdminDialog(this, true, new StreamerAdminDialogFragment.StreamerAdminCallback() {

            @Override
            public void onAdminItemClick(BaseDialogFragment baseDialogFragment, StreamerAdminDialogFragment.StreamerAdminType type) {
                // Each admin item flips its flag, adds or removes its filter in hardFilters, and
                // points swipes at that filter or back at the base filters. It refreshes the
                // filter's content when turned on and rebuilds the chain.
                if (type == StreamerAdminDialogFragment.StreamerAdminType.BG_FILTER) {
                    bgFilterOn = !bgFilterOn;
                    if (bgFilterOn) {
                        swipeType = SwipeType.IMAGE_FILTER;
                        hardFilters.add(imageHardFilter);
                        showLevelBadge();
                        applyFilter();
                    } else {
                        swipeType = SwipeType.NORMAL_FILTER;
                        hardFilters.remove(imageHardFilter);
                        applyFilter();
                    }
                } else if (type == StreamerAdminDialogFragment.StreamerAdminType.VIEW_FILTER) {
                    viewFilterOn = !viewFilterOn;
                    if (viewFilterOn) {
                        swipeType = SwipeType.VIEW_FILTER;
                        hardFilters.add(viewHardFilter);
                        startPageSwap();
                        applyFilter();
                    } else {
                        swipeType = SwipeType.NORMAL_FILTER;
                        hardFilters.remove(viewHardFilter);
                        applyFilter();
                    }
                }
            }

            @Override
            public void onSendSeiData(byte[] data) {
                // SEI data from the admin dialog goes straight into the stream.
                streamClient.sendDataWithSeiFrame(data);
            }
        });
    }

    private byte[] buildStickerPayload(GiftMsgPubnub giftMsgPubnub, boolean b) {
        // Builds a sticker object holding info, the gift message serialized by Gson, and show set
        // to b, and returns it in the platform default charset. If serialization throws, the
        // objects as filled so far are returned.
        JSONObject root = new JSONObject();
        JSONObject sticker = new JSONObject();
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            sticker.put("info", new JSONObject(gson.toJson(giftMsgPubnub)));
            sticker.put("show", b);
            root.put("sticker", sticker);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return root.toString().getBytes();
    }

    private void showEndDialog() {
        // Marks recording as requested before asking for screen-capture permission;
        // onActivityResult clears the mark if the user declines.
        isButtonHidden = true;
        mediaProjectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), screenCaptureRequestCode);
    }

    private void setScreenCaptureActive(boolean activate) {
        if (screenRecorder != null) {
            // isButtonHidden stays true only if stopRecording returns false; without a recorder
            // nothing changes.
            isButtonHidden = !screenRecorder.stopRecording(activate);
        }
    }

    /**
     * Publishes on a background thread, while the static publishThreads list keeps publish
     * attempts one at a time across activity instances.
     */
    protected class PublishStreamingThread extends Thread {
        private boolean stopped = false;

        @Override
        public void run() {
            try {
                // Polls once a second while another thread is registered and leaves early when
                // requestStop has been called. An exception, such as an interrupt, also ends the
                // wait, and the thread goes on to publish unless stopped.
                while (LiveBroadcast17Activity.publishThreads.size() > 0) {
                    sleep(1000);
                    Singleton.log("17_g", "startPublishStreamingInternal waiting size=" + LiveBroadcast17Activity.publishThreads.size());
                    if (this.stopped) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list's lock is held for the whole publish, so a second thread that saw the list
            // empty still waits here. The thread removes itself afterwards even when
            // startPublishing throws.
            synchronized (LiveBroadcast17Activity.publishThreads) {
                if (!this.stopped) {
                    Singleton.log("17_g", "startPublishStreamingInternal start");
                    LiveBroadcast17Activity.publishThreads.add(this);
                    try {
                        Singleton.log("17_g", "startPublishStreamingInternal execute");
                        LiveBroadcast17Activity.this.startPublishing();
                        LiveBroadcast17Activity.this.onPublishStarted();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    LiveBroadcast17Activity.publishThreads.remove(this);
                }
            }
            Singleton.log("17_g", "startPublishStreamingInternal end");
        }

        /**
         * Only affects a thread that has not yet entered the synchronized block; once publishing
         * has begun, the flag is not read again.
         */
        protected void requestStop() {
            Singleton.log("17_g", "startPublishStreamingInternal stop");
            this.stopped = true;
        }
    }
}
