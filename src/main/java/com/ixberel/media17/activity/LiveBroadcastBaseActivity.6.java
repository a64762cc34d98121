package com.ixberel.media17.activity;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.DialogPickerDialogListener;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.modules.army.ArmyModelImpl;
import com.ixberel.media17.modules.army.contract.ArmyContract;
import com.ixberel.media17.modules.army.dialog.ArmyInfoDialog;
import com.ixberel.media17.modules.army.info.ArmyInfoContract;
import com.ixberel.media17.modules.army.model.Army;
import com.ixberel.media17.modules.army.model.ArmyInfoModel;
import com.ixberel.media17.modules.barrage.BarrageControllerImpl;
import com.ixberel.media17.modules.barrage.contract.BarrageContract;
import com.ixberel.media17.modules.barrage.view.BarrageDisplay;
import com.ixberel.media17.modules.rockarea.RockAreaPresenter;
import com.ixberel.media17.modules.rockarea.adapter.RockAreaAdapter;
import com.ixberel.media17.modules.rockarea.contract.RockAreaContract;
import com.ixberel.media17.modules.rockarea.dialog.RockAreaDialog;
import com.ixberel.media17.modules.rockarea.model.RockAreaUser;
import com.ixberel.media17.modules.sportscar.SportsCarPresenterImpl;
import com.ixberel.media17.modules.sportscar.dialog.SportsCarDialogFragment;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract;
import com.ixberel.media17.modules.streamerevent.StreamerEventManagerImpl;
import com.ixberel.media17.modules.streamerevent.contract.StreamerEventContract;
import com.ixberel.media17.modules.streamerevent.fragment.GiftListDialogFragment;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventRankDialogFragment;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment;
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel;
import com.ixberel.media17.modules.streamerrecap.RecapPresenterImpl;
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.utils.CountdownFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Shared base for the live broadcast screen. It wires the rock area, army, streamer event, sports
 * car, recap and barrage modules to this screen's views and dialogs, so subclasses only need to
 * call the init methods and set the view fields.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    //RockClass
    protected RockAreaContract.RockAreaController rockAreaPresenter;

    private ListView listView;
    protected RecyclerView chatRecyclerView;

    protected SurfaceHolder surfaceHolder;
    protected Timer timer;
    protected boolean isStreaming;
    protected boolean isPaused;
    private UserModel currentUser;
    private RockAreaDialog rockAreaDialog;
    private ArmyContract.ArmyModel armyInfoManager;
    private ArmyInfoDialog armyDialog;
    private BarrageDisplay barrageController2;
    private final byte modeFlags;
    protected int liveId;
    protected String liveId2;
    protected LiveBroadcastBaseActivity activity;
    private ArrayList<LiveCommentPubnub> commentList;
    protected Handler mainHandler2;

    public static interface ResultCallback{
        void onResult(boolean success);
    }

    protected RockAreaAdapter rockAreaAdapter;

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

    //Streamer Event modeule
    private RelativeLayout streamerEventLayout;
    private ImageView badgeImage;
    private ImageView iconImage;
    private TextView streamerEventCountDownTimer;
    private Button streamerEventButton;
    private StreamerEventContract.StreamerEventManager streamerEventManager;
    private GiftListDialogFragment giftListDialog;
    private StreamerEventRankDialogFragment streamerEventRankDialog;
    private StreamerEventStatusDialogFragment streamerEventStatusDialog;

    private String eventCoverId ;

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
                            ImageLoader.get().load(Singleton.getInstance().getImageUrl( "THUMBNAIL_" + eventCoverId))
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


    private SportsCarDialogFragment sportsCarDialog;

    //SportsCar

    private SportsCarContract.Presenter sportsCarPresenter;
    private RelativeLayout sportsCarLayout;
    private TextView sportsCarBonus;
    private TextView sportsCarBonusThreshold;
    private ImageView bonusProgressImage;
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

    //streamerRecap modeule

    private FrameLayout levelBanner;
    protected LinearLayout bottomBar;
    protected RelativeLayout bottomBar2;
    private TextView recapCountDownText;
    protected TextView streamerRecapRemindText;
    protected ImageView micIcon;
    private ProgressBar recordProgressBar;
    private TextView recordProgressText;
    protected boolean isButtonHidden;
    protected RecapContract.Presenter recapPresenter;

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

    private BarrageContract.BarrageController barrageController;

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
}
