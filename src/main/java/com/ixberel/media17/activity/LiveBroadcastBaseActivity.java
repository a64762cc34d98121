package com.ixberel.media17.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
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
import android.widget.Toast;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.Constants;
import com.ixberel.media17.GcmIntentService;
import com.ixberel.media17.ImageUtils;
import com.ixberel.media17.BitmapHelper;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.view.BannerView;
import com.ixberel.media17.view.BatteryView;
import com.ixberel.media17.view.CameraPreviewFrameView;
import com.ixberel.media17.View.CommentEditTextView;
import com.ixberel.media17.View.NotificationTopView;
import com.ixberel.media17.view.PokeAnimationView;
import com.ixberel.media17.view.RelativeSlideLayout;
import com.ixberel.media17.view.SharePlatformListener;
import com.ixberel.media17.View.SharePlatformSimpleView;
import com.ixberel.media17.View.SharePlatformView;
import com.ixberel.media17.view.VipFrameAnimationView;
import com.ixberel.media17.View.VoiceMessageReceiverLayout;
import com.ixberel.media17.view.accompany.AccompanyView;
import com.ixberel.media17.view.gift.ComboGiftMainView;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.view.gift.GiftView;
import com.ixberel.media17.view.gift.SlotGiftAnimation;
import com.ixberel.media17.adapter.live.LiveCommentAdapter;
import com.ixberel.media17.adapter.recycleview.RecyclerItemClickListener;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.business.SettingsHelper;
import com.ixberel.media17.business.ShareManager;
import com.ixberel.media17.fragment.DialogPickerDialogListener;
import com.ixberel.media17.fragment.dialog.AuctionDialog;
import com.ixberel.media17.fragment.dialog.AuctionGalleryPriceDialogFragment;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.CannedMusicDialogFragment;
import com.ixberel.media17.fragment.dialog.ConfirmDialog;
import com.ixberel.media17.fragment.dialog.CreateVoteDialogFragment;
import com.ixberel.media17.fragment.dialog.DialogCallback;
import com.ixberel.media17.fragment.dialog.DialogListener;
import com.ixberel.media17.fragment.dialog.DynamicLiveToolBoxDialogFragment;
import com.ixberel.media17.fragment.dialog.LeaderboardDialogFragment;
import com.ixberel.media17.fragment.dialog.LiveDialogFragment;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.fragment.dialog.PokeChallengeDialog;
import com.ixberel.media17.fragment.dialog.PokeChallengeDialogFragment;
import com.ixberel.media17.fragment.dialog.ProducerDialogFragment;
import com.ixberel.media17.fragment.dialog.RedEnvelopeSendDialog;
import com.ixberel.media17.fragment.dialog.ShowSelectPhotoDialog;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.fragment.game.BaccaratDialogFragment;
import com.ixberel.media17.fragment.game.CasinoDialogFragment;
import com.ixberel.media17.fragment.game.GameDialogFragment;
import com.ixberel.media17.fragment.game.LiveStreamerStartGameFragment;
import com.ixberel.media17.fragment.game.PkInfoDialogFragment;
import com.ixberel.media17.fragment.live.LiveStreamFragment;
import com.ixberel.media17.fragment.poke.PokeChallengeFragment;
import com.ixberel.media17.model.CampaignListModel;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.GameInfoModel;
import com.ixberel.media17.model.GameListUserModel;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.HotLiveTabModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LiveComment;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveStickersModel;
import com.ixberel.media17.model.LiveStreamModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.ReactMsgPubnub;
import com.ixberel.media17.model.RegionModel;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.VoiceMessageReceiveItemModel;
import com.ixberel.media17.model.data.LevelResourceInfo;
import com.ixberel.media17.model.data.PokeChallengeSenders;
import com.ixberel.media17.model.gameInfo;
import com.ixberel.media17.model.gameMsgModel;
import com.ixberel.media17.model.pubnub.ComboGiftModel;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterPubnub;
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab;
import com.ixberel.media17.model.pubnub.LiveInfoPubnub;
import com.ixberel.media17.model.pubnub.LivePromoteModel;
import com.ixberel.media17.model.pubnub.LiveStreamBroadcastModel;
import com.ixberel.media17.model.pubnub.LuckyBagModel;
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition;
import com.ixberel.media17.model.pubnub.PokeChallengeModel;
import com.ixberel.media17.model.pubnub.PokeInfo;
import com.ixberel.media17.model.pubnub.ToastMsgModel;
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub;
import com.ixberel.media17.model.wagerInfoModel;
import com.ixberel.media17.modules.accompany.AccompanyController;
import com.ixberel.media17.modules.accompany.contract.AccompanyContract;
import com.ixberel.media17.modules.accompany.core.impl.AccompanyPanel;
import com.ixberel.media17.modules.accompany.dialog.AccompanyDialog;
import com.ixberel.media17.modules.accompany.model.AccompanyConfig;
import com.ixberel.media17.modules.accompany.model.AccompanyInfo;
import com.ixberel.media17.modules.accompany.model.AccompanyOrder;
import com.ixberel.media17.modules.accompany.model.AccompanyTypeItem;
import com.ixberel.media17.modules.army.ArmyModelImpl;
import com.ixberel.media17.modules.army.contract.ArmyContract;
import com.ixberel.media17.modules.army.controller.ArmyController;
import com.ixberel.media17.modules.army.data.ArmyDataSource;
import com.ixberel.media17.modules.army.dialog.ArmyInfoDialog;
import com.ixberel.media17.modules.army.info.ArmyInfoContract;
import com.ixberel.media17.modules.army.model.Army;
import com.ixberel.media17.modules.army.model.ArmyInfoModel;
import com.ixberel.media17.modules.army.ui.manager.ArmyModel;
import com.ixberel.media17.modules.barrage.BarrageControllerImpl;
import com.ixberel.media17.modules.barrage.contract.BarrageContract;
import com.ixberel.media17.modules.barrage.controller.BarrageController;
import com.ixberel.media17.modules.barrage.view.BarrageDisplay;
import com.ixberel.media17.modules.comment.model.CommentStyle;
import com.ixberel.media17.modules.event.activity.EventDetailActivity;
import com.ixberel.media17.modules.event.activity.ShowAllEventsActivity;
import com.ixberel.media17.modules.individualmsg.IndividualMsgPresenterImpl;
import com.ixberel.media17.modules.individualmsg.interfaces.IndividualMsgContract;
import com.ixberel.media17.modules.individualmsg.ui.IndividualMsgPanel;
import com.ixberel.media17.modules.leaderboard.model.SuperStarInfoModel;
import com.ixberel.media17.modules.mlevel.fragment.MLevelFragment;
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils;
import com.ixberel.media17.modules.monster.MonsterPresenterImpl;
import com.ixberel.media17.modules.monster.customview.ui.MonsterLayout;
import com.ixberel.media17.modules.monster.fragment.MonsterInfoDialogFragment;
import com.ixberel.media17.modules.monster.fragment.MonsterRuleDialogFragment;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.monster.model.MonsterCommentModel;
import com.ixberel.media17.modules.monster.model.MonsterInfoModel;
import com.ixberel.media17.modules.monster.utils.HitPointUtil;
import com.ixberel.media17.modules.privatemessage.PrivateMessagePresenterImpl;
import com.ixberel.media17.modules.privatemessage.contract.PrivateMessageContract;
import com.ixberel.media17.modules.privatemessage.model.PmStreamerInfo;
import com.ixberel.media17.modules.redenvelope.RedEnvelopePresenterImpl;
import com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeDialog;
import com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeManager;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeAdapter;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeEndDialogFragment;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeInfoDialogFragment;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeListDialogFragment;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeResultDialogFragment;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeCommentModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel;
import com.ixberel.media17.modules.rockarea.RockAreaPresenter;
import com.ixberel.media17.modules.rockarea.adapter.RockAreaAdapter;
import com.ixberel.media17.modules.rockarea.contract.RockAreaContract;
import com.ixberel.media17.modules.rockarea.controller.live.RockAreaController;
import com.ixberel.media17.modules.rockarea.dialog.RockAreaDialog;
import com.ixberel.media17.modules.rockarea.model.RockAreaUser;
import com.ixberel.media17.modules.sportscar.SportsCarPresenterImpl;
import com.ixberel.media17.modules.sportscar.dialog.SportsCarDialogFragment;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract;
import com.ixberel.media17.modules.streamereffect.StreamerEffectPresenterImpl;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment;
import com.ixberel.media17.modules.streamereffect.interfaces.StreamerEffectContract;
import com.ixberel.media17.modules.streamerevent.StreamerEventManagerImpl;
import com.ixberel.media17.modules.streamerevent.contract.StreamerEventContract;
import com.ixberel.media17.modules.streamerevent.core.impl.StreamerEventManager;
import com.ixberel.media17.modules.streamerevent.fragment.GiftListDialog;
import com.ixberel.media17.modules.streamerevent.fragment.GiftListDialogFragment;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventRankDialog;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventRankDialogFragment;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment;
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel;
import com.ixberel.media17.modules.streamerrecap.RecapPresenterImpl;
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract;
import com.ixberel.media17.modules.streamerschedule.StreamerSchedulePresenterImpl;
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment;
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleContract;
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.util.AppAnimationUtils;
import com.ixberel.media17.util.CacheUtils;
import com.ixberel.media17.util.TypeWriter;
import com.ixberel.media17.utils.CountdownFormatter;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.LiveUtils;
import com.ixberel.media17.utils.Logs;
import android.view.OrientationEventListener;
import com.ixberel.media17.utils.RegionUtils;
import com.ixberel.media17.widget.tooltip.TooltipPopup;
import com.ixberel.ui.view.dialog.CustomUIDialog;
import com.ixberel.ui.view.dialog.DialogBuilder;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;
import com.ixberel.ui.view.dialog.fragment.CustomUIDialogFragment;
import com.ixberel.ui.view.dialog.fragment.NewFeatureNotifyUIDialogFragment;
import com.ixberel.ui.view.feedback.FeedbackImageView;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNReconnectionPolicy;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.umeng.analytics.MobclickAgent;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import fr.bmartel.speedtest.model.SpeedTestError;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.ui.widget.DanmakuView;
import net.ossrs.yasea.SrsCameraView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Camera.PreviewCallback and SurfaceHolder.Callback means this activity itself
 * receives camera preview frames and the preview surface's create, change and destroy events.
 *
 * Base activity for a host's live broadcast. It owns the camera preview views, the overlays,
 * comments, gifts and game dialogs, and the end-of-stream screen.
 *
 * LiveBroadcastBaseActivity - 直播基礎 Activity
 *
 * Shared base for the live broadcast screen. It wires the rock area, army, streamer event, sports
 * car, recap and barrage modules to this screen's views and dialogs, so subclasses only need to
 * call the init methods and set the view fields.
 *
 * Shared base for the live broadcast screen. It holds the accompany panel, poll state, topic and
 * campaign pickers, and the feature presenters that run with the activity's visible lifetime.
 *
 * Base activity for a live broadcast screen. It holds the casino game, leaderboard polling and
 * account-status flows that subclasses share.
 *
 * Shared base for the live broadcast screen. It implements the camera preview and surface
 * callbacks, the gift animation and profile dialog listeners, and the edit-text back-key listener,
 * and it holds the overlay, gift, poll and end-of-stream state.
 *
 * Base screen for a streamer's live broadcast. It creates and ends the live session, shows
 * incoming gifts, banners and marquees, and leaves subclasses hooks for pause, kill and readiness.
 *
 * Base activity for broadcasting. It implements camera preview, surface, gift, profile dialog and
 * key-back callbacks, and dispatches live PubNub messages to the UI.
 *
 * Base screen for a live broadcast. Incoming room messages are turned into comments, toasts and
 * panel updates. Entrance banners are played one at a time from enterQueue.
 *
 * Base screen for a live broadcast. Entrance banners and gifts play one at a time through queues
 * whose head item is the one on screen.
 *
 * Base activity for a live broadcast. It hosts the picture-in-picture view of another stream, the
 * poke challenge flow, the battery indicator, the point purchase dialog and a watchdog on the
 * room's PubNub subscription.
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
     *
     * Static and not final, so a change affects every instance. The value is in milliseconds: 3000
     * moves the banner every 3 seconds.
     */
    private static int bannerIntervalMs = 3000;
    private Handler mainHandler = new Handler();
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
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
    // ===== PubNub dispatch and broadcast dialogs =====
    protected Timer timer;
    // ===== Viewer count refresh timer =====
    protected Timer endTimer;
    protected DisplayMetrics displayMetrics;
    protected TextView gameStatusText;
    public AspectFrameLayout cameraPreviewAfl;
    public CameraPreviewFrameView cameraPreviewView;
    protected ImageView particle_effect;
    protected FrameLayout giveEffect;
    protected String streamKey = "";
    protected com.ixberel.media17.fragment.overlay.OverlayFragment overlayFragment;
    protected com.ixberel.media17.fragment.overlay.OverlayDialogFragment overlayDialogFragment;
    protected String shareText;
    public LinearLayout bottomPanel;
    protected boolean isPaused;
    protected boolean isEnding = false;
    protected String liveStreamId;
    /**
     * Despite its name, this holds the Singleton.getCurrentTime() value taken when the live was
     * created. finishLiveSession subtracts it to report the session length.
     */
    protected int retryCount = 0;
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
    //// Poll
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
    private ParticleSystem particleSystem;
    private ScaleModifier particleModifier;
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
    // ===== Live model & user info =====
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
    private OrientationEventListener orientationHelper;
    private ImageView commentButton;
    private boolean isCommentLocked = false;
    private LinearLayout commentContainer;
    private CommentEditTextView commentEditTextView;
    private BackgroundThread backgroundThread;
    private String channelName = "";
    private String pubNubChannel;
    private ProgressBar loadingProgress;
    private UserModel currentUser;
    private PubNub pubNub;
    private String globalChannel = "media17.global";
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
    protected TextView achievementText;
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
    private Gson gson;
    private LiveCommentAdapter commentAdapter;
    private LiveCommentAdapter.OnCommentClickListener commentAdapterListener;
    private com.ixberel.media17.picasso.transformation.CircleTransform avatarTransform;
    private fr.bmartel.speedtest.SpeedTestSocket speedTest;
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
    //Streamer Event modeule
    private RelativeLayout streamerEventLayout;
    private ImageView badgeImage;
    private TextView streamerEventCountDownText;
    //streamerRecap modeule
    // ===== Streamer event (banner/badge) =====
    private FrameLayout levelBanner;
    private FrameLayout levelBannerFooter;
    private ImageView levelBadgeImage;
    private ImageView cashPointIcon;
    private TextView levelText;
    private TextView cashPointText;
    private BatteryView batteryView;
    private BroadcastReceiver batteryReceiver;
    private com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment redEnvelopeConfirmDialog;
    private RedEnvelopeSendDialog redEnvelopeSendDialog;
    private com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeInfoDialog redEnvelopeInfoDialog;
    private Button privateMessageButton;
    private com.ixberel.media17.modules.streamerevent.contract.StreamerEventContract.Presenter streamerEventPresenter;
    private com.ixberel.media17.modules.streamerevent.fragment.StreamerEventRankDialogFragment streamerEventRankDialog;
    private com.ixberel.media17.modules.streamerevent.fragment.StreamerEventGiftListDialogFragment streamerEventGiftListDialog;
    private StreamerEventStatusDialogFragment streamerEventStatusDialog;
    //SportsCar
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
    private PurchaseDialogFragment pointPurchaseDialog;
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
    protected int liveId = 0;
    protected boolean isBroadcasting = false;
    private int giftCountdown;
    private String pendingUrl;
    /**
     * The field has the same type as this class, so it can hold this activity or an instance of
     * any subclass.
     */
    protected LiveBroadcastBaseActivity activity = this;
    private ArrayList<LiveCommentPubnub> comments = new ArrayList<>();
    private int[] giftIconResIds;
    private int[] giftImageIds = Constants.GIFT_IMAGE_IDS;
    /**
     * Goes up once per particle burst posted by maybeShowParticles, even if building that burst
     * fails. showStreamSummary shows this count as the gift count.
     */
    private int particleCount = 0;
    private int commentHeight;
    private ArrayList<LiveComment> liveComments = new ArrayList<>();
    protected boolean isButtonHidden = false;
    protected int zoomLevel = 1;
    protected boolean isAdmin;
    private int lastPosition;
    protected boolean closeButtonDisabled;
    private boolean isMicOn;
    private int[] defaultParticleIds = Constants.PARTICLE_DRAWABLES;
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
    protected int achievementScore = 0;
    private int timeSeconds;
    protected boolean isRanking;
    private int pendingCounter = 0;
    private ArrayList<LiveGiftsModel> pendingDownloadGifts = new ArrayList<>();
    protected ArrayList<LiveStickersModel> stickers = new ArrayList<>();
    /**
     * Index 0 is the gift playing now. addPokeGift inserts at 0 when idle and at 1 when busy, so a
     * poke plays next, ahead of gifts queued earlier.
     */
    private ArrayList<LiveGiftsModel> giftQueue = new ArrayList<>();
    protected ArrayList<LiveStickersModel> pendingStickers = new ArrayList<>();
    private Boolean isMessageOpen;
    private Boolean isButtonDisplayed;
    private int[] commentColors = new int[]{
            R.color.live_comment_color2,
            R.color.live_comment_color3,
            R.color.live_comment_color4,
            R.color.live_comment_color5,
            R.color.live_comment_color6,
            R.color.live_comment_color7,
            R.color.live_comment_color1,
    };
    private int[] giftColors = new int[]{
            R.color.live_gift_color1,
            R.color.live_gift_color2,
            R.color.live_gift_color3,
            R.color.live_gift_color4,
            R.color.live_gift_color5,
            R.color.live_gift_color6,
            R.color.live_gift_color7
    };
    protected Handler handler;
    private int gameDuration;
    private MediaPlayer mediaPlayer;
    private Boolean disconnectedFlag = false;
    private int lastEventTime;
    protected boolean isActive = true;
    private Boolean giftsLoading = false;
    private int commentCount;
    private String clanId;
    private ArrayList<Object> commentItems;
    protected boolean isDisplaying;
    /**
     * Pending entrance messages. The head of the queue is the one being animated.
     */
    /**
     * The entry at index 0 is the banner on screen now. Each banner's final onAnimationEnd removes
     * the head and dispatches the next entry, so the queue drains one banner at a time.
     */
    /**
     * Head item is the entrance on screen. The end callbacks in showLiveEnter and
     * showGuardianEnter remove it and then start the next one, so nothing else should remove from
     * the front.
     */
    private ArrayList<LiveEnterPubnub> enterQueue = new ArrayList<>();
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
    protected int liveViewerCount = 0;
    protected int achievementRank;
    protected boolean hideSmallGamePrize;
    private boolean activityResultEnabled;
    /**
     * This list is public and mutable, so every reader of the field shares the same instance and
     * sees each other's changes.
     */
    public ArrayList<String> messageIds = new ArrayList<>();
    private Boolean isBlocked;
    private Boolean enableDriveModeIcon;
    private Boolean gameAvailable = false;
    private String openId;
    private String callbackUrl;
    protected boolean isFirstLoad = true;
    private Boolean isFetchingComments = false;
    protected boolean isComboActive = false;
    private Boolean isEventShown;
    private String txUrl;
    public boolean isDirty;
    /**
     * Follows the birthday banner's visibility and is updated only for portrait streams.
     */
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
    protected boolean gameEnabled = false;
    protected boolean isLandscape = false;
    private int comboCount = 0;
    private boolean comboEnabled;
    protected boolean isAnimating = true;
    protected int countdownProgressStart;
    protected Boolean isPrivateMessageOpen;
    protected Boolean isHost = true;
    private boolean comboAnimating;
    private boolean comboPending;
    private ArrayList<ComboGiftModel> comboGifts = new ArrayList<>();
    /**
     * get on a key that was never put returns null, and unboxing that null to int throws
     * NullPointerException.
     */
    private HashMap<Integer, Integer> comboCounts = new HashMap<>();
    private boolean isLevelBannerShown;
    public boolean isLinkClicked = false;
    private ArrayList<String> bannedUsers;
    public boolean isStickerEnabled;
    public boolean isVoiceEnabled;
    protected HashMap<String, String> extraParams;
    /**
     * True from the start of an auction countdown until its timer finishes.
     */
    protected boolean countingDown = false;
    protected boolean isChattingRoomStarted;
    protected boolean isEndRequested = false;
    private ArrayList<Integer> giftIdList;
    private boolean longLived;
    protected String streamId;
    private int distanceX;
    private int velocityX;
    protected boolean enableStatsOverlay;
    RelativeSlideLayout.SlideGestureListener slideListener = new RelativeSlideLayout.SlideGestureListener() {
        @Override
        public void onSwipeRight(View v, MotionEvent e1, MotionEvent e2) {
            // Any exception while handling the gesture is dropped, so a swipe can never crash the
            // screen.
            try {
                int chatLoc[] = new int[2];
                // chatLoc[1] is the top edge of the chat list in screen coordinates. The check
                // below widens the list's span by 50 px above and below, and a swipe ending inside
                // that band does nothing.
                chatRecyclerView.getLocationOnScreen(chatLoc);
                // Ignore gestures that end over the chat list
                if (e2.getRawY() >= chatLoc[1] - 50 && e2.getRawY() <= chatLoc[1] + chatRecyclerView.getHeight() + 50) {
                } else {
                    // A right swipe clicks allViewButton only while comboPaused is false, and a
                    // left swipe only while it is true. Each direction therefore acts from one
                    // state only.
                    if (!comboPaused) {
                        allViewButton.performClick();
                    }
                }
            } catch (Exception err) {
            }
        }

        @Override
        public void onSwipeLeft(View v, MotionEvent e1, MotionEvent e2) {
            try {
                if (comboPaused) {
                    allViewButton.performClick();
                }
            } catch (Exception err) {
            }
        }

        @Override
        public void onSwipeUp(View v, MotionEvent e1, MotionEvent e2) {
        }

        @Override
        public void onSwipeDown(View v, MotionEvent e1, MotionEvent e2) {
        }

        @Override
        public void onTouchDown(View view, MotionEvent motionEvent) {
        }

        @Override
        public void onScale2(View view, ScaleGestureDetector detector) {
        }

        @Override
        public void onDoubleTap2(View v, MotionEvent e) {
        }
    };
    public View.OnClickListener clickListener;
    /**
     * The annotation only silences lint's HandlerLeak check, which flags a Handler that can keep
     * its enclosing activity reachable while messages are still queued. It changes nothing at
     * runtime.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        // Message codes not listed in the comment above fall through to the default case and are
        // passed to the base handler.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!comboPaused && enableParticles) {
                        if (particleSystem != null) {
                            particleSystem = null;
                        }
                        if (giftParticleConfig != null) {
                            giftParticleConfig = null;
                        }

                        // Math.random() is in [0, 1), so the start scale is 0.8 to just under 1.0
                        // and the end scale 1.0 to just under 1.2, applied over 0 to 1500 ms.
                        giftParticleConfig = new ScaleModifier(0.8f + (float) (Math.random() * 0.2), 1f + (float) (Math.random() * 0.2), 0L, 1500L);
                        // One particle per system with a 3000 ms lifetime. The drawable index is 0
                        // to length - 1, so PARTICLE_DRAWABLES must not be empty.
                        particleSystem = new ParticleSystem(activity, 1, defaultParticleIds[(int) (Math.random() * defaultParticleIds.length)], 3000L);
                        // Vertical speed is always negative (-0.2 to -0.1), so particles move up
                        // the screen while drifting at most 0.02 sideways.
                        particleSystem.setSpeedByComponentsRange(-.02f, .02f, -.2f, -.1f);
                        particleSystem.setAcceleration(0.000003f, 90);
                        particleSystem.setInitialRotationRange(-20, 20);
                        // The argument spans -20 to 19.
                        particleSystem.b((int) (Math.random() * 40) - 20);
                        particleSystem.a(2000L);
                        particleSystem.addModifier(giftParticleConfig);
                        particleSystem.a(giftAnchorView, 10);

                        particleCount++;
                    }
                    break;

                case 2:
                    // isHost starts as true, so cases 2, 4 and 5 do nothing until it is set to
                    // false. Case 2 also waits while comboPaused is set.
                    if (!isHost) {
                        if (!comboPaused) {
                            ApiManager.getLiveStreamInfo(activity, liveId2, liveId, new ApiManager.LiveModelCallback() {
                                @Override
                                public void onResult(boolean success, LiveModel liveModel) {
                                    if (success) {
                                        updateEventBanner(liveModel);
                                        updateBirthdayBanner(liveModel);
                                        updateMusicIcon(liveModel);
                                        achievementText.setText(getString(R.string.achievement_score) + " " + liveModel.getAchievementValue());
                                        achievementScore = (int) liveModel.getAchievementValue();
                                        liveViewerCount = liveModel.getLiveViewerCount();
                                        // The particle period comes from the latest viewer count
                                        // and is stored in refreshIntervalMs. The timer below
                                        // starts immediately (delay 0).
                                        int count = randomBySize(liveViewerCount);

                                        // Any earlier emission timer is cancelled and purged
                                        // before a new one is created, so at most one timer drives
                                        // maybeShowParticles at a time.
                                        if (endTimer != null) {
                                            endTimer.cancel();
                                            endTimer.purge();
                                            endTimer = null;
                                        }
                                        endTimer = new Timer();
                                        // The timer runs with a fixed period, so randomBySize must
                                        // return a positive value or Timer.schedule throws
                                        // IllegalArgumentException. The task runs on the Timer's
                                        // own background thread, not on the thread that owns this
                                        // handler.
                                        endTimer.schedule(new TimerTask() {

                                            @Override
                                            public void run() {
                                                maybeShowParticles();
                                            }

                                        }, 0L, count);
                                        refreshIntervalMs = count;
                                    }
                                }
                            });

                            // This update does not depend on the result of the info request above.
                            if (lastSyncCount != pendingCounter) {
                                lastSyncCount = pendingCounter;
                            }
                        }
                        break;
                    }
                    // The refresh is skipped here. This return bypasses super.handleMessage, but
                    // the base Handler implementation is empty, so the break and return paths end
                    // the same way.
                    return;

                case 4:
                    if (!isHost && !isFetchingComments) {
                        // Inside this guard isHost is false, so id is idleCounter until
                        // liveComments has entries, and latestTimestamp - 1 after that. For
                        // example, latestTimestamp 1700 gives 1699.
                        int id = idleCounter;
                        if (isHost) {
                            if (latestTimestamp != 0) {
                                id = latestTimestamp + 1;
                            }
                        } else {
                            if (liveComments.size() != 0) {
                                id = latestTimestamp - 1;
                            }
                        }

                        // This guard keeps only one comment request in flight. Every callback path
                        // (items, empty list, failure) clears it again, otherwise polling would
                        // stop for good.
                        isFetchingComments = true;
                        ApiManager.getLiveStreamComments(activity, liveId2, liveId, id, 100, new ApiManager.LiveCommentsCallback() {
                            @Override
                            public void onResult(boolean success, String message, ArrayList<LiveComment> list) {
                                if (success && list != null) {
                                    if (list.size() != 0) {
                                        // The position for the next request is taken from the
                                        // first entry of the response.
                                        latestTimestamp = list.get(0).getTimestamp();
                                        if (isHost) {
                                            for (int i = 0; i < list.size(); i++) {
                                                int type = list.get(i).getIsSystem();

                                                // In the host branch only system types 2, 3 and 4
                                                // are forwarded; every other type is dropped.
                                                if (type == 2 || type == 3 || type == 4) {
                                                    LiveCommentPubnub commentPubnub = new LiveCommentPubnub();
                                                    DisplayUserPubnub displayUserPubnub = new DisplayUserPubnub();
                                                    // Here the display name is filled from the OpenID,
                                                    // not from a display-name field. getUserInfo() must
                                                    // be non-null for each forwarded entry.
                                                    displayUserPubnub.setDisplayName(list.get(i).getUserInfo().getOpenID());
                                                    displayUserPubnub.setUserID(list.get(i).getUserInfo().getUserID());
                                                    commentPubnub.setOpenID(list.get(i).getUserInfo().getOpenID());
                                                    commentPubnub.setContent(list.get(i).getMessage());
                                                    commentPubnub.setColorCode(list.get(i).getColorCode());
                                                    commentPubnub.setIsDirty(false);
                                                    commentPubnub.setIsDirtyUser(false);
                                                    commentPubnub.setRegion("");
                                                    commentPubnub.setType(type);
                                                    commentPubnub.setDisplayUser(displayUserPubnub);
                                                    addComment(commentPubnub);
                                                }
                                            }
                                        } else {
                                            for (int i = 0; i < list.size(); i++) {
                                                LiveComment comment = list.get(i);
                                                if (comment != null) {
                                                    LiveCommentPubnub commentPubnub = new LiveCommentPubnub();
                                                    int type = comment.getIsSystem();

                                                    UserModel userModel = comment.getUserInfo();
                                                    DisplayUserPubnub displayUserPubnub = new DisplayUserPubnub();
                                                    // If a comment has no user info, the display user is
                                                    // attached empty and OpenID and region stay unset.
                                                    if (userModel != null) {
                                                        displayUserPubnub.setDisplayName(userModel.getDisplayName());
                                                        displayUserPubnub.setUserID(userModel.getUserID());
                                                        displayUserPubnub.setLevel(userModel.getLevel());
                                                        commentPubnub.setOpenID(userModel.getOpenID());
                                                        commentPubnub.setRegion(userModel.getCountryCode());
                                                    }
                                                    commentPubnub.setDisplayUser(displayUserPubnub);

                                                    commentPubnub.setType(type);
                                                    commentPubnub.setContent(comment.getMessage());
                                                    commentPubnub.setColorCode(comment.getColorCode());
                                                    commentPubnub.setIsDirty(false);
                                                    commentPubnub.setIsDirtyUser(false);
                                                    // The poke flags are set only when poke info is
                                                    // present; otherwise they keep their defaults.
                                                    if (comment.getPokeInfo() != null) {
                                                        commentPubnub.setIsPoke(true);
                                                        commentPubnub.setIsPokeBack(comment.getPokeInfo().isPokeBack());
                                                    }
                                                    addComment(commentPubnub);
                                                }
                                            }
                                        }
                                        isFetchingComments = false;
                                    } else {
                                        isFetchingComments = false;
                                    }
                                } else {
                                    isFetchingComments = false;
                                }
                            }
                        });
                        break;
                    }
                    return;

                case 5:
                    // Gift fetches have the same conditions as comment fetches: viewer only and
                    // one request at a time.
                    if (!isHost && !isFetchingGift) {
                        isFetchingGift = true;
                        ApiManager.getLiveStreamGiftInfo(activity, liveId, giftId, new ApiManager.LiveGiftCallback() {
                            @Override
                            public void onResult(boolean success, LiveGiftsModel liveGiftsModel) {
                                // The flag is cleared before the result is checked, so a failed or
                                // empty response still allows the next gift fetch.
                                isFetchingGift = false;
                                if (success && liveGiftsModel != null) {
                                    try {
                                        // giftId is read again when this callback runs, so the ack
                                        // and the queue use the field's value at that moment, not
                                        // at request time.
                                        ApiManager.sendGiftAck(activity, giftId, 2, new ApiManager.FollowRequestCallback() {
                                            @Override
                                            public void onResult(boolean success) {
                                                if (!success) {
                                                    // Only a failed ack triggers a retry, and it reuses
                                                    // the same status value 2.
                                                    retryGiftRequest(giftId, liveId, 2);
                                                }
                                            }
                                        });

                                    } catch (Exception e) {
                                        // An exception from the ack is only logged. The gift below
                                        // is still queued.
                                        Log.d("17_g", "getLiveStreamGiftInfo exception :" + e.getMessage());
                                    }
                                    // The gift is queued whether or not the ack succeeds.
                                    queueGift(giftId, liveGiftsModel);
                                }
                            }
                        });
                        break;
                    }
                    return;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private boolean isCommentScrolling;
    protected boolean getPopUpGuard;
    public com.ixberel.media17.fragment.dialog.AuctionDialogFragment.Callback auctionCallback;
    public AuctionGalleryPriceDialogFragment.SellResultListener auctionResultListener = new AuctionGalleryPriceDialogFragment.SellResultListener() {
        @Override
        public void onSellResult(AuctionGalleryPriceDialogFragment.SellResultType result, String id, int price) {
            // An illegal sale reopens the existing auction dialog, if there is one. Results other
            // than ILLEGAL and SUCCESS are ignored.
            if (result == AuctionGalleryPriceDialogFragment.SellResultType.ILLEGAL) {
                if (auctionDialog != null) {
                    auctionDialog.show(getSupportFragmentManager(), "dialog");
                }
            } else if (result == AuctionGalleryPriceDialogFragment.SellResultType.SUCCESS) {
                // A successful sale starts the countdown with the item id and its price.
                showCountdown(id, price);
            }
        }
    };
    private long setTime;
    private int envelopeMode;
    private Boolean isGameStarted;

    private ImageView allViewButton;
    private ScaleModifier giftParticleConfig;
    protected ViewStub liveStub;
    private final byte kindOne = 1;
    private final byte kindTwo = 2;
    private final byte animationType = 3;
    private final byte kindTen = 10;
    private final byte animationSpeed = 0;
    private final byte eventTypeCode = 1;
    private final byte kindSeven = 7;
    private final byte kindEleven = 11;
    private final byte kindTwoAlt = 2;
    private final byte kindThreeAlt = 3;
    private final byte kindFour = 4;
    private final byte kindFive = 5;
    private final byte giftTypeByte = 6;
    private final byte kindEight = 8;
    private final byte kindNine = 9;
    private final byte animationStyle = 10;
    private final byte kindThirteen = 13;
    protected String liveId2 = "";
    protected boolean comboPaused = false;
    private int idleCounter = 0;
    private String messageText = "";
    private int giftCount = 0;
    private int lastSyncCount = 0;
    private boolean alreadyFailed = false;
    private int latestTimestamp = 0;
    private ArrayList<GiftLeaderboardModel> giftLeaderboard = new ArrayList<>();
    private ArrayList<LiveGiftsModel> liveGifts = new ArrayList<>();
    protected String udpHost = "liveudp.example";
    private int refreshIntervalMs = 0;
    protected int bannerLevel = 0;
    protected boolean isEnterAllowed = false;
    private int giftId = 0;
    private Boolean isFetchingGift = false;

    private int[] giftPointDrawables = new int[]{
            R.drawable.giftpoint_1,
            R.drawable.giftpoint_2,
            R.drawable.giftpoint_3,
            R.drawable.giftpoint_4,
            R.drawable.giftpoint_5,
            R.drawable.giftpoint_6,
            R.drawable.giftpoint_7
    };
    private MediaPlayer giftSoundPlayer = new MediaPlayer();
    private Boolean enableParticles = true;
    private int soundVariant = 0;
    private Boolean gameDialogShown = false;
    private int reconnectCount = 0;
    private ArrayList<Object> pendingMessages = new ArrayList<>();
    protected ApiManager.EndStreamReasonType endReason = ApiManager.EndStreamReasonType.normalEnd;
    private final int requestTypeOne = 1;
    private final int requestTypeTwo = 2;
    private int networkWarnCount = 0;
    /**
     * Both network fields hold NETWORKSTATE ordinals (GREEN 0, YELLOW 1, RED 2). Reordering the
     * enum changes what these stored ints mean.
     */
    protected int networkState = NETWORKSTATE.GREEN.ordinal();
    protected int lastNetworkState = NETWORKSTATE.GREEN.ordinal();
    protected boolean isUserBanned = false;
    private boolean isLandscapeBroadcast = true;
    private Boolean giftBusy = false;
    private Boolean editKeyShown = false;
    private String currentStickerId = "";
    private Boolean isPollActive = false;
    protected boolean isInitialized = true;
    private String pollId = "";
    private boolean copyrightAgreed = true;
    protected Handler mainHandler2 = new Handler();
    protected int elapsedSeconds = 0;
    protected int totalSeconds = 0;
    private HashMap<Integer, CountDownTimer> countdownTimers = new HashMap<>();
    protected boolean isKicked = false;
    protected boolean isSwapped = false;
    private int maxItems = 100;
    protected boolean isAdminView = false;
    private Boolean isStopping = false;
    protected Boolean isTrialMode = false;
    private boolean isTimeoutSet = false;
    private boolean isStreamSet = false;
    public boolean isAuctionMode = false;
    private ArrayList<String> pendingUserIds = new ArrayList<>();
    public boolean isAuctionShown = false;
    /**
     * Fields initialise in textual order, so this copies isAuctionMode's initial value, which is
     * always false.
     */
    public boolean wasAuctionMode = isAuctionMode;
    protected HashMap<String, String> dismissedIds = new HashMap<>();
    protected boolean isStreamPaused = false;
    protected boolean isPlaybackStopped = false;
    protected boolean isFrontCamera = true;
    private ArrayList<Integer> shownGiftIds = new ArrayList<>();
    private boolean isReconnecting = false;
    private boolean isInputLocked = false;
    private boolean isEndingGame = false;
    private boolean isEndingInProgress = false;
    private BroadcastReceiver myBatteryReceiver;
    private ImageView levelUpIcon;
    private int currentCameraIndex = 0;
    protected boolean isBeautyOn = false;

    public enum NETWORKSTATE {
        GREEN,
        YELLOW,
        RED
    }

    public View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleFullscreen();
        }
    };

    private boolean isSoundPlaying = false;
    protected boolean isRecording = false;

    public AuctionDialog.Listener auctionDialogListener = new AuctionDialog.Listener() {
        @Override
        public void onItemSelected(String id) {
            DialogManager.getInstance().startAuction(activity, id, liveId, auctionResultListener);
        }

        @Override
        public void onClose() {
            onAuctionDialogClosed();
        }
    };

    private long lastClickTime = 0L;
    private int clickCount = 0;
    private Boolean isClickLocked = false;

    private ImageView badgeView;
    protected boolean hasAchievementThreshold;
    protected ImageView micIcon;
    protected ImageView cameraIcon;
    protected RelativeLayout bottomBar2;
    private DialogCallback giftPopup;
    private ImageView chatIcon;
    private int cameraId;

    @Override
    public void OnEditKeyBack() {
        // Acts only while the comment panel is open, and restores the overlay controls it covered.
        if (commentPanel.isShown()) {
            editKeyShown = true;

            allViewButton.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);
            if (AppLogic.getInstance().showsStreamerControls(activity)) {
                // The mic icon and bottomBar2 are shown opposite each other, depending on
                // isButtonHidden.
                micIcon.setVisibility(isButtonHidden ? View.GONE : View.VISIBLE);
                bottomBar2.setVisibility(isButtonHidden ? View.VISIBLE : View.GONE);
            }

            if (cameraFront) {
                cameraIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the icon still keeps its place in the layout.
                cameraIcon.setVisibility(View.INVISIBLE);
            }

            if (hasAchievementThreshold) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.INVISIBLE);
            }
            chatIcon.setVisibility(View.VISIBLE);

            commentPanel.setVisibility(View.INVISIBLE);

            refreshViews();
        }
    }

    @Override
    public void onAnimationEnd() {

        // While isActive is set, the queue is not advanced and comboCount is untouched; the flag
        // is cleared on the main thread before the live dialog opens.
        if (isActive) {

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    isActive = false;
                    giftPopup = DialogManager.getInstance().showLiveDialog(LiveBroadcastBaseActivity.this, liveModel, true, liveId, streamId);
                }
            });

        } else {

            // Counts every advance, including the extended half of a two-part gift.
            comboCount++;
            boolean single = true;
            if (giftQueue.size() > 0) {
                final LiveGiftsModel gift = giftQueue.remove(0);
                // The extended animation takes the removed gift's place at the head with the same
                // user and token. It is not sent yet, so giftBusy stays as it was.
                if (gift != null && gift.isMoreAnimation()) {
                    // Queue the extended animation of the same gift to play next
                    LiveGiftsModel anotherGift = new LiveGiftsModel();
                    anotherGift.setUserInfo(gift.getUserInfo());
                    anotherGift.setGiftInfo(gift.getExtGiftInfo());
                    anotherGift.setGiftToken(gift.getGiftToken());
                    giftQueue.add(0, anotherGift);
                    single = false;
                }
            }
            // Reached only when no extended animation was queued. The token sent is the one now at
            // the head of the queue.
            if (single) {
                giftBusy = false;

                // On an empty queue, get(0) throws and the catch skips the request, so nothing is
                // sent.
                try {
                    // Kept final so the callback can retry with the same token.
                    final int token = (int) giftQueue.get(0).getGiftToken();

                    ApiManager.sendGiftToken(activity, token, 1, new ApiManager.FollowRequestCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (!result) {
                                // A failed send is retried once per failure with a count of 1 for
                                // this live.
                                retryGiftRequest(token, liveId, 1);
                            }
                        }
                    });
                } catch (Exception ex) {
                }
            }

            if (giftQueue.size() > 0) {
                // This may be the extended animation just pushed to the front.
                playGiftAnimation(giftQueue.get(0));
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        giftBannerLayout.setVisibility(View.GONE);
                        bestGiftCommentLayout.setVisibility(View.GONE);
                        giftCommentBestLayout.setVisibility(View.GONE);
                        // Stops any running animation first so left_out replaces it.
                        giftAnimContainer.clearAnimation();
                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.left_out);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The container is hidden only after the slide-out finishes, so it
                                // stays visible while it animates away.
                                giftAnimContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        giftAnimContainer.setAnimation(animation);
                    }
                });
            }
        }
    }

    private com.nostra13.universalimageloader.core.DisplayImageOptions imageLoader;
    private LayoutInflater inflater;
    private Story17Application application;
    private ListView commentListView;
    private Button actionButton;
    protected TextView countdownText;
    protected ImageView beautyChangeButton;
    protected FrameLayout extensionLayout;
    protected LiveStreamerStartGameFragment gameDialog;
    protected PkInfoDialogFragment baccaratDialog;
    public LinearLayout startGameLayout;
    protected int userLevel;
    protected TextView contractedVersionText;
    protected ImageView showStreamerRecapIcon;
    protected ImageView cannedMusicButton;
    protected LinearLayout streamerRecapLayout;
    protected TextView streamerRecapRemindText;
    protected RelativeLayout startLayout;
    LinearLayout layout;
    protected LinearLayout controlsLayout2;
    protected AnimationDrawable streamingAnimation;
    protected TextView streamMuteText;
    protected View pipMaskLayout;
    protected RelativeLayout recapCountDownLayout;
    protected RockAreaAdapter rockAreaRecyclerViewAdapter;
    private FrameLayout gift_animation;
    private LinearLayout gift_comment;
    private ImageView gift_icon_pic;
    private TextView gift_user_name;
    private TextView gift_gift_name;
    private FrameLayout top_gift_comment;
    private View top_gift_comment_bg;
    private ImageView top_gift_icon_pic;
    private TextView top_gift_user_name;
    private ImageView camChangeButton;
    private OrientationEventListener orientationListener;
    private boolean isCommentEditPending;
    private UploadRetryThread commentTimer;
    private String eventCoverId;
    private ProgressBar progressBar;
    private TextView top_gift_gift_name;
    private LinearLayout gift_comment_best;
    private ImageView gift_icon_pic_best;
    private TextView usergift_user_name_best;
    private TextView usergift_gift_name_best;
    private RelativeLayout endLayout;
    private TextView likerCountText;
    private TextView timeText;
    private TextView sharedCountText;
    private TextView revenueText;
    private Button endButton;
    private Button scheduleButton;
    private ImageView redEnvelopeButton;
    private TextView redEnvelopeCount;
    private TextView redEnvelopeCountDownTimer;
    // system red envelope
    private RelativeLayout redEnvelopeLayout;
    private TextView streamerEventCountDownTimer;
    private LinearLayout indicatorLayout;
    private TextView leaderboardText;
    private RelativeLayout auctionPhotoLayout;
    private ImageView auctionImage;
    private TextView auctionCountdownText;
    private RelativeLayout guardianLayout;
    private RelativeLayout streamTopicLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout eventLayout;
    private ImageView campaignIconFirst;
    private ImageView campaignIconSecond;
    private TextView recapCountDownText;
    private Bitmap avatarBitmap;
    private RelativeLayout birthdayLayout;
    private ImageView birthdayIcon;
    private TextView birthdayText;

    /**
     * Binds views and wires listeners in a fixed order. Several listeners refer to fields assigned
     * later in this method, so they rely on firing only after onCreate has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_broadcast_base);
        application = (Story17Application) getApplication();

        // The broadcast runs fullscreen, and the screen is kept on so the display does not sleep
        // mid-stream.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The app-wide broadcasting flag is set before any view or presenter setup, as soon as the
        // content view and window exist.
        AppLogic.getInstance().setBroadcasting(true);

        liveId2 = PrefsManager.getInstance(this).getUserID();
        openId = PrefsManager.getInstance(this).getOpenID();
        eventCoverId = PrefsManager.getInstance(this).getPicture();
        // The region defaults to an empty string when no streamer region is stored.
        streamId = (String) PrefsManager.getInstance(this).get("USER_STREAMER_REGION", (Object) "");
        userLevel = PrefsManager.getInstance(this).getUserLevel();

        // openId is dereferenced here, so getOpenID must not return null. This one account has
        // entry turned off.
        if (openId.equals("sample_streamer")) {
            isEnterAllowed = false;
        }

        // The activity always acts as host and starts paused.
        isHost = true;
        isPaused = true;

        // The avatar circle transform is built once, from a 180 dp value.
        avatarTransform = new CircleTransform(Singleton.getInstance().dpToPx(180), 0);

        syncAllGifts();

        monsterLayout = (MonsterLayout) findViewById(R.id.layout_monster);
        monsterAnchorView = findViewById(R.id.layout_monster_hit_point_content);
        monsterRuleView = findViewById(R.id.monster_rule);
        monsterContainer = (FrameLayout) findViewById(R.id.monster_container);
        countdownLayout = findViewById(R.id.monster_countdown_container);
        countdownProgress = (ProgressBar) findViewById(R.id.monster_countdown_progressBar);
        countdownNumber = (TextView) findViewById(R.id.monster_countdown_txt);
        // This listener, and the other presenter-backed listeners below, are registered before or
        // apart from presenter setup. Each one null-checks its presenter, so a tap before the
        // presenter exists does nothing.
        monsterRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (monsterPresenter != null) {
                    monsterPresenter.showRule();
                }
            }
        });

        // Presenters are created here, after the monster views are bound and before the later
        // views are bound.
        initPresenters();

        layout = (LinearLayout) findViewById(R.id.live_leaderboard_layout);
        leaderboardText = (TextView) findViewById(R.id.txt_leaderboard);
        controlsLayout2 = (LinearLayout) findViewById(R.id.live_hour_leaderboard_event);
        leaderboardEventText = (TextView) findViewById(R.id.tv_leaderboard_event);

        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        cameraPreviewAfl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        cameraPreviewAfl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        cameraPreviewView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        avatarImage = (ImageView) findViewById(R.id.more_btnV);

        cameraView = (SrsCameraView) findViewById(R.id.glsurfaceview_camera);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        overlayLayout = (RelativeLayout) findViewById(R.id.show);

        bottomPanel = (LinearLayout) findViewById(R.id.top_layout);
        achievementText = (TextView) findViewById(R.id.now);
        contractedVersionText = (TextView) findViewById(R.id.contracted_streamer_version);

        beautyChangeButton = (ImageView) findViewById(R.id.beauty_change);
        extensionLayout = (FrameLayout) findViewById(R.id.extension_layout);

        progressBar = ((ProgressBar) findViewById(R.id.progress));

        redEnvelopeButton = ((ImageView) findViewById(R.id.red_envelope_btn));
        countdownText = (TextView) findViewById(R.id.red_envelope_txt);
        redEnvelopeCount = ((TextView) findViewById(R.id.red_envelope_count));
        redEnvelopeCountDownTimer = ((TextView) findViewById(R.id.red_envelope_count_down_timer));
        redEnvelopeLayout = ((RelativeLayout) findViewById(R.id.red_envelope_stat));

        redEnvelopeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (redEnvelopePresenter != null) {
                    redEnvelopePresenter.onRedEnvelopeClick(liveId2);
                }
            }
        });

        notificationTopView = ((NotificationTopView) findViewById(R.id.notification_top));

        badgeImage = ((ImageView) findViewById(R.id.streamer_event_state_btn));
        iconImage = ((ImageView) findViewById(R.id.streamer_event_pic));
        streamerEventLayout = ((RelativeLayout) findViewById(R.id.streamer_event_state));
        streamerEventCountDownTimer = ((TextView) findViewById(R.id.streamer_event_count_down_timer));

        badgeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (streamerEventManager != null) {
                    streamerEventManager.showStatus();
                }
            }
        });

        sportsCarStateButton = (ImageView) findViewById(R.id.sports_car_state_btn);
        sportsCarBonus = (TextView) findViewById(R.id.sports_car_bonus);
        sportsCarBonusThreshold = (TextView) findViewById(R.id.sports_car_bonus_threshold);
        bonusProgressImage = (ImageView) findViewById(R.id.img_bonus_progress);
        sportsCarLayout = (RelativeLayout) findViewById(R.id.sports_car_state);

        sportsCarStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sportsCarPresenter != null) {
                    sportsCarPresenter.showStatus();
                }
            }
        });

        chatRecyclerView = (RecyclerView) findViewById(R.id.rock_area);
        // Fixed size means adapter updates do not make the horizontal rock area list remeasure
        // itself.
        chatRecyclerView.setHasFixedSize(true);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(500L);
        itemAnimator.setChangeDuration(500L);
        chatRecyclerView.setItemAnimator(itemAnimator);
        chatRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is looked up through the adapter. Both the adapter and the
                // presenter must exist, or the tap is ignored.
                if (rockAreaRecyclerViewAdapter != null && rockAreaPresenter != null) {
                    rockAreaPresenter.onItemClick(rockAreaRecyclerViewAdapter.getItem(position));
                }
            }
        }));

        rockAreaMoreButton = (FeedbackImageView) findViewById(R.id.iv_rock_area_more_btn);
        rockAreaMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rockAreaPresenter != null) {
                    rockAreaPresenter.onMoreClick();
                }
            }
        });

        streamingIndicationLayout = (LinearLayout) findViewById(R.id.streaming_indication);
        streamingAnimationView = (ImageView) findViewById(R.id.streaming_animation);
        streamingText = (TextView) findViewById(R.id.streaming_text);
        streamingAnimationView.setBackgroundResource(R.drawable.blab1_loading);
        streamingAnimation = (AnimationDrawable) streamingAnimationView.getBackground();

        TextView broadcastUrl = (TextView) findViewById(R.id.broadcast_url_txtV);
        // The admin view needs a stored IS_ADMIN_V2 of at least 1. A missing value defaults to 0
        // and hides the broadcast URL.
        if (PrefsManager.getInstance(this).get("IS_ADMIN_V2", Integer.valueOf(0)).intValue() >= 1) {
            broadcastUrl.setVisibility(View.VISIBLE);
            isAdmin = true;
        } else {
            broadcastUrl.setVisibility(View.GONE);
            isAdmin = false;
        }
        campaignBanner = (BannerView) findViewById(R.id.pager_campaign);
        eventLayout = (RelativeLayout) findViewById(R.id.event_layout);
        indicatorLayout = (LinearLayout) findViewById(R.id.layout_indicator);
        campaignIconFirst = (ImageView) findViewById(R.id.indicator1);
        campaignIconSecond = (ImageView) findViewById(R.id.indicator2);
        campaignIconThird = (ImageView) findViewById(R.id.indicator3);

        accompanyCountDownLayout = (LinearLayout) findViewById(R.id.layout_accompany_count_down);
        accompanyProgressBar = (ProgressBar) findViewById(R.id.progress_bar_accompany);
        accompanyAvatar = (ImageView) findViewById(R.id.iv_accompany_avatar);
        accompanyMessageText = (TextView) findViewById(R.id.tv_accompany_message);
        loveBearAnimationLayout = ((FrameLayout) findViewById(R.id.layout_love_bear_animation));
        musicIcon = ((ImageView) findViewById(R.id.producer_btn));
        musicIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().showProducerDialog(activity, liveId2, new ProducerDialogFragment.Listener() {
                    @Override
                    public void onAccountSelected(String accountId) {
                        ApiManager.getUserInfo(activity, accountId, new ApiManager.UserCallback() {
                            @Override
                            public void onResult(boolean isOK, String errorMessage, UserModel userModel) {
                                showUserProfile(userModel);
                            }
                        });
                    }
                });
            }
        });

        voiceMessageLayout = (VoiceMessageReceiverLayout) findViewById(R.id.voice_message_receive_layout);
        voiceMessageLayout.setListener(new VoiceMessageReceiverLayout.ReceiverListener() {
            @Override
            public void requestPlay(final VoiceMessageReceiverLayout.ResultCallback resultCallback) {
                // The first play request latches isLinkClicked and snapshots isAdminView into
                // isDirty. Further requests during the same playback keep that snapshot, and
                // onPlaybackEnded passes it back to handleCallback.
                if (!isLinkClicked) {
                    isLinkClicked = true;
                    isDirty = isAdminView;
                }
                handleCallback(liveStreamId, true, new ResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        resultCallback.onResult(result);
                    }
                });
            }

            @Override
            public void onPlaybackEnded() {
                // Clearing the latch lets the next play request take a fresh isDirty snapshot.
                isLinkClicked = false;
                handleCallback(liveStreamId, isDirty, null);
            }
        });

        pokeChallengeTextView = (TextView) findViewById(R.id.poke_challenge_view);
        pokeChallengeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pokeChallengeModel != null) {
                    try {
                        // The live stream ID is converted to an int. If the conversion or the call
                        // throws, the exception is caught and printed, and the tap has no other
                        // effect.
                        showPokeChallenge(Integer.valueOf(pokeChallengeModel.getLiveStreamID()).intValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        pokeChallengeTextView.setVisibility(View.GONE);

        pipLayout = (FrameLayout) findViewById(R.id.PIP_layout);
        pipVideoContainer = (FrameLayout) findViewById(R.id.PIP_video_layout);
        pipMaskLayout = findViewById(R.id.PIP_mask_layout);
        pipCloseButton = findViewById(R.id.PIP_close_btnV);

        pipLayout.setVisibility(View.GONE);

        // Both dimensions are converted to pixels and truncated to int. 90 dp by 160 dp is a 9:16
        // portrait ratio.
        displayCount = (int) getResources().getDimension(R.dimen.size_90dp);
        longSide = (int) getResources().getDimension(R.dimen.size_160dp);

        pipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLiveStreamFragment();
            }
        });

        streamerEventButton = (Button) findViewById(R.id.create_event_btn);

        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_EVENT)) {
            streamerEventButton.setVisibility(View.VISIBLE);
        } else {
            streamerEventButton.setVisibility(View.GONE);
        }

        streamerEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("17_g", "mStreamerCreateEventBtn.setOnClickListener, mStreamerEventPresenter :" + String.valueOf(streamerEventManager));
                if (streamerEventManager != null) {
                    streamerEventManager.createEvent();
                }
            }
        });

        streamTopicLayout = ((RelativeLayout) findViewById(R.id.stream_topic_layout));
        bottomLayout = ((RelativeLayout) findViewById(R.id.stream_campaign_layout));
        streamTopicText = ((TextView) findViewById(R.id.stream_topic_text));
        streamCampaignText = ((TextView) findViewById(R.id.stream_campaign_text));

        privateMessageButton = (Button) findViewById(R.id.create_pm_btn);
        privateMessageButton.setVisibility(AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.PRIVATE_MESSAGE) ? View.VISIBLE : View.GONE);
        privateMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (privateMessagePresenter != null) {
                    privateMessagePresenter.onCreateClick();
                }
            }
        });

        pmHintView = (TextView) findViewById(R.id.pm_num_exceed);

        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.PRIVATE_MESSAGE)) {
            // The hint starts with a viewer count of 0 until real numbers arrive.
            pmHintView.setText(String.format(getString(R.string.private_message_enabled_viewers), String.valueOf(0)));

            pmHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any open info dialog is dismissed first, so repeated taps leave a single
                    // dialog.
                    if (pmInfoDialog != null && pmInfoDialog.o()) {
                        pmInfoDialog.dismiss();
                    }
                    String header = getString(R.string.private_message_info_dialog_title);

                    ArrayList<String> strings = new ArrayList<>(3);
                    strings.add(getString(R.string.private_message_enabled_viewers_intro_text_one));
                    strings.add(getString(R.string.private_message_enabled_viewers_intro_text_two));
                    // pmHours defaults to 0 when it has not been stored.
                    strings.add(getString(R.string.private_message_enabled_viewers_intro_text_three, String.valueOf(PrefsManager
                            .getInstance(LiveBroadcastBaseActivity.this).get("pmHours", Integer.valueOf(0)))));

                    // The threshold reads 0 until the private message presenter exists.
                    int thresholdValue = privateMessagePresenter != null
                            ? privateMessagePresenter.getConfig().getThresholdAtLeast() : 0;

                    strings.add(getString(R.string.private_message_enabled_viewers_intro_text_four, String.valueOf(thresholdValue)));
                    strings.add(getString(R.string.private_message_enabled_viewers_intro_text_five));

                    pmInfoDialog = DialogManager.getInstance().showInfoDialog(LiveBroadcastBaseActivity.this, header, strings);
                }
            });
            pmHintView.setVisibility(View.VISIBLE);
        } else {
            pmHintView.setVisibility(View.GONE);
        }

        initLiveOverlays();

        SharePlatformSimpleView sharePlatformSimpleView = (SharePlatformSimpleView) findViewById(R.id.share_platform_simple_view);
        if (Constants.FULL_SHARE_ENABLED) {
            sharePlatformSimpleView.showFullPlatforms();
        } else {
            sharePlatformSimpleView.showSimplePlatforms();
        }
        sharePlatformSimpleView.setSharePlatformSimpleListener(new SharePlatformSimpleView.SharePlatformSimpleListener() {
            @Override
            public void onMoreClick(View view) {
                // A failed layout reset does not stop the share sheet from opening.
                try {
                    resetLayout();
                } catch (Exception ignored) {
                }

                // The share text is read from the edit field at click time, so edits made after
                // start are included.
                shareText = editText.getText().toString();

                ShareManager.getInstance().shareMore(activity, new SharePlatformView.ShareBundle.ShareCallback() {
                    @Override
                    public void onShareStart(FragmentActivity fragment, SharePlatformListener.SharePlatformType platformType) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShareEnd(FragmentActivity fragment, SharePlatformListener.SharePlatformType platformType, String url, boolean isSuccess) {
                        progressBar.setVisibility(View.GONE);
                    }
                }, liveId2, openId, shareText, eventCoverId);
            }

            @Override
            public void onCloseClick(View view) {
            }

            @Override
            public void onPlatformClick(View view, SharePlatformListener.SharePlatformType platformType) {
                shareText = editText.getText().toString();

                ShareManager.getInstance().shareTo(activity, platformType, new SharePlatformView.ShareBundle.ShareCallback() {
                    @Override
                    public void onShareStart(FragmentActivity fragment, SharePlatformListener.SharePlatformType platformType) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShareEnd(FragmentActivity fragment, SharePlatformListener.SharePlatformType platformType, String url, boolean isSuccess) {
                        progressBar.setVisibility(View.GONE);
                    }
                }, liveId2, openId, shareText, eventCoverId);
            }
        });

        batteryView = (BatteryView) findViewById(R.id.battery);
        myBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateBatteryStatus(intent);
            }
        };
        // Registering for ACTION_BATTERY_CHANGED returns the last sticky battery broadcast right
        // away. Passing that result to updateBatteryStatus fills in the battery view at once
        // instead of waiting for the next change. The call returns null when no sticky broadcast
        // exists, so updateBatteryStatus must accept a null intent.
        updateBatteryStatus(registerReceiver(myBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));

        gallery = (Gallery) findViewById(R.id.leaderGallery);
        gallery.setSpacing(10);
        gallery.setUnselectedAlpha(255.0f);
        allViewButton = (ImageView) findViewById(R.id.allview);
        giftAnchorView = (ImageView) findViewById(R.id.showlove);
        badgeView = (ImageView) findViewById(R.id.live_call);
        showStreamerRecapIcon = (ImageView) findViewById(R.id.iv_icon_streamer_recap);
        cannedMusicButton = (ImageView) findViewById(R.id.canned_music_button);
        streamerStickerButton = (ImageView) findViewById(R.id.iv_icon_streamer_sticker);

        streamerRecapLayout = (LinearLayout) findViewById(R.id.streamer_recap_reminding_main_layout);
        streamerRecapRemindText = (TextView) findViewById(R.id.tv_remind_streamer_recap);

        commentListView = (ListView) findViewById(R.id.comment_list);
        commentAdapterListener = new LiveCommentAdapter.CommentListener() {
            @Override
            public void onUserClick(LiveCommentPubnub liveCommentPubnub, String targetUserId) {
                ApiManager.getUserInfoByUserID(activity, targetUserId, new ApiManager.UserCallback() {
                    @Override
                    public void onResult(boolean isOK, String errorMessage, UserModel userModel) {
                        if (isOK && userModel != null) {
                            showUserProfile(userModel);
                        }
                    }
                });
            }

            @Override
            public String getRockAreaId() {
                String liveId;
                try {
                    // An empty string stands for no rock area, both when there is no presenter and
                    // when the presenter throws.
                    liveId = rockAreaPresenter == null ? "" : rockAreaPresenter.getCurrentId();
                } catch (Exception e) {
                    e.printStackTrace();
                    liveId = "";
                }
                return liveId;
            }

            @Override
            public String getUserID() {
                return liveId2;
            }

            @Override
            public Bitmap getAvatarBitmap() {
                return avatarBitmap;
            }

            @Override
            public void onPromoteClick(LivePromoteModel livePromoteModel) {
                if (livePromoteModel.getType() == LivePromoteModel.LivePromotionType.ARMY) {
                }
            }

            @Override
            public void onFreshUserClick(FreshUserEnterMsgModel freshUserEnterMsgModel) {
                if (freshUserEnterMsgModel != null && freshUserEnterMsgModel.getDisplayInfo() != null) {
                    DisplayInfo displayInfo = freshUserEnterMsgModel.getDisplayInfo();
                    showUserProfileById(displayInfo.getUserID());
                }
            }
        };

        commentHeight = getResources().getDimensionPixelSize(R.dimen.live_stream_comment_height_size);
        gift_animation = (FrameLayout) findViewById(R.id.gift_ani);

        commentButton = (ImageView) findViewById(R.id.comment);
        startLayout = (RelativeLayout) findViewById(R.id.start_layout);
        editText = (EditText) findViewById(R.id.edit);
        actionButton = (Button) findViewById(R.id.start);
        startGameLayout = (LinearLayout) findViewById(R.id.start_game);
        gameStatusText = (TextView) findViewById(R.id.game_state);
        gameButton = (ImageView) findViewById(R.id.game_type_img);
        gift_comment = (LinearLayout) findViewById(R.id.gift_comment);
        gift_icon_pic = (ImageView) findViewById(R.id.gift_icon_pic);
        gift_user_name = (TextView) findViewById(R.id.gift_user_name);
        gift_gift_name = (TextView) findViewById(R.id.gift_gift_name);
        top_gift_comment = (FrameLayout) findViewById(R.id.top_gift_comment);
        top_gift_comment_bg = findViewById(R.id.top_gift_comment_bg);
        top_gift_icon_pic = (ImageView) findViewById(R.id.top_gift_icon_pic);
        top_gift_user_name = (TextView) findViewById(R.id.top_gift_user_name);
        top_gift_gift_name = (TextView) findViewById(R.id.top_gift_gift_name);
        bestGiftCommentLayout = (LinearLayout) findViewById(R.id.best_gift_comment);

        birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_layout);
        birthdayIcon = (ImageView) findViewById(R.id.birthday_img);
        birthdayText = (TextView) findViewById(R.id.birthday_text);

        levelBanner = ((FrameLayout) findViewById(R.id.levelup_layout));
        levelBannerFooter = ((FrameLayout) findViewById(R.id.levelup_progress_layout));
        levelUpIcon = ((ImageView) findViewById(R.id.img_levelup));
        levelBadgeImage = (ImageView) findViewById(R.id.img_levelup_progress);
        levelText = (TextView) findViewById(R.id.txt_levelup_level);
        expHintText = (TextView) findViewById(R.id.txt_levelup_remain);
        guardianLayout = (RelativeLayout) findViewById(R.id.viewer_subscription_guardian_layout);

        // Restarting the frame animation with stop() then start() makes it play from the first
        // frame. If the frames do not fit in memory, the level-up icon stays static.
        try {
            levelUpIcon.setImageResource(R.drawable.levelup_event_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable) levelUpIcon.getDrawable();
            if (frameAnimation != null) {
                frameAnimation.stop();
                frameAnimation.start();
            }
        } catch (OutOfMemoryError ignored) {
        }

        gift_comment_best = ((LinearLayout) findViewById(R.id.gift_comment_best));
        gift_icon_pic_best = ((ImageView) findViewById(R.id.gift_icon_pic_best));
        usergift_user_name_best = ((TextView) findViewById(R.id.gift_user_name_best));
        usergift_gift_name_best = ((TextView) findViewById(R.id.gift_gift_name_best));

        networkStatusLayout = (LinearLayout) findViewById(R.id.speed_layout);
        networkStatusIcon = (ImageView) findViewById(R.id.wifi_icon);
        networkStatusText = (TextView) findViewById(R.id.wifi_text);

        commentPanel = (LinearLayout) findViewById(R.id.edit_layout);
        commentEditTextView = (CommentEditTextView) findViewById(R.id.commentEditTextView);
        streamMuteText = ((TextView) findViewById(R.id.stream_mute));

        auctionCountdownText = (TextView) findViewById(R.id.auction_countdown);
        auctionImage = (ImageView) findViewById(R.id.auction_image);
        auctionPhotoLayout = (RelativeLayout) findViewById(R.id.auction_photo_layout);

        // Only webrtc streams get the live call badge. hasAchievementThreshold is what every later
        // visibility toggle checks to keep the badge shown.
        if (AppLogic.getInstance().getStreamType() == ApiManager.StreamType.webrtc) {
            hasAchievementThreshold = true;
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }

        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLiveCall();
            }
        });

        try {
            // Keyboard visibility listener
            net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(activity, new net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    // isMicOn takes the keyboard state, open or closed, on every change.
                    isMicOn = isOpen;
                    if (!isOpen) {
                        avatarImage.setVisibility(View.VISIBLE);
                        allViewButton.setVisibility(View.GONE);
                        avatarImage.setVisibility(View.VISIBLE);
                        if (AppLogic.getInstance().isRecapEnabled(activity)) {
                            showStreamerRecapIcon.setVisibility(isButtonHidden ? View.GONE : View.VISIBLE);
                            recapCountDownLayout.setVisibility(isButtonHidden ? View.VISIBLE : View.GONE);
                        }
                        if (cameraFront) {
                            cannedMusicButton.setVisibility(View.VISIBLE);
                        } else {
                            cannedMusicButton.setVisibility(View.INVISIBLE);
                        }
                        if (hasAchievementThreshold) {
                            badgeView.setVisibility(View.VISIBLE);
                        } else {
                            badgeView.setVisibility(View.GONE);
                        }
                        commentButton.setVisibility(View.VISIBLE);
                        commentPanel.setVisibility(View.INVISIBLE);

                        try {
                            if (enableParticles) {
                                // Particle setup is posted to mainHandler, which is only assigned
                                // near the end of onCreate. A keyboard callback that arrives
                                // before that point throws, and the outer catch absorbs it, so no
                                // particles are built.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (particleSystem != null) {
                                            particleSystem = null;
                                        }
                                        if (giftParticleConfig != null) {
                                            giftParticleConfig = null;
                                        }
                                        try {
                                            // The scale starts at a random value in [0.8, 1.0) and
                                            // ends in [1.0, 1.2), applied from 0 to 1500 ms. For
                                            // example, random draws of 0.5 and 0.25 give 0.9 to
                                            // 1.05.
                                            giftParticleConfig = new ScaleModifier(0.8f + (float) (Math.random() * 0.2),
                                                    1.0f + (float) (Math.random() * 0.2), 0L, 1500L);
                                            // One particle at most, drawn with R.drawable.no_img,
                                            // with a 3000 ms lifetime. The system is rebuilt each
                                            // time the keyboard closes, and the previous
                                            // references are dropped first.
                                            particleSystem = new ParticleSystem(activity, 1, R.drawable.no_img, 3000L);
                                            particleSystem.a(-0.02f, 0.02f, -0.2f, -0.1f);
                                            particleSystem.a(3e-06f, 90);
                                            particleSystem.a(-20, 20);
                                            // Math.random() * 40 lies in [0, 40). The int cast
                                            // gives 0 to 39, and subtracting 20 gives -20 to 19.
                                            particleSystem.b((int) (Math.random() * 40.0) - 20);
                                            particleSystem.a(2000L);
                                            particleSystem.a(giftParticleConfig);
                                            // Errors during setup, including OutOfMemoryError, are
                                            // swallowed, so a failure only means no particle
                                            // effect this time.
                                            particleSystem.a(giftAnchorView, 10);
                                        } catch (OutOfMemoryError | Exception ignored) {
                                        }
                                    }
                                });
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    // When the keyboard opens, the scroll is adjusted only if the comment button
                    // started the edit. When it closes, the scroll is always readjusted.
                    if (isOpen) {
                        if (isCommentEditPending) {
                            adjustScrollPosition(isOpen);
                        }
                    } else {
                        adjustScrollPosition(isOpen);
                    }
                }
            });
        } catch (Exception ignored) {
        }

        bindComboViews();

        commentEditTextView.setCommentEditListener(new CommentEditTextView.CommentEditListener() {

            @Override
            public void onCommentSend(CommentEditTextView view, CommentEditTextView.CommentType type, final String text, CommentStyle style) {
                if (type == CommentEditTextView.CommentType.MESSAGE) {
                    // Any pending retry for an earlier comment is stopped and dropped before the
                    // new send, so at most one retry thread is alive.
                    if (commentTimer != null) {
                        commentTimer.stopRetry();
                        commentTimer = null;
                    }

                    ApiManager.sendComment(activity, liveId2, liveStreamId, text, commentColor, Singleton.getInstance().getCurrentTimestamp(),
                            new ApiManager.UploadCallback() {
                        @Override
                        public void onResult(boolean isOK, String message) {
                            if (!isOK) {
                                // A failed send starts a retry thread for the same text and color,
                                // stamped with a new timestamp taken at failure time.
                                commentTimer = new UploadRetryThread(text, commentColor, Singleton.getInstance().getCurrentTimestamp());
                                commentTimer.start();
                            }
                        }
                    });

                    avatarImage.setVisibility(View.GONE);
                    allViewButton.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.VISIBLE);
                    if (AppLogic.getInstance().isRecapEnabled(activity)) {
                        showStreamerRecapIcon.setVisibility(isButtonHidden ? View.GONE : View.VISIBLE);
                        recapCountDownLayout.setVisibility(isButtonHidden ? View.VISIBLE : View.GONE);
                    }
                    if (cameraFront) {
                        cannedMusicButton.setVisibility(View.VISIBLE);
                    } else {
                        cannedMusicButton.setVisibility(View.INVISIBLE);
                    }
                    if (hasAchievementThreshold) {
                        badgeView.setVisibility(View.VISIBLE);
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                    commentButton.setVisibility(View.VISIBLE);
                    commentPanel.setVisibility(View.INVISIBLE);

                    resetLayout();
                }
            }

            @Override
            public void onBackRequested(CommentEditTextView view) {
                commentPanel.setVisibility(View.INVISIBLE);
                resetLayout();
                isCommentEditPending = false;
            }

            @Override
            public void onTextChanged2(CommentEditTextView view, CommentEditTextView.CommentType type, CharSequence s, int start, int before, int count) {
            }
        });

        endLayout = (RelativeLayout) findViewById(R.id.end_layout);
        viewerCountText = (TextView) findViewById(R.id.viewer_count);
        likerCountText = (TextView) findViewById(R.id.liker_count);
        timeCountText = (TextView) findViewById(R.id.time_count);
        timeText = (TextView) findViewById(R.id.time);
        sharedCountText = (TextView) findViewById(R.id.end_info_shared_count);
        uploadRecapButton = (Button) findViewById(R.id.upload_recap);
        uploadRecapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The upload type is passed as an enum ordinal, so reordering AppLogic.UploadType
                // changes what GalleryActivity receives.
                intent.putExtra("UPLOAD_VIDEO_TYPE", AppLogic.UploadType.RECAP.ordinal());
                intent.setClass(LiveBroadcastBaseActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        });

        scheduleButton = (Button) findViewById(R.id.btn_schedule);
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.ixberel.media17.business.DialogLogic.INSTANCE.showStreamerScheduleDialog(LiveBroadcastBaseActivity.this,
                        PrefsManager.getInstance(LiveBroadcastBaseActivity.this).getUserID(),
                        PrefsManager.getInstance(LiveBroadcastBaseActivity.this).getOpenID(),
                        StreamerScheduleDialogFragment.ScheduleType.EDIT);
            }
        });

        revenueText = (TextView) findViewById(R.id.end_info_revenue);
        currencyText = (TextView) findViewById(R.id.end_info_currency);
        endButton = (Button) findViewById(R.id.end);
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ended flag is set on the application before this activity finishes.
                application.setLiveEnded(Boolean.valueOf(true));
                resetLayout();
                activity.finish();
            }
        });

        closeButton = (ImageView) findViewById(R.id.close);
        camChangeButton = (ImageView) findViewById(R.id.cam_change);
        camChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePaused();
            }
        });

        liveStreamSlideLayout = (RelativeSlideLayout) findViewById(R.id.live_stream_RelativeSlideLayout);
        liveStreamSlideLayout.setSlideGestureListener(slideListener);
        // The visible display frame is read inside post(), once the layout has been laid out.
        // Reading it directly in onCreate would give an empty rect.
        liveStreamSlideLayout.post(new Runnable() {
            @Override
            public void run() {
                scrollBounds = new Rect();
                liveStreamSlideLayout.getWindowVisibleDisplayFrame(scrollBounds);
            }
        });

        ((RelativeSlideLayout) findViewById(R.id.list_RelativeSlideLayout))
                .setSlideGestureListener(new RelativeSlideLayout.SlideGestureListener() {

            @Override
            public void onSlideLeft(View view, MotionEvent e1, MotionEvent e2) {
            }

            @Override
            public void onSlideRight(View view, MotionEvent e1, MotionEvent e2) {
            }

            @Override
            public void onSlideUp(View view, MotionEvent e1, MotionEvent e2) {
            }

            @Override
            public void onSlideDown(View view, MotionEvent e1, MotionEvent e2) {
            }

            @Override
            public void onSingleTap(View view, MotionEvent motionevent) {
                // A tap on the list area closes the comment panel only when input is not locked
                // and the panel is showing. Otherwise the tap is ignored.
                if (!isInputLocked && commentPanel.isShown()) {
                    chatRecyclerView.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                    allViewButton.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.VISIBLE);
                    if (AppLogic.getInstance().isRecapEnabled(activity)) {
                        showStreamerRecapIcon.setVisibility(isButtonHidden ? View.GONE : View.VISIBLE);
                        recapCountDownLayout.setVisibility(isButtonHidden ? View.VISIBLE : View.GONE);
                    }
                    if (cameraFront) {
                        cannedMusicButton.setVisibility(View.VISIBLE);
                    } else {
                        cannedMusicButton.setVisibility(View.INVISIBLE);
                    }
                    commentButton.setVisibility(View.VISIBLE);
                    commentPanel.setVisibility(View.INVISIBLE);

                    resetLayout();
                }
            }

            @Override
            public void onScale(View view, ScaleGestureDetector detector) {
            }

            @Override
            public void onLongPress(View view, MotionEvent motionevent) {
            }
        });

        liveStub = (ViewStub) findViewById(R.id.sticke_notify_view);

        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolBox();
            }
        });

        showStreamerRecapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStreamerRecap();
            }
        });

        cannedMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCannedMusicDialog();
            }
        });

        streamerStickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStreamerSticker();
            }
        });

        // This empty listener makes startLayout clickable, so taps on the pre-live screen stop
        // here and never reach the views underneath it.
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLive makes the start button one-shot. A second tap after going live does
                // nothing.
                if (!isLive) {
                    isLive = true;
                    beautyChangeButton.setVisibility(View.GONE);
                    camChangeButton.setVisibility(View.GONE);
                    startLayout.setVisibility(View.GONE);
                    overlayLayout.setVisibility(View.VISIBLE);
                    // The achievement score label starts at 0 when the stream goes live.
                    achievementText.setText(getString(R.string.achievement_score) + " 0");

                    // One-time hint for the streamer recap button
                    if (PrefsManager.getInstance(activity).shouldShowGuide(2283, "streamerRecap")) {
                        streamerRecapLayout.setVisibility(View.VISIBLE);
                        // The guide is marked as shown only when this delayed runnable runs after
                        // 3000 ms. If the activity leaves before then, the hint appears again next
                        // time.
                        streamerRecapLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                streamerRecapLayout.setVisibility(View.INVISIBLE);
                                PrefsManager.getInstance(activity).markGuideShown(2283, "streamerRecap");
                            }
                        }, 3000L);
                    }

                    try {
                        if (PrefsManager.getInstance(activity).shouldShowGuide(2238, "poke_challenge")) {
                            if (pokeChallengeToast == null) {
                                pokeChallengeToast = new TooltipPopup(activity);
                                pokeChallengeToast.setText(R.string.poke_challenge_introduce_toast);
                            }

                            if (!pokeChallengeToast.isShowing()) {
                                // Showing the popup is posted so that avatarImage is laid out and
                                // has a position to anchor to. The offsets come from
                                // getPopupOffset(2), negated on the x axis.
                                avatarImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            pokeChallengeToast.showAtAnchor(avatarImage, -getPopupOffset(2), getPopupOffset(2));
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });

                                // The tooltip is dismissed after 3000 ms, and only then is the
                                // poke challenge guide marked as shown.
                                avatarImage.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            pokeChallengeToast.dismiss();
                                            PrefsManager.getInstance(activity).markGuideShown(2238, "poke_challenge");
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }, 3000L);
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    // The layout is reset before startLive, after the pre-live controls have been
                    // hidden and the overlay shown.
                    resetLayout();
                    startLive();
                }
            }
        });

        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This is the same close-panel rule as a list tap. Any exception during the
                    // visibility changes is swallowed.
                    if (!isInputLocked && commentPanel.isShown()) {
                        allViewButton.setVisibility(View.GONE);
                        avatarImage.setVisibility(View.VISIBLE);
                        if (AppLogic.getInstance().isRecapEnabled(activity)) {
                            showStreamerRecapIcon.setVisibility(isButtonHidden ? View.GONE : View.VISIBLE);
                            recapCountDownLayout.setVisibility(!isButtonHidden ? View.GONE : View.VISIBLE);
                        }
                        if (cameraFront) {
                            cannedMusicButton.setVisibility(View.VISIBLE);
                        } else {
                            cannedMusicButton.setVisibility(View.INVISIBLE);
                        }
                        if (hasAchievementThreshold) {
                            badgeView.setVisibility(View.VISIBLE);
                        } else {
                            badgeView.setVisibility(View.GONE);
                        }
                        commentButton.setVisibility(View.VISIBLE);
                        commentPanel.setVisibility(View.INVISIBLE);

                        resetLayout();
                    }
                } catch (Exception ignored) {
                }
            }
        });

        allViewButton.setOnClickListener(allViewClickListener);

        // This raises the priority of the thread running onCreate, which is the UI thread, to
        // THREAD_PRIORITY_URGENT_AUDIO for the whole broadcast.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        mainHandler = new Handler(Looper.getMainLooper());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open leaderboard dialog is dismissed before a new one is shown, so taps on
                // either leaderboard entry never stack dialogs.
                if (giftPopup != null && giftPopup.o()) {
                    giftPopup.dismiss();
                }
                giftPopup = DialogManager.getInstance().showLeaderboardDialog(LiveBroadcastBaseActivity.this, liveModel, true, liveStreamId, streamId);
            }
        });
        controlsLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftPopup != null && giftPopup.o()) {
                    giftPopup.dismiss();
                }
                giftPopup = DialogManager.getInstance().showLeaderboardDialog(LiveBroadcastBaseActivity.this, liveModel, true, liveStreamId, streamId);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Singleton.log("17_g", "streamer close activity");
                // While a game dialog is up, closing first asks for confirmation and ends the game
                // on the server before the stream ends.
                if (gameDialogShown) {
                    final Dialog dialog = new Dialog(activity, R.style.ForceNotifyUIDialog);
                    dialog.setContentView(R.layout.dailog_exit_casino);
                    TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
                    TextView okText = (TextView) dialog.findViewById(R.id.ok);
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    okText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // isEndingGame blocks repeated OK taps from sending more endGame
                            // requests while one is in flight. It is cleared in the callback
                            // whatever the result.
                            if (!isEndingGame) {
                                isEndingGame = true;
                                ApiManager.endGame(activity, currentGameId, new ApiManager.EndGameCallback() {
                                    @Override
                                    public void onResult(boolean isOK) {
                                        isEndingGame = false;
                                        dialog.dismiss();
                                        startGameLayout.setVisibility(View.GONE);
                                        // alreadyFailed is set before either branch. The broadcast
                                        // either ends through endStream or the activity finishes
                                        // if it never went live.
                                        alreadyFailed = true;
                                        if (isBroadcasting) {
                                            if (!isEnding && !isEnding) {
                                                isEndingInProgress = true;
                                                // The end timer is cancelled and purged before the
                                                // manual end, so it cannot fire a second end while
                                                // this one runs.
                                                if (endTimer != null) {
                                                    endTimer.cancel();
                                                    endTimer.purge();
                                                    endTimer = null;
                                                }
                                                // endStream runs on a separate thread so the UI
                                                // thread is not held. Its exceptions are only
                                                // logged, and the end layout appears without waiting
                                                // for it.
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            endReason = ApiManager.EndStreamReasonType.normalEnd;
                                                            endStream();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }.start();
                                                // The end layout is shown right away, while
                                                // endStream is still running on its own thread.
                                                showEndLayout();
                                            }
                                        } else {
                                            resetLayout();
                                            finish();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    dialog.show();
                } else {
                    alreadyFailed = true;
                    // Before going live the close button just finishes. Once live, it asks for
                    // confirmation through the end dialog, unless an end is already under way.
                    if (isBroadcasting) {
                        if (!isEnding) {
                            showEndDialog();
                        }
                    } else {
                        resetLayout();
                        finish();
                    }
                }
            }
        });

        startGameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                ApiManager.getLiveStreamInfo(activity, liveStreamId, new ApiManager.GameInfoCallback() {
                    @Override
                    public void onResult(boolean isOK, LiveStreamModel liveStreamModel) {
                        progressBar.setVisibility(View.GONE);
                        if (isOK && liveStreamModel != null) {
                            // Type 1 games open the start-game dialog and type 2 games open the PK
                            // info dialog. Other types show nothing.
                            if (liveStreamModel.gameInfo.getType() == 1) {
                                // A new dialog is created only when none is showing, so repeated
                                // taps do not open a second game dialog.
                                if (gameDialog == null || gameDialog.getDialog() == null || !gameDialog.getDialog().isShowing()) {
                                    gameDialogShown = true;
                                    startGameLayout.setVisibility(View.GONE);
                                    currentGameId = liveStreamModel.gameInfo.getGameID();
                                    gameDialog = DialogManager.getInstance().showStartGameDialog(activity, true, liveStreamModel.gameInfo,
                                            new LiveStreamerStartGameFragment.CloseListener() {
                                        @Override
                                        public void onClose() {
                                            // gameDialogShown is cleared before dismiss() so that
                                            // the dismiss listener sees false and does not bring
                                            // the start-game bar back.
                                            gameDialogShown = false;
                                            startGameLayout.setVisibility(View.GONE);
                                            gameDialog.dismiss();
                                        }
                                    });

                                    gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            waitBriefly(250L);
                                            // OnDismissListener runs on every dismissal. The close
                                            // listener clears gameDialogShown before it dismisses,
                                            // so a deliberate close skips the status query. Any
                                            // other dismissal re-queries the game and may show
                                            // startGameLayout again.
                                            if (gameDialogShown) {
                                                ApiManager.getLiveStreamInfo(activity, liveStreamId, new ApiManager.GameInfoCallback() {
                                                    @Override
                                                    public void onResult(boolean isOK, LiveStreamModel liveStreamModel) {
                                                        if (isOK && liveStreamModel != null) {
                                                            // Status 1 and status 2 keep the start-game bar
                                                            // visible with their own label. Any other status
                                                            // hides it.
                                                            if (liveStreamModel.gameInfo.getStatus() == 1) {
                                                                startGameLayout.setVisibility(View.VISIBLE);
                                                                gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
                                                            } else if (liveStreamModel.gameInfo.getStatus() == 2) {
                                                                startGameLayout.setVisibility(View.VISIBLE);
                                                                gameStatusText.setText(getString(R.string.casino_viewer_check_type_2));
                                                            } else {
                                                                startGameLayout.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });

                                    // The game dialog window is pinned to the bottom at full width
                                    // and content height. This needs getDialog() to be non-null
                                    // right after the dialog is shown.
                                    Window dialogWindow = gameDialog.getDialog().getWindow();
                                    dialogWindow.setGravity(Gravity.BOTTOM);
                                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                }
                            } else if (liveStreamModel.gameInfo.getType() == 2 && (baccaratDialog == null
                                    || baccaratDialog.getDialog() == null || !baccaratDialog.getDialog().isShowing())) {
                                gameDialogShown = true;
                                startGameLayout.setVisibility(View.GONE);
                                currentGameId = liveStreamModel.gameInfo.getGameID();
                                baccaratDialog = DialogManager.getInstance().showPkInfoDialog(activity, true, liveStreamModel.gameInfo,
                                        new PkInfoDialogFragment.CloseListener() {
                                    @Override
                                    public void onClose() {
                                        // The same rule as for the type 1 dialog: gameDialogShown
                                        // is cleared first so the dismiss listener skips its
                                        // re-query.
                                        gameDialogShown = false;
                                        startGameLayout.setVisibility(View.GONE);
                                        baccaratDialog.dismiss();
                                    }
                                });

                                baccaratDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        waitBriefly(250L);
                                        if (gameDialogShown) {
                                            ApiManager.getLiveStreamInfo(activity, liveStreamId, new ApiManager.GameInfoCallback() {
                                                @Override
                                                public void onResult(boolean isOK, LiveStreamModel liveStreamModel) {
                                                    if (isOK && liveStreamModel != null) {
                                                        if (liveStreamModel.gameInfo.getStatus() == 1) {
                                                            startGameLayout.setVisibility(View.VISIBLE);
                                                            gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
                                                        } else if (liveStreamModel.gameInfo.getStatus() == 2) {
                                                            startGameLayout.setVisibility(View.VISIBLE);
                                                            gameStatusText.setText(getString(R.string.casino_viewer_check_type_2));
                                                        } else {
                                                            startGameLayout.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });

                                Window dialogWindow = baccaratDialog.getDialog().getWindow();
                                dialogWindow.setGravity(Gravity.BOTTOM);
                                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                        }
                    }
                });
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending flag tells the keyboard listener to adjust scrolling when the
                // keyboard opens.
                isCommentEditPending = true;

                if (commentPanel.isShown()) {
                    allViewButton.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.VISIBLE);
                    if (AppLogic.getInstance().isRecapEnabled(activity)) {
                        showStreamerRecapIcon.setVisibility(isButtonHidden ? View.GONE : View.VISIBLE);
                        recapCountDownLayout.setVisibility(isButtonHidden ? View.VISIBLE : View.GONE);
                    }
                    if (cameraFront) {
                        cannedMusicButton.setVisibility(View.VISIBLE);
                    } else {
                        cannedMusicButton.setVisibility(View.INVISIBLE);
                    }
                    commentButton.setVisibility(View.VISIBLE);
                    commentPanel.setVisibility(View.INVISIBLE);

                    resetLayout();
                } else {
                    commentButton.setVisibility(View.INVISIBLE);
                    allViewButton.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.GONE);
                    showStreamerRecapIcon.setVisibility(View.INVISIBLE);
                    recapCountDownLayout.setVisibility(View.INVISIBLE);
                    cannedMusicButton.setVisibility(View.INVISIBLE);
                    commentPanel.setVisibility(View.VISIBLE);
                    commentListView.clearFocus();
                    // The list loses focus first so that the comment input takes focus and brings
                    // up the keyboard.
                    focusCommentInput();
                }
                if (hasAchievementThreshold) {
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
            }
        });

        // Returning true consumes every touch on the comment panel, including taps on its empty
        // space. Those touches never reach the overlay or slide layouts behind it, whose tap
        // handlers would otherwise close the panel.
        commentPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Profile images are decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for
        // ARGB_8888. The same placeholder is used for all three placeholder slots, and caching
        // follows Constants.IMAGE_CACHE_ENABLED.
        imageLoader = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(90))
                .showImageOnLoading(R.drawable.placehold_profile_s)
                .showImageForEmptyUri(R.drawable.placehold_profile_s)
                .showImageOnFail(R.drawable.placehold_profile_s).cacheInMemory(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .cacheOnDisk(Constants.IMAGE_CACHE_ENABLED.booleanValue()).bitmapConfig(Bitmap.Config.RGB_565).build();

        // If the orientation helper cannot be created or enabled, the broadcast continues without
        // orientation updates.
        try {
            orientationListener = new OrientationEventListener(activity) {
                @Override
                public void onOrientationChanged(int orientation) {
                    applyOrientation(orientation);
                }
            };
            orientationListener.enable();
        } catch (Exception ignored) {
        }

        // This callback does nothing; it is there because showUserDialog takes a callback.
        final DialogListener.Callback listener = new DialogListener.Callback() {
            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
            }
        };

        levelBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentUser != null) {
                    DialogManager.getInstance().showUserDialog(activity, true, true, currentUser, false, 0, new DialogPickerDialogListener() {
                        @Override
                        public void onPick(DialogFragment fragment, DialogPickerDialogListener.DialogPickerType dialogPickerType,
                                DialogPickerDialogListener.PickResult pickResult) {
                            if (dialogPickerType == DialogPickerDialogListener.DialogPickerType.USER) {
                                ApiManager.getUserInfo(activity, pickResult.id, new ApiManager.UserCallback() {
                                    @Override
                                    public void onResult(boolean isOK, String errorMessage, UserModel userModel) {
                                        showUserProfile(userModel);
                                    }
                                });
                            } else if (dialogPickerType != DialogPickerDialogListener.DialogPickerType.NEW_GUARDIAN
                                    && dialogPickerType == DialogPickerDialogListener.DialogPickerType.GUARDIAN_BID_ERROR) {
                            }
                        }
                    }, listener);
                }
            }
        });

        EventTracker.trackStreamerOpen();

        initStreamerEffectPresenter();

        // The comment avatar is 22 dp, converted to pixels once for both target callbacks.
        final int avatarSize = Singleton.getInstance().dpToPx(22);

        // The Picasso target fills avatarBitmap, which the comment adapter reads through
        // getAvatarBitmap. Both callbacks scale the image to avatarSize square and then crop it to
        // a circle.
        final Target bitmapTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                avatarBitmap = Bitmap.createScaledBitmap(bitmap, avatarSize, avatarSize, true);
                // The circle radius is half the scaled width. With an avatarSize of 66 px the
                // bitmap is 66 by 66 and the radius is 33.
                CircleTransform transform = new CircleTransform(avatarBitmap.getWidth() / 2, 0);
                avatarBitmap = transform.transform(avatarBitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // The placeholder is cast straight to BitmapDrawable, so the placeholder resource
                // set below must decode to a bitmap. Any other drawable type throws here.
                avatarBitmap = ((BitmapDrawable) placeHolderDrawable).getBitmap();
                avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap, avatarSize, avatarSize, true);
                CircleTransform transform = new CircleTransform(avatarBitmap.getWidth() / 2, 0);
                avatarBitmap = transform.transform(avatarBitmap);
            }
        };

        // Keep a strong reference to the target so it is not garbage collected
        commentPanel.setTag(bitmapTarget);

        // The thumbnail URL is built from the stored picture ID with a THUMBNAIL_ prefix.
        ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + eventCoverId))
                .placeholder(R.drawable.placehold_profile_s).into(bitmapTarget);

        try {
            // If the pulse animation cannot be loaded, isAnimating is set to false.
            pulseAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_expand_in);
        } catch (OutOfMemoryError | Exception ignored) {
            isAnimating = false;
        }

        pollText = (TextView) findViewById(R.id.vote_status2);
        pollText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until pollInfo is set. Closing the poll clears it through
                // updatePollInfo(null).
                if (pollInfo != null) {
                    liveDialog = DialogManager.getInstance().showPollDialog(activity, pollInfo, new LiveDialogFragment.Listener() {
                        @Override
                        public void onVoteFinished() {
                            pollText.setText(getString(R.string.vote_status_finish2));
                        }

                        @Override
                        public void onPollClosed() {
                            updatePollInfo((PollInfoModel) null);
                        }
                    });
                }
            }
        });

        // buy_point_count defaults to 0 when it has not been stored.
        buyPointCount = PrefsManager.getInstance(this).get("buy_point_count", Integer.valueOf(0)).intValue();
        updateLevelAndAnimation();

        barrageController2 = new BarrageController(this);
        barrageController2.init(true, (DanmakuView) findViewById(R.id.danmku_view));

        recapCountDownText = ((TextView) findViewById(R.id.tv_recap_count_down));
        // Listeners registered earlier in onCreate change recapCountDownLayout's visibility. It is
        // first assigned here, so it must be bound before any of those listeners fires.
        recapCountDownLayout = ((RelativeLayout) findViewById(R.id.view_recap_count_down));
        recordProgressBar = (ProgressBar) recapCountDownLayout.findViewById(R.id.recap_count_down_progressBar);
        recordProgressText = (TextView) recapCountDownLayout.findViewById(R.id.recap_count_down_second);
        recapCountDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStreamerRecap();
            }
        });

        // The recap icon and the upload button follow the same recap feature check. When it is off
        // they are INVISIBLE, so they still take up space.
        showStreamerRecapIcon.setVisibility(AppLogic.getInstance().isRecapEnabled(activity) ? View.VISIBLE : View.INVISIBLE);
        uploadRecapButton.setVisibility(!AppLogic.getInstance().isRecapEnabled(activity) ? View.INVISIBLE : View.VISIBLE);
        levelIconLayoutA = (LinearLayout) findViewById(R.id.level_icon_layout);
        levelIconA = (ImageView) findViewById(R.id.iv_level_icon);
        levelTextA = (TextView) findViewById(R.id.tv_level_icon);
        levelIconLayoutB = (LinearLayout) findViewById(R.id.layout_level_icon_event);
        levelIconB = (ImageView) findViewById(R.id.iv_level_icon_event);
        levelTextB = (TextView) findViewById(R.id.tv_level_icon_event);
        updateLevelIcon();

        contractedVersionText = (TextView) findViewById(R.id.contracted_streamer_version);
        try {
            // The version line appears only for contracted streamers. A missing flag counts as
            // false, and errors are only printed.
            if (PrefsManager.getInstance(this).get("USER_CONTRACTED", Boolean.valueOf(false)).booleanValue()) {
                contractedVersionText.setVisibility(View.VISIBLE);
                contractedVersionText.setText(getString(R.string.check_streamer_version_title) + " "
                        + AppLogic.getInstance().getVersionName(this));
            } else {
                contractedVersionText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String achievementTitle;

    protected int privateMessageCount;
    private RedEnvelopeListDialogFragment redEnvelopeManager;
    private RedEnvelopeEndDialogFragment redEnvelopeEndDialog;

    protected LinearLayout bottomBar;
    private TextView pmHintView;
    protected MonsterRuleDialogFragment monsterRuleDialog;

    protected IndividualMsgContract.IndividualMsgAdapter individualMsgAdapter;

    private void showScheduleAddDialog() {
        if (schedulePresenter != null && schedulePresenter.shouldShowAddNotice()) {
            com.ixberel.media17.business.DialogLogic.INSTANCE.showStreamerScheduleDialog(this, PrefsManager.getInstance(this).getUserId(), PrefsManager.getInstance(this).getUserName(), StreamerScheduleDialogFragment.ScheduleType.NOTI_ADD);
        }
    }

    /**
     * Red-envelope setup runs first, and the monster presenter is built last from the current
     * liveId and monsterLayout, so both fields must be set before this runs.
     */
    private void initPresenters() {
        initRedEnvelopePresenter();

        initRockAreaModule();

        // The streamer event module is set up only when the STREAMER_EVENT feature flag is on.
        // Otherwise nothing from it is initialised.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_EVENT))
            initStreamerEventModule();

        initSportsCarModule();

        if (AppLogic.getInstance().isStreamerRecapEnabled(activity)) {
            initStreamerRecapModule();
        }

        initBarrageModule();

        initStreamerModule();


        initSchedulePresenter();

        // This also creates streamerEffectPresenter when that feature is enabled, so the effect
        // presenter can stay null.
        initPrivateMessagePresenter();

        initMonsterPresenter();

        initIndividualMsgPresenter();
    }

    private void initIndividualMsgPresenter() {
        individualMsgAdapter = new IndividualMsgPresenterImpl(new IndividualMsgContract.IndividualMsgCallback() {
            @Override
            public void onMessage(I18TokenModel i18TokenModel) {
                // runOnUiThread posts the work when called from another thread and runs it at once
                // on the main thread. Toast and string lookup then always happen on the main
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String msgText = AppLogic.getInstance().getI18nString(i18TokenModel.getKey(), i18TokenModel.getParams());
                        Toast.makeText(activity, msgText, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * The presenter keeps the liveId and monsterLayout values it is given here. A later change to
     * either field is not seen by it.
     */
    private void initMonsterPresenter() {
        monsterPresenter = new MonsterPresenterImpl(new MonsterContract.MonsterCallback() {
            @Override
            public void onStatusChanged(MonsterContract.MonsterStatus status) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (monsterLayout != null) {
                            // There is no default branch, so any status not listed leaves the
                            // layout unchanged. ALIVE is the only status that passes true to its
                            // show method.
                            switch (status) {
                                case APPROACH:
                                    monsterLayout.showApproach(false);
                                    break;
                                case ALIVE:
                                    monsterLayout.showAlive(true);
                                    break;
                                case ATTACKED:
                                    monsterLayout.showAttacked(false);
                                    // ATTACKED and FAKE_ATTACKED show the same layout state. The
                                    // only difference is the final flag given to
                                    // playAttackAnimation.
                                    HitPointUtil.showHitParticles(activity, monsterAnchorView, false);
                                    break;
                                case FAKE_ATTACKED:
                                    monsterLayout.showAttacked(false);
                                    HitPointUtil.showHitParticles(activity, monsterAnchorView, true);
                                    break;
                                case DEATH:
                                    monsterLayout.showDeath(false);
                                    break;
                                case FAILED:
                                    monsterLayout.showFailed(false);
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onCountdown(long millisUntilFinished) {
                // The countdown is shown only for the last 10 seconds, both ends included.
                // Negative or larger values hide it.
                if (millisUntilFinished >= 0 && millisUntilFinished <= 10000) {
                    countdownLayout.setVisibility(View.VISIBLE);
                    // This rounds up to whole seconds, so a partial second still counts. For
                    // example, 9001 ms shows 10, 9000 ms shows 9 and 0 ms shows 0.
                    long seconds = (millisUntilFinished / 1000) + ((millisUntilFinished % 1000 > 0) ? 1 : 0);
                    countdownNumber.setText(String.valueOf(seconds));
                    // Progress rises from 0 to 100 as time runs out. For example, 10000 ms gives
                    // 0, 7500 ms gives 25 and 0 ms gives 100. The int cast cannot overflow because
                    // the value was already checked to be at most 10000.
                    countdownProgress.setProgress((10000 - (int) millisUntilFinished) / 100);
                } else {
                    countdownLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCountdownEnd() {
                countdownLayout.setVisibility(View.GONE);
            }

            @Override
            public void onInfoLoaded(MonsterInfoModel model) {
                // Any monster info dialog still showing is closed first, so at most one is on
                // screen and the field always holds the newest.
                if (monsterInfoDialog != null && monsterInfoDialog.getDialog() != null && monsterInfoDialog.getDialog().isShowing()) {
                    monsterInfoDialog.dismiss();
                }
                monsterInfoDialog = DialogManager.getInstance().showMonsterInfoDialog(activity, model);
            }

            @Override
            public void onToast(int textResId) {
                // The toast is centred and restyled with a rounded background and white message
                // text.
                Toast toast = Toast.makeText(activity, textResId, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                View view = toast.getView();
                view.setBackgroundResource(R.drawable.circle_monster_r8);
                TextView text = (TextView) view.findViewById(android.R.id.message);
                text.setTextColor(Color.WHITE);
                toast.show();
            }

            @Override
            public void onComment(MonsterCommentModel model) {
                dispatchMessage(model);
            }

            @Override
            public void onRuleRequested() {
                if (monsterRuleDialog != null && monsterRuleDialog.getDialog() != null && monsterRuleDialog.getDialog().isShowing()) {
                    monsterRuleDialog.dismiss();
                }
                monsterRuleDialog = com.ixberel.media17.business.DialogLogic.INSTANCE.showMonsterRuleDialog(activity, null);
            }

            @Override
            public void onRuleDismissed() {

            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onShowOverlay() {
                // Particles are turned off while the monster overlay is visible and turned back on
                // when it hides.
                enableParticles = false;
                monsterContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideOverlay() {
                enableParticles = true;
                monsterContainer.setVisibility(View.GONE);
            }

            @Override
            public void onCountChanged(int count) {

            }
        }, liveId, monsterLayout, true);
    }

    private void initPrivateMessagePresenter() {
        privateMessagePresenter = new PrivateMessagePresenterImpl(new PrivateMessageContract.PrivateMessageCallback() {
            @Override
            public void onStatusChanged(boolean isOpen, int count) {
                // Any exception here is printed and swallowed. Because the count and open flag are
                // assigned after setText, a failure in setText leaves them at their previous
                // values.
                try {
                    if (!isOpen)
                        privateMessageButton.setText(getString(R.string.private_message_open_stream_setting_entry_hint_off));
                    else
                        privateMessageButton.setText(String.format(getString(R.string.private_message_open_stream_setting_entry_hint_on), String.valueOf(count)));
                    privateMessageCount = count;
                    isPrivateMessageOpen = isOpen;
                    // The hint shows only when a presenter and its config exist and the config is
                    // enabled. The null check also covers a callback arriving before the
                    // assignment above completes.
                    pmHintView.setVisibility(privateMessagePresenter == null || privateMessagePresenter.getConfig() == null || !privateMessagePresenter.getConfig().isEnable() ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCountChanged(int count) {

            }

            @Override
            public void onOpenSettings() {
                DialogManager.getInstance().showPrivateMessageSettingDialog(activity, privateMessagePresenter);
            }

            @Override
            public void onSettingsChanged() {

            }

            @Override
            public boolean canShowHint() {
                return false;
            }

            @Override
            public void onHintClick() {

            }

            @Override
            public void onHintShown() {

            }
        });

        // Without this feature, streamerEffectPresenter is never created and stays null.
        if (AppLogic.getInstance().isStreamerEffectEnabled(activity))
            initStreamerEffectPresenter();
    }

    private void initStreamerEffectPresenter() {
        streamerEffectPresenter = new StreamerEffectPresenterImpl(new StreamerEffectContract.StreamerEffectCallback() {

            @Override
            public void onShowEffectDialog() {
                try {
                    // The feature flag is checked again when the dialog opens, so a flag turned
                    // off after setup stops new dialogs.
                    if (AppLogic.getInstance().isStreamerEffectEnabled(activity)) {
                        // An effect dialog that is already attached is dismissed before a new one
                        // opens. The field then refers to the new dialog, which starts at the
                        // current effectIndex.
                        if (streamerEffectDialog != null && streamerEffectDialog.isAdded())
                            streamerEffectDialog.dismiss();
                        streamerEffectDialog = DialogManager.getInstance().showStreamerEffectDialog(LiveBroadcastBaseActivity.this, streamerEffectPresenter, effectIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEffectUpdate(String source) {
                if (streamerEffectDialog != null && streamerEffectDialog.isAdded())
                    streamerEffectDialog.updateEffect(source);
            }

            @Override
            public void onEffectText(String text) {
                onSearchText(text);
            }

            @Override
            public void onDelay(int time) {
                onDelayChanged(time);
            }

            @Override
            public boolean canShow() {
                // Once the activity is finishing, the presenter is told not to show UI. The same
                // rule is used by the schedule and red-envelope callbacks.
                return !isFinishing();
            }
        });
    }

    private void initSchedulePresenter() {
        schedulePresenter = new StreamerSchedulePresenterImpl(this, new StreamerScheduleContract.StreamerScheduleCallback() {
            @Override
            public void onSchedulesLoaded(ArrayList<ScheduleModel> schedules) {

            }

            @Override
            public void onAddClick() {

            }

            @Override
            public void onScheduleDone() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public boolean canShow() {
                return !isFinishing();
            }
        });
        // Schedules for the logged-in user are requested as soon as the presenter exists.
        // showScheduleAddDialog depends on this presenter being non-null.
        schedulePresenter.fetchSchedules(PrefsManager.getInstance(this).getUserId());
    }

    private void initRedEnvelopePresenter() {
        redEnvelopePresenter = new RedEnvelopePresenterImpl(new RedEnvelopeContract.RedEnvelopeCallback() {

            @Override
            public void onListLoaded(List<RedEnvelopeModel> redEnvelopes) {
                // Each list load replaces any list dialog that is showing, so only one list is
                // ever displayed.
                if (redEnvelopeManager != null && redEnvelopeManager.getDialog() != null && redEnvelopeManager.getDialog().isShowing()) {
                    redEnvelopeManager.dismiss();
                }
                redEnvelopeManager = com.ixberel.media17.business.DialogLogic.INSTANCE.showRedEnvelopeListDialog(LiveBroadcastBaseActivity.this, redEnvelopePresenter, redEnvelopes, false);
            }

            @Override
            public void onPointsRequired() {
                showPointPurchaseDialog();
            }

            @Override
            public void onDismissList() {
                if (redEnvelopeManager != null && redEnvelopeManager.getDialog() != null && redEnvelopeManager.getDialog().isShowing()) {
                    redEnvelopeManager.dismiss();
                }
            }

            @Override
            public void onConfirmRedEnvelope(final RedEnvelopeModel redEnvelope) {
                if (redEnvelopeConfirmDialog != null && redEnvelopeConfirmDialog.getDialog() != null && redEnvelopeConfirmDialog.getDialog().isShowing()) {
                    redEnvelopeConfirmDialog.dismiss();
                }
                // A confirm dialog already showing is closed first. Both answers send the same
                // envelope and differ only in the boolean passed. Dismissing without answering
                // sends nothing.
                redEnvelopeConfirmDialog =
                        com.ixberel.media17.business.DialogLogic.INSTANCE.showNormalConfirmDialog(LiveBroadcastBaseActivity.this, true,
                                getString(R.string.redenvelope_broadcast_optional_title),
                                getString(R.string.redenvelope_broadcast_optional_text),
                                getString(R.string.redenvelope_broadcast_option_yes),
                                getString(R.string.redenvelope_broadcast_option_no), new BaseNormalConfirmDialogFragment.NormalConfirmListener() {

                                    @Override
                                    public void onNegativeClick() {
                                        // The null check on redEnvelopePresenter is made when the
                                        // button is pressed, not when the dialog was created.
                                        if (redEnvelopePresenter != null)
                                            redEnvelopePresenter.sendRedEnvelope(redEnvelope, false, "", 0, "");
                                    }

                                    @Override
                                    public void onPositiveClick() {
                                        if (redEnvelopePresenter != null)
                                            redEnvelopePresenter.sendRedEnvelope(redEnvelope, true, "", 0, "");
                                    }

                                    @Override
                                    public void onSingleClick() {
                                    }

                                });
            }

            @Override
            public void onCancelConfirm() {
            }

            @Override
            public void onSystemStateChanged(final boolean state, int styleNumber) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The layout visibility follows the state. The button icon and count
                        // background are changed only when showing, and keep their last values
                        // while hidden.
                        redEnvelopeLayout.setVisibility(state ? View.VISIBLE : View.GONE);
                        if (state) {
                            // Only style 3 selects the ig_red_system_01 icon and
                            // bg_system_red_envelope_count background. Every other value uses the
                            // default red-envelope drawables.
                            redEnvelopeButton.setImageResource(styleNumber == 3 ? R.drawable.ig_red_system_01 : R.drawable.ig_red_envelope);
                            redEnvelopeCount.setBackground(ResourcesCompat.getDrawable(getResources(), styleNumber == 3 ? R.drawable.bg_system_red_envelope_count : R.drawable.circle_cb1100_bg, null));
                        }
                    }
                });
            }

            @Override
            public void onEnvelopeVisibilityChanged(boolean show, int style) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This behaves the same as onSystemStateChanged, including the style 3
                        // check.
                        redEnvelopeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                        if (show) {
                            redEnvelopeButton.setImageResource(style == 3 ? R.drawable.ig_red_system_01 : R.drawable.ig_red_envelope);
                            redEnvelopeCount.setBackground(ResourcesCompat.getDrawable(getResources(), style == 3 ? R.drawable.bg_system_red_envelope_count : R.drawable.circle_cb1100_bg, null));
                        }
                    }
                });
            }

            @Override
            public void onCountdownUpdate(boolean isReady, String countdown, int id) {
                try {
                    // The pulse animation is loaded on every update, but it is started only when
                    // the envelope is ready. Otherwise any running animation is cleared.
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.pulse);
                    // The badge shows the id value as given. The countdown string is displayed
                    // unchanged.
                    redEnvelopeCount.setText(String.valueOf(id));
                    redEnvelopeCountDownTimer.setText(String.valueOf(countdown));
                    countdownText.setText(isReady ? getString(R.string.redenvelope_sticker_countdown_start) : getString(R.string.redenvelope_sticker_countdown_notice));
                    redEnvelopeCountDownTimer.setBackgroundResource(isReady ? R.drawable.ig_final_countdown_bg : R.drawable.gradient_event_time_bg);

                    if (isReady) {
                        redEnvelopeButton.startAnimation(anim);
                    } else {
                        redEnvelopeButton.clearAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInfoUpdate(boolean isSnatch, RedEnvelopeInfoModel redEnvelopeInfo) {
                if (isSnatch) {
                    try {
                        // getDialog() is not null-checked here. A null dialog throws, the
                        // exception is caught, and the result dialog below still opens.
                        if (redEnvelopeInfoDialog != null && redEnvelopeInfoDialog.getDialog().isShowing()) {
                            redEnvelopeInfoDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    redEnvelopeResultDialog = DialogManager.getInstance().showRedEnvelopeResultDialog(LiveBroadcastBaseActivity.this, redEnvelopePresenter, redEnvelopeInfo);
                } else {
                    // When isSnatch is false, only the result dialog is dismissed. The field keeps
                    // its reference, and the info dialog is left as it is.
                    if (redEnvelopeResultDialog != null) {
                        redEnvelopeResultDialog.dismiss();
                    }
                }
            }

            @Override
            public void onResultReceived(RedEnvelopeContract.RedEnvelopeResultState resultState, RedEnvelopeInfoModel redEnvelopeInfo, RedEnvelopeResultModel redEnvelopeResult) {
                redEnvelopeInfoDialog = DialogManager.getInstance().showRedEnvelopeInfoDialog(LiveBroadcastBaseActivity.this, resultState, redEnvelopeInfo, redEnvelopeResult);
            }

            @Override
            public void onComment(RedEnvelopeCommentModel msg) {
                dispatchMessage(msg);
            }

            @Override
            public void onEnd(final RedEnvelopeEndModel model) {
                if (redEnvelopeEndDialog != null && redEnvelopeEndDialog.getDialog() != null && redEnvelopeEndDialog.getDialog().isShowing()) {
                    redEnvelopeEndDialog.dismiss();
                }
                redEnvelopeEndDialog = DialogManager.getInstance().showRedEnvelopeEndDialog(LiveBroadcastBaseActivity.this, model);
            }


            @Override
            public void onHintRequested() {
                // The hint is dropped, not queued, when the top notification is already showing.
                if (notificationTopView != null && !notificationTopView.isShowing()) {
                    notificationTopView.showNotification(GcmIntentService.NotificationType.RED_ENVELOPE, "red_envelope", null, getString(R.string.redenvelope_dropdown_hint_title), getString(R.string.redenvelope_dropdown_hint_text), null);
                }
            }

            @Override
            public void onGiftReceived(LiveGiftsModel gift) {
                try {
                    // Exceptions from queueing the gift are printed and swallowed, so a failed
                    // gift does not escape this callback.
                    queueGift(-1, gift, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean canShow() {
                return !isFinishing();
            }

            @Override
            public void onOpenRedEnvelope(RedEnvelopeModel redEnvelope) {
                if (redEnvelopePresenter != null)
                    DialogManager.getInstance().showRedEnvelopeOpenDialog(activity, redEnvelopePresenter, redEnvelope);
            }

            @Override
            public void onGrabRedEnvelope(RedEnvelopeModel redEnvelope) {
                if (redEnvelopePresenter != null)
                    DialogManager.getInstance().showRedEnvelopeGrabDialog(activity, redEnvelopePresenter, redEnvelope);
            }

            @Override
            public void onNoopItem(RedEnvelopeAdapter.RedEnvelopeItemListener listener) {}

            @Override
            public void onIndexChanged(int index) {}

            @Override
            public void onPanelClick() {
                // A tap on the panel opens the M-level view through ensureMLevelFragment.
                ensureMLevelFragment();
            }
        }, this);
    }

    protected boolean isStreaming;
    private ArmyContract.ArmyModel armyInfoManager;
    private BarrageDisplay barrageController2;
    private final byte modeFlags;
    private ArrayList<LiveCommentPubnub> commentList;

    private void initRockAreaModule() {
        rockAreaPresenter = new RockAreaPresenter(new RockAreaContract.RockAreaListener() {
            @Override
            public void onUsersLoaded(List<RockAreaUser> list) {
                if (chatRecyclerView != null) {

                    // keep the scroll position while the adapter is replaced
                    Parcelable recyclerViewState;
                    recyclerViewState = chatRecyclerView.getLayoutManager().onSaveInstanceState();

                    rockAreaAdapter = new RockAreaAdapter(list);
                    chatRecyclerView.setAdapter(rockAreaAdapter);
                    // Restore only after setAdapter, so the saved layout state applies to the new
                    // adapter's rows instead of being reset by the swap. getLayoutManager() must
                    // already be set, or both the save and the restore calls throw.
                    chatRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                }
            }

            @Override
            public void onShowUserProfile(String userId) {
               showUserProfileById(userId);
            }

            @Override
            public void onPickUser() {
                pickUser();
            }

            @Override
            public void onStateChanged(Boolean state) {
            }

            @Override
            public void onShowArmy() {
                armyDialog = DialogManager.getInstance().showArmyInfoDialog(LiveBroadcastBaseActivity.this, new ArmyInfoContract.ArmyInfoListener() {
                    @Override
                    public void onArmyInfoClicked(ArmyInfoModel armyInfoModel) {
                        // TextUtils.isEmpty covers both null and "", so an entry without a user id
                        // opens no profile.
                        if (!TextUtils.isEmpty(armyInfoModel.getDisplayInfo().getUserID())) {
                            showUserProfileById(armyInfoModel.getDisplayInfo().getUserID());
                        }
                    }
                },currentUser,armyInfoManager.getArmyInfo());
            }

            @Override
            public void onShowRockArea() {
                // Close any rock area dialog still attached before showing a new one, so at most
                // one stays on screen and the field always holds the latest dialog.
                if (rockAreaDialog != null && rockAreaDialog.isAdded()) {
                    rockAreaDialog.dismiss();
                }
                rockAreaDialog = DialogManager.getInstance().showRockAreaDialog(LiveBroadcastBaseActivity.this, liveId, rockAreaPresenter);
            }
        },this);

        armyInfoManager = new ArmyModelImpl(this, new ArmyContract.ArmyListener() {
            @Override
            public void onArmyLoaded(Army my) {
            }
        });

    }
    private Button streamerEventButton;
    private StreamerEventContract.StreamerEventManager streamerEventManager;
    private GiftListDialogFragment giftListDialog;

    private void initStreamerEventModule() {
        Log.d("17_g", "initStreamerEventModule");
        streamerEventManager = new StreamerEventManagerImpl(new StreamerEventContract.StreamerEventListener() {

            @Override
            public void onGiftsLoaded(List<GiftModel> list) {
                // Gift lists are pushed only when the dialog exists, has a live Dialog and reports
                // ready. Otherwise the list is dropped, not queued.
                if(giftListDialog!=null && giftListDialog.getDialog()!=null){
                 if(giftListDialog.isReady()) {
                     giftListDialog.updateGifts(list);
                 }
                }
            }

            @Override
            public void onGiftsCompleted(List<GiftModel> list) {
            }


            @Override
            public void onGiftReceived(GiftModel giftModel) {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onShowGiftList() {
                // Same pattern as the other dialogs: dismiss a showing instance, then replace the
                // field with the newly shown one.
                if (giftListDialog != null && giftListDialog.getDialog() != null) {
                    if (giftListDialog.getDialog().isShowing()) {
                        giftListDialog.dismiss();
                    }
                }
                giftListDialog = DialogManager.getInstance().showGiftListDialog(LiveBroadcastBaseActivity.this, streamerEventManager);
            }

            @Override
            public void onShowRankList() {
                if (streamerEventRankDialog != null && streamerEventRankDialog.getDialog() != null) {
                    if (streamerEventRankDialog.getDialog().isShowing()) {
                        streamerEventRankDialog.dismiss();
                    }
                }
                streamerEventRankDialog = DialogManager.getInstance().showRankDialog(LiveBroadcastBaseActivity.this, streamerEventManager);
            }

            @Override
            public void onShowCoverButton() {
                // View changes are posted to the UI thread, because this callback may come from
                // any thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure while loading the cover is only logged. The button text below
                        // is still updated.
                        try {
                            //圖示
                            if (levelBanner != null) {
                                levelBanner.setVisibility(View.GONE);
                            }
                            streamerEventLayout.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl( "THUMBNAIL_" + eventCoverId))
                                    .placeholder(R.drawable.placehold_profile_s)
                                    .fit().transform(new CircleTransform(Singleton.getInstance().dpToPx(180),0))
                                    .into(iconImage);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        //按鈕文字改 eventName
                        if(streamerEventButton!=null){
                            StreamerEventModel streamerEventModel = streamerEventManager.getEvent();
                            if (streamerEventModel != null) {
                                streamerEventButton.setText(streamerEventModel.getEventName());
                                // Clearing the listener leaves the button clickable, but a tap now
                                // does nothing.
                                streamerEventButton.setOnClickListener(null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onHideCoverButton() {
                // Order matters here. The layout is hidden and the status dialog is closed before
                // resetStreamerEvent() clears the event state.
                streamerEventLayout.setVisibility(View.GONE);
                if (streamerEventStatusDialog != null && streamerEventStatusDialog.getDialog() != null) {
                    if (streamerEventStatusDialog.getDialog().isShowing()) {
                        streamerEventStatusDialog.dismiss();
                    }
                }
                resetStreamerEvent();

            }

            @Override
            public void onShowStatus() {
                if (streamerEventStatusDialog != null && streamerEventStatusDialog.getDialog() != null) {
                    if (streamerEventStatusDialog.getDialog().isShowing()) {
                        streamerEventStatusDialog.dismiss();
                    }
                }
                streamerEventStatusDialog = DialogManager.getInstance().showStatusDialog(LiveBroadcastBaseActivity.this, streamerEventManager);
            }

            @Override
            public void onCountDown(int errorCode, long timeStamp) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1 shows the remaining time. Code 2 shows the finished text and
                        // switches an open status dialog to its finished view. Code 3 hides the
                        // event UI entirely. Any other code is ignored.
                        switch (errorCode) {
                            case 1:
                                streamerEventCountDownTimer.setText(CountdownFormatter.format(timeStamp));
                                break;
                            case 2:
                                streamerEventCountDownTimer.setText(getString(R.string.streamer_event_event_page_event_is_finished));
                                if (streamerEventStatusDialog != null && streamerEventStatusDialog.getDialog() != null) {
                                    if (streamerEventStatusDialog.getDialog().isShowing()) {
                                        streamerEventStatusDialog.showFinished();
                                    }
                                }
                                break;
                            case 3:
                                streamerEventLayout.setVisibility(View.GONE);
                                // Unlike the other branches, this dismisses whenever the dialog
                                // object exists, even if it is not showing.
                                if (streamerEventStatusDialog != null) {
                                    streamerEventStatusDialog.dismiss();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public boolean isActive() {
                // Reports inactive once the activity is finishing, so the manager can tell when to
                // stop delivering callbacks.
                return !LiveBroadcastBaseActivity.this.isFinishing();
            }

            @Override
            public void onAllowLevelUp() {
                ensureMLevelFragment();
            }
        },this,true);

        // The manager is initialised from the stored event info before start(), so it starts from
        // the persisted state.
        streamerEventManager.init(PrefsManager.getInstance(this).getStreamerEventInfo());
        streamerEventManager.start();
    }
    private void initSportsCarModule() {
        sportsCarPresenter = new SportsCarPresenterImpl(new SportsCarContract.View() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onReset() {

            }

            @Override
            public void onStatusChanged(SportsCarContract.SportsCarStatus sportsCarStatus, int time) {

            }

            @Override
            public void onBonusUpdated(int bonus, int threshold) {
                try {
                    // A bonus of zero or less hides the whole sports car panel.
                    if (bonus > 0) {
                        sportsCarLayout.setVisibility(View.VISIBLE);
                        sportsCarBonus.setText(String.valueOf(bonus));
                        sportsCarBonusThreshold.setText(String.valueOf(threshold));
                        // The progress is a percentage of the threshold. For example, bonus 30
                        // with threshold 120 gives 25. A bonus above the threshold gives more than
                        // 100. A threshold of 0 gives float infinity, which the int cast turns
                        // into Integer.MAX_VALUE.
                        bonusProgressImage.setImageBitmap(Singleton.getInstance().getProgressBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ig_bar), (int) (((float) bonus / (float) threshold) * 100)));
                    } else {
                        sportsCarLayout.setVisibility(View.GONE);
                    }
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onLevelChanged(int level) {

            }

            @Override
            public void onShowDialog() {
                try {
                    if (sportsCarDialog != null && sportsCarDialog.getDialog() != null && sportsCarDialog.getDialog().isShowing()) {
                        sportsCarDialog.dismiss();
                    }
                    sportsCarDialog = DialogManager.getInstance().showSportsCarDialog(activity, sportsCarPresenter);
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void refresh() {
                refresh();
            }

            @Override
            public boolean shouldShow() {
                // Always reports false.
                return false;
            }
        }, liveId);
    }

    private void showToast(final String msg, final int millis) {
        // The if has no braces, so it guards only the post. If either view is null, the message is
        // dropped silently.
        if(bottomBar!=null && streamerRecapRemindText!=null)
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                streamerRecapRemindText.setText(msg);
                bottomBar.setVisibility(View.VISIBLE);
                // Each call schedules its own hide after millis. Earlier pending hides are not
                // cancelled, so they still fire even after a newer message is shown.
                bottomBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomBar.setVisibility(View.INVISIBLE);
                    }
                }, millis);
            }
        });
    }
    private ProgressBar recordProgressBar;
    private TextView recordProgressText;

    private void initStreamerRecapModule() {

        recapPresenter = new RecapPresenterImpl(new RecapContract.View() {
            @Override
            public void onRecordProgress(int progress, RecapContract.RecordScreenStatus status) {
                // Only the RECORDING status updates the bar and percentage text. Every other
                // status is handled as a terminal or hint state below.
                if (status == RecapContract.RecordScreenStatus.RECORDING) {
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            recordProgressBar.setProgress(progress);
                            recordProgressText.setText(String.valueOf(progress));
                        }
                    });
                } else {
                    if (status == RecapContract.RecordScreenStatus.SUCCESS) {
                        // All recap toasts stay up for 3000 ms.
                        showToast(getString(R.string.streamer_recap_toast_saved), 3000);
                    } else if (status == RecapContract.RecordScreenStatus.FAILED_DURATION_TOO_SHORT_STOP_RECORDING) {
                        if (recapPresenter != null) {
                            showToast(getString(R.string.streamer_recap_toast_recordinghints, String.valueOf(recapPresenter.getMinDuration()), String.valueOf(recapPresenter.getMaxDuration())), 3000);
                        }
                    } else if (status == RecapContract.RecordScreenStatus.FAILED_DURATION_TOO_SHORT_KEEP_RECORDING) {
                        if (recapPresenter != null) {
                            showToast(getString(R.string.streamer_recap_toast_recordinghints, String.valueOf(recapPresenter.getMinDuration()), String.valueOf(recapPresenter.getMaxDuration())), 3000);
                        }
                        // Returning here keeps the recording UI as it is, because recording goes
                        // on. Every other non-RECORDING status falls through to the reset below.
                        return;
                    } else {
                        showToast(getString(R.string.streamer_recap_toast_recording_error), 3000);
                    }
                    // Puts the recording UI back in its idle state: mic shown, progress bar
                    // hidden, progress set to 0, buttons no longer hidden.
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            micIcon.setVisibility(View.VISIBLE);
                            bottomBar2.setVisibility(View.GONE);
                            recordProgressBar.setProgress(0);
                            recordProgressText.setText(String.valueOf(0));
                            isButtonHidden = false;
                        }
                    });
                }
            }

            @Override
            public void onPlaylistResult(List<Object> successPlaylist, boolean isAllSuccess) {

            }

            @Override
            public void onCountdown(int step, int progress, int countdown) {
                switch (step) {
                    case 0:
                        // Step 0 ends the countdown. It clears the digit, hides the hint bar and
                        // makes the recording bar clickable again.
                        recapCountDownText.setText("");
                        bottomBar.setVisibility(View.INVISIBLE);
                        bottomBar2.setClickable(true);
                        break;
                    case 3:
                        // Step 3 is the first step of the countdown. It swaps the mic for the
                        // recording bar, blocks clicks on it and shows the duration hint. Here
                        // progress and countdown are passed in as the two values of the hint text.
                        micIcon.setVisibility(View.GONE);
                        bottomBar2.setClickable(false);
                        bottomBar2.setVisibility(View.VISIBLE);
                        streamerRecapRemindText.setText(getString(R.string.streamer_recap_toast_recordinghints, String.valueOf(progress), String.valueOf(countdown)));
                        bottomBar.setVisibility(View.VISIBLE);
                        // falls through to show the countdown digit
                    case 1:
                    case 2:
                        // Steps 3, 2 and 1 each show their own number as the countdown digit.
                        recapCountDownText.setText(String.valueOf(step));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFileList(String fileListInStreamerRecapManagerTxtFile, String on) {

            }

            @Override
            public void onClipSaved(ClipModel clipModel) {

            }

            @Override
            public void onClipsLoaded(List<Object> list) {

            }

            @Override
            public boolean isActive() {
                return !LiveBroadcastBaseActivity.this.isFinishing();
            }

            @Override
            public void onDraftSaved(DraftClipModel draftClipModel) {

            }
        });
    }

    private void initBarrageModule() {
        barrageController = new BarrageControllerImpl(this, new BarrageContract.BarrageListener() {
            @Override
            public void onComment(LiveCommentPubnub commentPubnub){
                // Barrage comments arriving before the display is set are dropped.
                if(barrageController2!=null){
                    barrageController2.addComment(commentPubnub);
                }
            }

            @Override
            public void onStarted(){
            }

            @Override
            public void onStopped() {

            }

            @Override
            public boolean isActive() {
                return !LiveBroadcastBaseActivity.this.isFinishing();
            }
        });

    }

    protected void pickUser(){
        DialogManager.getInstance().showPickerDialog(activity, liveId2, true, true, new DialogPickerDialogListener() {
            @Override
            public void onPicked(DialogFragment dialog, DialogPickerType type, PickerResult result) {
                // Only USER and NEW_GUARDIAN picks are handled. A USER pick leaves the picker open
                // and opens the profile. A NEW_GUARDIAN pick only closes the picker.
                if (type == DialogPickerType.USER) {
                    ApiManager.getUserInfo(activity, result.userId, new ApiManager.UserCallback() {
                        @Override
                        public void onResult(boolean success, String errorMsg, UserModel user) {
                            // The profile is shown whatever the success flag is, and the user is
                            // passed on as received.
                            showUserProfile(user);
                        }
                    });
                } else if (type == DialogPickerType.NEW_GUARDIAN) {
                    dialog.dismiss();
                }
            }
        });
    }

    private Dialog pickerDialog;
    private CountDownTimer pollCountdown;
    private TextView pollText;

    protected String shareUrl;

    private ArrayList<Integer> pendingIndexes;

    /**
     * Builds the accompany controller. Its callbacks drive the accompany dialogs and the on-screen
     * order countdown.
     */
    private void initAccompanyPanel() {
        accompanyPresenter = new AccompanyController(this, new AccompanyContract.Listener() {
            /**
             * Shows the accompany settings dialog, replacing one that is already shown.
             */
            @Override
            public void onAccompanyConfig(AccompanyConfig config, AccompanyInfo accompanyInfo) {
                // No dialog is shown on an activity that is already finishing.
                if (!isFinishing()) {
                    // Only one accompany dialog is kept. An older one still attached is dismissed
                    // before the new one is shown.
                    if (accompanyDialog != null && accompanyDialog.isAdded()) {
                        accompanyDialog.dismiss();
                    }
                    accompanyDialog = DialogManager.getInstance().showAccompanyDialog(LiveBroadcastBaseActivity.this, config, accompanyInfo, liveId);
                }
            }

            @Override
            public void onOrderStarted(AccompanyOrder accompanyOrder) {
                if (!isFinishing()) {
                    DialogManager.getInstance().showAccompanyOrderStarted(LiveBroadcastBaseActivity.this, accompanyOrder);
                }
            }

            @Override
            public void onOrderEnded(AccompanyOrder accompanyOrder) {
                if (!isFinishing()) {
                    DialogManager.getInstance().showAccompanyOrderEnded(LiveBroadcastBaseActivity.this, accompanyOrder);
                }
            }

            /**
             * Shows the countdown bar of a running order.
             */
            @Override
            public void onOrderCountdown(final long totalTime, long leftTime, AccompanyOrder order) {
                // Without an order nothing is shown and no timer starts.
                if (order != null) {
                    try {
                        loveBearAnimationLayout.setVisibility(View.VISIBLE);
                        // Clears earlier content so repeated countdown calls do not stack views.
                        loveBearAnimationLayout.removeAllViews();
                        AccompanyView accompanyView = accompanyPresenter.getCountDownView();
                        if (accompanyView != null) {
                            loveBearAnimationLayout.addView(accompanyView);
                        }

                        Animation fadeInAnimation = AnimationUtils.loadAnimation(LiveBroadcastBaseActivity.this, R.anim.subscription_translate_fade_in);
                        accompanyCountDownLayout.setAnimation(fadeInAnimation);
                        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                accompanyCountDownLayout.clearAnimation();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    } catch (Exception e) {
                        // A failure while building the animated view is only logged. The bar and
                        // the timer below still start.
                        Logs.log(Log.ERROR, TAG, "Accompany) showCountDownView)" + e.toString());
                    }

                    accompanyCountDownLayout.setVisibility(View.VISIBLE);
                    accompanyMessageText.setSelected(true);

                    // Counts down from the remaining time, ticking once a second. Progress is the
                    // share of the whole order still left: with totalTime 60000 and 15000 ms left,
                    // the bar shows 25.
                    giftCountdown = new CountDownTimer(leftTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            double percent = ((double) millisUntilFinished / (double) totalTime) * 100;
                            accompanyProgressBar.setProgress((int) (percent));
                        }

                        @Override
                        public void onFinish() {
                            // Clears the running order on the controller once its time is up.
                            if(accompanyPresenter != null) {
                                accompanyPresenter.setOngoingOrder(null);
                            }

                            accompanyCountDownLayout.setVisibility(View.GONE);
                            try {
                                if (loveBearAnimationLayout != null) {
                                    loveBearAnimationLayout.removeAllViews();
                                }
                                Animation fadeOutAnimation = AnimationUtils.loadAnimation(LiveBroadcastBaseActivity.this, R.anim.subscription_translate_fade_out);
                                accompanyCountDownLayout.setAnimation(fadeOutAnimation);
                                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        accompanyCountDownLayout.clearAnimation();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } catch (Resources.NotFoundException e) {
                                // Only a missing animation resource is caught here. Any other
                                // exception from onFinish propagates.
                                Logs.log(Log.ERROR, TAG, "Accompany) showCountDownView) fadeOutAnimation)" + e.toString());
                            }
                        }
                    }.start();
                    DisplayInfo streamerInfo = order.getDisplayInfo();
                    if (streamerInfo != null) {
                        if (!TextUtils.isEmpty(streamerInfo.getPicture())) {
                            // The avatar is cropped to a circle sized for 180 dp. The same
                            // placeholder is shown while loading and on error.
                            int size = Singleton.getInstance().dpToPixel(180);
                            CircleTransform circleTransform = new CircleTransform(size, 0);
                            ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl(streamerInfo.getPicture())).fit()
                                    .placeholder(R.drawable.placehold_profile_s).transform(circleTransform)
                                    .error(R.drawable.placehold_profile_s).into(accompanyAvatar);
                        }
                        // Defaults to empty strings so the format never gets a null name.
                        String displayName = "";

                        if (!TextUtils.isEmpty(streamerInfo.getDisplayName())) {
                            displayName = streamerInfo.getDisplayName();
                        }
                        String typeName = "";
                        if (order.getTypeName() != null) {
                            typeName = AppLogic.getInstance().getI18nString(order.getTypeName().getKey(), order.getTypeName().getParams());
                        }
                        // If the localized type name is null, the display name fills the type
                        // slot.
                        String message = getString(R.string.accompany_service_livestream_status_ongoing, displayName, typeName != null ? typeName : displayName);
                        accompanyMessageText.setText(message);
                    }
                }
            }
        });
    }

    /**
     * Destroys each presenter that was created. Null presenters are skipped.
     */
    private void releasePresenters() {
        if (redEnvelopePresenter != null) {
            redEnvelopePresenter.destroy();
        }

        if(rockAreaPresenter != null) {
            rockAreaPresenter.destroy();
        }

        if (streamerEventManager != null) {
            streamerEventManager.destroy();
        }

        if (sportsCarPresenter != null) {
            sportsCarPresenter.destroy();
        }

        if (recapPresenter != null) {
            recapPresenter.destroy();
        }

        if (accompanyPresenter != null) {
            accompanyPresenter = null;
        }

        if (individualMsgAdapter != null) {
            this.individualMsgAdapter.release();
        }
    }

    /**
     * Dismisses every dialog reference that was set. The fields themselves are kept.
     */
    private void dismissDialogs() {
        if (redEnvelopeManager != null) {
            redEnvelopeManager.dismiss();
        }

        if (redEnvelopeConfirmDialog != null) {
            redEnvelopeConfirmDialog.dismiss();
        }

        if (redEnvelopeEndDialog != null) {
            redEnvelopeEndDialog.dismiss();
        }

        if (giftListDialog != null) {
            giftListDialog.dismiss();
        }

        if (streamerEventRankDialog != null) {
            streamerEventRankDialog.dismiss();
        }

        if (streamerEventStatusDialog != null) {
            streamerEventStatusDialog.dismiss();
        }

        if (accompanyDialog != null) {
            accompanyDialog.dismiss();
        }
    }

    /**
     * Presenters created before this point start each time the activity becomes visible. Ones
     * still null are skipped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (redEnvelopePresenter != null) {
            redEnvelopePresenter.start();
        }

        if (streamerEventManager != null) {
            streamerEventManager.start();
        }

        if (sportsCarPresenter != null) {
            sportsCarPresenter.start();
        }

        if (recapPresenter != null) {
            recapPresenter.start();
        }

        if(monsterPresenter != null) {
            monsterPresenter.start();
        }
    }

    /**
     * Pauses the presenters while the activity is hidden. onStart restarts them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (redEnvelopePresenter != null) {
            redEnvelopePresenter.stop();
        }

        if (streamerEventManager != null) {
            streamerEventManager.stop();
        }

        if (sportsCarPresenter != null) {
            sportsCarPresenter.stop();
        }

        if (recapPresenter != null) {
            recapPresenter.stop();
        }
    }

    // type picks the list shown: topics when it equals lastPosition, campaign events otherwise
    private void showTopicPicker(final ResStreamerConfigModel configModel, final int type) {
        // items and events must stay parallel: picker index i names items.get(i) and is resolved
        // through events.get(i), so the campaign branch below rebuilds events in step with items.
        final ArrayList<String> items = new ArrayList<>();
        final List<CampaignListModel.Event> events = new ArrayList<>();
        events.addAll(configModel.getEvent().getEvent());

        pickerDialog = new Dialog(this.activity, R.style.LivePlayerDialog_low_DimAmount);
        pickerDialog.setContentView(R.layout.select_picker);
        Window window = pickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        LoopView loopView = (LoopView) pickerDialog.findViewById(R.id.loop_view);
        loopView.b();

        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (type == lastPosition) {
                    shareUrl = configModel.getTopics().get(index).getName();
                    streamTopicText.setText(getString(R.string.subtab_choose, AppLogic.getInstance()
                            .getI18nString(configModel.getTopics().get(index).getDisplayNameToken().getKey(),
                                    configModel.getTopics().get(index).getDisplayNameToken().getParams())));
                    // The new topic's event limits replace the old ones. A topic with no limits
                    // leaves the list empty, which lists all events.
                    if (pendingIndexes.size() != 0) {
                        pendingIndexes.clear();
                    }

                    if (configModel.getTopics().get(index).getEventIDLimitation() != null) {
                        pendingIndexes.addAll(configModel.getTopics().get(index).getEventIDLimitation());
                    }
                    applyPromotionEvent(configModel);
                } else {
                    // The preference stores the event ID, not the picker position.
                    bannerLevel = events.get(index).getID();
                    PrefsManager.getInstance(LiveBroadcastBaseActivity.this).put("campaign_promotion_index", bannerLevel);
                    streamCampaignText.setText(events.get(index).getName());
                }
                pickerDialog.dismiss();
            }
        });

        // Topic names are added in topic order, so picker index equals topic index in
        // onItemSelected.
        if (type == lastPosition) {
            for (int i = 0; i < configModel.getTopics().size(); i++) {
                items.add(AppLogic.getInstance()
                        .getI18nString(configModel.getTopics().get(i).getDisplayNameToken().getKey(),
                                configModel.getTopics().get(i).getDisplayNameToken().getParams()));
            }
        } else {
            if (events.size() != 0) {
                events.clear();
            }

            // An empty pendingIndexes means no limit, so every campaign event is listed.
            if (pendingIndexes.size() == 0) {
                events.addAll(configModel.getEvent().getEvent());
                for (int i = 0; i < configModel.getEvent().getEvent().size(); i++) {
                    items.add(configModel.getEvent().getEvent().get(i).getName());
                }
            } else {
                // The outer loop walks the events so the server order is kept, and the break adds
                // an event once even if its ID repeats in pendingIndexes. With event IDs [3, 5, 8]
                // and pendingIndexes [8, 3], the items are the names of 3 and 8, and events.get(1)
                // is the event with ID 8.
                for (int i = 0; i < configModel.getEvent().getEvent().size(); i++) {
                    for (Integer index : pendingIndexes) {
                        if (index == configModel.getEvent().getEvent().get(i).getID()) {
                            items.add(configModel.getEvent().getEvent().get(i).getName());
                            events.add(configModel.getEvent().getEvent().get(i));
                            break;
                        }
                    }
                }
            }
        }

        // With nothing to list, the dialog is built but never shown.
        if (items.size() > 0) {
            loopView.setItems(items);
            pickerDialog.show();
        }
    }

    /**
     * Loads the streamer config and applies the accompany, topic, campaign and private-message
     * parts. A failed call or a null model changes nothing.
     */
    private void loadStreamerConfig() {
        ApiManager.getStreamerConfig(this, new ApiManager.StreamerConfigCallback() {
            @Override
            public void onStreamerConfig(boolean success, final ResStreamerConfigModel resStreamerConfigModel) {
                if (success && resStreamerConfigModel != null) {
                    if (accompanyPresenter != null) {
                        AccompanyConfig accompanyConfig = resStreamerConfigModel.getAccompany();
                        AccompanyInfo accompanyInfo = resStreamerConfigModel.getAccompanyInfo();
                        // Marks each accompany type the streamer already uses as selected in the
                        // config, matching by type. The break stops at the first match for each
                        // item.
                        if (accompanyInfo != null && ArrayUtils.isNotEmpty(accompanyInfo.getAccompanyTypeItemList())) {
                            for(AccompanyTypeItem typeItem1 : accompanyInfo.getAccompanyTypeItemList()) {
                                for(AccompanyTypeItem typeItem2 : accompanyConfig.getAccompanyTypeItemList()) {
                                    if(typeItem1.getType() == typeItem2.getType()) {
                                        typeItem2.setSelected(true);
                                        break;
                                    }
                                }
                            }
                        }

                        accompanyPresenter.setConfig(accompanyConfig);
                        accompanyPresenter.setInfo(accompanyInfo);
                        gameEnabled = accompanyPresenter.isEnabled();
                    }

                    // The first topic is the default. It sets the title, shareUrl and the event
                    // limits.
                    if (resStreamerConfigModel.getTopics() != null && resStreamerConfigModel.getTopics().size() > 0) {
                        String tabName = getString(R.string.subtab_choose, AppLogic.getInstance()
                                .getI18nString(resStreamerConfigModel.getTopics().get(0).getDisplayNameToken().getKey(),
                                        resStreamerConfigModel.getTopics().get(0).getDisplayNameToken().getParams()));
                        streamTopicText.setText(tabName);
                        shareUrl = resStreamerConfigModel.getTopics().get(0).getName();

                        HotLiveTabModel hotLiveTabModel = resStreamerConfigModel.getTopics().get(0);
                        if (hotLiveTabModel.getEventIDLimitation() != null && hotLiveTabModel.getEventIDLimitation().size() > 0) {
                            pendingIndexes.addAll(hotLiveTabModel.getEventIDLimitation());
                        }

                        // The picker is only wired when there is more than one topic to choose
                        // from.
                        if (resStreamerConfigModel.getTopics().size() > 1) {
                            streamTopicLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showTopicPicker(resStreamerConfigModel, lastPosition);
                                }
                            });
                        }
                        streamTopicLayout.setVisibility(View.VISIBLE);
                    }

                    if (resStreamerConfigModel.getEvent() != null) {
                        // This branch runs only when topics is non-null and pendingIndexes is
                        // non-empty. Otherwise the campaign comes from the stored preference.
                        if (resStreamerConfigModel.getTopics() != null && (resStreamerConfigModel.getTopics() == null || pendingIndexes.size() != 0)) {
                            applyPromotionEvent(resStreamerConfigModel);
                        } else {
                            // A stored value of 0, the default, leaves bannerLevel at 0 and the
                            // campaign label untouched. Any other stored value is replaced by the
                            // ID of the event at the server's promotion index, and that ID is
                            // written back.
                            bannerLevel = PrefsManager.getInstance(LiveBroadcastBaseActivity.this).get("campaign_promotion_index", 0);
                            if (bannerLevel != 0) {
                                bannerLevel = resStreamerConfigModel.getEvent().getEvent().get(resStreamerConfigModel.getEvent().getPromotionIndex()).getID();
                                PrefsManager.getInstance(LiveBroadcastBaseActivity.this).put("campaign_promotion_index", bannerLevel);
                                streamCampaignText.setText(resStreamerConfigModel.getEvent().getEvent().get(resStreamerConfigModel.getEvent().getPromotionIndex()).getName());
                            }
                        }

                        bottomLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The picker compares its type argument with lastPosition. This
                                // click lists campaign events only while zoomLevel differs from
                                // lastPosition. The topic click always passes lastPosition and so
                                // always lists topics.
                                showTopicPicker(resStreamerConfigModel, zoomLevel);
                            }
                        });
                        bottomLayout.setVisibility(View.VISIBLE);
                    }

                    if (resStreamerConfigModel.getPm() != null && privateMessagePresenter != null) {
                        privateMessagePresenter.setPmConfig(resStreamerConfigModel.getPm());
                    }
                }
            }
        });
    }

    /**
     * Every event is scanned and the inner break only ends the search for that event, so the last
     * allowed event in server order wins. With event IDs [3, 5, 8] and pendingIndexes [3, 8],
     * bannerLevel ends as 8. An empty pendingIndexes leaves bannerLevel and the label unchanged.
     */
    private void applyPromotionEvent(ResStreamerConfigModel configModel) {
        if (pendingIndexes.size() > 0) {
            for (CampaignListModel.Event event : configModel.getEvent().getEvent()) {
                for (Integer index : pendingIndexes) {
                    if (index == event.getID()) {
                        bannerLevel = event.getID();
                        streamCampaignText.setText(event.getName());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only one poll at a time is allowed, and a poll can only be created once a poll config is
     * cached in prefs.
     */
    protected void startVote() {
        if(pollInfo != null) {
            Toast.makeText(this, getString(R.string.vote_status_voting), Toast.LENGTH_SHORT).show();
            return;
        }

        if(PrefsManager.getInstance(activity).getPollConfig() != null) {
            com.ixberel.media17.business.DialogLogic.INSTANCE.showCreateVoteDialog(activity, liveId, new CreateVoteDialogFragment.CreateVoteListener() {
                @Override
                public void onVoteCreated(boolean success, PollInfoModel pollInfoModel) {
                    // The result is applied whatever success says. A null model clears the poll
                    // UI.
                    updatePollInfo(pollInfoModel);
                }
            });
            return;
        }

        Toast.makeText(LiveBroadcastBaseActivity.this, "No pollConfig", Toast.LENGTH_SHORT).show();
    }

    /**
     * A null or deleted poll clears everything: the label is hidden, the countdown is cancelled,
     * and the dialog is dismissed if visible and dropped.
     */
    protected void updatePollInfo(PollInfoModel pollInfoModel) {
        if(pollInfoModel == null || pollInfoModel.isDeleted()) {
            pollText.setVisibility(View.GONE);
            setPollCountdown(false);
            if (liveDialog != null) {
                if(liveDialog.isVisible()) {
                    liveDialog.dismiss();
                }
                liveDialog = null;
            }

            pollInfo = null;

            pollInfo = null;
            return;
        }

        this.pollInfo = pollInfoModel;
        pollText.setVisibility(View.VISIBLE);
        // A running poll starts the countdown if none exists. An ended poll cancels it and clears
        // the calculating flag set by onFinish.
        if(!this.pollInfo.isEnded()) {
            pollText.setText(getString(R.string.vote_status_voting));
            setPollCountdown(true);
        }else {
            pollText.setText(getString(R.string.vote_status_finish2));
            this.pollInfo.setCalculating(false);
            setPollCountdown(false);
        }

        // The dialog is refreshed only while it is visible.
        if(liveDialog != null && liveDialog.isVisible()) {
            liveDialog.setPollInfo(this.pollInfo);
        }
    }

    /**
     * Enabling while a timer already exists does nothing, so a changed end time is not picked up
     * until the countdown has been disabled first.
     */
    protected void setPollCountdown(boolean enable) {
        if (enable) {
            if (pollInfo != null) {
                if (pollCountdown == null) {
                    // getEndTime() is treated as epoch seconds and scaled to milliseconds. An end
                    // time 90 s ahead gives about 90000 ms. An end time already past gives zero or
                    // less, and the timer finishes at once.
                    long total = pollInfo.getEndTime() * 1000L - System.currentTimeMillis();
                    pollCountdown = new CountDownTimer(total, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // pollInfo is nulled when the poll is cleared, so a tick after that is
                            // ignored.
                            if (pollInfo == null) {
                                return ;
                            }

                            // Formats the time as minutes and seconds within the hour. 3725000 ms
                            // is 62 min and 3725 s, so the text is "02:05".
                            String counter = String.format("%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                            if (liveDialog != null && liveDialog.isVisible()) {
                                liveDialog.setCountdownText(counter);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (pollInfo == null) {
                                return ;
                            }

                            pollText.setText(getString(R.string.vote_status_finish2));
                            // Marks the poll as calculating when the countdown ends.
                            // updatePollInfo clears the flag when an ended poll arrives.
                            pollInfo.setCalculating(true);
                            if (liveDialog != null && liveDialog.isVisible()) {
                                liveDialog.refresh();
                            }
                        }
                    }.start();
                }
            }
        } else {
            if (pollCountdown != null) {
                pollCountdown.cancel();
                pollCountdown = null;
            }
        }
    }

    /**
     * Replaces, in place, the first option whose ID matches. An unknown ID or a missing poll
     * changes nothing. optionsBean must not be null.
     */
    private void updatePollOption(PollInfoModel.OptionsBean optionsBean) {
        if(pollInfo == null) {
            return;
        }

        for (int i=0;i<pollInfo.getOptions().size();i++) {
            if (pollInfo.getOptions().get(i).getOptionID().equals(optionsBean.getOptionID())) {
                pollInfo.getOptions().set(i, optionsBean);
                break;
            }
        }

        // update the dialog ui
        if (liveDialog != null && liveDialog.isVisible()) {
            liveDialog.refresh();
        }
    }

    CountDownTimer countDownTimer;
    public LinearLayout endPanel;
    private String currentGameId;

    private final byte byteV;

    private void showCountdown(String imagePath, int duration) {
        // Any running timer is cancelled first so two timers never write to the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The duration is in minutes. For example, 5 gives 300 seconds, a 300000 ms timer and a
        // tick every 1000 ms.
        long durationInSeconds = duration * 60;
        auctionPhotoLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().load(new File(imagePath)).fit().centerCrop()
                .placeholder(R.drawable.placehold_profile_s)
                .transform(new CircleTransform(Singleton.getInstance().dpToPixel(2), 0))
                .into(auctionImage);
        // The label gets the current time in seconds plus the remaining seconds, not the remaining
        // seconds alone. It is set here so it is filled before the first tick.
        auctionCountdownText.setText(formatTime(Singleton.getCurrentTimeSeconds()+durationInSeconds));
        // Set before the timer starts and cleared only in onFinish. Cancelling a previous timer
        // above does not clear it.
        countingDown=true;
        countDownTimer = new CountDownTimer(durationInSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                auctionCountdownText.setText(formatTime(millisUntilFinished / 1000 + Singleton.getCurrentTimeSeconds()));
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the flag drops and the auction photo is hidden.
                countingDown = false;
                auctionPhotoLayout.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    private void updateBirthdayBanner(LiveStreamModel model) {
        // For landscape streams, the banner and birthdayShown are left as they were, not hidden.
        if (!model.landscape) {
            // States 2, 3 and 4 show the banner, and state 4 reuses the upcoming icon. Any other
            // state hides the banner and clears birthdayShown.
            if (model.birthdayState == 2) {
                birthdayText.setText(R.string.birthday_ready_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_upcoming_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else if (model.birthdayState == 3) {
                birthdayText.setText(R.string.birthday_now_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_today_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else if (model.birthdayState == 4) {
                birthdayText.setText(R.string.birthday_passed_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_upcoming_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else {
                birthdayLayout.setVisibility(View.GONE);
                birthdayShown = false;
            }
        }
    }

    /**
     * Same state mapping as the LiveStreamModel overload. Keep the two in step.
     */
    private void updateBirthdayBanner(LiveModel l) {
        if (!l.getLandscape()) {
            if (l.getBirthdayState() == 2) {
                birthdayText.setText(R.string.birthday_ready_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_upcoming_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else if (l.getBirthdayState() == 3) {
                birthdayText.setText(R.string.birthday_now_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_today_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else if (l.getBirthdayState() == 4) {
                birthdayText.setText(R.string.birthday_passed_short);
                birthdayIcon.setImageResource(R.drawable.ig_ic_bd_upcoming_b);
                birthdayLayout.setVisibility(View.VISIBLE);
                birthdayShown = true;
            } else {
                birthdayLayout.setVisibility(View.GONE);
                birthdayShown = false;
            }
        }
    }

    /**
     * A null model or null user info leaves the icon's visibility unchanged. Otherwise the icon
     * shows only when the user has music info.
     */
    private void updateMusicIcon(LiveModel l) {
        if (l != null) {
            UserModel.MusicInfo musicInfo = null;
            UserModel userModel = l.getUserInfo();
            if (userModel != null) {
                musicInfo = userModel.getMusicInfo();
                musicIcon.setVisibility(musicInfo == null ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void startGame() {
        this.progressBar.setVisibility(View.VISIBLE);
        ApiManager.getLiveStreamInfo(this.activity, this.liveId, new ApiManager.LiveStreamInfoCallback() {
            @Override
            public void onResult(boolean isResultOK, final LiveStreamModel liveStreamModel) {
                progressBar.setVisibility(View.GONE);
                if (!isResultOK || liveStreamModel == null) {
                    return;
                }
                // The game is allowed if any entry equals 1. An empty array counts as not allowed
                // and shows the toast.
                boolean isAllowGame = false;
                for (int i = 0; i < liveStreamModel.gameAvailableType.length; i++) {
                    if (liveStreamModel.gameAvailableType[i] == 1) {
                        isAllowGame = true;
                        break;
                    }
                }
                if (!isAllowGame) {
                    Toast.makeText(activity, "Can't Start Game", Toast.LENGTH_SHORT).show();
                    return;
                }
                //若沒開過遊戲
                if (liveStreamModel.gameInfo == null || liveStreamModel.gameInfo.getGameID() == null)
                    return;

                //新開遊戲但是要確認版權問題
                if (String.valueOf(liveStreamModel.gameInfo.getGameID()).length() == 0) {

                    if (!PrefsManager.getInstance(activity).isGameCopyrightConfirmed()) {
                        //copyright dialog...
                        final Dialog dialog = new Dialog(activity, R.style.ForceNotifyUIDialog);
                        dialog.setContentView(R.layout.dailog_game_copyroght);
                        final ImageView checkImage = (ImageView) dialog.findViewById(R.id.check);
                        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);
                        TextView confirmBtn = (TextView) dialog.findViewById(R.id.ok);

                        checkImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (copyrightAgreed) {
                                    checkImage.setImageResource(R.drawable.ig_checkbox_d);
                                    copyrightAgreed = false;
                                } else {
                                    checkImage.setImageResource(R.drawable.ig_checkbox_a);
                                    copyrightAgreed = true;
                                }
                            }
                        });

                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the dialog, and no game is started.
                                dialog.dismiss();
                            }
                        });

                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Confirm opens the game even with the box unchecked. Only an
                                // agreed state is stored, so an unchecked confirm shows the dialog
                                // again next time.
                                if (copyrightAgreed) {
                                    PrefsManager.getInstance(activity).setGameCopyrightConfirmed(copyrightAgreed);
                                }
                                progressBar.setVisibility(View.VISIBLE);
                                ApiManager.getGameInfo(activity, 1, new ApiManager.GameInfoCallback() {
                                    @Override
                                    public void onResult(boolean paramBoolean, GameInfoModel paramGameInfoModel) {
                                        progressBar.setVisibility(View.GONE);

                                        if (!paramBoolean || paramGameInfoModel == null) {
                                            Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // A new game dialog opens only when none is showing, so
                                        // repeated taps never stack dialogs.
                                        if (gameDialog == null || gameDialog.getDialog() == null || !gameDialog.getDialog().isShowing()) {
                                            gameDialogShown = true;
                                            // The end panel is hidden while a game dialog is open.
                                            // It returns only through the dismiss listener's
                                            // status check.
                                            endPanel.setVisibility(View.GONE);
                                            currentGameId = paramGameInfoModel.getGameID();
                                            gameDialog = DialogManager.getInstance().showGameDialog(activity, true, paramGameInfoModel, new GameDialogFragment.OnCloseListener() {
                                                @Override
                                                public void onClose() {
                                                    // Cleared before dismiss() so the dismiss listener
                                                    // sees false and skips the status refresh. Swapping
                                                    // these two lines would refetch the game status
                                                    // after a deliberate close.
                                                    gameDialogShown = false;
                                                    endPanel.setVisibility(View.GONE);
                                                    gameDialog.dismiss();
                                                }
                                            });
                                            gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // Only a dismissal that did not go through onClose,
                                                    // with the flag still true, leads to a status
                                                    // refetch after pause(250L). Status 1 or 2 shows the
                                                    // end panel with its own text, and any other status
                                                    // hides it.
                                                    pause(250L);
                                                    if (gameDialogShown) {
                                                        ApiManager.getLiveStreamInfo(activity, liveId, new ApiManager.LiveStreamInfoCallback() {
                                                            @Override
                                                            public void onResult(boolean isResultOK, LiveStreamModel liveStreamModel) {
                                                                if (isResultOK && liveStreamModel != null) {
                                                                    if (liveStreamModel.gameInfo.getStatus() == 1) {
                                                                        endPanel.setVisibility(View.VISIBLE);
                                                                        gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
                                                                    } else if (liveStreamModel.gameInfo.getStatus() == 2) {
                                                                        endPanel.setVisibility(View.VISIBLE);
                                                                        gameStatusText.setText(getString(R.string.casino_viewer_check_type_2));
                                                                    } else {
                                                                        endPanel.setVisibility(View.GONE);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            });

                                            // The window is placed at the bottom, full width and
                                            // wrapping its height. This runs after showGameDialog
                                            // has created the dialog.
                                            Window dialogWindow = gameDialog.getDialog().getWindow();
                                            dialogWindow.setGravity(Gravity.BOTTOM);
                                            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        }
                                    }
                                });
                            }
                        });
                        // Not cancelable, so back presses and outside taps cannot close it. Only
                        // the cancel and confirm buttons do.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        ApiManager.getGameInfo(activity, 1, new ApiManager.GameInfoCallback() {
                            @Override
                            public void onResult(boolean paramBoolean, GameInfoModel paramGameInfoModel) {
                                progressBar.setVisibility(View.GONE);

                                if (!paramBoolean || paramGameInfoModel == null) {
                                    Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // A new game dialog opens only when none is showing, so repeated
                                // taps never stack dialogs.
                                if (gameDialog == null || gameDialog.getDialog() == null || !gameDialog.getDialog().isShowing()) {
                                    gameDialogShown = true;
                                    endPanel.setVisibility(View.GONE);
                                    currentGameId = paramGameInfoModel.getGameID();
                                    gameDialog = DialogManager.getInstance().showGameDialog(activity, true, paramGameInfoModel, new GameDialogFragment.OnCloseListener() {
                                        @Override
                                        public void onClose() {
                                            // As in the other close handlers, the flag must be
                                            // cleared before dismissing so the dismiss listener
                                            // does nothing.
                                            gameDialogShown = false;
                                            endPanel.setVisibility(View.GONE);
                                            gameDialog.dismiss();
                                        }
                                    });
                                    gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Same rule as the other dismiss listeners: the
                                            // refetch runs only if onClose has not cleared the
                                            // flag, and only statuses 1 and 2 show the end panel.
                                            pause(250L);
                                            if (gameDialogShown) {
                                                ApiManager.getLiveStreamInfo(activity, liveId, new ApiManager.LiveStreamInfoCallback() {
                                                    @Override
                                                    public void onResult(boolean isResultOK, LiveStreamModel liveStreamModel) {
                                                        if (isResultOK && liveStreamModel != null) {
                                                            if (liveStreamModel.gameInfo.getStatus() == 1) {
                                                                endPanel.setVisibility(View.VISIBLE);
                                                                gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
                                                            } else if (liveStreamModel.gameInfo.getStatus() == 2) {
                                                                endPanel.setVisibility(View.VISIBLE);
                                                                gameStatusText.setText(getString(R.string.casino_viewer_check_type_2));
                                                            } else {
                                                                endPanel.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    Window dialogWindow = gameDialog.getDialog().getWindow();
                                    dialogWindow.setGravity(Gravity.BOTTOM);
                                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                }
                            }
                        });
                    }


                } else {
                    //直接開啟
                    if (gameDialog != null && gameDialog.getDialog() != null && gameDialog.getDialog().isShowing())
                        return;

                    gameDialogShown = true;
                    endPanel.setVisibility(View.GONE);
                    // Here the ID comes from the stream's gameInfo. On the other paths it comes
                    // from the freshly fetched game info.
                    currentGameId = liveStreamModel.gameInfo.getGameID();
                    gameDialog = DialogManager.getInstance().showGameDialog(activity, true, liveStreamModel.gameInfo, new GameDialogFragment.OnCloseListener() {
                        @Override
                        public void onClose() {
                            // As in the other close handlers, the flag must be cleared before
                            // dismissing so the dismiss listener does nothing.
                            gameDialogShown = false;
                            endPanel.setVisibility(View.GONE);
                            gameDialog.dismiss();
                        }
                    });
                    gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Same rule as the other dismiss listeners: the refetch runs only if
                            // onClose has not cleared the flag, and only statuses 1 and 2 show the
                            // end panel.
                            pause(250L);
                            if (gameDialogShown) {
                                ApiManager.getLiveStreamInfo(activity, liveId, new ApiManager.LiveStreamInfoCallback() {
                                    @Override
                                    public void onResult(boolean isResultOK, LiveStreamModel liveStreamModel) {
                                        if (isResultOK && liveStreamModel != null) {
                                            if (liveStreamModel.gameInfo.getStatus() == 1) {
                                                endPanel.setVisibility(View.VISIBLE);
                                                gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
                                            } else if (liveStreamModel.gameInfo.getStatus() == 2) {
                                                endPanel.setVisibility(View.VISIBLE);
                                                gameStatusText.setText(getString(R.string.casino_viewer_check_type_2));
                                            } else {
                                                endPanel.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                    Window dialogWindow = gameDialog.getDialog().getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
    }

	private TextView countText;
	private Runnable run;

	private int idelCounter;

	private final byte kindByte;
	private final byte versionByte;
	private final byte flagByte;

	/**
	 * No-op hooks that subclasses override. The base class does nothing for start, stop or delay
	 * changes.
	 */
	protected void onStartHook() {}

	protected void onStopHook() {}

	protected void onDelayChanged(int delay) {}

	protected boolean hasBanner;

	protected void showCannedMusicDialog() {
		
		com.ixberel.media17.business.DialogLogic.INSTANCE.showCannedMusicDialog(this, true, new CannedMusicDialogFragment.CannedMusicListener() {
			
			@Override
			public void onMusicSelected(final BaseDialogFragment dialog, CannedMusicDialogFragment.CannedMusicType type) {
				if (type == CannedMusicDialogFragment.CannedMusicType.CLAP) {
					
				} else if (type == CannedMusicDialogFragment.CannedMusicType.LAUGH) {
					
				} else if (type == CannedMusicDialogFragment.CannedMusicType.CATS) {
					
				} else if (type == CannedMusicDialogFragment.CannedMusicType.DOGS) {
					
				} else if (type == CannedMusicDialogFragment.CannedMusicType.FARTING) {
					
				}
			}
		});
	}

	/**
	 * Opens the casino game panel for this stream. The stream is fetched again first, because
	 * casino mode and the current game ID are read from the server.
	 */
	public void startGame2() {
		progressBar.setVisibility(View.VISIBLE);
		ApiManager.getLiveStream(activity,liveId, new ApiManager.LiveStreamCallback() {

			@Override
			public void onResult(boolean success, LiveStreamModel livestream) {
				progressBar.setVisibility(View.GONE);
				if (success && livestream != null) {
					boolean isCasinoMode = false;
					// Casino mode means the stream lists type 2. The same type 2 is passed to
					// getGameInfo below.
					for (int i = 0; i < livestream.gameAvailableType.length; i++) {
						if (livestream.gameAvailableType[i] == 2) {
							isCasinoMode = true;
							break;
						}
					}
					if (!isCasinoMode) {
						Toast.makeText(activity, "Can't Start Game", Toast.LENGTH_SHORT).show();
						return;
					}
					// A null gameInfo or a null game ID does nothing at all: no toast and no
					// dialog.
					if (livestream.gameInfo != null && livestream.gameInfo.getGameID() != null) {
						// An empty game ID makes a fresh getGameInfo request. A non-empty one
						// opens the stream's own gameInfo directly.
						if (livestream.gameInfo.getGameID().length() == 0) {
							if (!PrefsManager.getInstance(activity).isCopyrightAgreed()) {

								final Dialog dialog = new Dialog(activity, R.style.ForceNotifyUIDialog);
								dialog.setContentView(R.layout.dailog_game_copyroght);
								final ImageView checkBox = (ImageView) dialog.findViewById(R.id.check);
								TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel);
								TextView agreeButton = (TextView) dialog.findViewById(R.id.ok);
								checkBox.setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										// Each tap flips the checkbox image and the flag together,
										// so the image always shows the flag's value.
										if (copyrightAgreed) {
											checkBox.setImageResource(R.drawable.ig_checkbox_d);
											copyrightAgreed = false;
										} else {
											checkBox.setImageResource(R.drawable.ig_checkbox_a);
											copyrightAgreed = true;
										}
									}
								});
								cancelButton.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								agreeButton.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
										// Agree still continues to the game when the box is
										// unchecked. Only a checked box is saved, so the dialog
										// appears again next time.
										if (copyrightAgreed)
											PrefsManager.getInstance(activity).setCopyrightAgreed(copyrightAgreed);
										progressBar.setVisibility(View.VISIBLE);
										ApiManager.getGameInfo(activity, 2, new ApiManager.GameInfoCallback() {
											
											@Override
											public void onResult(boolean success,
													GameInfoModel gameInfo) {
												progressBar.setVisibility(View.GONE);
												if (success && gameInfo != null) {
													// Opens nothing if a game dialog is already showing,
													// so repeated taps or late callbacks don't stack
													// dialogs.
													if (baccaratDialog != null && baccaratDialog.getDialog() != null && baccaratDialog.getDialog().isShowing()) {
														
													} else {
														// This is set true on open and cleared by
														// onGameDismiss. The dismiss listener reads it to
														// decide whether to re-check the game status.
														gameDialogShown = true;
														endPanel.setVisibility(View.GONE);
														currentGameId = gameInfo.getGameID();
														baccaratDialog = DialogManager.getInstance().showBaccaratDialog(activity, true, gameInfo, new BaccaratDialogFragment.GameDismissListener() {
															
															@Override
															public void onGameDismiss() {
																gameDialogShown = false;
																endPanel.setVisibility(View.GONE);
																baccaratDialog.dismiss();
															}
														});
														baccaratDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

															@Override
															public void onDismiss(DialogInterface dialog) {
																// The refresh is scheduled on every dismiss,
																// whichever way the dialog closed.
																scheduleRefresh(250L);
																if (gameDialogShown) {
																	ApiManager.getLiveStream(activity, liveId, new ApiManager.LiveStreamCallback() {
																		
																		@Override
																		public void onResult(boolean success, LiveStreamModel livestream) {
																			if (success && livestream != null) {
									
																				// Status 1 and 2 each show the end panel with their
																				// own message. Any other status hides the panel.
																				if (livestream.gameInfo.getStatus() == 1) {
																					endPanel.setVisibility(View.VISIBLE);
																					gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
																				} else if (livestream.gameInfo.getStatus() == 2) {
																					endPanel.setVisibility(View.VISIBLE);
																					gameStatusText.setText(getString(R.string.casino_viewer_check_type_2));
																				} else {
																					endPanel.setVisibility(View.GONE);
																				}
																			}
																		}
																	});
																}
															}
														});
														// Pins the game dialog to the bottom edge at full
														// width, with height sized to its content.
														Window window = baccaratDialog.getDialog().getWindow();  
														window.setGravity(Gravity.BOTTOM);  
														window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
													}
												}
												else {
													Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
												}
												
											}
										});
									}
								});
								// With cancel disabled, back and outside touches don't close the
								// dialog. Only the cancel or agree button does.
								dialog.setCancelable(false);
								dialog.show();

							} else {
								progressBar.setVisibility(View.VISIBLE);
								ApiManager.getGameInfo(activity, 2, new ApiManager.GameInfoCallback() {
									
									@Override
									public void onResult(boolean success,
											GameInfoModel gameInfo) {
										progressBar.setVisibility(View.GONE);
										if (success && gameInfo != null) {
											if (baccaratDialog != null && baccaratDialog.getDialog() != null && baccaratDialog.getDialog().isShowing()) {
												
											} else {
												gameDialogShown = true;
												endPanel.setVisibility(View.GONE);
												currentGameId = gameInfo.getGameID();
												baccaratDialog = DialogManager.getInstance().showBaccaratDialog(activity, true, gameInfo, new BaccaratDialogFragment.GameDismissListener() {
													
													@Override
													public void onGameDismiss() {
														gameDialogShown = false;
														endPanel.setVisibility(View.GONE);
														baccaratDialog.dismiss();
													}
												});
												baccaratDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

													@Override
													public void onDismiss(DialogInterface dialog) {
														scheduleRefresh(250L);
														if (gameDialogShown) {
															ApiManager.getLiveStream(activity, liveId, new ApiManager.LiveStreamCallback() {
								
																@Override
																public void onResult(boolean success, LiveStreamModel livestream) {
																	if (success && livestream != null) {

																		if (livestream.gameInfo.getStatus() == 1) {
																			endPanel.setVisibility(View.VISIBLE);
																			gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
																		} else if (livestream.gameInfo.getStatus() == 2) {
																			endPanel.setVisibility(View.VISIBLE);
																			gameStatusText.setText(getString(R.string.casino_viewer_check_type_2));
																		} else {
																			endPanel.setVisibility(View.GONE);
																		}
																	}
																}
															});
														}
													}
												});
												Window window = baccaratDialog.getDialog().getWindow();  
												window.setGravity(Gravity.BOTTOM);  
												window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
											}
										}
										else {
											Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
										}
										
									}
								});
							}
						} else {
							// An already visible game dialog is left as it is rather than
							// replaced.
							if (baccaratDialog != null && baccaratDialog.getDialog() != null && baccaratDialog.getDialog().isShowing()) {
								return;
							}
							gameDialogShown = true;
							endPanel.setVisibility(View.GONE);
							currentGameId = livestream.gameInfo.getGameID();
							baccaratDialog = DialogManager.getInstance().showBaccaratDialog(activity, true, livestream.gameInfo, new BaccaratDialogFragment.GameDismissListener() {
								
								@Override
								public void onGameDismiss() {
									gameDialogShown = false;
									endPanel.setVisibility(View.GONE);
									baccaratDialog.dismiss();
								}
							});
							baccaratDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									scheduleRefresh(250L);
									if (gameDialogShown) {
										ApiManager.getLiveStream(activity, liveId, new ApiManager.LiveStreamCallback() {
			
											@Override
											public void onResult(boolean success, LiveStreamModel livestream) {
												if (success && livestream != null) {

													if (livestream.gameInfo.getStatus() == 1) {
														endPanel.setVisibility(View.VISIBLE);
														gameStatusText.setText(getString(R.string.casino_viewer_check_type_1));
													} else if (livestream.gameInfo.getStatus() == 2) {
														endPanel.setVisibility(View.VISIBLE);
														gameStatusText.setText(getString(R.string.casino_viewer_check_type_2));
													} else {
														endPanel.setVisibility(View.GONE);
													}
												}
											}
										});
									}
								}
							});
							Window window = baccaratDialog.getDialog().getWindow();  
							window.setGravity(Gravity.BOTTOM);  
							window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
						}
					}
				}
			}
		});
	}

	/**
	 * The first poll runs after 20000 ms (20 s), not at once. The runnable then reposts itself
	 * every 20 s on the same handler. If handler is null, nothing is scheduled.
	 */
	private void startRankRefresh() {
		run = new Runnable() {

			@Override
			public void run() {
				loadScoreRank("");
				handler.postDelayed(this, 20000);
			}
		};
		if(handler != null) {
			handler.postDelayed(run, 20000);
		}
	}

	private void loadScoreRank(String userID) {
		// isPollActive acts as an in-flight guard. It is cleared before the request and set again
		// in the callback whatever the result, so a poll is skipped while one is pending. No poll
		// runs while it is false.
		if (isPollActive) {
			isPollActive = false;
			ApiManager.getScoreRank(this, userID, liveId2, 3, 1, 20, new ApiManager.ScoreRankCallback() {
	
				@Override
				public void onResult(boolean success, ScoreRankModel model, int rankLength) {
					if (success && model != null && leaderboardText != null) {
						// Only the top entry's score is shown. An empty list or an empty formatted
						// score both display "0".
						if (model.getScoreRank().size() > 0) {
							String gold = Singleton.formatScore(model.getScoreRank().get(0).getScore());
							if (gold.isEmpty()) {
								leaderboardText.setText("0");
							} else {
								leaderboardText.setText(gold);
							}
						} else {
							leaderboardText.setText("0");
						}		
					}
					isPollActive = true;
				}
	
			});
		}
	}

	/**
	 * Does nothing unless hourWinnerUserId is exactly "TW".
	 */
	protected synchronized void updateRankText(String hourWinnerUserId, SuperStarInfoModel userInfoNew) {
		// With no star info, 30 or more pending switches the text to the s variant. For example,
		// 29 gives n_hot1 and 30 gives s_hot1.
		boolean isOldManPrize = pendingCount >= 30;
		if ("TW".equals(hourWinnerUserId)) {
			if (userInfoNew != null) {
				// NEW_STAR and DEFAULT use the n strings. Every other type uses the s strings.
				boolean isNoGoldSuperStar = (userInfoNew.getType() == SuperStarInfoModel.StarType.NEW_STAR || userInfoNew.getType() == SuperStarInfoModel.StarType.DEFAULT);
				int rank = userInfoNew.getRank();
				// A negative rank means the user is unranked and gets the hot1 text. Otherwise the
				// rank is 0-based and shown plus one, so rank 0 is displayed as 1.
				if (rank < 0) {
					leaderboardEventText.setText(isNoGoldSuperStar ? R.string.hour_event_leaderboard_n_hot1
						: R.string.hour_event_leaderboard_s_hot1);
				} else {
					leaderboardEventText.setText(isNoGoldSuperStar ? getString(R.string.hour_event_leaderboard_n_hot2, (rank + 1))
						: getString(R.string.hour_event_leaderboard_s_hot2, (rank + 1)));
				}
			} else {
				leaderboardEventText.setText(isOldManPrize ? R.string.hour_event_leaderboard_s_hot1
					: R.string.hour_event_leaderboard_n_hot1);
			}
		}
	}

	/**
	 * Checks the session with the current access token. An invalid session or a frozen account
	 * forces logout and an app restart.
	 */
	private void checkAccountStatus() {
		ApiManager.checkAccountStatus(activity, liveId2, PrefsManager.getInstance(activity).getAccessToken(), new ApiManager.AccountStatusCallback() {

			@Override
			public void onResult(boolean success, boolean status) {
				if (success) {
					if (!status) {
						// The prompt is not cancelable, so the user can only confirm, which always
						// logs out.
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(getString(R.string.login_again_prompt));
						builder.setTitle(getString(R.string.system_notif));
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Cleanup errors are swallowed so that finish() and restart()
								// still run.
								try {
									PrefsManager.getInstance(activity).clearUserData();
									PrefsManager.getInstance(activity).clearSession();
									PrefsManager.getInstance(activity).putValue("logout_state", 1);
									LoginManager.getInstance().logOut();
								} catch (Exception e) {}
								activity.finish();
								AppLogic.getInstance().restart();
							}
						}).setCancelable(false);
				        AlertDialog alert = builder.create();
				        alert.show();
					}
					else {
						ApiManager.getUser(activity, liveId2, new ApiManager.UserCallback() {

							@Override
							public void onResult(boolean success, String message, UserModel user) {
								if (success && user != null) {
									// clanId is updated on every successful user fetch, before the
									// freeze check.
									clanId = user.getCreateClanID();
									// A value of 1 marks a frozen account. The cache is cleared
									// before the prompt, then the same logout and restart flow as
									// an invalid session follows.
									if (user.getIsFreezed() == 1) {
										Singleton.getInstance().clearCache();
										AlertDialog.Builder builder = new AlertDialog.Builder(activity);
										builder.setMessage(getString(R.string.your_account_freezed));
										builder.setTitle(getString(R.string.system_notif));
										builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												try {
													PrefsManager.getInstance(activity).clearUserData();
													PrefsManager.getInstance(activity).clearSession();
													PrefsManager.getInstance(activity).putValue("logout_state", 1);
													LoginManager.getInstance().logOut();
												} catch (Exception e) {}
												activity.finish();
												AppLogic.getInstance().restart();
											}
										}).setCancelable(false);
								        AlertDialog alert = builder.create();
								        alert.show();
									}
								}
							}
						});
					}
				}
			}
		});
	}

    private final byte byteK;
    private TextView endRevenueText;
    private TextView achievementText2;
    protected TextView infoText;

    public boolean endOnPause;

    private LinearLayout levelBadgeA;
    private ImageView levelIconA;
    private TextView levelTextA;
    private LinearLayout levelBadgeB;
    private ImageView levelIconB;
    private TextView levelTextB;
    private boolean isLive;

    /**
     * The hidden flag passed to the tool box is the opposite of whether endPanel is shown. The
     * combo count is 0 when there is no accompany presenter.
     */
    protected void showToolBox() {
        boolean isHidden = !endPanel.isShown();
        int comboCount = accompanyPresenter == null ? 0 : accompanyPresenter.getCount();
        DialogManager.getInstance().showLiveToolBox(this, true, true, gameAvailableTypes, isHidden, beautyEnabled, isAdmin, accompanyEnabled, gameEnabled, comboCount, new DynamicLiveToolBoxDialogFragment.ToolBoxListener() {
            @Override
            public void onItemClick(BaseDialogFragment f, DynamicLiveToolBoxDialogFragment.LiveToolBoxType type) {
                // Screenshot and beauty clicks are ignored here.
                if (type != DynamicLiveToolBoxDialogFragment.LiveToolBoxType.SCREENSHOT && type != DynamicLiveToolBoxDialogFragment.LiveToolBoxType.BEAUTY) {
                    if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.FLIP) {
                        togglePaused();
                    } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.SHARE) {
                        shareLive();
                    } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.GAME) {
                        // The tool box dialog is closed before the game starts, so the game UI is
                        // not left under it. Any failure while dismissing is ignored so the game
                        // still starts.
                        try {
                            if (f != null && f.getDialog() != null && f.getDialog().isShowing()) {
                                f.getDialog().dismiss();
                            }
                        } catch (Exception e) {
                        }
                        startGame();
                        gameButton.setImageResource(R.drawable.ic_gmae_roulette_w);

                    } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.BACCARAT) {
                        // Same as the roulette branch: close the tool box first, then start the
                        // second game.
                        try {
                            if (f != null && f.getDialog() != null && f.getDialog().isShowing()) {
                                f.getDialog().dismiss();
                            }
                        } catch (Exception e) {
                        }
                        startGame2();
                        gameButton.setImageResource(R.drawable.ic_gmae_baccarat_s);

                    } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.MUTE) {
                        // mute is not handled here
                    } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.POKE_CHALLENGE) {
                        requestPokeChallenge();
                    } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.RED_ENVELOPE) {
                        if (redEnvelopePresenter != null) redEnvelopePresenter.show();
                    } else if (type == DynamicLiveToolBoxDialogFragment.LiveToolBoxType.ACCOMPANY) {
                        if (accompanyPresenter != null) accompanyPresenter.show();
                    }
                }
            }

            @Override
            public boolean isBeautyOn() {
                return false;
            }

            @Override
            public boolean isMuteOn() {
                return false;
            }

            @Override
            public boolean isMirrorOn() {
                return false;
            }

            @Override
            public boolean isPokeChallengeEnabled() {
                // dismissedIds is keyed by the live id as a string. Poke stays off for a live once
                // its id has been added, even when the preference is on.
                return PrefsManager.getInstance(activity).isPokeEnabled() && !dismissedIds.containsKey(liveId + "");
            }

            @Override
            public boolean isTransformOn() {
                return false;
            }
        });
    }

    /**
     * Toggles between the full overlay and a bare full-screen view, with comboPaused holding the
     * current state. The flag flips before any view changes. Exceptions are swallowed, so a
     * failure partway leaves some views toggled with the flag already flipped. An OutOfMemoryError
     * only triggers a GC request.
     */
    public void toggleFullscreen() {
        try {
            try {
                if (!comboPaused) {
                    comboPaused = true;
                    allViewButton.setImageResource(R.drawable.btn_live_fullscreen2_selector);

                    bottomPanel.setVisibility(View.GONE);

                    listView.setVisibility(View.GONE);

                    chatRecyclerView.setVisibility(View.GONE);

                    layout.setVisibility(View.GONE);

                    avatarImage.setVisibility(View.GONE);

                    micIcon.setVisibility(View.GONE);

                    bottomBar2.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    cameraIcon.setVisibility(View.INVISIBLE);

                    commentButton.setVisibility(View.INVISIBLE);

                    levelBanner.setVisibility(View.GONE);

                    // Gift containers and the guardian layout are faded with alpha instead of
                    // visibility. They keep their layout, and their animations keep running while
                    // hidden.
                    giftContainer.setAlpha(0);
                    giftAnimContainer.setAlpha(0);

                    pollText.setVisibility(View.GONE);

                    guardianLayout.setAlpha(0);

                    // Both branches hide the badge. The flag only matters when the overlay is
                    // restored.
                    if (hasAchievementThreshold == true) {
                        badgeView.setVisibility(View.GONE);
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }

                    if (announcement != null)
                        if (!announcement.isEmpty())
                            eventLayout.setVisibility(View.GONE);

                    if (birthdayShown)
                        birthdayLayout.setVisibility(View.GONE);

                    auctionPhotoLayout.setVisibility(View.GONE);
                } else {
                    comboPaused = false;
                    allViewButton.setImageResource(R.drawable.btn_live_fullscreen_selector);

                    bottomPanel.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);

                    chatRecyclerView.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);

                    avatarImage.setVisibility(View.VISIBLE);

                    // The mic icon and bottomBar2 are only restored when the bottom bar is
                    // enabled. isButtonHidden shows exactly one of the two.
                    if (AppLogic.getInstance().isBottomBarEnabled(activity)) {
                        micIcon.setVisibility(isButtonHidden ? View.GONE : View.VISIBLE);
                        bottomBar2.setVisibility(isButtonHidden ? View.VISIBLE : View.GONE);
                    }

                    // The camera icon comes back only for the front camera.
                    if (cameraFront) {
                        cameraIcon.setVisibility(View.VISIBLE);
                    } else {
                        cameraIcon.setVisibility(View.INVISIBLE);
                    }

                    commentButton.setVisibility(View.VISIBLE);

                    giftContainer.setAlpha(1);
                    giftAnimContainer.setAlpha(1);

                    guardianLayout.setAlpha(1);

                    if (pollInfo != null) {
                        pollText.setVisibility(View.VISIBLE);
                    }

                    // The level banner returns only for users at or below the newbie threshold,
                    // and only while no streamer event is showing.
                    if (currentUser != null) {
                        if (currentUser.getLevel() <= currentUser.getNewbieThreshold()) {
                            if (streamerEventManager != null) {
                                if (!streamerEventManager.isShowing()) {
                                    levelBanner.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    if (hasAchievementThreshold == true) {
                        badgeView.setVisibility(View.VISIBLE);
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }

                    if (announcement != null)
                        if (!announcement.isEmpty())
                            eventLayout.setVisibility(View.VISIBLE);

                    if (birthdayShown)
                        birthdayLayout.setVisibility(View.VISIBLE);

                    // The auction photo layout returns only while a countdown is running. Hiding
                    // it is unconditional.
                    if (countingDown)
                        auctionPhotoLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Picks a random value whose range shrinks as particleCount grows. Under 50 gives 300..349.
     * Under 150 gives 200..249. Under 400 gives 150..197. Under 600 gives 125..170. Under 800
     * gives 100..143. Under 1000 gives 75..116. Otherwise it gives 50..89.
     */
    private int randomBySize(int particleCount){
        if(particleCount < 50){
            return (int)(Math.random() * 50 + 300);
        }else if(particleCount < 150) {
            return (int)(Math.random() * 50 + 200);
        }else if(particleCount < 400){
            return (int)(Math.random() * 48 + 150);
        }else if(particleCount < 600) {
            return (int)(Math.random() * 46 + 125);
        }else if(particleCount < 800){
            return (int)(Math.random() * 44 + 100);
        }else if(particleCount < 1000) {
            return (int)(Math.random() * 42 + 75);
        }else{
            return (int)(Math.random() * 40 + 50);
        }
    }

    /**
     * Posts one particle burst on the main handler. It only runs when there are more than 10
     * viewers, the overlay is not hidden, particles are enabled, elapsedSeconds is under 7 and no
     * end has been requested. The random roll passes for values 11..99 of 0..99, so about 89 in
     * 100 calls emit a burst.
     */
    private void maybeShowParticles() {
        if (liveViewerCount > 10) {
            if (comboPaused == false && enableParticles) {
                if (elapsedSeconds < 7) {
                    if (isEndRequested == false) {
                        if ((int) (Math.random() * 100) > 10) {

                            mainHandler.post(new Runnable() {
                                public void run() {
                                    // Drop the previous burst and its modifier before building a
                                    // new one. Each call replaces the last.
                                    if (particleSystem != null)
                                        particleSystem = null;
                                    if (giftParticleConfig != null)
                                        giftParticleConfig = null;
                                    try {
                                        // Values 0..1 of 0..9: about 2 in 10 bursts use a gift
                                        // image and the rest use a default particle image.
                                        if ((int) (Math.random() * 10) < 2) {
                                            giftParticleConfig = new ScaleModifier(0.8f + (float) (Math.random() * 0.2), 1f + (float) (Math.random() * 0.2), 0L, 1500L);

                                            // The image array must not be empty. With length 0 the
                                            // index is 0 and the lookup throws, which the catch
                                            // swallows, but particleCount still goes up.
                                            particleSystem = new ParticleSystem(activity, 1, giftImageIds[(int) (Math.random() * giftImageIds.length)], 3000L);

                                            particleSystem.a(-0.02f, 0.02f, -0.2f, -0.1f);

                                            particleSystem.a(0.000003f, 90);

                                            particleSystem.a(-20, 20);

                                            particleSystem.b((int) (Math.random() * 40) - 20);

                                            particleSystem.a(2000L);

                                            particleSystem.a(giftParticleConfig);

                                            particleSystem.a(giftAnchorView, 10);
                                        } else {
                                            giftParticleConfig = new ScaleModifier(0.8f + (float) (Math.random() * 0.2), 1f + (float) (Math.random() * 0.2), 0L, 1500L);

                                            particleSystem = new ParticleSystem(activity, 1, defaultParticleIds[(int) (Math.random() * defaultParticleIds.length)], 3000L);

                                            particleSystem.a(-0.02f, 0.02f, -0.2f, -0.1f);

                                            particleSystem.a(0.000003f, 90);

                                            particleSystem.a(-20, 20);

                                            particleSystem.b((int) (Math.random() * 40) - 20);

                                            particleSystem.a(2000L);

                                            particleSystem.a(giftParticleConfig);

                                            particleSystem.a(giftAnchorView, 10);
                                        }
                                    } catch (OutOfMemoryError ignored) {
                                    } catch (Exception ignored) {
                                    }

                                    // Counted outside the try, so failed bursts are counted too.
                                    ++particleCount;
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isLive) {
        }

        if (notificationTopView != null){
            notificationTopView.resume();
        }

        MobclickAgent.onPageStart(activity.getClass().getSimpleName());

        // giftBusy is a boxed Boolean and must be non-null here. Pending gifts resume only when no
        // end has been requested.
        if (giftBusy && !isEndRequested) {
            onAnimationEnd();
        }

        loadScoreRank("");
        startRankRefresh();

        if (barrageController2 != null) {
            barrageController2.resume();
        }
    }

    private void updateLevelAndAnimation() {
        showLevelBadge();

        // The page swap runs only when streamId equals "TW". Otherwise the second controls layout
        // is hidden.
        if ("TW".equals(streamId)) {
            startPageSwap();
        } else {
            if (controlsLayout2.getVisibility() == View.VISIBLE) {
                controlsLayout2.setVisibility(View.GONE);
            }
        }
    }

    private void showLevelBadge() {
        // Both badges get the same level resources and text. Nothing changes when the count is 0
        // or no resource is found for it.
        if (pendingCount > 0) {
            LevelResourceInfo info = AppLogic.getInstance().getLevelResource(pendingCount);
            if (info != null) {
                levelBadgeA.setBackgroundResource(info.txtCommentBgResId);
                levelIconA.setImageResource(info.iconByWhiteResId);
                levelTextA.setText(pendingCount + "");
                levelBadgeA.setVisibility(View.VISIBLE);

                levelBadgeB.setBackgroundResource(info.txtCommentBgResId);
                levelIconB.setImageResource(info.iconByWhiteResId);
                levelTextB.setText(pendingCount + "");
                levelBadgeB.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads fresh animator sets on every call. Each call replaces the sets held in the fields.
     */
    private void startPageSwap() {
        pageUpAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.live_gift_leaderboard_page_up);
        pageUpAnimator.setTarget(layout);
        pageUpAnimator.start();

        pageDownAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.live_gift_leaderboard_page_down);
        pageDownAnimator.setTarget(controlsLayout2);
        pageDownAnimator.start();

        // The listener sits only on the page-down set and stays attached. Each time it ends,
        // toggleSwapPages restarts both sets with their targets swapped, so the two layouts keep
        // alternating.
        pageDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toggleSwapPages();
            }
        });
    }

    /**
     * isSwapped records which layout the page-up set targets. Both sets are retargeted before they
     * start, so the same pair of animations drives both directions.
     */
    private void toggleSwapPages() {
        if (pageUpAnimator != null && pageDownAnimator != null) {
            try {
                if (!isSwapped) {
                    pageUpAnimator.setTarget(controlsLayout2);
                    pageDownAnimator.setTarget(layout);

                    pageUpAnimator.start();
                    pageDownAnimator.start();

                    isSwapped = true;
                } else {
                    pageUpAnimator.setTarget(layout);
                    pageDownAnimator.setTarget(controlsLayout2);

                    pageUpAnimator.start();
                    pageDownAnimator.start();

                    isSwapped = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (notificationTopView != null){
            notificationTopView.suspend();
        }

        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());

        // Pause handling below applies only while live.
        if (isLive) {
            if (endOnPause) {
                // A running broadcast is stopped with the incoming-call reason unless it is
                // already ending. If it is not broadcasting yet, the screen just closes.
                if (isBroadcasting) {
                    if (!isEnding) {
                        endReason = ApiManager.EndStreamReasonType.IncomingCall;
                        stopLive();
                    }
                } else {
                    hideLoading();
                    finish();
                }
            }

            try {
                hideLoading();
            } catch (Exception e) {
            }

            LiveUtils.releaseOnPause();

            // Pending hide callbacks are removed so they don't fire while paused.
            if (handler != null && hideRunnable != null)
                handler.removeCallbacks(hideRunnable);

            if (barrageController2 != null) {
                barrageController2.pause();
            }
        }
    }

    /**
     * The dialog is built once and reused. Later calls only show it again.
     */
    private void showEndConfirmDialog() {
        if (endDialog == null) {
            endDialog = new Dialog(activity, R.style.LivePlayerDialog);
            endDialog.setContentView(R.layout.live_end_sure_dailog);
            Window window = endDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            endDialog.setCancelable(true);

            Button yesButton = (Button) endDialog.findViewById(R.id.yes);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Ignored once ending has started. isEndRequested also stops new particle
                    // bursts and gift resumes in onResume.
                    if (!isEnding) {
                        isEndRequested = true;
                        if (endTimer != null) {
                            endTimer.cancel();
                            endTimer.purge();
                            endTimer = null;
                        }

                        // stopLive runs on a worker thread with the normal-end reason. onLiveReady
                        // and releaseLive below run right away on the UI thread without waiting
                        // for it.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    endReason = ApiManager.EndStreamReasonType.normalEnd;
                                    stopLive();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();

                        onLiveReady();

                        releaseLive();

                        endDialog.dismiss();
                    }
                }
            });
            Button noButton = (Button) endDialog.findViewById(R.id.no);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    endDialog.dismiss();
                }
            });

            endDialog.show();
        } else {
            endDialog.show();
        }
    }

    /**
     * On success this fills the summary panel. On failure it marks the stream ended and shows a
     * message chosen by alreadyFailed.
     */
    protected void showStreamSummary(boolean result, LiveModel liveModel) {
        if (result && liveModel != null) {
            closeButton.setVisibility(View.GONE);
            countText.setText(String.valueOf(liveModel.getShareLocation()));
            String currentCurrency = Singleton.getInstance().getCurrencyCode();
            currencyText.setText(currentCurrency);
            // Revenue is converted by the currency rate and shown with at most four decimals and
            // no trailing zeros. For example, 3 × 0.5 shows "1.5".
            DecimalFormat format = new DecimalFormat("##.####");
            float realTimeViewerWithCurrency = liveModel.getRevenue() * Singleton.getInstance().getCurrencyRate();
            endRevenueText.setText(format.format(realTimeViewerWithCurrency));
            endLayout.setVisibility(View.VISIBLE);

            achievementText2.setText(String.valueOf(liveModel.getAchievementValue()));
            // The gift count is the locally counted particle bursts, not a server value.
            giftCountText.setText(String.valueOf(particleCount));
            timeCountText.setText(formatDuration(liveModel.getTotalViewTime()));
            durationText.setText(formatDuration((long)liveModel.getDuration()));
        } else {
            application.setStreamEnded(true);
            if (alreadyFailed) {
                showEndDialog(getString(R.string.normal_end_but_api_fail));
            } else {
                showEndDialog(getString(R.string.alive_fail_and_api_fail));
            }
        }
    }

    /**
     * Formats seconds as h:mm:ss, with hours neither padded nor capped. For example, 3725 gives
     * "1:02:05", -3725 gives "-1:02:05" and 90000 gives "25:00:00". Returns "" if formatting
     * throws.
     */
    public static String formatDuration(long duration) {
        String formatted = "";
        try {
            long absDuration = Math.abs(duration);
            formatted = String.format("%d:%02d:%02d", absDuration / 3600, absDuration % 3600 / 60, absDuration % 60);
            formatted = duration < 0 ? "-" + formatted : formatted;
        } catch (Exception e) {
            formatted = "";
        }
        return formatted;
    }

    private SubscribeCallback pubnubMainListener;
    private FrameLayout countdownContainer;
    private MLevelFragment mLevelFragment;
    private BroadcastReceiver unregisterReceiver;
    private int pendingGiftCount;
    private int buyPointCount;
    private final byte headerByte;
    private final byte statusByte;
    private int countdownCount;
    private int retryCount2;
    private Boolean isEndingInProgress2;
    private Boolean countMessages;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (gameDialogShown) {
                final Dialog exitDialog = new Dialog(activity, R.style.ForceNotifyUIDialog);
                exitDialog.setContentView(R.layout.dailog_exit_casino);
                TextView gameStatus = (TextView)exitDialog.findViewById(R.id.cancel);
                TextView viewType = (TextView)exitDialog.findViewById(R.id.ok);
                gameStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitDialog.dismiss();
                    }
                });
                viewType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isEndingInProgress2.booleanValue()) {
                            isEndingInProgress2 = true;
                            ApiManager.endGame(activity, currentGameId, new ApiManager.BooleanApiCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    isEndingInProgress2 = false;
                                    exitDialog.dismiss();
                                    endPanel.setVisibility(View.GONE);
                                    if (isBroadcasting) {
                                        if (isEnding || isEnding) {
                                            return;
                                        }
                                        isEndRequested = true;
                                        if (endTimer != null) {
                                            endTimer.cancel();
                                            endTimer.purge();
                                            endTimer = null;
                                        }
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    endReason = ApiManager.EndStreamReasonType.normalEnd;
                                                    stopLive();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                        onLiveReady();
                                    } else {
                                        hideKeyboard();
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                });
                exitDialog.show();
            } else if (isBroadcasting) {
                if (commentPanel.isShown()) {
                    allViewButton.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.VISIBLE);
                    if (AppLogic.getInstance().isToolbarEnabled(activity)) {
                        micIcon.setVisibility(isButtonHidden ? View.GONE : View.VISIBLE);
                        bottomBar2.setVisibility(isButtonHidden ? View.VISIBLE : View.GONE);
                    }
                    if (cameraFront) {
                        cameraIcon.setVisibility(View.VISIBLE);
                    } else {
                        cameraIcon.setVisibility(View.INVISIBLE);
                    }
                    commentButton.setVisibility(View.VISIBLE);
                    commentPanel.setVisibility(View.INVISIBLE);
                    hideKeyboard();
                } else if (!editKeyShown && !isEnding) {
                    showEndDialog();
                }
                if (hasAchievementThreshold) {
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
            } else {
                hideKeyboard();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ensureMLevelFragment() {
        if (mLevelFragment == null || !mLevelFragment.isAdded()) {
            mLevelFragment = DialogManager.getInstance().createMLevelFragment(this);
        }
    }

    protected void showUserProfile(UserModel model) {
        showUserProfileDialog(UserProfileDialogFragment.ParamType.MODEL, model);
    }

    protected void showUserProfileById(String userId) {
        showUserProfileDialog(UserProfileDialogFragment.ParamType.USERID, userId);
    }

    protected void showUserProfileDialog(final UserProfileDialogFragment.ParamType paramType, final Object obj) {
        UserModel model;
        ArmyInfoModel armyInfo = null;

        if (paramType == UserProfileDialogFragment.ParamType.MODEL) {
            model = (UserModel)obj;
            if (this.liveId2.equals(model.getUserID())) {
                return;
            }
            String armyId = model.getUserID();
            if (this.armyInfoManager != null) {
                ArmyInfoModel foundArmyInfo = this.armyInfoManager.findArmyInfo(armyId);
                armyInfo = foundArmyInfo;
            } else {
                armyInfo = null;
            }
        } else {
            if (paramType != UserProfileDialogFragment.ParamType.USERID) return;
            String userId = (String)obj;
            if (this.liveId2.equals(userId)) {
                return;
            }
            if (this.armyInfoManager != null) {
                ArmyInfoModel foundArmyInfo = this.armyInfoManager.findArmyInfo(userId);
                armyInfo = foundArmyInfo;
            } else {
                armyInfo = null;
            }
        }

        if (this.userProfileDialog != null && this.userProfileDialog.isVisible()) {
            this.userProfileDialog.dismiss();
        }

        DialogManager dm = DialogManager.getInstance();
        this.userProfileDialog = dm.showProfileDialog(
                this, "view_type_streamer", this.clanId, armyInfo,
                null, true, false, String.valueOf(this.liveId),
                paramType, obj, null, "", this);
    }

    @Override
    public void onUserProfileAction(UserProfileDialogFragment.UserProfileDialogListener.PressType type, Object object) {
        try {
            if (UserProfileDialogFragment.UserProfileDialogListener.PressType.REPLY.equals(type)) {
                replyToUser((UserModel)object);
            } else if (UserProfileDialogFragment.UserProfileDialogListener.PressType.FOLLOW.equals(type)) {
                followUser((UserModel)object);
            } else if (UserProfileDialogFragment.UserProfileDialogListener.PressType.POKE.equals(type)) {
                pokeUser((UserModel)object);
            } else if (UserProfileDialogFragment.UserProfileDialogListener.PressType.BLOCKADE.equals(type)) {
                blockUser((UserModel)object);
            }
        } catch (Exception ignored) {
        }
    }

    private void replyToUser(UserModel model) {
        if (this.armyDialog != null && this.armyDialog.isVisible()) {
            this.armyDialog.dismiss();
        }
        if (this.userProfileDialog != null && this.userProfileDialog.isVisible()) {
            this.userProfileDialog.dismiss();
        }

        this.commentPanel.setVisibility(View.VISIBLE);
        this.commentEditTextView.setCommentText(CommentEditTextView.CommentType.MESSAGE, "@" + model.getOpenID() + " ");
        this.commentButton.setVisibility(View.INVISIBLE);
        this.allViewButton.setVisibility(View.GONE);
        this.cameraIcon.setVisibility(View.INVISIBLE);
        this.avatarImage.setVisibility(View.GONE);
        this.micIcon.setVisibility(View.INVISIBLE);
        this.bottomBar2.setVisibility(View.GONE);
        this.listView.clearFocus();
        showKeyboard();
    }

    private void followUser(UserModel model) {
        AppLogic appLogic = AppLogic.getInstance();
        AppLogic.FollowPressType followType = appLogic.getFollowPressType(model);
        String userToken = PrefsManager.getInstance(this).getUserToken();

        appLogic.followUser(this, userToken, model, followType, new AppLogic.FollowCallback() {
            @Override
            public void onResult(boolean success) {
                if (success && userProfileDialog != null && userProfileDialog.isVisible()) {
                    userProfileDialog.refresh();
                }
            }
        });
    }

    private void pokeUser(final UserModel model) {
        ApiManager.pokeUser(this, false, String.valueOf(liveId), model.getUserID(), new ApiManager.PokeCallback() {
            @Override
            public void onResult(boolean success, String message) {
                if (success) {
                    showPokeHint(10000, model.getDisplayName());
                    PrefsManager.getInstance(LiveBroadcastBaseActivity.this).putValue("poke_remind", Integer.valueOf(1));
                } else if (isFinishing()) {
                    return;
                }
            }
        });
    }

    private void blockUser(final UserModel model) {
        Formatter formatter = new Formatter();
        String blockMessage = formatter.format(getString(R.string.live_check_send_gift_title), "").toString();
        formatter.close();

        CustomUIDialog.getInstance().show(this, "", blockMessage, true,
                getString(R.string.ok_txt), getString(R.string.cancel_txt),
                new CustomUIDialogFragment.CustomUIDialogCallback() {
                    @Override
                    public void onClick(CustomUIDialogFragment.CustomUIDialogOnClickType clickType) {
                        if (clickType == CustomUIDialogFragment.CustomUIDialogOnClickType.LEFT_BUTTON) {
                            ApiManager.blockUser(activity, model.getUserID(), new ApiManager.BlockCallback() {
                                @Override
                                public void onResult(boolean success, String message) {
                                    if (userProfileDialog != null && userProfileDialog.isVisible()) {
                                        userProfileDialog.dismiss();
                                    }
                                    if (!isFinishing()) {
                                        int messageResId;
                                        if (success) {
                                            messageResId = R.string.complete;
                                        } else {
                                            messageResId = R.string.error_failed;
                                        }
                                        Toast.makeText(LiveBroadcastBaseActivity.this, getString(messageResId), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        AppLogic.getInstance().setPushEnabled(false);
        releaseLiveResources();
        cancelPendingTasks();
        if (commentEditTextView != null) {
            commentEditTextView.release();
        }
        try {
            File cacheDir = new File(Singleton.getInstance().getTempPath());
            if (cacheDir.isDirectory()) {
                for (File file : cacheDir.listFiles()) {
                    file.delete();
                }
                cacheDir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CacheUtils.clear(this);
        } catch (Exception ignored) {
        }
        if (speedTest != null) {
            try {
                speedTest.forceStopTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (pubNub != null) {
                pubNub.removeListener(pubnubMainListener);
                pubNub.unsubscribeAll();
                pubNub.destroy();
                pubNub = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (globalPubNub != null) {
                globalPubNub.removeListener(globalCallback);
                globalPubNub.unsubscribeAll();
                globalPubNub.destroy();
                globalPubNub = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }
        try {
            if (giftSoundPlayer != null) {
                giftSoundPlayer.release();
            }
        } catch (Exception ignored) {
        }
        try {
            if (orientationListener != null) {
                orientationListener.disable();
            }
        } catch (Exception ignored) {
        }
        if (pokeChallengeFragment != null) {
            hidePokeChallengeFragment();
        }
        if (unregisterReceiver != null) {
            unregisterReceiver(unregisterReceiver);
        }
        PrefsManager.getInstance(this).putValue("buy_point_count", Integer.valueOf(buyPointCount));
        try {
            for (Integer key : countdownTimers.keySet()) {
                if (countdownTimers.get(key) != null) {
                    countdownTimers.get(key).cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (barrageController != null) {
            barrageController.release();
            barrageController = null;
        }
        clearOverlays();
        if (monsterPresenter != null) {
            monsterPresenter.release();
        }
        super.onDestroy();
    }

    private void clearOverlays() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countdownLayout != null) {
            countdownLayout.clearAnimation();
            countdownLayout.setVisibility(View.GONE);
        }
        if (countdownContainer != null) {
            countdownContainer.removeAllViews();
        }
    }

    // Retries the request every 500 ms until it succeeds, at most about 60 times.
    private void retryGiftRequest(final int giftId, final int roomId, final int quantity) {
        if (retryCount2 <= 60) {
            retryCount2++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiManager.sendGiftRequest(activity, giftId, quantity, new ApiManager.FollowRequestCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                retryCount2 = 0;
                            } else {
                                retryGiftRequest(giftId, roomId, quantity);
                            }
                        }
                    });
                }
            }, 500L);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        onLiveKilled();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || isBroadcasting) {
        }
    }

    protected void onPeriodicTick() {
        if (pendingCounter % 5 == 0) {
            checkLiveKilled();
            if (countMessages) {
                checkPubNubConnection();
            }
            try {
                if (endPanel.isShown() && isAnimating && pulseAnimation != null && mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                endPanel.startAnimation(pulseAnimation);
                            } catch (Exception e) {
                                isAnimating = false;
                            }
                        }
                    });
                }
            } catch (Exception | OutOfMemoryError e) {
                isAnimating = false;
            }
        }
        pendingCounter++;
        if (pendingCounter > 30) {
            pendingCounter = 0;
        }
        if (editKeyShown) {
            editKeyShown = false;
        }
        if (lastEventTime != 0 && isBlocked == false && isHost == true && Singleton.getCurrentTimeSeconds() - lastEventTime > 10) {
            isHost = false;
        }
        if (baccaratDialog != null && baccaratDialog.getDialog() != null && baccaratDialog.getDialog().isShowing()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    baccaratDialog.setFrame(pendingCounter % 3);
                }
            });
        }
        if (gameDialog != null && gameDialog.getDialog() != null && gameDialog.getDialog().isShowing()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    gameDialog.setFrame(pendingCounter % 3);
                }
            });
        }
        try {
            if (isBroadcasting) {
                countdownCount++;
                if (countdownCount == 5) {
                    countdownCount++;
                    try {
                        loadGiftMessages("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Queues gifts and stickers whose files have finished downloading.
    private void processDownloadedGifts() {
        try {
            if (pendingDownloadGifts.size() > 0) {
                Singleton.log("17_g", "onDownloadingGiftsModels size : " + pendingDownloadGifts.size());
                for (int i = 0; i < pendingDownloadGifts.size(); i++) {
                    File checkFile = new File(Singleton.getInstance().getGiftsDir() +
                            pendingDownloadGifts.get(i).getGiftInfo().getArchiveFileName().substring(0, pendingDownloadGifts.get(i).getGiftInfo().getArchiveFileName().length() - 4));
                    if (checkFile.exists() && checkFile.listFiles().length >= pendingDownloadGifts.get(i).getGiftInfo().getNumOfImages()) {
                        LiveGiftsModel model = pendingDownloadGifts.get(i);
                        queueGiftByToken(model.getGiftToken(), model);
                        pendingDownloadGifts.remove(i);
                    }
                }
                Singleton.log("17_g", "after onDownloadingGiftsModels size : " + pendingDownloadGifts.size());
            }
            if (pendingStickers.size() > 0) {
                Singleton.log("17_g", "[gift]onDownloadingStickerModels size : " + pendingStickers.size());
                for (int i = 0; i < pendingStickers.size(); i++) {
                    LiveStickersModel stickerModel = pendingStickers.get(i);
                    String fileName = stickerModel.getLiveGiftsModel().getGiftInfo().getTextureFilename();
                    File checkFile = new File(Singleton.getInstance().getStickerPath() + fileName);
                    Log.d("17_g", "[gift] file.exists() :" + checkFile.exists());
                    if (checkFile.exists()) {
                        Log.d("17_g", "[gift] (file.listFiles().length :" + checkFile.listFiles().length + ", mStickerGiftsModel :" + stickerModel.getLiveGiftsModel().getGiftInfo().getNumOfImages());
                        queueGiftByToken(stickerModel.getLiveGiftsModel().getGiftToken(), stickerModel);
                        pendingStickers.remove(i);
                    }
                }
                Singleton.log("17_g", "after onDownloadingGiftsModels size : " + pendingStickers.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ImageView actionIcon;
    private ImageView statusIcon;
    private TextView giftBannerName;
    private final byte messageType;
    private final byte giftType;
    /**
     * Used as a seen-set of gift tokens, with each key mapped to itself. A message whose token is
     * already here is never shown a second time.
     */
    // ===== Gift count map, default particle resource IDs, and pendingCounter =====
    private HashMap<Integer, Integer> giftCountMap;

    /**
     * 送禮訊息
     */
    protected void loadGiftMessages(String since) {

        getGiftMessagesBegin();

        // Fetches at most "100" messages since the given point. Overlapping fetches are harmless
        // because each token is deduplicated below.
        ApiManager.getGiftMessages(activity, String.valueOf(liveId), since, "100", new ApiManager.GiftMessagesCallback() {
            @Override
            public void onGiftMessages(boolean success, ArrayList<GiftMsgPubnub> objects, String errorMessage) {
                // Reset on every reply, whether it succeeds or fails.
                currentCountdown = 0;
                if (success) {
                    if (objects != null && objects.size() > 0) {
                        for (int i = 0; i < objects.size(); i++) {
                            final GiftMsgPubnub msg = objects.get(i);

                            boolean exist = false;
                            // The same gift can come back in later fetches. The token decides
                            // whether it was already handled, so the token must be recorded before
                            // anything is shown.
                            if (giftCountMap.containsKey((int) msg.giftToken)) {
                                exist = true;
                                Log.d("17_g", "skip gift :" + msg.giftID);
                            } else {
                                giftCountMap.put((int) msg.giftToken, (int) msg.giftToken);
                            }

                            if (!exist) {
                                final LiveGiftsModel giftsModel = new LiveGiftsModel();
                                final int giftToken = (int) msg.giftToken;
                                ArrayList<String> giftIDs = msg.giftIDs;
                                if (giftIDs == null) {
                                    giftIDs = new ArrayList<String>();
                                }
                                ArrayList<GiftMetaModel> giftMetas = msg.giftMetas;
                                // Metas are keyed by the gift ID they target. If two metas target
                                // the same ID, the later one replaces the earlier.
                                HashMap<String, GiftMetaModel> giftMetaMap = new HashMap<String, GiftMetaModel>();
                                if (giftMetas != null) {
                                    for (int j = 0; j < giftMetas.size(); j++) {
                                        GiftMetaModel meta = giftMetas.get(j);
                                        giftMetaMap.put(meta.getTargetGiftID(), meta);
                                    }
                                }

                                ArrayList<GiftModel> itemGiftModels = new ArrayList<GiftModel>();
                                for (int k = 0; k < giftIDs.size(); k++) {
                                    String giftId = giftIDs.get(k);
                                    GiftModel giftModel = getGiftModel(giftId);
                                    if (giftModel != null) {
                                        if (giftMetaMap != null && giftMetaMap.containsKey(giftId)) {
                                            GiftMetaModel meta = giftMetaMap.get(giftId);
                                            // This writes the message's point value into the
                                            // shared meta object. showGiftBanner reads it back
                                            // when the meta has a slot.
                                            meta.setTargetGiftPoint(msg.point);
                                            giftModel.setMeta(meta);

                                            // A count of 1 or less is treated as a plain gift.
                                            // Only counts of 2 or more go to the combo queue and
                                            // mark the model as a combo.
                                            if (meta.getCombo() != null && meta.getCombo().getCount() >= 2) {
                                                ComboGiftModel combo = new ComboGiftModel();
                                                combo.setComboCount(meta.getCombo().getCount());
                                                combo.setSenderAvatar(msg.displayUser.getPicture());
                                                combo.setSenderDisplayName(msg.displayUser.getDisplayName());
                                                combo.setGiftName(giftModel.getName());
                                                combo.setGiftIcon(giftModel.getLeaderboardIcon());
                                                combo.setGiftID(giftModel.getGiftID());

                                                Singleton.log("17_g", "[comboQueue] pubnub comboCount :" + meta.getCombo().getCount() +
                                                        " gift info :" + giftModel.getName());
                                                addComboGift(combo);
                                                giftModel.setCombo(true);
                                            }

                                            if (meta.getLuckyBag() != null) {
                                                if (msg.extID != null && !msg.extID.isEmpty()) {
                                                    giftsModel.setGiftInfo(giftModel);
                                                    giftsModel.setExtGiftInfo(getGiftModel(meta.getLuckyBag().getDrawedGiftID()));
                                                }
                                            }

                                        }
                                        itemGiftModels.add(giftModel);
                                    }
                                }
                                if (itemGiftModels.size() < 1) {
                                    return;
                                } else if (itemGiftModels.size() > 1) {
                                    giftsModel.setGiftInfo(itemGiftModels.get(0));
                                    giftsModel.setExtGiftInfo(itemGiftModels.get(1));
                                } else {
                                    giftsModel.setGiftInfo(itemGiftModels.get(0));
                                }
                                final DisplayUserPubnub displayUser = msg.displayUser;
                                UserModel userModel = new UserModel();
                                userModel.setUserID(displayUser.getUserID());
                                userModel.setOpenID(displayUser.getDisplayName());
                                userModel.setDisplayName(displayUser.getDisplayName());
                                userModel.setLevel(displayUser.getLevel());
                                userModel.setPicture(displayUser.getPicture());
                                giftsModel.setUserInfo(userModel);

                                // Display work is posted to the handler so views are touched from
                                // its thread. The try/catch stops one malformed message from
                                // breaking the rest of the queue.
                                mainHandler2.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            showGiftMessage(giftsModel, displayUser);
                                            // Gifts that carry a texture URL go to the sticker
                                            // path, keyed by token. All others go to the regular
                                            // gift queue.
                                            if (giftsModel.getGiftInfo().getTextureURL() != null && !giftsModel.getGiftInfo().getTextureURL().isEmpty()) {
                                                LiveStickersModel liveStickersModel = new LiveStickersModel();
                                                liveStickersModel.setLiveGiftsModel(giftsModel);
                                                liveStickersModel.setGiftMsgPubnub(msg);
                                                addSticker(giftToken, liveStickersModel);
                                            } else {
                                                queueGift(giftToken, giftsModel);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Polls the live status. A "live_killed" reply is acted on only once, because isEndRequested
     * blocks repeats and also stops a kill dialog from appearing after a manual stop.
     */
    protected void checkLiveKilled() {
        ApiManager.checkLiveStatus(activity, liveId2, liveId, new ApiManager.LiveStatusCallback() {
            @Override
            public void onLiveStatus(boolean success, String msg) {
                if (success) {
                    elapsedSeconds = 0;
                    if ("live_killed".equals(msg) && !isEndRequested) {
                        isEndRequested = true;
                        // The end timer is cancelled before the hooks run, so it cannot fire again
                        // while the kill dialog is showing.
                        if (endTimer != null) {
                            endTimer.cancel();
                            endTimer.purge();
                            endTimer = null;
                        }
                        onLiveKilled();
                        showEndDialog(getString(com.ixberel.media17.R.string.live_publish_kill));
                    }
                } else {
                    elapsedSeconds++;
                }
            }
        });
    }

    protected void stopLive() {
        // This is skipped once the end call has answered, since isEnding is set in
        // finishLiveSession's callback. Both timers are stopped first so no periodic tick runs
        // during teardown.
        if (!isEnding) {
            isEndRequested = true;
            if (endTimer != null) {
                endTimer.cancel();
                endTimer.purge();
                endTimer = null;
            }
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            finishLiveSession();
        }
    }

    protected void finishLiveSession() {
        // Gives the session length in getCurrentTime units. For example, a start of 1000 and a
        // current time of 1600 send 600.
        int diff = Singleton.getCurrentTime() - retryCount;
        ApiManager.endLive(activity, liveId2, liveId, diff, new ApiManager.EndLiveCallback() {
            @Override
            public void onLiveEnded(boolean success, String message) {
                // Set whether or not the end call succeeded, so stopLive will not send it again.
                isEnding = true;
                // The live info is requested 500 ms later, and the summary shows whatever that
                // request returns, including a failure.
                mainHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiManager.getLiveInfo(activity, liveId2, liveId, new ApiManager.LiveInfoCallback() {
                            @Override
                            public void onLiveInfo(boolean b, LiveModel objects) {
                                showStreamSummary(b, objects);
                            }
                        });
                    }
                }, 500);
            }
        });
    }

    private void showGiftBanner(GiftModel giftInfo, String userName, String userId) {

        GiftMetaModel meta = giftInfo.getMeta();
        // The meta's point counts only when the meta has a slot. Otherwise the gift's own point
        // decides.
        int point = 0;
        if (meta != null && meta.getSlot() != null) {
            point = meta.getTargetGiftPoint();
        }
        // Both values must be below 500 for the plain banner. For example, a 300-point gift with
        // no slot gets a random icon, while any value of 500 or more shows the sender's avatar on
        // the highlighted background.
        if (point < 500 && giftInfo.getPoint() < 500) {
            // Math.random() is below 1, so the index stays in 0..length-1. An empty giftIconResIds
            // array would throw here.
            final int index = (int) (Math.random() * giftIconResIds.length);
            giftBannerIcon.setImageResource(giftIconResIds[index]);
            giftBannerBackground.setBackgroundResource(com.ixberel.media17.R.drawable.rect_28232d_to_28232c_bg);
            giftBannerText.setText(userName);
            giftBannerName.setText(giftInfo.getName());
            giftAnimContainer.setVisibility(View.VISIBLE);
            Animation inAnimation = AnimationUtils.loadAnimation(this, com.ixberel.media17.R.anim.left_in);
            giftAnimContainer.setAnimation(inAnimation);

        } else {
            ImageLoader.getInstance().load(Singleton.getInstance().getFileUrl("THUMBNAIL_" + userId))
                    .placeholder(com.ixberel.media17.R.drawable.placehold_c).transform(avatarTransform).into(giftBannerIcon);
            giftBannerBackground.setBackgroundResource(com.ixberel.media17.R.drawable.rect_ff376a_to_28232c_bg);
            giftBannerText.setText(userName);
            giftBannerName.setText(giftInfo.getName());
            giftAnimContainer.setVisibility(View.VISIBLE);
            Animation inAnimation = AnimationUtils.loadAnimation(this, com.ixberel.media17.R.anim.left_in);
            giftAnimContainer.setAnimation(inAnimation);
        }
    }

    /**
     * 開播
     */
    protected void startLive() {
        // createLive answers asynchronously. The load task and the global resubscribe start at
        // once and do not wait for the live to exist.
        createLive();
        startLoadTask();
        resubscribeGlobal();
    }

    protected void createLive() {
        EventTracker.trackLiveStart();
        ApiManager.createLive(activity, liveId2, editText.getText().toString(), new ApiManager.CreateLiveCallback() {
            @Override
            public void onLiveCreated(boolean success, int liveId, int rank, String title, String sKey) {
                // The loading view is hidden on both success and failure.
                hideLoading();
                if (success) {
                    isBroadcasting = true;
                    // The new id is pushed to every module that exists. Any of them may be null if
                    // the subclass did not set it up.
                    LiveBroadcastBaseActivity.this.liveId = liveId;
                    if (rockAreaPresenter != null) {
                        rockAreaPresenter.setLiveId(LiveBroadcastBaseActivity.this.liveId);
                    }
                    if (redEnvelopePresenter != null) {
                        redEnvelopePresenter.setLiveId(LiveBroadcastBaseActivity.this.liveId);
                    }
                    if (barrageController != null) {
                        barrageController.setLiveId(LiveBroadcastBaseActivity.this.liveId);
                    }
                    if (monsterPresenter != null){
                        monsterPresenter.setLiveId(LiveBroadcastBaseActivity.this.liveId);
                    }
                    achievementRank = rank;
                    achievementTitle = title;
                    // A null or empty key leaves the earlier streamKey in place.
                    if (sKey != null && sKey.length() != 0) {
                        streamKey = sKey;
                    }

                    achievementText.setText(getString(com.ixberel.media17.R.string.achievement_score) + " 0");

                    // The start time that finishLiveSession subtracts from.
                    retryCount = Singleton.getCurrentTime();

                    subscribeRoom("media17." + String.valueOf(liveId));
                    loadLiveStream(LiveBroadcastBaseActivity.this.liveId);
                    fetchLiveModel(LiveBroadcastBaseActivity.this.liveId);
                    refreshRockArea();
                    refreshArmy();

                    // Ticks every 1000 ms, starting immediately, on the Timer's own thread rather
                    // than the main thread. It is cancelled in stopLive.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                onPeriodicTick();
                            } catch (java.lang.OutOfMemoryError ome) {
                                System.gc();
                                activity.finish();
                            }
                        }
                    }, 0, 1000);

                } else {
                    showEndDialog(getString(com.ixberel.media17.R.string.live_broadcast_error));
                }
            }
        });
    }

    protected void onLiveReady() {

    }

    /**
     * The dialog cannot be cancelled, so the end button is the only way out and it always finishes
     * the activity. If the dialog cannot be built, the activity is finished directly.
     */
    protected void showEndDialog(String msg) {
        try {
            final Dialog dialog = new Dialog(activity, com.ixberel.media17.R.style.LivePlayerDialog);
            dialog.setContentView(com.ixberel.media17.R.layout.live_end_dailog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            TextView title = (TextView) dialog.findViewById(com.ixberel.media17.R.id.title);
            title.setText(msg);
            Button endBtn = (Button) dialog.findViewById(com.ixberel.media17.R.id.end);
            endBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    hideLoading();
                    activity.finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            hideLoading();
            activity.finish();
        }
    }

    /**
     * Flips the flag, and onPausedChanged is called in either direction.
     */
    protected void togglePaused() {
        if (!isPaused) {
            isPaused = true;
            onPausedChanged();
        } else {
            isPaused = false;
            onPausedChanged();
        }
    }

    protected void onPausedChanged() {
    }

    protected void onLiveKilled() {
    }

    protected void showUpdateDialog() {
        DialogBuilder.getInstance()
                .showNewFeatureDialog(this, getString(com.ixberel.media17.R.string.streamer_update_new_feature_txt), true,
                        getString(com.ixberel.media17.R.string.later_txt),
                        getString(com.ixberel.media17.R.string.update_txt),
                        new NewFeatureNotifyUIDialogFragment.NewFeatureClickListener() {

                            @Override
                            public boolean onButtonClick(NewFeatureNotifyUIDialogFragment.NewFeatureNotifyUIDialogOnClickType type) {

                                // Only the right button opens the update page. Either button
                                // closes the dialog, because the handler returns true.
                                if (type == NewFeatureNotifyUIDialogFragment.NewFeatureNotifyUIDialogOnClickType.RIGHT_BUTTON) {
                                    AppLogic.getInstance().openUpdatePage((Context) activity);
                                } else if (type == NewFeatureNotifyUIDialogFragment.NewFeatureNotifyUIDialogOnClickType.LEFT_BUTTON) {
                                }
                                return true;
                            }
                        });
    }

    /**
     * 根據 orientation 設定畫面方向
     *
     * @param orientation 目前方向
     */
    protected void applyOrientation(int orientation) {
        try {
            // Only 1 (portrait) and 3 (reverse portrait) change the orientation, and isComboActive
            // is true only for 3. Other values, and any exception, leave everything as it was.
            if(orientation == 1){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isComboActive=false;
            }else if (orientation == 3) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                isComboActive=true;
            }
        } catch (Exception e){

        }
    }

    /**
     * 顯示跑馬燈動畫
     */
    private void showRegionMarquee(String openID, String displayName, String msg, RegionModel regionModel) {
        // Passing null colors makes the marquee use the default background.
        showMarquee(null, null, openID, displayName, msg, regionModel);
    }

    protected void showMarquee(String color1, String color2, String openID, String displayName, String msg, RegionModel regionModel) {
        // Nothing is shown while comboPaused is set, or when the region does not match the stored
        // streamer region, which defaults to "".
        if (!comboPaused) {
            if (RegionUtils.matchesRegion(regionModel, (String) PrefsManager.getInstance(this).get("USER_STREAMER_REGION", (Object) ""))) {
                final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.top_mystery_bag_comment);
                final TextView text = (TextView) findViewById(R.id.mystery_info_text);

                ImageView imageGo = (ImageView) findViewById(R.id.mystery_bag_go);
                LinearLayout layoutContent = (LinearLayout) findViewById(R.id.textLayout);

                // The text is made single-line before measuring, so the measured width is the full
                // one-line length that the scroll distance needs.
                text.setSingleLine();
                EventTracker.trackMarqueeShown(this);

                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.setAnimation(AnimationUtils.loadAnimation(this, com.ixberel.media17.R.anim.fade_in));

                String content = msg;
                // The formatted template is used only when both openID and displayName are
                // present. Otherwise msg is shown alone. Either way the text is parsed as HTML.
                if (openID != null && displayName != null) {
                    content = String.format(getResources().getString(R.string.mystery_bag_comment), openID, displayName, msg);
                }
                text.setText(Html.fromHtml(content));

                // The gradient is used only when both colors are non-empty. Color.parseColor
                // throws on a string it cannot parse.
                if (!TextUtils.isEmpty(color1) && !TextUtils.isEmpty(color2)) {
                    int[] mColors = {Color.parseColor(color1), Color.parseColor(color2)};
                    GradientDrawable mGrad = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColors);
                    layoutContent.setBackground(mGrad);
                } else {
                    layoutContent.setBackgroundResource(R.drawable.live_marquee_bg);
                }

                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);

                text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int width1 = text.getMeasuredWidth();
                // The text ends 28 px past its own width off the left edge. With a 1080 px screen
                // and 400 px of text, it scrolls from 1080 to -428 over 12 s.
                final int length = 0 - width1 -28;

                final int startX = metrics.widthPixels;

                final TranslateAnimation animation = new TranslateAnimation(startX, length, 0, 0);
                animation.setDuration(12000);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The container is hidden once the scroll ends, so it does not stay on
                        // screen empty.
                        frameLayout.setVisibility(View.GONE);
                        frameLayout.clearAnimation();
                        text.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                text.setAnimation(animation);
            }
        }
    }

    private long messageCount;
    private final byte byteN;
    private ComboGiftMainView comboView1;
    private ComboGiftMainView comboView2;
    private ListView messageListView;

    /**
     * Replaces any existing global client before subscribing to channelName again. A failure while
     * tearing down the old client is swallowed so the new subscription still goes ahead.
     */
    protected void resubscribeGlobal() {

        try {
            if(globalPubNub!=null){
                globalPubNub.removeListener(globalCallback);
                globalPubNub.unsubscribeAll();
                globalPubNub = null;
            }
        }catch (Exception e){}

        // Unexpected disconnects and timeouts reconnect at once. Every other non-connected status
        // is only logged.
        globalCallback = new SubscribeCallback() {
            @Override
            public void status(com.pubnub.api.PubNub pubnub, PNStatus nnStatus) {

                if (nnStatus.getCategory() == PNStatusCategory.PNConnectedCategory) {
                    Singleton.log("17_g", "[Global PubNub SUBSCRIBE] Connected : "+channelName);

                } else if (nnStatus.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {

                    // Internet Got Disconnected
                    pubnub.reconnect();

                    Singleton.log("17_g", "[Global PubNub SUBSCRIBE] UnexpectedDisconnect : "+channelName+" : Reconnecting... ");

                }else if (nnStatus.getCategory() == PNStatusCategory.PNTimeoutCategory) {

                    pubnub.reconnect();

                    Singleton.log("17_g", "[Global PubNub SUBSCRIBE] Timeout : "+channelName+" : Reconnecting... ");

                } else {

                    Singleton.log("17_g", "[Global PubNub SUBSCRIBE] Error : " + channelName + " : status : " + nnStatus.getErrorData());
                }
            }
            @Override
            public void message(com.pubnub.api.PubNub pubnub, PNMessageResult nnResult) {
                if (nnResult != null && nnResult.getChannel() != null) {
                    String msg = nnResult.getMessage().toString();
                    // The type is compared with PubnubType ordinals, so reordering that enum
                    // changes which message maps to which branch. Unparseable JSON keeps
                    // UNKNOWN0's ordinal and leaves msgJSONObj null.
                    int typeValue = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal();
                    JSONObject msgJSONObj = null;
                    try {
                        msgJSONObj = new JSONObject(msg);
                        typeValue = msgJSONObj.getInt("type");
                    }catch (Exception e){e.printStackTrace();}
                    Singleton.log("17_g", "Global PubNub type=" + typeValue + ", obj=" + nnResult.getMessage());

                    try {

                        if (typeValue == PnbnubTypeDefinition.PubnubType.NEW_GLOBAL_LUCKYBAG.ordinal()) {
                            // getJSONObject throws when the key is missing. The catch below then
                            // drops the whole message.
                            JSONObject luckyBagMsgJsonObject = msgJSONObj.getJSONObject("globalLuckyBagMsg");
                            if (luckyBagMsgJsonObject != null) {
                                final LuckyBagModel luckyBagModel = new Gson().fromJson(luckyBagMsgJsonObject.toString(), LuckyBagModel.class);
                                // A gift id that getGiftModel does not resolve shows no marquee.
                                GiftModel g = getGiftModel(luckyBagModel.getGiftId());
                                if(g!=null) {
                                    final String giftInfo = g.getName() + "(" + g.getPoint() + ")";
                                    // PubNub callbacks do not run on the UI thread, so the marquee
                                    // is posted to it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                showMarquee(luckyBagModel.getSenderDisplayName(), luckyBagModel.getReceiverDisplayName(), giftInfo, null, null, luckyBagModel.getRegion());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }else if (typeValue == PnbnubTypeDefinition.PubnubType.LIVE_STREAM_BROADCAST.ordinal()) {
                            JSONObject message = msgJSONObj.getJSONObject("liveStreamBroadcastMsg");
                            if (message != null) {
                                final LiveStreamBroadcastModel m = new Gson().fromJson(message.toString(), LiveStreamBroadcastModel.class);

                                I18TokenModel t = m.getI18nToken();
                                // A missing i18n token throws here, and the message is dropped,
                                // marquee included.
                                final String msgText = AppLogic.getInstance().getI18nString(t.getKey(), t.getParams());

                                List<String> gifts = m.getGiftIdList();
                                // Gifts are animated only for broadcasts about another room
                                // (roomId differs from liveId). Each gift is queued with -1 as the
                                // first argument.
                                if(ArrayUtils.isNotEmpty(gifts) && m.getRoomId()!=liveId){
                                    for(String giftId : gifts) {
                                        if(!TextUtils.isEmpty(giftId)) {
                                            GiftModel g = getGiftModel(giftId);
                                            if(g!=null){
                                                LiveGiftsModel gift = new LiveGiftsModel();
                                                gift.setGiftInfo(g);
                                                queueGift(-1, gift);
                                            }
                                        }
                                    }
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showRegionMarquee(msgText, m.getBgColor(), m.getBgColor2(), m.getRegion());
                                    }
                                });
                                if(individualMsgAdapter!=null && m.getIndividualMsgs()!=null){
                                    individualMsgAdapter.addMessages(m.getIndividualMsgs(), liveId2);
                                }
                            }
                        } else if (typeValue == PnbnubTypeDefinition.PubnubType.ARMY_LIVE_STREAM_PROMOTION.ordinal()) {

                            if (!AppLogic.getInstance().isPromotionBlocked(activity)) {

                                // the promotion message is read but not shown
                                msgJSONObj.getJSONObject("liveStreamPromotionMsg");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            @Override
            public void presence(com.pubnub.api.PubNub pubnub, PNPresenceEventResult nnPresenceEventResult) {
            }
        };

        PNConfiguration pnConf;
        try {
            pnConf = new PNConfiguration(new com.pubnub.api.UserId(liveId2));
        } catch (com.pubnub.api.PubNubException e) {
            // The PubNub client refuses an empty user id; nothing is subscribed then.
            return;
        }
        pnConf.setSubscribeKey(Constants.PUBNUB_SUBSCRIBE_KEY);
        pnConf.setUuid(liveId2);
        pnConf.setAuthKey(PrefsManager.getInstance(activity).getAuthKey());
        // Linear reconnection is used, with a 60000 ms (60 s) subscribe timeout and TLS turned on
        // by setSecure(true). Both clients use liveId2 as the UUID and the stored auth key.
        pnConf.setReconnectionPolicy(PNReconnectionPolicy.LINEAR);
        pnConf.setSubscribeTimeout(60000);
        pnConf.setOrigin(Constants.PUBNUB_ORIGIN);
        pnConf.setSecure(true);
        globalPubNub = new com.pubnub.api.PubNub(pnConf);
        globalPubNub.addListener(globalCallback);

        List<String> channels = new ArrayList<String>();
        channels.add(channelName);
        globalPubNub.subscribe().channels(channels).execute();
    }

    /**
     * Replaces any existing room client, then subscribes to the given channel. lastEventTime is
     * stamped at subscribe time, and the channel is kept in pubNubChannel.
     */
    protected void subscribeRoom(final String channel) {

        try{
            if(pubNub!=null){
                pubNub.removeListener(pubnubMainListener);
                pubNub.unsubscribeAll();
                pubNub = null;
            }
        }catch (Exception e){}

        pubnubMainListener = new SubscribeCallback() {
            @Override
            public void status(com.pubnub.api.PubNub pubnub, PNStatus nnStatus) {

                if (nnStatus.getCategory() == PNStatusCategory.PNConnectedCategory) {
                    if (pubnub != null) {

                        if (isHost) {
                            isBlocked = true;
                            isHost = true;
                        }

                        Singleton.log("17_g", "[PubNub SUBSCRIBE] Connected : "+channel);
                    }

                    try {
                        // disconnectedFlag is a Boolean, so if it is null, unboxing throws into
                        // the empty catch. A reconnect is reported only once after a failure
                        // status, then the flag is cleared.
                        if (disconnectedFlag) {
                            EventTracker.logPubnubStatus(activity, nnStatus.getCategory().name());
                            disconnectedFlag = false;
                        }
                    }catch (Exception e){}
                } else {
                    if (nnStatus.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {

                        // Internet Got Disconnected
                        pubnub.reconnect();

                        Singleton.log("17_g", "[PubNub SUBSCRIBE] UnexpectedDisconnect : "+channel+" : Reconnecting... ");

                    }
                    else if (nnStatus.getCategory() == PNStatusCategory.PNTimeoutCategory) {

                        pubnub.reconnect();

                        Singleton.log("17_g", "[PubNub SUBSCRIBE] Timeout : "+channel+" : Reconnecting... ");

                    } else {

                        Singleton.log("17_g", "[PubNub SUBSCRIBE] Error : "+channel+" : status : " + nnStatus.getErrorData());
                    }
                    // getErrorData() can be null. toString then throws, and only the category name
                    // is logged.
                    try {
                        EventTracker.logPubnubStatus(activity, nnStatus.getErrorData().toString() + ", Category Name : " + nnStatus.getCategory().name());
                    }catch (Exception e){
                        EventTracker.logPubnubStatus(activity, nnStatus.getCategory().name());
                    }

                    // Any non-connected status sets the flag, so the next successful connect is
                    // reported too.
                    disconnectedFlag = true;
                }
            }

            @Override
            public void message(com.pubnub.api.PubNub pubnub, PNMessageResult nnResult) {
                if (nnResult.getChannel() != null) {
                    String msg = nnResult.getMessage().toString();
                    int typeValue = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal();
                    JSONObject msgJSONObj = null;
                    try {
                        msgJSONObj = new JSONObject(msg);
                        typeValue = msgJSONObj.getInt("type");
                    }catch (Exception e){e.printStackTrace();}
                    // Created on the first room message and reused for later ones.
                    if (gson == null)
                        gson = new Gson();
                    Singleton.log("17_g", "PubNub type=" + typeValue + ", obj=" + nnResult.getMessage());
                    try {
                        // countMessages is a Boolean. If it is null, unboxing throws and the
                        // message is not counted.
                        if(countMessages){
                            messageCount++;
                        }
                    } catch (Exception e) {
                    }

                    // Called even when parsing failed, with msgJSONObj null and the UNKNOWN0
                    // ordinal as the type.
                    dispatchPubnubMessage(typeValue, msgJSONObj);

                }

            }

            @Override
            public void presence(com.pubnub.api.PubNub pubnub, PNPresenceEventResult nnPresenceEventResult) {
            }
        };


        PNConfiguration pnConf;
        try {
            pnConf = new PNConfiguration(new com.pubnub.api.UserId(liveId2));
        } catch (com.pubnub.api.PubNubException e) {
            // The PubNub client refuses an empty user id; nothing is subscribed then.
            return;
        }
        pnConf.setSubscribeKey(Constants.PUBNUB_SUBSCRIBE_KEY);
        pnConf.setUuid(liveId2);
        pnConf.setAuthKey(PrefsManager.getInstance(activity).getAuthKey());
        pnConf.setReconnectionPolicy(PNReconnectionPolicy.LINEAR);
        pnConf.setSubscribeTimeout(60000);
        pnConf.setOrigin(Constants.PUBNUB_ORIGIN);
        pnConf.setSecure(true);
        pubNubChannel = channel;
        pubNub = new com.pubnub.api.PubNub(pnConf);
        pubNub.addListener(pubnubMainListener);

        lastEventTime = Singleton.getTimestamp();

        List<String> channels = new ArrayList<String>();
        channels.add(channel);
        pubNub.subscribe().channels(channels).execute();
    }

    /**
     * Must run before addComboGift, which uses both view fields. Each view's combo-end listener
     * refills that view from the queue and passes gifts matching the other view's combo to the
     * other view.
     */
    private void bindComboViews(){
        comboView1 = (ComboGiftMainView)findViewById(R.id.combo_gift_layout1);
        comboView2 = (ComboGiftMainView)findViewById(R.id.combo_gift_layout2);

        comboView1.setLogTag("view1");
        comboView2.setLogTag("view2");

        comboInAnimation = AnimationUtils.loadAnimation(activity, R.anim.left_in_and_left_out);

        comboView1.setListener(new ComboGiftMainView.ComboEndListener() {
            @Override
            public void onComboEnd(String giftId, String olderGiftId) {
                showNextCombo(comboView1, comboView2, 1);
            }
        });

        comboView2.setListener(new ComboGiftMainView.ComboEndListener() {
            @Override
            public void onComboEnd(String giftId, String olderGiftId) {
                showNextCombo(comboView2, comboView1, 2);
            }
        });
    }

    /**
     * Runs when a combo view finishes, to refill that view from the shared queue. A flag of 1
     * means target is comboView1 and its busy state is isUserBanned; a flag of 2 means comboView2
     * with isKicked. The flag is set before the posted show runs, so a gift arriving in between
     * sees the slot as taken.
     */
    private synchronized void showNextCombo(final ComboGiftMainView target, ComboGiftMainView other, int flag){
        boolean shown = false;
        // gifts matching the other view's running combo are handed to it; the first other one is shown on target
        while(comboGifts.size() > 0){
            if(other.isSameCombo(comboGifts.get(0))){
                other.enqueueComboGift(comboGifts.get(0));
                comboGifts.remove(0);
                continue;
            }
            final ComboGiftModel combo = comboGifts.get(0);
            if(flag==1)
                isUserBanned = true;
            else{
                isKicked = true;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.showComboGift(combo);
                }
            });
            comboGifts.remove(0);
            shown = true;
            break;
        }
        // The queue held nothing for target, so it is cleared and its flag reset. The next
        // addComboGift can then place a gift on it directly instead of leaving it queued.
        if(!shown){
            target.clearCurrentCombo();
            if(flag==1)
                isUserBanned = false;
            else{
                isKicked = false;
            }
        }
    }

    /**
     * Adds an incoming combo gift to the queue and fills a free combo view. While comboPaused is
     * set the gift is dropped, not queued. isUserBanned is true while comboView1 holds a combo,
     * and isKicked the same for comboView2.
     */
    private void addComboGift(ComboGiftModel combo){
        if(!comboPaused) {
            comboGifts.add(combo);

            if(!isUserBanned){
                if (comboGifts.size() > 0) {
                    // comboView2 is busy, so the queue goes through showNextCombo. Gifts
                    // continuing comboView2's combo reach it instead of opening a second view on
                    // the same combo.
                    if (isKicked) {
                        showNextCombo(comboView1, comboView2, 1);
                    } else {
                        final ComboGiftModel tmpCombo = comboGifts.get(0);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                comboView1.showComboGift(tmpCombo);
                            }
                        });
                        isUserBanned = true;
                        comboGifts.remove(0);
                    }
                }
            }else {
                // comboView1 is busy here. If comboView2 is free, showNextCombo fills it and hands
                // comboView1's matching gifts over first.
                if(!isKicked){
                    if (comboGifts.size() > 0) {
                        if (isUserBanned) {
                            showNextCombo(comboView2, comboView1, 2);
                        }else {
                            final ComboGiftModel tmpCombo = comboGifts.get(0);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    comboView2.showComboGift(tmpCombo);
                                }
                            });
                            isKicked = true;
                            comboGifts.remove(0);
                        }
                    }
                }else {
                    // Both views are busy, so the queue head can only extend a running combo. Any
                    // other gift stays queued until a view ends and showNextCombo picks it up.
                    if(comboView1.isSameCombo(comboGifts.get(0))){
                        comboView1.enqueueComboGift(comboGifts.get(0));
                        comboGifts.remove(0);
                    }else if(comboView2.isSameCombo(comboGifts.get(0))){
                        comboView2.enqueueComboGift(comboGifts.get(0));
                        comboGifts.remove(0);
                    }
                }
            }
        }
    }

    /**
     * activityResultEnabled stays true while the share flow is open and is cleared on any result.
     * Every result path hides the progress bar, either at once or in the API callback.
     */
    protected void shareLive() {

        shareText = editText.getText().toString();

        activityResultEnabled = true;

        ShareManager.getInstance().share(this, new SharePlatformView.ShareBundle.ShareCallback() {
            @Override
            public void onShareStart(FragmentActivity manager, SharePlatformListener.SharePlatformType type) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShareResult(FragmentActivity manager, SharePlatformListener.SharePlatformType type, String error, boolean isSuccess) {
                activityResultEnabled = false;
                // For an in-app share, a host reports the share with 1, and a viewer sends a share
                // message into the room instead.
                if (type == SharePlatformListener.SharePlatformType.Media17) {
                    if (isSuccess) {
                        if (isHost) {
                            ApiManager.reportLiveShare(manager, liveId, 1, new ApiManager.BooleanApiCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {
                                    try {
                                        if (isSuccess) {
                                            isLandscape = false;
                                            Toast.makeText(activity, activity.getString(R.string.done), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                        }
                                        progressBar.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            isLandscape = false;

                            ApiManager.sendLiveShareMessage(manager, liveId2, liveId,
                                    "* Share This Livestream *", achievementTitle, 0, new ApiManager.UploadCallback() {
                                @Override
                                public void onResult(boolean isSuccess, String error) {
                                    try {
                                        if (isSuccess) {
                                            Toast.makeText(activity, activity.getString(R.string.done), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                        }
                                        progressBar.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                } else if (type == SharePlatformListener.SharePlatformType.Facebook) {
                    if (isSuccess) {
                        if (isHost) {
                            ApiManager.reportLiveShare(activity, liveId, 0, new ApiManager.BooleanApiCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {
                                    try {
                                        if (isSuccess) {

                                            Toast.makeText(activity, getString(R.string.done), Toast.LENGTH_SHORT).show();

                                        } else {
                                            Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                        }
                                        progressBar.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(activity, getString(R.string.done), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, isLandscape, liveId, liveId2, openId, shareText, eventCoverId, true);
    }

    public interface Callback {
        void onResult(boolean isOK);
    }

    /** Dispatch a PubNub message by type constant */
    private void dispatchPubnubMessage(int type, final JSONObject jsonObject) {
        // The match uses enum ordinals, so the sender's numbers depend on PubnubType's declaration
        // order. Inserting or reordering a constant sends messages to the wrong branch.
        if (type == PnbnubTypeDefinition.PubnubType.STREAMER_CONNECT_FAIL.ordinal()) {
            // Not handled here
        } else if (type == PnbnubTypeDefinition.PubnubType.KICK_BY_SKY_EYE.ordinal()) {
            // Not handled here
        } else if (type == PnbnubTypeDefinition.PubnubType.LIVE.ordinal()) {
            try {
                if (jsonObject.has("liveinfo")) {
                    final JSONObject liveInfoJson = jsonObject.getJSONObject("liveinfo");
                    final LiveInfoPubnub liveInfo = gson.fromJson(liveInfoJson.toString(), LiveInfoPubnub.class);

                    if (liveInfo.getLiveInfoType() == LiveInfoPubnub.LiveInfoType.LIVEVIEWERCOUNT) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This updates the label only; achievementScore keeps its last
                                // value from LIVE_STREAM_INFO_CHANGE.
                                achievementText.setText(
                                        getString(R.string.achievement_score) + " " + String.valueOf(liveInfo.getAchievementValue()));
                                try {
                                    // countMessages turns on only when achievement tracking is
                                    // enabled and the value is strictly above the threshold.
                                    // Nothing in this method sets it back to false. Settings
                                    // lookup failures are swallowed.
                                    if (SettingsHelper.getInstance(LiveBroadcastBaseActivity.this).isAchievementEnabled()
                                            && liveInfo.getAchievementValue() > SettingsHelper.getInstance(LiveBroadcastBaseActivity.this).getAchievementThreshold()) {
                                        countMessages = true;
                                    }
                                } catch (Exception ignored) {}
                            }
                        });
                    } else if (liveInfo.getLiveInfoType() == LiveInfoPubnub.LiveInfoType.LEVELUP) {
                        if (liveInfoJson.has("levelToGo")) {
                            final JSONObject levelToGo = liveInfoJson.getJSONObject("levelToGo");
                            // Both values are checked here before posting. currentUser is checked
                            // again inside because it can change before the runnable runs.
                            if (levelToGo != null && currentUser != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (levelToGo.has("currentLevel")) {
                                                if (currentUser != null) {
                                                    // getInt and getLong throw when a key is missing. A
                                                    // payload without currentExp therefore keeps the new
                                                    // level but leaves experience and the banner
                                                    // untouched.
                                                    currentUser.setLevel(levelToGo.getInt("currentLevel"));
                                                    currentUser.setExperience(levelToGo.getLong("currentExp"));
                                                    currentUser.setExperienceToNext(levelToGo.getLong("currentExpToGo"));
                                                }

                                                // The banner shows only while the level is at or
                                                // below the newbie threshold and no streamer event
                                                // is on screen. A higher level hides it. With an
                                                // event showing and a level within the threshold,
                                                // the banner keeps its current state.
                                                if (levelToGo.getInt("currentLevel") <= currentUser.getNewbieThreshold()
                                                        && streamerEventManager != null && !streamerEventManager.isEventShowing()) {
                                                    levelBanner.setVisibility(View.VISIBLE);
                                                    expHintText.setVisibility(View.VISIBLE);
                                                    AppLogic bllHelper = AppLogic.getInstance();
                                                    // The banner and hint are already visible at this
                                                    // point. A missing thisWeekPoint throws here, so
                                                    // they stay visible with their old badge and texts.
                                                    int thisWeekLevel = bllHelper.getWeekPointLevel(LiveBroadcastBaseActivity.this,
                                                            levelToGo.getLong("thisWeekPoint"));
                                                    // A bitmap failure is swallowed, and the badge keeps
                                                    // whatever it showed before.
                                                    try {
                                                        levelBadgeImage.setImageBitmap(
                                                                Singleton.getInstance().createProgressBitmap(
                                                                        BitmapFactory.decodeResource(getResources(), R.drawable.ig_bar),
                                                                        thisWeekLevel));
                                                        levelBadgeImage.setVisibility(View.VISIBLE);
                                                    } catch (Exception ignored) {}
                                                    levelText.setText("LV " + String.valueOf(levelToGo.getInt("currentLevel")));
                                                    // remain_exp takes one argument. The formatted
                                                    // remaining experience is wrapped in <big> and
                                                    // rendered through Html.fromHtml.
                                                    String expHint = String.format(getResources().getString(R.string.remain_exp),
                                                            "<big>" + Singleton.formatNumber(levelToGo.getLong("currentExpToGo")) + "</big>");
                                                    expHintText.setText(Html.fromHtml(expHint));
                                                    // At exactly the threshold level, the hint and
                                                    // footer are hidden and the banner stays. Nothing in
                                                    // this method makes the footer visible again.
                                                    if (levelToGo.getInt("currentLevel") == currentUser.getNewbieThreshold()) {
                                                        expHintText.setVisibility(View.GONE);
                                                        levelBannerFooter.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    levelBanner.setVisibility(View.GONE);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.COMMENT.ordinal()) {
            // Comments are rendered only when isHost is true.
            if (isHost) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LiveCommentPubnub pubnubModel = new Gson()
                                        .fromJson(jsonObject.getJSONObject("commentMsg").toString(), LiveCommentPubnub.class);
                                showComment(pubnubModel);
                                // showComment receives the parsed model, then onCommentMessage
                                // receives the raw payload.
                                onCommentMessage(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.SUBSCRIBER_ENTER_LIVE.ordinal()) {
            if (isHost) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LiveEnterPubnub enterMsg = gson.fromJson(
                                        jsonObject.getJSONObject("subscriberEnterMsg").toString(), LiveEnterPubnub.class);
                                // Only a message that finds the queue empty starts an animation,
                                // and that message stays at the head. Later messages are only
                                // appended here and wait for whatever removes the head.
                                if (enterQueue.size() == 0) {
                                    enterQueue.add(enterMsg);
                                    dispatchEnterAnimation(enterQueue.get(0));
                                } else {
                                    enterQueue.add(enterMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.STREAMER_REACT_MSG.ordinal()) {
            if (isHost) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ReactMsgPubnub reactMsgModel = gson.fromJson(
                                        jsonObject.getJSONObject("reactMsg").toString(), ReactMsgPubnub.class);
                                LiveCommentPubnub commentMsg = new LiveCommentPubnub();
                                commentMsg.setDisplayUser(reactMsgModel.getDisplayUser());
                                // The react code is the message's type plus one, so type 0 is
                                // stored as react 1.
                                commentMsg.setReact(reactMsgModel.getType() + 1);
                                addComment(commentMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.GUARDIAN_NEW_OWNER.ordinal()) {
            try {
                // This local Gson shadows the gson field for this branch only.
                Gson gson = new Gson();
                DisplayUserPubnub displayUserMsg = gson.fromJson(
                        jsonObject.getJSONObject("displayUserMsg").toString(), DisplayUserPubnub.class);
                GuardianInfoPubnub guardianMsg = gson.fromJson(
                        jsonObject.getJSONObject("guardianInfo").toString(), GuardianInfoPubnub.class);
                showGuardianNotice(displayUserMsg, guardianMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.NEW_GIFT.ordinal()) {
            try {
                final GiftMsgPubnub giftMsg = gson.fromJson(
                        jsonObject.getJSONObject("giftMsg").toString(), GiftMsgPubnub.class);
                final LiveGiftsModel giftModel = new LiveGiftsModel();
                // giftToken is the dedup key. A token already in giftCountMap means this gift was
                // processed, and the whole message is skipped. This method never removes entries,
                // so a repeated token is ignored for as long as the map lives.
                final int giftId = (int) giftMsg.giftToken;
                if (giftCountMap.containsKey(giftId)) {
                    // Already handled gift
                } else {
                    giftCountMap.put(giftId, giftId);
                    ArrayList<String> giftIDs = giftMsg.giftIDs;
                    // A null giftIDs list becomes empty. The token is still recorded and any poll
                    // is still shown, but no gift is displayed.
                    if (giftIDs == null) {
                        giftIDs = new ArrayList<>();
                    }
                    ArrayList<GiftMetaModel> targetGiftMetas = giftMsg.giftMetas;
                    final HashMap<String, GiftMetaModel> giftMetaMap = new HashMap<>();
                    PollInfoModel.OptionsBean pollOptions = null;
                    if (targetGiftMetas != null) {
                        for (int i = 0; i < targetGiftMetas.size(); i++) {
                            GiftMetaModel meta = targetGiftMetas.get(i);
                            // If two metas share a targetGiftID, the later one wins in the map. If
                            // several metas carry a poll, the last one is shown.
                            giftMetaMap.put(meta.getTargetGiftID(), meta);
                            if (meta.getPoll() != null) {
                                pollOptions = meta.getPoll();
                            }
                        }
                    }
                    final PollInfoModel.OptionsBean finalPollOptions = pollOptions;
                    if (finalPollOptions != null) {
                        // The poll and the gift display are both posted to mainHandler2. Handler
                        // posts run in order, so the poll options appear before the gift message.
                        mainHandler2.post(new Runnable() {
                            @Override
                            public void run() {
                                showPollOptions(finalPollOptions);
                            }
                        });
                    }
                    ArrayList<GiftModel> giftModelList = new ArrayList<>();
                    for (int i = 0; i < giftIDs.size(); i++) {
                        String giftID = giftIDs.get(i);
                        // IDs that getGiftModel cannot resolve are skipped. If none resolve,
                        // nothing is posted for this message.
                        GiftModel giftModel1 = getGiftModel(giftID);
                        if (giftModel1 != null) {
                            if (giftMetaMap != null && giftMetaMap.containsKey(giftID)) {
                                final GiftMetaModel meta = giftMetaMap.get(giftID);
                                // This mutates the same GiftMetaModel that targetGiftMetas still
                                // holds. Every targeted gift gets the message's point total, not a
                                // share of it.
                                meta.setTargetGiftPoint(giftMsg.point);
                                giftModel1.setMeta(meta);
                                // A combo starts only at count 2 or more, so a count of 1 is shown
                                // as an ordinary gift. addComboGift runs here on the dispatch
                                // thread, not through mainHandler2.
                                if (meta.getCombo() != null && meta.getCombo().getCount() >= 2) {
                                    ComboGiftModel comboGiftModel = new ComboGiftModel();
                                    comboGiftModel.setComboCount(meta.getCombo().getCount());
                                    comboGiftModel.setSenderAvatar(giftMsg.displayUser.getPicture());
                                    comboGiftModel.setSenderDisplayName(giftMsg.displayUser.getDisplayName());
                                    comboGiftModel.setGiftName(giftModel1.getName());
                                    comboGiftModel.setGiftIcon(giftModel1.getLeaderboardIcon());
                                    comboGiftModel.setGiftID(giftModel1.getGiftID());
                                    Singleton.log("17_g", "[comboQueue] pubnub comboCount :"
                                            + meta.getCombo().getCount()
                                            + " gift info :" + giftModel1.getName());
                                    addComboGift(comboGiftModel);
                                    giftModel1.setCombo(true);
                                }
                            }
                            giftModelList.add(giftModel1);
                        }
                    }
                    if (giftModelList.size() >= 1) {
                        // Only the first two resolved gifts are used: the first becomes the main
                        // info and the second the ext info. Any further IDs are resolved and then
                        // dropped.
                        if (giftModelList.size() > 1) {
                            giftModel.setGiftInfo(giftModelList.get(0));
                            giftModel.setExtGiftInfo(giftModelList.get(1));
                        } else {
                            giftModel.setGiftInfo(giftModelList.get(0));
                        }
                        if (targetGiftMetas != null && !targetGiftMetas.isEmpty()
                                && targetGiftMetas.get(0).getPoke() != null) {
                            giftModel.setPoke(targetGiftMetas.get(0).getPoke());
                        }
                        UserModel userModel = new UserModel();
                        final DisplayUserPubnub displayUserPubnub = giftMsg.displayUser;
                        userModel.setUserID(displayUserPubnub.getUserID());
                        // openID is filled with the display name, because the payload carries no
                        // separate openID.
                        userModel.setOpenID(displayUserPubnub.getDisplayName());
                        userModel.setDisplayName(displayUserPubnub.getDisplayName());
                        userModel.setLevel(displayUserPubnub.getLevel());
                        userModel.setPicture(displayUserPubnub.getPicture());
                        giftModel.setUserInfo(userModel);
                        mainHandler2.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showGiftMessage(giftModel, displayUserPubnub);
                                    // A gift with a texture URL goes down the sticker path, but
                                    // only once isInitialized is true, checked when this runnable
                                    // runs. Before that the gift is dropped, not queued. A gift
                                    // with no texture always goes to queueGift.
                                    if (giftModel.getGiftInfo().getTextureURL() != null
                                            && !giftModel.getGiftInfo().getTextureURL().isEmpty()) {
                                        if (isInitialized) {
                                            LiveStickersModel stickersModel = new LiveStickersModel();
                                            stickersModel.setLiveGiftsModel(giftModel);
                                            stickersModel.setGiftMsgPubnub(giftMsg);
                                            addSticker(giftId, stickersModel);
                                        }
                                    } else {
                                        queueGift(giftId, giftModel);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.NEW_LUCKYBAG.ordinal()) {
            try {
                final GiftMsgPubnub giftMsg = gson.fromJson(
                        jsonObject.getJSONObject("giftMsg").toString(), GiftMsgPubnub.class);
                LiveGiftsModel giftModel = new LiveGiftsModel();
                int giftID = (int) giftMsg.giftToken;
                // The base gift is looked up before the dedup check. The token is recorded even
                // when that gift is unknown, and in that case nothing is shown.
                final GiftModel giftModel1 = getGiftModel(giftMsg.giftID);
                if (giftCountMap.containsKey(giftID)) {
                    // Already handled
                } else {
                    giftCountMap.put(giftID, giftID);
                    // When extID is present, the ext gift becomes the main info and giftID the ext
                    // info. This is the reverse of the order NEW_GIFT uses for its list.
                    if (giftMsg.extID != null && !giftMsg.extID.isEmpty()) {
                        giftModel.setGiftInfo(getGiftModel(giftMsg.extID));
                        giftModel.setExtGiftInfo(getGiftModel(giftMsg.giftID));
                    } else {
                        giftModel.setGiftInfo(giftModel1);
                    }
                    UserModel userModel = new UserModel();
                    final DisplayUserPubnub displayUserPubnub = giftMsg.displayUser;
                    userModel.setUserID(displayUserPubnub.getUserID());
                    userModel.setOpenID(displayUserPubnub.getDisplayName());
                    userModel.setDisplayName(displayUserPubnub.getDisplayName());
                    userModel.setLevel(displayUserPubnub.getLevel());
                    userModel.setPicture(displayUserPubnub.getPicture());
                    giftModel.setUserInfo(userModel);
                    if (giftModel1 != null) {
                        final LiveGiftsModel finalGiftModel = giftModel;
                        final int finalGiftToken = giftID;
                        mainHandler2.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showGiftMessage(finalGiftModel, displayUserPubnub);
                                    queueGift(finalGiftToken, finalGiftModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.GAME_CASINO.ordinal()) {
            try {
                final DisplayUserPubnub displayUserPubnub = gson.fromJson(
                        jsonObject.getJSONObject("displayUserMsg").toString(), DisplayUserPubnub.class);
                gameMsgModel gameMsg;
                // Bet messages (messageType 1) are built by hand because wagerInfo.betChips is a
                // JSON string nested inside the object and needs a second parse. Parsing into
                // HashMap<String, Object> makes Gson return every number as a Double, which is why
                // the readers below cast to Double.
                if (jsonObject.getJSONObject("gameMsg").getInt("messageType") == 1) {
                    gameMsg = new gameMsgModel();
                    gameMsg.setMessageType(jsonObject.getJSONObject("gameMsg").getInt("messageType"));
                    gameInfo gameInfo = gson.fromJson(
                            jsonObject.getJSONObject("gameMsg").getJSONObject("gameInfo").toString(), com.ixberel.media17.model.gameInfo.class);
                    gameMsg.setGameInfo(gameInfo);
                    wagerInfoModel wagerInfo = new wagerInfoModel();
                    wagerInfo.setUserID(jsonObject.getJSONObject("gameMsg").getJSONObject("wagerInfo").getString("userID"));
                    HashMap<String, Object> betChips = new Gson()
                            .fromJson(jsonObject.getJSONObject("gameMsg").getJSONObject("wagerInfo").getString("betChips"),
                                    new TypeToken<HashMap<String, Object>>() {}.getType());
                    wagerInfo.setBetChips(betChips);
                    gameMsg.setWagerInfo(wagerInfo);
                } else {
                    gameMsg = gson.fromJson(
                            jsonObject.getJSONObject("gameMsg").toString(), com.ixberel.media17.model.gameMsgModel.class);
                }
                // Game type 1 feeds gameDialog and game type 2 feeds baccaratDialog. Any other
                // game type is parsed and then ignored.
                if (gameMsg.getGameInfo().getGameType() == 1) {
                    final gameMsgModel finalGameMsg = gameMsg;
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Message type 2 adds no comment at all.
                                if (finalGameMsg.getMessageType() != 2) {
                                    String pubnubComment = "";
                                    if (finalGameMsg.getMessageType() == 0) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_0);
                                    } else if (finalGameMsg.getMessageType() == 1) {
                                        // Casino bets use slot keys "1" to "7", and a missing key
                                        // counts as 0. Each value is cut to int before summing.
                                        // For example, {"1": 100.0, "3": 50.5} gives 100 + 50 =
                                        // 150 in the comment.
                                        int stayChar = finalGameMsg.getWagerInfo().getBetChips().containsKey("1")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("1")).doubleValue() : 0;
                                        int stayGod = finalGameMsg.getWagerInfo().getBetChips().containsKey("2")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("2")).doubleValue() : 0;
                                        int littleChar = finalGameMsg.getWagerInfo().getBetChips().containsKey("3")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("3")).doubleValue() : 0;
                                        int littleGod = finalGameMsg.getWagerInfo().getBetChips().containsKey("4")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("4")).doubleValue() : 0;
                                        int flowerChar = finalGameMsg.getWagerInfo().getBetChips().containsKey("5")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("5")).doubleValue() : 0;
                                        int flowerGod = finalGameMsg.getWagerInfo().getBetChips().containsKey("6")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("6")).doubleValue() : 0;
                                        int maxChar = finalGameMsg.getWagerInfo().getBetChips().containsKey("7")
                                                ? (int) ((Double) finalGameMsg.getWagerInfo().getBetChips().get("7")).doubleValue() : 0;
                                        pubnubComment = String.format(
                                                getString(R.string.casino_pubnub_comment_type_1),
                                                String.valueOf(stayChar + stayGod + littleChar + littleGod + flowerChar + flowerGod + maxChar));
                                        // The player list is updated only while the dialog is
                                        // showing, which getDialog() being non-null indicates.
                                        if (gameDialog != null && gameDialog.getDialog() != null) {
                                            GameListUserModel userModel = new GameListUserModel();
                                            userModel.setDisplayName(displayUserPubnub.getDisplayName());
                                            userModel.setPicture(displayUserPubnub.getPicture());
                                            userModel.setUserID(displayUserPubnub.getUserID());
                                            userModel.setLevel(displayUserPubnub.getLevel());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("1"))
                                                userModel.setType1(((Double) finalGameMsg.getWagerInfo().getBetChips().get("1")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("2"))
                                                userModel.setType2(((Double) finalGameMsg.getWagerInfo().getBetChips().get("2")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("3"))
                                                userModel.setType3(((Double) finalGameMsg.getWagerInfo().getBetChips().get("3")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("4"))
                                                userModel.setType4(((Double) finalGameMsg.getWagerInfo().getBetChips().get("4")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("5"))
                                                userModel.setType5(((Double) finalGameMsg.getWagerInfo().getBetChips().get("5")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("6"))
                                                userModel.setType6(((Double) finalGameMsg.getWagerInfo().getBetChips().get("6")).doubleValue());
                                            if (finalGameMsg.getWagerInfo().getBetChips().containsKey("7"))
                                                userModel.setType7(((Double) finalGameMsg.getWagerInfo().getBetChips().get("7")).doubleValue());
                                            gameDialog.updateUserList(userModel);
                                        }
                                    } else if (finalGameMsg.getMessageType() == 2) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_2);
                                    } else if (finalGameMsg.getMessageType() == 3) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_3);
                                    } else if (finalGameMsg.getMessageType() == 4) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_4);
                                    }
                                    LiveCommentPubnub commentMsg = new LiveCommentPubnub();
                                    DisplayUserPubnub displayUser = new DisplayUserPubnub();
                                    commentMsg.setContent(pubnubComment);
                                    displayUser.setUserID(displayUserPubnub.getUserID());
                                    displayUser.setDisplayName(displayUserPubnub.getDisplayName());
                                    displayUser.setLevel(displayUserPubnub.getLevel());
                                    commentMsg.setDisplayUser(displayUser);
                                    // Only bet comments are flagged with onlyChangeText 1. All
                                    // other types keep the default.
                                    if (finalGameMsg.getMessageType() == 1) {
                                        commentMsg.setOnlyChangeText(1);
                                    }
                                    addComment(commentMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (gameMsg.getGameInfo().getGameType() == 2) {
                    final gameMsgModel finalGameMsg1 = gameMsg;
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (finalGameMsg1.getMessageType() != 2) {
                                    String pubnubComment = "";
                                    if (finalGameMsg1.getMessageType() == 0) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_baccarat);
                                    } else if (finalGameMsg1.getMessageType() == 1) {
                                        // Baccarat uses only slot keys "1" to "5", with the same
                                        // rules: a missing key counts as 0 and each value is
                                        // truncated to int before summing.
                                        int p0 = finalGameMsg1.getWagerInfo().getBetChips().containsKey("1")
                                                ? (int) ((Double) finalGameMsg1.getWagerInfo().getBetChips().get("1")).doubleValue() : 0;
                                        int p1 = finalGameMsg1.getWagerInfo().getBetChips().containsKey("2")
                                                ? (int) ((Double) finalGameMsg1.getWagerInfo().getBetChips().get("2")).doubleValue() : 0;
                                        int p2 = finalGameMsg1.getWagerInfo().getBetChips().containsKey("3")
                                                ? (int) ((Double) finalGameMsg1.getWagerInfo().getBetChips().get("3")).doubleValue() : 0;
                                        int p3 = finalGameMsg1.getWagerInfo().getBetChips().containsKey("4")
                                                ? (int) ((Double) finalGameMsg1.getWagerInfo().getBetChips().get("4")).doubleValue() : 0;
                                        int p4 = finalGameMsg1.getWagerInfo().getBetChips().containsKey("5")
                                                ? (int) ((Double) finalGameMsg1.getWagerInfo().getBetChips().get("5")).doubleValue() : 0;
                                        pubnubComment = String.format(
                                                getString(R.string.casino_pubnub_comment_type_1),
                                                String.valueOf(p0 + p1 + p2 + p3 + p4));
                                        if (baccaratDialog != null && baccaratDialog.getDialog() != null) {
                                            GameListUserModel userModel = new GameListUserModel();
                                            userModel.setDisplayName(displayUserPubnub.getDisplayName());
                                            userModel.setPicture(displayUserPubnub.getPicture());
                                            userModel.setUserID(displayUserPubnub.getUserID());
                                            userModel.setLevel(displayUserPubnub.getLevel());
                                            if (finalGameMsg1.getWagerInfo().getBetChips().containsKey("1"))
                                                userModel.setType1(((Double) finalGameMsg1.getWagerInfo().getBetChips().get("1")).doubleValue());
                                            if (finalGameMsg1.getWagerInfo().getBetChips().containsKey("2"))
                                                userModel.setType2(((Double) finalGameMsg1.getWagerInfo().getBetChips().get("2")).doubleValue());
                                            if (finalGameMsg1.getWagerInfo().getBetChips().containsKey("3"))
                                                userModel.setType3(((Double) finalGameMsg1.getWagerInfo().getBetChips().get("3")).doubleValue());
                                            if (finalGameMsg1.getWagerInfo().getBetChips().containsKey("4"))
                                                userModel.setType4(((Double) finalGameMsg1.getWagerInfo().getBetChips().get("4")).doubleValue());
                                            if (finalGameMsg1.getWagerInfo().getBetChips().containsKey("5"))
                                                userModel.setType5(((Double) finalGameMsg1.getWagerInfo().getBetChips().get("5")).doubleValue());
                                            baccaratDialog.updateUserList(userModel);
                                        }
                                    } else if (finalGameMsg1.getMessageType() == 2) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_baccarat);
                                    } else if (finalGameMsg1.getMessageType() == 3) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_3);
                                    } else if (finalGameMsg1.getMessageType() == 4) {
                                        pubnubComment = getString(R.string.casino_pubnub_comment_type_4);
                                    }
                                    LiveCommentPubnub commentMsg = new LiveCommentPubnub();
                                    DisplayUserPubnub displayUser = new DisplayUserPubnub();
                                    commentMsg.setContent(pubnubComment);
                                    displayUser.setUserID(displayUserPubnub.getUserID());
                                    displayUser.setDisplayName(displayUserPubnub.getDisplayName());
                                    displayUser.setLevel(displayUserPubnub.getLevel());
                                    commentMsg.setDisplayUser(displayUser);
                                    if (finalGameMsg1.getMessageType() == 1) {
                                        commentMsg.setOnlyChangeText(1);
                                    }
                                    addComment(commentMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.POKE_BOMB.ordinal()) {
            try {
                // Only JSONException is caught here. A Gson parse failure is unchecked and reaches
                // the caller.
                final String bombJson = jsonObject.getJSONObject("pokeChallengeMsg").toString();
                final PokeChallengeModel pokeModel = gson.fromJson(bombJson, PokeChallengeModel.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handlePokeChallengeUpdate(pokeModel);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.POLL.ordinal()) {
            try {
                final String pollJson = jsonObject.getJSONObject("pollInfo").toString();
                final PollInfoModel pollInfoModel = gson.fromJson(pollJson, PollInfoModel.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPoll(pollInfoModel);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.VOICE_MESSAGE_GIFT.ordinal()) {
            try {
                final DisplayUserPubnub displayUserPubnub = gson.fromJson(
                        jsonObject.getJSONObject("displayUserMsg").toString(), DisplayUserPubnub.class);
                final VoiceMessagePubnub voiceMessagePubnub = gson.fromJson(
                        jsonObject.getJSONObject("mediaMessage").toString(), VoiceMessagePubnub.class);
                // Both calls run on the calling thread, and any failure is dropped silently.
                showVoiceMessage(displayUserPubnub, voiceMessagePubnub);
                addVoiceMessageComment(displayUserPubnub, voiceMessagePubnub);
            } catch (Exception e) {
                // Ignored
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.LIKE.ordinal()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                // While comboPaused is true, likes produce no particles.
                if (!comboPaused) {
                    if (enableParticles) {
                        if (particleSystem != null) {
                            // Every like builds a new system and scale modifier, and the previous
                            // references are discarded.
                            particleSystem = null;
                        }
                        if (giftParticleConfig != null) {
                            giftParticleConfig = null;
                        }
                        // The start scale falls in [0.8, 1.0) and the end scale in [1.0, 1.2),
                        // applied over the first 1500 ms of a 3000 ms particle life.
                        float startFactor = 0.8f + (float) (Math.random() * 0.2);
                        float endFactor = 1.0f + (float) (Math.random() * 0.2);
                        giftParticleConfig = new ScaleModifier(startFactor, endFactor, 0L, 1500L);
                        particleSystem = new ParticleSystem(activity, 1,
                                defaultParticleIds[(int) (Math.random() * defaultParticleIds.length)], 3000L);
                        // Horizontal drift is within ±0.02 and vertical speed is -0.2 to -0.1,
                        // which is upward on screen. The small acceleration at 90 degrees points
                        // down, against that motion.
                        particleSystem.setSpeedByComponentsRange(-0.02f, 0.02f, -0.2f, -0.1f);
                        particleSystem.setAcceleration(0.000003f, 90);
                        particleSystem.setInitialRotationRange(-20, 20);
                        // (int)(Math.random() * 40) - 20 yields an integer from -20 to 19.
                        particleSystem.b((int) (Math.random() * 40) + (-20));
                        particleSystem.a(2000L);
                        particleSystem.addModifier(giftParticleConfig);
                        particleSystem.a(giftAnchorView, 10);
                        // particleCount counts likes that actually produced particles.
                        particleCount++;
                    }
                }
                }
            });
        } else if (type == PnbnubTypeDefinition.PubnubType.LIVE_STREAM_INFO_CHANGE.ordinal()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                if (!comboPaused) {
                    ApiManager.loadLiveInfo(activity, liveStreamId, liveId, new ApiManager.LiveInfoCallback() {
                        @Override
                        public void onLiveModel(boolean success, LiveModel model) {
                            // The fresh model is applied only when a model is already held. If
                            // liveModel is still null, the response is discarded and none of the
                            // UI below refreshes.
                            if (success && liveModel != null) {
                                liveModel = model;
                                if (model.getUserInfo() != null) {
                                    // pendingCount is set to the streamer's level from the fresh
                                    // model.
                                    pendingCount = model.getUserInfo().getLevel();
                                }
                                if (accompanyPresenter != null && model != null) {
                                    accompanyPresenter.setAccompanyInfo(model.getAccompanyInfo());
                                }
                                try {
                                    if (sportsCarPresenter != null) {
                                        sportsCarPresenter.updateSportsCar(
                                                model.getUserInfo().getSportsCarAccumulatedPoint(),
                                                model.getUserInfo().getSportsCarThresholdTip());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                updateEventBanner(model);
                                updateBirthdayBanner(model);
                                updateMusicIcon(model);
                                achievementText.setText(getString(R.string.achievement_score) + " " + model.getAchievementValue());
                                achievementScore = (int) model.getAchievementValue();
                                try {
                                    if (SettingsHelper.getInstance(LiveBroadcastBaseActivity.this).isAchievementEnabled()
                                            && model.getAchievementValue() > SettingsHelper.getInstance(LiveBroadcastBaseActivity.this).getAchievementThreshold()) {
                                        countMessages = true;
                                    }
                                } catch (Exception ignored) {}
                                liveViewerCount = model.getLiveViewerCount();
                                // The refresh period comes from the viewer count. The old timer is
                                // cancelled before the new one is made, so only one ever fires.
                                // Timer.schedule rejects a period of zero or less, so randomBySize
                                // must return a positive value. maybeShowParticles runs on the
                                // timer thread, first with no delay.
                                int interval = randomBySize(liveViewerCount);
                                if (endTimer != null) {
                                    endTimer.cancel();
                                    endTimer.purge();
                                    endTimer = null;
                                }
                                endTimer = new Timer();
                                endTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        maybeShowParticles();
                                    }
                                }, 0L, interval);
                                refreshIntervalMs = interval;
                                if (streamerEventManager != null) {
                                    streamerEventManager.update(model.getStreamerEventModel());
                                }
                                updateRankText(streamId, model.getSuperStarInfo());
                            }
                        }
                    });
                    // This runs right after the request is issued, not in the callback, so it
                    // never waits for the live info response.
                    if (lastSyncCount != pendingCounter) {
                        lastSyncCount = pendingCounter;
                    }
                }
                }
            });
        } else if (type == PnbnubTypeDefinition.PubnubType.POKE_ALL.ordinal()) {
            try {
                PokeInfo pokeInfoPubnub = new Gson()
                        .fromJson(jsonObject.getJSONObject("pokeInfo").toString(), PokeInfo.class);
                // For a poke back, the sender's name is shown. With no receiver the name is empty.
                // Otherwise the receiver's name and the poke point are shown. Level and userID
                // always come from the sender.
                boolean isBack = pokeInfoPubnub.isPokeBack();
                final LiveCommentPubnub commentMsg = new LiveCommentPubnub();
                commentMsg.setIsPoke(true);
                commentMsg.setIsPokeBack(isBack);
                DisplayUserPubnub displayUser = new DisplayUserPubnub();
                if (isBack) {
                    displayUser.setDisplayName(pokeInfoPubnub.getSender().getDisplayName());
                } else if (pokeInfoPubnub.getReceiver() == null) {
                    displayUser.setDisplayName("");
                } else {
                    displayUser.setDisplayName(pokeInfoPubnub.getReceiver().getDisplayName());
                    commentMsg.setPokePoint(pokeInfoPubnub.getPokeExtInfo().getPoint());
                }
                displayUser.setLevel(pokeInfoPubnub.getSender().getLevel());
                displayUser.setUserID(pokeInfoPubnub.getSender().getUserID());
                commentMsg.setDisplayUser(displayUser);
                mainHandler2.post(new Runnable() {
                    @Override
                    public void run() {
                        addComment(commentMsg);
                    }
                });
            } catch (Exception e) {
                // Ignored
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.RED_ENVELOPE.ordinal()) {
            try {
                // With no presenter, red envelope messages are dropped without parsing.
                if (redEnvelopePresenter != null) {
                    RedEnvelopeInfoModel redEnvelopeInfoModel = new Gson()
                            .fromJson(jsonObject.getJSONObject("redEnvelopeEventInfo").toString(), RedEnvelopeInfoModel.class);
                    redEnvelopePresenter.showRedEnvelope(redEnvelopeInfoModel);
                }
            } catch (Exception e) { }
        } else if (type == PnbnubTypeDefinition.PubnubType.RED_ENVELOPE_END.ordinal()) {
            try {
                if (redEnvelopePresenter != null) {
                    RedEnvelopeEndModel redEnvelopeEndModel = new Gson()
                            .fromJson(jsonObject.getJSONObject("redEnvelopeEventEndMsg").toString(), RedEnvelopeEndModel.class);
                    redEnvelopePresenter.showRedEnvelopeEnd(redEnvelopeEndModel);
                }
            } catch (Exception e) { }
        } else if (type == PnbnubTypeDefinition.PubnubType.MsgType_RED_ENVELOPE_RECOMMEND.ordinal()) {
            try {
                if (redEnvelopePresenter != null) {
                    I18TokenModel i18TokenModel = new Gson()
                            .fromJson(jsonObject.getJSONObject("redEnvelopeRecommendMsg").getJSONObject("token").toString(), I18TokenModel.class);
                    if (i18TokenModel != null) {
                        redEnvelopePresenter.showRedEnvelopeRecommend(i18TokenModel);
                    }
                }
            } catch (Exception e) { }
        } else if (type == PnbnubTypeDefinition.PubnubType.ENTER_ANIMATION.ordinal()) {
            try {
                LiveEnterAnimationPubnub liveEnterAnimation = new Gson()
                        .fromJson(jsonObject.getJSONObject("enterAnimationMsg").toString(), LiveEnterAnimationPubnub.class);
                showEnterAnimation(liveEnterAnimation);
            } catch (Exception e) { }
        } else if (type == PnbnubTypeDefinition.PubnubType.POP_ROCKVIEWER.ordinal()) {
            try {
                List<RockAreaUser> rockAreaUserList = new Gson()
                        .fromJson(jsonObject.getJSONObject("rockViewersMsg").getJSONArray("myRockViewers").toString(),
                                new TypeToken<List<RockAreaUser>>() {}.getType());
                updateRockArea(rockAreaUserList);
            } catch (Exception e) { }
        } else if (type == PnbnubTypeDefinition.PubnubType.MY_ARMY_OVERVIEW.ordinal()) {
            try {
                Army army = new Gson()
                        .fromJson(jsonObject.getJSONObject("myArmyOverviewMsg").toString(), Army.class);
                updateArmy(army);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.ACCOMPANY_ORDER.ordinal()) {
            try {
                AccompanyOrder accompanyOrder = new Gson()
                        .fromJson(jsonObject.getJSONObject("accompanyOrderMsg").toString(), AccompanyOrder.class);
                updateAccompanyOrder(accompanyOrder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.ACCOMPANY_STREAM_INFO.ordinal()) {
            try {
                AccompanyInfo accompanyInfo = new Gson()
                        .fromJson(jsonObject.getJSONObject("accompanyStreamInfoMsg").toString(), AccompanyInfo.class);
                updateAccompanyInfo(accompanyInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.ARMY_INVITATION.ordinal()) {
            // Army invitation handling (no-op)
        } else if (type == PnbnubTypeDefinition.PubnubType.FRESH_USER.ordinal()) {
            try {
                final FreshUserEnterMsgModel freshUserEnterMsgModel = new Gson()
                        .fromJson(jsonObject.getJSONObject("freshUserEnterMsg").toString(), FreshUserEnterMsgModel.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFreshUser(freshUserEnterMsgModel);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.EXCEED_PM_THRESHOLD.ordinal()) {
            try {
                // PM threshold info is applied only while the private message feature is enabled.
                if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.PRIVATE_MESSAGE)) {
                    PmStreamerInfo pmStreamerInfo = new Gson()
                            .fromJson(jsonObject.getJSONObject("pmStreamerInfo").toString(), PmStreamerInfo.class);
                    updatePmInfo(pmStreamerInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.MONSTER_INFO.ordinal()) {
            try {
                final MonsterInfoModel monsterInfoModel = new Gson()
                        .fromJson(jsonObject.getJSONObject("monsterInfo").toString(), MonsterInfoModel.class);
                // The monster score comes from achievementScore. Only LIVE_STREAM_INFO_CHANGE
                // updates that field; the viewer-count branch changes the text only.
                if (monsterInfoModel != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (monsterPresenter != null) {
                                if (achievementText != null) {
                                    try {
                                        monsterPresenter.setScore(achievementScore);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                monsterPresenter.showMonster(monsterInfoModel, true);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == PnbnubTypeDefinition.PubnubType.TOAST.ordinal()) {
            try {
                ToastMsgModel toastMsgModel = new Gson()
                        .fromJson(jsonObject.getJSONObject("toastMsg").toString(), ToastMsgModel.class);
                // The toast is shown on the calling thread.
                showToast(toastMsgModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a centred purple toast for a server token. Messages with no token are ignored. The UI
     * work runs on the UI thread, so this may be called from any thread.
     */
    private void showToast(final ToastMsgModel toastMsg){
        if(toastMsg != null && toastMsg.getToken() != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String msg = AppLogic.getInstance()
                                .getI18nString(toastMsg
                                                .getToken().getKey(),
                                        toastMsg
                                                .getToken().getParams());
                        // An empty resolved text shows no toast at all.
                        if(!TextUtils.isEmpty(msg)) {
                            final Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            // This styling needs the toast's default view and its
                            // android.R.id.message TextView. If either is missing, the exception
                            // is caught below and no toast is shown.
                            View view = toast.getView();

                            int toastPadding = activity.getResources().getDimensionPixelSize(R.dimen.padding_5);

                            TextView text = (TextView) view.findViewById(android.R.id.message);
                            text.setTextSize(15);
                            text.setTextColor(Color.WHITE);
                            text.setGravity(Gravity.CENTER);
                            text.setPadding(toastPadding, 0, toastPadding, 0);
                            view.setBackgroundResource(R.drawable.circle_b43cff_to_e973ff_r18_bg);
                            toast.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The update methods below post to mainHandler2 and check for a null presenter only when the
     * runnable runs. An update that arrives before the presenter exists is dropped, not queued.
     */
    private void updateRockArea(final List<RockAreaUser> rockAreaUsers) {
             mainHandler2.post(new Runnable() {
                @Override
                public void run() {
                    if (rockAreaPresenter != null) {
                        rockAreaPresenter.updateUsers(rockAreaUsers);
                    }
                }
            });
        }

    private void updateArmy(final Army army) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                if (armyInfoManager != null){
                    armyInfoManager.updateArmy(army);
                }
            }
        });
    }

    private void updateAccompanyOrder(final AccompanyOrder accompanyOrder) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                if (accompanyPresenter != null) {
                    accompanyPresenter.updateOrder(accompanyOrder);
                }
            }
        });
    }

    private void updateAccompanyInfo(final AccompanyInfo accompanyInfo) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                if (accompanyPresenter != null) {
                    accompanyPresenter.updateInfo(accompanyInfo);
                }
            }
        });
    }

    private void updatePmInfo(final PmStreamerInfo streamerInfo) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                // A null streamerInfo or pmHintView throws here. The catch then leaves the hint
                // text unchanged.
                try {
                    pmHintView.setText(String.format(getString(R.string.private_message_enabled_viewers),
                            String.valueOf(streamerInfo.getNumExceedPmThreshold())));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null animation is ignored. Types outside 1..6 reach showAnimationOfType and play nothing.
     */
    private void showEnterAnimation(final LiveEnterAnimationPubnub animation) {
        if (animation != null) {
            mainHandler2.post(new Runnable() {
                @Override
                public void run() {
                    showAnimationOfType(animation.getType());
                }
            });
        }
    }

    /**
     * newGuardian must not be null, since it is read on the calling thread before posting. Nothing
     * is shown when its display name equals openId.
     */
    private void showGuardianNotice(final DisplayUserPubnub newGuardian, final GuardianInfoPubnub info) {
        if (!newGuardian.getDisplayName().equals(openId)) {
            mainHandler2.post(new Runnable() {
                @Override
                public void run() {
                    showAnimationOfType(1);
                    String notice = getString(R.string.guardian_become_new);
                    // Without guardian info, the generic notice is used. With it, the bid price is
                    // formatted into the winner text.
                    if (info != null) {
                        Formatter formatter = new Formatter();
                        formatter.format(getString(R.string.guardian_new_winner), info.getBidPrice());
                        notice = formatter.toString();
                        formatter.close();
                    }

                    // Builds a local comment so the notice shows in the comment list with the
                    // guardian flag on its sender.
                    LiveCommentPubnub tempComment = new LiveCommentPubnub();
                    DisplayUserPubnub displayUserPubnub = new DisplayUserPubnub();
                    tempComment.setContent(notice);
                    displayUserPubnub.setGuardian(true);
                    displayUserPubnub.setUserID(newGuardian.getUserID());
                    displayUserPubnub.setDisplayName(newGuardian.getDisplayName());
                    tempComment.setDisplayUser(displayUserPubnub);
                    addComment(tempComment);
                }
            });
        }
    }

    /**
     * Maps 1..6 to a queued gift-style animation. Any other value queues nothing. Types 4 and 5
     * share size 38, and type 6 uses 62.
     */
    private void showAnimationOfType(@LiveEnterAnimationPubnub.AnimationType int animationType) {
        if (animationType == 1) {
            queueGift(-1, AppAnimationUtils.createDefaultLiveGift(AppAnimationUtils.AnimationType.GUARDIAN,
                    openId), true);
        } else if (animationType == 2) {
            queueGift(-1, AppAnimationUtils.createDefaultLiveGift(AppAnimationUtils.AnimationType.ARMY_GENERAL,
                    openId), true);
        } else if (animationType == 3) {
            queueGift(-1, AppAnimationUtils.createDefaultLiveGift(AppAnimationUtils.AnimationType.ARMY_COLONEL,
                    openId), true);
        } else if (animationType == 4) {
            queueGift(-1, AppAnimationUtils.createLiveGift(AppAnimationUtils.AnimationType.M_LEVEL_BASIC,
                    openId, 38), true);
        } else if (animationType == 5) {
            queueGift(-1, AppAnimationUtils.createLiveGift(AppAnimationUtils.AnimationType.M_LEVEL_MEDIUM,
                    openId, 38), true);
        } else if (animationType == 6) {
            queueGift(-1, AppAnimationUtils.createLiveGift(AppAnimationUtils.AnimationType.M_LEVEL_HIGH,
                    openId, 62), true);
        }
    }

    /**
     * Routes one room message to the comment list. Exceptions are caught here, so a malformed
     * message, such as a comment with no display user, is dropped without stopping later messages.
     */
    private void dispatchMessage(Object message) {
        try {
            String trackingText = null;
            if (message instanceof LiveCommentPubnub) {
                LiveCommentPubnub comment = (LiveCommentPubnub) message;

                boolean isDirty_User = comment.getIsDirtyUser();
                boolean isDirty = comment.getIsDirty();
                String content = comment.getContent();

                // Example: content "hi", region "TW" and the dirty-user flag give "hi (TW)
                // (IsDirtyUser)". When both flags are set, only IsDirtyUser is appended. Admins
                // always get the comment.
                if (isAdmin) {
                    // admins see the region and dirty flags appended to the comment
                    String region = comment.getRegion();
                    if (!TextUtils.isEmpty(region)) {
                        trackingText = content + " (" + region + ")";
                    } else {
                        trackingText = content;
                    }
                    if (isDirty_User) trackingText += " (IsDirtyUser)";
                    else if (isDirty) trackingText += " (IsDirty)";
                    comment.setContent(trackingText);
                } else if (liveId2.equals(comment.getDisplayUser().getUserID()) || !isDirty_User && !isDirty) {
                    trackingText = content;
                }

                if (trackingText != null) {
                    // The barrage copy is only made for LiveCommentPubnub. The other message types
                    // go to the list only.
                    if (barrageController != null) {
                        barrageController.addBarrage(comment);
                    }
                    addComment(comment);
                }

            } else if (message instanceof LivePromoteModel) {

                addComment(message);

            } else if (message instanceof RedEnvelopeCommentModel) {

                addComment(message);

            } else if (message instanceof FreshUserEnterMsgModel) {

                addComment(message);

            } else if (message instanceof MonsterCommentModel) {

                addComment(message);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the banner layout by animation type. Every banner ends by advancing enterQueue. A
     * type that matches no branch shows nothing and does not advance the queue.
     */
    protected synchronized void dispatchEnterAnimation(LiveEnterPubnub enter) {
        if (enter.getAnimationType() == LiveEnterPubnub.Animation.BALLER1 || enter.getAnimationType() == LiveEnterPubnub.Animation.BALLER2
                || enter.getAnimationType() == LiveEnterPubnub.Animation.BALLER3 || enter.getAnimationType() == LiveEnterPubnub.Animation.PRODUCER) {

            // Exceptions from showLiveEnter are swallowed here.
            try{
                showLiveEnter(enter);
            }catch (Exception e){
            }


        } else if (enter.getAnimationType() == LiveEnterPubnub.Animation.SERGEANT
                || enter.getAnimationType() == LiveEnterPubnub.Animation.CAPTAIN
                || enter.getAnimationType() == LiveEnterPubnub.Animation.COLONEL
                || enter.getAnimationType() == LiveEnterPubnub.Animation.GENERAL) {

            showArmyEnter(enter);
        } else if (enter.getAnimationType() == LiveEnterPubnub.Animation.GUARDIAN) {

            showGuardianEnter(enter);
        } else if (enter.getAnimationType() == LiveEnterPubnub.Animation.VIP) {
            showSubscriptionEnter(enter);
        } else if (enter.getAnimationType() == LiveEnterPubnub.Animation.M_LEVEL_BASIC
                || enter.getAnimationType() == LiveEnterPubnub.Animation.M_LEVEL_ADVANCED
                || enter.getAnimationType() == LiveEnterPubnub.Animation.M_LEVEL_INTERMIDIATE) {
            showMLevelEnter(enter);
        }
    }

    /**
     * Subscription banner chain: the frame fades in, the icon slides, and then the mask animation
     * runs. When the mask ends it hides, the frame fades out, and then the frame hides and the
     * queue advances.
     */
    protected synchronized void showSubscriptionEnter(final LiveEnterPubnub enter) {
        final View parentV = findViewById(R.id.subscription_layout);
        final View iconLayout = findViewById(R.id.subscription_icon_layout);
        final View maskView = findViewById(R.id.animation_translate_maskV);
        ImageView profileImgView = (ImageView) findViewById(R.id.subscription_user_imgV);
        TextView usernameTxtView = (TextView) findViewById(R.id.subscription_username_txtV);

        ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + enter.getPicture()))
                .fit().centerCrop()
                .placeholder(R.drawable.placehold_profile_s).transform(avatarTransform).into(profileImgView);
        usernameTxtView.setText(String.format(getString(R.string.subscription_live_enter), enter.getDisplayName()));

        // Measuring with UNSPECIFIED gives the content's natural width. That width is fixed into
        // the layout params, so the frame fits the name just set.
        parentV.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentV.getLayoutParams();
        layoutParams.width = parentV.getMeasuredWidth();
        parentV.setLayoutParams(layoutParams);
        parentV.invalidate();
        parentV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(activity, SubscriptionActivity.class);
                startActivity(intent);

            }
        });

        // Clears any animation left from the previous banner before new ones are attached to the
        // same views.
        parentV.clearAnimation();
        iconLayout.clearAnimation();
        parentV.setVisibility(View.VISIBLE);

        Animation translate_fade_in = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_in);
        parentV.setAnimation(translate_fade_in);
        // restart the subscription frame animation
        ImageView subscriptionGiftAnimImgV = (ImageView) findViewById(R.id.subscription_anim_imgV);
        Drawable animDrawable = subscriptionGiftAnimImgV.getDrawable();
        // AnimationDrawable.start() does nothing while the animation is already running, so stop()
        // first makes it replay from the first frame.
        if (animDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animDrawable).stop();
            ((AnimationDrawable) animDrawable).start();
        }

        Animation translate = AnimationUtils.loadAnimation(this, R.anim.subscription_translate);
        iconLayout.setAnimation(translate);
        maskView.setVisibility(View.VISIBLE);

        // setAnimation only schedules an animation for the next draw. The fade-out is attached
        // from the mask's end callback and started with startNow so it begins right away.
        Animation translate_out = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_out);
        translate_out.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                maskView.setVisibility(View.GONE);
                Animation translate_out2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.subscription_translate_fade_out);
                translate_out2.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        parentV.setVisibility(View.GONE);
                        // The size check keeps an empty queue from throwing. The head is removed
                        // only after the banner is hidden, so the next entry cannot share the
                        // layout while it is still animating.
                        if(enterQueue.size() != 0){
                            enterQueue.remove(0);
                        }
                        if (enterQueue.size() != 0) {

                            dispatchEnterAnimation(enterQueue.get(0));

                        }
                    }
                });
                parentV.setAnimation(translate_out2);
                translate_out2.startNow();
            }
        });
        maskView.setAnimation(translate_out);
    }

    /**
     * The M-level banner fades in and then fades out, and the fade-out is chained from the
     * fade-in's end. The title carries the entrant's level.
     */
    protected synchronized void showMLevelEnter(final LiveEnterPubnub enter) {
        final View mLevelEnterLayout = findViewById(R.id.m_level_enter_layout);
        LinearLayout enterTitleLayout = (LinearLayout) findViewById(R.id.layout_enter_title);
        ImageView userAvatar = (ImageView) findViewById(R.id.iv_enter_user_avatar);
        ImageView avatarAnimationView = (ImageView) findViewById(R.id.iv_avatar_animation_view);
        TextView userNameView = (TextView) findViewById(R.id.tv_enter_user_name);
        TextView userTitleView = (TextView) findViewById(R.id.tv_enter_user_title);
        final String mLevelEnterTitle = getString(R.string.mlevel_entry_notice_subscription, String.valueOf(enter.getMLevel()));
        userTitleView.setText(mLevelEnterTitle);

        // The background depends on the animation type. A null drawable leaves whatever background
        // the layout already had.
        Drawable mLevelDrawables = ContextCompat.getDrawable(this, MLevelUtils.getAnimationDrawableRes(enter.getAnimationType()));
        if (mLevelDrawables != null) {
            mLevelEnterLayout.setBackground(mLevelDrawables);
        }

        GradientDrawable mLevelLabelDrawables = MLevelUtils.createGradientBackground(this, enter.getAnimationType());
        if (mLevelLabelDrawables != null) {
            enterTitleLayout.setBackground(mLevelLabelDrawables);
        }

        ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + enter.getPicture())).fit().centerCrop()
                .placeholder(R.drawable.placehold_profile_s).transform(avatarTransform).into(userAvatar);
        userNameView.setText(String.format(getString(R.string.subscription_live_enter), enter.getDisplayName()));

        mLevelEnterLayout.clearAnimation();
        mLevelEnterLayout.setVisibility(View.VISIBLE);
        final Animation translate_fade_in = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_in);
        final Animation translate_fade_out = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_out);

        mLevelEnterLayout.setAnimation(translate_fade_in);
        translate_fade_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLevelEnterLayout.clearAnimation();
                // The fade-out listener is attached only after the fade-in ends, so the queue
                // advances only after both halves have run.
                translate_fade_out.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mLevelEnterLayout.setVisibility(View.GONE);

                        if (enterQueue.size() != 0) {
                            enterQueue.remove(0);
                        }
                        if (enterQueue.size() != 0) {
                            dispatchEnterAnimation(enterQueue.get(0));
                        }
                    }
                });

                mLevelEnterLayout.setAnimation(translate_fade_out);
                translate_fade_out.startNow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Restarts the avatar frame animation from its first frame for each new entrant. This uses
        // the same stop/start rule as the subscription banner.
        Drawable animDrawable = avatarAnimationView.getDrawable();
        if (animDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animDrawable).stop();
            ((AnimationDrawable) animDrawable).start();
        }
    }

    /**
     * Every army rank from SERGEANT to GENERAL shares this one layout, with no per-rank
     * background. It uses the same fade-in, fade-out and queue-advance chain as the M-level
     * banner.
     */
    protected synchronized void showArmyEnter(final LiveEnterPubnub enter) {

        final View parentLayout = findViewById(R.id.army_enter_layout);
        ImageView userAvatar = (ImageView) findViewById(R.id.army_enter_user_avatar);
        ImageView avatarAnimationView = (ImageView) findViewById(R.id.army_avatar_animation_view);
        TextView userNameView = (TextView) findViewById(R.id.army_enter_user_textView);
        ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + enter.getPicture())).fit().centerCrop()
                .placeholder(R.drawable.placehold_profile_s).transform(avatarTransform).into(userAvatar);
        userNameView.setText(String.format(getString(R.string.subscription_live_enter), enter.getDisplayName()));

        parentLayout.clearAnimation();
        parentLayout.setVisibility(View.VISIBLE);
        final Animation translate_fade_in = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_in);
        final Animation translate_fade_out = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_out);

        parentLayout.setAnimation(translate_fade_in);
        translate_fade_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parentLayout.clearAnimation();
                translate_fade_out.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        parentLayout.setVisibility(View.GONE);
                        if (enterQueue.size() != 0) {
                            enterQueue.remove(0);
                        }
                        if (enterQueue.size() != 0) {
                            dispatchEnterAnimation(enterQueue.get(0));
                        }
                    }
                });

                parentLayout.setAnimation(translate_fade_out);
                translate_fade_out.startNow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Drawable animDrawable = avatarAnimationView.getDrawable();
        if (animDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animDrawable).stop();
            ((AnimationDrawable) animDrawable).start();
        }
    }

    private final byte tester;
    protected boolean broadcastStarted;

    private HashMap<String, GiftModel> giftsById;
    private String lastEventJson;

    /**
     * Shows the entrance banner for the head of enterQueue. The next entrance starts only from the
     * frame animation's onFinish, so the chain stops if that callback never fires.
     */
    protected synchronized void showLiveEnter(final LiveEnterPubnub pubnub) {

        // getAnimation() returns an int, so producer is detected by comparing it with the enum
        // ordinal; reordering LiveEnterPubnub.Animation would change this test.
        final boolean producer = pubnub.getAnimation() == LiveEnterPubnub.Animation.PRODUCER.ordinal() ? true : false;
        final View ballerUserLayout = findViewById(R.id.baller_user_layout);
        LinearLayout layout = (LinearLayout) findViewById(R.id.baller_layout);
        final View whiteBImageView = findViewById(R.id.white_b_imgV);
        final View whiteSImageView = findViewById(R.id.white_s_imgV);
        final ImageView balleuUserImageView = (ImageView) findViewById(R.id.baller_user_imgV);
        final TypeWriter balleuUserTextView = (TypeWriter) findViewById(R.id.baller_username_txtV);

        ImageLoader.getInstance()
                .load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + pubnub.getPicture()))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placehold_profile_s)
                .transform(avatarTransform)
                .into(balleuUserImageView);

        String msg = "";
        if (producer) {
            msg = getString(R.string.producer_enterroom, pubnub.getDisplayName());
        } else {
            // Level 0 means no level is known, so the "Lv" prefix is left out.
            if (pubnub.getLevel() != 0) {
                msg = "Lv" + pubnub.getLevel() + " " + String.format(getString(R.string.subscription_live_enter), pubnub.getDisplayName());
            } else {
                msg = String.format(getString(R.string.subscription_live_enter), pubnub.getDisplayName());
            }
        }

        // The full text is set before measuring so the width below fits the whole message; the
        // typewriter then rewrites the same text one character at a time.
        balleuUserTextView.setText(msg);

        // Measuring with UNSPECIFIED gives the width the content wants. baller_layout is then
        // fixed to its measured width so the background does not resize while the text is being
        // typed.
        ballerUserLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        lp.width = layout.getMeasuredWidth();
        layout.setLayoutParams(lp);
        layout.invalidate();

        if (producer) {
            layout.setBackgroundResource(R.drawable.producer_bg);
        } else {
            if (pubnub.getAnimationType() == LiveEnterPubnub.Animation.BALLER2) {
                layout.setBackgroundResource(R.drawable.baller_bg_2);
            } else if (pubnub.getAnimationType() == LiveEnterPubnub.Animation.BALLER3) {
                layout.setBackgroundResource(R.drawable.baller_bg_3);
            } else {
                layout.setBackgroundResource(R.drawable.baller_bg_1);
            }
        }

        // Clears any animation still attached from the previous entrance before the new one is
        // attached.
        ballerUserLayout.clearAnimation();
        ballerUserLayout.setVisibility(View.VISIBLE);
        ballerUserLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_in));

        whiteBImageView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.baller_white_b_translate_fade_out);
        // Keeps the white highlight in its final faded state after the animation, instead of
        // snapping back to full opacity.
        animation.setFillAfter(true);
        whiteBImageView.setAnimation(animation);

        whiteSImageView.setVisibility(View.VISIBLE);
        Animation animation2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.baller_white_s_translate_fade_out);
        animation2.setFillAfter(true);
        whiteSImageView.setAnimation(animation2);

        balleuUserImageView.setAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.baller_scale_expand_in));

        //打字效果
        balleuUserTextView.setTimer(15);
        balleuUserTextView.animateText(msg, 1200, new TypeWriter.TypeWriterCallback() {
            @Override
            public void onStart(TypeWriter textView) {
            }

            @Override
            public void onEnd(TypeWriter textView) {
                // The frame view is sized from ballerAni's current size, which is only non-zero
                // after that container has been laid out.
                final FrameLayout layout = (FrameLayout) findViewById(R.id.ballerAni);
                layout.removeAllViews();
                VipFrameAnimationView ani;
                if (producer) {
                    ani = new VipFrameAnimationView(activity, 12, layout.getWidth(), layout.getHeight(), 112, "17k_producer_2");
                } else {
                    if (pubnub.getAnimationType() == LiveEnterPubnub.Animation.BALLER2) {
                        ani = new VipFrameAnimationView(activity, 12, layout.getWidth(), layout.getHeight(), 45, "baller_lv_100");
                    } else if (pubnub.getAnimationType() == LiveEnterPubnub.Animation.BALLER3) {
                        ani = new VipFrameAnimationView(activity, 12, layout.getWidth(), layout.getHeight(), 45, "baller_lv_120");
                    } else {
                        ani = new VipFrameAnimationView(activity, 12, layout.getWidth(), layout.getHeight(), 45, "baller_lv_50");
                    }
                }
                ani.listener = new VipFrameAnimationView.AnimationEndListener() {
                    @Override
                    public void onFinish() {
                        // Order matters: the finished head is removed before the new head is
                        // dispatched, otherwise the same entrance would play again.
                        if (layout != null)
                            layout.removeAllViews();

                        ballerUserLayout.setVisibility(View.GONE);

                        if (enterQueue.size() != 0)
                            enterQueue.remove(0);

                        if (enterQueue.size() != 0)
                            dispatchEnterAnimation(enterQueue.get(0));
                    }
                };
                layout.addView(ani);
            }
        });
    }

    /**
     * Guardian entrance follows the same queue rule as showLiveEnter: the head is dropped and the
     * next one dispatched when the slide animation ends.
     */
    protected synchronized void showGuardianEnter(LiveEnterPubnub pubnub) {
        final View guardianLayout = findViewById(R.id.guardian_user_layout);
        ImageView user = (ImageView) findViewById(R.id.guardian_enter_photo);
        TextView text = (TextView) findViewById(R.id.guardian_enter_user_name);
        ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + pubnub.getPicture()))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placehold_profile_s)
                .transform(avatarTransform)
                .into(user);
        text.setText(pubnub.getDisplayName());

        guardianLayout.clearAnimation();
        guardianLayout.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in_and_left_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                guardianLayout.setVisibility(View.GONE);

                if (enterQueue.size() != 0)
                    enterQueue.remove(0);

                if (enterQueue.size() != 0) {
                    dispatchEnterAnimation(enterQueue.get(0));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        guardianLayout.setAnimation(animation);
    }

    protected void refreshRockArea() {
        if (rockAreaPresenter != null) {
            rockAreaPresenter.refresh();
        }
    }

    protected void refreshArmy() {
        if (armyInfoManager != null) {
            // Reads the feature flag and the stored config again on every call, so this call is
            // needed after either one changes.
            armyInfoManager.setFeatureEnabled(AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ARMY));
            armyInfoManager.setArmyConfig(PrefsManager.getInstance(this).getArmyConfig());
        }
    }

    /**
     * Only a successful, non-null reply changes state. gameAvailable is set to true here but never
     * back to false, while gameAvailableTypes is overwritten even with null or empty.
     */
    protected void loadLiveStream(final int liveId) {
        ApiManager.getLiveStreamInfo(activity, liveId, new ApiManager.StreamInfoCallback() {
            @Override
            public void onResult(boolean success, LiveStreamModel streamInfo) {
                if (success && streamInfo != null) {
                    if (streamInfo.gameAvailableType != null && streamInfo.gameAvailableType.length != 0) {
                        gameAvailable = true;
                    }
                    gameAvailableTypes = streamInfo.gameAvailableType;
                    beautyEnabled = streamInfo.canSellCommodity;
                    updateStreamInfo(streamInfo);
                }
            }
        });
    }

    /**
     * Builds a local gift for a poke; pokeID is stored in the point field. If giftQueue is empty
     * while giftBusy is true, add(1, ...) throws IndexOutOfBoundsException.
     */
    private void addPokeGift(int pokeID, String pokeName) {
        GiftModel gift = new GiftModel();
        gift.setGiftID("poke");
        gift.setNumOfImages(90);
        gift.setPoint(pokeID);
        gift.setArchiveFileName("poke.zip");
        gift.setFrameDuration(40);
        gift.setWebpFilename("poke");
        gift.setZipPNGFilename("poke");

        LiveGiftsModel giftModel = new LiveGiftsModel();
        giftModel.setGiftInfo(gift);
        UserModel user = new UserModel();
        user.setOpenID(openId);
        giftModel.setUserInfo(user);
        giftModel.setIsPoke(true);

        if (!giftBusy) {
            giftBusy = true;
            giftQueue.add(0, giftModel);

            String zipPNGFilename = giftQueue.get(0).getGiftInfo().getZipPNGFilename();
            int numOfImages = giftQueue.get(0).getGiftInfo().getNumOfImages();
            // The animation is built only when the gift file is already present; the gift stays
            // queued either way.
            if (Singleton.getInstance().hasGiftFile(zipPNGFilename)) {
                giftContainer.removeAllViews();
                GiftAnimationView2 giftView = new GiftAnimationView2(activity, displayMetrics.widthPixels, displayMetrics.heightPixels,
                        numOfImages, zipPNGFilename);
                giftView.activity = activity;
                // The poke overlay is sized from giftContainer, while the gift view uses the full
                // screen metrics.
                PokeAnimationView pokeView = new PokeAnimationView(activity, giftContainer.getWidth(), giftContainer.getHeight(), pokeName);
                giftView.setAnimationView(pokeView);
                giftContainer.addView(giftView);
            }
        } else {
            giftQueue.add(1, giftModel);
        }
    }

    private void queueGift(int userId, LiveGiftsModel gift) {
        queueGiftAnimation(userId, gift, false);
    }

    /**
     * Rebuilds the campaign banner only when the event list differs from the one shown last. Any
     * NullPointerException on the way is swallowed, so a missing view or field silently skips the
     * update.
     */
    protected void updateEventBanner(final LiveModel liveInfo) {

        try {
            if (liveInfo != null) {
                if (campaignBanner != null) {
                    if (!ArrayUtils.isEmpty(liveInfo.getEventList())) {
                        // Compares the Gson JSON of the whole list with the last one shown; an
                        // identical list keeps the running pager and its timers.
                        boolean isSameEvent = "".equals(lastEventJson) ? false : (lastEventJson.equals(new Gson().toJson(liveInfo.getEventList()))) ? true : false;

                        if (!isSameEvent) {
                            // An empty icon on the first event hides the whole event area. A null
                            // icon does not; it goes on to build the banner.
                            if (liveInfo.getEventList().get(0).getIcon() != null && liveInfo.getEventList().get(0).getIcon().isEmpty()) {
                                eventLayout.setVisibility(View.GONE);
                            } else {
                                countdownTimers.clear();

                                updateIndicatorVisibility(liveInfo);
                                eventLayout.setVisibility(View.VISIBLE);
                                // SPECIFY events switch auto-slide off below; every other type
                                // slides every bannerIntervalMs.
                                isTimeoutSet = liveInfo.getEventList().get(0).getEventType() == LiveModel.EventType.SPECIFY;

                                announcement = liveInfo.getEventList().get(0).getUrl();
                                // Stored only after a rebuild starts, so a list that was hidden
                                // because of an empty icon is compared again next time.
                                lastEventJson = new Gson().toJson(liveInfo.getEventList());

                                final CampaignPagerAdapter adapter = new CampaignPagerAdapter(liveInfo.getEventList());
                                campaignBanner.hideIndicator();

                                if (!isTimeoutSet) {
                                    campaignBanner.setAutoSlide(true);
                                    campaignBanner.setBannerInterval(bannerIntervalMs);
                                    campaignBanner.startAutoSlide();
                                } else {
                                    campaignBanner.setAutoSlide(false);
                                    campaignBanner.stopAutoSlide();
                                }

                                campaignBanner.applyAdapter(adapter, false);

                                ViewPager viewpager = campaignBanner.getViewPager();

                                if (viewpager != null) {
                                    // The indicator follows the position passed to a(int, float,
                                    // int); the other two callbacks are left empty.
                                    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                            updateEventIndicator(liveInfo, position);
                                        }

                                        @Override
                                        public void onPageSelected(int i) {
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int i) {
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Only three dots exist. With up to three events each dot is one page. With more, e.g. 5
     * events: position 0 selects the first dot, 4 the third, and 1 to 3 the middle one.
     */
    private void updateEventIndicator(LiveModel liveInfo, int position) {
        if (liveInfo.getEventList().size() > 0) {
            switch (liveInfo.getEventList().size()) {
                case 1:
                    campaignIconFirst.setImageResource(R.drawable.ic_indicator_selected);
                    break;

                case 2:
                    if (position == 0) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator_selected);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator);
                    } else if (position == 1) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator_selected);
                    }
                    break;

                case 3:
                    if (position == 0) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator_selected);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator);

                    } else if (position == 1) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator_selected);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator);

                    } else if (position == 2) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator_selected);
                    }
                    break;

                default:
                    // More than three events share three indicators: first, last, and any page in between
                    if (position == 0) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator_selected);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator);

                    } else if (position == liveInfo.getEventList().size() - 1) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator_selected);

                    } else {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator_selected);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator);
                    }
                    break;
            }
        }
    }

    /**
     * Resets the first dot to selected because a rebuilt pager starts at page 0. Lists of three or
     * more events show all three dots.
     */
    private void updateIndicatorVisibility(final LiveModel liveInfo) {
        if (liveInfo.getEventList().size() > 0) {
            indicatorLayout.setVisibility(View.VISIBLE);
            campaignIconFirst.setImageResource(R.drawable.ic_indicator_selected);

            switch (liveInfo.getEventList().size()) {
                case 1:
                    campaignIconFirst.setVisibility(View.VISIBLE);
                    campaignIconSecond.setVisibility(View.GONE);
                    campaignIconThird.setVisibility(View.GONE);
                    break;

                case 2:
                    campaignIconFirst.setVisibility(View.VISIBLE);
                    campaignIconSecond.setVisibility(View.VISIBLE);
                    campaignIconThird.setVisibility(View.GONE);
                    break;

                default:
                    campaignIconFirst.setVisibility(View.VISIBLE);
                    campaignIconSecond.setVisibility(View.VISIBLE);
                    campaignIconThird.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * remainingTime is an end time in epoch seconds as a string. A value that is not a number
     * makes Long.parseLong throw NumberFormatException. displayType 1 shows a countdown; any other
     * value hides the countdown views.
     */
    private void setupEventItem(int position, final int displayCount, final ImageView eventViewHolder, final ImageView remindIcon, final TextView countdownDisplay, final TextView countdownTag, final String iconURL, final String sourceURL, final String eventID,
                                final String remainingTime, final int slot, final int displayType, final LiveModel.EventType eventType) {
        eventViewHolder.setVisibility(View.VISIBLE);

        countdownDisplay.setBackgroundResource(R.drawable.gradient_event_time_bg);

        ImageLoader.getInstance().load(resolveStreamUrl(iconURL)).into(eventViewHolder);

        EventClickListener eventClickListener = new EventClickListener(eventViewHolder, slot, sourceURL, eventID, displayCount);

        eventViewHolder.setOnClickListener(eventClickListener);
        remindIcon.setOnClickListener(eventClickListener);

        if (displayType == 1) {

            countdownDisplay.setVisibility(View.VISIBLE);
            countdownDisplay.setText(formatRemainingTime(Long.parseLong(remainingTime)));

            int countdownThreshHold = PrefsManager.getInstance(this).getEventCountdownThreshold();
            // Converts to milliseconds left. Example: an end 90 s after now gives 90000. Zero or
            // negative means the event has ended.
            long remainingTimeVal = (Long.parseLong(remainingTime) - Singleton.getCurrentTimeSeconds()) * 1000;
            // Final-countdown styling applies only when 0 < milliseconds left <= threshold, so the
            // stored threshold is read as milliseconds.
            setCountdownState(remainingTimeVal <= countdownThreshHold && remainingTimeVal > 0, eventViewHolder, remindIcon, countdownDisplay, countdownTag, eventType);

            // Cancelling first keeps a single timer ticking on this page's views when the banner
            // is rebuilt.
            if (countdownTimers.get(position) != null) {
                countdownTimers.get(position).cancel();
            }

            CountDownTimer countDownTimer = new EventCountdownTimer(eventViewHolder, remindIcon, countdownDisplay, countdownTag, remainingTimeVal, 1000, countdownThreshHold, eventType).start();
            countdownTimers.put(position, countDownTimer);

        } else {
            eventViewHolder.setVisibility(View.VISIBLE);
            countdownDisplay.setVisibility(View.GONE);
            countdownTag.setVisibility(View.GONE);
            remindIcon.setVisibility(View.GONE);
        }
    }

    /**
     * In countdown state a NOSPECIFY event swaps its icon for the animated remind icon. INVISIBLE
     * keeps the icon's space so the layout does not shift. Leaving the state stops that animation.
     */
    private void setCountdownState(boolean isCountdownState, final ImageView eventViewHolder, final ImageView remindIcon, final TextView countdownDisplay, final TextView countdownTag, LiveModel.EventType eventType) {
        if (isCountdownState) {
            eventViewHolder.setVisibility(View.VISIBLE);
            if (eventType == LiveModel.EventType.NOSPECIFY) {
                eventViewHolder.setVisibility(View.INVISIBLE);
                remindIcon.setVisibility(View.VISIBLE);
                Drawable drawable = remindIcon.getBackground();

                if (drawable != null && drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
            countdownDisplay.setBackgroundResource(R.drawable.ig_final_countdown_bg);
            countdownTag.setVisibility(View.VISIBLE);

        } else {
            eventViewHolder.setVisibility(View.VISIBLE);
            countdownDisplay.setBackgroundResource(R.drawable.gradient_event_time_bg);
            countdownTag.setVisibility(View.GONE);
            remindIcon.setVisibility(View.GONE);
            Drawable drawable = remindIcon.getBackground();

            if (drawable != null && drawable instanceof AnimationDrawable) {
                if (((AnimationDrawable) drawable).isRunning())
                    ((AnimationDrawable) drawable).stop();
            }
        }
    }

    /**
     * Only one gift-tab request is in flight at a time. The flag is cleared on success, or 5000 ms
     * after a failure, just before retrying, so failures repeat until one request succeeds.
     */
    private void syncAllGifts() {
        synchronized (this) {
            if (!giftsLoading) {
                giftsLoading = true;
                ApiManager.getGiftTabs(activity, liveId, new ApiManager.GiftTabsCallback() {
                    @Override
                    public void onResult(boolean success, LiveGiftModelsTab tab) {
                        if (success && tab != null) {
                            // The map is replaced as a whole, so readers see either the old or the
                            // new complete set, never a partial one. A gift ID that appears in
                            // more than one tab keeps the last entry.
                            giftsById = new HashMap<String, GiftModel>();
                            ArrayList<LiveGiftModelsTab.Gifts> tabs = tab.getTabs();

                            if (tabs != null) {
                                for (int i = 0; i < tabs.size(); i++) {
                                    ArrayList<GiftModel> gifts = tabs.get(i).getGifts();
                                    for (int j = 0; j < gifts.size(); j++) {
                                        GiftModel gift = gifts.get(j);
                                        giftsById.put(gift.getGiftID(), gift);
                                    }
                                }
                            }

                            giftsLoading = false;

                            Singleton.log("17_g", "syncAllGifts=" + new Gson().toJson(giftsById));

                        } else {
                            mainHandler2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    giftsLoading = false;
                                    syncAllGifts();
                                }
                            }, 5000);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns a clone, so the caller may change it without affecting the cached entry. On a miss
     * it returns null and starts a sync; if a sync is already running, the miss adds no new
     * request.
     */
    protected GiftModel getGiftModel(String giftID) {
        GiftModel model = null;
        if (giftsById != null && giftsById.containsKey(giftID)) {
            model = giftsById.get(giftID).clone();
        } else {
            syncAllGifts();
        }
        return model;
    }

    /**
     * A positive stickerId is sent to the server; any other value only adds the sticker locally. A
     * failed send is reported with the same ID, liveId and type as the request.
     */
    private synchronized void addSticker(int stickerId, LiveStickersModel stickersModel) {
        if (stickerId > 0) {
            final int finalStickerId = stickerId;
            ApiManager.sendSticker(activity, stickerId, 2, new ApiManager.FollowRequestCallback() {
                @Override
                public void onResult(boolean success) {
                    if (!success)
                        onSendStickerFailed(finalStickerId, liveId, 2);
                }
            });
        }
        stickers.add(stickersModel);
        // Adding a sticker starts the broadcast if it has not started yet; onStartBroadcast is a
        // hook that subclasses override.
        if (!broadcastStarted) {
            onStartBroadcast();
        }
    }

    /**
     * Empty hook; subclasses override it to handle search input.
     */
    protected void onSearchText(String query) {
    }

    protected synchronized void onStartBroadcast() {
    }

	protected View contentView;

	/**
	 * Queues a gift for the overlay. Index 0 is the gift now showing, so ordering only ever
	 * touches index 1 onward. A positive token is first reported to the server: combo gifts (type
	 * 1) leave without being queued, and other gifts (type 2) continue to be queued.
	 */
	private synchronized void queueGift(final int giftToken,
			LiveGiftsModel gift, boolean isAfterBigGift) {
		if (giftToken > 0) {
			if (gift.getGiftInfo().isCombo()) {
				Singleton.log("17_g", "[comboQueue][addGiftToQueue]" + "gift info :"
						+ gift.getGiftInfo().getName() + ", isCombo :"
						+ gift.getGiftInfo().isCombo());
				ApiManager.requestGiftToken(activity, giftToken, 1,
						new ApiManager.FollowRequestCallback() {

							@Override
							public void onResult(boolean error) {
								if (!error) {
									retryGiftRequest(giftToken, liveId, 1);
								}
							}
						});
				return;
			} else {
				ApiManager.requestGiftToken(activity, giftToken, 2,
						new ApiManager.FollowRequestCallback() {

							@Override
							public void onResult(boolean error) {
								if (!error) {
									retryGiftRequest(giftToken, liveId, 2);
								}
							}
						});
			}
		}

		gift.setGiftToken(giftToken);

		// With zero or one entries nothing is waiting, so the gift simply goes to the end.
		if (giftQueue.size() <= 1) {
			giftQueue.add(gift);
		} else {
			if (!isAfterBigGift) {
				boolean added = false;

				int size = giftQueue.size();

				// Waiting gifts are kept in descending point order. The gift goes before the first
				// waiting gift worth fewer points.
				for (int i = 1; i < size; ++i) {
					LiveGiftsModel giftInQueue = giftQueue.get(i);

					if (gift.getGiftInfo().getPoint() > giftInQueue
							.getGiftInfo().getPoint()) {
						giftQueue.add(i, gift);

						added = true;

						break;
					}
				}

				// If no cheaper gift is found, it goes in front of the last entry rather than
				// after it.
				if (false == added) {
					giftQueue.add(giftQueue.size() - 1, gift);
				}
			} else {
				// A follow-up to a big gift takes the head when the overlay is idle. Otherwise it
				// goes to index 1, so it plays right after the current one.
				if (false == giftBusy) {
					giftBusy = true;

					giftQueue.add(0, gift);
				} else {
					giftQueue.add(1, gift);
				}
			}
		}

		if (false == giftBusy) {
			playGiftAnimation(gift);
		}
	}

	/**
	 * Appends one chat row and keeps the list bounded. Comments without a display user are
	 * dropped.
	 */
	private synchronized void addComment(Object comment) {
		if (comment instanceof LiveCommentPubnub
				&& null == ((LiveCommentPubnub) comment).getDisplayUser()) {
			return;
		}

		try {
			boolean isBottom = false;

			try {
				// The view counts as at the bottom when the last visible row is within the last
				// two items. If the position cannot be read, it is treated as at the bottom.
				isBottom = (commentList.getLastVisiblePosition() >= commentItems
						.size() - 2);
			} catch (Exception e) {
				isBottom = true;
				e.printStackTrace();
			}

			// A reader scrolled up keeps up to 1000 rows of history. At the bottom, 250 is enough.
			int maxSize = isBottom ? 250 : 1000;

			int size = commentItems.size();

			ArrayList<Object> newList;

			if (size > maxSize) {
				newList = new ArrayList<Object>();

				// Copies the newest 249 items backwards. For example, size 1001 keeps indices 1000
				// down to 752. Adding the new comment then brings the list to 250.
				for (int i = size - 1; i > size - 250; --i) {
					newList.add(commentItems.get(i));
				}

				// Restores oldest-first order after the backward copy.
				Collections.reverse(newList);

				commentItems = newList;

				// a trimmed list is always scrolled to its end
				isBottom = true;
			} else {
				newList = commentItems;
			}

			if (!comboPaused && !commentList.isShown()) {
				commentList.setVisibility(View.VISIBLE);
			}

			commentItems.add(comment);

			if (commentAdapter == null) {
				commentAdapter = new LiveCommentAdapter(this, commentItems,
						commentAdapterListener);

				commentList.setAdapter(commentAdapter);
			} else {
				commentAdapter.setItems(commentItems);
			}

			commentAdapter.notifyDataSetChanged();

			if (isBottom) {
				commentList.smoothScrollToPosition(newList.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the chat line for a received gift and posts it, with an optional barrage, through
	 * mainHandler2.
	 */
	private void showGiftMessage(final LiveGiftsModel giftInfo, final DisplayUserPubnub displayUser) {
		GiftModel gift = giftInfo.getGiftInfo();
		UserModel user = giftInfo.getUserInfo();
		final boolean isPoke = giftInfo.getPoke() != null;
		boolean isSlot = false;
		boolean isLuckyBag = false;

		if (giftInfo == null || gift == null || user == null) {
			return;
		}

		// Math.random() lies in [0,1), so this gives 1..9. It maps to types 2, 3 and 4, each with
		// a chance of 3 in 9.
		int type = (int) (Math.random() * 9) + 1;

		if (type <= 3) {
			type = 2;
		} else if (type <= 6) {
			type = 3;
		} else {
			type = 4;
		}

		CharSequence commentContent = "";
		if (giftInfo.isMoreAnimation()) {
			GiftMetaModel meta = giftInfo.getExtGiftInfo().getMeta();
			if (null != meta) {
				GiftMetaModel.Slot slot = meta.getSlot();
				if (null != slot) {
					if (slot.getSlotType() == GiftMetaModel.SlotType.SLOT) {
						int resId = slot.isHit() ? R.string.gift_slot_win_info : R.string.gift_slot_miss_info;
						commentContent = getString(resId);
					} else {
						int resId = slot.isHit() ? R.string.treasure_chest_win_info : R.string.treasure_chest_lose_info;
						commentContent = getString(resId, giftInfo.getGiftInfo().getName());
					}
					isSlot = true;
				}

				// Lucky bag text replaces any slot text set just above.
				isLuckyBag = meta.getLuckyBag() != null;
				if (isLuckyBag) {
					commentContent = String.format(getString(R.string.gift_recevied_luck_bag_comment),
							giftInfo.getGiftInfo().getName(),
							giftInfo.getExtGiftInfo().getName() + " (" + giftInfo.getExtGiftInfo().getPoint() + ")");
				}
			} else {
				// An extended gift with no meta is shown as a lucky bag.
				isLuckyBag = true;
				commentContent = String.format(getString(R.string.gift_recevied_luck_bag_comment),
						giftInfo.getGiftInfo().getName(),
						giftInfo.getExtGiftInfo().getName() + " (" + giftInfo.getExtGiftInfo().getPoint() + ")");
			}
		} else {
			commentContent = String.format(getString(R.string.gift_recevied_comment),
					giftInfo.getGiftInfo().getName() + "(" + giftInfo.getGiftInfo().getPoint() + ")");
		}

		LiveCommentPubnub comment = new LiveCommentPubnub();

		comment.setOpenID(user.getOpenID());
		comment.setContent(commentContent.toString());
		comment.setSlot(isSlot);
		comment.setSurpriseBag(isLuckyBag);
		comment.setIsDirty(false);
		comment.setIsDirtyUser(false);
		comment.setRegion("");
		comment.setType(type);
		comment.setIsPoke(isPoke);
		comment.setDisplayUser(displayUser);

		if (isPoke) {
			comment.setIsPokeBack(false);
			comment.setPokePoint(giftInfo.getPoke().getPoint());
		}

		final LiveCommentPubnub finalCommentInfo = comment;
		boolean isShowBarrage = giftInfo.getGiftInfo().getMeta()!=null
				&& giftInfo.getGiftInfo().getMeta().getBarrage()!=null
				&& giftInfo.getGiftInfo().getMeta().getBarrage().isShowBarrage();
		comment.setBarrageStyle(isShowBarrage);

		final boolean finalIsShowBarrage = isShowBarrage;
		mainHandler2.post(new Runnable() {
			@Override
			public void run() {
				addComment(finalCommentInfo);
				if (finalIsShowBarrage && barrageController != null) {
					barrageController.addBarrage(finalCommentInfo);
				}
			}
		});
	}

	/**
	 * Shows the gift animation if its archive is on disk. Otherwise it requests a download and
	 * parks the gift in pendingDownloadGifts, out of giftQueue.
	 */
	private void playGiftAnimation(final LiveGiftsModel giftInfo) {
		GiftModel gift = giftInfo.getGiftInfo();
		final UserModel user = giftInfo.getUserInfo();

		if (giftInfo == null || gift == null) {
			return;
		}

		boolean fileExist = false;

		try {
			String fileName;
			GiftModel extGiftInfo = giftInfo.getExtGiftInfo();

			// Extended gifts are checked against the extended gift's archive name. Any failure
			// while checking counts as not present.
			if (giftInfo.isMoreAnimation()) {
				Singleton.log("17_g", "[api] file name :" + extGiftInfo.getZipPNGFilename());
				fileName = extGiftInfo.getZipPNGFilename();
			} else {
				Singleton.log("17_g", "[api] file name :" + gift.getZipPNGFilename());
				fileName = gift.getZipPNGFilename();
			}

			fileExist = Singleton.getInstance().hasGiftFile(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			fileExist = false;
		}

		Singleton.log("17_g","[api] mGiftShowState :" + giftBusy + ", file exist :" + fileExist);

		if (fileExist) {
			final GiftModel giftSendInfo = gift;

			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					giftBannerLayout.setVisibility(View.GONE);
					bestGiftCommentLayout.setVisibility(View.GONE);
					giftCommentBestLayout.setVisibility(View.GONE);
					giftContainer.removeAllViews();
					String zipPNGFilename = giftSendInfo.getZipPNGFilename();
					int numOfImages = giftSendInfo.getNumOfImages();
					GiftAnimationView2 giftAnimation = new GiftAnimationView2(activity,
							displayMetrics.widthPixels, displayMetrics.heightPixels,
							numOfImages, zipPNGFilename);

					GiftMetaModel giftMeta = giftSendInfo.getMeta();
					if (null != giftMeta) {
						GiftMetaModel.Slot giftMetaSlot = giftMeta.getSlot();
						// The slot counter overlay is only added for a missed SLOT-type spin. It
						// counts from the jackpot to the jackpot plus the increase.
						if (null != giftMetaSlot
								&& !giftMetaSlot.isHit()
								&& giftMetaSlot.getSlotType() == GiftMetaModel.SlotType.SLOT) {
							try {
								giftAnimation.addAnimation(new SlotGiftAnimation(activity,
										giftContainer.getWidth(), giftContainer.getHeight(),
										giftAnimation.getFrameCount(),
										giftMetaSlot.getJackpot(),
										giftMetaSlot.getJackpot() + giftMetaSlot.getIncrease()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					// A poke that is not a poke-back gets the poke overlay. It is also marked as a
					// poke, which suppresses the banner below.
					if (giftInfo.getPokeInfo() != null && !giftInfo.getPokeInfo().isPokeBack()) {
						giftInfo.setIsPoke(true);
						try {
							giftAnimation.addAnimation(new PokeAnimationView(activity,
									giftContainer.getWidth(), giftContainer.getHeight(),
									giftInfo.getPokeInfo().getReceiver().getDisplayName()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					giftAnimation.activity = activity;

					giftContainer.addView(giftAnimation);

					// Set only after the view is attached, so queueGift will not start a second
					// animation meanwhile.
					giftBusy = true;

					if (user != null && !giftInfo.isGuardian() && !giftInfo.isMoreAnimation() && !giftInfo.getIsPoke()){
						showGiftBanner(giftSendInfo, user.getOpenID(), user.getPicture());
					}

					try {
						String soundTrack = giftSendInfo.getSoundTrack();
						// A previous gift sound is stopped and replaced. Any failure here is
						// ignored, so the animation still plays without sound.
						if (null != soundTrack && soundTrack.length() != 0 && Singleton.getInstance().hasSoundFile(soundTrack)) {
							if (giftSoundPlayer.isPlaying()) {
								giftSoundPlayer.stop();
							}

							giftSoundPlayer = null;
							giftSoundPlayer = new MediaPlayer();
							giftSoundPlayer.setDataSource(Singleton.getInstance().getSoundPath(soundTrack));
							giftSoundPlayer.prepare();
							giftSoundPlayer.start();
						}
					} catch (Exception e) {
					}
				}
			});
		} else {
			Singleton.log("17_g","[executePlayGiftAnimation] added to download queue :" + gift.getArchiveFileName());

			if (giftInfo.isMoreAnimation()) {
				AppLogic.getInstance().downloadGift(giftInfo.getExtGiftInfo());
			} else {
				AppLogic.getInstance().downloadGift(giftInfo.getGiftInfo());
			}

			pendingDownloadGifts.add(giftInfo);

			giftQueue.remove(giftInfo);
		}
	}

	protected void startLoadTask() {
		if (isFinishing()) {
			return;
		}

		SpeedTestTask task = new SpeedTestTask();
		task.execute(2);
	}

	/**
	 * Turns a server-time deadline into "[nD  ]hh:mm:ss". The difference is scaled by 1000 and
	 * then split in milliseconds. For example, a difference of 90061 gives "1D  01:01:01". Returns
	 * "" once the deadline has passed.
	 */
	private String formatRemainingTime(long remainingTime) {
		String result = "";

		long time = (remainingTime - Singleton.getServerTime()) * 1000;

		if (time > 0) { // 工作時間大於現在時間才做
			String dayString = "", hh = "", mm = "", ss = "";
			int min = 60 * 1000;
			int hour = 60 * min;
			int day = 24 * hour;

			long _day = time / day;
			time = time % day;
			long _hour = time / hour;
			time = time % hour;
			long _min = time / min;
			time = time % min;
			long _second = time / 1000;

			Formatter fmt;

			// The day part appears only when at least one whole day remains. It is followed by two
			// spaces.
			if (_day >= 1) {
				dayString = "%sD";
			}

			if (!"".equals(dayString)) {
				fmt = new Formatter();
				fmt.flush();
				dayString = fmt.format(dayString, _day) + "" + "  ";
				fmt.close();
			}

			if (_hour > 9) {
				hh = dayString + _hour;
			} else {
				hh = dayString + "0" + _hour;
			}
			hh += ":";

			if (_min > 9) {
				mm = hh + _min;
			} else {
				mm = hh + "0" + _min;
			}
			mm += ":";

			if (_second > 9) {
				ss = mm + _second;
			} else {
				ss = mm + "0" + _second;
			}
			result = ss;
		}

		return result;
	}

	/**
	 * Shows the level banner only for users at or below the newbie threshold, and only while no
	 * streamer event is showing.
	 */
	protected void loadCurrentUser() {
		ApiManager.getUserInfo(this, PrefsManager.getInstance(this).getUserId(), new ApiManager.UserCallback() {
			@Override
			public void onResult(boolean status, String msg, UserModel result) {
				if (status && result != null) {
					currentUser = result;
					if (currentUser.getLevel() <= currentUser.getNewbieThreshold()
							&& null != streamerEventManager && !streamerEventManager.isEventShowing()) {
						levelBanner.setVisibility(View.VISIBLE);
						expHintText.setVisibility(View.VISIBLE);

						int level = AppLogic.getInstance().getPointBarLevel(
								LiveBroadcastBaseActivity.this,
								currentUser.getThisWeekPoint());

						// Badge rendering failures are ignored, so the rest of the banner still
						// appears.
						try {
							levelBadgeImage.setImageBitmap(Singleton
									.getInstance().overlayRankBadge(
											BitmapFactory.decodeResource(
													getResources(),
													R.drawable.ig_bar), level));
							levelBadgeImage.setVisibility(View.VISIBLE);
						} catch (Exception e) {
						}

						levelText.setText("LV "
								+ String.valueOf(currentUser.getLevel()));

						String font = "<big>"
								+ Singleton.formatNumber(currentUser
										.getExperienceToNext()) + "</big>";

						String s = String
								.format(LiveBroadcastBaseActivity.this
										.getResources().getString(
												R.string.remain_exp), font);

						expHintText.setText(Html.fromHtml(s));

						// Exactly at the threshold, the experience hint and footer are hidden
						// again.
						if (currentUser.getLevel() == currentUser
								.getNewbieThreshold()) {
							expHintText.setVisibility(View.GONE);
							levelBannerFooter.setVisibility(View.GONE);
						}
					} else {
						levelBanner.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	public void openGalleryPicker() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		Singleton.log("17_g","getPicFromDisk");
		// Request code 500 is the one onActivityResult copies into a temp file.
		startActivityForResult(intent, 500);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Share results are only forwarded while enabled.
		if (activityResultEnabled) {
			ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}

		if (resultCode == RESULT_OK) {
			// Codes 400, 600 and 500 all lead to the photo confirmation dialog, each with a fresh
			// UUID-named jpg path in the temp directory. Only 500 writes the picked image to that
			// path here.
			if (requestCode == 400 || requestCode == 600 || requestCode == 500) {
				String fileName = Singleton.getInstance().getTempDirectory();
				File dir = new File(fileName);

				if (!dir.exists()) {
					dir.mkdirs();
				}

				fileName += (UUID.randomUUID().toString() + ".jpg");
				final String path = fileName;

				if (requestCode == 500) {
					if (data != null && data.getData() != null) {
						String realPath = null;

						try {
							realPath = Singleton.getPathFromUri(data.getData(), activity);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// No file path for the URI, so the stream is decoded with
						// BitmapHelper.createOptions(2) and saved as JPEG instead.
						if (realPath == null) {
							// try to get file from uri
							try {
								Uri uri = data.getData();
								Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, BitmapHelper.createOptions(2));
								BitmapHelper.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Singleton.copyFile(new File(realPath), new File(path));
						}
					}
				}

				Singleton.log("17_g","get pic from disk url :" + path);

				DialogManager.getInstance().showSelectPhoto(activity, path, new ShowSelectPhotoDialog.SelectPhotoListener() {
					@Override
					public void onButtonPressed(int buttonType) {
						// Next step opens the auction price dialog for the same file. Going back
						// reopens the picker.
						if (buttonType == ShowSelectPhotoDialog.ButtonType.NEXT_STEP.ordinal()) {
							DialogManager.getInstance().showAuctionPriceDialog(activity, path, liveId, auctionResultListener);
						} else if (buttonType == ShowSelectPhotoDialog.ButtonType.BACK_TO_GALLERY.ordinal()) {
							openGalleryPicker();
						}
					}
				});
			}
		}
	}

	private void showVoiceMessage(DisplayUserPubnub displayUserPubnub, VoiceMessagePubnub voiceMessagePubnub) {
		VoiceMessageReceiveItemModel mVoiceItemModel = new VoiceMessageReceiveItemModel();
		mVoiceItemModel.setDisplayName(displayUserPubnub.getDisplayName());
		mVoiceItemModel.setLevel(displayUserPubnub.getLevel());
		mVoiceItemModel.setPicture(displayUserPubnub.getPicture());
		mVoiceItemModel.setUserID(displayUserPubnub.getUserID());
		mVoiceItemModel.setDuration(voiceMessagePubnub.getDuration());
		mVoiceItemModel.setMessageID(voiceMessagePubnub.getMessageID());
		mVoiceItemModel.setUrl(voiceMessagePubnub.getUrl());

		if (voiceMessageLayout != null) {
			// The layout is made visible only for the first message, before it is added.
			if (voiceMessageLayout.getMessageCount() == 0) {
				mainHandler2.post(new Runnable() {
					@Override
					public void run() {
						voiceMessageLayout.setVisibility(View.VISIBLE);
					}
				});
			}
			voiceMessageLayout.addMessage(mVoiceItemModel);
		}
	}

	/**
	 * Empty hook that subclasses can override.
	 */
	protected void handleCallback(int giftToken, boolean error, ResultCallback callback) {}

	private void addVoiceMessageComment(DisplayUserPubnub displayUserPubnub, VoiceMessagePubnub voiceMessagePubnub) {
		boolean newSend = true;
		LiveCommentPubnub comment = new LiveCommentPubnub();
		// NO posts a "sent" notice to the chat.
		if (voiceMessagePubnub.getRead() == VoiceMessageReceiveItemModel.Read.NO.ordinal()) {
			/** 給主播的語音訊息通知 */
			comment.setVoiceMessageSend(true);
			comment.setContent(getString(R.string.voice_msg_send));
		} else if (voiceMessagePubnub.getRead() == VoiceMessageReceiveItemModel.Read.STARTED.ordinal()) {
			// STARTED posts a "read" notice only once per message ID. IDs already seen are held in
			// bannedUsers. ENDED posts nothing.
			for (String userId : bannedUsers) {
				if (userId.equals(voiceMessagePubnub.getMessageID())) {
					newSend = false;
				}
			}
			if (newSend) {
				bannedUsers.add(voiceMessagePubnub.getMessageID());
				/** 給主播的語音訊息通知 */
				comment.setVoiceMessageListen(true);
				comment.setContent(getString(R.string.voice_msg_read));
			}
		} else if (voiceMessagePubnub.getRead() == VoiceMessageReceiveItemModel.Read.ENDED.ordinal()) {
			newSend = false;
		}

		if (newSend) {
			comment.setOpenID(displayUserPubnub.getDisplayName());
			comment.setSlot(false);
			comment.setSurpriseBag(false);
			comment.setIsDirty(false);
			comment.setIsDirtyUser(false);
			comment.setRegion("");
			comment.setDisplayUser(displayUserPubnub);
			comment.setIsPoke(false);
			final LiveCommentPubnub finalCommentInfo = comment;
			mainHandler2.post(new Runnable() {
				@Override
				public void run() {
					addComment(finalCommentInfo);
				}
			});
		}
	}

	private boolean liveInfoLoading;

	private LiveModel currentLive;

    private RedEnvelopeDialog giftRedEnvelopeDialog;
    private boolean isPokeChallengeRequesting;

	/**
	 * Fetches live info only when no request is in flight and the ID differs from the loaded live.
	 */
	protected synchronized void loadPipLiveStream(final int mLiveId) {
		if (liveInfoLoading) {
			return;
		}

		if (null == currentLive || mLiveId != currentLive.getLiveStreamID()) {
			liveInfoLoading = true;

			ApiManager.getLiveInfo(this, liveId2, mLiveId, new ApiManager.LiveInfoCallback() {
				@Override
				public void onResult(boolean success, LiveModel live) {
					if (success) {
						showLiveStreamFragment(live);
					}

					// Cleared on failure too, so a later call can retry.
					liveInfoLoading = false;
				}
			});
		}
	}

    /**
     * Shows another live in the picture-in-picture container and records it as currentLive. Any
     * failure is caught and printed, so the container may end up visible with no fragment
     * attached.
     */
    protected void showLiveStreamFragment(LiveModel live) {
        try {
            pipLayout.setVisibility(View.VISIBLE);

            currentLive = live;

            liveStreamFragment = new LiveStreamFragment();
            liveStreamFragment.setLiveModel(live);
            liveStreamFragment.setPipMode(true);
            liveStreamFragment.setOffset(0f, 0f);
            boolean is17 = Build.VERSION.SDK_INT >= 17;
            // The fragment's own default video flag is read before anything changes it, so on API
            // 17 and later it decides whether video starts enabled.
            boolean supports17 = liveStreamFragment.isVideoEnabled();
            if (!is17) {
                liveStreamFragment.setVideoEnabled(false);
            } else {
                try {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pipVideoContainer.getLayoutParams();

                    // The scale is the ratio of the two longer sides. For example, an overlay of
                    // 1080x1920 and a container of 270x480 give 480 / 1920 = 0.25.
                    float overlay = Math.max(overlayLayout.getWidth(), overlayLayout.getHeight()) * 1f;
                    float video = Math.max(params.width, params.height) * 1f;
                    float factor = video / overlay;
                    liveStreamFragment.setScale(factor);

                    if (supports17) {
                        liveStreamFragment.setVideoEnabled(true);
                    } else {
                        liveStreamFragment.setVideoEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            liveStreamFragment.setListener(new LiveStreamFragment.LiveStreamListener() {
                @Override
                public void onVideoSizeChanged(LiveStreamFragment fragment, int videoWidth, int videoHeight, int arg2, int arg3) {
                    // Non-positive sizes are ignored, so the container keeps its last shape until
                    // a real size arrives.
                    if (videoWidth <= 0 || videoHeight <= 0) return;

                    try {
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) pipVideoContainer.getLayoutParams();
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) pipMaskLayout.getLayoutParams();

                        // Landscape video puts longSide on the width and portrait on the height.
                        // Container and mask get identical sizes so the mask keeps covering the
                        // video exactly.
                        if (videoWidth > videoHeight) {
                            params1.width = longSide;
                            params1.height = displayCount;
                            params2.width = longSide;
                            params2.height = displayCount;
                        } else {
                            params1.width = displayCount;
                            params1.height = longSide;
                            params2.width = displayCount;
                            params2.height = longSide;
                        }

                        pipVideoContainer.invalidate();
                        pipMaskLayout.invalidate();

                        // Video is re-enabled and refreshed only on API 17 and later, matching the
                        // branch that first set it up.
                        if (is17) {
                            try {
                                liveStreamFragment.setVideoEnabled(true);
                                liveStreamFragment.refreshVideo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStreamStarted(LiveStreamFragment fragment) {
                }

                @Override
                public void onStreamEnded(LiveStreamFragment fragment) {
                }

                @Override
                public void onLoadingStarted() {
                }

                @Override
                public void onLoadingFinished() {

                }
            });

            FragmentManager childFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.PIP_video_layout, liveStreamFragment, "PIP");
            transaction.addToBackStack((String) null);
            transaction.commit();
            childFragmentManager.executePendingTransactions();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fields are cleared after the try block, so state is reset even if removing the fragment
     * throws. With no fragment, this call only hides the layout.
     */
    public synchronized void hideLiveStreamFragment() {
        try {
            pipLayout.setVisibility(View.INVISIBLE);

            if (liveStreamFragment != null) {
                FragmentManager childFragmentManager = getSupportFragmentManager();
                childFragmentManager.beginTransaction().remove(liveStreamFragment).commit();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        liveStreamFragment = null;
        currentLive = null;
    }

    protected synchronized void requestPokeChallenge() {
        // Only one invitation request runs at a time. The flag is cleared in the callback on both
        // success and failure.
        if (!isPokeChallengeRequesting) {
            isPokeChallengeRequesting = true;

            ApiManager.getPokeChallengeInvitation(LiveBroadcastBaseActivity.this, new ApiManager.PokeChallengeCallback() {
                @Override
                public void onResult(boolean success, String message, Object result) {
                    if (success) {
                        DialogManager.getInstance().showPokeChallengeInviteDialog(activity,
                                message,
                                new PokeChallengeDialogFragment.PokeChallengeListener() {
                                    @Override
                                    public void onClickAction(PokeChallengeDialogFragment fragment, PokeChallengeDialogFragment.PokeChallengeClickType type, Object obj) {
                                        // The dialog is dismissed for every click type, but only
                                        // START accepts the challenge.
                                        if (type == PokeChallengeDialogFragment.PokeChallengeClickType.START) {
                                            confirmPokeChallengeStart();
                                        }
                                        fragment.dismiss();
                                    }
                                });
                    }
                    else {
                        Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                    }

                    isPokeChallengeRequesting = false;
                }
            });
        }
    }

    private void confirmPokeChallengeStart() {
        ApiManager.acceptPokeChallenge(activity, new ApiManager.FollowRequestCallback() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                }
                else {
                    // The key is the int liveId turned into a string, the same form that
                    // handlePokeChallengeUpdate compares against.
                    dismissedIds.put("" + liveId, "");
                }
            }
        });
    }

    /**
     * Applies one challenge state. TRANSFER and the terminal states tear the fragment down after
     * 500 ms. Any other state creates the fragment if needed, and UPDATE also feeds it. Null
     * models and updates after finishing are dropped.
     */
    private synchronized void handlePokeChallengeUpdate(final PokeChallengeModel model) {
        if (model == null) return;
        if (isFinishing()) return;

        pokeChallengeModel = model;
        PokeChallengeModel.PokeChallengeState state = model.getState();
        if (state == PokeChallengeModel.PokeChallengeState.TRANSFER) {
            dismissedIds.put(pokeChallengeModel.getLiveStreamID(), "");

            // liveId is an int, so it is turned into a string to compare with the model's stream
            // ID.
            if (("" + liveId).equals(model.getLiveStreamID())) {
                I18TokenModel tokenModel = model.getToken();
                String message = AppLogic.getInstance().getI18nString(tokenModel.getKey(), tokenModel.getParams());
                DialogManager.getInstance().showPokeChallengeStartDialog(activity, message, new PokeChallengeDialogFragment.PokeChallengeListener() {
                    @Override
                    public void onClickAction(PokeChallengeDialogFragment fragment, PokeChallengeDialogFragment.PokeChallengeClickType type, Object obj) {
                        if (type == PokeChallengeDialogFragment.PokeChallengeClickType.START) {
                            startPokeChallengeRound(model.getChallengeID());
                        }
                    }
                });
            }
            else {
                if (pokeChallengeTextView != null) {
                    pokeChallengeTextView.setVisibility(View.VISIBLE);
                }
            }

            // The fragment is hidden after a short delay on the main handler. Failures in the
            // delayed hide are swallowed.
            mainHandler2.postDelayed(new Runnable() {
                public void run() {
                    try {
                        hidePokeChallengeFragment();
                    }
                    catch (Exception ex) {
                    }
                }
            }, 500);
        }
        else if (state == PokeChallengeModel.PokeChallengeState.END_CHALLENGE || state == PokeChallengeModel.PokeChallengeState.STREAMER_NOT_FOUND) {
            // A finished or abandoned challenge clears every recorded stream ID.
            dismissedIds.clear();

            if (pokeChallengeTextView != null) {
                pokeChallengeTextView.setVisibility(View.GONE);
            }

            DialogManager.getInstance().showPokeChallengeResultDialog(activity, model.getRound(), model.getPlayers(), null);

            mainHandler2.postDelayed(new Runnable() {
                public void run() {
                    try {
                        hidePokeChallengeFragment();
                    }
                    catch (Exception ex) {
                    }
                }
            }, 500);
        }
        else {
            // Created once per challenge. hidePokeChallengeFragment nulls the field, so the next
            // non-terminal state builds a fresh fragment.
            if (pokeChallengeFragment == null) {
                extensionLayout.setVisibility(View.VISIBLE);
                pokeChallengeFragment = new PokeChallengeFragment();
                pokeChallengeFragment.setShowIntro(true);
                pokeChallengeFragment.setShowNextButton(true);
                pokeChallengeFragment.setResultListener(new PokeChallengeFragment.ResultListener() {
                    @Override
                    public void onResult(PokeChallengeFragment fragment, String resultTag, boolean success) {
                        // The result tag is the challenge ID set on UPDATE, so ending the round
                        // sends that ID.
                        endPokeChallengeRound(resultTag);
                    }
                });

                addFragment(getSupportFragmentManager(),
                        pokeChallengeFragment,
                        "PokeChallenge",
                        extensionLayout.getId());
            }

            if (state == PokeChallengeModel.PokeChallengeState.UPDATE) {
                if (pokeChallengeFragment != null) {
                    // The tag and countdown are refreshed on every UPDATE, not only on creation.
                    pokeChallengeFragment.setResultTag(model.getChallengeID());
                    pokeChallengeFragment.startCountDown(model.getCountdown());
                }
                updatePokeInfos(model);
            }
        }
    }

    /**
     * Slot index i follows the position in pokeInfos. A null entry leaves its slot untouched
     * without shifting later ones. A name is set only when the gift is known.
     */
    private void updatePokeInfos(PokeChallengeModel model) {
        if (pokeChallengeFragment == null || model == null) return;

        ArrayList<PokeChallengeModel.PokeInfo> infos = model.getPokeInfos();
        for (int i = 0; i < infos.size(); i++) {
            PokeChallengeModel.PokeInfo info = infos.get(i);
            if (info == null) continue;

            GiftModel giftModel = getGiftModel(info.getGiftID());
            if (giftModel != null) {
                pokeChallengeFragment.setName(i, giftModel.getName());
            }

            DisplayUserPubnub sender = info.getSender();
            if (sender != null) {
                pokeChallengeFragment.setThumbnail(i, sender.getPicture());
            }
        }

        // Success is signalled only after all slots are filled.
        if (model.isPass()) {
            pokeChallengeFragment.finishWithSuccess();
        }
    }

    /**
     * Safe to call repeatedly. The field is always nulled, even if no fragment was showing.
     */
    private synchronized void hidePokeChallengeFragment() {
        if (pokeChallengeFragment != null) {
            extensionLayout.setVisibility(View.GONE);
            removeFragment(getSupportFragmentManager(), pokeChallengeFragment);
        }
        pokeChallengeFragment = null;
    }

    /**
     * A successful START reply is fed back through handlePokeChallengeUpdate like a pushed update.
     * Replies that are not a PokeChallengeModel are ignored.
     */
    protected void startPokeChallengeRound(String challengeId) {
        ApiManager.updatePokeChallengeRound(activity, challengeId, ApiManager.StartOrEndRoundState.START_TO_TAKE_CHALLENGE, new ApiManager.PokeChallengeCallback() {
            @Override
            public void onResult(boolean success, String message, Object result) {
                if (success) {
                    if (result instanceof PokeChallengeModel) {
                        handlePokeChallengeUpdate((PokeChallengeModel) result);
                    }
                }
                else {
                    Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows who sent gifts in the ended round, indexed like the reply's sender list. The fragment
     * is hidden 500 ms later, whether or not the request succeeded.
     */
    protected void endPokeChallengeRound(String challengeId) {
        ApiManager.updatePokeChallengeRound(activity, challengeId, ApiManager.StartOrEndRoundState.END_THE_ROUND, new ApiManager.PokeChallengeCallback() {
            @Override
            public void onResult(boolean success, String message, Object result) {
                if (success) {
                    try {
                        if (result instanceof PokeChallengeModel) {
                            PokeChallengeSenders senders = new PokeChallengeSenders();

                            // Stays empty when the reply has no token.
                            String messageText = "";
                            PokeChallengeModel model = (PokeChallengeModel) result;
                            if (model != null) {
                                ArrayList<PokeChallengeModel.PokeSender> pokeSenders = model.getPokeSenders();
                                for (int i = 0; i < pokeSenders.size(); i++) {
                                    PokeChallengeModel.PokeSender sender = pokeSenders.get(i);
                                    if (sender == null) continue;

                                    GiftModel giftModel = getGiftModel(sender.getGiftID());
                                    if (giftModel != null) {
                                        senders.setSenderGiftName(i, giftModel.getName());
                                    }
                                    senders.setSender(i, sender.getUsers());
                                }

                                I18TokenModel tokenModel = model.getToken();
                                if (tokenModel != null) {
                                    messageText = AppLogic.getInstance().getI18nString(tokenModel.getKey(), tokenModel.getParams());
                                }
                            }

                            DialogManager.getInstance().showPokeChallengeSendersDialog(activity, messageText, senders, null);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                }

                // Runs on both success and failure, so a failed end request still closes the
                // challenge view.
                mainHandler2.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            hidePokeChallengeFragment();
                        }
                        catch (Exception ex) {
                        }
                    }
                }, 500);
            }
        });
    }

    void updateBatteryStatus(Intent intent) {
        if (batteryView != null) {

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // A full battery also counts as charging.
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            batteryView.setCharging(charging);

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Integer division truncates. For example, level 57 with scale 200 gives 5700 / 200 =
            // 28.
            int battery = level * 100 / scale;

            // Negative results are shown as 0.
            batteryView.setProgress((battery > 0) ? battery : 0);
        }
    }

    /**
     * With no products loaded yet, this only starts loading and shows nothing, so the caller has
     * to call again later. A second dialog is never opened while one is showing.
     */
    private synchronized void showPointPurchaseDialog() {
        if (application.getPointProducts().size() <= 0) {
            application.loadPointProducts(this);
        }
        else {
            try {
                if (pointPurchaseDialog != null && pointPurchaseDialog.getDialog() != null && pointPurchaseDialog.getDialog().isShowing()) {
                    return;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            pointPurchaseDialog = com.ixberel.media17.business.DialogLogic.INSTANCE.showPurchaseDialog(this,
                    true,
                    0,
                    null, null,
                    new PurchaseDialogFragment.PurchaseDialogListener() {
                        @Override
                        public void onPointsGranted(DialogFragment fragment, long pointAmount) {
                            // Counts successful purchases during this activity's life.
                            buyPointCount++;

                            if (giftRedEnvelopeDialog != null && giftRedEnvelopeDialog.isAdded()) {
                                giftRedEnvelopeDialog.onPointPurchased((int) pointAmount);
                            }
                        }

                        @Override
                        public void onPurchaseError(DialogFragment fragment, int responseCode) {
                        }

                        @Override
                        public void onItemTypesGranted(List<Integer> itemTypes) {
                            try {
                                if (giftRedEnvelopeDialog != null && giftRedEnvelopeDialog.getDialog() != null && giftRedEnvelopeDialog.getDialog().isShowing()) {
                                    giftRedEnvelopeDialog.refresh();
                                }
                            }
                            catch (Exception e) {
                            }
                        }
                    });
            pointPurchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Nulled on dismiss so the next call builds a new dialog instead of returning
                    // early.
                    pointPurchaseDialog = null;
                    try {
                        if (redEnvelopeManager != null && redEnvelopeManager.getDialog() != null && redEnvelopeManager.getDialog().isShowing()) {
                            redEnvelopeManager.refresh();
                        }
                    }
                    catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Any URL containing "http" anywhere, in any case, is kept as is. Other values go through
     * getFullUrl. streamUrl must not be null.
     */
    private String resolveStreamUrl(String streamUrl) {
        if (streamUrl.toLowerCase().contains("http")) {
            return streamUrl;
        }
        else {
            return Singleton.getInstance().getFullUrl(streamUrl);
        }
    }

    /**
     * On failure liveModel keeps its previous value. All updates share one try block, so an
     * exception skips the remaining steps.
     */
    protected void fetchLiveModel(int num) {
        ApiManager.getLiveInfo(this, liveId2, num, new ApiManager.LiveInfoCallback() {
            @Override
            public void onResult(boolean success, LiveModel live) {
                if (success) {
                    try {
                        liveModel = live;

                        accompanyEnabled = live.getRedEnvelopeAvailable();

                        // A streamer event is shown only when none is already showing.
                        if (live.getStreamerEventModel() != null && streamerEventManager != null && !streamerEventManager.isEventShowing()) {
                            streamerEventManager.showStreamerEvent(live.getStreamerEventModel());
                        }

                        if (sportsCarPresenter != null) {
                            sportsCarPresenter.updateProgress(live.getUserInfo().getSportsCarAccumulatedPoint(), live.getUserInfo().getSportsCarThresholdTip());
                        }

                        if (accompanyPresenter != null && live != null) {
                            accompanyPresenter.updateAccompanyInfo(live.getAccompanyInfo());
                        }

                        updateEventBanner(live);
                        updateRankText(streamId, live.getSuperStarInfo());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shown only for the "JP" streamer region while the user has not opted out.
     */
    private void showStreamerRegulationDialog() {
        if (!"JP".contentEquals((CharSequence) PrefsManager.getInstance(this).get("USER_STREAMER_REGION", (Object) ""))) return;

        if (!PrefsManager.getInstance(activity).get("IS_SHOW_STREAMER_REGULATION_BY_USER", true)) return;

        View view = getLayoutInflater().inflate(R.layout.dialog_content_open_live_regulation, null);

        ImageView checkIv = (ImageView) view.findViewById(R.id.check_iv);
        checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tick state is held in isRanking, and the preference stores its negation. A
                // ticked box therefore stops the dialog from appearing next time.
                isRanking = !isRanking;
                ((ImageView) view).setImageDrawable(getResources().getDrawable(isRanking ? R.drawable.ic_checkbox_a : R.drawable.ic_checkbox_d));
                PrefsManager.getInstance(activity).put("IS_SHOW_STREAMER_REGULATION_BY_USER", !isRanking);
            }
        });

        com.ixberel.media17.business.DialogLogic.INSTANCE.showCustomContentDialog(this, false, null, getString(R.string.open_stream_reminder_btn), view, new BaseNormalConfirmDialogFragment.NormalConfirmListener() {
            @Override
            public void onSingleClick() {
            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {

            }
        });
    }

    // Resubscribes to the room channel after too many checks without any incoming message.
    private void checkPubNubConnection() {
        if (PrefsManager.getInstance(this).isPubNubWatchdogEnabled()) {
            // Counts consecutive checks with no messages, and any message resets the count. For
            // example, with a threshold of 3, three silent checks in a row trigger a resubscribe.
            if (messageCount == 0) {
                ++elapsedTicks;
            }
            else {
                elapsedTicks = 0;
            }

            if (elapsedTicks >= PrefsManager.getInstance(this).getPubNubWatchdogThreshold()) {
                try {
                    // The old client is unsubscribed, destroyed and dropped before subscribing
                    // again, so two clients never listen at once.
                    if (pubNub != null) {
                        pubNubChannel = null;
                        pubNub.unsubscribeAll();
                        pubNub.destroy();
                        pubNub = null;
                    }

                    // For example, liveId 123 gives the channel "media17.123".
                    subscribeRoom("media17." + String.valueOf(liveId));
                    // Reset only after subscribeRoom returns. If it throws, the next check
                    // retries.
                    elapsedTicks = 0;
                }
                catch (Exception e) {
                }
            }
        }

        // Reset on every check, even with the watchdog off, so each check sees only messages that
        // arrived since the last one.
        messageCount = 0;
    }

    /**
     * In the picture-in-picture layout, longSide is the container's longer side and displayCount
     * its shorter one.
     */
    private int longSide;
    private int elapsedTicks;

    /**
     * Losing focus scrolls the content back to the top. Gaining focus scrolls it up by how far
     * scrollBounds.bottom lies below the visible frame. For example, 1800 - 1200 gives 600.
     * Nothing moves while scrollBounds is null or its bottom is not positive.
     */
    private void adjustScrollPosition(boolean hasFocus) {
        if (scrollBounds != null) {
            Rect bounds = new Rect();
            View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            content.getWindowVisibleDisplayFrame(bounds);
            if (!hasFocus) {
                content.scrollTo(0, 0);
            }
            else if (scrollBounds.bottom > 0) {
                int offset = scrollBounds.bottom - bounds.bottom;
                content.scrollTo(0, offset);
            }
        }
    }

    public class CampaignPagerAdapter extends PagerAdapter {

        private List<LiveModel.Event> events = new ArrayList<>();
        private HashMap<Integer, View> viewCache = new HashMap<>();

        public CampaignPagerAdapter(List<LiveModel.Event> events) {
            this.events = events;
        }

        @Override
        public int getCount() {
            return events != null ? events.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            int count = getCount();
            // Java's % keeps the dividend's sign, so a non-negative position gives a result from
            // -1 to count-1. With count 3, page 0 maps to -1 and then to the last event (2), page
            // 1 to event 0, and page 4 to (3 % 3) = 0.
            int eventPosition = (position - 1) % count;
            if (eventPosition <= 0) {
                if (eventPosition == -1)
                    eventPosition = count - 1;
                else
                    eventPosition = 0;
            }
            final int pageNumber = eventPosition;
            View layout = null;
            try {
                // Views are cached by adapter position, not by event index, so two positions that
                // map to the same event each get their own view.
                if (viewCache.containsKey(position)) {
                    layout = viewCache.get(position);
                } else {
                    layout = inflater.inflate(R.layout.item_campaign, null);
                    viewCache.put(position, layout);
                }
            } catch (Exception e) {
                campaignBanner.applyAdapter(null, false);
                campaignBanner.setVisibility(View.GONE);
                campaignBanner = null;
                campaignIconFirst.setVisibility(View.GONE);
                campaignIconSecond.setVisibility(View.GONE);
                campaignIconThird.setVisibility(View.GONE);
                return null;
            }
            final ImageView ivCampaign = (ImageView) layout.findViewById(R.id.campaign_imgV);
            final ImageView ivCountdownFinish = (ImageView) layout.findViewById(R.id.campaign_countdown);
            final TextView txtCampaignTime = (TextView) layout.findViewById(R.id.txtCampaignTime);
            final TextView txtTimerTitle = (TextView) layout.findViewById(R.id.campaign_countdown_text);

            // Returning true consumes every touch on the page itself.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

            // Guards against the adapter's event list being shorter than the mapped index.
            if (events.size() > pageNumber) {
                LiveModel.Event currentEvent = events.get(pageNumber);

                // Pick the icon for the current language, falling back to the first one
                String chEventIconUrl = "";
                // An empty string marks "no match yet". A matching icon whose value is empty also
                // falls back to the first icon. With no icons at all the URL stays empty.
                if (currentEvent.getIcons().size() > 0) {
                    for (int i = 0; i < currentEvent.getIcons().size(); i++) {
                        if (((LiveModel.EventIcons) currentEvent.getIcons().get(i)).getLanguage().equals(Singleton.getInstance().context.getString(R.string.current_language))) {
                            chEventIconUrl = ((LiveModel.EventIcons) currentEvent.getIcons().get(i)).getValue();
                            break;
                        }
                    }
                    if ("".equals(chEventIconUrl)) {
                        chEventIconUrl = ((LiveModel.EventIcons) currentEvent.getIcons().get(0)).getValue();
                    }
                }

                String title = "";
                // Title lookup follows the same language-then-first-entry rule as the icon. With
                // no titles the title stays empty.
                if (currentEvent.getWebViewTitles().size() > 0) {
                    for (int i = 0; i < currentEvent.getWebViewTitles().size(); i++) {
                        if (((LiveModel.EventWebViewTitles) currentEvent.getWebViewTitles().get(i)).getLanguage().equals(Singleton.getInstance().context.getString(R.string.current_language))) {
                            title = ((LiveModel.EventWebViewTitles) currentEvent.getWebViewTitles().get(i)).getValue();
                            break;
                        }
                    }
                    if ("".equals(title)) {
                        title = ((LiveModel.EventWebViewTitles) currentEvent.getWebViewTitles().get(0)).getValue();
                    }

                }
                setupEventItem(position, currentEvent.getIdInt(), ivCampaign, ivCountdownFinish, txtCampaignTime,
                        txtTimerTitle, chEventIconUrl, title, currentEvent.getUrl(), String.valueOf(currentEvent.getEndTime()),
                        currentEvent.getPageSize(), currentEvent.getShowTimer(), currentEvent.getEventType());
            }
            container.addView(layout);
            return layout;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The timer stored for this position is cancelled so it stops updating views that are
            // being removed.
            if (countdownTimers.size() > position && countdownTimers.get(position) != null) {
                countdownTimers.get(position).cancel();
            }
            container.removeView((View) object);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            if (viewCache != null) {
                viewCache.clear();
                viewCache = null;
            }
            if (events != null) {
                events.clear();
                events = null;
            }
        }
    }

    private class EventClickListener implements View.OnClickListener {
        private int position;
        private String url;
        private String name;
        private ImageView button;
        private int eventId = 0;

        private EventClickListener(ImageView button, int eventPosition, String eventName, String eventUrl, int eventId) {
            this.position = eventPosition;
            this.name = eventName;
            this.button = button;
            this.url = eventUrl;
            this.eventId = eventId;
        }

        @Override
        public void onClick(View view) {

            // A null or empty URL makes the tap do nothing, and the button stays enabled.
            if (url != null && !url.equals("")) {
                button.setEnabled(false);
                Intent intent = new Intent();
                // An eventId of 0 opens the list of all events instead of one event's detail.
                if (this.eventId == 0) {
                    intent.setClass(LiveBroadcastBaseActivity.this, ShowAllEventsActivity.class);
                } else {
                    intent.setClass(LiveBroadcastBaseActivity.this, EventDetailActivity.class);
                    intent.putExtra("BUNDLE_EVENT_DETAIL_EVENT_ID", this.eventId);
                    // The streamer user id is attached only when liveId2 is non-empty.
                    if (!TextUtils.isEmpty(liveId2)) {
                        intent.putExtra("BUNDLE_EVENT_STREAMER_USER_ID", liveId2);
                    }
                }
                startActivity(intent);
                // Re-enable the button after a short delay to block double taps
                button.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Any exception while re-enabling is swallowed, since the button may be
                        // gone by now.
                        try {
                            button.setEnabled(true);
                        } catch (Exception e) {
                        }
                    }
                }, 500);
            }
        }
    }

    private class EventCountdownTimer extends CountDownTimer {
        private final int thresholdSeconds;
        private ImageView finishedIcon;
        private ImageView runningIcon;
        private TextView countdownText;
        private TextView labelText;
        private LiveModel.EventType eventType;

        public EventCountdownTimer(ImageView ivCountdownFinish, ImageView ivCampaign, TextView tvCampaignTime,
                                   TextView txtTimerTitle, long millisInFuture, long countDownInterval, int showSeconds, LiveModel.EventType eventType) {
            super(millisInFuture, countDownInterval);
            this.thresholdSeconds = showSeconds;
            this.finishedIcon = ivCountdownFinish;
            this.runningIcon = ivCampaign;
            this.countdownText = tvCampaignTime;
            this.labelText = txtTimerTitle;
            this.eventType = eventType;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A tick reporting exactly zero switches to the finished display early, the same way
            // onFinish does.
            if (millisUntilFinished == 0) {
                this.finishedIcon.setVisibility(View.VISIBLE);
                this.runningIcon.setVisibility(View.GONE);
                this.labelText.setVisibility(View.GONE);
                this.countdownText.setVisibility(View.GONE);
            } else {
                // Integer division drops the milliseconds, so 90,500 ms left gives 90. Adding the
                // server time turns the remaining seconds into the event's end time for display.
                countdownText.setText(formatRemainingTime(((millisUntilFinished / 1000) + Singleton.getServerTime())));
                if (millisUntilFinished / 1000 <= this.thresholdSeconds && this.runningIcon.getVisibility() == View.GONE) {
                    // Switch to the countdown display once the remaining time is within the threshold
                    setCountdownState(true, finishedIcon, runningIcon, countdownText, labelText, eventType);
                }
            }
        }

        @Override
        public void onFinish() {
            this.finishedIcon.setVisibility(View.VISIBLE);
            this.countdownText.setVisibility(View.GONE);
            this.runningIcon.setVisibility(View.GONE);
            this.labelText.setVisibility(View.GONE);
        }
    }

    /**
     * The first parameter must be an Integer, because doInBackground casts the parameters to
     * Integer[].
     */
    public class SpeedTestTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return this.runSpeedTest((Integer[]) params);
        }

        protected String runSpeedTest(final Integer... param) {

            // The instance and its listener are created once and reused by later runs of this
            // task.
            if (speedTest == null) {
                speedTest = new fr.bmartel.speedtest.SpeedTestSocket();
                speedTest.setSocketTimeout(30000);
                speedTest.addSpeedTestListener(new fr.bmartel.speedtest.inter.ISpeedTestListener() {

                    @Override
                    public void onCompletion(fr.bmartel.speedtest.SpeedTestReport report) {
                        if (report.getSpeedTestMode() == fr.bmartel.speedtest.model.SpeedTestMode.UPLOAD) onUploadFinished(report); else onDownloadFinished(report);
                    }

                    @Override
                    public void onError(SpeedTestError error, String errorMessage) {
                        if (speedTest.getSpeedTestMode() == fr.bmartel.speedtest.model.SpeedTestMode.UPLOAD) onUploadError(error, errorMessage); else onDownloadError(error, errorMessage);
                    }

                    @Override
                    public void onProgress(float percent, fr.bmartel.speedtest.SpeedTestReport report) {
                        if (report.getSpeedTestMode() == fr.bmartel.speedtest.model.SpeedTestMode.UPLOAD) onUploadProgress(percent, report); else onDownloadProgress(percent, report);
                    }

                    public void onDownloadFinished(fr.bmartel.speedtest.SpeedTestReport report) {
                        report.getTransferRateBit().intValue();
                    }

                    public void onDownloadError(SpeedTestError error, String errorMessage) {
                    }

                    public void onUploadFinished(final fr.bmartel.speedtest.SpeedTestReport report) {

                        // The listener is called off the main thread, so view updates are posted
                        // to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                // The report value is divided by 1024 and then by 8 with integer
                                // division. For example, 8,388,608 becomes 8192 and then 1024.
                                // This is the rate shown in the admin toasts.
                                int tempSpeed = (report.getTransferRateBit().intValue() / 1024 / 8);

                                int yellowSpeed = PrefsManager.getInstance(activity).getInt("wifi_speed_yellow", 0);
                                int redSpeed = PrefsManager.getInstance(activity).getInt("wifi_speed_red", 0);

                                isFirstLoad = false;

                                // Both thresholds default to 0 when unset, and then no band is
                                // applied. Red is checked first, so it is expected to be below
                                // yellow. A speed exactly equal to a threshold falls into the
                                // better band.
                                if (yellowSpeed != 0 && redSpeed != 0) {
                                    if (tempSpeed < redSpeed) {
                                        networkStatusLayout.setVisibility(View.VISIBLE);
                                        networkStatusIcon.setImageResource(R.drawable.ic_ntwks_r_4);
                                        networkStatusText.setText(getString(R.string.wifi_end));
                                        networkState = NETWORKSTATE.RED.ordinal();
                                        if (isAdmin) {
                                            Toast.makeText(LiveBroadcastBaseActivity.this, "Admin : Upload Speed Test Low, Rate : " + tempSpeed, Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (tempSpeed < yellowSpeed) {
                                        networkStatusLayout.setVisibility(View.VISIBLE);
                                        networkStatusIcon.setImageResource(R.drawable.ic_ntwks_y_4);
                                        networkStatusText.setText(getString(R.string.wifi_try));
                                        networkState = NETWORKSTATE.YELLOW.ordinal();
                                        if (isAdmin) {
                                            Toast.makeText(LiveBroadcastBaseActivity.this, "Admin : Upload Speed Test Soso, Rate : " + tempSpeed, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        networkStatusLayout.setVisibility(View.GONE);
                                        if (isAdmin) {
                                            Toast.makeText(LiveBroadcastBaseActivity.this, "Admin : Upload Speed Test Good, Rate : " + tempSpeed, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        });
                    }

                    public void onUploadError(final SpeedTestError error, String errorMessage) {
                        Singleton.log("17_g", "speedtest uploaded error");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                networkStatusLayout.setVisibility(View.VISIBLE);
                                networkStatusIcon.setImageResource(R.drawable.ic_ntwks_r_4);
                                networkStatusText.setText(getString(R.string.wifi_end));
                                networkState = NETWORKSTATE.RED.ordinal();
                                if (isAdmin) {
                                    Toast.makeText(LiveBroadcastBaseActivity.this, "Admin : onUploadError", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    public void onDownloadProgress(float percent, fr.bmartel.speedtest.SpeedTestReport report) {
                    }

                    public void onUploadProgress(float percent, fr.bmartel.speedtest.SpeedTestReport report) {
                    }

                    public void onInterruption() {
                    }

                });
            }

            // param[0] equal to 1 chooses the first request form. Any other value uses the second
            // one.
            if (param[0].intValue() == 1) {
                speedTest.startDownload("http://2.testdebit.info/fichiers/1Mo.dat");
            } else {
                speedTest.startUpload("http://2.testdebit.info/", 1000000);
            }


            return null;
        }
    }

    /**
     * Retries the live snapshot upload and shows an error toast if none of the attempts succeeds.
     */
    private class UploadRetryThread extends Thread {
        private boolean finished;
        private int count = 3;
        private int maxTime = 8000;
        private int cursor = 1;
        private int currentTime = 0;
        private String filepath = "";
        private String filepathWithSD = "";
        private boolean running = true;
        private long streamTime;

        public UploadRetryThread(String filepath, String filepathWitSD, long takenPicTimeStamp) {
            this.filepath = filepath;
            this.streamTime = takenPicTimeStamp;
            this.filepathWithSD = filepathWitSD;
        }

        @Override
        public void run() {
            try {
                // This local start timestamp shadows the currentTime field. The field holds the
                // cursor value of the last upload sent, not a time.
                long currentTime = System.currentTimeMillis();

                while (running) {

                    // Stops after count (3) failed attempts or after maxTime (8000 ms) from the
                    // start, whichever comes first.
                    if (cursor > count || System.currentTimeMillis() - currentTime >= maxTime) {
                        break;
                    } else if (UploadRetryThread.this.currentTime == cursor) {
                        // 聽cursor 的 index　不變化再upload
                        sleep(500);
                    } else if (UploadRetryThread.this.currentTime != cursor) {
                        UploadRetryThread.this.currentTime = cursor;
                        ApiManager.uploadLiveSnapshot(activity, liveId2, liveId, filepath, filepathWithSD, (int) streamTime,
                                new ApiManager.UploadCallback() {
                                    @Override
                                    public void onResult(boolean finished, String message) {
                                        if (finished) {
                                            LiveBroadcastBaseActivity.UploadRetryThread.this.finished = finished;
                                            running = false;
                                        } else {
                                            cursor++;
                                        }
                                    }
                                });
                        // After each upload the loop waits 2000 ms before checking cursor again,
                        // so at most about four uploads fit in the 8000 ms window.
                        sleep(2000);
                    }
                }
                // This also runs when stopRetry ended the loop before a success, so stopping early
                // still shows the upload error toast.
                if (!finished) {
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
         * Ends the loop at its next check. A request already in progress is not cancelled.
         */
        public void stopRetry() {
            running = false;
        }
    }
}
