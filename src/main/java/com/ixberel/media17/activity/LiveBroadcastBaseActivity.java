package com.ixberel.media17.activity;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.View.BannerView;
import com.ixberel.media17.View.BatteryView;
import com.ixberel.media17.View.CameraPreviewFrameView;
import com.ixberel.media17.View.CommentEditTextView;
import com.ixberel.media17.View.NotificationTopView;
import com.ixberel.media17.View.RelativeSlideLayout;
import com.ixberel.media17.View.VoiceMessageReceiverLayout;
import com.ixberel.media17.View.gift.ComboGiftMainView;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.adapter.live.LiveCommentAdapter;
import com.ixberel.media17.fragment.dialog.AuctionGalleryPriceDialogFragment;
import com.ixberel.media17.fragment.dialog.LiveDialogFragment;
import com.ixberel.media17.fragment.dialog.PointPurchaseDialog;
import com.ixberel.media17.fragment.dialog.PokeChallengeDialog;
import com.ixberel.media17.fragment.dialog.RedEnvelopeSendDialog;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.fragment.live.LiveStreamFragment;
import com.ixberel.media17.fragment.poke.PokeChallengeFragment;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveComment;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveStickersModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.pubnub.ComboGiftModel;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterPubnub;
import com.ixberel.media17.model.pubnub.PokeChallengeModel;
import com.ixberel.media17.modules.monster.customview.ui.MonsterLayout;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment;
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract;
import com.ixberel.media17.utils.OrientationHelper;
import com.ixberel.ui.view.feedback.FeedbackImageView;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import net.ossrs.yasea.SrsCameraView;

