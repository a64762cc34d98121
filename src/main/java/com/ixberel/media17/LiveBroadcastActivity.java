/*
 * Runs one live broadcast from the start screen to the end summary. A tap on the start button
 * creates the stream, opens a TCP socket for media and a UDP socket for control on the
 * NETWORK_SEND thread, and starts a one-second heartbeat and the audio recorder. Preview frames
 * are downscaled to 640 × 360 and VP8-encoded on VIDEO_ENCODE, and recorder bytes are Opus-encoded
 * on AUDIO_ENCODE. Both are written to TCP from the send thread, and video is held back until the
 * first audio frame has opened chunk 1. UDP control packets for this live id are parsed on
 * NETWORK_RECEIVE and become updateHandler messages that fetch comments, viewers and gifts; gifts
 * wait in giftQueue and play one at a time, with onGiftFinished starting the next. The end dialog,
 * reached from close or back, and onPause end the stream, and onDestroy releases the codecs and
 * quits the worker loopers.
 */
package com.ixberel.media17;

import com.ixberel.media17.utils.NetworkUtils;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberel.media.AudioRecorder;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media.MediaEncoder;
import com.ixberel.media.MediaStream;
import com.ixberel.media.OpusCodec;
import com.ixberel.media.VP8Codec;
import com.ixberel.media17.view.FeedTagTextView;
import com.ixberel.media17.view.RelativeSlideLayout;
import com.ixberel.media17.view.SharePlatformListener;
import com.ixberel.media17.View.SharePlatformSimpleView;
import com.ixberel.media17.view.SharePlatformView;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.adapter.recycleview.GiftRecycleAdapter;
import com.ixberel.media17.adapter.recycleview.RecyclerItemClickListener;
import com.ixberel.media17.adapter.recycleview.UserListAdapter;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.business.SharePlatformLogic;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.GiftLivestreamLeaderBoardModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveComment;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.ReadGiftModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.ScreenOrientationListener;
import com.ixberel.media17.utils.FeedTagActionHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import com.umeng.analytics.MobclickAgent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Deprecated activity. As a Camera.PreviewCallback it receives preview frames through
 * onPreviewFrame, and as a SurfaceHolder.Callback it follows the preview surface's create, change
 * and destroy events. The camera should only draw into the surface while that surface exists.
 *
 * Broadcaster screen. It shows the camera preview, creates the live stream when the start button
 * is tapped, runs the encode and network threads, and overlays comments, sharing, the leaderboard
 * and the end summary.
 *
 * Broadcaster screen that receives camera preview frames, surface events, streamer callbacks, gift
 * animation events and the back key from the comment box.
 *
 * Broadcasts the camera and microphone. Preview frames are scaled down and encoded with VP8, audio
 * is encoded with Opus, and both go out over a TCP socket in chunks. A UDP loop receives control
 * messages for this live id.
 *
 * Broadcasting screen. It takes camera preview frames and streamer events, and sends small UDP
 * control packets to pushUrl on port 10000. On each heartbeat tick it keeps the stream alive
 * through the API and polls for new gifts.
 */
