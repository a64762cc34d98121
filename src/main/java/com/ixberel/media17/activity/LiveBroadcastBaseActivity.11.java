package com.ixberel.media17.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.View.CommentEditTextView;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.game.BaccaratDialogFragment;
import com.ixberel.media17.fragment.game.GameDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.fragment.poke.PokeChallengeFragment;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveStickersModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.army.controller.ArmyController;
import com.ixberel.media17.modules.army.data.ArmyDataSource;
import com.ixberel.media17.modules.barrage.controller.BarrageController;
import com.ixberel.media17.modules.mlevel.fragment.MLevelFragment;
import com.ixberel.media17.modules.army.model.ArmyInfoModel;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.util.CacheUtils;
import com.ixberel.media17.utils.OrientationHelper;
import com.ixberel.ui.view.dialog.CustomUIDialog;
import com.ixberel.ui.view.dialog.fragment.CustomUIDialogFragment;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Timer;

public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    private Handler mainHandler;
    private LayoutInflater inflater;
    private ImageView allViewButton;
    private ImageView badgeView;
    private ListView listView;
    protected SurfaceHolder surfaceHolder;
    protected Timer timer;
    protected Timer endTimer;
    protected BaccaratDialogFragment baccaratDialog;
    protected GameDialogFragment gameDialog;
    public LinearLayout endPanel;
    protected boolean hasAchievementThreshold;
    protected int pendingCount;
    protected ImageView avatarImage;
    protected ImageView micIcon;
    protected ImageView cameraIcon;
    protected boolean cameraFront;
    protected LinearLayout bottomBar;
    protected TextView leaderboardEventText;
    protected RelativeLayout controlsLayout;
    protected TextView streamerRecapRemindText;
    protected MonsterContract.MonsterPresenter monsterPresenter;
    protected RelativeLayout bottomBar2;
    protected PokeChallengeFragment pokeChallengeFragment;
    private OrientationHelper orientationListener;
    private ImageView commentButton;
    private LinearLayout commentPanel;
    private CommentEditTextView commentEditTextView;
    private PubNub pubNub;
    private SubscribeCallback pubnubMainListener;
    private PubNub globalPubNub;
    private Animation pulseAnimation;
    private String clanId;
    private SubscribeCallback globalCallback;
    private fr.bmartel.speedtest.d speedTest;
    private LinearLayout countdownLayout;
    private FrameLayout countdownContainer;
    private MLevelFragment mLevelFragment;
    private BroadcastReceiver unregisterReceiver;
    private ArmyDataSource.ArmyModel armyInfoManager;
    private ArmyController armyDialog;
    private BarrageController barrageController;
    private CountDownTimer countDownTimer;
    private int pendingGiftCount;
    private int buyPointCount;
    private UserProfileDialogFragment userProfileDialog;
    private final byte headerByte;
    private final byte statusByte;
    private final byte versionByte;
    private final byte animationStyle;
    protected int liveId;
    protected String liveId2;
    protected boolean comboPaused;
    protected LiveBroadcastBaseActivity activity;
    private int pendingCounter;
    protected boolean isBroadcasting;
    protected boolean isEnding;
    protected boolean isEndRequested;
    private ArrayList<LiveGiftsModel> pendingDownloadGifts;
    protected ArrayList<LiveStickersModel> pendingStickers;
    private int countdownCount;
    private MediaPlayer giftSoundPlayer;
    private Boolean editKeyShown;
    private int retryCount2;
    protected ApiManager.EndStreamReasonType endReason;
    private int lastEventTime;
    private Boolean isBlocked;
    private Boolean isHost;
    private Boolean gameDialogShown;
    private boolean isAnimating;
    private Boolean isEndingInProgress2;
    private String currentGameId;
    private HashMap<Integer, CountDownTimer> countdownTimers;
    protected boolean isButtonHidden;
    private int currentCountdown;
    private Boolean countMessages;

    public interface ResultCallback {
        void onResult(boolean result);
    }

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
                speedTest.b();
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
                    File checkFile = new File(Singleton.getInstance().getGiftPath() +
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
}
