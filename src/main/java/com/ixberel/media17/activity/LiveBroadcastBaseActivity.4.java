package com.ixberel.media17.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.g;
import android.support.v4.app.h;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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

import com.ixberel.Picasso.Picasso;
import com.ixberel.Picasso.Target;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.Constants;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.View.BannerView;
import com.ixberel.media17.View.BatteryView;
import com.ixberel.media17.View.CameraPreviewFrameView;
import com.ixberel.media17.View.CommentEditTextView;
import com.ixberel.media17.View.NotificationTopView;
import com.ixberel.media17.View.RelativeSlideLayout;
import com.ixberel.media17.View.SharePlatformListener;
import com.ixberel.media17.View.SharePlatformSimpleView;
import com.ixberel.media17.View.SharePlatformView;
import com.ixberel.media17.View.VoiceMessageReceiverLayout;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.adapter.live.LiveCommentAdapter;
import com.ixberel.media17.adapter.recycleview.RecycleViewAdapter;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.business.ShareManager;
import com.ixberel.media17.fragment.DialogPickerDialogListener;
import com.ixberel.media17.fragment.dialog.DialogListener;
import com.ixberel.media17.fragment.dialog.LeaderboardDialogFragment;
import com.ixberel.media17.fragment.dialog.LiveDialogFragment;
import com.ixberel.media17.fragment.dialog.ProducerDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.fragment.game.LiveStreamerStartGameFragment;
import com.ixberel.media17.fragment.game.PkInfoDialogFragment;
import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveStreamModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.LivePromoteModel;
import com.ixberel.media17.modules.barrage.controller.BarrageController;
import com.ixberel.media17.modules.comment.model.CommentStyle;
import com.ixberel.media17.modules.monster.customview.ui.MonsterLayout;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.privatemessage.contract.PrivateMessageContract;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.rockarea.adapter.RockAreaAdapter;
import com.ixberel.media17.modules.rockarea.contract.RockAreaContract;
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.OrientationHelper;
import com.ixberel.media17.widget.tooltip.TooltipPopup;
import com.ixberel.ui.view.feedback.FeedbackImageView;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import java.util.ArrayList;
import java.util.Timer;

import master.flame.danmaku.ui.widget.DanmakuView;

import net.ossrs.yasea.SrsCameraView;

