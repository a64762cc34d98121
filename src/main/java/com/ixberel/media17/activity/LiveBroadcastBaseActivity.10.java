package com.ixberel.media17.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.View.NotificationTopView;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.DynamicLiveToolBoxDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.LevelResourceInfo;
import com.ixberel.media17.modules.accompany.core.impl.AccompanyPanel;
import com.ixberel.media17.modules.barrage.core.BarrageController;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.streamerevent.core.impl.StreamerEventManager;
import com.ixberel.media17.utils.LiveUtils;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import com.umeng.analytics.MobclickAgent;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;

/**
 * Shared base for the live broadcast screen. It implements the camera preview and surface
 * callbacks, the gift animation and profile dialog listeners, and the edit-text back-key listener,
 * and it holds the overlay, gift, poll and end-of-stream state.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    private final byte byteK;
    private final byte kindEight;
    private final byte kindNine;
    protected LiveBroadcastBaseActivity activity;

    private LinearLayout bottomPanel;
    private ImageView commentButton;
    private ImageView allViewButton;
    private ListView listView;
    protected RecyclerView chatRecyclerView;

    protected RelativeLayout bottomBar2;

    private TextView countText;
    protected ImageView closeButton;
    private TextView endRevenueText;

    private NotificationTopView notificationTopView;
    public LinearLayout endPanel;

    protected ImageView micIcon;
    protected ImageView cameraIcon;
    protected Timer endTimer;

    protected LinearLayout controlsLayout2;
    LinearLayout layout;

    private ParticleSystem particleSystem;
    private ScaleModifier giftParticleConfig;

    private int[] giftImageIds;
    private FrameLayout giftContainer;
    private FrameLayout giftAnimContainer;

    /**
     * Goes up once per particle burst posted by maybeShowParticles, even if building that burst
     * fails. showStreamSummary shows this count as the gift count.
     */
    private int particleCount;
    private Boolean giftBusy;
    /**
     * This is a boxed Boolean and is unboxed in maybeShowParticles, so it must be set before that
     * runs. A null value throws there.
     */
    private Boolean enableParticles;
    private Handler mainHandler;

    private Dialog endDialog;
    protected boolean isEndRequested;
    protected boolean isEnding;
    protected boolean isBroadcasting;

    protected String streamId;
    protected boolean isAdmin;

    private RelativeLayout endLayout;
    private TextView achievementText2;
    private TextView giftCountText;
    private TextView timeCountText;
    private TextView durationText;
    private TextView currencyText;
    private UserModel currentUser;

    protected int elapsedSeconds;
    private Story17Application application;
    protected String announcement;

    private Runnable hideRunnable;

    private ImageView badgeView;
    protected boolean hasAchievementThreshold;
    protected TextView achievementText;
    protected TextView infoText;

    private RelativeLayout auctionPhotoLayout;
    private RelativeLayout guardianLayout;
    private RelativeLayout eventLayout;
    private RelativeLayout birthdayLayout;
    private FrameLayout levelBanner;

    public boolean endOnPause;

    private StreamerEventManager streamerEventManager;

    private BarrageController barrageController2;

    private TextView pollText;

    protected ApiManager.EndStreamReasonType endReason;

    private LinearLayout levelBadgeA;
    private ImageView levelIconA;
    private TextView levelTextA;
    private LinearLayout levelBadgeB;
    private ImageView levelIconB;
    private TextView levelTextB;
    protected int pendingCount;
    private AnimatorSet pageUpAnimator;
    private AnimatorSet pageDownAnimator;

    protected PollInfoModel pollInfo;

    protected boolean accompanyEnabled;
    protected AccompanyPanel accompanyPresenter;

    private int[] defaultParticleIds;
    private boolean isSwapped;

    protected boolean cameraFront;

    protected ImageView avatarImage;
    public ImageView gameButton;
    public int[] gameAvailableTypes;

    private Handler handler;
    public boolean beautyEnabled;
    protected HashMap<String, String> dismissedIds;
    protected boolean alreadyFailed;

    private ImageView giftAnchorView;

    private boolean birthdayShown;
    protected boolean isButtonHidden;

    protected boolean gameEnabled;
    protected RedEnvelopeContract.RedEnvelopePresenter redEnvelopePresenter;
    protected boolean countingDown;
    private boolean isActive;

    protected int liveId;
    private boolean isLive;
    /**
     * True while toggleFullscreen has the overlay hidden. Particle bursts are skipped while it is
     * true.
     */
    protected boolean comboPaused;
    private int idleCounter;
    private int liveViewerCount;
    private int pendingCounter;

    public interface ResultCallback {
        void onResult(boolean result);
    }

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
            showNextGift();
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

}
