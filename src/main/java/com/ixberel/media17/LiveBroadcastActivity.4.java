package com.ixberel.media17;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media.AudioRecorder;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media.OpusCodec;
import com.ixberel.media.VP8Codec;
import com.ixberel.media17.View.FeedTagTextView;
import com.ixberel.media17.View.RelativeSlideLayout;
import com.ixberel.media17.View.SharePlatformListener;
import com.ixberel.media17.View.SharePlatformSimpleView;
import com.ixberel.media17.View.SharePlatformView;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.adapter.recycleview.RecycleViewAdapter;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.business.ShareManager;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.OrientationHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Broadcaster screen. It shows the camera preview, creates the live stream when the start button
 * is tapped, runs the encode and network threads, and overlays comments, sharing, the leaderboard
 * and the end summary.
 */
@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, AudioRecorder.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener {
    Camera camera;
    SurfaceView previewView;
    SurfaceHolder surfaceHolder;
    LiveStreamer streamer;
    Timer timer;
    ByteBuffer convertBuffer;
    ByteBuffer rgbBuffer;
    ByteBuffer encodedFrameBuffer;
    ByteBuffer audioSmallBuffer;
    ByteBuffer audioBuffer;
    AudioRecorder audioRecorder;
    HandlerThread captureThread;
    Handler captureHandler;
    private LayoutInflater inflater;
    private Story17Application app;
    private RelativeLayout showLayout;
    private LinearLayout topLayout;
    private TextView countText;
    private TextView nowText;
    private RecyclerView peopleList;
    private Gallery leaderGallery;
    private ImageView allViewButton;
    private ImageView giftIcon;
    private LinearLayout changeLayout;
    private ImageView ivSwitchCamera;
    private ImageView ivMute;
    private ListView commentList;
    private int commentHeight;
    private RelativeLayout startLayout;
    private EditText titleEdit;
    HandlerThread videoEncodeThread;
    Handler videoHandler;
    HandlerThread networkReceiveThread;
    Handler networkReceiveHandler;
    HandlerThread handlerThread;
    Handler audioRecodeHandler;
    HandlerThread audioEncodeThread;
    Handler audioHandler;
    Handler mainHandler;
    LinearLayout leaderboardLayout;
    private DisplayImageOptions imageOptions;
    private View pullToRefreshView;
    private ViewPager leaderboardPager;
    private SmartTabLayout leaderboardTabs;
    private TextView tab1Text;
    private TextView tab2Text;
    private Dialog giftDialog;
    private ParticleSystem particleEmitter;
    private ScaleModifier particleInitializer;
    private ImageView showloveImage;
    private FrameLayout giftAnimationContainer;
    private DisplayMetrics dm;
    private Button startButton;
    private ImageView closeButton;
    private ImageView camChangeButton;
    private List<View> leaderboardPages;
    private View leaderboardView;
    private TabPagerAdapter leaderboardAdapter2;
    private OrientationHelper orientationHelper;
    private ImageView commentButton;
    private LinearLayout commentInputBar;
    private MyEditText commentInput;
    private ImageButton sendButton;
    private UploadRetryThread commentSendThread;
    private String shareTitle;
    private String shareLink;
    private ProgressBar progressBar;
    private LinearLayout giftComment;
    private ImageView giftIcImage;
    private TextView giftComUserName;
    private TextView giftComName;
    private LinearLayout bestGiftLayoutAll;
    private ImageView bestGiftLeftIcImage;
    private TextView bestGiftLeftComUserName;
    private TextView bestGiftLeftComName;
    private ImageView bestGiftRightIcImage;
    private LinearLayout bestGiftLayout;
    private ImageView bestGiftIcImage;
    private TextView bestGiftComUserName;
    private TextView bestGiftComName;
    private RelativeLayout endLayout;
    private TextView tvAchievement;
    private TextView likerCountText;
    private TextView timeCountText;
    private TextView timeText;
    private TextView sharedCountText;
    private TextView giftsCountText;
    private TextView revenueText;
    private TextView currencyText;
    private Button endButton;
    /**
     * The packet framing and type bytes are final, so each must be assigned exactly once in every
     * constructor.
     */
    final byte packetHeaderStart;
    final byte packetHeaderEnd;
    final byte videoPacketType;
    final byte audioPacketType;
    final byte keyFramePacketType;
    final byte commentPacketType;
    final byte likePacketType;
    final byte giftPacketType;
    final byte viewerPacketType;
    final byte heartbeatPacketType;
    final byte closePacketType;
    /**
     * liveId, streamCode and streamKey come from the server only after createLiveStream succeeds.
     * Until then liveId keeps its default of 0.
     */
    int liveId;
    boolean useFrontCamera;
    private String userId;
    /**
     * These Boolean wrappers are compared with == true/false and used in if conditions, which
     * unboxes them. Each must hold a value before a handler reads it, because unboxing null throws
     * NullPointerException.
     */
    private Boolean fullScreen;
    private int streamCode;
    private String streamKey;
    private LiveBroadcastActivity activity;
    private ArrayList<UserModel> userList;
    /**
     * giftPollingEnabled becomes true once the stream has been created, and the close button uses
     * it to choose between finishing and the end dialog.
     */
    private Boolean giftPollingEnabled;
    private int startTime;
    private int gCodecConfig;
    private Boolean cameraFocusReady;
    private Boolean endRequested;
    private Boolean isBroadcasting;
    /**
     * pushUrl is overwritten only when the server returns a non-empty one.
     */
    private String pushUrl;
    private Boolean isEffectsEnabled;
    private Boolean landscapeMode;
    private Boolean flashOn;

    /**
     * Holds the views of one gift row.
     */
    private class GiftRowHolder {
        LinearLayout layout;
        ImageView avatar;
        TextView nameText;
        TextView likeText;
        TextView giftNameText;
        RelativeLayout goldLayout;
        RelativeLayout centerLayout;
        RelativeLayout bronzeLayout;
    }

    /**
     * Holds the views of one comment row.
     */
    private class CommentHolder {
        ImageView avatar;
        TextView nameView;
        FeedTagTextView tagText;
        LinearLayout container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_broadcast);
        app = (Story17Application)this.getApplication();

        // Full screen hides the status bar over the preview, and keep-screen-on stops the display
        // from sleeping during a broadcast.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        userId = PrefsManager.getInstance(this).getUserId();
        shareTitle = PrefsManager.getInstance(this).getShareTitle();
        shareLink = PrefsManager.getInstance(this).getShareLink();

        try {
            // All five direct buffers are allocated once, here, and reused. If any allocation
            // fails, the activity shows a message and finishes before the streamer, threads or
            // camera are created.
            this.rgbBuffer = ByteBuffer.allocateDirect(230400);
            this.encodedFrameBuffer = ByteBuffer.allocateDirect(345600);
            this.convertBuffer = ByteBuffer.allocateDirect(345600);
            this.audioSmallBuffer = ByteBuffer.allocateDirect(512);
            this.audioBuffer = ByteBuffer.allocateDirect(3840);
        } catch(OutOfMemoryError oom) {
            Toast.makeText(activity, getString(R.string.live_watch_memory_error), Toast.LENGTH_SHORT).show();
            // Requests a collection before finishing after the failed allocation.
            System.gc();
            activity.finish();
            return;
        }

        useFrontCamera = true;



        leaderboardLayout = (LinearLayout) findViewById(R.id.live_leaderboard_layout);

        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Normal audio mode with the speakerphone on, for as long as this screen is active.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);


        dm = new DisplayMetrics();
        // dm is filled with the current display metrics.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Button
        ivSwitchCamera = (ImageView) findViewById(R.id.switchButton);

        previewView = (SurfaceView) findViewById(R.id.previewView);
        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(activity);
        // SURFACE_TYPE_PUSH_BUFFERS is ignored on API 11 and later, where the type is set
        // automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        streamer = new com.ixberel.media.LiveStreamer();
        // The streamer is created and initialised with this activity.
        streamer.init(activity);

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        showLayout = (RelativeLayout) findViewById(R.id.show);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        countText = (TextView) findViewById(R.id.count);
        nowText = (TextView) findViewById(R.id.now);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        peopleList = (RecyclerView) findViewById(R.id.people);
        // Adapter changes never resize the RecyclerView, so fixed size skips a relayout on each
        // update.
        peopleList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        peopleList.setLayoutManager(mLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.a(500L);
        itemAnimator.b(500L);
        peopleList.setItemAnimator(itemAnimator);
        peopleList.a(new RecycleViewAdapter(this, new RecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // ignore clicks on positions the list does not hold
                try {
                    // Taps on positions the list does not hold are ignored. Any exception from the
                    // list or the dialog is printed rather than thrown.
                    if (userList.size() > position) {
                        showUserDialog(position, 0, userList.get(position), null);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }));

        /*
    	 * Share Controls
    	 *
    	 */
        final SharePlatformSimpleView shareSimpleView = (SharePlatformSimpleView) findViewById(R.id.share_platform_simple_view);

        // The build constant chooses between the default and the alternate set of share platforms.
        if (Constants.SHOW_DEFAULT_SHARE_PLATFORMS) {
            shareSimpleView.setDefaultPlatforms();
        } else {
            shareSimpleView.setAlternatePlatforms();
        }

        shareSimpleView.setSharePlatformSimpleListener(new SharePlatformSimpleView.SharePlatformSimpleListener() {
            @Override
            public void onMoreClick(View moreView) {
                try {
                    // The keyboard is hidden before the share menu opens, and any failure doing so
                    // is ignored.
                    hideKeyboard();
                } catch(Exception exc) {}

                // The current title text is shared as the story text.
                final String storyText = titleEdit.getText().toString();
                final ShareManager shareManager = ShareManager.getInstance();
                shareManager.showShareMenu(LiveBroadcastActivity.this, new SharePlatformView.ShareBundle.ShareCallback() {
                    @Override
                    public void onShareStart(android.support.v4.app.h fragmentActivity, SharePlatformListener.SharePlatformType sharePlatformType) {
                        // The spinner covers the time between share start and share finish,
                        // whether the share succeeded or not.
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShareFinish(android.support.v4.app.h fragmentActivity, SharePlatformListener.SharePlatformType sharePlatformType, String shareId, boolean isSharedSucceed) {
                        progressBar.setVisibility(View.GONE);
                    }
                }, userId, shareTitle, storyText, shareLink);
            }

            @Override
            public void onInstagramClick(View instaView) {

            }

            @Override
            public void onPlatformClick(View shareView, SharePlatformListener.SharePlatformType sharePlatformType) {
                final String storyText = titleEdit.getText().toString();
                final ShareManager shareManager = ShareManager.getInstance();
                shareManager.shareTo(LiveBroadcastActivity.this, sharePlatformType, new SharePlatformView.ShareBundle.ShareCallback() {
                    @Override
                    public void onShareStart(android.support.v4.app.h fragmentActivity, SharePlatformListener.SharePlatformType sharePlatformType) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShareFinish(android.support.v4.app.h fragmentActivity, SharePlatformListener.SharePlatformType sharePlatformType, String shareId, boolean isSharedSucceed) {
                        progressBar.setVisibility(View.GONE);
                    }
                }, userId, shareTitle, storyText, shareLink);
            }
        });



        leaderGallery = (Gallery) findViewById(R.id.leaderGallery);
        leaderGallery.setSpacing(10);
        leaderGallery.setUnselectedAlpha(0xff);

        allViewButton = (ImageView) findViewById(R.id.allview);

        giftIcon = (ImageView) findViewById(R.id.love);
        showloveImage = (ImageView) findViewById(R.id.showlove);

        changeLayout = (LinearLayout) findViewById(R.id.change_layout);

        ivMute = (ImageView) findViewById(R.id.light);

        commentList = (ListView) findViewById(R.id.list);

        giftAnimationContainer = (FrameLayout) findViewById(R.id.gift_ani);

        commentHeight = (int) getResources().getDimensionPixelSize(R.dimen.live_stream_comment_height_size);

        commentButton = (ImageView) findViewById(R.id.comment);

        startLayout = (RelativeLayout) findViewById(R.id.start_layout);
        titleEdit = (EditText) findViewById(R.id.edit);
        startButton = (Button) findViewById(R.id.start);

        giftComment = (LinearLayout) findViewById(R.id.gift_comment);
        giftIcImage = (ImageView) findViewById(R.id.gift_icon_pic);
        giftComUserName = (TextView)findViewById(R.id.gift_user_name);
        giftComName = (TextView)findViewById(R.id.gift_gift_name);
        bestGiftLayoutAll = (LinearLayout)findViewById(R.id.best_gift_comment);
        bestGiftLeftIcImage = (ImageView) findViewById(R.id.best_gift_icon_pic_left);
        bestGiftLeftComUserName = (TextView)findViewById(R.id.best_gift_user_name);
        bestGiftLeftComName = (TextView)findViewById(R.id.best_gift_gift_name);
        bestGiftRightIcImage = (ImageView)findViewById(R.id.best_gift_icon_pic_right);
        bestGiftLayout = (LinearLayout) findViewById(R.id.gift_comment_best);
        bestGiftIcImage = (ImageView) findViewById(R.id.gift_icon_pic_best);
        bestGiftComUserName = (TextView)findViewById(R.id.gift_user_name_best);
        bestGiftComName = (TextView)findViewById(R.id.gift_gift_name_best);

        commentInputBar = (LinearLayout) findViewById(R.id.edit_layout);
        commentInput = (MyEditText) findViewById(R.id.edit_comment);

        commentInput.setEditKeyBackListener(this);

        try {
            KeyboardVisibilityEvent.setEventListener(
                    activity,
                    new KeyboardVisibilityEventListener() {
                        @Override
                        public void onVisibilityChanged(boolean isOpen) {
                            // When the keyboard closes, the input is cleared and the idle controls
                            // come back. ivMute is shown only with the rear camera.
                            if (!isOpen) {
                                commentInput.setText("");
                                giftIcon.setVisibility(View.INVISIBLE);
                                ivSwitchCamera.setVisibility(View.VISIBLE);
                                allViewButton.setVisibility(View.VISIBLE);
                                if (useFrontCamera == false) {
                                    ivMute.setVisibility(View.VISIBLE);
                                } else {
                                    ivMute.setVisibility(View.INVISIBLE);
                                }
                                commentButton.setVisibility(View.VISIBLE);
                                commentInputBar.setVisibility(View.INVISIBLE);

                                //particle
                                try {
                                    // The particle setup is posted to the main looper so the
                                    // emitter is built on the UI thread.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The previous emitter and modifier are dropped before
                                            // new ones are built for this keyboard-close event.
                                            if (particleEmitter != null) {
                                                particleEmitter = null;
                                            }

                                            if (particleInitializer != null) {
                                                particleInitializer = null;
                                            }

                                            try {
                                                // Each heart starts at a random scale in [0.8, 1.0)
                                                // and grows to one in [1.0, 1.2) over the first 1500
                                                // ms of its 3000 ms life. At most one particle is
                                                // alive at a time.
                                                particleInitializer = new ScaleModifier(0.8f + ((float) (Math.random() * 0.2)), 1f + ((float) (Math.random() * 0.2)), 0, 1500);
                                                particleEmitter = new ParticleSystem(activity, 1, R.drawable.no_img, 3000);
                                                // A negative vertical speed makes the particle drift
                                                // upward, with a small random sideways drift.
                                                particleEmitter.setSpeedByComponentsRange(-0.02f, 0.02f, -0.2f, -0.1f);
                                                particleEmitter.setAcceleration(0.000003f, 90);
                                                particleEmitter.setInitialRotationRange(-20, 20);
                                                particleEmitter.b((int) (Math.random() * 40) - 20);
                                                particleEmitter.a(2000L);
                                                particleEmitter.addModifier(particleInitializer);
                                                particleEmitter.a(showloveImage, 10);
                                            } catch (OutOfMemoryError oom) {

                                            } catch (Exception exc) {

                                            }
                                        }
                                    });
                                } catch (Exception exc){

                                }
                            }
                        }
                    });
            } catch(Exception e) {}

        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty input sends nothing, but the controls are still restored and the
                // keyboard hidden.
                if (commentInput.getText().length() != 0) {
                    // if CommentSend Thread Exist
                    final String itemText = commentInput.getText().toString();
                    // Only one retry thread exists at a time. A new comment cancels any retry
                    // still pending for an earlier one before sending.
                    if(commentSendThread != null){
                        commentSendThread.cancel();
                        commentSendThread = null;
                    }

                    ApiManager.sendComment(
                            activity,
                            userId,
                            liveId,
                            itemText,
                            streamKey,
                            Singleton.getInstance().getCurrentTimestamp(),
                            new ApiManager.UploadCallback() {
                                @Override
                                public void onResult(boolean isCommentSendSucceed, String message) {
                                    if(isCommentSendSucceed == false) {
                                        // A failed send is retried with the same text and key,
                                        // stamped with the time of the failure rather than the
                                        // time of the first attempt.
                                        commentSendThread = new UploadRetryThread(itemText, streamKey, Singleton.getInstance().getCurrentTimestamp());
                                        commentSendThread.start();
                                    }
                                }
                            });
                }

                commentInput.setText("");
                giftIcon.setVisibility(View.INVISIBLE);
                ivSwitchCamera.setVisibility(View.VISIBLE);
                allViewButton.setVisibility(View.VISIBLE);
                if (useFrontCamera == false) {
                    ivMute.setVisibility(View.VISIBLE);
                } else {
                    ivMute.setVisibility(View.INVISIBLE);
                }
                commentButton.setVisibility(View.VISIBLE);
                commentInputBar.setVisibility(View.INVISIBLE);
                hideKeyboard();
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after the comment is sent.
                return false;
            }
        });

        sendButton = (ImageButton) findViewById(R.id.send);

        endLayout = (RelativeLayout) findViewById(R.id.end_layout);
        tvAchievement = (TextView) findViewById(R.id.viewer_count);
        likerCountText = (TextView) findViewById(R.id.liker_count);
        timeCountText = (TextView) findViewById(R.id.time_count);
        timeText = (TextView) findViewById(R.id.time);
        sharedCountText = (TextView) findViewById(R.id.end_info_shared_count);
        giftsCountText = (TextView) findViewById(R.id.end_info_gifts_count);
        revenueText = (TextView) findViewById(R.id.end_info_revenue);
        currencyText = (TextView) findViewById(R.id.end_info_currency);

        endButton = (Button) findViewById(R.id.end);
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app-level flag is set before the activity finishes.
                app.setShowLiveEnd(true);
                hideKeyboard();
                activity.finish();
            }
        });

        closeButton = (ImageView) findViewById(R.id.close);

        camChangeButton = (ImageView) findViewById(R.id.cam_change);
        camChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between front and rear camera and reopens the camera with the new choice.
                if (useFrontCamera == false) {
                    useFrontCamera = true;
                    openCamera();
                } else {
                    useFrontCamera = false;
                    openCamera();
                }
            }
        });

        // Each HandlerThread owns its own looper. Work posted to its handler runs one item at a
        // time, in posting order, on that thread.
        captureThread = new HandlerThread("NETWORK_SEND");
        captureThread.start();
        captureHandler = new Handler(captureThread.getLooper());

        networkReceiveThread = new HandlerThread("NETWORK_RECEIVE");
        networkReceiveThread.start();
        networkReceiveHandler = new Handler(networkReceiveThread.getLooper());

        videoEncodeThread = new HandlerThread("VIDEO_ENCODE");
        videoEncodeThread.start();
        videoHandler = new Handler(videoEncodeThread.getLooper());

        audioEncodeThread = new HandlerThread("AUDIO_ENCODE");
        audioEncodeThread.start();
        audioHandler = new Handler(audioEncodeThread.getLooper());

        handlerThread = new HandlerThread("AUDIO_RECODE");
        handlerThread.start();
        audioRecodeHandler = new Handler(handlerThread.getLooper());

        // Each codec is set up on its own encode thread rather than the UI thread. gCodecConfig is
        // read when the runnable executes, not when it is posted.
        videoHandler.post(new Runnable() {
            @Override
            public void run() {
                VP8Codec.getInstance().setup(getVideoBitrate(gCodecConfig));
            }
        });

        audioHandler.post(new Runnable() {
            @Override
            public void run() {
                OpusCodec.getInstance().setup(getAudioBitrate(gCodecConfig));
            }
        });

        // swipe gestures on the preview toggle full screen
        RelativeSlideLayout surfaceContainer = (RelativeSlideLayout) findViewById(R.id.live_stream_RelativeSlideLayout);
        surfaceContainer.setSlideGestureListener(new RelativeSlideLayout.SlideGestureListener() {
            @Override
            public void onSwipeRight(View view, MotionEvent eventFrom, MotionEvent eventTo) {
                try {
                    int[] location = new int[2];
                    peopleList.getLocationOnScreen(location);
                    // Swipes that end inside the people list, or within 50 px above or below it,
                    // are left to the list's own horizontal scrolling. Example: with the list at
                    // y=400 and 100 px tall, any swipe ending between y=350 and y=550 is skipped.
                    // Swiping right enters full screen only; swiping left only leaves it.
                    if ((eventTo.getRawY() >= location[1] - 50 && eventTo.getRawY() <= location[1] + peopleList.getHeight() + 50) || fullScreen == true) {
                        //Skip if it's peopleList View
                    } else {
                        allViewButton.performClick();
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onSwipeLeft(View view, MotionEvent eventFrom, MotionEvent eventTo) {
                try {
                    if (fullScreen == true) {
                        allViewButton.performClick();
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onSwipeUp(View view, MotionEvent eventFrom, MotionEvent eventTo) {
            }

            @Override
            public void onSwipeDown(View view, MotionEvent eventFrom, MotionEvent eventTo) {
            }

            @Override
            public void onTouchDown(View view, MotionEvent event) {
            }

            @Override
            public void onScale2(View view, ScaleGestureDetector scaleGestureDetector) {
            }

            @Override
            public void onDoubleTap2(View view, MotionEvent event) {
            }
        });

        RelativeSlideLayout listContainer = (RelativeSlideLayout) findViewById(R.id.list_RelativeSlideLayout);
        listContainer.setSlideGestureListener(new RelativeSlideLayout.SlideGestureListener() {
            @Override
            public void onSwipeRight(View view, MotionEvent eventFrom, MotionEvent eventTo) {
            }

            @Override
            public void onSwipeLeft(View view, MotionEvent eventFrom, MotionEvent eventTo) {
            }

            @Override
            public void onSwipeUp(View view, MotionEvent eventFrom, MotionEvent eventTo) {
            }

            @Override
            public void onSwipeDown(View view, MotionEvent eventFrom, MotionEvent eventTo) {
            }

            @Override
            public void onTouchDown(View view, MotionEvent event) {
                // Touching the comment list while the input bar is open, outside full screen,
                // closes the bar and brings back the lists and controls.
                if (fullScreen == false && commentInputBar.isShown()) {
                    peopleList.setVisibility(View.VISIBLE);
                    leaderboardLayout.setVisibility(View.VISIBLE);
                    ivSwitchCamera.setVisibility(View.VISIBLE);
                    allViewButton.setVisibility(View.VISIBLE);
                    if (useFrontCamera == false) {
                        ivMute.setVisibility(View.VISIBLE);
                    } else {
                        ivMute.setVisibility(View.INVISIBLE);
                    }
                    commentButton.setVisibility(View.VISIBLE);
                    commentInputBar.setVisibility(View.INVISIBLE);
                    hideKeyboard();
                }
            }

            @Override
            public void onScale2(View view, ScaleGestureDetector scaleGestureDetector) {
            }

            @Override
            public void onDoubleTap2(View view, MotionEvent event) {
            }
        });

        // Broadcasting start/end button
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // cameraFocusReady lets only one autoFocus request be outstanding at a time.
                    // The callback re-opens the gate whether focusing succeeded or not.
                    if (camera != null && cameraFocusReady == true) {
                        cameraFocusReady = false;

                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                // autoFocus success or error, both ok.
                                cameraFocusReady = true;
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flipping isBroadcasting before the server call means a second tap while the
                // request is pending does nothing, so only one live stream is created per session.
                // The camera switch on the start screen is hidden from then on.
                if (isBroadcasting == false) { // stopped
                    isBroadcasting = true;
                    camChangeButton.setVisibility(View.GONE);

                    EventTracker.logBroadcastStart();

                    ApiManager.createLiveStream(
                            activity,
                            userId,
                            titleEdit.getText().toString(),
                            new ApiManager.LiveCreateCallback() {
                                @Override
                                public void onResult(boolean isVideoStartSucceed, int liveId, int streamCode, String streamKey, String pushUrl) {
                                    hideKeyboard();

                                    // On failure, a dialog that cannot be cancelled offers only
                                    // the end button, which finishes the activity. If the dialog
                                    // itself cannot be built, the activity finishes at once.
                                    if(isVideoStartSucceed == false) {
                                        try {
                                            Dialog dialog = new Dialog(activity, R.style.LivePlayerDialog);
                                            dialog.setContentView(R.layout.live_end_dailog);
                                            Window window = dialog.getWindow();
                                            window.setGravity(Gravity.BOTTOM);
                                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                            dialog.setCancelable(false);

                                            TextView t = (TextView) dialog.findViewById(R.id.title);
                                            t.setText(getString(R.string.live_broadcast_error));

                                            Button b = (Button) dialog.findViewById(R.id.end);
                                            b.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    hideKeyboard();
                                                    activity.finish();
                                                }
                                            });

                                            dialog.show();
                                        } catch(Exception exc){
                                            hideKeyboard();
                                            activity.finish();
                                        }
                                    } else {
                                        // The success path runs in a fixed order: store the ids
                                        // from the server, swap the start screen for the live
                                        // overlay, record startTime, open the sockets, then start
                                        // the heartbeat timer and the audio recorder. Heartbeats
                                        // and audio begin only after liveId, streamKey and the
                                        // sockets exist.
                                        giftPollingEnabled = true;

                                        LiveBroadcastActivity.this.liveId = liveId;
                                        Singleton.log("liveStreamID: " + LiveBroadcastActivity.this.liveId);

                                        LiveBroadcastActivity.this.streamCode = streamCode;

                                        LiveBroadcastActivity.this.streamKey = streamKey;

                                        // A null or empty pushUrl from the server leaves the
                                        // previous value in place.
                                        if(pushUrl != null && pushUrl.length() != 0) {
                                            LiveBroadcastActivity.this.pushUrl = pushUrl;
                                        }

                                        // The viewer counters start at zero for a new stream.
                                        countText.setText("0" + getString(R.string.live_people));
                                        nowText.setText(String.format(getString(R.string.live_now), 0));
                                        startLayout.setVisibility(View.GONE);
                                        showLayout.setVisibility(View.VISIBLE);

                                        startTime = Singleton.getCurrentTimestamp();

                                        openSockets();

                                        // The mute/flash icon is shown only with the rear camera.
                                        if (useFrontCamera == true) {
                                            ivMute.setVisibility(View.INVISIBLE);
                                        } else {
                                            ivMute.setVisibility(View.VISIBLE);
                                        }

                                        // Once live, switching cameras also flips the visibility
                                        // of the rear-only icon.
                                        ivSwitchCamera.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (useFrontCamera == false) {
                                                    ivMute.setVisibility(View.INVISIBLE);
                                                    useFrontCamera = true;
                                                    openCamera();
                                                } else {
                                                    ivMute.setVisibility(View.VISIBLE);
                                                    useFrontCamera = false;
                                                    openCamera();
                                                }
                                            }
                                        });

                                        timer = new Timer();
                                        // The heartbeat runs on the Timer's own thread, first at
                                        // once and then every 1000 ms, not on the UI thread. An
                                        // OutOfMemoryError there ends the activity rather than the
                                        // process.
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                try {
                                                    sendHeartbeat();
                                                } catch(OutOfMemoryError oom) {
                                                    System.gc();
                                                    activity.finish();
                                                }
                                            }
                                        }, 0, 1000);

                                        // The audio recorder is created and started on its own
                                        // handler thread. This activity receives its stream
                                        // callbacks as the listener.
                                        audioRecodeHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    audioRecorder = new AudioRecorder();
                                                    audioRecorder.listener = activity;
                                                    audioRecorder.start();
                                                } catch (Exception exc) {

                                                }
                                            }
                                        });
                                    }
                                }
                            }
                    );
                }
            }
        });

        showLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (camera != null && cameraFocusReady == true) {
                        cameraFocusReady = false;

                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                // autoFocus success or error, both ok.
                                cameraFocusReady = true;
                            }
                        });
                    }
                    // A tap on the live overlay refocuses the camera and closes the comment bar if
                    // it is open.
                    if (fullScreen == false && commentInputBar.isShown()) {
                        giftIcon.setVisibility(View.INVISIBLE);
                        ivSwitchCamera.setVisibility(View.VISIBLE);
                        allViewButton.setVisibility(View.VISIBLE);
                        if (useFrontCamera == false) {
                            ivMute.setVisibility(View.VISIBLE);
                        } else {
                            ivMute.setVisibility(View.INVISIBLE);
                        }
                        commentButton.setVisibility(View.VISIBLE);
                        commentInputBar.setVisibility(View.INVISIBLE);
                        hideKeyboard();
                    }
                } catch (Exception e) {
                }
            }
        });

        allViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Full screen hides every overlay control except this toggle, and the
                    // rear-only icon is hidden whichever camera is in use. Leaving full screen
                    // restores the controls.
                    if (fullScreen == false) {
                        fullScreen = true;
                        allViewButton.setImageResource(R.drawable.btn_live_fullscreen2_selector);
                        topLayout.setVisibility(View.GONE);
                        commentList.setVisibility(View.GONE);
                        giftIcon.setVisibility(View.INVISIBLE);
                        peopleList.setVisibility(View.GONE);
                        leaderboardLayout.setVisibility(View.GONE);
                        ivSwitchCamera.setVisibility(View.INVISIBLE);
                        if (useFrontCamera == false) {
                            ivMute.setVisibility(View.INVISIBLE);
                        } else {
                            ivMute.setVisibility(View.INVISIBLE);
                        }
                        commentButton.setVisibility(View.INVISIBLE);
                    } else {
                        fullScreen = false;
                        allViewButton.setImageResource(R.drawable.btn_live_fullscreen_selector);
                        topLayout.setVisibility(View.VISIBLE);
                        commentList.setVisibility(View.VISIBLE);
                        giftIcon.setVisibility(View.INVISIBLE);
                        peopleList.setVisibility(View.VISIBLE);
                        leaderboardLayout.setVisibility(View.VISIBLE);
                        ivSwitchCamera.setVisibility(View.VISIBLE);
                        if (useFrontCamera == false) {
                            ivMute.setVisibility(View.VISIBLE);
                        } else {
                            ivMute.setVisibility(View.INVISIBLE);
                        }
                        commentButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }catch(OutOfMemoryError oom) {
                    System.gc();
                }
            }
        });
        // This raises the priority of the calling thread, which is the UI thread since it runs
        // inside onCreate.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        // The keyboard listener registered above posts its particle work to this handler.
        mainHandler = new Handler(Looper.getMainLooper());
        CameraOpenTask task = new CameraOpenTask();
        // Opens the camera off the UI thread. The three null Integers carry no value.
        task.execute(new Integer[]{null, null, null});

        leaderboardLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The leaderboard dialog and its two pages are built once, on the first
                        // tap, and reused. The adapter is reattached and refreshed on every show.
                        if(giftDialog == null) {
                            leaderboardAdapter2 = new TabPagerAdapter();

                            giftDialog = new Dialog(activity, R.style.LivePlayerDialog);
                            giftDialog.setContentView(R.layout.present_board_activity_live);

                            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            getLayoutInflater();

                            LayoutInflater li = LayoutInflater.from(activity);

                            leaderboardView = li
                                    .inflate(R.layout.leaderboard_list_live, null);
                            pullToRefreshView = li
                                    .inflate(R.layout.leaderboard_list_pulltoreflash, null);

                            // The page order here, with the list first and pull-to-refresh second,
                            // must match positions 0 and 1 used by the tabs and the page-change
                            // switch below.
                            leaderboardPages = new ArrayList<View>();
                            leaderboardPages.add(leaderboardView);
                            leaderboardPages.add(pullToRefreshView);

                            leaderboardPager = (ViewPager) giftDialog.findViewById(R.id.viewpager);
                            leaderboardTabs = (SmartTabLayout) giftDialog.findViewById(R.id.viewpagertab);

                            leaderboardTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void b(int position) {
                                    switch (position) {
                                        case 0:
                                            // The selected tab is drawn in the main colour and the
                                            // other in the secondary text colour.
                                            tab1Text.setTextColor(getResources().getColor(R.color.main_color));
                                            tab2Text.setTextColor(getResources().getColor(R.color.second_main_text_color));
                                            break;
                                        case 1:
                                            tab1Text.setTextColor(getResources().getColor(R.color.second_main_text_color));
                                            tab2Text.setTextColor(getResources().getColor(R.color.main_color));
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void a(int position) {

                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }
                            });

                            // tab1Text and tab2Text are assigned after the page listener is
                            // registered. The listener reads them only on a later page change.
                            tab1Text = (TextView) giftDialog.findViewById(R.id.tab1);
                            tab1Text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    leaderboardPager.setCurrentItem(0);
                                }
                            });

                            tab2Text  = (TextView) giftDialog.findViewById(R.id.tab2);
                            tab2Text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    leaderboardPager.setCurrentItem(1);

                                }
                            });
                        }

                        leaderboardPager.setAdapter(leaderboardAdapter2);
                        leaderboardTabs.setViewPager(leaderboardPager);
                        leaderboardAdapter2.c();

                        giftDialog.show();
                    }
                });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the stream exists, close simply finishes. After it exists, close shows
                // the end dialog, and only while no end has been requested yet.
                if (giftPollingEnabled) {
                    if(endRequested == false) showEndDialog();
                } else {
                    hideKeyboard();
                    finish();
                }
            }
        });

        giftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isEffectsEnabled.
                if (isEffectsEnabled) {
                    isEffectsEnabled = false;
                } else {
                    isEffectsEnabled = true;
                }
            }
        });


        ivMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips flashOn and reopens the camera so the new setting takes effect.
                if (flashOn) {
                    flashOn = false;
                } else {
                    flashOn = true;
                }
                openCamera();
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment button toggles the input bar. Opening it hides the other controls,
                // clears and focuses the input, and shows the keyboard.
                if (commentInputBar.isShown()) {
                    giftIcon.setVisibility(View.INVISIBLE);
                    ivSwitchCamera.setVisibility(View.VISIBLE);
                    allViewButton.setVisibility(View.VISIBLE);
                    if (useFrontCamera == false) {
                        ivMute.setVisibility(View.VISIBLE);
                    } else {
                        ivMute.setVisibility(View.INVISIBLE);
                    }
                    commentButton.setVisibility(View.VISIBLE);
                    commentInputBar.setVisibility(View.INVISIBLE);
                    hideKeyboard();
                } else {
                    giftIcon.setVisibility(View.INVISIBLE);
                    ivSwitchCamera.setVisibility(View.INVISIBLE);
                    ivMute.setVisibility(View.INVISIBLE);
                    commentButton.setVisibility(View.INVISIBLE);
                    allViewButton.setVisibility(View.INVISIBLE);
                    commentInput.setText("");
                    commentInputBar.setVisibility(View.VISIBLE);
                    commentInput.requestFocus();
                    commentInput.setEnabled(true);
                    commentInput.setFocusable(true);
                    commentList.clearFocus();
                    showKeyboard();
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input does nothing here, and the bar stays open.
                if (commentInput.getText().length() != 0) {
                    // if CommentSend Thread Exist
                    final String itemText = commentInput.getText().toString();
                    if(commentSendThread != null){
                        commentSendThread.cancel();
                        commentSendThread = null;
                    }

                    ApiManager.sendComment(
                            activity,
                            userId,
                            liveId,
                            itemText,
                            streamKey,
                            Singleton.getInstance().getCurrentTimestamp(),
                            new ApiManager.UploadCallback() {
                                @Override
                                public void onResult(boolean isCommentSendSucceed, String message) {
                                    if(isCommentSendSucceed == false) {
                                        commentSendThread = new UploadRetryThread(itemText, streamKey, Singleton.getInstance().getCurrentTimestamp());
                                        commentSendThread.start();
                                    }
                                }
                            });

                    commentInput.setText("");
                    giftIcon.setVisibility(View.VISIBLE);
                    ivSwitchCamera.setVisibility(View.VISIBLE);
                    allViewButton.setVisibility(View.VISIBLE);
                    if (useFrontCamera == false) {
                        ivMute.setVisibility(View.VISIBLE);
                    } else {
                        ivMute.setVisibility(View.INVISIBLE);
                    }
                    commentButton.setVisibility(View.VISIBLE);
                    commentInputBar.setVisibility(View.INVISIBLE);
                    hideKeyboard();
                }
            }
        });

        commentInputBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on the input bar are consumed here so they do not fall through to the
                // views beneath, whose tap handlers close the bar.
                return true;
            }
        });

        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which halves the memory used by
        // decoded avatars.
        imageOptions = new DisplayImageOptions.Builder().a(new com.nostra13.universalimageloader.core.b.b_2(90))
                .a(R.drawable.placehold_profile_s)
                .b(R.drawable.placehold_profile_s)
                .c(R.drawable.placehold_profile_s)
                .a(Constants.USE_IMAGE_CACHE)
                .c(Constants.USE_IMAGE_CACHE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        try {
            this.orientationHelper = new OrientationHelper(activity) {
                @Override
                public void onRotationChanged(int orientation) {
                    try{
                        // Only orientation values 1 and 3 change anything. Each locks the activity
                        // to that portrait direction and rotates the preview to match, and any
                        // other value is ignored. Exceptions, for example before the camera is
                        // open, are swallowed.
                        if (orientation == 1) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            camera.setDisplayOrientation(90);
                            landscapeMode = false;
                        } else if (orientation == 3) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            camera.setDisplayOrientation(270);
                            landscapeMode = true;
                        }
                    } catch(Exception e){}
                }
            };
            // The helper starts delivering rotation changes only after it is enabled.
            this.orientationHelper.enable();
        } catch(Exception e){}

        EventTracker.logBroadcastPageOpen();
    }
}