@Deprecated
public class LiveBroadcastActivity extends BaseActivity
        implements Camera.PreviewCallback,
        SurfaceHolder.Callback,
        LiveStreamer.MediaStreamListener,
        GiftAnimationView.GiftAnimationListener,
        MyEditText.EditKeyBackListener {
    /**
     * Opened either by CameraOpenTask in the background or by openCamera on the main thread;
     * releaseCamera stops its preview, releases it and sets the field back to null.
     */
    Camera camera;
    SurfaceView previewView;
    SurfaceHolder surfaceHolder;
    MediaEncoder encoder;
    Timer timer;
    ByteBuffer convertBuffer;
    ByteBuffer sendBuffer;
    /**
     * Holds one downscaled frame in planar form for VP8, as filled by onPreviewFrame: 230400 luma
     * bytes (640 × 360) followed by two 57600-byte chroma planes (320 × 180), 345600 bytes in all.
     */
    ByteBuffer encodedFrameBuffer;
    /**
     * Collects raw recorder bytes until its 3840-byte capacity is full. onAudioData encodes and
     * rewinds it each time it fills, so a partial fill carries over into the next call.
     */
    ByteBuffer audioBuffer;
    ByteBuffer audioSmallBuffer;
    LiveStreamer streamer;
    /**
     * Bound to an ephemeral local port by openSockets. It sends the 5-byte heartbeat and end
     * packets to pushUrl on port 10000 and receives the control packets that startReceiver reads.
     */
    DatagramSocket udpSocket;
    HandlerThread videoEncodeThread;
    /**
     * Runs VP8 setup, each frame's downscale and encode, and VP8 release, so the video codec is
     * only touched from this one thread.
     */
    Handler videoHandler;
    private LayoutInflater inflater;
    /**
     * The last Message that startReceiver handed to messageHandler; each new control packet
     * replaces it with a fresh Message instead of reusing the old one.
     */
    private Message pendingMessage;
    /**
     * Created by the first non-empty comment response and reused for every later one.
     */
    private LiveBroadcastActivity.CommentAdapter commentAdapter;
    private Story17Application app;
    private RelativeLayout showLayout;
    private LinearLayout topLayout;
    private TextView countText;
    private TextView nowText;
    private RecyclerView peopleList;
    private Gallery leaderGallery;
    private ImageView giftIconImage;
    private ImageView giftIcon;
    private LinearLayout leaderboardLayout;
    private ImageView allViewButton;
    private ImageView camChangeButton;
    private ListView commentList;
    /**
     * Height last applied to commentList by fitListToContent or setListHeight. Both methods only
     * ever raise it, and never above the cap they are given.
     */
    private int lastListHeight;
    /**
     * Upper bound in pixels for commentList's height, read from a dimension resource in onCreate
     * and passed as the cap to both list-height methods.
     */
    private int commentHeight;
    private RelativeLayout startLayout;
    private EditText titleEdit;
    /**
     * Parses each received UDP control packet. The blocking receive itself runs on the plain
     * thread that startReceiver starts, so parsing never delays the next receive.
     */
    HandlerThread networkReceiveThread;
    Handler networkReceiveHandler;
    /**
     * Named NETWORK_SEND. Every socket open, close, write and UDP send is posted to its handler,
     * which keeps the TCP writes from the audio and video paths in the order they were posted.
     */
    HandlerThread captureThread;
    Handler captureHandler;
    /**
     * Runs Opus setup, every audio encode and Opus release, so the audio codec also stays on one
     * thread.
     */
    HandlerThread audioEncodeThread;
    Handler audioHandler;
    HandlerThread audioRecordThread;
    Handler audioRecordHandler;
    /**
     * Built near the end of onCreate on the main looper. Worker threads post UI changes, camera
     * opening and gift playback through it.
     */
    Handler mainHandler;
    LinearLayout leaderboardItem;
    private DisplayImageOptions imageOptions;
    private GiftRecycleAdapter giftRecycleAdapter;
    private View leaderboardView;
    private ViewPager leaderboardPager;
    private SmartTabLayout leaderboardTabs;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView totalPointView;
    /**
     * Leaderboard dialog, built on the first leaderboard tap and kept. LiveGiftAdapter hides it
     * while a gift replays, and onGiftFinished shows it again.
     */
    private Dialog giftDialog;
    /**
     * Restarted by each live info poll in updateHandler message 2 and cancelled at the end or on a
     * kill. It calls sendHeartbeat next to timer, which the start button schedules.
     */
    private Timer heartbeatTimer;
    private ParticleSystem particleEmitter;
    private ScaleModifier particleInitializer;
    /**
     * View that the bursts in updateHandler and showParticleBurst are emitted from.
     */
    private ImageView particleAnchor;
    /**
     * Holds the GiftAnimationView that is playing. Every start of an animation clears it first, so
     * at most one view is inside.
     */
    private FrameLayout giftContainer;
    /**
     * Gift animations are sized to its widthPixels and heightPixels.
     */
    private DisplayMetrics displayMetrics;
    private Button startButton;
    private ImageView closeButton;
    /**
     * TCP connection to Constants.SERVER_IP on port 20000. It carries chunk markers and the framed
     * audio and video packets.
     */
    private Socket socket;
    private Dialog endDialog;
    private Dialog userDialog;
    private ImageView ivMute;
    private List<View> leaderboardPages;
    private View leaderboardView2;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Enabled at the end of onCreate and disabled in onDestroy. Its callback sets landscapeMode,
     * which decides whether encoded frames and snapshots are flipped.
     */
    private ScreenOrientationListener orientationHelper;
    private ImageView commentButton;
    private LinearLayout commentInputBar;
    private MyEditText commentInput;
    private ImageButton sendButton;
    /**
     * At most one retry thread at a time: a new send stops and drops the previous one before its
     * own request goes out.
     */
    private LiveBroadcastActivity.UploadRetryThread commentSendThread;
    private String watermarkUrl;
    private String streamCode2;
    private ProgressBar progressBar;
    private LinearLayout giftCommentLayout;
    private ImageView giftIconImage2;
    private TextView giftNameText;
    private TextView giftUserNameText;
    private LinearLayout bestGiftLayout;
    private ImageView bestGiftIconImage;
    private TextView bestGiftNameText;
    private TextView bestGiftUserNameText;
    private ImageView bestGiftRightIconImage;
    private LinearLayout bestGiftLeftList;
    private ImageView bestGiftLeftIconImage;
    private TextView bestGiftLeftNameText;
    private TextView bestGiftLeftUserText;
    private RelativeLayout endLayout;
    private TextView timeText;
    private TextView revenueText;
    private TextView giftsCountText;
    private TextView sharedCountText;
    private TextView timeCountText;
    private TextView likerCountText;
    private TextView currencyText;
    private TextView tvAchievement;
    private Button endButton;
    /**
     * Packet type bytes; nothing in this class reads or assigns them.
     */
    byte videoPacketType;
    byte audioPacketType;
    byte keyFramePacketType;
    byte configPacketType;
    byte heartbeatPacketType;
    byte startPacketType;
    byte endPacketType;
    byte ackPacketType;
    byte retransmitPacketType;
    byte viewerJoinPacketType;
    byte viewerLeavePacketType;
    byte commentPacketType;
    byte giftPacketType;
    byte likePacketType;
    byte mutePacketType;
    byte statusPacketType;
    byte flagPacketType;
    int sentFrames;
    int droppedFrames;
    long startNanos;
    long lastTickMillis;
    int frameIndex;
    int sendFrameCount;
    int audioFrames;
    /**
     * Counts video packets queued for sending.
     */
    int videoFrameCount;
    /**
     * Counts encoded audio frames on the send thread. Whenever it is a multiple of
     * keyframeInterval, a new chunk begins.
     */
    int frameCounter;
    long totalBytes;
    HashSet<Integer> pendingIds;
    /**
     * When set, the next preview frame that passes onPreviewFrame's checks is also saved as a
     * square JPEG and uploaded. The flag is cleared before the save starts, so one request gives
     * one snapshot.
     */
    boolean captureRequested;
    ArrayList<Object> messageQueue;
    ArrayList<Object> subtitleItems;
    /**
     * Read from prefs in onCreate. Comments from this id are drawn as the broadcaster's own, and
     * showUserDialog opens nothing for it.
     */
    private String userId;
    /**
     * False until the start button creates the stream; onResume reads it before any tap.
     */
    private Boolean isBroadcasting = false;
    private int retryCount;
    /**
     * Returned by createLiveStream and sent with every comment, including the retries.
     */
    private String streamKey;
    /**
     * Set to this in onCreate so inner classes and callbacks can pass it as context and listener.
     */
    private LiveBroadcastActivity activity;
    /**
     * Viewer list shown in peopleList; each non-empty viewer fetch clears it and refills it.
     */
    private ArrayList<UserModel> userList;
    /**
     * Colours for commenter names, indexed by the comment's hex colour code modulo 7.
     */
    private int[] colorPalette;
    /**
     * Drawables for ordinary particle bursts; one is picked at random per burst.
     */
    private int[] colors;
    /**
     * Derived from code-2 control packets as a value modulo 28, or chosen at random when the
     * packet cannot be parsed.
     */
    private int colorIndex;
    private int elapsedSeconds;
    private ArrayList<LiveComment> liveComments;
    private Boolean isPaused;
    /**
     * Measured height of each comment row, keyed by adapter position. The rows are summed to grow
     * the list, and the map is cleared once the list has reached commentHeight.
     */
    private HashMap<Integer, Integer> itemHeights;
    private int connectAttempts;
    /**
     * Incremented by each sent heartbeat and wrapped from 31 back to 0, so it stays within 0 to
     * 30.
     */
    private int heartbeatCount;
    /**
     * Server time read from the latest code-13 control packet. Both the gift fetch and its
     * acknowledgement send it.
     */
    private int serverTimeValue;
    /**
     * Counts heartbeats toward the next gift poll; see sendHeartbeat.
     */
    private int giftPollCounter;
    /**
     * Time at which the stream went live. Both end paths report the current seconds minus this
     * value as the duration.
     */
    private int startTime;
    /**
     * Counts failed keepalive calls in a row. A successful call resets it, and showParticleBurst
     * only fires while it is under 7.
     */
    private int effectLevel;
    private Boolean autoRotate;
    private Boolean flashOn;
    private boolean isConnecting;
    /**
     * Counts particle bursts; the end panels show it as the liker figure.
     */
    private int effectCount;
    /**
     * Cleared while an autoFocus call runs and set again in its callback, so taps made during
     * focusing start no second call.
     */
    private Boolean cameraFocusReady;
    /**
     * The back key only opens the end dialog while this is false. Each heartbeat sets it back to
     * false.
     */
    private Boolean heartbeatAck;
    private int[] nameColors;
    private Boolean isReady;
    /**
     * Gates effects: code-2 control packets act only while it is under 11, and showParticleBurst
     * only while it is over 10.
     */
    private int colorLimit;
    /**
     * Rows for LeaderboardAdapter, refilled each time pager page 0 is created.
     */
    private ArrayList<GiftLeaderboardModel> leaderboard;
    private ArrayList<GiftLeaderboardModel> leaderboardGifts;
    private ArrayList<LiveGiftsModel> liveGifts;
    private String shareTitle;
    private int remainingSeconds;
    private int totalPoints;
    private int startTimeMillis;
    private int effectIndex;
    /**
     * Set once the broadcast ends or is killed. Bursts stop, and a second live_killed answer is
     * not handled again.
     */
    private Boolean isStopped;
    /**
     * Toggled by taps on giftIcon; showParticleBurst only runs while it is true.
     */
    private Boolean isEffectsEnabled;
    private long lastGiftTime;
    private ArrayList<LiveGiftsModel> pendingGifts;
    private Boolean hasMoreGifts;
    private int pendingCount;
    /**
     * Gifts waiting to play. Index 0 is the one playing now; both insert paths keep the rest in
     * descending points with ties in arrival order, and onGiftFinished removes the head.
     */
    private ArrayList<LiveGiftsModel> giftQueue;
    /**
     * Set true only when createLiveStream succeeds, and from then on it marks the broadcast as
     * live. Frames and audio are sent, gifts are polled, and back, close and pause take the end
     * path instead of simply finishing.
     */
    private Boolean giftPollingEnabled = false;
    /**
     * True from the moment a frame is posted to videoHandler until its encode returns. Preview
     * frames that arrive in the meantime are dropped rather than queued.
     */
    private Boolean encodingBusy = false;
    /**
     * Drawables for the rarer special bursts; one is picked at random per burst.
     */
    private int[] specialEffectIds;
    /**
     * Icons for the ordinary gift banner; one is picked at random per gift.
     */
    private int[] bannerIcons;
    /**
     * Set to updateHandler in onCreate; startReceiver sends its messages here.
     */
    private Handler messageHandler;
    private int effectCounter;
    /**
     * Plays a gift's sound track. A playing sound is stopped and a new player is built for each
     * gift, and onDestroy releases the last one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set when the server answers an end call. Close, back and pause check it so the end flow is
     * not started twice.
     */
    private Boolean endRequested;
    private int codecConfig;
    private Boolean isConnected;
    private Boolean isStartStream;
    private Boolean isMuted;
    private int sessionReplays;
    // whether using the front camera
    boolean useFrontCamera;
    private Handler uiHandler;
    /**
     * Divides frameCounter: each time the number of sent audio frames is a multiple of it, a new
     * chunk begins.
     */
    int keyframeInterval;
    /**
     * True while a gift picked from the leaderboard's gift list replays. onGiftFinished then
     * reopens the dialog instead of advancing giftQueue.
     */
    boolean giftPending;
    /**
     * Adapter set on the list of leaderboard page 0.
     */
    LeaderboardAdapter leaderboardAdapter;
    LiveGiftAdapter liveGiftAdapter;

    ByteBuffer frameBuffer;
    private ImageView ivSwitchCamera;
    /**
     * Created once around userList; later fetches refill that list and set the same adapter again.
     */
    private UserListAdapter userAdapter;
    final byte commandCode1 = 1;
    final byte commandCode2 = 2;
    final byte commandCode3 = 3;
    final byte commandCode10 = 10;
    final byte messageType0 = 0;
    final byte messageType1 = 1;
    final byte messageType7 = 7;
    final byte messageType11 = 11;
    final byte messageType2 = 2;
    final byte messageType3 = 3;
    final byte messageType4 = 4;
    final byte messageType5 = 5;
    final byte messageType6 = 6;
    final byte messageType8 = 8;
    final byte messageType9 = 9;
    final byte messageType10 = 10;
    final byte messageType13 = 13;
    /**
     * The viewer-count, viewer-list, comment and gift requests in updateHandler send this id,
     * while the stream, heartbeat, comment-send and end calls use liveId.
     */
    int liveStreamId = 0;
    long firstFrameTime = 0L;
    long lastFrameTime = 0L;
    int sendCount = 0;
    int receiveCount = 0;
    int errorCount = 0;
    long lastSendTime = 0L;
    HashSet<Integer> receivedIds = new HashSet<>();
    ArrayList<Object> commentItems = new ArrayList<>();
    ArrayList<Object> pendingItems = new ArrayList<>();
    /**
     * updateHandler's burst and live-info cases do nothing once this is true.
     */
    private Boolean isFinished = false;
    /**
     * Start point for the comment fetch while commentBuffer is still empty.
     */
    private int liveBeginTime = 0;
    private int[] colorIndexArr = Constants.PARTICLE_COLORS;
    /**
     * Comments shown, oldest first. The adapter holds this same list; trimming replaces it with a
     * new list, which is then passed to setComments again.
     */
    private ArrayList<LiveComment> commentBuffer = new ArrayList<>();
    private int retryLimit = 2;
    private int frameRate = 20;
    /**
     * Incremented on the send thread at each chunk start. Video packets are sent only while it is
     * above 0, so the first audio frame opens chunk 1 before any video goes out.
     */
    private int chunkId = 0;
    /**
     * Copy of heartbeatCount taken at the last viewer-list fetch. Message 2 fetches viewers again
     * only when the two differ, which gives at most one fetch per heartbeat value.
     */
    private int lastHeartbeatCount = 0;
    private Boolean isLiveStarted = false;
    private Boolean isLiveEnded = false;
    /**
     * True while a comment request is out. Message 4 is ignored until the callback clears it,
     * which happens on every result path.
     */
    private Boolean commentsLoading = false;
    /**
     * Timestamp of index 0 in the latest non-empty comment response. The next fetch starts one
     * below it, so comments with that exact time come back again and are dropped as duplicates.
     */
    private int lastCommentTimestamp = 0;
    private ArrayList<GiftLeaderboardModel> leaderboardPrevious = new ArrayList<>();
    /**
     * Gifts shown on leaderboard page 1 by giftAdapter.
     */
    private ArrayList<LiveGiftsModel> giftList = new ArrayList<>();
    /**
     * Host for the UDP control packets. A non-empty pushUrl returned by createLiveStream replaces
     * this default.
     */
    private String pushUrl = "liveudp.broadcast.example";
    private int liveViewerCount = 0;
    /**
     * Holds the period last used to restart heartbeatTimer.
     */
    private int pollIntervalMs = 0;
    private Boolean isPolling = false;
    private Boolean giftsEnabled = true;
    /**
     * Set when message 5 starts an animation. While it is true, newly fetched gifts are only
     * queued.
     */
    private Boolean isGiftAnimating = false;
    /**
     * Allows only one gift fetch at a time; the callback clears it first, before anything else.
     */
    private Boolean giftFetching = false;
    /**
     * Counts gifts whose animation ended through onGiftFinished outside a replay. The end summary
     * adds the gifts still queued to this count.
     */
    private int baseViewerCount = 0;
    private Boolean isFlashOn = false;
    /**
     * Set when the back key closes the comment input through OnEditKeyBack.
     */
    private Boolean editClosedByBack = false;
    private int keyBoardWindowHeight = 0;
    /**
     * Created on the main looper, because the no-argument Handler constructor takes the creating
     * thread's looper and field initialisers run during construction. startReceiver drives it:
     * what 1 plays a burst, 2 refreshes the viewer figures, 4 fetches comments and 5 fetches a
     * gift.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (!isFinished) {
                        if (particleEmitter != null) {
                            particleEmitter = null;
                        }
                        if (particleInitializer != null) {
                            particleInitializer = null;
                        }
                        // Each burst gets a fresh scale modifier, from a start of 0.8–1.0 to an
                        // end of 1.0–1.2 over 1500 ms, and a one-particle system with a random
                        // special drawable and a 3000 ms life.
                        particleInitializer = new ScaleModifier(0.8F + (float) (Math.random() * 0.2),
                                1.0F + (float) (Math.random() * 0.2), 0L, 1500L);
                        particleEmitter = new ParticleSystem(activity, 1,
                                specialEffectIds[(int) (Math.random() * specialEffectIds.length)], 3000L);
                        particleEmitter.setSpeedByComponentsRange(-0.02F, 0.02F, -0.2F, -0.1F);
                        particleEmitter.setAcceleration(3e-06F, 90);
                        particleEmitter.setInitialRotationRange(-20, 20);
                        particleEmitter.b((int) (Math.random() * 40.0) - 20);
                        particleEmitter.a(2000L);
                        particleEmitter.addModifier(particleInitializer);
                        particleEmitter.a(particleAnchor, 10);
                        // Counted for the liker figure on the end panels.
                        effectCount++;
                    }
                    break;
                case 2:
                    if (!isFinished) {
                        // Live info refresh. On success it updates both counters and restarts
                        // heartbeatTimer at the returned interval with no initial delay.
                        ApiManager.getLiveStreamInfo(activity, userId, liveStreamId, new ApiManager.LiveStreamInfoCallback() {
                            @Override
                            public void onResult(boolean success, LiveModel model) {
                                if (success) {
                                    countText.setText(model.getViewerCount() + getString(R.string.live_people));
                                    nowText.setText(String.format(getString(R.string.live_now),
                                            Integer.valueOf(model.getLiveViewerCount())));
                                    liveViewerCount = model.getLiveViewerCount();
                                    int interval = getTimerInterval(liveViewerCount);
                                    // The old timer is cancelled and purged first, so only one
                                    // heartbeatTimer is scheduled at a time. It still runs next to
                                    // timer from the start button.
                                    if (heartbeatTimer != null) {
                                        heartbeatTimer.cancel();
                                        heartbeatTimer.purge();
                                        heartbeatTimer = null;
                                    }
                                    heartbeatTimer = new Timer();
                                    heartbeatTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            sendHeartbeat();
                                        }
                                    }, 0L, interval);
                                    pollIntervalMs = interval;
                                }
                            }
                        });
                        if (lastHeartbeatCount != heartbeatCount) {
                            lastHeartbeatCount = heartbeatCount;
                            // Fetches the first 100 viewers. A failed or empty result leaves the
                            // list that is already shown.
                            ApiManager.getLiveStreamViewers(activity, userId, liveStreamId, 0, 100,
                                    new ApiManager.LiveViewersCallback() {
                                @Override
                                public void onResult(boolean success, String result, ArrayList<UserModel> list) {
                                    if (success && list != null && list.size() != 0) {
                                        userList.clear();
                                        userList.addAll(list);
                                        try {
                                            // The adapter wraps userList itself, so later fetches
                                            // refill that list and set the same adapter again.
                                            if (userAdapter == null) {
                                                userAdapter = new UserListAdapter(userList, imageOptions, false);
                                            }
                                            peopleList.setAdapter(userAdapter);
                                        } catch (Exception e1) {}
                                    }
                                }
                            });
                        }
                    }
                    break;
                case 4:
                    if (!commentsLoading) {
                        // Example: with 3 comments buffered and lastCommentTimestamp 1200, the
                        // request starts at 1199; with no comments buffered it starts at
                        // liveBeginTime.
                        int since = liveBeginTime;
                        int from = commentBuffer.size() != 0 ? lastCommentTimestamp - 1 : since;
                        commentsLoading = true;
                        ApiManager.getLiveStreamComments(activity, userId, liveStreamId, from, 100,
                                new ApiManager.LiveCommentsCallback() {
                            @Override
                            public void onResult(boolean success, String result, ArrayList<LiveComment> list) {
                                boolean scrollToEnd = true;
                                if (success && list != null) {
                                    if (list.size() != 0) {
                                        // Index 0 of the response becomes the next start point.
                                        // The list is reversed before it is appended, so that
                                        // entry ends up last in commentBuffer.
                                        lastCommentTimestamp = list.get(0).getTimestamp();
                                        boolean atBottom;
                                        try {
                                            // The reader counts as being at the bottom when the
                                            // last visible row is within two of the end. If the
                                            // position can't be read, the list scrolls as if the
                                            // reader were at the bottom.
                                            atBottom = commentList.getLastVisiblePosition() >= commentBuffer.size() - 2;
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            atBottom = true;
                                        }
                                        if (commentBuffer.size() == 0) {
                                            commentBuffer.addAll(list);
                                        } else {
                                            // Drop comments that are already shown.
                                            for (int newIndex = list.size() - 1; newIndex > -1; newIndex--) {
                                                for (int oldIndex = 0; oldIndex < commentBuffer.size(); oldIndex++) {
                                                    // A buffered comment matches only when its message,
                                                    // openID and chat id all compare equal. Removing at
                                                    // newIndex is safe because the outer loop walks
                                                    // downwards.
                                                    if (list.get(newIndex).getMessage()
                                                            .compareTo(commentBuffer.get(oldIndex).getMessage()) == 0
                                                            && list.get(newIndex).getUserInfo().getOpenID()
                                                            .compareTo(commentBuffer.get(oldIndex).getUserInfo().getOpenID()) == 0
                                                            && list.get(newIndex).getLiveStreamChatID()
                                                            .compareTo(commentBuffer.get(oldIndex).getLiveStreamChatID()) == 0) {
                                                        list.remove(newIndex);
                                                        break;
                                                    }
                                                }
                                            }
                                            // Turned to oldest first before appending, matching
                                            // the order of commentBuffer.
                                            Collections.reverse(list);
                                            commentBuffer.addAll(list);
                                        }
                                        // Keep only the latest comments once the list grows too long.
                                        int limit = atBottom ? 250 : 1000;
                                        int size = commentBuffer.size();
                                        if (size > limit) {
                                            ArrayList<LiveComment> latest = new ArrayList<>();
                                            // Keeps the entries from size-1 down to size-249, 249
                                            // in all; for example, size 260 keeps indices 11 to
                                            // 259. The limit is 250 while the reader is at the
                                            // bottom and 1000 while they have scrolled up.
                                            for (int index = size - 1; index > size - 250; index--) {
                                                latest.add(commentBuffer.get(index));
                                            }
                                            Collections.reverse(latest);
                                            // commentBuffer now points to a new list, so the
                                            // adapter is given it again below.
                                            commentBuffer = latest;
                                        } else {
                                            // Without a trim, the list scrolls to the end only if
                                            // the reader was already at the bottom.
                                            scrollToEnd = atBottom;
                                        }
                                        // The first non-empty response creates the adapter and
                                        // later ones reuse it. The adapter's notifyDataSetChanged
                                        // also runs fitListToContent.
                                        if (commentAdapter == null) {
                                            commentBuffer.size();
                                            commentAdapter = new LiveBroadcastActivity.CommentAdapter();
                                            commentAdapter.setComments(commentBuffer);
                                            commentList.setAdapter(commentAdapter);
                                            commentAdapter.notifyDataSetChanged();
                                            if (scrollToEnd) {
                                                commentList.smoothScrollToPosition(commentBuffer.size());
                                            }
                                        } else {
                                            commentBuffer.size();
                                            commentAdapter.setComments(commentBuffer);
                                            commentAdapter.notifyDataSetChanged();
                                            if (scrollToEnd) {
                                                commentList.smoothScrollToPosition(commentBuffer.size());
                                            }
                                        }
                                        commentsLoading = false;
                                    } else {
                                        commentsLoading = false;
                                    }
                                } else {
                                    commentsLoading = false;
                                }
                            }
                        });
                        break;
                    }
                    // While a fetch is pending, the message is dropped without reaching
                    // super.handleMessage.
                    return;
                case 5:
                    if (!giftFetching) {
                        giftFetching = true;
                        // Asks for the gift tied to serverTimeValue and acknowledges it at once. A
                        // failed acknowledgement is sent once more through retryGiftAck.
                        ApiManager.getLiveStreamGift(activity, liveStreamId, serverTimeValue,
                                new ApiManager.LiveGiftCallback() {
                            @Override
                            public void onResult(boolean success, LiveGiftsModel model) {
                                giftFetching = false;
                                if (success && model != null) {
                                    ApiManager.ackLiveStreamGift(activity, serverTimeValue, liveStreamId, 1,
                                            new ApiManager.RequestCallback() {
                                        @Override
                                        public void onResult(boolean acked) {
                                            if (!acked) {
                                                retryGiftAck(serverTimeValue, liveStreamId, 1);
                                            }
                                        }
                                    });
                                    // Example with head points 50 and rest [300, 100]: a new 200
                                    // stops at position 2 and gives [50, 300, 200, 100], while a
                                    // new 100 walks past both and is appended. A queue of 0 or 1
                                    // entries simply appends.
                                    if (giftQueue.size() != 0 && giftQueue.size() != 1) {
                                        // Insert by point value; the first entry stays in place.
                                        int lastIndex = giftQueue.size() - 1;
                                        int position = 1;
                                        while (true) {
                                            if (position < giftQueue.size()) {
                                                if (model.getGiftInfo().getPoint()
                                                        <= giftQueue.get(position).getGiftInfo().getPoint()) {
                                                    position++;
                                                    continue;
                                                }
                                            } else {
                                                position = giftQueue.size();
                                            }
                                            giftQueue.add(position, model);
                                            break;
                                        }
                                    } else {
                                        giftQueue.add(model);
                                    }
                                    // The head starts only when nothing is playing; otherwise
                                    // onGiftFinished reaches this gift in turn. The head's
                                    // unpacked folder must exist, or nothing plays yet.
                                    if (!isGiftAnimating) {
                                        isGiftAnimating = true;
                                        if (new File(Singleton.getInstance().getGiftsDir()
                                                + giftQueue.get(0).getGiftInfo().getArchiveFileName()
                                                .substring(0, giftQueue.get(0).getGiftInfo().getArchiveFileName().length() - 4)).exists()) {
                                            giftContainer.removeAllViews();
                                            // The view gets the screen size and the head's frame
                                            // duration, gift id, image count and folder name. This
                                            // activity is its listener, so onGiftFinished runs
                                            // when it ends.
                                            GiftAnimationView giftView = new GiftAnimationView(activity,
                                                    giftQueue.get(0).getGiftInfo().getFrameDuration(),
                                                    displayMetrics.widthPixels,
                                                    displayMetrics.heightPixels,
                                                    giftQueue.get(0).getGiftInfo().getGiftID(),
                                                    giftQueue.get(0).getGiftInfo().getNumOfImages(),
                                                    giftQueue.get(0).getGiftInfo().getArchiveFileName()
                                                    .substring(0, giftQueue.get(0).getGiftInfo().getArchiveFileName().length() - 4));
                                            giftView.listener = activity;
                                            giftContainer.addView(giftView);
                                            showGiftBanner(giftQueue.get(0).getGiftInfo(),
                                                    giftQueue.get(0).getUserInfo().getOpenID(),
                                                    giftQueue.get(0).getUserInfo().getPicture());
                                            // A sound plays only when the gift names a track that
                                            // exists in the gifts directory. Any playing sound is
                                            // stopped, and the new MediaPlayer is prepared
                                            // synchronously before start. Errors are swallowed so
                                            // the animation still runs.
                                            try {
                                                if (giftQueue.get(0).getGiftInfo().getSoundTrack().length() != 0
                                                        && new File(Singleton.getInstance().getGiftsDir()
                                                        + giftQueue.get(0).getGiftInfo().getSoundTrack()).exists()) {
                                                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                                        mediaPlayer.stop();
                                                    }
                                                    mediaPlayer = null;
                                                    mediaPlayer = new MediaPlayer();
                                                    mediaPlayer.setDataSource(Singleton.getInstance().getGiftsDir()
                                                            + giftQueue.get(0).getGiftInfo().getSoundTrack());
                                                    mediaPlayer.prepare();
                                                    mediaPlayer.start();
                                                }
                                            } catch (IOException e1) {} catch (Exception e1) {}
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    }
                    return;
                default:
                    break;
            }
            // Reached by messages 1 and 2, by unknown codes, and by 4 and 5 when they actually
            // started a fetch.
            super.handleMessage(message);
        }
    };
    int sentCount = 0;
    LiveGiftAdapter giftAdapter = new LiveGiftAdapter();

    private class ViewHolder {
        LinearLayout layout;
        ImageView image;
        TextView label;
        ImageView badge;
    }

    /**
     * Called by commentInput on the back key. If the input bar is showing, it restores the control
     * buttons, hides the bar and the keyboard, and records editClosedByBack; ivMute shows only for
     * the back camera.
     */
    @Override
    public void OnEditKeyBack() {
        if (commentInputBar.isShown()) {
            editClosedByBack = true;
            giftIcon.setVisibility(View.INVISIBLE);
            ivSwitchCamera.setVisibility(View.VISIBLE);
            allViewButton.setVisibility(View.VISIBLE);
            if (!useFrontCamera) {
                ivMute.setVisibility(View.VISIBLE);
            } else {
                ivMute.setVisibility(View.INVISIBLE);
            }
            commentButton.setVisibility(View.VISIBLE);
            commentInputBar.setVisibility(View.INVISIBLE);
            hideCommentInput();
        }
    }

    byte flagByte;
    private LinearLayout bestGiftCommentLayout;

    /**
     * A replay from the leaderboard only reopens the dialog and leaves giftQueue alone. Otherwise
     * the finished head is counted and removed, and the next gift starts if its folder exists; an
     * empty queue hides the banners. Every view change is posted to mainHandler.
     */
    @Override
    public void onGiftFinished()
    {
        if(giftPending) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    giftPending = false;
                    giftDialog.show();

                }
            });
        }else {
            // Counted for the end summary's gift figure.
            baseViewerCount++;


            hasMoreGifts = false;

            // The head is the animation that just ended, so it is the entry removed.
            giftQueue.remove(0);


            if (giftQueue.size() != 0)
            {

                hasMoreGifts = true;

                // the unpacked gift folder is the archive name without its 4-character extension
                if(new File(Singleton.getInstance().getGiftsDir()+
                        giftQueue.get(0).getGiftInfo().
                                getArchiveFileName().
                                substring(0, giftQueue.get(0).getGiftInfo().
                                        getArchiveFileName().length()-4)).exists()) {

                    mainHandler.post(new Runnable() {


                        @Override
                        public void run() {

                            // The old banners are hidden before the next gift's banner is shown.
                            giftCommentLayout.setVisibility(View.GONE);
                            bestGiftCommentLayout.setVisibility(View.GONE);

                            bestGiftLayout.setVisibility(View.GONE);


                            giftContainer.removeAllViews();


                            GiftAnimationView gift = new GiftAnimationView(activity, giftQueue.get(0).getGiftInfo().getFrameDuration(), displayMetrics.widthPixels, displayMetrics.heightPixels, giftQueue.get(0).getGiftInfo().getGiftID(), giftQueue.get(0).getGiftInfo().getNumOfImages(),giftQueue.get(0).getGiftInfo().getArchiveFileName().substring(0, giftQueue.get(0).getGiftInfo().getArchiveFileName().length() - 4));
                            gift.activity = activity;
                            giftContainer.addView(gift);

                            showGiftBanner(giftQueue.get(0).getGiftInfo(), giftQueue.get(0).getUserInfo().getOpenID(), giftQueue.get(0).getUserInfo().getPicture());


                            try {
                                if(giftQueue.get(0).getGiftInfo().getSoundTrack().length()!=0) {
                                    if (new File(Singleton.getInstance().getGiftsDir() + giftQueue.get(0).getGiftInfo().getSoundTrack()).exists()) {
                                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                            mediaPlayer.stop();
                                        }
                                        mediaPlayer = null;
                                        mediaPlayer = new MediaPlayer();
                                        mediaPlayer.setDataSource(Singleton.getInstance().getGiftsDir() + giftQueue.get(0).getGiftInfo().getSoundTrack());
                                        mediaPlayer.prepare();
                                        mediaPlayer.start();
                                    }
                                }
                            } catch (IOException e) {
                            } catch (Exception e) {
                            }

                        }
                    });
                }
            }
            else{

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is left to play, so both banner layouts go away.
                        giftCommentLayout.setVisibility(View.GONE);
                        bestGiftCommentLayout.setVisibility(View.GONE);

                        bestGiftLayout.setVisibility(View.GONE);

                    }
                });
            }
        }
    }

    ByteBuffer rgbBuffer;
    AudioRecorder audioRecorder;
    private LinearLayout changeLayout;
    HandlerThread handlerThread;
    Handler audioRecodeHandler;
    private View pullToRefreshView;
    private ImageView showloveImage;
    private FrameLayout giftAnimationContainer;
    private DisplayMetrics dm;
    private TabPagerAdapter leaderboardAdapter2;
    private String shareLink;
    private LinearLayout giftComment;
    private ImageView giftIcImage;
    private TextView giftComUserName;
    private TextView giftComName;
    private LinearLayout bestGiftLayoutAll;
    private ImageView bestGiftLeftIcImage;
    private TextView bestGiftLeftComUserName;
    private TextView bestGiftLeftComName;
    private ImageView bestGiftRightIcImage;
    private ImageView bestGiftIcImage;
    private TextView bestGiftComUserName;
    private TextView bestGiftComName;
    /**
     * Packet framing and type bytes; nothing in this class reads or assigns them.
     */
    byte packetHeaderStart;
    byte packetHeaderEnd;
    byte viewerPacketType;
    byte closePacketType;
    int liveId;
    private Boolean fullScreen;
    private int streamCode;
    private int gCodecConfig;
    private Boolean landscapeMode;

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

    private class CommentHolder {
        ImageView avatar;
        TextView nameView;
        FeedTagTextView tagText;
        LinearLayout container;
    }

    /**
     * Builds the screen and allocates the frame and audio buffers. It starts the five worker
     * HandlerThreads, sets up both codecs, wires every control and opens the camera in the
     * background; the stream itself is created only when startButton is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_broadcast);
        app = (Story17Application)this.getApplication();
        activity = this;

        // Full screen with the screen kept on for as long as this window shows.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        userId = PrefsManager.getInstance(this).getUserId();
        shareTitle = PrefsManager.getInstance(this).getShareTitle();
        shareLink = PrefsManager.getInstance(this).getShareLink();

        // The sizes follow the frame path: 230400 is 640 × 360 luma, 345600 adds two 320 × 180
        // chroma planes, and 3840 is the audio amount gathered per encode. If allocation fails,
        // the screen ends before any view is bound.
        try {
            this.rgbBuffer = ByteBuffer.allocateDirect(230400);
            this.encodedFrameBuffer = ByteBuffer.allocateDirect(345600);
            this.convertBuffer = ByteBuffer.allocateDirect(345600);
            this.audioSmallBuffer = ByteBuffer.allocateDirect(512);
            this.audioBuffer = ByteBuffer.allocateDirect(3840);
        } catch(OutOfMemoryError oom) {
            Toast.makeText(activity, getString(R.string.live_watch_memory_error), Toast.LENGTH_SHORT).show();
            System.gc();
            activity.finish();
            return;
        }

        // The first camera opened is the front one.
        useFrontCamera = true;



        leaderboardLayout = (LinearLayout) findViewById(R.id.live_leaderboard_layout);

        // Normal audio mode with the speakerphone on for the whole screen.
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);


        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Button
        ivSwitchCamera = (ImageView) findViewById(R.id.switchButton);

        previewView = (SurfaceView) findViewById(R.id.previewView);
        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(activity);
        // Camera preview surfaces needed the push-buffer type on old Android versions; newer ones
        // ignore the call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Initialised here with this activity, and again by startStreaming once the camera open
        // attempt is over.
        streamer = new com.ixberel.media.LiveStreamer();
        streamer.init(activity);

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        showLayout = (RelativeLayout) findViewById(R.id.show);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        countText = (TextView) findViewById(R.id.count);
        nowText = (TextView) findViewById(R.id.now);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        peopleList = (RecyclerView) findViewById(R.id.people);
        peopleList.setHasFixedSize(true);
        // Horizontal strip of viewer avatars; a tap opens showUserDialog for that viewer with type
        // 0.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        peopleList.setLayoutManager(mLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(500L);
        itemAnimator.setChangeDuration(500L);
        peopleList.setItemAnimator(itemAnimator);
        peopleList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // ignore clicks on positions the list does not hold
                try {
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

        // Constants.SHOW_DEFAULT_SHARE_PLATFORMS picks which platform set the share strip offers.
        if (Constants.SHOW_DEFAULT_SHARE_PLATFORMS) {
            shareSimpleView.setDefaultPlatforms();
        } else {
            shareSimpleView.setAlternatePlatforms();
        }

        shareSimpleView.setSharePlatformSimpleListener(new SharePlatformSimpleView.SharePlatformSimpleListener() {
            @Override
            public void onMoreClick(View moreView) {
                try {
                    hideKeyboard();
                } catch(Exception exc) {}

                // The title typed on the start screen is the text shared; the progress bar shows
                // while a share is running.
                final String storyText = titleEdit.getText().toString();
                final SharePlatformLogic shareManager = SharePlatformLogic.getInstance();
                shareManager.shareMore(LiveBroadcastActivity.this, new SharePlatformView.ShareBundle.ShareProcessListener() {
                    @Override
                    public void onShareStart(androidx.fragment.app.FragmentActivity fragmentActivity, SharePlatformListener.SharePlatformType sharePlatformType) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShareComplete(androidx.fragment.app.FragmentActivity fragmentActivity, SharePlatformListener.SharePlatformType sharePlatformType, String shareId, boolean isSharedSucceed) {
                        progressBar.setVisibility(View.GONE);
                    }
                }, shareTitle, storyText, shareTitle, shareLink);
            }

            public void onInstagramClick(View instaView) {

            }

            @Override
            public void onMoreClicked(View moreView) {
            }

            @Override
            public void onShareViewClosed(View closedView) {
            }

            @Override
            public void onPlatformSelected(View shareView, SharePlatformListener.SharePlatformType sharePlatformType) {
                final String storyText = titleEdit.getText().toString();
                final SharePlatformLogic shareManager = SharePlatformLogic.getInstance();
                shareManager.share(LiveBroadcastActivity.this, sharePlatformType, new SharePlatformView.ShareBundle.ShareProcessListener() {
                    @Override
                    public void onShareStart(androidx.fragment.app.FragmentActivity fragmentActivity, SharePlatformListener.SharePlatformType sharePlatformType) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShareComplete(androidx.fragment.app.FragmentActivity fragmentActivity, SharePlatformListener.SharePlatformType sharePlatformType, String shareId, boolean isSharedSucceed) {
                        progressBar.setVisibility(View.GONE);
                    }
                }, shareTitle, storyText, shareTitle, shareLink);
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
            // Whenever the keyboard closes, by any means, the typed text is dropped, the controls
            // return and a burst plays at showloveImage.
            KeyboardVisibilityEvent.setEventListener(
                    activity,
                    new KeyboardVisibilityEventListener() {
                        @Override
                        public void onVisibilityChanged(boolean isOpen) {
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
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (particleEmitter != null) {
                                                particleEmitter = null;
                                            }

                                            if (particleInitializer != null) {
                                                particleInitializer = null;
                                            }

                                            try {
                                                // The same burst shape as updateHandler message 1,
                                                // but with a fixed drawable; any error, including
                                                // running out of memory, only skips the burst.
                                                particleInitializer = new ScaleModifier(0.8f + ((float) (Math.random() * 0.2)), 1f + ((float) (Math.random() * 0.2)), 0, 1500);
                                                particleEmitter = new ParticleSystem(activity, 1, R.drawable.no_img, 3000);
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
                // Send path from the keyboard action. A previous retry thread is stopped first,
                // and a failed send starts a new one with the same text and key and a fresh
                // timestamp. Empty text sends nothing, but the bar closes either way.
                if (commentInput.getText().length() != 0) {
                    // if CommentSend Thread Exist
                    final String itemText = commentInput.getText().toString();
                    if(commentSendThread != null){
                        commentSendThread.stopPolling();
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
                // Returning false lets the default editor-action handling run as well.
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
        // Marks that the end screen was shown, then closes the activity.
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setShowLiveEnd(true);
                hideKeyboard();
                activity.finish();
            }
        });

        closeButton = (ImageView) findViewById(R.id.close);

        camChangeButton = (ImageView) findViewById(R.id.cam_change);
        // Front/back switch on the start screen. The button is hidden once broadcasting starts,
        // after which ivSwitchCamera does the same job.
        camChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useFrontCamera == false) {
                    useFrontCamera = true;
                    openCamera();
                } else {
                    useFrontCamera = false;
                    openCamera();
                }
            }
        });

        // Each HandlerThread is started before its Handler is built, because getLooper returns
        // null for a thread that is not running.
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

        // Codec setup is posted to each encode thread so setup, encoding and release all happen on
        // that thread. The bitrates depend on network speed: on a fast network video gets 1024000
        // and audio 48000.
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
                // Example: if peopleList starts at y 400 and is 120 tall, a swipe ending between
                // 350 and 570 is ignored; outside that band it enters full screen.
                try {
                    int[] location = new int[2];
                    peopleList.getLocationOnScreen(location);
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
                    // A left swipe only leaves full screen; it never enters it.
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
            public void onDownGesture(View view, MotionEvent event) {
            }

            @Override
            public void onScaleGesture(View view, ScaleGestureDetector scaleGestureDetector) {
            }

            @Override
            public void onDoubleTapGesture(View view, MotionEvent event) {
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

            // A touch on the comment area closes an open input bar and shows the viewer strip and
            // leaderboard again.
            @Override
            public void onDownGesture(View view, MotionEvent event) {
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
            public void onScaleGesture(View view, ScaleGestureDetector scaleGestureDetector) {
            }

            @Override
            public void onDoubleTapGesture(View view, MotionEvent event) {
            }
        });

        // Broadcasting start/end button
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the start screen refocuses the camera; cameraFocusReady keeps this to
                // one focus call at a time.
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
                } catch (Exception e) {
                }
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first tap acts. isBroadcasting stays true afterwards, so later taps do
                // nothing and onResume no longer reopens the camera.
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

                                    // The error dialog can't be cancelled, so its button is the
                                    // only way out; if the dialog can't be built, the screen
                                    // finishes at once.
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
                                        // Set before the ids are stored. The frame and audio
                                        // callbacks check this flag first and then need open
                                        // sockets, which openSockets below provides.
                                        giftPollingEnabled = true;

                                        LiveBroadcastActivity.this.liveId = liveId;
                                        Singleton.log("liveStreamID: " + LiveBroadcastActivity.this.liveId);

                                        LiveBroadcastActivity.this.streamCode = streamCode;

                                        LiveBroadcastActivity.this.streamKey = streamKey;

                                        // An empty or missing pushUrl keeps the default host.
                                        if(pushUrl != null && pushUrl.length() != 0) {
                                            LiveBroadcastActivity.this.pushUrl = pushUrl;
                                        }

                                        countText.setText("0" + getString(R.string.live_people));
                                        nowText.setText(String.format(getString(R.string.live_now), 0));
                                        startLayout.setVisibility(View.GONE);
                                        showLayout.setVisibility(View.VISIBLE);

                                        startTime = Singleton.getCurrentTimestamp();

                                        // The first call after going live; frame and audio
                                        // callbacks call it again whenever the sockets are found
                                        // closed.
                                        openSockets();

                                        if (useFrontCamera == true) {
                                            ivMute.setVisibility(View.INVISIBLE);
                                        } else {
                                            ivMute.setVisibility(View.VISIBLE);
                                        }

                                        // During the broadcast this button switches cameras, and
                                        // ivMute is shown only for the back camera.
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

                                        // Heartbeat every 1000 ms from the moment the stream goes
                                        // live, run on the Timer's own thread. Running out of
                                        // memory there ends the screen.
                                        timer = new Timer();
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

                                        // The recorder is built and started on the AUDIO_RECODE
                                        // thread with this activity as its listener. Failures to
                                        // start are ignored.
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
                    // A tap on the live view also closes an open comment bar, unless the screen is
                    // in full-screen mode.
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

        // Toggles fullScreen. Entering hides the top bar, comments, viewers, leaderboard and
        // buttons; leaving restores them, with ivMute shown only for the back camera.
        allViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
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
        // Raises the calling thread, here the main thread, to the urgent-audio priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        mainHandler = new Handler(Looper.getMainLooper());
        messageHandler = updateHandler;
        // The camera opens in the background; onResume starts the same task again while not
        // broadcasting.
        CameraOpenTask task = new CameraOpenTask();
        task.execute(new Integer[]{null, null, null});

        leaderboardLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog, its two pages and the tab listeners are built only once.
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

                            leaderboardPages = new ArrayList<View>();
                            leaderboardPages.add(leaderboardView);
                            leaderboardPages.add(pullToRefreshView);

                            leaderboardPager = (ViewPager) giftDialog.findViewById(R.id.viewpager);
                            leaderboardTabs = (SmartTabLayout) giftDialog.findViewById(R.id.viewpagertab);

                            leaderboardTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    switch (position) {
                                        case 0:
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
                                public void onPageScrollStateChanged(int position) {

                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }
                            });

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

                        // Setting the adapter again on each open makes the pager create its pages
                        // anew, and instantiateItem then fetches both lists again.
                        leaderboardPager.setAdapter(leaderboardAdapter2);
                        leaderboardTabs.setViewPager(leaderboardPager);
                        leaderboardAdapter2.notifyDataSetChanged();

                        giftDialog.show();
                    }
                });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once live, close only offers the end dialog, and not after the end was
                // requested; before going live it simply finishes.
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
                // Flash toggle: flips flashOn and reopens the camera, because openCamera sets
                // torch or off from flashOn.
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
                // Toggles the comment bar. Opening it hides the other buttons, clears the text,
                // focuses the input and shows the keyboard; closing it restores them.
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
                    toggleSoftKeyboard();
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same send and retry path as the keyboard action, but it acts only on
                // non-empty text and leaves giftIcon visible afterwards.
                if (commentInput.getText().length() != 0) {
                    // if CommentSend Thread Exist
                    final String itemText = commentInput.getText().toString();
                    if(commentSendThread != null){
                        commentSendThread.stopPolling();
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
                // Consuming every touch keeps taps on the bar from reaching the views underneath.
                return true;
            }
        });

        // Round avatars with the same placeholder for loading, empty and failed images. RGB_565
        // uses 2 bytes per pixel instead of 4.
        imageOptions = new DisplayImageOptions.Builder().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(90))
                .showImageOnLoading(R.drawable.placehold_profile_s)
                .showImageForEmptyUri(R.drawable.placehold_profile_s)
                .showImageOnFail(R.drawable.placehold_profile_s)
                .cacheInMemory(Constants.USE_IMAGE_CACHE)
                .cacheOnDisk(Constants.USE_IMAGE_CACHE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        try {
            // Orientation 1 gives portrait, a preview rotated 90 and landscapeMode false; 3 gives
            // reverse portrait, 270 and landscapeMode true. Other values change nothing, and
            // failures such as a missing camera are ignored.
            this.orientationHelper = new ScreenOrientationListener(activity) {
                @Override
                public void onRotationChanged(int orientation) {
                    try{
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
            this.orientationHelper.enable();
        } catch(Exception e){}

        EventTracker.logBroadcastPageOpen();
    }

  byte msgHeartbeat;
  byte codeByteN;
  byte messageTypeO;
  byte codeByteP;
  byte msgEnd;
  byte codeByteR;
  byte codeByteS;
  byte audioStatus;
  byte msgViewerLeave;
  byte msgMute;
  LiveStreamer streamer2;

  private Handler mainHandler2;

  /**
   * Maps a count to a random delay that shrinks as the count grows, in seven bands from 300–349
   * down to 50–89. Example: 120 falls in the second band and gives 200 to 249.
   */
  private int randomDelayFor(int carousel)
  {
    if(carousel < 50){
      return (int) (300 + (Math.random() * 50));
    }else if(carousel < 150){
      return (int) (200 + (Math.random() * 50));
    }else if(carousel < 400){
      return (int) (150 + (Math.random() * 48));
    }else if(carousel < 600){
      return (int)(125 + (Math.random() * 46));
    }else if(carousel < 800){
      return (int) (100 + (Math.random() * 44));
    }else if(carousel < 1000){
      return (int) (75 + (Math.random() * 42));
    }else{
      return (int) (50 + (Math.random() * 40));
    }
  }

  private void showParticleBurst(){
    // All gates must hold. The random test passes for 89 of its 100 values, and the special set
    // below is picked 2 times in 10.
    if(colorLimit > 10 && !fullScreen &&
            isEffectsEnabled && effectLevel < 7 && !isStopped && (int) (Math.random() * 100) > 10){
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if(particleEmitter != null){
            particleEmitter = null;
          }
          if(particleInitializer != null){
            particleInitializer = null;
          }

          try {
            if ((int) (Math.random() * 10) < 2) {
              particleInitializer = new com.plattysoft.leonids.b.c_2(
                      0.8f + (float) (Math.random() * 0.2), 1f + (float) (Math.random() * 0.2), 0L, 1500L);
              particleEmitter = new ParticleSystem(activity, 1, specialEffectIds[(int) (Math.random() *
                      specialEffectIds.length)], 3000L);
              particleEmitter.a(-0.02f, 0.02f, -0.2f, -0.1f);
              particleEmitter.a(0.000003f, 90);
              particleEmitter.a(-20, 20);
              particleEmitter.b((int) (Math.random() * 40) - 20);
              particleEmitter.a(2000L);
              particleEmitter.a(particleInitializer);
              particleEmitter.a(particleAnchor, 10);
            } else {
              particleInitializer = new com.plattysoft.leonids.b.c_2(
                      0.8f + (float) (Math.random() * 0.2), 1f + (float) (Math.random() * 0.2), 0L, 1500L);
              particleEmitter = new ParticleSystem(activity, 1, colors[(int) (Math.random() *
                      colors.length)], 3000L);
              particleEmitter.a(-0.02f, 0.02f, -0.2f, -0.1f);
              particleEmitter.a(0.000003f, 90);
              particleEmitter.a(-20, 20);
              particleEmitter.b((int) (Math.random() * 40) - 20);
              particleEmitter.a(2000L);
              particleEmitter.a(particleInitializer);
              particleEmitter.a(particleAnchor, 10);
            }
          } catch (OutOfMemoryError | Exception exception) {

          }

          // Counted even when building the burst failed.
          effectCount++;
        }
      });
    }
  }

  /**
   * Guarded by isConnecting so only one open is queued at a time, and run on the send thread
   * behind any writes already queued. Old sockets are closed first; TCP connects to port 20000
   * with Nagle off and keep-alive on, and UDP binds port 0.
   */
  private void openSockets(){
    if(!isSocketOpen() && !isConnecting) {
      isConnecting = true;

      captureHandler.post(new Runnable() {
        @Override
        public void run() {
          if(!isSocketOpen()){
            // TCP
            try {
              if (socket != null) {
                socket.close();
              }

              socket = null;
              socket = new Socket();
              socket.connect(new InetSocketAddress(Constants.SERVER_IP, 20000));
              socket.setTcpNoDelay(true);
              socket.setKeepAlive(true);

              Singleton.log("TCP SOCKET ESTABLISHED!");
            } catch (IOException e) {
              Singleton.log("OPEN TCP SOCKET ERROR: " + e.toString());
            }

            // UDP
            try {
              if (udpSocket != null) {
                udpSocket.close();
              }

              udpSocket = null;
              udpSocket = new DatagramSocket(0);

              Singleton.log("UDP SOCKET ESTABLISHED!");
            }catch (Exception e){
              Singleton.log("UDP SOCKET ESTABLISH FAILED!");
            }

            // Cleared whether or not TCP connected, so the next frame or audio callback can try
            // again.
            isConnecting = false;

            // The first heartbeat and the receiver start only once the UDP socket exists. The
            // receiver's loop ends at once unless TCP also connected.
            if (udpSocket != null) {
              try {
                sendHeartbeat();
              }catch (OutOfMemoryError e1){
                try {
                  Toast.makeText(activity, getString(R.string.live_watch_memory_error), Toast.LENGTH_SHORT).show();
                  System.gc();
                  activity.finish();
                }catch (Exception | OutOfMemoryError e2){}
                return;
              }

              mainHandler.post(new Runnable() {
                @Override
                public void run() {
                  startReceiver();
                }
              });
            }
          }
        }
      });
    }
  }

  /**
   * Posted to the send thread, so writes that are already queued go out before the sockets close.
   */
  private void closeSockets(){
    captureHandler.post(new Runnable() {
      @Override
      public void run() {
        // TCP
        try {
          if (socket != null) {
            socket.close();
          }

          socket = null;
        } catch (IOException e){}

        // UDP
        try {
          if(udpSocket != null){
            udpSocket.close();
          }

          udpSocket = null;
        }catch (Exception e){}
      }
    });
  }

  /**
   * Both sockets must be up: TCP connected and UDP bound. Every send path checks this before
   * writing.
   */
  private boolean isSocketOpen(){
    return socket != null && socket.isConnected() && udpSocket != null && udpSocket.isBound();
  }

  /**
   * Depends only on NetworkUtils.isFastNetwork: 1024000 when the network is fast, 256000
   * otherwise.
   */
  public int getVideoBitrate(int orientation) {
    return NetworkUtils.isFastNetwork(this) ? 1024000 : 256000;
  }

  /**
   * Depends only on NetworkUtils.isFastNetwork: 48000 when the network is fast, 16000 otherwise.
   */
  public int getAudioBitrate(int orientation) {
    return NetworkUtils.isFastNetwork(this) ? 48000 : 16000;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Before the broadcast, the camera is reopened each time the screen comes back.
    if(!isBroadcasting){
      (new CameraOpenTask()).execute(null, null, null);
    }

    MobclickAgent.onPageStart(activity.getClass().getSimpleName());
  }

  /**
   * While live, leaving the screen ends the broadcast. The camera is stopped and released, then
   * endBroadcast runs if the stream was created and not yet ended, or the screen finishes
   * otherwise; cleanup runs afterwards in every case.
   */
  @Override
  public void onPause() {
    super.onPause();

    MobclickAgent.onPageEnd(activity.getClass().getSimpleName());

    if(isBroadcasting){
      if(streamer2!=null){
        streamer2.stopStreaming();
      }

      try {
        if (camera != null) {
          stopPreview();

          camera.release();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      if(giftPollingEnabled) {
        if (!endRequested) {
          endBroadcast();
        }
      }else{
        cleanup();
        finish();
      }


      try {
        cleanup();
      } catch (Exception e) {
      }

      EventTracker.flush();
    }
  }

  /**
   * Built once and shown again on later calls. Yes sends the UDP end packet, stops the heartbeat
   * and ends the stream on its own thread; No only dismisses.
   */
  private void showEndDialog(){
    if(endDialog == null)  {
      endDialog = new Dialog(activity, R.style.LivePlayerDialog);
      endDialog.setContentView(R.layout.live_end_sure_dailog);
      Window dialogWindow = endDialog.getWindow();
      dialogWindow.setGravity(Gravity.BOTTOM);
      dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      endDialog.setCancelable(true);

      ((Button)endDialog.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(!endRequested){
            // notify the server over UDP that this live has ended
            try {
              // End packet: type byte 5 and the live id, little-endian, 5 bytes; sent from the
              // send thread.
              final ByteBuffer buffer = ByteBuffer.allocate(5);
              buffer.order(ByteOrder.LITTLE_ENDIAN);
              buffer.put((byte) 5);
              buffer.putInt(liveId);

              if(captureHandler != null){
                captureHandler.post(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      udpSocket.send(new DatagramPacket(buffer.array(), buffer.position(),
                              new InetSocketAddress(pushUrl, 10000)));
                    }catch (Exception e){}
                  }
                });
              }
            } catch (Exception e) {  }

            isStopped = true;

            if(heartbeatTimer != null){
              heartbeatTimer.cancel();
              heartbeatTimer.purge();
              heartbeatTimer = null;
            }

            // Measured when Yes is tapped, before the request thread starts.
            final int elapsed = Singleton.getCurrentTimeSeconds() - startTime;
            final Thread endThread = new Thread(){
              @Override
              public void run() {
                try {
                  // The end request runs on its own thread. The summary is fetched only after the
                  // server answers, and it is drawn via mainHandler.
                  ApiManager.endLiveStream(activity, userId, liveId, elapsed, new ApiManager.EndBroadcastCallback() {
                    @Override
                    public void onResult(boolean success, String errMsg) {
                      endRequested = true;

                      ApiManager.getLiveStreamInfo(activity, userId, liveId, new ApiManager.LiveInfoCallback() {
                        @Override
                        public void onLiveModel(final boolean success, final LiveModel liveModel) {
                          mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                              showLiveSummary(success, liveModel);
                            }
                          });
                        }
                      });
                    }
                  });
                }catch (Exception e){
                  e.printStackTrace();
                }
              }
            };
            endThread.start();

            endDialog.dismiss();
          }
        }
      });

      ((Button)endDialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          endDialog.dismiss();
        }
      });

      endDialog.show();
    }
    else {
      endDialog.show();
    }
  }

  /**
   * On success it fills and shows the end panel. Otherwise it marks the live as ended, cleans up
   * and finishes.
   */
  private void showLiveSummary(boolean success, LiveModel liveModel){
    if(success && liveModel != null){
      closeButton.setVisibility(View.GONE);

      sharedCountText.setText(String.valueOf(liveModel.getShareLocation()));

      // Gifts that finished playing plus the gifts still waiting in the queue.
      int giftCount = baseViewerCount + (giftQueue != null ? giftQueue.size() : 0);
      giftsCountText.setText(String.valueOf(giftCount));

      String currencyUnit = Singleton.getInstance().getCurrencyCode();
      currencyText.setText(currencyUnit);

      // Example: revenue 12.5 at rate 0.5 shows 6.25; the pattern keeps up to four decimals and
      // drops trailing zeros.
      DecimalFormat df = new DecimalFormat("##.####");
      float exchangeRate = Singleton.getInstance().getCurrencyRate();
      float myRevenue = liveModel.getRevenue() * exchangeRate;

      revenueText.setText(df.format(myRevenue));
      endLayout.setVisibility(View.VISIBLE);



      tvAchievement.setText(String.valueOf(liveModel.getAchievementValue()));

      likerCountText.setText(String.valueOf(effectCount));

      // durations are shown as clock times, so the local offset is taken out
      SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
      // Example: 3725 seconds becomes a time 1 h 2 min 5 s after the epoch and shows 01:02:05;
      // totals of 24 hours or more wrap around.
      timeCountText.setText(formatter.format(new Date(liveModel.getTotalViewTime() * 1000L -
              TimeZone.getDefault().getRawOffset())));
      timeText.setText(formatter.format(new Date(liveModel.getDuration() * 1000L
              - TimeZone.getDefault().getRawOffset())));
    }
    else{
      app.setLiveEnded(true);

      cleanup();
      activity.finish();
    }
  }

  /**
   * Back is always consumed. While live it first closes the comment bar, and otherwise offers the
   * end dialog unless heartbeatAck is set or the end was already requested; before going live it
   * cleans up and finishes.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret;

    if(keyCode == KeyEvent.KEYCODE_BACK) {
      if(giftPollingEnabled) {
        if (commentInputBar.isShown()) {
          commentInput.setText("");

          giftIcon.setVisibility(View.INVISIBLE);
          ivSwitchCamera.setVisibility(View.VISIBLE);
          allViewButton.setVisibility(View.VISIBLE);
          if (!useFrontCamera) {
            ivMute.setVisibility(View.VISIBLE);
          } else {
            ivMute.setVisibility(View.INVISIBLE);
          }
          commentButton.setVisibility(View.VISIBLE);
          commentInputBar.setVisibility(View.INVISIBLE);

          hideCommentInput();
        } else if(!heartbeatAck && !endRequested) {
          showEndDialog();
        }
      }else {
        cleanup();
        finish();
      }
      ret = true;
    }else {
      ret = super.onKeyDown(keyCode, event);
    }

    return ret;
  }

    byte codeByteZ;
    ArrayList<Object> items;

    /**
     * Stops the heartbeat timer, closes the sockets, and releases both codecs and the streamer on
     * their own threads before quitting each worker looper. Errors are swallowed so
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy()
    {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            closeSockets();

            videoHandler.post(new Runnable() {
                public void run() {
                    VP8Codec.getInstance().release();
                }
            });
            audioHandler.post(new Runnable() {
                public void run() {
                    OpusCodec.getInstance().release();
                }
            });
            audioRecodeHandler.post(new Runnable() {
                public void run() {
                    if(streamer2 != null)
                        streamer2.stop();
                }
            });

            // Each worker's looper is quit from the main handler once the work queued before it has run.
            captureHandler.post(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (captureThread != null) {
                                captureThread.getLooper().quit();
                            }
                        }
                    });
                }
            });

            networkReceiveHandler.post(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (networkReceiveThread != null) {
                                networkReceiveThread.getLooper().quit();
                            }
                        }
                    });
                }
            });

            videoHandler.post(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (videoEncodeThread != null) {
                                videoEncodeThread.getLooper().quit();
                            }
                        }
                    });
                }
            });

            audioHandler.post(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (audioEncodeThread != null) {
                                audioEncodeThread.getLooper().quit();
                            }
                        }
                    });
                }
            });

            audioRecodeHandler.post(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (handlerThread != null)
                                handlerThread.getLooper().quit();
                        }
                    });
                }
            });
        }
        catch (OutOfMemoryError e)
        {

        }
        catch (Exception e)
        {

        }
        try {
            // Releases the last gift sound player, if one was made.
            if(mediaPlayer != null)
                mediaPlayer.release();
        }
        catch (Exception e)
        {

        }
        try
        {
            if(orientationHelper != null)
                orientationHelper.disable();
        }
        catch (Exception e)
        {

        }

        super.onDestroy();
    }

    /**
     * Type 0 reads the profile from user and any other type from comment's user info. Nothing
     * opens for the broadcaster's own id, and a new dialog is built on every call.
     */
    private void showUserDialog(final int pos ,final int type ,final UserModel user,final LiveComment comment)
    {
        String test;
        if(type == 0)
            test = user.getUserID();
        else
            test = comment.getUserInfo().getUserID();

        if(userId.compareTo(test) != 0)
        {
            if(userDialog != null)
                userDialog = null;

            userDialog = new Dialog(activity, R.style.LivePlayerDialog);
            userDialog.setContentView(R.layout.live_player);
            Window window = userDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            userDialog.setCancelable(true);

            final ImageView pictureImage = (ImageView) userDialog.findViewById(R.id.pic);
            final Button Report = (Button) userDialog.findViewById(R.id.report);
            final TextView nameText = (TextView) userDialog.findViewById(R.id.name);
            final TextView captionText = (TextView) userDialog.findViewById(R.id.caption);
            final LinearLayout userLayout = (LinearLayout) userDialog.findViewById(R.id.user_lay);userLayout.setVisibility(View.VISIBLE);
            final Button Block = (Button) userDialog.findViewById(R.id.user_com);
            final Button Follow = (Button) userDialog.findViewById(R.id.user_foll);
            final ImageView Exit = (ImageView) userDialog.findViewById(R.id.close);
            final Button Broadcast = (Button) userDialog.findViewById(R.id.broad_text);
            final TextView Comment = (TextView) userDialog.findViewById(R.id.broad_comment);

            if(type == 0)
            {
                // The thumbnail key is the picture name with a prefix. For example, a picture
                // "p1.jpg" is looked up as "THUMBNAIL_p1.jpg" through getCdnUrl.
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.getPicture()), pictureImage, imageOptions);
                nameText.setText(user.getOpenID());
                captionText.setText(user.getBio());

                Exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userDialog.dismiss();
                    }
                });
                Report.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        // Report for a viewer, with a fixed reason text and no comment attached;
                        // the dialog closes before the result toast.
                        ApiManager.reportUserAction(activity, user.getUserID(), "Livestream User Report", "", new ApiManager.ReportUserActionCallback() {
                            @Override
                            public void onUserReported(boolean ok, String msg)
                            {
                                userDialog.dismiss();
                                if (ok)
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.complete), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                                else
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }

                            }
                        });
                    }
                });
                Block.setText(getString(R.string.live_block_user));
                Block.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Block for a viewer; the dialog closes and a toast tells the result.
                        ApiManager.block(activity, user.getUserID(), new ApiManager.BlockCallback() {
                            @Override
                            public void onResult(boolean ok, String msg) {
                                userDialog.dismiss();
                                if (ok)
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.complete), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                                else
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                            }
                        });
                    }
                });


                // The button first shows the current state: following, request sent, or follow.
                if(user.getIsFollowing() == 1)
                {
                    Follow.setText(getString(R.string.user_profile_following));
                    Follow.setBackgroundResource(R.drawable.btn_green_selector);
                    Follow.setTextColor(getResources().getColor(R.color.white));
                }else if( user.getFollowRequestTime() != 0) {
                    Follow.setText(getString(R.string.private_mode_request_send));
                    Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                    Follow.setTextColor(getResources().getColor(R.color.black));
                }else {
                    Follow.setText("+ "+getString(R.string.user_profile_follow));
                    Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                    Follow.setTextColor(getResources().getColor(R.color.black));
                }
                // The button cycles by the current state: following unfollows, a pending request
                // is cancelled, more than 5000 followings in prefs only shows a toast, a private
                // profile gets a request, and anything else a follow. The button and the model
                // change before the server answers, and only a failed request is rolled back.
                Follow.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if(user.getIsFollowing() == 1)
                        {
                            Follow.setText("+ "+getString(R.string.user_profile_follow));
                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                            Follow.setTextColor(getResources().getColor(R.color.black));
                            user.setIsFollowing(0);
                            ApiManager.unfollow(LiveBroadcastActivity.this.activity, userId, user.getUserID(), new ApiManager.UnfollowCallback() {
                                @Override
                                public void onResult(boolean ok, String msg) {

                                }
                            });
                        }

                        else if( user.getFollowRequestTime() != 0 ) {
                            Follow.setText("+ "+getString(R.string.user_profile_follow));
                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                            Follow.setTextColor(getResources().getColor(R.color.black));
                            user.setIsFollowing(0);
                            user.setFollowRequestTime(0);
                            ApiManager.cancelFollowRequest(activity, user.getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void onResult(boolean ok) {

                                }
                            });
                        }
                        else if(PrefsManager.get(activity).getInteger("FOLLOWING_COUNT_V2", 0) > 5000){
                            try {
                                Toast.makeText(activity, getString(R.string.follow_count_size), Toast.LENGTH_SHORT).show();
                            }
                            catch (Exception e){

                            }
                        }
                        else
                        {
                            if (user.getPrivacyMode().compareTo("private") == 0)
                            {
                                Follow.setText(getString(R.string.private_mode_request_send));
                                Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                                Follow.setTextColor(getResources().getColor(R.color.black));
                                user.setIsFollowing(0);
                                user.setFollowRequestTime(Singleton.getCurrentTimeSeconds());
                                ApiManager.sendFollowRequest(activity, user.getUserID(), new ApiManager.FollowRequestCallback() {
                                    @Override
                                    public void onResult(boolean ok) {
                                        if(!ok)
                                        {
                                            Follow.setText("+ "+getString(R.string.user_profile_follow));
                                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                                            Follow.setTextColor(getResources().getColor(R.color.black));
                                            user.setIsFollowing(0);
                                            user.setFollowRequestTime(0);
                                        }
                                    }
                                });
                            }
                            else
                            {
                                Follow.setText(getString(R.string.user_profile_following));
                                Follow.setBackgroundResource(R.drawable.btn_green_selector);
                                Follow.setTextColor(getResources().getColor(R.color.white));
                                user.setIsFollowing(1);
                                ApiManager.follow(LiveBroadcastActivity.this.activity, userId, user.getUserID(), new ApiManager.FollowCallback() {
                                    @Override
                                    public void onResult(boolean ok, String msg) {

                                    }
                                });
                            }
                        }
                    }
                });
            }
            else
            {
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getCdnUrl("THUMBNAIL_" + comment.getUserInfo().getPicture()), pictureImage, imageOptions);
                nameText.setText(comment.getUserInfo().getOpenID());
                captionText.setText(comment.getUserInfo().getBio());
                Exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userDialog.dismiss();
                    }
                });
                Report.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Report for a commenter, sending the comment's message along with its own
                        // reason text.
                        ApiManager.reportUserAction(activity, comment.getUserInfo().getUserID(), "Livestream Comment Report", comment.getMessage(), new ApiManager.ReportUserActionCallback() {
                            @Override
                            public void onUserReported(boolean ok, String msg)
                            {
                                userDialog.dismiss();
                                if (ok)
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.complete), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                                else
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }

                            }
                        });
                    }
                });
                Comment.setVisibility(View.VISIBLE);
                Broadcast.setVisibility(View.VISIBLE);
                // Reply: prefills "@openID " with the cursor at the end, shows the input bar with
                // the other buttons hidden, and hides the keyboard through hideCommentInput.
                Broadcast.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        userDialog.dismiss();
                        commentInputBar.setVisibility(View.VISIBLE);
                        commentInput.setText("@" + comment.getUserInfo().getOpenID() +" ");
                        commentInput.setSelection(commentInput.getText().toString().length());
                        giftIcon.setVisibility(View.INVISIBLE);
                        ivSwitchCamera.setVisibility(View.INVISIBLE);
                        ivMute.setVisibility(View.INVISIBLE);
                        commentButton.setVisibility(View.INVISIBLE);
                        allViewButton.setVisibility(View.INVISIBLE);
                        commentInput.requestFocus();
                        commentInput.setEnabled(true);
                        commentInput.setFocusable(true);
                        commentList.clearFocus();
                        hideCommentInput();
                    }
                });
                Block.setText(getString(R.string.live_block_user));
                Block.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        ApiManager.block(activity, comment.getUserInfo().getUserID(), new ApiManager.BlockCallback() {
                            @Override
                            public void onResult(boolean ok, String msg) {

                                userDialog.dismiss();
                                if (ok)
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.complete), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                                else
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                            }
                        });
                    }
                });

                if(comment.getUserInfo().getIsFollowing() == 1)
                {
                    Follow.setText(getString(R.string.user_profile_following));
                    Follow.setBackgroundResource(R.drawable.btn_green_selector);
                    Follow.setTextColor(getResources().getColor(R.color.white));
                }else if( comment.getUserInfo().getFollowRequestTime() != 0) {
                    Follow.setText(getString(R.string.private_mode_request_send));
                    Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                    Follow.setTextColor(getResources().getColor(R.color.black));
                }else {
                    Follow.setText("+ "+getString(R.string.user_profile_follow));
                    Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                    Follow.setTextColor(getResources().getColor(R.color.black));
                }
                // The same state cycle as for a viewer, acting on the comment's user info.
                Follow.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if(comment.getUserInfo().getIsFollowing() == 1)
                        {
                            Follow.setText("+ "+getString(R.string.user_profile_follow));
                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                            Follow.setTextColor(getResources().getColor(R.color.black));
                            comment.getUserInfo().setIsFollowing(0);
                            ApiManager.unfollow(LiveBroadcastActivity.this.activity, userId, comment.getUserInfo().getUserID(), new ApiManager.UnfollowCallback() {
                                @Override
                                public void onResult(boolean ok, String msg) {

                                }
                            });
                        }
                        else if( comment.getUserInfo().getFollowRequestTime() != 0 ) {
                            Follow.setText("+ "+getString(R.string.user_profile_follow));
                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                            Follow.setTextColor(getResources().getColor(R.color.black));
                            comment.getUserInfo().setIsFollowing(0);
                            comment.getUserInfo().setFollowRequestTime(0);
                            ApiManager.cancelFollowRequest(activity, comment.getUserInfo().getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void onResult(boolean ok) {

                                }
                            });
                        }
                        else if(PrefsManager.get(activity).getInteger("FOLLOWING_COUNT_V2", 0) > 5000){
                            try {
                                Toast.makeText(activity, getString(R.string.follow_count_size), Toast.LENGTH_SHORT).show();
                            }
                            catch (Exception e){

                            }
                        }
                        else
                        {
                            if (comment.getUserInfo().getPrivacyMode().compareTo("private") == 0)
                            {
                                Follow.setText(getString(R.string.private_mode_request_send));
                                Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                                Follow.setTextColor(getResources().getColor(R.color.content_text_color));
                                comment.getUserInfo().setIsFollowing(0);
                                comment.getUserInfo().setFollowRequestTime(Singleton.getCurrentTimeSeconds());
                                ApiManager.sendFollowRequest(activity, comment.getUserInfo().getUserID(), new ApiManager.FollowRequestCallback() {
                                    @Override
                                    public void onResult(boolean ok) {
                                        if(!ok)
                                        {
                                            Follow.setText("+ "+ getString(R.string.user_profile_follow));
                                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                                            Follow.setTextColor(getResources().getColor(R.color.content_text_color));
                                            comment.getUserInfo().setIsFollowing(0);
                                            comment.getUserInfo().setFollowRequestTime(0);
                                        }
                                    }
                                });
                            }
                            else
                            {
                                Follow.setText(getString(R.string.user_profile_following));
                                Follow.setBackgroundResource(R.drawable.btn_green_selector);
                                Follow.setTextColor(getResources().getColor(R.color.white));
                                comment.getUserInfo().setIsFollowing(1);
                                ApiManager.follow(LiveBroadcastActivity.this.activity, userId, comment.getUserInfo().getUserID(), new ApiManager.FollowCallback() {
                                    @Override
                                    public void onResult(boolean ok, String msg) {

                                    }
                                });
                            }
                        }
                    }
                });
            }
            userDialog.show();
        }
    }

    byte codeByteU;
    byte codeByteW;
    byte codeByteT;
    ByteBuffer encodedOutputBuffer;

    /**
     * A URLSpan that keeps the default link style except for the underline.
     *
     * This draws links like a normal URLSpan but turns the underline off after the default styling
     * is applied.
     */
    private class URLSpanline_none extends URLSpan {
        public URLSpanline_none(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Receives until isSocketOpen turns false, with a new 512-byte buffer per packet, and hands
     * parsing to networkReceiveHandler so the loop goes back to receive at once. A packet starts
     * with a code byte and the live id, little-endian; packets for any other id are ignored.
     */
    private void startReceiver() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isSocketOpen()) {
                    try {
                        final ByteBuffer buffer = ByteBuffer.allocate(512);
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        DatagramPacket packet = new DatagramPacket(buffer.array(), buffer.array().length);
                        udpSocket.receive(packet);
                        networkReceiveHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.uptimeMillis();
                                // receive fills the backing array without moving the buffer
                                // position, so the relative reads start at byte 0.
                                byte functionCode = buffer.get();
                                int identifyId = buffer.getInt();

                                if (identifyId == liveId) {
                                    if (functionCode == 2) {
                                        if (colorLimit < 11) {
                                            // Code 2 reads three ints at fixed offsets 5, 9 and 13
                                            // and formats each as at least two hex digits.
                                            // Example: 1, 2, 3 give "#010203", and 66051 modulo 28
                                            // makes colorIndex 27; a value too large for int falls
                                            // to the random pick.
                                            String colorBufer = String.format("#%02x%02x%02x", buffer.getInt(5), buffer.getInt(9), buffer.getInt(13));

                                            try {
                                                colorIndex = (Integer.valueOf(colorBufer.substring(1, colorBufer.length()), 16)) % 28;
                                            } catch (Exception e) {
                                                colorIndex = (int) (Math.random() * colors.length);
                                            }

                                            if (pendingMessage != null) {
                                                pendingMessage = null;
                                            }

                                            pendingMessage = new Message();
                                            pendingMessage.what = 1;
                                            messageHandler.sendMessage(pendingMessage);
                                        }
                                    } else if (functionCode == 6) {
                                        if (pendingMessage != null) {
                                            pendingMessage = null;
                                        }

                                        pendingMessage = new Message();
                                        pendingMessage.what = 2;
                                        messageHandler.sendMessage(pendingMessage);


                                    } else if (functionCode == 3) {
                                        if (pendingMessage != null) {
                                            pendingMessage = null;
                                        }

                                        pendingMessage = new Message();
                                        pendingMessage.what = 4;
                                        messageHandler.sendMessage(pendingMessage);


                                    } else if (functionCode == 13) {
                                        // Code 13 carries a server time right after the id, and it
                                        // is read before message 5 asks for the gift at that time.
                                        serverTimeValue = buffer.getInt();

                                        if (pendingMessage != null) {
                                            pendingMessage = null;
                                        }

                                        pendingMessage = new Message();
                                        pendingMessage.what = 5;
                                        messageHandler.sendMessage(pendingMessage);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    }
                }
            }
        }).start();
    }

    /**
     * Retries updateLiveStreamInfo 500 ms apart on a Handler of the calling thread's looper until
     * it succeeds. retryCount is a shared field and allows 31 calls, counts 0 through 30.
     */
    private void retryRequest(final int liveId, final int chunkId, final int chunkCount) {
        if (retryCount <= 30) {
            ++retryCount;

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiManager.updateLiveStreamInfo(activity, liveId, chunkId, chunkCount, new ApiManager.FollowRequestCallback() {
                        @Override
                        public void onResult(boolean isOk) {
                            if (!isOk) {
                                retryRequest(liveId, chunkId, chunkCount);
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Replaces each URLSpan with a URLSpanline_none over the same range and URL, then sets the
     * text again so the change shows. The cast needs the view's text to be Spannable.
     */
    private void removeLinkUnderlines(FeedTagTextView feedTagTextView) {
        Spannable spannable = (Spannable) feedTagTextView.getText();
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            span = new URLSpanline_none(span.getURL());
            spannable.setSpan(span, start, end, 0);
        }
        feedTagTextView.setText(spannable);
    }

    /**
     * The first call stores the current time as the origin and returns 0; later calls return the
     * milliseconds since then. Both sides are cut to int, but their difference stays right by
     * wraparound while it is under about 24.8 days.
     */
    private int elapsedMillis() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        if (startTimeMillis == 0) {
            startTimeMillis = (int) calendar.getTimeInMillis();
        }
        return (int) calendar.getTimeInMillis() - startTimeMillis;
    }

    /**
     * Drops data before going live and for negative lengths; with closed sockets it starts an open
     * and drops this call's data. Otherwise the bytes are buffered and encoded on the audio
     * thread, and the packets are written on the send thread.
     */
    @Override
    public void onAudioData(final byte[] audioData, final int length) {
        if (!giftPollingEnabled) {
            return;
        }
        if (length < 0) {
            return;
        }
        if (!isSocketOpen()) {
            openSockets();
            return;
        }
        try {
            audioHandler.post(new Runnable() {
                @Override
                public void run() {
                    int bytesRead = 0;
                    // Example with an empty buffer and length 5000: 3840 bytes fill it and are
                    // encoded, then 1160 bytes remain buffered and the loop stops until the next
                    // call.
                    while (bytesRead < length) {
                        int remainingBytes = Math.min(length - bytesRead, audioBuffer.remaining());
                        audioBuffer.put(audioData, bytesRead, remainingBytes);
                        bytesRead += remainingBytes;
                        if (audioBuffer.remaining() > 0) {
                            break;
                        }
                        ByteBuffer encodedAudioBuffer;
                        try {
                            // Each frame gets its own output buffer, because the packet is built
                            // later on the send thread while the next frame may already be
                            // encoding.
                            encodedAudioBuffer = ByteBuffer.allocateDirect(1024);
                        } catch (OutOfMemoryError e) {
                            return;
                        } catch (Exception e) {
                            return;
                        }
                        final ByteBuffer buffer = encodedAudioBuffer;
                        final int count = OpusCodec.getInstance().encodeAudio(audioBuffer, buffer);
                        audioBuffer.rewind();
                        captureHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example with keyframeInterval 50: frame 0 writes only the chunk
                                // header for chunk 1, and frame 50 writes the single byte 3 and
                                // then the header for chunk 2.
                                if ((frameCounter % keyframeInterval) == 0) {
                                    ++chunkId;
                                    if (frameCounter > 0) {
                                        try {
                                            ByteBuffer controlBuffer = ByteBuffer.allocate(1);
                                            controlBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                            controlBuffer.put((byte) 3);
                                            if (!isSocketOpen()) {
                                                openSockets();
                                                return;
                                            }
                                            OutputStream outputStream = socket.getOutputStream();
                                            outputStream.write(controlBuffer.array(), 0, controlBuffer.array().length);
                                            outputStream.flush();
                                        } catch (Exception e) {
                                            Singleton.log("e: " + e.getMessage());
                                        }
                                    }
                                    try {
                                        // Chunk header: type byte 1, the live id, then the chunk
                                        // id, 9 bytes little-endian.
                                        ByteBuffer chunkBuffer = ByteBuffer.allocate(9);
                                        chunkBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                        chunkBuffer.put((byte) 1);
                                        chunkBuffer.putInt(liveId);
                                        chunkBuffer.putInt(chunkId);
                                        if (!isSocketOpen()) {
                                            openSockets();
                                            return;
                                        }
                                        OutputStream outputStream = socket.getOutputStream();
                                        outputStream.write(chunkBuffer.array(), 0, chunkBuffer.array().length);
                                        outputStream.flush();
                                    } catch (IOException e) {
                                        Singleton.log("e: " + e.getMessage());
                                    }
                                }
                                ++frameCounter;
                                try {
                                    // header: type, payload size, timestamp, 0x0a, track (0 = audio)
                                    ByteBuffer audioPacket = ByteBuffer.allocate(11 + count);
                                    // Example: a 120-byte Opus frame makes a 131-byte packet, 11
                                    // header bytes plus the payload.
                                    audioPacket.order(ByteOrder.LITTLE_ENDIAN);
                                    audioPacket.put((byte) 2);
                                    audioPacket.putInt(count);
                                    audioPacket.putInt(elapsedMillis());
                                    audioPacket.put((byte) 0x0a);
                                    audioPacket.put((byte) 0);
                                    audioPacket.put(buffer.array(), buffer.arrayOffset(), count);
                                    // Each write checks the sockets again; if they are closed, it
                                    // starts an open and this packet is lost.
                                    if (!isSocketOpen()) {
                                        openSockets();
                                        return;
                                    }
                                    OutputStream outputStream = socket.getOutputStream();
                                    outputStream.write(audioPacket.array(), 0, audioPacket.array().length);
                                    outputStream.flush();
                                } catch (IOException e) {
                                    Singleton.log("e: " + e.getMessage());
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Releases the current camera on the calling thread, then reopens on the main thread with NV21
     * at 1280 × 720, auto focus for the back camera only, torch from flashOn and the display
     * rotation. A failed open leaves camera null and stops there.
     */
    private void openCamera() {
        releaseCamera();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Camera.Parameters parameters;
                try {
                    if (useFrontCamera) {
                        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    } else {
                        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    }
                } catch (Exception e) {
                }
                if (camera != null) {
                    parameters = camera.getParameters();
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    parameters.setPreviewSize(1280, 720);
                    if (!useFrontCamera) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }

                    if (flashOn) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    if (!useFrontCamera && Build.BRAND.compareTo("google") == 0) {
                        camera.setDisplayOrientation(270);
                    } else {
                        camera.setDisplayOrientation(90);
                    }
                    try {
                        // Parameters the device rejects are ignored, and the preview still starts
                        // with the camera's own settings.
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                    }
                    startPreview();
                }
            }
        });
    }

    /** A gift acknowledgement the server did not take is sent once more with the same values. */
    private void retryGiftAck(int timestamp, int liveStreamId, int ack) {
        ApiManager.ackLiveStreamGift(activity, timestamp, liveStreamId, ack, new ApiManager.RequestCallback() {
            @Override
            public void onResult(boolean acked) {
            }
        });
    }

    /** A gift the server did not mark read is marked once more with the same token and live id. */
    private void retryMarkGiftRead(int giftToken, int liveId) {
        ApiManager.markGiftRead(activity, giftToken, liveId, 1, new ApiManager.FollowRequestCallbackPlaceholder() {
            @Override
            public void onResult(boolean result) {
            }
        });
    }

    /** The comment input is closed: the soft keyboard goes away with it. */
    private void hideCommentInput() {
        hideKeyboard();
    }

    /** Stops the streamer and releases the camera and the sockets the broadcast holds. */
    private void cleanup() {
        if (streamer != null) {
            streamer.stop();
        }
        releaseCamera();
        closeSockets();
    }

    /** Before the screen finishes, what the broadcast holds is released. */
    private void prepareFinish() {
        cleanup();
    }

    /**
     * Runs once the camera open attempt is over: the streamer starts (again) with this activity as
     * its listener, so the preview and audio it is handed go out.
     */
    private void startStreaming() {
        if (streamer != null) {
            streamer.init(activity);
        }
    }

    /**
     * Stops any running preview first. The surface is attached before the start and the frame
     * callback is set after it; errors are ignored, and surfaceChanged calls this again.
     */
    private void startPreview() {
        if (camera != null) {
            stopPreview();
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                camera.setPreviewCallback(activity);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The frame callback is removed first, so onPreviewFrame is not called while the preview
     * stops. A null camera only leads to a printed exception.
     */
    private void stopPreview() {
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        try {
            if (camera != null) {
                stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Each size or format change restarts the preview on the same surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview();
    }

    /**
     * The camera is released along with the surface. startPreview does nothing without a camera,
     * so a reopen needs CameraOpenTask or openCamera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Drops null frames, frames before going live, and frames that arrive while the previous one
     * encodes. With closed sockets it starts an open and drops the frame.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        if (!giftPollingEnabled) {
            return;
        }
        if (!isSocketOpen()) {
            openSockets();
            return;
        }
        if (encodingBusy) {
            return;
        }
        if (captureRequested) {
            captureRequested = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String filename = Singleton.generateFileName("jpg");
                        final String filepath = Singleton.getInstance().getStorageDir() + filename;
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        YuvImage yuv = new YuvImage(data, ImageFormat.NV21, 1280, 720, null);
                        // Crops the centre 720 × 720 square, (1280 − 720) / 2 = 280 columns on
                        // each side at full height, as a JPEG of quality 95.
                        yuv.compressToJpeg(new Rect(280, 0, 1000, 720), 95, outputStream);

                        Matrix bgTrans = new Matrix();

                        // Rotates −90 when exactly one of front camera and landscape holds and 90
                        // otherwise, the same rule that reverses the encoded planes.
                        if (useFrontCamera || landscapeMode) {
                            if (useFrontCamera && landscapeMode) {
                                bgTrans.postRotate(90);
                            } else {
                                bgTrans.postRotate(-90);
                            }
                        } else {
                            bgTrans.postRotate(90);
                        }

                        byte[] byteArray = outputStream.toByteArray();
                        Bitmap bM = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, byteArray.length);
                        outputStream.close();

                        Bitmap rotateBitmap = Bitmap.createBitmap(bM, 0, 0, bM.getWidth(), bM.getHeight(), bgTrans, true);
                        FileOutputStream fo = new FileOutputStream(filepath);
                        rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fo);

                        // The saved file is uploaded first, and only after the upload completes is
                        // the snapshot reported with its file name.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(filename);
                                MultiFileUploader uploader = new MultiFileUploader(list);
                                uploader.uploadFiles(activity, new MultiFileUploader.MultiFileUploaderCallback() {
                                    @Override
                                    public void onComplete() {
                                        ApiManager.sendLiveSnapshot(activity, userId, liveId, 0, filename, new ApiManager.StringResultCallback() {
                                            @Override
                                            public void onComplete(boolean isOk, String str) {
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).start();
        }

        // Set here on the preview thread and cleared on the encode thread once the encode returns.
        encodingBusy = true;
        videoHandler.post(new Runnable() {
            @Override
            public void run() {
                byte[] frameByteArray = encodedFrameBuffer.array();
                int index = encodedFrameBuffer.arrayOffset();

                // luma plane at half resolution; written backwards when camera and orientation differ
                int dataIndex = 0;
                // Exactly one of front camera and landscape starts at byte 230399 and writes
                // downwards, which turns the plane 180 degrees; otherwise writing starts at 0 and
                // goes up.
                index += useFrontCamera || landscapeMode ? (useFrontCamera && landscapeMode ? 0 : 230400 - 1) : 0;
                // Takes every other pixel of every other row. Each step moves 2 source bytes, and
                // each row end skips the next 1280-byte row, giving 640 × 360 = 230400 bytes.
                for (int y = 0; y < 720; y += 2) {
                    for (int x = 0; x < 1280; x += 2) {
                        try {
                            frameByteArray[index] = data[dataIndex];
                            if (useFrontCamera || landscapeMode) {
                                if (useFrontCamera && landscapeMode) {
                                    ++index;
                                } else {
                                    --index;
                                }
                            } else {
                                ++index;
                            }
                            dataIndex += 2;
                        } catch (Exception e) {
                        }
                    }
                    dataIndex += 1280;
                }

                // two chroma planes from the interleaved chroma data at half resolution
                int firstPlaneIndex = 230400;
                int secondPlaneIndex = 288000;
                // NV21 stores the 1280 × 720 luma bytes first, so chroma starts at 921600, as V,U
                // pairs. The V byte goes to the plane at 230400 and the U byte to the one at
                // 288000, each 57600 = 320 × 180 bytes.
                dataIndex = 921600;
                // Reversed planes start at their last bytes, 287999 and 345599, under the same
                // exactly-one rule as luma.
                if ((useFrontCamera || landscapeMode) && (!useFrontCamera || !landscapeMode)) {
                    firstPlaneIndex = 287999;
                    secondPlaneIndex = 345599;
                }
                firstPlaneIndex += encodedFrameBuffer.arrayOffset();
                secondPlaneIndex += encodedFrameBuffer.arrayOffset();

                for (int y = 0; y < 360; y += 2) {
                    for (int x = 0; x < 640; x += 2) {
                        try {
                            frameByteArray[firstPlaneIndex] = data[dataIndex];
                            frameByteArray[secondPlaneIndex] = data[dataIndex + 1];
                            if (useFrontCamera || landscapeMode) {
                                if (useFrontCamera && landscapeMode) {
                                    ++firstPlaneIndex;
                                    ++secondPlaneIndex;
                                } else {
                                    --firstPlaneIndex;
                                    --secondPlaneIndex;
                                }
                            } else {
                                ++firstPlaneIndex;
                                ++secondPlaneIndex;
                            }
                            // Each step skips one V,U pair (4 bytes), and each row end skips a
                            // whole 1280-byte chroma row, so 180 rows of 320 samples are taken.
                            dataIndex += 4;
                        } catch (Exception e) {
                        }
                    }
                    dataIndex += 1280;
                }

                // The busy flag drops only after encode returns, so no newer frame is copied into
                // encodedFrameBuffer while the codec reads it. A zero count sends nothing.
                final int byteCount = VP8Codec.getInstance().encodeFrame(encodedFrameBuffer, encodedOutputBuffer);
                encodingBusy = false;

                if (byteCount == 0) {
                    return;
                }
                try {
                    try {
                        // Video waits until the first audio frame has opened chunk 1; until then
                        // each frame is logged as lost.
                        if (isSocketOpen() && chunkId > 0) {
                            ++videoFrameCount;
                            Singleton.log("chunkID : " + chunkId + ", ");
                            // header: type, payload size, timestamp, 0x0a, track (1 = video)
                            final ByteBuffer buffer = ByteBuffer.allocate(11 + byteCount);
                            // The same 11-byte header as audio, with track byte 1. The packet is
                            // built here and written on the send thread, so audio and video
                            // packets go out in the order they were posted.
                            buffer.order(ByteOrder.LITTLE_ENDIAN);
                            buffer.put((byte) 2);
                            buffer.putInt(byteCount);
                            buffer.putInt(elapsedMillis());
                            buffer.put((byte) 0x0a);
                            buffer.put((byte) 1);
                            buffer.put(encodedOutputBuffer.array(), encodedOutputBuffer.arrayOffset(), byteCount);
                            captureHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!isSocketOpen()) {
                                            openSockets();
                                            return;
                                        }
                                        OutputStream outputStream = socket.getOutputStream();
                                        outputStream.write(buffer.array(), 0, buffer.array().length);
                                        outputStream.flush();

                                    } catch (IOException e) {

                                    }
                                }
                            });
                        } else {
                            Singleton.log("LOSS VIDEO CHUNK");
                        }
                    } catch (Exception e) {
                    }
                } catch (OutOfMemoryError e) {
                    // Running out of memory while building a packet ends the screen.
                    try {
                        Toast.makeText(activity, getString(R.string.live_watch_memory_error), Toast.LENGTH_SHORT).show();
                        System.gc();
                        activity.finish();
                    } catch (Exception | OutOfMemoryError e2) {
                    }
                }

            }
        });


    }

      byte opcodeJ;
      byte opcodeO;
      byte opcodeP;
      byte opcodeQ;
      byte opcodeS;
      byte opcodeV;
      byte opcodeW;
      byte opcodeX;
      byte opcodeY;
      byte opcodeZ;

      private class CommentViewHolder {
            ImageView avatar;
            TextView name;
            FeedTagTextView comment;
            LinearLayout layout;
      }

      /**
       * Period in ms of the heartbeat timer restarted after a live info poll: the same 1000 ms as
       * the heartbeat started when the broadcast goes live, for any viewer count.
       */
      private int getTimerInterval(int viewerCount) {
            return 1000;
      }

      /**
       * Sends the 5-byte heartbeat and calls keepAlive, which handles a server-side kill. Every
       * fifth tick while live it also polls for gifts that have not yet been read.
       */
      private void sendHeartbeat() {
            // heartbeat packet: type byte followed by the live stream id
            ByteBuffer byteBuffer = ByteBuffer.allocate(5);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) 7);
            byteBuffer.putInt(liveId);
            // Does nothing until captureHandler exists and both sockets are open.
            if (captureHandler != null && isSocketOpen()) {
                  ApiManager.keepAliveLiveStream(activity, userId, liveId, new ApiManager.LiveKilledCallback() {

                        @Override
                        public void onResult(boolean result, String key) {
                              if (result) {
                                    effectLevel = 0;
                                    // On a live_killed answer, handled once, the timer, sockets,
                                    // streamer and camera stop, and a dialog that can't be
                                    // cancelled offers only finishing.
                                    if (key.compareTo("live_killed") == 0 && isStopped == false) {
                                          isStopped = true;
                                          if (heartbeatTimer != null) {
                                                heartbeatTimer.cancel();
                                                heartbeatTimer.purge();
                                                heartbeatTimer = null;
                                          }
                                          closeSockets();
                                          if (streamer2 != null) {
                                                streamer2.stop();
                                          }
                                          releaseCamera();
                                          try {
                                                final Dialog dialog = new Dialog(activity, R.style.LivePlayerDialog);
                                                dialog.setContentView(R.layout.live_end_dailog);
                                                Window window = dialog.getWindow();
                                                window.setGravity(Gravity.BOTTOM);
                                                // −1 and −2 are MATCH_PARENT and WRAP_CONTENT.
                                                window.setLayout(-1, -2);
                                                dialog.setCancelable(false);
                                                ((TextView) dialog.findViewById(R.id.title)).setText(getString(R.string.live_publish_kill));
                                                ((Button) dialog.findViewById(R.id.end)).setOnClickListener(new View.OnClickListener() {

                                                      @Override
                                                      public void onClick(View v) {
                                                            prepareFinish();
                                                            activity.finish();
                                                      }
                                                });
                                                dialog.show();
                                          } catch (Exception e) {
                                                prepareFinish();
                                                activity.finish();
                                          }
                                    }
                              } else {
                                    effectLevel++;
                              }
                        }
                  });

                  captureHandler.post(new Runnable() {
                        @Override
                        public void run() {
                              try {
                                    // Sent from the send thread, like every other socket
                                    // operation.
                                    udpSocket.send(new DatagramPacket(byteBuffer.array(), byteBuffer.position(), new InetSocketAddress(pushUrl, 10000)));
                              } catch (Exception e) {
                              }
                        }
                  });

                  heartbeatCount++;
                  if (heartbeatCount > 30) {
                        heartbeatCount = 0;
                  }
                  if (heartbeatAck == true) {
                        heartbeatAck = false;
                  }

                  try {

                        if (giftPollingEnabled == true) {
                              giftPollCounter++;
                              if (giftPollCounter == 5) {
                                    // Pushed to 6 so later ticks skip while the request is out.
                                    // The callback sets it back to 0, so the next poll comes five
                                    // ticks after the answer.
                                    giftPollCounter++;

                                    Singleton.getInstance();
                                    ApiManager.readGifts(activity, liveId, Singleton.getCurrentTimeSeconds(), 15, new ApiManager.ReadGiftsCallback() {

                                          @Override
                                          public void onResult(boolean boster, ArrayList<ReadGiftModel> infoResultList) {
                                                giftPollCounter = 0;
                                                if (boster && infoResultList != null && infoResultList.size() != 0) {
                                                      try {
                                                            for (int i = 0; i < infoResultList.size(); i++) {
                                                                  Boolean isExist = false;
                                                                  // A gift already queued with the same timestamp and
                                                                  // user id is skipped.
                                                                  if (giftQueue.size() != 0) {
                                                                        for (int j = 0; j < giftQueue.size(); j++) {
                                                                              if (giftQueue.get(j).getTimestamp() == infoResultList.get(i).getTimestamp() && giftQueue.get(j).getUserInfo().getUserID().compareTo(infoResultList.get(i).getUserInfo().getUserID()) == 0) {
                                                                                    isExist = true;
                                                                                    break;
                                                                              }
                                                                        }
                                                                  }
                                                                  if (isExist == false) {
                                                                        LiveGiftsModel giftModel = new LiveGiftsModel();
                                                                        giftModel.setUserInfo(infoResultList.get(i).getUserInfo());
                                                                        giftModel.setGiftInfo(infoResultList.get(i).getGiftInfo());
                                                                        giftModel.setTimestamp(infoResultList.get(i).getTimestamp());
                                                                        if (giftQueue.size() != 0 && giftQueue.size() != 1) {
                                                                              try {
                                                                                    // the head entry stays in place; the rest are ordered by points
                                                                                    int index = giftQueue.size();
                                                                                    for (int j = 1; j < giftQueue.size(); j++) {
                                                                                          if (giftModel.getGiftInfo().getPoint() > giftQueue.get(j).getGiftInfo().getPoint()) {

                                                                                                index = j;

                                                                                                break;
                                                                                          }
                                                                                    }
                                                                                    giftQueue.add(index, giftModel);
                                                                              } catch (Exception e) {

                                                                              }
                                                                        } else {
                                                                              giftQueue.add(giftModel);
                                                                        }
                                                                        // Copied into a final local so the callback can pass
                                                                        // it to retryMarkGiftRead.
                                                                        final int giftToken = infoResultList.get(i).getGiftToken();
                                                                        // Each newly queued gift is marked read. On failure
                                                                        // the same token and live id are handed to
                                                                        // retryMarkGiftRead.
                                                                        ApiManager.markGiftRead(activity, giftToken, liveId, 1, new ApiManager.FollowRequestCallbackPlaceholder() {

                                                                              @Override
                                                                              public void onResult(boolean result) {
                                                                                    if (result == false) {
                                                                                          retryMarkGiftRead(giftToken, liveId);
                                                                                    }
                                                                              }
                                                                        });
                                                                  }
                                                            }
                                                      } catch (Exception e) {

                                                      }
                                                }
                                          }
                                    });
                              }
                        }
                  } catch (Exception e) {

                  }
            }
      }

      /**
       * The end path taken from onPause. It sends the UDP end packet, stops the heartbeat and
       * reports the duration, then 500 ms after the server answers it fetches the live info to
       * fill the end panel, finishing the screen if that fails.
       */
      private void endBroadcast() {
            if (endRequested == false) {
                  try {
                        // end packet: type byte followed by the live stream id
                        ByteBuffer byteBuffer = ByteBuffer.allocate(5);
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        byteBuffer.put((byte) 5);
                        byteBuffer.putInt(liveId);

                        if (captureHandler != null) {
                              captureHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                          try {
                                                udpSocket.send(new DatagramPacket(byteBuffer.array(), byteBuffer.position(), new InetSocketAddress(pushUrl, 10000)));
                                          } catch (Exception e) {
                                          }
                                    }
                              });
                        }
                  } catch (Exception e) {

                  }

                  isStopped = true;
                  if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                        heartbeatTimer.purge();
                        heartbeatTimer = null;
                  }

                  int duration = Singleton.getCurrentTimeSeconds() - startTime;

                  ApiManager.endLiveStream(activity, userId, liveId, duration, new ApiManager.EndBroadcastCallback() {

                        @Override
                        public void onResult(boolean result, String a) {
                              endRequested = true;
                              Handler handler = new Handler();
                              handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                          ApiManager.getLiveStreamInfo(activity, userId, liveId, new ApiManager.LiveInfoCallback() {

                                                @Override
                                                public void onResult(boolean result, LiveModel liveModel) {
                                                      if (result && liveModel != null) {
                                                            closeButton.setVisibility(View.GONE);
                                                            RelativeLayout liveLayout = (RelativeLayout) findViewById(R.id.end_layout);
                                                            TextView viewCount = (TextView) findViewById(R.id.viewer_count);
                                                            TextView effectsCount = (TextView) findViewById(R.id.liker_count);
                                                            TextView viewTime = (TextView) findViewById(R.id.time_count);
                                                            TextView duration = (TextView) findViewById(R.id.time);
                                                            Button endbutton = (Button) findViewById(R.id.end);
                                                            liveLayout.setVisibility(View.VISIBLE);
                                                            // This panel shows the server's viewer count, while
                                                            // the panel from showLiveSummary shows the
                                                            // achievement value.
                                                            viewCount.setText(String.valueOf(liveModel.getViewerCount()));
                                                            effectsCount.setText(String.valueOf(effectCount));
                                                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                                                            viewTime.setText(sdf.format(new Date(liveModel.getTotalViewTime() * 1000L - TimeZone.getDefault().getRawOffset())));
                                                            duration.setText(sdf.format(new Date(liveModel.getDuration() * 1000L - TimeZone.getDefault().getRawOffset())));
                                                            endbutton.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                        // Marks the live as finished before cleanup and
                                                                        // finish.
                                                                        app.setLiveFinished(true);
                                                                        prepareFinish();
                                                                        activity.finish();
                                                                  }
                                                            });
                                                      } else {
                                                            app.setLiveFinished(true);
                                                            prepareFinish();
                                                            activity.finish();
                                                      }
                                                }
                                          });
                                    }
                              }, 500);
                        }
                  });
            }
      }

      /**
       * Gifts of 500 points or more use the best-gift banner with the sender's thumbnail; cheaper
       * ones use the plain banner with a random icon. The name colour is random either way.
       */
      private void showGiftBanner(GiftModel giftInfo, String userName, String pic) {

            if (giftInfo.getPoint() >= 500) {

                  ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + pic), bestGiftIconImage, imageOptions);

                  bestGiftUserNameText.setText(userName);
                  bestGiftUserNameText.setTextColor(getResources().getColor(nameColors[(int) (Math.random() * nameColors.length)]));
                  bestGiftNameText.setText(giftInfo.getName());
                  bestGiftLayout.setVisibility(View.VISIBLE);

            } else {

                  giftIconImage.setImageResource(bannerIcons[(int) (Math.random() * bannerIcons.length)]);

                  giftUserNameText.setText(userName);
                  giftUserNameText.setTextColor(getResources().getColor(nameColors[(int) (Math.random() * nameColors.length)]));
                  giftNameText.setText(giftInfo.getName());
                  giftCommentLayout.setVisibility(View.VISIBLE);
            }
      }

      /**
       * Example: three 60-pixel rows with a 2-pixel divider give 180 + 4 = 184, capped at height.
       * A result below lastListHeight is not applied, and nothing happens once the cap is reached.
       */
      private void fitListToContent(ListView list, int height) {
            if (lastListHeight < height) {
                  ListAdapter adapter = list.getAdapter();
                  if (adapter != null) {
                        int totalHeight = 0;

                        int count = adapter.getCount();
                        for (int i = 0; i < count; i++) {
                              View listItem = adapter.getView(i, null, list);
                              listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                              totalHeight += listItem.getMeasuredHeight();
                        }
                        int divHeight = list.getDividerHeight() * (count - 1);
                        ViewGroup.LayoutParams paramsList = list.getLayoutParams();
                        paramsList.height = totalHeight + divHeight;
                        if (paramsList.height > height) {
                              paramsList.height = height;
                        } else if (paramsList.height < lastListHeight) {

                              return;
                        }
                        lastListHeight = paramsList.height;
                        list.setLayoutParams(paramsList);
                        list.requestLayout();
                  }
            }
      }
      /**
       * Applies a summed height capped at oHeight. It never shrinks the list and stops once
       * lastListHeight reaches oHeight.
       */
      private void setListHeight(ListView list, int height, int oHeight) {
            if (lastListHeight < oHeight) {
                  ViewGroup.LayoutParams params = list.getLayoutParams();
                  params.height = height;

                  if (params.height > oHeight) {
                        params.height = oHeight;
                  } else if (params.height < lastListHeight) {
                        return;
                  }
                  lastListHeight = params.height;
                  Singleton.log("listH =" + commentList.getHeight() + ", itemH =" + height + ", max=" + commentHeight);

                  list.setLayoutParams(params);
                  list.requestLayout();
            }
      }

      /**
       * Sends a comment with up to 3 attempts inside an 8000 ms window. The send call returns
       * before its result arrives, so attempt advances only in the failure callback.
       */
      private class UploadRetryThread extends Thread {

            private boolean succeeded;
            private int maxAttempts = 3, timeoutMillis = 8000;
            /**
             * attempt is the next try to make and lastAttempt the one last sent; while they match,
             * run waits for the callback.
             */
            private int attempt = 1, lastAttempt = 0;
            private String filePath = "", fileName = "";
            private boolean running = true;
            private long fileSize;

            /**
             * path, name and size fill the same sendComment argument positions that the first send
             * gave the comment text, stream key and timestamp.
             */
            public UploadRetryThread(String path, String name, long size) {
                  this.filePath = path;
                  this.fileSize = size;
                  this.fileName = name;
            }

            /**
             * Timeline: try 1 goes out at 0 ms, then the thread sleeps 2000 ms. Each failure
             * callback raises attempt, which lets the next try go out, and while no answer has
             * come the loop polls every 500 ms.
             */
            @Override
            public void run() {
                  try {
                        long startTimestamp = System.currentTimeMillis();
                        while (running && attempt <= maxAttempts && (System.currentTimeMillis() - startTimestamp) < timeoutMillis) {
                              if (lastAttempt == attempt) {

                                    Thread.sleep(500);
                                    continue;
                              }
                              lastAttempt = attempt;
                              ApiManager.sendComment(activity, userId, liveId, filePath, fileName, (int) fileSize, new ApiManager.UploadCallback() {

                                    @Override
                                    public void onResult(boolean response, String message) {
                                          if (response) {
                                                succeeded = response;

                                                running = false;
                                          } else {

                                                attempt++;
                                          }
                                    }
                              });
                              Thread.sleep(2000);
                        }

                        // The toast shows whenever the loop ends without success: after three
                        // failures, when the 8000 ms window runs out, or after stopPolling.
                        if (!succeeded) {
                              activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                          Toast.makeText(activity, getString(R.string.upload_error), Toast.LENGTH_SHORT).show();
                                    }
                              });
                        }
                  } catch (Exception e) {
                        e.printStackTrace();
                  }
            }

            /**
             * The loop stops at its next check; a request already sent still completes.
             */
            public void stopPolling() {
                  running = false;
            }
      }

      private class GiftRowHolder2 {
            LinearLayout container;
            ImageView avatar;
            TextView label;
            ImageView badge;
      }

      /**
       * Rows for the gifts on leaderboard page 1; a tap replays that gift's animation over the
       * stream.
       */
      private class LiveGiftAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                  return giftList.size();
            }

            @Override
            public Object getItem(int i) {
                  return null;
            }

            @Override
            public long getItemId(int position) {
                  return 0;
            }

            @Override
            public View getView(final int index, View convertView, ViewGroup parent) {

                  GiftRowHolder2 holder = new GiftRowHolder2();

                  if (convertView == null) {
                        convertView = inflater.inflate(R.layout.my_presend_row_live, null);
                        holder.container = (LinearLayout) convertView.findViewById(R.id.presend_layout_live);
                        holder.avatar = (ImageView) convertView.findViewById(R.id.pic);
                        holder.label = (TextView) convertView.findViewById(R.id.name);
                        holder.badge = (ImageView) convertView.findViewById(R.id.image);
                        convertView.setTag(holder);
                  } else {

                        holder = (GiftRowHolder2) convertView.getTag();
                  }

                  ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + giftList.get(index).getUserInfo().getPicture()), holder.avatar, imageOptions);

                  holder.label.setText(giftList.get(index).getUserInfo().getOpenID());

                  ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl(giftList.get(index).getGiftInfo().getIcon()), holder.badge, imageOptions);

                  holder.container.getScaleX();
                  holder.container.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                              // giftPending makes onGiftFinished reopen the dialog when this
                              // replay ends, leaving giftQueue untouched.
                              giftPending = true;
                              giftDialog.hide();

                              giftContainer.removeAllViews();
                              GiftAnimationView giftAnimation = new GiftAnimationView(activity, giftList.get(index).getGiftInfo().getFrameDuration(), displayMetrics.widthPixels, displayMetrics.heightPixels, giftList.get(index).getGiftInfo().getGiftID(), giftList.get(index).getGiftInfo().getNumOfImages(), giftList.get(index).getGiftInfo().getArchiveFileName().substring(0, giftList.get(index).getGiftInfo().getArchiveFileName().length() - 4));
                              giftAnimation.listener = activity;
                              giftContainer.addView(giftAnimation);
                        }
                  });

                  return convertView;
            }

      }

      /**
       * Leaderboard rows with avatar, name, points and rank, where the rank is position + 1.
       */
      private class LeaderboardAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                  return leaderboard.size();
            }

            @Override
            public Object getItem(int position) {
                  return null;
            }

            @Override
            public long getItemId(int position) {
                  return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                  GiftRowHolder holder = new GiftRowHolder();

                  if (convertView == null) {
                        convertView = inflater.inflate(R.layout.present_board_row_live, null);
                        holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                        holder.avatar = (ImageView) convertView.findViewById(R.id.pic);
                        holder.nameText = (TextView) convertView.findViewById(R.id.open);
                        holder.likeText = (TextView) convertView.findViewById(R.id.like);
                        holder.giftNameText = (TextView) convertView.findViewById(R.id.num);
                        convertView.setTag(holder);
                  } else {

                        holder = (GiftRowHolder) convertView.getTag();
                  }

                  holder.goldLayout.setVisibility(View.GONE);

                  holder.centerLayout.setVisibility(View.GONE);

                  holder.bronzeLayout.setVisibility(View.GONE);

                  holder.layout.setVisibility(View.VISIBLE);

                  ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + leaderboard.get(position).getUserInfo().getPicture()), holder.avatar, imageOptions);

                  holder.nameText.setText(leaderboard.get(position).getUserInfo().getOpenID());

                  holder.likeText.setText(String.valueOf(leaderboard.get(position).getPoint()));

                  holder.giftNameText.setText(String.valueOf(position + 1));

                  return convertView;
            }
      }

    /**
     * Opens the camera off the main thread with the same settings as openCamera apart from the
     * flash, then attaches the preview and the frame callback. startStreaming follows on the main
     * thread.
     */
    private class CameraOpenTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected void onPostExecute(Void result) {
            finishOpen(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            return openCamera(params);
        }

        protected Void openCamera(Integer... params) {

            try {
                if (useFrontCamera) {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                } else {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                }
                // Camera.open throws rather than returning null on failure, and the catch below
                // then leaves the preview unstarted.
                if (camera != null) {
                    Camera.Parameters params2 = camera.getParameters();
                    params2.setPreviewFormat(ImageFormat.NV21);
                    params2.setPreviewSize(1280, 720);
                    if (!useFrontCamera) {
                        params2.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }

                    // the rear camera on Google devices is shown with a flipped orientation
                    if (!useFrontCamera && Build.BRAND.compareTo("google") == 0) {
                        camera.setDisplayOrientation(270);
                    } else {
                        camera.setDisplayOrientation(90);
                    }

                    try {
                        camera.setParameters(params2);
                    } catch (Exception e) {
                    }

                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                    camera.setPreviewCallback(activity);
                }
            } catch (Exception e) {

            }

            return null;
        }

        /**
         * Runs from onPostExecute on the main thread, after the open attempt succeeded or failed.
         */
        protected void finishOpen(Void result) {
            super.onPostExecute(result);

            startStreaming();
        }
    }

    /**
     * Renders commentBuffer rows: share and "* … *" messages, system types 1 to 5, and the
     * broadcaster's own comments each get their own style.
     */
    public class CommentAdapter extends BaseAdapter {
        private ArrayList<LiveComment> comments;

        {
            comments = new ArrayList<LiveComment>();
        }

        /**
         * Every data change also tries to grow commentList toward commentHeight.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            fitListToContent(commentList, commentHeight);
        }

        /**
         * Keeps the caller's list itself, so changes to commentBuffer show on the next
         * notifyDataSetChanged.
         */
        public void setComments(ArrayList<LiveComment> comments) {
            this.comments = comments;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommentHolder holder = new CommentHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.live_comment_row, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.tagText = (FeedTagTextView) convertView.findViewById(R.id.message);
                holder.container = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.avatar = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (CommentHolder) convertView.getTag();
            }

            if (position < getCount()) {
                // A message containing any of the four share marker texts shows the restream
                // string instead of its own text, in white on a dark background.
                if (comments.get(position).getMessage().contains("* 分享了這則直播! *")
                        || comments.get(position).getMessage().contains("* 分享了这则直播! *")
                        || comments.get(position).getMessage().contains("* Shared This Livestream *")
                        || comments.get(position).getMessage().contains("* Share This Livestream *")) {
                    holder.container.setBackgroundResource(R.drawable.btn_black_c2);
                    holder.nameView.setText("  " + comments.get(position).getUserInfo().getOpenID() + " ");
                    holder.tagText.setText(getString(R.string.feed_live_restream) + " ");
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else if (comments.get(position).getMessage().length() > 4
                        && comments.get(position).getMessage().substring(0, 2).compareTo("* ") == 0
                        && comments.get(position).getMessage().substring(comments.get(position).getMessage().length() - 2, comments.get(position).getMessage().length()).compareTo(" *") == 0) {
                    holder.container.setBackgroundResource(R.drawable.btn_black_c2);
                    holder.nameView.setText("  " + comments.get(position).getUserInfo().getOpenID() + " ");
                    holder.tagText.setText(comments.get(position).getMessage().substring(2, comments.get(position).getMessage().length() - 2) + " ");
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    holder.container.setBackgroundResource(R.drawable.btn_white_c2);
                    holder.nameView.setText("@" + comments.get(position).getUserInfo().getOpenID() + " ");
                    holder.tagText.setText(comments.get(position).getMessage());
                    holder.tagText.setTextColor(getResources().getColor(R.color.friend_txt_color));

                    try {
                        // Example: colour code "#00000A" parses to 10, and 10 modulo 7 picks
                        // colorPalette[3]. A missing or bad code falls back to index 0.
                        if (comments.size() > position)
                            holder.nameView.setTextColor(getResources().getColor(
                                    colorPalette[Integer.valueOf(comments.get(position).getColorCode().substring(1, comments.get(position).getColorCode().length()), 16) % 7]));//16 is for radix
                        else
                            holder.nameView.setTextColor(getResources().getColor(colorPalette[0]));
                    } catch (Exception e) {
                        holder.nameView.setTextColor(getResources().getColor(colorPalette[0]));
                    }
                }

                // System types 1 to 5 override the background and draw both texts in white.
                if (comments.get(position).getIsSystem() == 1) {
                    holder.container.setBackgroundResource(R.drawable.btn_red_c);
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else if (comments.get(position).getIsSystem() == 2) {
                    holder.container.setBackgroundResource(R.drawable.btn_orange_c);
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else if (comments.get(position).getIsSystem() == 3) {
                    holder.container.setBackgroundResource(R.drawable.btn_green_c);
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else if (comments.get(position).getIsSystem() == 4) {
                    holder.container.setBackgroundResource(R.drawable.btn_blue_c);
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else if (comments.get(position).getIsSystem() == 5) {
                    holder.container.setBackgroundResource(R.drawable.btn_black_c2);
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                }

                holder.tagText.applyTagLinks(new FeedTagActionHandler() {
                    @Override
                    public void onHashtagClick(String tag) {
                    }

                    @Override
                    public void onMentionClick(String tag) {

                        // look the user up among the shown comments first, then ask the server
                        boolean display = false;
                        for (int i = 0; i < comments.size(); i++)
                            if (tag.compareTo(comments.get(i).getUserInfo().getOpenID()) == 0) {
                                showUserDialog(i, 1, null, comments.get(i));
                                display = true;
                                break;
                            }

                        if (!display)
                            ApiManager.getUserInfo(activity, tag, new ApiManager.UserCallback() {
                                @Override
                                public void onResult(boolean success, String msg, UserModel userInfo) {
                                    if (success) {
                                        LiveComment comment = new LiveComment();
                                        comment.setUserInfo(userInfo);
                                        comment.setMessage("openIDFromReply");
                                        showUserDialog(position, 1, null, comment);
                                    }
                                }
                            });
                    }

                    @Override
                    public void onLinkClick(String tag) {
                    }
                });
                // Runs after applyTagLinks, so the link spans it replaces already exist.
                removeLinkUnderlines(holder.tagText);
                holder.nameView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (comments.size() > position)
                                showUserDialog(position, 1, null, comments.get(position));
                        } catch (Exception e) {

                        }
                    }
                });

                // The broadcaster's own comments show the avatar instead of the name, on their own
                // background.
                if (comments.get(position).getUserInfo().getUserID().compareTo(userId) == 0) {
                    holder.avatar.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + comments.get(position).getUserInfo().getPicture()), holder.avatar, imageOptions);
                    holder.nameView.setVisibility(View.GONE);
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                    holder.container.setBackgroundResource(R.drawable.btn_streamer);
                } else {
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.avatar.setVisibility(View.GONE);
                }

                // grow the list with the measured row heights until it reaches its target height
                if (lastListHeight < commentHeight) {
                    final View itemView = convertView;
                    convertView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                itemHeights.put(position, itemView.getHeight());

                                int divider = commentList.getDividerHeight();
                                int sum = 0;
                                // Sums positions 0 to size−1 with one divider each, counting
                                // unmeasured positions as 0. Example: rows of 60 and 80 with a
                                // 2-pixel divider give 144.
                                for (int i = 0; i < itemHeights.size(); i++) {
                                    Integer height = itemHeights.get(i);
                                    sum += ((height != null) ? height.intValue() : 0) + divider;
                                }

                                if (lastListHeight < sum) {
                                    setListHeight(commentList, sum, commentHeight);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

                } else {
                    // Once the list is full height, the measurements are no longer needed.
                    itemHeights.clear();
                }

            }
            return convertView;
        }
    }
    private TextView statusText;

    /**
     * Two pages: page 0 holds the gift-point leaderboard and page 1 the list of gifts received.
     * Each creation of a page fetches its data again.
     */
    private class TabPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return leaderboardPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position_) {
            // Page 0 shows the total points and the ranked senders. A total of 0 shows the no-data
            // text even when the call succeeded.
            if (position_ == 0) {
                container.addView(leaderboardPages.get(position_));
                final View page = leaderboardPages.get(position_);
                totalPointView = (TextView) page.findViewById(R.id.total_gift_point);
                final ListView list = (ListView) page.findViewById(R.id.list);
                final ProgressBar progress = (ProgressBar) page.findViewById(R.id.progress);
                final TextView nodata = (TextView) page.findViewById(R.id.nodata);
                progress.setVisibility(View.VISIBLE);

                ApiManager.getLiveStreamGiftLeaderboard(activity, userId, liveId, 0, 100, new ApiManager.GetLivestreamGiftLeaderboardCallback() {
                    @Override
                    public void onGiftLeaderboard(boolean success, GiftLivestreamLeaderBoardModel data) {
                        progress.setVisibility(View.INVISIBLE);
                        if (success && data != null) {


                            totalPointView.setText(String.valueOf(data.getTotalPoint()));

                            if (data.getTotalPoint() != 0) {
                                nodata.setVisibility(View.GONE);
                                leaderboard.clear();
                                leaderboard.addAll(data.getGiftLeaderboardInfo());
                                list.setAdapter(leaderboardAdapter);
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            totalPointView.setText("0");
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });

                return leaderboardPages.get(position_);
            } else {
                container.addView(leaderboardPages.get(position_));
                final View page = leaderboardPages.get(position_);
                final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.list);
                final TextView nodata = (TextView) page.findViewById(R.id.nodata_tab2);
                final ProgressBar progress = (ProgressBar) page.findViewById(R.id.progress);
                progress.setVisibility(View.VISIBLE);

                // Page 1 requests the stream's gifts; a non-empty result replaces giftList and
                // sets giftAdapter on the pull-to-refresh list.
                ApiManager.getLiveGifts(activity, liveId, Integer.MAX_VALUE, 100, new ApiManager.LiveGiftsCallback() {
                    @Override
                    public void onResult(boolean success, ArrayList<LiveGiftsModel> giftList_) {
                        progress.setVisibility(View.INVISIBLE);
                        if (success && giftList_ != null) {
                            if (giftList_.size() != 0) {
                                nodata.setVisibility(View.GONE);
                                giftList.clear();
                                giftList.addAll(giftList_);
                                list.setAdapter(giftAdapter);
                                if (giftList_.size() < 15) {
                                }
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            try {
                                nodata.setVisibility(View.VISIBLE);
                                Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }

                        }
                    }
                });

                return leaderboardPages.get(position_);
            }
        }

        @Override
        public int getItemPosition(Object item) {
            return super.getItemPosition(item);
        }

        /**
         * instantiateItem returns the page view itself, so the page and its key are the same
         * object.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Removes the page view that instantiateItem added for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position_, Object object) {
            container.removeView(leaderboardPages.get(position_));
        }
    }
}
