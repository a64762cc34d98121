package com.ixberel.media17.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.LiveDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveComment;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveStickersModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.RegionModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.pubnub.ComboGiftModel;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import com.ixberel.media17.modules.army.controller.ArmyController;
import com.ixberel.media17.modules.barrage.presenter.live.BarrageController;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.rockarea.controller.live.RockAreaController;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.RegionUtils;
import com.ixberel.ui.view.dialog.DialogBuilder;
import com.ixberel.ui.view.dialog.fragment.NewFeatureNotifyUIDialogFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base screen for a streamer's live broadcast. It creates and ends the live session, shows
 * incoming gifts, banners and marquees, and leaves subclasses hooks for pause, kill and readiness.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener,
        MyEditText.EditKeyBackListener {
    private LayoutInflater layoutInflater;
    private Story17Application application;
    private Gallery gallery;
    private ImageView actionIcon;
    private ImageView statusIcon;
    private ListView listView;
    protected Timer timer;
    protected Timer endTimer;
    protected boolean isPaused;
    protected String streamId;
    protected int pendingCount;
    protected TextView achievementText;
    protected RelativeLayout controlsLayout;
    protected EditText editText;
    protected MonsterContract.MonsterPresenter monsterPresenter;
    protected RedEnvelopeContract.RedEnvelopePresenter redEnvelopePresenter;
    protected RockAreaController rockAreaPresenter;
    private FrameLayout giftAnimContainer;
    private View giftBannerBackground;
    private ImageView giftBannerIcon;
    private TextView giftBannerText;
    protected View overlayView;
    private TextView giftBannerName;
    private NotificationTopView notificationTopView;
    private CircleTransform avatarTransform;
    private RelativeLayout bottomLayout;
    private ArmyController armyDialog;
    private BarrageController barrageController;
    private LiveDialogFragment liveDialog;
    private final byte animationType;
    private final byte messageType;
    private final byte animationSpeed;
    private final byte eventTypeCode;
    private final byte kindThreeAlt;
    private final byte giftType;
    private final byte animationStyle;
    protected int liveId;
    protected String liveId2;
    protected boolean comboPaused;
    private int achievementRank;
    private String achievementTitle;
    protected LiveBroadcastBaseActivity activity;
    private int pendingCounter;
    private ArrayList<LiveComment> liveComments;
    protected boolean isBroadcasting;
    /**
     * Despite its name, this holds the Singleton.getCurrentTime() value taken when the live was
     * created. finishLiveSession subtracts it to report the session length.
     */
    protected int retryCount;
    protected boolean isEnding;
    protected String streamKey;
    /**
     * Counts consecutive failed status checks. It is reset to 0 on any successful check.
     */
    protected int elapsedSeconds;
    protected boolean isEndRequested;
    private int[] giftIconResIds;
    protected Handler mainHandler2;
    private int currentCountdown;
    protected boolean isComboActive;
    /**
     * Used as a seen-set of gift tokens, with each key mapped to itself. A message whose token is
     * already here is never shown a second time.
     */
    private HashMap<Integer, Integer> giftCountMap;

    public interface ResultCallback {
        void onResult(boolean success);
    }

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
                            if (giftCountMap.containsKey(msg.giftToken)) {
                                exist = true;
                                Log.d("17_g", "skip gift :" + msg.giftID);
                            } else {
                                giftCountMap.put(msg.giftToken, msg.giftToken);
                            }

                            if (!exist) {
                                final LiveGiftsModel giftsModel = new LiveGiftsModel();
                                final int giftToken = msg.giftToken;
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
            ImageLoader.get().load(Singleton.getInstance().getFileUrl("THUMBNAIL_" + userId))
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
}