/**
 * Implementing Camera.PreviewCallback and SurfaceHolder.Callback means this activity itself
 * receives camera preview frames and the preview surface's create, change and destroy events.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback, GiftAnimationView2.GiftListener,
        UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    /**
     * Single-method callback that reports a boolean outcome.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }
    /**
     * This is static, so one callback is shared by every instance of this class and its
     * subclasses. It stays set after an activity instance is gone, until something overwrites it.
     */
    public static ResultCallback resultCallback;
    /**
     * This is resolved once for this class, so subclasses that log with TAG still log under this
     * class's simple name.
     */
    private static final String TAG = LiveBroadcastBaseActivity.class.getSimpleName();
    /**
     * This is static and not final, so one value (3000 ms, or 3 seconds) is shared by every
     * instance. Changing it affects every open broadcast screen at once.
     */
    private static int bannerIntervalMs = 3000;
    private Handler mainHandler;
    private com.nostra13.universalimageloader.core.c_2 imageOptions;
    private LayoutInflater layoutInflater;
    private Story17Application story17Application;
    private LinearLayout galleryLayout;
    private Gallery gallery;
    private ImageView leftImage;
    private ImageView rightImage;
    private ListView listView;
    private int selectedIndex;
    private Button confirmButton;
    protected SrsCameraView cameraView;
    protected SurfaceHolder surfaceHolder;
    /**
     * java.util.Timer runs its tasks on its own background thread, so views must not be touched
     * from those tasks without posting to the main thread. A Timer that is never cancelled keeps
     * that thread alive.
     */
    protected Timer timer;
    protected Timer endTimer;
    protected DisplayMetrics displayMetrics;
    protected TextView gameStatusText;
    public AspectFrameLayout cameraPreviewAfl;
    public CameraPreviewFrameView cameraPreviewView;
    protected ImageView particle_effect;
    protected FrameLayout giveEffect;
    protected String streamKey;
    protected com.ixberel.media17.fragment.overlay.OverlayFragment overlayFragment;
    protected com.ixberel.media17.fragment.overlay.OverlayDialogFragment overlayDialogFragment;
    protected String shareText;
    public LinearLayout bottomPanel;
    protected boolean isPaused;
    protected boolean isEnding;
    protected String liveStreamId;
    protected int retryCount;
    protected RelativeLayout overlayLayout;
    protected TextView durationText;
    protected TextView viewerCountText;
    protected ImageView closeButton;
    protected ImageView shareButton;
    protected ImageView cameraSwitchButton;
    protected boolean cameraFront;
    protected LinearLayout commentPanel;
    protected TextView commentHintText;
    protected RelativeLayout commentInputLayout;
    protected EditText editText;
    LinearLayout commentEdit;
    protected LinearLayout streamingIndicationLayout;
    protected TextView streamingText;
    protected ImageView streamingAnimationView;
    protected com.ixberel.media17.modules.privatemessage.contract.PrivateMessageContract.Presenter privateMessagePresenter;
    protected com.ixberel.media17.modules.streamereffect.contract.StreamerEffectContract.Presenter streamerEffectPresenter;
    protected ImageView streamerStickerButton;
    protected com.ixberel.media17.modules.streamereffect.dialog.StreamerEffectDialog streamerEffectDialog;
    protected MonsterContract.Presenter monsterPresenter;
    protected View monsterAnchorView;
    protected MonsterLayout monsterLayout;
    protected com.ixberel.media17.modules.monster.dialog.MonsterDialog monsterDialog;
    protected com.ixberel.media17.modules.monster.dialog.MonsterInfoDialog monsterInfoDialog;
    protected View monsterRuleView;
    protected FrameLayout monsterContainer;
    protected View countdownLayout;
    protected TextView countdownNumber;
    protected ProgressBar countdownProgress;
    protected com.ixberel.media17.modules.individualmsg.contract.IndividualMsgContract.Presenter individualMsgPresenter;
    protected LinearLayout musicLayout;
    protected ImageView musicIcon;
    protected TextView musicText;
    protected AnimationDrawable musicAnimation;
    public ImageView gameButton;
    protected com.ixberel.media17.fragment.dialog.AuctionDialogFragment auctionDialog;
    protected PollInfoModel pollInfo;
    /**
     * This array is public, so callers hold the same array and can change its elements in place.
     */
    public int[] gameAvailableTypes;
    protected RelativeSlideLayout liveStreamSlideLayout;
    protected TextView streamTopicText;
    protected TextView streamCampaignText;
    protected FrameLayout pipLayout;
    protected FrameLayout pipVideoContainer;
    protected View pipCloseButton;
    protected View pipMaskView;
    protected RedEnvelopeContract.Presenter redEnvelopePresenter;
    protected com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeResultDialog redEnvelopeResultDialog;
    protected com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeListDialog redEnvelopeListDialog;
    protected RecapContract.Presenter recapPresenter;
    protected RelativeLayout controlsLayout;
    protected com.ixberel.media17.modules.rockarea.contract.RockAreaContract.Presenter rockAreaPresenter;
    protected RecyclerView chatRecyclerView;
    protected com.ixberel.media17.modules.rockarea.adapter.RockAreaAdapter rockAreaAdapter;
    protected FeedbackImageView rockAreaMoreButton;
    protected com.ixberel.media17.modules.accompany.contract.AccompanyContract.Presenter accompanyPresenter;
    protected int accompanyCount;
    protected boolean accompanyEnabled;
    private LiveDialogFragment liveDialog;
    private com.plattysoft.leonids.c_2 particleSystem;
    private com.plattysoft.leonids.b.c_2 particleModifier;
    private ImageView giftAnchorView;
    private FrameLayout giftAnimContainer;
    private LinearLayout giftBannerLayout;
    private ImageView giftIconPic;
    private TextView giftUserName;
    private TextView giftGiftName;
    private FrameLayout giftContainer;
    private View giftBannerBackground;
    private ImageView giftBannerIcon;
    private TextView giftBannerText;
    protected PokeChallengeFragment pokeChallengeFragment;
    protected com.ixberel.media17.feature.toast.PokeChallengeToast pokeChallengeToast;
    protected ViewStub warningStub;
    protected View overlayView;
    protected LiveModel liveModel;
    /**
     * CountDownTimer delivers onTick and onFinish through a Handler on the looper of the thread
     * that created it. It keeps firing until cancel is called.
     */
    CountDownTimer comboCountDown;
    Animation comboInAnimation;
    private Dialog confirmDialog;
    private ImageView commentButtonBubble;
    private RelativeLayout pokeChallengeLayout;
    private ImageView pokeChallengeIcon;
    private TextView pokeChallengeTextView;
    private TextView pokeChallengeSubText;
    private ImageView avatarImage;
    private OrientationHelper orientationHelper;
    private ImageView commentButton;
    private boolean isCommentLocked;
    private LinearLayout commentContainer;
    private CommentEditTextView commentEditTextView;
    private BackgroundThread backgroundThread;
    private String channelName;
    private String pubNubChannel;
    private ProgressBar loadingProgress;
    private UserModel currentUser;
    private PubNub pubNub;
    private String globalChannel;
    private SubscribeCallback subscribeCallback;
    /**
     * This is a second PubNub client, kept apart from pubNub, with its own channel in
     * globalChannel and its own callback in globalCallback.
     */
    private PubNub globalPubNub;
    private TextView giftCommentText;
    private LinearLayout bestGiftCommentLayout;
    private LinearLayout giftCommentBestLayout;
    private ImageView bestGiftIconPic;
    private TextView bestGiftUserName;
    private TextView bestGiftGiftName;
    private RelativeLayout endInfoLayout;
    private TextView achievementText;
    private TextView timeCountText;
    private TextView giftCountText;
    private TextView revenueDescriptionText;
    private TextView currencyText;
    private TextView viewerCountTotalText;
    private TextView likeCountText;
    private Button uploadRecapButton;
    private Button shareEndButton;
    private Button endConfirmButton;
    private ImageView iconImage;
    private TextView endTitleText;
    private TextView endSubtitleText;
    private RelativeLayout customNotificationLayout;
    private NotificationTopView notificationTopView;
    private RelativeLayout sportsCarLayout;
    private ImageView sportsCarStateButton;
    private ImageView bonusProgressImage;
    private TextView sportsCarBonus;
    private ImageView campaignIconThird;
    private LinearLayout campaignLayout;
    private BannerView campaignBanner;
    private TextView achievementRankText;
    private Animation pulseAnimation;
    private String eventJson;
    private TextView leaderboardEventText;
    private Runnable hideRunnable;
    private RelativeLayout redEnvelopeInfoLayout;
    private ImageView redEnvelopeInfoImage;
    private TextView redEnvelopeInfoCount;
    private RelativeLayout voiceMessageContainer;
    private VoiceMessageReceiverLayout voiceMessageLayout;
    private boolean isVoiceMessageShown;
    private SubscribeCallback globalCallback;
    private com.google.gson.e gson;
    private LiveCommentAdapter commentAdapter;
    private LiveCommentAdapter.OnCommentClickListener commentAdapterListener;
    private com.ixberel.media17.picasso.transformation.CircleTransform avatarTransform;
    private fr.bmartel.speedtest.d speedTest;
    private LinearLayout networkStatusLayout;
    private ImageView networkStatusIcon;
    private TextView networkStatusText;
    private RelativeLayout zeroCashPointLayout;
    private RelativeLayout leaderboardBottomLayout;
    private TextView pollTopic;
    private TextView pollLeft;
    private RelativeLayout countDownLayout;
    private ImageView orderImageRed;
    private ImageView orderImageBlue;
    private LinearLayout accompanyCountDownLayout;
    private FrameLayout loveBearAnimationLayout;
    private ProgressBar accompanyProgressBar;
    private ImageView accompanyAvatar;
    private TextView accompanyMessageText;
    private com.ixberel.media17.modules.mlevel.dialog.MLevelDialog mLevelDialog;
    private TextView expHintText;
    private ImageView levelIcon;
    private Bitmap levelBitmap;
    private ComboGiftMainView topComboView;
    private ComboGiftMainView bottomComboView;
    private RelativeLayout streamerEventLayout;
    private ImageView badgeImage;
    private TextView streamerEventCountDownText;
    private FrameLayout levelBanner;
    private FrameLayout levelBannerFooter;
    private ImageView levelBadgeImage;
    private ImageView cashPointIcon;
    private TextView levelText;
    private TextView cashPointText;
    private BatteryView batteryView;
    private BroadcastReceiver batteryReceiver;
    private com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeConfirmDialog redEnvelopeConfirmDialog;
    private RedEnvelopeSendDialog redEnvelopeSendDialog;
    private com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeInfoDialog redEnvelopeInfoDialog;
    private Button privateMessageButton;
    private com.ixberel.media17.modules.streamerevent.contract.StreamerEventContract.Presenter streamerEventPresenter;
    private com.ixberel.media17.modules.streamerevent.fragment.StreamerEventRankDialogFragment streamerEventRankDialog;
    private com.ixberel.media17.modules.streamerevent.fragment.StreamerEventGiftListDialogFragment streamerEventGiftListDialog;
    private StreamerEventStatusDialogFragment streamerEventStatusDialog;
    private SportsCarContract.Presenter sportsCarPresenter;
    private com.ixberel.media17.modules.sportscar.dialog.SportsCarDialog sportsCarDialog;
    private ProgressBar sportsCarProgress;
    private TextView sportsCarBonusThreshold;
    private com.ixberel.media17.modules.rockarea.dialog.RockAreaDialog rockAreaDialog;
    private com.ixberel.media17.modules.army.contract.ArmyContract.Presenter armyPresenter;
    private com.ixberel.media17.modules.army.dialog.ArmyDialog armyDialog;
    private com.ixberel.media17.modules.barrage.contract.BarrageContract.Presenter barragePresenter;
    private com.ixberel.media17.modules.barrage.controller.BarrageController barrageController;
    private com.ixberel.media17.modules.accompany.dialog.AccompanyDialog accompanyDialog;
    private CountDownTimer streamerEventTimer;
    private Button streamerEventRuleButton;
    private TextView streamerEventRule;
    private com.ixberel.media17.fragment.dialog.ConfirmDialogFragment confirmDialogFragment;
    private Dialog endDialog;
    private HashMap<String, GiftModel> giftMap;
    private boolean isGiftLoaded;
    private TextView concertCountDownText;
    private CountDownTimer concertCountDownTimer;
    private PointPurchaseDialog pointPurchaseDialog;
    private boolean isLiveStreamShown;
    private LiveStreamFragment liveStreamFragment;
    private LiveModel pendingLiveModel;
    private int pipWidth;
    private int pipHeight;
    private PokeChallengeModel pokeChallengeModel;
    private PokeChallengeDialog pokeChallengeDialog;
    private com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeConfirmDialog pendingRedEnvelopeDialog;
    private int redEnvelopeType;
    private UserProfileDialogFragment userProfileDialog;
    private com.ixberel.media17.modules.streamerschedule.contract.StreamerScheduleContract.Presenter schedulePresenter;
    private Rect scrollBounds;
    private LinearLayout pageUpLayout;
    private ImageView pageUpIcon;
    private TextView pageUpText;
    private LinearLayout pageDownLayout;
    private ImageView pageDownIcon;
    private TextView pageDownText;
    private AnimatorSet pageUpAnimator;
    private AnimatorSet pageDownAnimator;
    protected int effectIndex = 0;
    // Assigned in the constructor.
    private final byte commentKind;
    /**
     * Like commentKind, each of these byte kinds is a blank final, so every constructor path must
     * assign it exactly once or the class does not compile. A byte holds only -128 to 127.
     */
    private final byte giftKind;
    private final byte enterKind;
    private final byte likeKind;
    private final byte stickerKind;
    private final byte followKind;
    private final byte shareKind;
    private final byte pollKind;
    private final byte pokeKind;
    private final byte envelopeKind;
    private final byte barrageKind;
    private final byte armyKind;
    private final byte monsterKind;
    private final byte sportsCarKind;
    private final byte accompanyKind;
    private final byte rockAreaKind;
    private final byte voiceKind;
    protected int displayCount;
    protected String liveId;
    protected boolean isBroadcasting;
    private int giftCountdown;
    private String pendingUrl;
    /**
     * The field has the same type as this class, so it can hold this activity or an instance of
     * any subclass.
     */
    protected LiveBroadcastBaseActivity activity;
    private ArrayList<LiveCommentPubnub> comments;
    private int[] giftIconResIds;
    private int[] giftImageIds;
    private int particleCount;
    private int commentHeight;
    private ArrayList<LiveComment> liveComments;
    protected boolean isButtonHidden;
    protected int zoomLevel;
    private boolean isAdmin;
    private int lastPosition;
    protected boolean closeButtonDisabled;
    private boolean isMicOn;
    private int[] defaultParticleIds;
    /**
     * This is a boxed Boolean, so it starts as null, not false. It must be assigned before it is
     * unboxed in a condition, or it throws NullPointerException. The same holds for every Boolean
     * field below.
     */
    private Boolean giftDialogShown;
    private int currentCountdown;
    private ArrayList<GiftLeaderboardModel> leaderboard;
    private ArrayList<LiveGiftsModel> giftHistory;
    protected String announcement;
    private int screenWidth;
    private int screenHeight;
    protected int achievementScore;
    private int timeSeconds;
    protected boolean isRanking;
    private int pendingCounter;
    private ArrayList<LiveGiftsModel> pendingDownloadGifts;
    protected ArrayList<LiveStickersModel> stickers;
    private ArrayList<LiveGiftsModel> giftQueue;
    protected ArrayList<LiveStickersModel> pendingStickers;
    private Boolean isMessageOpen;
    private Boolean isButtonDisplayed;
    private int[] commentColors;
    private int[] giftColors;
    protected Handler handler;
    private int gameDuration;
    private MediaPlayer mediaPlayer;
    private Boolean disconnectedFlag;
    private int lastEventTime;
    protected boolean isActive;
    private Boolean giftsLoading;
    private int commentCount;
    private String clanId;
    private ArrayList<Object> commentItems;
    protected boolean isDisplaying;
    private ArrayList<LiveEnterPubnub> enterQueue;
    public boolean beautyEnabled;
    protected ApiManager.EndStreamReasonType endStreamReason;
    /**
     * This is a blank final like the byte kinds. It is set once per instance in the constructor
     * and stays fixed for the life of the activity.
     */
    private final int maxCommentCount;
    private final int maxEnterCount;
    private int networkStatus;
    private Boolean eventStart;
    private Boolean eventEnd;
    protected int liveViewerCount;
    protected int achievementRank;
    protected boolean hideSmallGamePrize;
    private boolean activityResultEnabled;
    /**
     * This list is public and mutable, so every reader of the field shares the same instance and
     * sees each other's changes.
     */
    public ArrayList<String> messageIds;
    private Boolean isBlocked;
    private Boolean enableDriveModeIcon;
    private Boolean gameAvailable;
    private String openId;
    private String callbackUrl;
    protected boolean isFirstLoad;
    private Boolean isFetchingComments;
    private boolean isComboActive;
    private Boolean isEventShown;
    private String txUrl;
    public boolean isDirty;
    private boolean birthdayShown;
    private Handler delayHandler;
    private boolean redpocketFix;
    protected int pendingCount;
    protected int lastCount;
    /**
     * The map holds one timer per Integer key. Putting a key that is already present replaces the
     * old timer in the map but does not cancel it, so the old one keeps running.
     */
    private HashMap<Integer, CountDownTimer> countDownTimers;
    protected boolean gameEnabled;
    protected boolean isLandscape;
    private int comboCount;
    private boolean comboEnabled;
    protected boolean isAnimating;
    protected int countdownProgressStart;
    private Boolean isPrivateMessageOpen;
    protected Boolean isHost;
    private boolean comboAnimating;
    private boolean comboPending;
    private ArrayList<ComboGiftModel> comboGifts;
    /**
     * get on a key that was never put returns null, and unboxing that null to int throws
     * NullPointerException.
     */
    private HashMap<Integer, Integer> comboCounts;
    private boolean isLevelBannerShown;
    public boolean isLinkClicked;
    private ArrayList<String> bannedUsers;
    public boolean isStickerEnabled;
    public boolean isVoiceEnabled;
    protected HashMap<String, String> extraParams;
    protected boolean countingDown;
    protected boolean isChattingRoomStarted;
    protected boolean isEndRequested;
    private ArrayList<Integer> giftIdList;
    private boolean longLived;
    protected String streamId;
    private int distanceX;
    private int velocityX;
    protected boolean enableStatsOverlay;
    RelativeSlideLayout.SlideGestureListener slideListener;
    public View.OnClickListener clickListener;
    /**
     * The annotation only silences lint's HandlerLeak check, which flags a Handler that can keep
     * its enclosing activity reachable while messages are still queued. It changes nothing at
     * runtime.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler;
    private boolean isCommentScrolling;
    protected boolean getPopUpGuard;
    public com.ixberel.media17.fragment.dialog.AuctionDialogFragment.Callback auctionCallback;
    public AuctionGalleryPriceDialogFragment.SellResultListener auctionResultListener;
    private long setTime;
    private int envelopeMode;
    private Boolean isGameStarted;
}
