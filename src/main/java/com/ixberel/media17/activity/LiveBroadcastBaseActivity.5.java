package com.ixberel.media17.activity;

import android.graphics.Color;
import android.hardware.Camera;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.GcmIntentService;
import com.ixberel.media17.R;
import com.ixberel.media17.View.NotificationTopView;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.individualmsg.IndividualMsgPresenterImpl;
import com.ixberel.media17.modules.individualmsg.interfaces.IndividualMsgContract;
import com.ixberel.media17.modules.monster.MonsterPresenterImpl;
import com.ixberel.media17.modules.monster.customview.ui.MonsterLayout;
import com.ixberel.media17.modules.monster.fragment.MonsterInfoDialogFragment;
import com.ixberel.media17.modules.monster.fragment.MonsterRuleDialogFragment;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.monster.model.MonsterCommentModel;
import com.ixberel.media17.modules.monster.model.MonsterInfoModel;
import com.ixberel.media17.modules.monster.utils.MonsterAnimationHelper;
import com.ixberel.media17.modules.privatemessage.PrivateMessagePresenterImpl;
import com.ixberel.media17.modules.privatemessage.interfaces.PrivateMessageContract;
import com.ixberel.media17.modules.redenvelope.RedEnvelopePresenterImpl;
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
import com.ixberel.media17.modules.streamereffect.StreamerEffectPresenterImpl;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment;
import com.ixberel.media17.modules.streamereffect.interfaces.StreamerEffectContract;
import com.ixberel.media17.modules.streamerschedule.StreamerSchedulePresenterImpl;
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment;
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleContract;
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.ossrs.yasea.SrsCameraView;

/**
 * LiveBroadcastBaseActivity - 直播基礎 Activity
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {


    protected int liveId;
    protected String liveId2,streamId;
    private Boolean enableParticles;
    protected int effectIndex = 0;
    private final byte kindNine;
    private final byte animationStyle;
    private final byte kindThirteen;
    private int achievementRank;
    private String achievementTitle;

    protected int privateMessageCount;

    protected boolean hasAchievementThreshold;


    private NotificationTopView notificationTopView;

    // system red envelope
    private RelativeLayout redEnvelopeLayout;
    private RedEnvelopeListDialogFragment redEnvelopeManager;
    protected RedEnvelopeInfoDialogFragment redEnvelopeInfoDialog;
    protected RedEnvelopeResultDialogFragment redEnvelopeResultDialog;
    private NormalConfirmDialogFragment redEnvelopeConfirmDialog;
    private RedEnvelopeEndDialogFragment redEnvelopeEndDialog;

    private ImageView redEnvelopeButton;
    private TextView redEnvelopeCount, redEnvelopeCountDownTimer;


    protected Timer timer;

    private com.nostra13.universalimageloader.core.c_2 imageLoader;
    private ListView listView;
    protected LiveBroadcastBaseActivity activity;

    protected SrsCameraView cameraView;
    protected boolean isPrivateMessageOpen, isPaused;
    protected SurfaceHolder surfaceHolder;

    protected LinearLayout bottomBar;
    protected ImageView closeButton;

    // new private message
    protected PrivateMessageContract.PrivateMessagePresenter privateMessagePresenter;
    private Button privateMessageButton;
    private TextView pmHintView;

    // streamer effect
    protected StreamerEffectContract.StreamerEffectPresenter streamerEffectPresenter;
    protected StreamerEffectDialogFragment streamerEffectDialog;

    // monster
    protected MonsterContract.MonsterPresenter monsterPresenter;
    protected View monsterAnchorView;
    protected MonsterLayout monsterLayout;
    protected MonsterRuleDialogFragment monsterRuleDialog;
    protected MonsterInfoDialogFragment monsterInfoDialog;
    protected FrameLayout monsterContainer;
    protected View countdownLayout;
    protected TextView countdownNumber, countdownText;
    protected ProgressBar countdownProgress;

    protected IndividualMsgContract.IndividualMsgAdapter individualMsgAdapter;

    // red envelope
    protected RedEnvelopeContract.RedEnvelopePresenter redEnvelopePresenter;

    // streamer schedule
    private StreamerScheduleContract.StreamerSchedulePresenter schedulePresenter;

    public interface ResultCallback {
        void onResult(boolean willConsume);
    }


    private void showScheduleAddDialog() {
        if (schedulePresenter != null && schedulePresenter.shouldShowAddNotice()) {
            DialogManager.getInstance().showStreamerScheduleDialog(this, PrefsManager.getInstance(this).getUserId(), PrefsManager.getInstance(this).getUserName(), StreamerScheduleDialogFragment.ScheduleType.NOTI_ADD);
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
                        final String msgText = AppLogic.getInstance().getI18nString(LiveBroadcastBaseActivity.this, i18TokenModel.getKey(), i18TokenModel.getParams());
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
                                    MonsterAnimationHelper.playAttackAnimation(activity, monsterAnchorView, false);
                                    break;
                                case FAKE_ATTACKED:
                                    monsterLayout.showAttacked(false);
                                    MonsterAnimationHelper.playAttackAnimation(activity, monsterAnchorView, true);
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
                monsterRuleDialog = DialogManager.getInstance().showMonsterRuleDialog(activity);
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
                redEnvelopeManager = DialogManager.getInstance().showRedEnvelopeListDialog(LiveBroadcastBaseActivity.this, redEnvelopePresenter, redEnvelopes, false);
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
                        DialogManager.getInstance().showNormalConfirmDialog(LiveBroadcastBaseActivity.this, true,
                                getString(R.string.redenvelope_broadcast_optional_title),
                                getString(R.string.redenvelope_broadcast_optional_text),
                                getString(R.string.redenvelope_broadcast_option_no),
                                getString(R.string.redenvelope_broadcast_option_yes), new BaseNormalConfirmDialogFragment.ConfirmDialogListener() {

                                    @Override
                                    public void onNo() {
                                        // The null check on redEnvelopePresenter is made when the
                                        // button is pressed, not when the dialog was created.
                                        if (redEnvelopePresenter != null)
                                            redEnvelopePresenter.sendRedEnvelope(redEnvelope, false, "", 0, "");
                                    }

                                    @Override
                                    public void onYes() {
                                        if (redEnvelopePresenter != null)
                                            redEnvelopePresenter.sendRedEnvelope(redEnvelope, true, "", 0, "");
                                    }

                                    @Override
                                    public void onDismissConfirm() {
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

}
