package com.ixberel.media17.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.View.accompany.AccompanyView;
import com.ixberel.media17.View.gift.GiftView;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.ConfirmDialog;
import com.ixberel.media17.fragment.dialog.CreateVoteDialogFragment;
import com.ixberel.media17.fragment.dialog.LiveDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.CampaignListModel;
import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.HotLiveTabModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.modules.accompany.AccompanyController;
import com.ixberel.media17.modules.accompany.contract.AccompanyContract;
import com.ixberel.media17.modules.accompany.dialog.AccompanyDialog;
import com.ixberel.media17.modules.accompany.model.AccompanyConfig;
import com.ixberel.media17.modules.accompany.model.AccompanyInfo;
import com.ixberel.media17.modules.accompany.model.AccompanyOrder;
import com.ixberel.media17.modules.accompany.model.AccompanyTypeItem;
import com.ixberel.media17.modules.individualmsg.contract.IndividualMsgContract;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.privatemessage.contract.PrivateMessageContract;
import com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeDialog;
import com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeManager;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.rockarea.contract.RockAreaContract;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract;
import com.ixberel.media17.modules.streamerevent.contract.StreamerEventContract;
import com.ixberel.media17.modules.streamerevent.fragment.GiftListDialog;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventRankDialog;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment;
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.utils.ListUtils;
import com.ixberel.media17.utils.LogUtils;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shared base for the live broadcast screen. It holds the accompany panel, poll state, topic and
 * campaign pickers, and the feature presenters that run with the activity's visible lifetime.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, GiftView.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    private static final String TAG=com.ixberel.media17.activity.LiveBroadcastBaseActivity.class.getSimpleName();

    protected String streamId;
    protected int liveId;
    protected LiveBroadcastBaseActivity activity;
    private int lastPosition, zoomLevel;
    private Dialog pickerDialog;
    private CountDownTimer giftCountdown;
    private StreamerEventStatusDialogFragment streamerEventStatusDialog;
    private AccompanyDialog accompanyDialog;
    protected boolean comboPaused;
    private final byte animationStyle;

    private RelativeLayout streamTopicLayout, bottomLayout;
    private TextView streamTopicText, streamCampaignText;
    private LinearLayout  accompanyCountDownLayout;
    private FrameLayout loveBearAnimationLayout;
    private ProgressBar accompanyProgressBar;
    private ImageView accompanyAvatar;
    private TextView accompanyMessageText;
    private ListView listView;

    protected AccompanyContract.AccompanyPanel accompanyPresenter;
    protected boolean gameEnabled;

    protected RedEnvelopeContract.RedEnvelopePresenter redEnvelopePresenter;
    private RedEnvelopeManager redEnvelopeManager;
    private ConfirmDialog redEnvelopeConfirmDialog;
    private RedEnvelopeDialog redEnvelopeEndDialog;

    private StreamerEventContract.StreamerEventManager streamerEventManager;
    private GiftListDialog giftListDialog;
    private StreamerEventRankDialog streamerEventRankDialog;

    //// Monster
    protected MonsterContract.MonsterPresenter monsterPresenter;

    private SportsCarContract.SportsCarPresenter sportsCarPresenter;
    ////// Rock
    protected RockAreaContract.RockAreaController rockAreaPresenter;

    protected PrivateMessageContract.PrivateMessagePresenter privateMessagePresenter;
    protected int pendingCount;
    protected IndividualMsgContract.IndividualMsgAdapter individualMsgAdapter;

    //// Poll
    protected PollInfoModel pollInfo;
    private CountDownTimer pollCountdown;
    protected RelativeLayout controlsLayout;
    private TextView pollText;
    private LiveDialogFragment liveDialog;

    protected String shareUrl;
    private int[] defaultParticleIds;

    protected int bannerLevel;

    private ArrayList<Integer> pendingIndexes;

    //// Recap
    protected RecapContract.RecapPresenter recapPresenter;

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
                        LogUtils.log(Log.ERROR, TAG, "Accompany) showCountDownView)" + e.toString());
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
                                LogUtils.log(Log.ERROR, TAG, "Accompany) showCountDownView) fadeOutAnimation)" + e.toString());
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
                            ImageLoader.get().load(Singleton.getInstance().getImageUrl(streamerInfo.getPicture())).fit()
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
                            typeName = AppLogic.getInstance().getLocalizedString(LiveBroadcastBaseActivity.this, order.getTypeName().getKey(), order.getTypeName().getParams());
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
                            .getLocalizedString(activity, configModel.getTopics().get(index).getDisplayNameToken().getKey(),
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
                        .getLocalizedString(activity, configModel.getTopics().get(i).getDisplayNameToken().getKey(),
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
                        if (accompanyInfo != null && ListUtils.isNotEmpty(accompanyInfo.getAccompanyTypeItemList())) {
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
                                .getLocalizedString(activity, resStreamerConfigModel.getTopics().get(0).getDisplayNameToken().getKey(),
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
            DialogManager.getInstance().showCreateVoteDialog(activity, liveId, new CreateVoteDialogFragment.VoteCallback() {
                @Override
                public void onVoteResult(boolean success, PollInfoModel pollInfoModel) {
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

}
