package com.ixberel.media17;

import android.app.Dialog;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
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
import com.ixberel.media.LiveStreamer;
import com.ixberel.media.MediaEncoder;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.adapter.recycleview.GiftRecycleAdapter;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.LiveComment;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.utils.OrientationHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import java.net.DatagramSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

/**
 * Deprecated activity. As a Camera.PreviewCallback it receives preview frames through
 * onPreviewFrame, and as a SurfaceHolder.Callback it follows the preview surface's create, change
 * and destroy events. The camera should only draw into the surface while that surface exists.
 */
@Deprecated
public class LiveBroadcastActivity extends BaseActivity
        implements Camera.PreviewCallback,
        SurfaceHolder.Callback,
        LiveStreamer.MediaStreamListener,
        GiftAnimationView.GiftAnimationListener,
        MyEditText.EditKeyBackListener {
    /**
     * This uses the old android.hardware.Camera API. Only one client can hold the camera at a
     * time, so it has to be released before another screen or app can open it.
     */
    Camera camera;
    SurfaceView previewView;
    SurfaceHolder surfaceHolder;
    MediaEncoder encoder;
    /**
     * A java.util.Timer runs its tasks on its own background thread, so view updates from those
     * tasks must be posted to the main thread. Once cancelled, a Timer cannot schedule again and
     * throws IllegalStateException, so a new one is needed instead.
     */
    Timer timer;
    ByteBuffer convertBuffer;
    ByteBuffer sendBuffer;
    ByteBuffer encodedFrameBuffer;
    ByteBuffer audioBuffer;
    ByteBuffer audioSmallBuffer;
    LiveStreamer streamer;
    DatagramSocket udpSocket;
    /**
     * Each Handler that runs on one of these HandlerThreads can only be built from the thread's
     * looper after start() has been called. After quitting the thread, messages posted to that
     * Handler are no longer delivered.
     */
    HandlerThread videoEncodeThread;
    Handler videoHandler;
    private LayoutInflater inflater;
    private Message pendingMessage;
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
    private int lastListHeight;
    private int commentHeight;
    private RelativeLayout startLayout;
    private EditText titleEdit;
    HandlerThread networkReceiveThread;
    Handler networkReceiveHandler;
    HandlerThread captureThread;
    Handler captureHandler;
    HandlerThread audioEncodeThread;
    Handler audioHandler;
    HandlerThread audioRecordThread;
    Handler audioRecordHandler;
    Handler mainHandler;
    LinearLayout leaderboardItem;
    private com.nostra13.universalimageloader.core.c_2 imageOptions;
    private GiftRecycleAdapter giftRecycleAdapter;
    private View leaderboardView;
    private ViewPager leaderboardPager;
    private SmartTabLayout leaderboardTabs;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView totalPointView;
    private Dialog giftDialog;
    private Timer heartbeatTimer;
    private com.plattysoft.leonids.c_2 particleEmitter;
    private com.plattysoft.leonids.b.c_2 particleInitializer;
    private ImageView particleAnchor;
    private FrameLayout giftContainer;
    private DisplayMetrics displayMetrics;
    private Button startButton;
    private ImageView closeButton;
    private Socket socket;
    private Dialog endDialog;
    private Dialog userDialog;
    private ImageView ivMute;
    private List<View> leaderboardPages;
    private View leaderboardView2;
    private TabPagerAdapter tabPagerAdapter;
    private OrientationHelper orientationHelper;
    private ImageView commentButton;
    private LinearLayout commentInputBar;
    private MyEditText commentInput;
    private ImageButton sendButton;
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
     * These blank finals have no initializer, so every constructor must assign each of them
     * exactly once. Otherwise the class does not compile.
     */
    final byte videoPacketType;
    final byte audioPacketType;
    final byte keyFramePacketType;
    final byte configPacketType;
    final byte heartbeatPacketType;
    final byte startPacketType;
    final byte endPacketType;
    final byte ackPacketType;
    final byte retransmitPacketType;
    final byte viewerJoinPacketType;
    final byte viewerLeavePacketType;
    final byte commentPacketType;
    final byte giftPacketType;
    final byte likePacketType;
    final byte mutePacketType;
    final byte statusPacketType;
    final byte flagPacketType;
    int sentFrames;
    int droppedFrames;
    long startNanos;
    long lastTickMillis;
    int frameIndex;
    int sendFrameCount;
    int audioFrames;
    int videoFrameCount;
    int frameCounter;
    long totalBytes;
    /**
     * Adding an id that is already present has no effect, so each id is held at most once.
     */
    HashSet<Integer> pendingIds;
    boolean captureRequested;
    ArrayList<Object> messageQueue;
    ArrayList<Object> subtitleItems;
    private String userId;
    /**
     * Boxed Boolean fields start out null, not false. Using one in a condition before it has been
     * assigned throws NullPointerException on unboxing.
     */
    private Boolean isBroadcasting;
    private int retryCount;
    private String streamKey;
    private LiveBroadcastActivity activity;
    private ArrayList<UserModel> userList;
    private int[] colorPalette;
    private int[] colors;
    private int colorIndex;
    private int elapsedSeconds;
    private ArrayList<LiveComment> liveComments;
    private Boolean isPaused;
    private HashMap<Integer, Integer> itemHeights;
    private int connectAttempts;
    private int heartbeatCount;
    private int serverTimeValue;
    private int giftPollCounter;
    private int startTime;
    private int effectLevel;
    private Boolean autoRotate;
    private Boolean flashOn;
    private boolean isConnecting;
    private int effectCount;
    /**
     * Like the other Boolean flags, this must be assigned before its first read in a condition.
     */
    private Boolean cameraFocusReady;
    private Boolean heartbeatAck;
    private int[] nameColors;
    private Boolean isReady;
    private int colorLimit;
    private ArrayList<GiftLeaderboardModel> leaderboard;
    private ArrayList<GiftLeaderboardModel> leaderboardGifts;
    private ArrayList<LiveGiftsModel> liveGifts;
    private String shareTitle;
    private int remainingSeconds;
    private int totalPoints;
    private int startTimeMillis;
    private int effectIndex;
    private Boolean isStopped;
    private Boolean isEffectsEnabled;
    private long lastGiftTime;
    private ArrayList<LiveGiftsModel> pendingGifts;
    private Boolean hasMoreGifts;
    private int pendingCount;
    private ArrayList<LiveGiftsModel> giftQueue;
    private Boolean giftPollingEnabled;
    private Boolean encodingBusy;
    private int[] specialEffectIds;
    private int[] bannerIcons;
    private Handler messageHandler;
    private int effectCounter;
    private MediaPlayer mediaPlayer;
    private Boolean endRequested;
    private int codecConfig;
    private Boolean isConnected;
    private Boolean isStartStream;
    /**
     * The null default applies here too, so assign it before any unboxing read.
     */
    private Boolean isMuted;
    private int sessionReplays;
    boolean useFrontCamera;
    private Handler uiHandler;
    int keyframeInterval;
    boolean giftPending;
    LeaderboardAdapter leaderboardAdapter;
    LiveGiftAdapter liveGiftAdapter;
}