/**
 * Base activity for a host's live broadcast. It owns the camera preview views, the overlays,
 * comments, gifts and game dialogs, and the end-of-stream screen.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener,
        UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    private static final String TAG = LiveBroadcastBaseActivity.class.getSimpleName();
    private Handler mainHandler;
    private com.nostra13.universalimageloader.core.c_2 imageLoader;
    private LayoutInflater inflater;
    private Story17Application application;
    private LinearLayout bottomPanel;
    private Gallery gallery;
    private ImageView allViewButton;
    private ImageView badgeView;
    private ListView commentListView;
    private int commentHeight;
    private Button actionButton;
    protected SrsCameraView cameraView;
    protected Timer endTimer;
    protected DisplayMetrics displayMetrics;
    protected TextView countdownText;
    public AspectFrameLayout cameraPreviewAfl;
    public CameraPreviewFrameView cameraPreviewView;
    protected ImageView beautyChangeButton;
    protected FrameLayout extensionLayout;
    protected LiveStreamerStartGameFragment gameDialog;
    protected PkInfoDialogFragment baccaratDialog;
    protected String shareText;
    public LinearLayout startGameLayout;
    protected boolean isPaused;
    protected boolean hasAchievementThreshold;
    protected String streamId;
    protected int userLevel;
    protected RelativeLayout overlayLayout;
    protected TextView achievementText;
    protected TextView contractedVersionText;
    protected ImageView avatarImage;
    protected ImageView showStreamerRecapIcon;
    protected ImageView cannedMusicButton;
    protected boolean cameraFront;
    protected LinearLayout streamerRecapLayout;
    protected TextView streamerRecapRemindText;
    protected RelativeLayout startLayout;
    protected EditText editText;
    LinearLayout layout;
    protected LinearLayout controlsLayout2;
    protected TextView leaderboardEventText;
    protected ImageView closeButton;
    protected PrivateMessageContract.Presenter privateMessagePresenter;
    protected ImageView streamerStickerButton;
    protected MonsterContract.Presenter monsterPresenter;
    protected View monsterAnchorView;
    protected MonsterLayout monsterLayout;
    protected View monsterRuleView;
    protected FrameLayout monsterContainer;
    protected View countdownLayout;
    protected TextView countdownNumber;
    protected ProgressBar countdownProgress;
    protected LinearLayout streamingIndicationLayout;
    protected ImageView streamingAnimationView;
    protected TextView streamingText;
    protected AnimationDrawable streamingAnimation;
    public ImageView gameButton;
    protected PollInfoModel pollInfo;
    protected RelativeSlideLayout liveStreamSlideLayout;
    protected TextView streamMuteText;
    protected TextView pokeChallengeTextView;
    protected FrameLayout pipLayout;
    protected FrameLayout pipVideoContainer;
    protected View pipMaskLayout;
    protected View pipCloseButton;
    protected RedEnvelopeContract.Presenter redEnvelopePresenter;
    protected RelativeLayout recapCountDownLayout;
    protected RockAreaContract.Presenter rockAreaPresenter;
    protected RecyclerView chatRecyclerView;
    protected RockAreaAdapter rockAreaRecyclerViewAdapter;
    protected FeedbackImageView rockAreaMoreButton;
    private LeaderboardDialogFragment giftPopup;
    private ParticleSystem particleSystem;
    private ScaleModifier giftParticleConfig;
    private ImageView giftAnchorView;
    private FrameLayout gift_animation;
    private LinearLayout gift_comment;
    private ImageView gift_icon_pic;
    private TextView gift_user_name;
    private TextView gift_gift_name;
    private FrameLayout top_gift_comment;
    private View top_gift_comment_bg;
    private ImageView top_gift_icon_pic;
    private TextView top_gift_user_name;
    protected TooltipPopup pokeChallengeToast;
    protected ViewStub liveStub;
    protected LiveModel liveModel;
    private ImageView camChangeButton;
    private RelativeLayout sportsCarLayout;
    private ImageView sportsCarStateButton;
    private TextView sportsCarBonus;
    private TextView sportsCarBonusThreshold;
    private ImageView bonusProgressImage;
    private OrientationHelper orientationListener;
    private ImageView commentButton;
    private boolean isCommentEditPending;
    private LinearLayout commentPanel;
    private CommentEditTextView commentEditTextView;
    private UploadRetryThread commentTimer;
    private String openId;
    private String eventCoverId;
    private ProgressBar progressBar;
    private UserModel currentUser;
    private TextView top_gift_gift_name;
    private LinearLayout bestGiftCommentLayout;
    private LinearLayout gift_comment_best;
    private ImageView gift_icon_pic_best;
    private TextView usergift_user_name_best;
    private TextView usergift_gift_name_best;
    private RelativeLayout endLayout;
    private TextView viewerCountText;
    private TextView likerCountText;
    private TextView timeCountText;
    private TextView timeText;
    private TextView sharedCountText;
    private TextView revenueText;
    private TextView currencyText;
    private Button endButton;
    private Button uploadRecapButton;
    private Button scheduleButton;
    private ImageView redEnvelopeButton;
    private TextView redEnvelopeCount;
    private TextView redEnvelopeCountDownTimer;
    private RelativeLayout redEnvelopeLayout;
    private NotificationTopView notificationTopView;
    private RelativeLayout streamerEventLayout;
    private ImageView badgeImage;
    private ImageView iconImage;
    private TextView streamerEventCountDownTimer;
    private ImageView campaignIconThird;
    private LinearLayout indicatorLayout;
    private BannerView campaignBanner;
    private TextView gameStatusText;
    private Animation pulseAnimation;
    private TextView leaderboardText;
    private RelativeLayout auctionPhotoLayout;
    private ImageView auctionImage;
    private TextView auctionCountdownText;
    private RelativeLayout guardianLayout;
    private VoiceMessageReceiverLayout voiceMessageLayout;
    private LiveCommentAdapter.CommentListener commentAdapterListener;
    private CircleTransform avatarTransform;
    private LinearLayout networkStatusLayout;
    private ImageView networkStatusIcon;
    private TextView networkStatusText;
    private RelativeLayout streamTopicLayout;
    private RelativeLayout bottomLayout;
    private TextView streamTopicText;
    private TextView streamCampaignText;
    private RelativeLayout eventLayout;
    private ImageView campaignIconFirst;
    private ImageView campaignIconSecond;
    private LinearLayout accompanyCountDownLayout;
    private FrameLayout loveBearAnimationLayout;
    private ProgressBar accompanyProgressBar;
    private ImageView accompanyAvatar;
    private TextView accompanyMessageText;
    private TextView recapCountDownText;
    private ImageView musicIcon;
    private Bitmap avatarBitmap;
    private RelativeLayout birthdayLayout;
    private ImageView birthdayIcon;
    private TextView birthdayText;
    private FrameLayout levelBanner;
    private FrameLayout levelBannerFooter;
    private TextView levelText;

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
        itemAnimator.a(500L);
        itemAnimator.b(500L);
        chatRecyclerView.setItemAnimator(itemAnimator);
        chatRecyclerView.a(new RecycleViewAdapter(this, new RecycleViewAdapter.OnItemClickListener() {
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
                    public void onShareStart(h fragment, SharePlatformListener.SharePlatformType platformType) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShareEnd(h fragment, SharePlatformListener.SharePlatformType platformType, String url, boolean isSuccess) {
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
                    public void onShareStart(h fragment, SharePlatformListener.SharePlatformType platformType) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShareEnd(h fragment, SharePlatformListener.SharePlatformType platformType, String url, boolean isSuccess) {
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
            net.a.a.a.a_2.a(activity, new net.a.a.a.b_2() {
                @Override
                public void a(boolean isOpen) {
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
                DialogManager.getInstance().showStreamerScheduleDialog(LiveBroadcastBaseActivity.this,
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
        imageLoader = new com.nostra13.universalimageloader.core.c_2.a_2().a(new com.nostra13.universalimageloader.core.b.b_2(90))
                .a(R.drawable.placehold_profile_s)
                .b(R.drawable.placehold_profile_s)
                .c(R.drawable.placehold_profile_s).a(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .c(Constants.IMAGE_CACHE_ENABLED.booleanValue()).a(Bitmap.Config.RGB_565).a();

        // If the orientation helper cannot be created or enabled, the broadcast continues without
        // orientation updates.
        try {
            orientationListener = new OrientationHelper(activity) {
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
                        public void onPick(g fragment, DialogPickerDialogListener.DialogPickerType dialogPickerType,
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
}
