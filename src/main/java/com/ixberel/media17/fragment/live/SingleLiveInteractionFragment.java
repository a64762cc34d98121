/*
 * Drives the viewer side of a single live room on top of the interaction module fragment: mini and
 * league event stickers with a two-page carousel, the PK battle's opening, timer, ending and
 * result animations, red envelope and bonus box dialogs, in-app purchase promotions that are held
 * back while an envelope is open, a follower-only comment countdown, and the streamer dashboards.
 * Lifecycle hooks set the order of work: init reads the dialog-block flag, initModuleInternal
 * queues creation of the schedule and mini-event presenters on the logic pool, reInit dismisses
 * stale dialogs and queues carousel and PK setup on the render pool, and onViewCreated binds the
 * view-model observers. Most UI reacts to LiveData callbacks or to presenter view callbacks and
 * not to direct calls. The PK views, presenters and dialog references are shared fields that are
 * looked up or created lazily, and are null-checked before each use.
 */
package com.ixberel.media17.fragment.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenvolor.core.logevent.generic.dialog.GenericLogEventDialogFragment;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.BuildConfig;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.ABTestLogic;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.extensions.AnimationExtKt;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.GiftTabFragment;
import com.ixberel.media17.fragment.dialog.LivePIPSearchDialogFragment;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.ProducerGiftListDialog;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.fragment.live.model.CarouselUiModel;
import com.ixberel.media17.fragment.live.model.CarouselUiModelKt;
import com.ixberel.media17.fragment.live.model.CarouselUiModelType;
import com.ixberel.media17.fragment.live.ui.dialog.LeaderBoardSheetDialogFragment;
import com.ixberel.media17.fragment.live.utils.IAPPromotionType;
import com.ixberel.media17.fragment.live.utils.LiveInfoUtils;
import com.ixberel.media17.model.BaggageModel;
import com.ixberel.media17.model.BaggageModels;
import com.ixberel.media17.model.EnterLiveModel;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.VoiceMessageReceiveItemModel;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab;
import com.ixberel.media17.model.pubnub.LivePromoteModel;
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub;
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxComingDialogFragment;
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveFailDialogFragment;
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveOpenDialogFragment;
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveRepeatDialogFragment;
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveSuccessViewerDialogFragment;
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxSendSuccessDialogFragment;
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxViewerReceiveOnClick;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract;
import com.ixberel.media17.modules.common.adapter.CarouselPagerAdapter;
import com.ixberel.media17.modules.common.model.DayChangeModel;
import com.ixberel.media17.modules.event.activity.ShowAllEventsActivity;
import com.ixberel.media17.modules.followcore.enums.FollowStatus;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData;
import com.ixberel.media17.modules.groupcall.model.GroupCallAction;
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub;
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo;
import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel;
import com.ixberel.media17.modules.iappromotion.utils.IAPPromotionLockType;
import com.ixberel.media17.modules.laborreward.model.LaborRewardRankUpModel;
import com.ixberel.media17.modules.league.LeagueInfoPresenterImpl;
import com.ixberel.media17.modules.league.interfaces.LeagueContract;
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo;
import com.ixberel.media17.modules.league.model.LeagueInfoModel;
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl;
import com.ixberel.media17.modules.live.component.pk.viewmodel.PKTimerType;
import com.ixberel.media17.modules.live.interaction.LiveInteractionModuleFragment;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.newuser.utils.NewUserUtils;
import com.ixberel.media17.modules.pk.interfaces.PKEndingAnimationAction;
import com.ixberel.media17.modules.pk.model.PKModel;
import com.ixberel.media17.modules.pk.model.PKPlayer;
import com.ixberel.media17.modules.pk.utils.PKServiceLocator;
import com.ixberel.media17.modules.pk.utils.PKUtils;
import com.ixberel.media17.modules.pk.view.PKDeuceAnimationView;
import com.ixberel.media17.modules.pk.view.PKEndingView;
import com.ixberel.media17.modules.pk.view.PKOpenView;
import com.ixberel.media17.modules.pk.view.PKResultAnimationView;
import com.ixberel.media17.modules.pk.view.PKTimerView;
import com.ixberel.media17.modules.pk.view.PKWinAnimationView;
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel;
import com.ixberel.media17.modules.profile.interfaces.ProfileContract;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeComingDialogFragment;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeListDialogFragment;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeRankDialogFragment;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeRecommendDialogFragment;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeResultDialogFragment;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeStartDialogFragment;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeCommentModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerevent.StreamerEventPresenterImpl;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventGiftListDialogFragment;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment;
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract;
import com.ixberel.media17.modules.streamergrowth.adapter.LiveBroadcastDailyTaskAdapter;
import com.ixberel.media17.modules.streamergrowth.fragment.StreamerGrowthDialogFragment;
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel;
import com.ixberel.media17.modules.streamermenu.dialog.StreamerMenuSheetDialogFragment;
import com.ixberel.media17.modules.streamermenu.fragment.StreamerMenuFragment;
import com.ixberel.media17.modules.streamermenu.interfaces.StreamerMenuItemType;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorRootCauseType;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorViewerModeType;
import com.ixberel.media17.modules.streamerschedule.StreamerRecapUtils;
import com.ixberel.media17.modules.streamerschedule.StreamerSchedulePresenterImpl;
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleArmyDataScheduleView;
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleContract;
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.RegionUtils;
import com.ixberel.media17.utils.TimeUtil;
import com.ixberel.media17.view.BannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses decide through isInteractionTouchBlocked which touches may hide the interaction
 * layer; everything else here is shared viewer behaviour layered over the module base class.
 */
public abstract class SingleLiveInteractionFragment extends LiveInteractionModuleFragment {

    /**
     * Codes returned by getEventShowType and switched on in refreshStreamerEvent. The code only
     * compares them for equality and never combines them as flags, even though BOTH has the
     * numeric value of MINI and LEAGUE together.
     */
    private static final int EVENT_SHOW_NONE = 0;
    private static final int EVENT_SHOW_MINI = 1;
    private static final int EVENT_SHOW_LEAGUE = 2;
    private static final int EVENT_SHOW_BOTH = 3;

    /**
     * Written by the countdown callbacks of both the mini and the league presenter, so the text
     * shows whichever event reported last.
     */
    TextView eventTimerText;

    /**
     * Sticker views are used when exactly one kind of event is active; a tap on the icon reaches
     * normalClick, where the listener is bound in reInit.
     */
    private ImageView eventStickerIcon;
    private ConstraintLayout eventStickerLayout;
    private TextView eventStickerText;

    /**
     * Built once in setupCarousel with the mini event page at index 0 and the league page at index
     * 1; the two presenters' showCountdown callbacks address pages by those same indexes.
     */
    CarouselPagerAdapter carouselAdapter;

    protected ImageView musicIconView;
    protected RelativeLayout bottomPanelLayout;
    protected ImageView animationImageView;
    protected TextView animationTextView;

    /**
     * Stays null until initMiniEventPresenter runs from the logic pool, so every use is
     * null-checked; the league presenter, by contrast, is built on demand by
     * getLeagueEventPresenter.
     */
    private StreamerEventContract.StreamerEventPresenter miniEventPresenter;

    /**
     * Status dialogs are set to null whenever a presenter callback dismisses them, so a later
     * callback does not act on a closed dialog.
     */
    private StreamerEventStatusDialogFragment miniEventStatusDialog;
    StreamerEventStatusDialogFragment leagueEventStatusDialog;
    /**
     * Shared by both presenters: whichever one calls showLiveGifts replaces the dialog that the
     * other opened.
     */
    StreamerEventGiftListDialogFragment miniEventGiftListDialog;

    /**
     * Message IDs of voice messages already announced as started; IDs are only appended and never
     * removed, so a repeated STARTED signal for the same message adds no second comment.
     */
    private ArrayList<String> receivedMessageIds = new ArrayList<String>();

    /**
     * The red envelope dialog references let reInit and releaseLayout close the current instance
     * and let the show methods replace an open one.
     */
    private NormalConfirmDialogFragment redEnvelopeConfirmDialog;

    private RedEnvelopeComingDialogFragment redEnvelopeComingDialog;
    private RedEnvelopeStartDialogFragment redEnvelopeStartDialog;
    private RedEnvelopeRankDialogFragment redEnvelopeRankDialog;
    private RedEnvelopeListDialogFragment redEnvelopeListDialog;

    private TextView onlineUsersText;
    /**
     * Kept in a field so that onDestroy can remove the one-shot layout listener when it never got
     * a measured height and so never removed itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * musicName is filled by refreshMusicInfo and handed to the producer gift list dialog when the
     * music icon is tapped.
     */
    private ProducerGiftListDialog producerGiftListDialog;
    private String musicName;

    /**
     * Read once in init from a feature flag; when true, the start, open, result and rank dialogs
     * for red envelopes and bonus boxes are skipped.
     */
    private boolean redEnvelopeDialogBlocked;

    private BonusBoxReceiveSuccessViewerDialogFragment bonusBoxSuccessViewerDialog;

    private StreamerGrowthDialogFragment streamerGrowthDialog;

    /**
     * True from startCountdown until cancelDelayedRunnable, that is while delayedRunnable is
     * waiting on the UI handler.
     */
    protected boolean isCountdownRunning = false;

    /**
     * Passed unchanged to the leaderboard sheet dialog in showStreamerDashboardDialog.
     */
    protected boolean leaderBoardFlag;

    /**
     * Created in initSchedulePresenter; onDestroyView asks it whether the creation timestamp has
     * expired before it shows the reminder toast.
     */
    protected StreamerScheduleContract.SchedulePresenter schedulePresenter;

    /**
     * Called from release. dismissAllowingStateLoss is used because release may run after the
     * activity has saved its state, when a plain dismiss would throw. The daily-task adapter and
     * listener are dropped as well, so from then on these fields are null for any later caller.
     */
    private void releaseFragments()
    {
        if (streamerGrowthDialog != null && streamerGrowthDialog.isAdded())
            streamerGrowthDialog.dismissAllowingStateLoss();
        streamerGrowthDialog = null;

        if (dailyTaskAdapter != null)
            dailyTaskAdapter = null;
        if (dailyTaskListener != null)
            dailyTaskListener = null;
    }

    /**
     * The dialog-block flag is sampled here only, so a feature change during the session has no
     * effect until init runs again.
     */
    @Override
    protected void init() {
        super.init();
        redEnvelopeDialogBlocked = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.RED_ENVELOPER_DIALOG_BLOCK);
    }

    /**
     * Receives the raw screen Y of the touch; true makes hideInteractionFragment ignore the
     * gesture. The result is unboxed in an if, so returning null would throw a
     * NullPointerException.
     */
    protected abstract Boolean isInteractionTouchBlocked(float touchY);

    /**
     * Presenter creation is deferred to the logic pool, with the schedule presenter queued before
     * the mini event presenter. Until the pool runs, miniEventPresenter is null.
     */
    @Override
    protected void initModuleInternal()
    {
        super.initModuleInternal();
        addLogicPool(this::initSchedulePresenter);
        addLogicPool(this::initMiniEventPresenter);
    }

    /**
     * The red envelope view model and the event presenters start before the base start. The league
     * presenter is created here on its first call, while the mini presenter starts only if the
     * logic pool has already built it.
     */
    @Override
    protected void executeStart() {
        getRedEnvelopeViewModel().onStart();
        if(miniEventPresenter != null){
            miniEventPresenter.onStart();
        }

        getLeagueEventPresenter().onStart();
        super.executeStart();
    }

    /**
     * The base handles the group call first; the live stream view model then keeps the same info
     * for its own use.
     */
    @Override
    protected void handleEnterLiveGroupCallInfo(@NonNull GroupCallInfo groupCallInfo) {
        super.handleEnterLiveGroupCallInfo(groupCallInfo);
        mLiveStreamViewModel.setGroupCallInfo(groupCallInfo);
    }

    /**
     * Mirrors executeStart in reverse order: the base stops first, then the red envelope view
     * model and the presenters.
     */
    @Override
    public void onStop() {
        super.onStop();
        getRedEnvelopeViewModel().onStop();
        if(miniEventPresenter != null){
            miniEventPresenter.onStop();
        }

        getLeagueEventPresenter().onStop();
    }

    /**
     * Most views come from mRootV, but the carousel and indicator are looked up through getView().
     * The indicator's two images are looked up only when the layout exists; otherwise they stay
     * null and updateEventIndicator does nothing.
     */
    @Override
    protected void initFindViews()
    {
        super.initFindViews();

        musicIconView = mRootV.findViewById(R.id.musicIconView);

        bottomPanelLayout = mRootV.findViewById(R.id.bottomPanelLayout);

        animationImageView = mRootV.findViewById(R.id.animationImageView);
        animationTextView = mRootV.findViewById(R.id.animationTextView);

        carouselBanner = getView().findViewById(R.id.carouselBanner);

        indicatorLayout = getView().findViewById(R.id.indicatorLayout);
        if (indicatorLayout != null) {
            leftIndicatorView = indicatorLayout.findViewById(R.id.leftindicatorView);
            rightIndicatorView = indicatorLayout.findViewById(R.id.rightindicatorView);
        }

        eventStickerLayout = (ConstraintLayout) mRootV.findViewById(R.id.eventStickerLayout);
        eventStickerIcon = (ImageView) mRootV.findViewById(R.id.eventStickerIcon);
        eventStickerText = (TextView) mRootV.findViewById(R.id.eventStickerText);

        eventTimerText = (TextView) mRootV.findViewById(R.id.eventTimerText);
    }

    /**
     * Runs when the room is set up again. The PK container is cleared first because initPkViews
     * looks the PK views up only while that field is null, so clearing it forces a fresh lookup in
     * the current layout. Open bonus box, red envelope and status dialogs are closed, click
     * listeners are bound again, and the render pool then sets up the carousel, hides the PK views
     * and refreshes PK UI only when a PK is running, in that order.
     */
    @Override
    protected void reInit()
    {
        super.reInit();

        pkAnimationContainer = null;

        if(bonusBoxComingDialog != null&& bonusBoxComingDialog.isAdded()){
            bonusBoxComingDialog.dismiss();
        }

        if(bonusBoxOpenDialog != null&& bonusBoxOpenDialog.isAdded()){
            bonusBoxOpenDialog.dismiss();
        }

        if(bonusBoxSuccessViewerDialog != null&& bonusBoxSuccessViewerDialog.isAdded()){
            bonusBoxSuccessViewerDialog.dismiss();
        }

        if(bonusBoxFailDialog != null&& bonusBoxFailDialog.isAdded()){
            bonusBoxFailDialog.dismiss();
        }

        if(bonusBoxRepeatDialog != null&& bonusBoxRepeatDialog.isAdded()){
            bonusBoxRepeatDialog.dismiss();
        }

        if(bonusBoxSendSuccessDialog != null&& bonusBoxSendSuccessDialog .isAdded()){
            bonusBoxSendSuccessDialog.dismiss();
        }

        if(redEnvelopeListDialog!= null&& redEnvelopeListDialog .isAdded()){
            redEnvelopeListDialog .dismiss();
        }

        if(redEnvelopeConfirmDialog!= null&& redEnvelopeConfirmDialog .isAdded()){
            redEnvelopeConfirmDialog .dismiss();
        }

        if (musicIconView != null){
            musicIconView.setOnClickListener(this);
        }

        if(eventStickerIcon != null) {
            eventStickerIcon.setOnClickListener(this);
        }

        if (streamerGrowthDialog != null && streamerGrowthDialog.isAdded())
            streamerGrowthDialog.dismiss();

        if (miniEventStatusDialog != null && miniEventStatusDialog.isAdded())
            miniEventStatusDialog.dismiss();

        if (leagueEventStatusDialog != null && leagueEventStatusDialog.isAdded())
            leagueEventStatusDialog.dismiss();

        addRenderPool(this::setupCarousel);

        addRenderPool(this::hidePkViews);
        addRenderPool(this::updatePkUiAfterOrientationChange);
    }

    /**
     * Runs after hidePkViews in the render pool, so a PK that is still running is shown again
     * after being hidden; with no started PK the hidden state remains.
     */
    private void updatePkUiAfterOrientationChange()
    {
        if(getPkViewModel().isPkStarted()){
            Logs.debug("pk", "pk", "updatePKUIsAfterOrientationChanged");
            getPkViewModel().refreshPkUi();
        }
    }

    /**
     * initPkViews runs first so the view fields refer to the current layout; the view model's
     * timer and visibility are cleared before the individual views are hidden.
     */
    protected void hidePkViews() {
        initPkViews();
        getPkViewModel().stopPkTimer();
        getPkViewModel().setPkVisibility(false);
        if (pkEndingView != null) {
            pkEndingView.setVisibility(View.GONE);
        }
        if (pkOpenView != null) {
            pkOpenView.setVisibility(View.GONE);
        }
        if (pkTimerView != null) {
            pkTimerView.setVisibility(View.GONE);
        }
        if (pkAnimationContainer != null) {
            pkAnimationContainer.setVisibility(View.GONE);
        }
        if(onlineUsersText != null) {
            onlineUsersText.setVisibility(View.GONE);
        }
    }

    /**
     * inflateCenterView from the base ensures the center area exists before its children are
     * looked up. The lookup happens only while pkAnimationContainer is null, and each lookup arms
     * shouldShowOnlineUsers again so the next online user list can be shown once.
     */
    private void initPkViews()
    {

        inflateCenterView();

        if (pkAnimationContainer == null)
        {
            pkEndingView = mRootV.findViewById(R.id.pkEndingView);
            pkOpenView = mRootV.findViewById(R.id.pkOpenView);

            pkTimerView = mRootV.findViewById(R.id.pkTimerView);
            pkAnimationContainer = mRootV.findViewById(R.id.pkAnimationContainer);
            onlineUsersText = mRootV.findViewById(R.id.onlineUsersText);

            shouldShowOnlineUsers = true;
        }
    }

    /**
     * A tap on the red envelope bar button refreshes the envelope info and then checks whether the
     * purchase dialog should appear; other buttons get only the base behaviour.
     */
    @Override
    protected void handleButtonBarClickEvent(BottomBarContract.BottomBarFeature type) {
        super.handleButtonBarClickEvent(type);
        switch (type){
            case RED_ENVELOPE:
                getRedEnvelopeViewModel().refreshInfo();
                checkToShowPurchaseDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The base click runs first; with no live model loaded, the hot label, sticker and music
     * clicks below are all ignored. The hot label views open the streamer menu sheet only for
     * viewers.
     */
    @Override
    public void normalClick(View v) {
        super.normalClick(v);
        if(mLiveModel == null) return;

        switch (v.getId()) {
            case R.id.streamerHotLabelTextView:
            case R.id.streamerHotLabelIconImageView:
            case R.id.streamerHotLabelBGImageView:
                if (liveInteractionViewModel.getValue().isViewer()) {
                    LogEventUtil.logLeaderboardLabelClick("viewer");
                    streamerMenuSheetDialog = DialogLogic.getInstance().
                            showStreamerMenuSheetDialog(getActivity(), this, getStreamerMenuListener());
                }
                break;
            default:
                break;
        }

        // One sticker stands for whichever event is active, so a tap calls cancelEvent on both
        // presenters; a click is logged only for a presenter that reports an event. The purchase
        // dialog check follows.
        if (v == eventStickerIcon) {
            if(miniEventPresenter != null){
                if(miniEventPresenter.hasEvent()){
                    LogEventUtil.logInStreamMediaClick(getContext(), "mini_event_sticker", "viewer");
                }
                miniEventPresenter.cancelEvent();
            }

            if(getLeagueEventPresenter().hasEvent()){
                LogEventUtil.logInStreamMediaClick(getContext(), "league_event_sticker", "viewer");
            }
            getLeagueEventPresenter().cancelEvent();
            checkToShowPurchaseDialog();
        } else if (v == musicIconView) {
            // The dialog lists producer gifts for the current streamer under the music name;
            // choosing an entry opens that user's profile dialog by user ID.
            producerGiftListDialog = DialogLogic.getInstance().showProducerGiftListDialog(
                    getActivity(),
                    mStreamUserID,
                    musicName,
                    new ProducerGiftListDialog.ProducerGiftListListener() {
                        @Override
                        public void onGiftSelected(String userID) {
                            showUserDialog(ProfileContract.ParamType.USER_ID, userID, "");
                        }
                    });
        }
    }

    /**
     * Both overrides are empty, so the base class's snack button and snack visibility hooks do
     * nothing in this fragment.
     */
    @Override
    protected void onSnackButtonClick() {}

    @Override
    protected void setupIsShowSnack() {}

    /**
     * Landscape, TV show and guest mode hide all event UI and stop the carousel slide. Otherwise
     * the show type decides: BOTH shows the carousel and its indicator; MINI or LEAGUE shows a
     * single sticker with that event's icon and label; NONE hides everything. For example, a mini
     * event with no league event yields MINI, so the mini sticker is shown and the carousel stops.
     */
    @Override
    protected void refreshStreamerEvent() {
        super.refreshStreamerEvent();
        if(isScreenLandscape || isTVShow ||isGuestMode){
            if(eventStickerLayout != null){
                eventStickerLayout.setVisibility(View.GONE);
            }
            if(carouselBanner != null) {
                carouselBanner.setVisibility(View.GONE);
                carouselBanner.stopAutoSlide();
            }
            if(indicatorLayout != null){
                indicatorLayout.setVisibility(View.GONE);
            }
            return;
        }

        switch (getEventShowType()){
            case EVENT_SHOW_BOTH:
                if(carouselBanner != null){
                    carouselBanner.setVisibility(View.VISIBLE);
                    carouselBanner.startAutoSlide();
                }
                if(eventStickerLayout != null){
                    eventStickerLayout.setVisibility(View.GONE);
                }
                if(indicatorLayout != null){
                    indicatorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case EVENT_SHOW_LEAGUE:
                if(carouselBanner != null) {
                    carouselBanner.setVisibility(View.GONE);
                    carouselBanner.stopAutoSlide();
                }
                if(eventStickerLayout != null) {
                    eventStickerLayout.setVisibility(View.VISIBLE);
                    eventStickerIcon.setImageResource(R.drawable.icon_live_stream_black_sticker_league_event);
                    eventStickerText.setText(R.string.LeagueEvent);
                }
                if(indicatorLayout != null) {
                    indicatorLayout.setVisibility(View.GONE);
                }
                break;
            case EVENT_SHOW_MINI:
                if(carouselBanner != null) {
                    carouselBanner.setVisibility(View.GONE);
                    carouselBanner.stopAutoSlide();
                }
                if(eventStickerLayout != null){
                    eventStickerLayout.setVisibility(View.VISIBLE);
                    eventStickerIcon.setImageResource(R.drawable.icon_live_stream_black_sticker_mini_event);
                    eventStickerText.setText(R.string.MiniEvents);
                }
                if(indicatorLayout != null) {
                    indicatorLayout.setVisibility(View.GONE);
                }
                break;
            case EVENT_SHOW_NONE:
            default:
                if(eventStickerLayout != null){
                    eventStickerLayout.setVisibility(View.GONE);
                }
                if(carouselBanner != null) {
                    carouselBanner.setVisibility(View.GONE);
                    carouselBanner.stopAutoSlide();
                }
                if(indicatorLayout != null) {
                    indicatorLayout.setVisibility(View.GONE);
                }
        }
    }

    /**
     * The icon is hidden in landscape, during a running or settling PK, and in guest mode. It is
     * also hidden without streamer music info, when detached, or when both the music feature and
     * the music channel are disabled, so one of them enabled is enough. Only the visible path
     * loads the icon and stores musicName.
     */
    @Override
    protected void refreshMusicInfo() {
        super.refreshMusicInfo();
        if (musicIconView != null) {
            if (isScreenLandscape || getPkViewModel().isPkRunningOrSettling() || isGuestMode) {
                musicIconView.setVisibility(View.GONE);
                return;
            }
            if (mStreamerUserModel == null || mStreamerUserModel.getMusicInfo() == null
                    || !isAdded()
                        || (AppLogic.getInstance().isMusicFeatureDisabled()
                            && AppLogic.getInstance().isMusicChannelDisabled())) {
                musicIconView.setVisibility(View.GONE);
            } else {
                UserModel.MusicInfo musicInfo = mStreamerUserModel.getMusicInfo();
                musicIconView.setVisibility(View.VISIBLE);
                load(musicIconView, musicInfo.getIconURL());
                musicName = musicInfo.getName();
            }
        }
    }

    /**
     * Both league getters build their presenter when it is missing, so these destroy calls may
     * create a presenter just to destroy it; the mini presenter is destroyed only if it was built.
     */
    @Override
    protected void releaseModule()
    {
        super.releaseModule();

        if (miniEventPresenter != null) {
            miniEventPresenter.onDestroy();
        }

        getLeagueEventPresenter().onDestroy();
        getLeagueInfoPresenter().onDestroy();
    }

    /**
     * Lazily builds the league presenter, whose view callbacks drive the league status dialog, the
     * shared timer text and carousel page 1. The same instance is returned on every later call
     * until the field is replaced.
     */
    @NonNull
    private StreamerEventContract.StreamerEventPresenter getLeagueEventPresenter()
    {
        if(leagueEventPresenter == null){
            leagueEventPresenter = new StreamerEventPresenterImpl(new StreamerEventContract.StreamerEventView()
            {
                @Override
                public void showError()
                {
                }

                @Override
                public void showCountdown(int type, long countdown)
                {
                    // Countdown type 1 writes the compact remaining time; type 2 shows the
                    // post-end title, zeroes the carousel time and refreshes an open status
                    // dialog; type 3 re-evaluates the event layout and closes the status dialog.
                    // Other types are ignored.
                    switch (type) {
                        case 2:
                            if (eventTimerText != null) {
                                eventTimerText.setText(getString(R.string.post_end_title));
                            }
                            if(carouselAdapter != null){
                                carouselAdapter.updateTimeText(1, 0L);
                            }

                            if(leagueEventStatusDialog != null && leagueEventStatusDialog.getDialog() != null &&
                                    leagueEventStatusDialog.getDialog().isShowing()){
                                leagueEventStatusDialog.refreshStatus();
                            }
                            break;
                        case 3:
                            refreshStreamerEvent();
                            if(leagueEventStatusDialog != null && leagueEventStatusDialog.getDialog() != null &&
                                    leagueEventStatusDialog.getDialog().isShowing()){
                                leagueEventStatusDialog.dismiss();
                                leagueEventStatusDialog = null;
                            }
                            break;
                        case 1:
                            if (eventTimerText != null) {
                                eventTimerText.setText(TimeUtil.formatCountdownCompact(countdown));
                            }
                            if(carouselAdapter != null){
                                carouselAdapter.updateTimeText(1, countdown);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // The presenter's loading callback is used here to start the purchase flow after
                // the blacklist check, not to show a spinner.
                @Override
                public void showLoading()
                {
                    checkBlacklistBeforeShowGiftPurchaseDialog();
                }

                // A visible gift list is closed before a new one opens, so at most one event gift
                // list is tracked in miniEventGiftListDialog.
                @Override
                public void showLiveGifts(List<GiftModel> giftModels)
                {
                    if(miniEventGiftListDialog != null && miniEventGiftListDialog.getDialog() != null &&
                            miniEventGiftListDialog.getDialog().isShowing()){
                        miniEventGiftListDialog.dismiss();
                    }
                    miniEventGiftListDialog =  DialogLogic.getInstance()
                            .showStreamerEventGiftListDialog(getActivity(), getLeagueEventPresenter(), giftModels);
                }

                // The status dialog is closed before the gift is sent, so the send result is not
                // shown behind it.
                @Override
                public void showGift(GiftModel gift)
                {
                    if(leagueEventStatusDialog != null && leagueEventStatusDialog.getDialog() != null &&
                            leagueEventStatusDialog.getDialog().isShowing()){
                        leagueEventStatusDialog.dismiss();
                        leagueEventStatusDialog = null;
                    }
                    sendGiftByModel(gift);
                }

                @Override
                public void showEventStarted()
                {
                    // Any visible status dialog is closed and replaced by a fresh one for the
                    // event (a tap on its sticker).
                    if(leagueEventStatusDialog != null && leagueEventStatusDialog.getDialog() != null &&
                            leagueEventStatusDialog.getDialog().isShowing()){
                        leagueEventStatusDialog.dismiss();
                        leagueEventStatusDialog = null;
                    }
                    leagueEventStatusDialog = DialogLogic.getInstance().showStreamerEventStatusDialog(getActivity(), getLeagueEventPresenter());
                }

                // The layout is refreshed only in portrait; exceptions from the refresh are logged
                // and not rethrown.
                @Override
                public void showEventEnded()
                {
                    try {
                        if (!isScreenLandscape) {
                            refreshStreamerEvent();
                        }
                    } catch (Exception e) {
                        LogDog.instance.logThrowable(e);
                    }
                }

                // Answers with isAdded(), so the presenter can tell when the fragment is detached.
                @Override
                public boolean isActive() {
                    return isAdded();
                }

                // True for the league presenter's view; the mini presenter's view answers false.
                public boolean isLeagueEvent() {
                    return true;
                }

                // The view sits in the live room (the slot the profile view answers false).
                @Override
                public boolean showNoNetwork() {
                    return true;
                }

                // An empty state removes the event from the layout and closes the league status
                // dialog if it is showing.
                @Override
                public void showEmptyState()
                {
                    refreshStreamerEvent();
                    if(leagueEventStatusDialog != null && leagueEventStatusDialog.getDialog() != null &&
                            leagueEventStatusDialog.getDialog().isShowing()){
                        leagueEventStatusDialog.dismiss();
                        leagueEventStatusDialog = null;
                    }
                }

                @Override
                public void showGifts(List<GiftModel> allGifts) {

                }

                @Override
                public void hideLoading() {

                }
            }, getContext(), StreamerEventContract.EventType.LEAGUE, getApiClient());

        }

        return leagueEventPresenter;
    }

    /**
     * Created on demand by getLeagueInfoPresenter and destroyed in releaseModule.
     */
    private LeagueContract.LeagueInfoPresenter leagueInfoPresenter;

    /**
     * The new point total is passed on to the red envelope list and the event gift list while each
     * is attached, so their balances stay in step with the base.
     */
    @Override
    protected void changeGiftPoint(final long point) {
        super.changeGiftPoint(point);
        if(redEnvelopeListDialog!= null && redEnvelopeListDialog.isAdded()){
            redEnvelopeListDialog.changeGiftPoint(point);
        }
        if(miniEventGiftListDialog!= null && miniEventGiftListDialog.isAdded()){
            miniEventGiftListDialog.changeGiftPoint(point);
        }
    }

    /**
     * In addition to the base dialogs, the producer gift list is closed after a re-init.
     */
    @Override
    protected void closeDialogAfterReInit()
    {
        super.closeDialogAfterReInit();

        if(producerGiftListDialog!=null && producerGiftListDialog.isAdded())
            producerGiftListDialog.dismiss();
    }

    /**
     * False with no live model, when the live model reports no superstar, or in a TV show; the
     * result is passed to the leaderboard sheet.
     */
    private boolean isSuperstarEnabled(){
        return mLiveModel != null && mLiveModel.isSuperstarAvailable() && !isTVShow;
    }

    /**
     * Adapter between the campaign view model's carousel LiveData and handleCarouselClick.
     */
    private void handleCarouselModel(CarouselUiModel carouselUiModel)
    {
        handleCarouselClick(carouselUiModel);
    }

    /**
     * The event type is read only for ONLINE_EVENT entries; other kinds pass null on. Carousel
     * types other than custom, league and online are ignored.
     */
    protected void handleCarouselClick(CarouselUiModel carouselUiModel)
    {
        LiveModel.EventType eventType = null;
        if(CarouselUiModelType.ONLINE_EVENT == carouselUiModel.getCarouselUiModelType()) {
            eventType = carouselUiModel.getOnlineEvent().getEventType();
        }
        switch (carouselUiModel.getCarouselUiModelType()) {
            case CUSTOM_EVENT:
                onCustomEventClick();
                break;
            case LEAGUE_EVENT:
                onLeagueEventClick();
                break;
            case ONLINE_EVENT:
                onOnlineEventClick(eventType, carouselUiModel);
                break;
            default:
                break;
        }
    }

    /**
     * The custom event tag is always logged; the sticker click log and cancelEvent happen only
     * once the mini presenter exists.
     */
    protected void onCustomEventClick()
    {
        GenericLogEventUtils.INSTANCE.logEvent(getContext(), new GenericLogEventTag.TagBuilder("custom_event")
                .prefix(null)
                .keyword(null)
                .component(ComponentType.CUSTOM_EVENT_STICKER.getValue(),"CustomEvent")
                .build());

        if(miniEventPresenter != null) {
            LogEventUtil.logInStreamMediaClick(getContext(), "mini_event_sticker", "viewer");
            miniEventPresenter.cancelEvent();
        }
    }

    /**
     * Unlike the custom event path, the league presenter is fetched through its getter, so this
     * creates it when it is missing.
     */
    protected void onLeagueEventClick()
    {
        GenericLogEventUtils.INSTANCE.logEvent(getContext(), new GenericLogEventTag.TagBuilder("custom_event")
                .prefix(null)
                .keyword(null)
                .component(ComponentType.CUSTOM_EVENT_STICKER.getValue(),"LeagueEvent")
                .build());

        LogEventUtil.logInStreamMediaClick(getContext(), "league_event_sticker", "viewer");
        getLeagueEventPresenter().cancelEvent();
    }

    /**
     * The bound path needs user info, a non-empty event list and the SPECIFY type; it logs the
     * first event's ID and opens that event. Any other case logs an empty component and opens the
     * full event list. For example, a null event type always falls through to
     * openAllEventsActivity.
     */
    protected void onOnlineEventClick(LiveModel.EventType eventType, CarouselUiModel carouselUiModel) {
        if (mLiveModel != null && mLiveModel.getUserInfo() != null &&
                ArrayUtils.isCollectionNotEmpty(mLiveModel.getEventList()) &&
                LiveModel.EventType.SPECIFY == eventType) {
            GenericLogEventUtils.INSTANCE.logEvent(getContext(),
                    new GenericLogEventTag.TagBuilder("online_event")
                            .prefix(null)
                            .keyword(null)
                            .component(ComponentType.EVENT.getValue(),
                                    mLiveModel.getEventList().get(0).getID())
                            .build());

            handleOnlineEvent(carouselUiModel);
        } else {
            GenericLogEventUtils.INSTANCE.logEvent(getContext(),
                    new GenericLogEventTag.TagBuilder("online_event")
                            .prefix(null)
                            .keyword(null)
                            .component(ComponentType.EVENT.getValue(), "")
                            .build());

            openAllEventsActivity();
        }
    }

    /**
     * An unbound event is logged only when the streamer's user info is known; the full event list
     * activity opens either way.
     */
    protected void openAllEventsActivity() {
        if (mLiveModel != null && mLiveModel.getUserInfo() != null) {
            LogEventUtil.logGiftEventNotBinded(String.valueOf(mLiveModel.getLiveStreamID()), mLiveModel.getUserInfo().getUserID());
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), ShowAllEventsActivity.class);
        startActivity(intent);
    }

    /**
     * The promotion type integer is mapped to a purchase dialog tab; an integer that maps to no
     * type shows nothing.
     */
    private void handleIapPromotion(PromotionIAPInfoModel model) {
        IAPPromotionType type = IAPPromotionType.Companion.fromInt(model.getPromotionType());
        if (type != null) {
            final PurchaseDialogFragment.SelectedTab selectedTab = type.toPurchaseDialogSelectedTab();
            showGiftPurchaseDialogWithTab(selectedTab);
        }
    }

    /**
     * A PK press from the profile dialog stops PK animations and resets the PK layout; any
     * exception during that reset is logged and swallowed.
     */
    @Override
    public void onClickUserProfileItem(ProfileContract.UserProfileDialogListener.PressType type, Object data) {
        super.onClickUserProfileItem(type, data);
        try {
            if (ProfileContract.UserProfileDialogListener.PressType.PK.equals(type)) {
                cancelPkAnimations();
                resetPkLayout();

            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Two logs follow hiding: a one-time swipe tag and a generic hide event flagged true.
     */
    @Override
    protected void hideInteractiveView() {
        super.hideInteractiveView();

        GenericLogEventUtils logEventUtils = GenericLogEventUtils.INSTANCE;

        logEventUtils.sendTagOnce(new GenericLogEventTag.TagBuilder("fragment_live_interaction")
                .keyword("swipe_right_hide_ui")
                .prefix("current").build());

        logEventUtils.sendGenericLogEvent(new GenericLogEventTag.TagBuilder("fragment_live_interaction_hide_ui")
                .keyword("HideUI").build(), true);
    }

    /**
     * Page tracking runs on each show, while the swipe tag is sent only once through sendTagOnce.
     */
    @Override
    public void showInteractionFragment() {
        super.showInteractionFragment();
        logEventManager.getValue().pageTrackingWithAuto(null, null, getPage());
        GenericLogEventUtils logEventUtils = GenericLogEventUtils.INSTANCE;

        logEventUtils.sendTagOnce(new GenericLogEventTag.TagBuilder("fragment_live_interaction_show_ui")
                .keyword("swipe_left_show_ui")
                .prefix("current").build());
    }

    /**
     * Touches that the subclass marks as blocked by their raw Y never reach the base hide logic.
     */
    @Override
    public void hideInteractionFragment(MotionEvent event, int action) {
        if(isInteractionTouchBlocked(event.getRawY())) return;

        super.hideInteractionFragment(event,action);
    }

    /**
     * The promotion dialog calls handleIapPromotion when the user confirms it.
     */
    private void showIapPromotionDialog(PromotionIAPInfoModel model) {
        DialogLogic.getInstance().showIAPPromotionDialog(
                getActivity(),
                model,
                this::handleIapPromotion);
    }

    /**
     * Runs only with streamer and enter-live models, while following, and with a positive
     * follower-only time. The full time is minutes times 60; unless told to ignore follow time,
     * the seconds since the follow are subtracted. Example: 5 minutes gives 300 s; followed 120 s
     * ago leaves 180 s, so the runnable is posted after 180000 ms; if 300 s or more have passed,
     * nothing is posted. Synchronized so overlapping calls do not interleave.
     */
    private synchronized void startFollowerOnlyCommentTimer(boolean isTimeToIgnoreFollowTime) {
        if (mStreamerUserModel == null || mEnterLiveModel == null) return;
        if (FollowStatus.FOLLOWING == streamerFollowObserver.getFollowStatus()
                && mEnterLiveModel.getFollowerOnlyCommentMins() > 0) {
            long countDownSeconds = mEnterLiveModel.getFollowerOnlyCommentMins() * 60;
            if (!isTimeToIgnoreFollowTime) {
                countDownSeconds -= ((System.currentTimeMillis() / 1000L) - mEnterLiveModel.getFollowAt());
                if (countDownSeconds <= 0) {
                    return;
                }
            }
            startCountdown(countDownSeconds * 1000L);
        }
    }

    /**
     * Next reminder time in epoch seconds; onDestroyView multiplies it by 1000 for formatting.
     */
    private long nextReminderTime = 0L;

    /**
     * With a live model, the reminder time is refreshed and the streamer's league info is passed
     * on for an update.
     */
    @Override
    protected void refreshLiveInfoUI()
    {
        super.refreshLiveInfoUI();

        if (mLiveModel != null) {
            updateNextReminderTime();

            if(mLiveModel.getUserInfo() != null)
            {
                updateLeagueInfoIfNeeded(mLiveModel.getUserInfo().getLeagueInfo());
            }
        }
    }

    @Override
    protected void refreshUserInfoUI()
    {
        super.refreshUserInfoUI();
    }

    /**
     * Skipped while a PK is running or settling; a null info or one without display info changes
     * nothing, so the null calls in refreshLeagueInfo leave the current league display as it is.
     */
    private void updateLeagueInfoIfNeeded(UserModel.LeagueInfo newLeagueInfo)
    {
        if(getPkViewModel().isPkRunningOrSettling()) return;

        if(newLeagueInfo != null)
        {
            if(newLeagueInfo.getLeagueDisplayInfo() != null)
            {
                updateLeagueInfo(newLeagueInfo);
            }

        }
    }

    /**
     * Updated only when the live model has a valid next reminder and no PK has started; otherwise
     * the previous value is kept.
     */
    protected void updateNextReminderTime()
    {
        if (mLiveModel == null) return;
        if (StreamerRecapUtils.hasValidNextReminder(mLiveModel) && !getPkViewModel().isPkStarted())
        {
            nextReminderTime = mLiveModel.getNextReminder().getTimestamp();
        }
    }

    /**
     * Any pending runnable is removed before posting, so a new countdown replaces the old one
     * instead of running twice. Without a UI handler nothing is posted and the running flag stays
     * unchanged.
     */
    private void startCountdown(long countdown)
    {
        if(mUiHandler != null)
        {
            isCountdownRunning = true;
            mUiHandler.removeCallbacks(delayedRunnable);
            runOnUiThread(delayedRunnable, countdown);
        }
    }

    /**
     * Clears the running flag and the pending runnable together; with no UI handler neither
     * changes.
     */
    private void cancelDelayedRunnable()
    {
        if(mUiHandler != null)
        {
            isCountdownRunning = false;
            mUiHandler.removeCallbacks(delayedRunnable);
        }
    }

    /**
     * A successful follow starts the full follower-only countdown; a successful unfollow cancels
     * any pending one.
     */
    @Override
    protected void onSuccessSendFollowUser(AppLogic.FollowPressType followType) {
        super.onSuccessSendFollowUser(followType);
        if(followType == AppLogic.FollowPressType.FOLLOW){
            startFollowerOnlyCommentTimer(true);
        }
        else if(followType == AppLogic.FollowPressType.UNFOLLOW){
            cancelDelayedRunnable();
        }
    }

    /**
     * After the base sends the follow, the full countdown is attempted as well; it starts only if
     * the follow status already reads FOLLOWING at that moment.
     */
    @Override
    protected void sendToFollowStreamer(UserModel targetUser) {
        super.sendToFollowStreamer(targetUser);
        if(targetUser == null)
            return;
        if (mEnterLiveModel != null) {
            startFollowerOnlyCommentTimer(true);
        }
    }

    /**
     * Guardian events may arrive off the UI thread, so the comment is built and posted on the UI
     * thread.
     */
    @Override
    protected void receivedGuardianNewOwner(final DisplayUserPubnub displayUser, final GuardianInfoPubnub guardianInfo) {
        runOnUiThread(() -> showGuardianNewOwnerComment(displayUser, guardianInfo));
    }

    /**
     * Skipped when detached, because getString needs the fragment attached. The full-screen
     * animation plays only when the new owner's display name differs from the viewer's open ID.
     * With guardian info the text includes the bid price; without it the plain message is used.
     */
    private void showGuardianNewOwnerComment(DisplayUserPubnub displayUser, GuardianInfoPubnub guardianInfo) {
        if (!isAdded()) return;

        if (!displayUser.getDisplayName().equals(myOpenId)) {
            showFullScreenAnimation(1);
        }

        String content = getString(R.string.guardian_new_owner);
        if (guardianInfo != null) {
            Formatter formatter = new Formatter();
            formatter.format(getString(R.string.guardian_new_owner_with_pac), guardianInfo.getBidPrice());
            content = formatter.toString();
            formatter.close();
        }
        LiveCommentPubnub comment = new LiveCommentPubnub();
        DisplayUserPubnub comPubnub = new DisplayUserPubnub();
        comment.setContent(content);
        comPubnub.setGuardian(true);
        comPubnub.setLevel(displayUser.getLevel());
        comPubnub.setUserID(displayUser.getUserID());
        comPubnub.setDisplayName(displayUser.getDisplayName());

        comment.setDisplayUser(comPubnub);
        getMessageViewModel().addNewComment(comment);
    }

    /**
     * The field is read once into a local so that the null check and the write apply to the same
     * live model.
     */
    @Override
    protected void receivedPoll(PollInfoModel pollInfoModel) {
        super.receivedPoll(pollInfoModel);
        LiveModel liveModel = mLiveModel;
        if (pollInfoModel != null && liveModel != null) {
            liveModel.setPollInfoModel(pollInfoModel);
        }
    }

    /**
     * Comments reach the message view model only while attached.
     */
    private void postLiveComment(LiveCommentPubnub liveCommentPubnub) {
        if (!isAdded()) return;
        getMessageViewModel().addNewComment(liveCommentPubnub);
    }

    /**
     * A read value of 0 posts a voice message sent notice. STARTED posts a listen notice only for
     * a message ID not seen before and records that ID, and ENDED posts nothing. The comment is
     * filled on the calling thread and added on the UI thread.
     */
    @Override
    protected void receivedVoiceMessage(final DisplayUserPubnub display, final VoiceMessagePubnub voiceMessagePubnub) {
        boolean show = true;
        LiveCommentPubnub liveCommentPubnub = new LiveCommentPubnub();
        int read = voiceMessagePubnub.getRead();
        if(read == 0) {
            liveCommentPubnub.setVoiceMessageSend(true);
            liveCommentPubnub.setContent(getString(R.string.voice_message_send));
        } else if (read == VoiceMessageReceiveItemModel.Read.STARTED.ordinal()) {
            for(String id : receivedMessageIds) {
                if(id.equals(voiceMessagePubnub.getMessageID())) {
                    show = false;
                    break;
                }
            }
            if(show) {
                receivedMessageIds.add(voiceMessagePubnub.getMessageID());
                liveCommentPubnub.setVoiceMessageListen(true);
                liveCommentPubnub.setContent(getString(R.string.voice_message_recived));
            }
        } else if (read == VoiceMessageReceiveItemModel.Read.ENDED.ordinal()) {
            show = false;

        }
        if(show) {
            liveCommentPubnub.openID = display.getDisplayName();
            liveCommentPubnub.setSlot(false);
            liveCommentPubnub.setSurpriseBag(false);
            liveCommentPubnub.setIsDirty(Boolean.FALSE);
            liveCommentPubnub.setIsDirtyUser(Boolean.FALSE);
            liveCommentPubnub.setRegion("");
            liveCommentPubnub.setDisplayUser(display);
            liveCommentPubnub.setIsPoke(false);
            runOnUiThread(() -> postLiveComment(liveCommentPubnub));
        }
    }

    /**
     * Forwards every argument unchanged to the dialog logic and adds false as the last argument.
     */
    @Override
    protected GiftTabFragment showGiftTabFragment(LiveGiftModelsTab giftModelTab, boolean needForcePortrait, boolean isGiftBoxSelected, int selectedTabIndex, int producerShowGiftTime, int selectedObtainer, GiftTabFragment.GiftTabFragmentClickListener clickListener, boolean needGiftWallAutoClick, int futureToken, HashMap<String, GiftModel> myTabSentGifts, String landGiftTabFragmentTag, PrivateMessageViewerInfoModel privateMessageViewerInfoModel, BaggageModels screenOrientationChanged, String roomId, LimitedGoodsGiftTabImpl limitedGoodsModel, GiftTabFragmentData giftTabFragmentData) {
        return DialogLogic.getInstance().showGiftTabDialog(
                this,
                giftModelTab,
                needForcePortrait,
                isGiftBoxSelected,
                selectedTabIndex,
                producerShowGiftTime,
                selectedObtainer,
                clickListener,
                needGiftWallAutoClick,
                futureToken,
                myTabSentGifts,
                landGiftTabFragmentTag,
                privateMessageViewerInfoModel,
                screenOrientationChanged,
                roomId,
                limitedGoodsModel,
                giftTabFragmentData,
                false);
    }

    /**
     * Same forwarding as the overload above, but with a dismiss listener and no future token, and
     * in a different parameter order.
     */
    @Override
    protected GiftTabFragment showGiftTabFragment(LiveGiftModelsTab giftModelTab, boolean needForcePortrait, boolean isGiftBoxSelected, int selectedTabIndex, int producerShowGiftTime, int selectedObtainer, boolean needGiftWallAutoClick, HashMap<String, GiftModel> myTabSentGifts, String landGiftTabFragmentTag, GiftTabFragment.GiftTabFragmentClickListener clickListener, DialogInterface.OnDismissListener onDismissListener, PrivateMessageViewerInfoModel privateMessageViewerInfoModel, BaggageModels screenOrientationChanged, String roomId, LimitedGoodsGiftTabImpl limitedGoodsModel, GiftTabFragmentData giftTabFragmentData) {
        return DialogLogic.getInstance().showGiftTabDialog(
                this,
                giftModelTab,
                needForcePortrait,
                isGiftBoxSelected,
                selectedTabIndex,
                producerShowGiftTime,
                selectedObtainer,
                needGiftWallAutoClick,
                myTabSentGifts,
                landGiftTabFragmentTag,
                clickListener,
                onDismissListener,
                privateMessageViewerInfoModel,
                screenOrientationChanged,
                roomId,
                limitedGoodsModel,
                giftTabFragmentData,
                false);
    }

    /**
     * A null model or a closed reason of 0 only resets the layout. Otherwise the view model is
     * told the PK closed. A close by a user plays the ending animation and then resets and shows a
     * toast, a user timeout resets and shows a toast at once, and any other close plays the ending
     * and then the win or deuce animation.
     */
    protected void handlePkClosed(final PKModel pkModel)
    {
        if(pkModel == null || pkModel.getClosedReason() == 0)
        {
            resetPkLayout();
            return;
        }

        getPkViewModel().onPkClosed();
        if(pkModel.isClosedByUser() != null){
            showPkEnding(pkModel, () -> resetPkAndShowClosedToast(pkModel));
        }
        else if(pkModel.isTimeoutByUser() != null) {
            resetPkLayout();
            showPkClosedToast(pkModel);
        }
        else {
            showPkEnding(pkModel, () -> showPkWinResult(pkModel));
        }
    }

    private void resetPkAndShowClosedToast(PKModel pkModel)
    {
        resetPkLayout();
        showPkClosedToast(pkModel);
    }

    /**
     * After the reset, the container's children are removed and the result view reference dropped,
     * so cancelPkAnimations has nothing left to stop.
     */
    protected void clearPkAnimationView()
    {
        resetPkLayout();

        if(pkAnimationContainer != null)
        {
            pkAnimationContainer.removeAllViews();
            pkAnimationContainer.setVisibility(View.GONE);
        }
        pkResultAnimationView = null;

    }

    /**
     * The view model starts the PK, the timer view is shown, campaign checking is enabled and the
     * timer starts only while an activity is present. Reminder, league and music info are then
     * refreshed, and during a running PK the last two hide or skip their UI.
     */
    protected void onPkStarted()
    {
        getPkViewModel().onPkStart();
        if(pkTimerView == null){
            initPkViews();
        }

        if(pkTimerView.getVisibility() == View.GONE){
            pkTimerView.setVisibility(View.VISIBLE);
        }

        getCampaignViewModel().setCheckingVisible(true);

        if (getActivity() != null) {
            getPkViewModel().startPkTimer();
        }

        updateNextReminderTime();
        refreshLeagueInfo();
        refreshMusicInfo();
    }

    /**
     * During a PK, or without live model user info, null is passed, which updateLeagueInfoIfNeeded
     * ignores; only the normal path passes the streamer's league info.
     */
    private void refreshLeagueInfo() {
        if(mLiveModel != null && mLiveModel.getUserInfo() != null){

            if(getPkViewModel().isPkRunningOrSettling()){
                updateLeagueInfoIfNeeded(null);
                return;
            }
            updateLeagueInfoIfNeeded(mLiveModel.getUserInfo().getLeagueInfo());

        }
        else
        {
            updateLeagueInfoIfNeeded(null);
        }
    }

    /**
     * Queued only when the mini presenter exists, since this dereferences it directly.
     */
    private void onStreamerEventUpdated(LiveModel liveModel) {
        miniEventPresenter.setCurrentEvent(liveModel.getStreamerEventModel());
    }

    private void onLeagueEventUpdated(LiveModel liveModel) {
        getLeagueEventPresenter().setCurrentEvent(liveModel.getLeagueCustomEvent());
    }

    /**
     * Uses the elapsed time since following, so a viewer entering the room gets only the remaining
     * part of the follower-only period.
     */
    private void checkFollowerOnlyCommentOnEnter() {
        startFollowerOnlyCommentTimer(false);
    }

    /**
     * Empty, so rank-up events trigger nothing in this fragment.
     */
    @Override
    protected void onReceivedLaborRewardRankUp(LaborRewardRankUpModel laborRewardRankUpModel) {
    }

    /**
     * An attached event gift list reloads its gifts after the base updates gift states.
     */
    @Override
    protected void notifyGiftStatesChanged() {
        super.notifyGiftStatesChanged();
        if(miniEventGiftListDialog != null && miniEventGiftListDialog.isAdded()){
            miniEventGiftListDialog.refreshGifts();
        }
    }

    /**
     * A PK left running or settling in the previous room has its animations and layout cleared.
     */
    @Override
    public void onRoomChanged() {
        super.onRoomChanged();
        if (getPkViewModel().isPkRunningOrSettling())
        {
            cancelPkAnimations();
            resetPkLayout();
        }
    }

    /**
     * A marker annotation with no members and no IntDef, so nothing checks the returned values; it
     * only labels getEventShowType.
     */
    @interface EventShowType { }

    /**
     * Mini and league both active give BOTH, only mini gives MINI, only league gives LEAGUE, and
     * neither gives NONE. A missing mini presenter counts as no mini event.
     */
    @EventShowType
    private int getEventShowType(){
        if(miniEventPresenter != null && miniEventPresenter.hasEvent()){
            if(getLeagueEventPresenter().hasEvent()){
                return EVENT_SHOW_BOTH;
            }
            else{
                return EVENT_SHOW_MINI;
            }
        }
        else{
            if(getLeagueEventPresenter().hasEvent()){
                return EVENT_SHOW_LEAGUE;
            }
        }
        return EVENT_SHOW_NONE;
    }

    /**
     * The live model is dereferenced, so it must not be null. When its infos list contains the PK
     * type, a PK info fetch is queued; otherwise a PK still running or settling is reset. Event
     * updates are queued afterwards on the render pool, with the mini update only when that
     * presenter exists.
     */
    @Override
    protected void onLiveStreamInfoUpdated(final int liveStreamID, LiveModel liveModel, boolean needReInit)
    {
        super.onLiveStreamInfoUpdated(liveStreamID,liveModel,needReInit);

        if(liveModel.getLiveInfos() != null &&
                liveModel.getLiveInfos().contains(LiveInfoUtils.LiveInfoType.PK.getTypeValue()))
        {

            Logs.debug("pk","pk","Live model infos "+liveModel.getLiveInfos());
            addRenderPool(() -> applyPkLiveInfo(liveStreamID));
        }
        else
        {
            Logs.debug("pk","pk","Live model infos is not include PK. Is in pk process : " + getPkViewModel().isPkRunningOrSettling());
            if(getPkViewModel().isPkRunningOrSettling()){
                addRenderPool(() -> resetPkState());
            }
        }
        if (miniEventPresenter != null) {
            addRenderPool(() -> onStreamerEventUpdated(liveModel));
        }

        addRenderPool(() -> onLeagueEventUpdated(liveModel));
    }

    /**
     * Fetching the PK info by stream ID is left to the view model; this fragment reacts later
     * through its PK callbacks.
     */
    private void applyPkLiveInfo(int liveStreamId) {
        getPkViewModel().startFetchPkLiveInfo(liveStreamId);
    }

    /**
     * Used when the live info no longer lists a PK: animations stop first, then the layout is
     * reset.
     */
    private void resetPkState() {
        cancelPkAnimations();
        resetPkLayout();
    }

    /**
     * Campaign checking is turned off and the view model releases the PK before the views are
     * hidden and the timer reset. The listener is told the video chat disconnected. Reminder,
     * league and music info are refreshed so they can reappear now that no PK is running, the
     * orientation lock is lifted, and the layout is marked inactive last.
     */
    protected void resetPkLayout()
    {
        getCampaignViewModel().setCheckingVisible(false);
        getPkViewModel().releasePk();
        if(pkAnimationContainer == null)
            initPkViews();

        if (pkAnimationContainer != null)
            pkAnimationContainer.setVisibility(View.GONE);

        getPkViewModel().setPkVisibility(false);
        if (pkTimerView != null) {
            pkTimerView.setVisibility(View.GONE);
            pkTimerView.reset();
        }

        getPkViewModel().stopPkTimer();
        if (mListener != null) {
            mListener.onVideoChatDisconnected();
        }
        if(onlineUsersText != null) {
            onlineUsersText.setVisibility(View.GONE);
        }

        updateNextReminderTime();
        refreshLeagueInfo();
        refreshMusicInfo();
        setupScreenOrientationByLockState(false);

        getPkViewModel().setPkLayoutActive(false);
    }

    /**
     * Ending views are reset and any result animation is stopped; views that were never created
     * are skipped.
     */
    protected void cancelPkAnimations() {
        if (pkEndingView != null) {
            pkEndingView.resetViews();
        }
        if (pkResultAnimationView != null) {
            pkResultAnimationView.stop();
        }
    }

    /**
     * Locks are kept per type by the IAP promotion view model; lock and unlock pairs here always
     * use the RED_ENVELOPE type.
     */
    private void unlockIapPromotion(IAPPromotionLockType promotionLockType) {
        getIapPromotionViewModel().applyUnlock(promotionLockType);
    }

    private void unlockAllIapPromotions() {
        // Every lock is released, then the promotion held back meanwhile is shown.
        for (IAPPromotionLockType type : IAPPromotionLockType.values()) {
            getIapPromotionViewModel().applyUnlock(type);
        }
        getIapPromotionViewModel().flushPendingPromotion();
    }

    private void lockIapPromotion(IAPPromotionLockType promotionLockType) {
        getIapPromotionViewModel().applyLock(promotionLockType);
    }

    /**
     * The Boolean start flag is unboxed, so a null first value would throw. On start with normal
     * density, a blocked flag returns before any lock; otherwise the result dialog is closed and
     * the start dialog shown. With modified density no dialog appears but promotions are still
     * locked. On end the start dialog is closed, when density is unmodified, and all locks are
     * released.
     */
    private void handleRedEnvelopeState(Pair<Boolean, RedEnvelopeInfoModel> pair) {
        final Boolean isStart = pair.getFirst();
        final RedEnvelopeInfoModel redEnvelopeInfoModel = pair.getSecond();
        if (isStart) {
            if(!isDensityModified()) {
                if(redEnvelopeDialogBlocked){
                    return;
                }

                try {
                    if(redEnvelopeResultDialog != null && redEnvelopeResultDialog.isDialogShowing()){
                        redEnvelopeResultDialog.dismiss();
                    }
                }catch (Exception e){
                    LogDog.instance.logThrowable(e);
                }

                redEnvelopeStartDialog =
                        DialogLogic.getInstance().showRedEnvelopeStartDialog(getActivity(), getRedEnvelopeViewModel(),
                                redEnvelopeInfoModel);
            }
            lockIapPromotion(IAPPromotionLockType.RED_ENVELOPE);
        } else {
            if (redEnvelopeStartDialog != null && !isDensityModified()) {
                redEnvelopeStartDialog.dismiss();
            }
            unlockIapPromotion(IAPPromotionLockType.RED_ENVELOPE);
            unlockAllIapPromotions();
        }
    }

    /**
     * The first and third values are unboxed to boolean. On start, any bonus box result dialog is
     * closed, a tag is logged when the instruction flag is set, and the open dialog appears, with
     * promotions locked. On end, a showing open dialog is closed with closeDialog when the flag is
     * set and with dismiss otherwise, then its reference is dropped.
     */
    private void handleRedEnvelopeDialogState(Triple<Boolean, RedEnvelopeInfoModel, Boolean> pair){
        final boolean isStart = pair.getFirst();
        final boolean showMLevelInstruction = pair.getThird();
        if (isStart) {
            if(!isDensityModified()) {
                if(redEnvelopeDialogBlocked){
                    return;
                }

                try {
                    if(bonusBoxSuccessViewerDialog != null && bonusBoxSuccessViewerDialog.isDialogShowing()){
                        bonusBoxSuccessViewerDialog.dismiss();
                    }
                    if(bonusBoxRepeatDialog != null && bonusBoxRepeatDialog.isDialogShowing()){
                        bonusBoxRepeatDialog.dismiss();
                    }
                    if(bonusBoxFailDialog != null && bonusBoxFailDialog.isDialogShowing()){
                        bonusBoxFailDialog.dismiss();
                    }
                }catch (Exception e){
                    LogDog.instance.logThrowable(e);
                }


                if(showMLevelInstruction) {
                    GenericLogEventUtils.INSTANCE.logEvent(getContext(), new GenericLogEventTag.TagBuilder("button_bonusbox.sticker")
                            .keyword("6505f129-1106-4b68-af57-3e3aebfccaaf")
                            .prefix("Livestream_LiveScreen").build());
                }

                bonusBoxOpenDialog =
                        DialogLogic.getInstance().showBonusBoxReceiveOpenDialog(getActivity(), this,
                                getRedEnvelopeViewModel(), String.valueOf(mLiveStreamID));
            }
            lockIapPromotion(IAPPromotionLockType.RED_ENVELOPE);
        } else {
            if (bonusBoxOpenDialog != null && !isDensityModified() && bonusBoxOpenDialog.isDialogShowing()) {

                if(showMLevelInstruction) {
                    bonusBoxOpenDialog.closeDialog();
                }
                else
                {
                    bonusBoxOpenDialog.dismiss();
                }

                bonusBoxOpenDialog = null;
            }
            unlockIapPromotion(IAPPromotionLockType.RED_ENVELOPE);
            unlockAllIapPromotions();
        }
    }

    /**
     * Replaced by each new result; the start handler also closes it when a new envelope begins.
     */
    private RedEnvelopeResultDialogFragment redEnvelopeResultDialog;
    /**
     * With dialogs blocked, this returns before unlocking, so any promotion lock stays in place.
     * Otherwise locks are released first, an old result dialog is closed, and a new one opens only
     * while attached.
     */
    private void handleRedEnvelopeResult(Triple<RedEnvelopeContract.RedEnvelopeResultState, RedEnvelopeInfoModel, RedEnvelopeResultModel> pair)
    {
        final RedEnvelopeContract.RedEnvelopeResultState state = pair.getFirst();
        final RedEnvelopeInfoModel redEnvelopeInfoModel = pair.getSecond();
        final RedEnvelopeResultModel redEnvelopeResultModel = pair.getThird();

        if(redEnvelopeDialogBlocked){
            return;
        }

        unlockIapPromotion(IAPPromotionLockType.RED_ENVELOPE);
        unlockAllIapPromotions();

        if(redEnvelopeResultDialog != null && redEnvelopeResultDialog.isDialogShowing()){
            redEnvelopeResultDialog.dismiss();
        }

        if (!isAdded()) return;

        redEnvelopeResultDialog =
                DialogLogic.getInstance().showRedEnvelopeResultDialog(getActivity(), state,
                        redEnvelopeInfoModel, redEnvelopeResultModel);
    }

    /**
     * With dialogs blocked, this returns before unlocking. Otherwise promotions unlock and the
     * state picks the dialog: WIN, LOSE, REPEAT_OPEN or I_AM_SENDER; other states show nothing.
     */
    private void handleBonusBoxResult(Triple<RedEnvelopeContract.BonusBoxState, RedEnvelopeInfoModel, RedEnvelopeResultModel> pair)
    {
        final RedEnvelopeContract.BonusBoxState state = pair.getFirst();
        final RedEnvelopeInfoModel redEnvelopeInfoModel = pair.getSecond();
        final RedEnvelopeResultModel redEnvelopeResultModel = pair.getThird();

        if(redEnvelopeDialogBlocked){
            return;
        }

        unlockIapPromotion(IAPPromotionLockType.RED_ENVELOPE);
        unlockAllIapPromotions();

        switch (state) {
            case WIN:
                bonusBoxSuccessViewerDialog =
                        DialogLogic.getInstance().showBonusBoxReceiveSuccessViewerDialog(getActivity(), this,
                        redEnvelopeInfoModel, redEnvelopeResultModel, new BonusBoxViewerReceiveOnClick() {
                                    @Override
                                    public void onReceive() {

                                        // Receiving the prize sends it straight from the baggage:
                                        // a one-item baggage model is built from the result's
                                        // baggage item ID and sent with the result's gift model,
                                        // which is looked up with the flag set to TRUE.
                                        GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("button_send.gift")
                                                .prefix("Livestream_Bonusbox.Result")
                                                .traceApiName("gift")
                                                .component(ComponentType.BONUSBOX.getValue(),redEnvelopeResultModel.getGiftID())
                                                .keyword("9812bb56-e3cd-4e62-9e2c-b80101a7dba4")
                                                .build());

                                        BaggageModel baggageModel = new BaggageModel();
                                BaggageModel.BaggageItem baggageItem = baggageModel.new BaggageItem();
                                baggageItem.setItemID(redEnvelopeResultModel.getBaggageItemID());
                                ArrayList<BaggageModel.BaggageItem> baggageItems = new ArrayList<>(
                                        Collections.singletonList(baggageItem));
                                baggageModel.setItems(baggageItems);
                                baggageViewModel.getValue().sendBaggageItems(baggageModel,
                                        getGiftModel(redEnvelopeResultModel.getGiftID(), Boolean.TRUE));
                                LogEventUtil.logBonusBoxSendGift();
                            }

                            // Cancelling syncs the baggage first so the gift dialog opened at the
                            // baggage container shows the new item.
                            @Override
                            public void onCancel() {
                                syncBaggage();
                                showGiftDialogByBaggageContainerClicked();
                            }
                        },
                        getGiftModel(redEnvelopeResultModel.getGiftID()));
                break;
            case LOSE:
                bonusBoxFailDialog = DialogLogic.getInstance().showBonusBoxReceiveFailDialog(getActivity(), this,
                redEnvelopeInfoModel, redEnvelopeResultModel);
                break;
            case REPEAT_OPEN:
                bonusBoxRepeatDialog = DialogLogic.getInstance().showBonusBoxReceiveRepeatDialog(getActivity(), this,
                redEnvelopeInfoModel, redEnvelopeResultModel);
                break;
            case I_AM_SENDER:
                bonusBoxSendSuccessDialog = DialogLogic.getInstance().showBonusBoxSendSuccessDialog(getActivity(), this,
                redEnvelopeInfoModel, redEnvelopeResultModel);
                break;
            default:
                break;
        }
    }

    /**
     * Envelope comments go through the message event presenter; without one they are dropped.
     */
    private void sendRedEnvelopeComment(RedEnvelopeCommentModel commentModel){
        if (mLiveMessageEventPresenter != null) {
            mLiveMessageEventPresenter.handleMessage(commentModel);
        }
    }

    /**
     * A running frame animation is stopped before the image is cleared. Exceptions are logged,
     * while an OutOfMemoryError is caught and ignored so that release can continue.
     */
    private void stopAnimationDrawable() {
        try {
            if(animationImageView != null){
                Drawable drawable = animationImageView.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
                animationImageView.setImageBitmap(null);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * A showing confirm dialog is replaced. Both buttons send the same envelope with its point
     * value and empty strings, and differ only in the boolean argument: false for the positive
     * button and true for the negative one.
     */
    private void showRedEnvelopeConfirmDialog(final RedEnvelopeModel redEnvelopeModel) {

        if (redEnvelopeConfirmDialog != null && redEnvelopeConfirmDialog.getDialog() != null && redEnvelopeConfirmDialog.getDialog().isShowing()) {
            redEnvelopeConfirmDialog.dismiss();
        }


        redEnvelopeConfirmDialog = DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(getActivity(),
                true,
                getString(R.string.red_dialog_message_2),
                getString(R.string.red_dialog_title_2),
                getString(R.string.red_dialog_ok),
                getString(R.string.red_dialog_not_yet),
                new BaseNormalConfirmDialogFragment.NormalConfirmListener(){

                    @Override
                    public void onPositiveClick() {
                        getRedEnvelopeViewModel().sendBonusBox(redEnvelopeModel, false, "",
                                redEnvelopeModel.getPoint(), "");
                    }

                    @Override
                    public void onNegativeClick() {
                        getRedEnvelopeViewModel().sendBonusBox(redEnvelopeModel, true, "",
                                redEnvelopeModel.getPoint(), "");
                    }

                    @Override
                    public void onSingleClick() { }
                });
    }

    /**
     * When dialogs are blocked, this returns before unlocking. Otherwise an open rank dialog is
     * closed, promotions unlock, and the new rank dialog opens only when density is unmodified.
     */
    private void showRedEnvelopeRankDialog(RedEnvelopeEndModel endModel) {
        if (redEnvelopeDialogBlocked) {
            return;
        }
        if (redEnvelopeRankDialog != null && redEnvelopeRankDialog.getDialog() != null
                && redEnvelopeRankDialog.getDialog().isShowing()) {
            redEnvelopeRankDialog.dismiss();
        }
        unlockIapPromotion(IAPPromotionLockType.RED_ENVELOPE);
        unlockAllIapPromotions();
        if (!isDensityModified()) {
            redEnvelopeRankDialog = DialogLogic.getInstance().showRedEnvelopeRankDialog(getActivity(), endModel);
        }
    }

    /**
     * The returned dialog is stored so releaseLayout can find it later.
     */
    private void showRedEnvelopeComing(RedEnvelopeInfoModel info) {
        redEnvelopeComingDialog = DialogLogic.getInstance().showRedEnvelopeComingDialog(getActivity(), info);
    }

    /**
     * Any open PIP search dialog is closed first. The current stream ID and the PIP stream ID are
     * passed when present. A pick hands the chosen streamer's display name and user ID to the
     * listener and closes both the search and the more dialogs; an exception, such as one from a
     * model without user info, is logged.
     */
    private void showPipSearchDialog(RedEnvelopeRecommendDialogFragment.IPipSelectListener pipSelectListener) {
        if (mLivePIPSearchDialog != null) {
            mLivePIPSearchDialog.dismiss();
        }
        ArrayList<Integer> liveStreamIds = new ArrayList<>();
        if (mLiveModel != null) {
            liveStreamIds.add(mLiveModel.getLiveStreamID());
        }
        if (mPIPModel != null) {
            liveStreamIds.add(mPIPModel.getLiveStreamID());
        }
        mLivePIPSearchDialog = DialogLogic.getInstance()
                .showLivePipSearchDialog(getActivity(), liveStreamIds, true, new LivePIPSearchDialogFragment.LivePIPSearchListener() {
                    @Override
                    public void onLiveModelPicked(LiveModel model) {
                        try {
                            pipSelectListener.onPipSelected(model.getUserInfo().getDisplayName(), model.getUserID());
                            mLivePIPSearchDialog.dismiss();
                            dismissMoreDialog();
                        } catch (Exception e) {
                            LogDog.instance.logThrowable(e);
                        }
                    }
                });
    }

    /**
     * Only positive IDs open a PIP view; the Integer is unboxed, so null would throw.
     */
    private void openPipIfValid(Integer liveStreamId) {
        if (liveStreamId > 0) {
            openPIPView(liveStreamId);
        }
    }

    private void onShowMLevelInstruction(Unit unit) {
        showMLevelInstruction();
    }

    /**
     * requireActivity throws when detached; the exception is swallowed, so a toast arriving after
     * detach is simply not shown.
     */
    private void showToastRes(Integer stringRes) {
        try {
            ToastCompat.makeText(requireActivity(), stringRes, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    private void showToastText(String text) {
        try {
            ToastCompat.makeText(requireActivity(), text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * An open list is replaced. The army member check setting is read when the list is shown and
     * passed to the new dialog.
     */
    private void showRedEnvelopeListDialog(List redEnvelopes) {
        if (redEnvelopeListDialog != null && redEnvelopeListDialog.getDialog() != null
                && redEnvelopeListDialog.getDialog().isShowing()) {
            redEnvelopeListDialog.dismiss();
        }
        boolean armyEnabled = armyViewModel.getValue().getMemberCheckEnabled();
        redEnvelopeListDialog = DialogLogic.getInstance().showRedEnvelopeListDialog(getActivity(), getRedEnvelopeViewModel(), redEnvelopes, armyEnabled);
    }

    private void onRedEnvelopePurchaseRequested(Unit unit) {
        checkBlacklistBeforeShowGiftPurchaseDialog();
    }

    private void dismissRedEnvelopeListDialog(Unit unit) {
        if (redEnvelopeListDialog != null && redEnvelopeListDialog.getDialog() != null
                && redEnvelopeListDialog.getDialog().isShowing()) {
            redEnvelopeListDialog.dismiss();
        }
    }

    private void showArmyInstruction(Unit unit) {
        showArmyInstructionDialogFragment();
    }

    /**
     * Picks a deuce or win animation, then places the container. Y is the video top offset plus
     * the scaled screen width plus the stats button height, minus one countdown size. X is centred
     * by half a countdown size on a quarter or three quarters of the width for a win, and on half
     * for a deuce. Example: width 1080 gives a cut of 270, so a winner's X is 270 minus half the
     * size, a loser's is 810 minus half, and a deuce's is 540 minus half.
     */
    protected void showPkResultAnimation(boolean isDeuce, boolean isPkWinner)
    {
        initPkViews();

        if(pkAnimationContainer == null || getContext() == null || getActivity() == null)
            return;

        pkAnimationContainer.setVisibility(View.VISIBLE);


        if(isDeuce)
            pkResultAnimationView = new PKDeuceAnimationView(getContext());
        else
            pkResultAnimationView = new PKWinAnimationView(getContext());

        float animationHeight = getResources().getDimensionPixelSize(R.dimen.pk_countdown_size);
        float animationX = getResources().getDimensionPixelSize(R.dimen.pk_countdown_size) / 2f;


        Point screenSize = PKUtils.getInstance().getScreenSize(getActivity().getWindowManager());

        float viewWidthInsideContainer = PKUtils.getInstance().scaleDimension(screenSize.x);

        float realViewYSize = getPkViewModel().getVideoTopOffset() + viewWidthInsideContainer +  getResources().getDimensionPixelOffset(R.dimen.gift_statsBtn_height);

        pkAnimationContainer.setY((realViewYSize - animationHeight));
        if(!isDeuce) {
            int cutLength = (screenSize.x / 4);
            float finalAsiaLength = (isPkWinner == true) ? (cutLength) : (cutLength * 3);
           pkAnimationContainer.setX((finalAsiaLength - animationX));
       }
       else {
            pkAnimationContainer.setX(((float)screenSize.x / 2 - animationX));
       }

        pkAnimationContainer.removeAllViews();
        pkAnimationContainer.addView(pkResultAnimationView);
        pkResultAnimationView.startAnimation();
        getPkViewModel().setSettleShown(true);
    }

    /**
     * Schedules are fetched for the signed-in user's ID; each load refreshes the next reminder
     * time, and isActive reports whether the fragment is attached.
     */
    protected void initSchedulePresenter()
    {
        schedulePresenter = new StreamerSchedulePresenterImpl(getActivity(), getApiClient(),
                new StreamerScheduleArmyDataScheduleView()
                {
                    @Override
                    public void onSchedulesLoaded(ArrayList<ScheduleModel> data) {
                        updateNextReminderTime();
                    }

                    @Override
                    public boolean isActive() {
                        return isAdded();
                    }
                });

        schedulePresenter.fetchSchedules(Setting.getUserSetting().getUserId());
    }

    /**
     * The follower-only check is queued on the logic pool after entry so that it sees the new
     * enter-live model.
     */
    @Override
    protected void onSuccessEnterLiveStream(final EnterLiveModel enterLiveModel) {
        super.onSuccessEnterLiveStream(enterLiveModel);
        addLogicPool(this::checkFollowerOnlyCommentOnEnter);
    }

    /**
     * Always true, so this fragment opts into forced notice comments.
     */
    @Override
    protected boolean isShowForceNoticeComment() {
        return true;
    }

    /**
     * The timer view is made visible if it is not shown on screen, then given the type's code and
     * duration together with whether the PK is in progress.
     */
    protected void showPkTimer(PKTimerType timerType)
    {
        if (pkTimerView == null) {
            initPkViews();
        }
        if (!pkTimerView.isShown()) {
            pkTimerView.setVisibility(View.VISIBLE);
        }
        pkTimerView.showTime(timerType.getType(), timerType.getDuration(), getPkViewModel().isPkInProgress());
    }

    /**
     * Passed to the leaderboard sheet so the orientation lock set by the menu listener is lifted
     * when the sheet is done.
     */
    private void restoreScreenOrientation() {
        setupScreenOrientationByLockState(false);
    }

    /**
     * Carousel and indicator views come from initFindViews and may be null in layouts that lack
     * them.
     */
    private BannerView carouselBanner;

    private LinearLayout indicatorLayout;

    private ImageView leftIndicatorView;

    private ImageView rightIndicatorView;

    /**
     * Only one leaderboard sheet is tracked: showing a new one dismisses it, and dismissDialog
     * clears it.
     */
    private LeaderBoardSheetDialogFragment leaderBoardDialog;

    /**
     * All observers are bound to the view lifecycle owner, so they detach when the view is
     * destroyed and are added again in onViewCreated.
     */
    private void observeCampaignData() {
        getCampaignViewModel().getCarouselEvent().observe(getViewLifecycleOwner(), this::handleCarouselModel);
    }

    private void observeIapPromotion() {
        getIapPromotionViewModel().getPromotionEvent().observe(getViewLifecycleOwner(), this::showIapPromotionDialog);
    }

    /**
     * Guest users get no purchase event observers at all, so none of the three dialogs can open
     * for them.
     */
    private void observePurchaseEvent() {
        if (liveInteractionViewModel.getValue().isGuestUser()) {
            return;
        }
        getPurchaseEventViewModel().getShowPurchaseEventDialog().observe(getViewLifecycleOwner(), this::showPurchaseEventDialog);
        getPurchaseEventViewModel().getSelectedTabEvent().observe(getViewLifecycleOwner(), this::onGiftPurchaseDialogRequested);
        getPurchaseEventViewModel().getShowGoodsGiftDialog().observe(getViewLifecycleOwner(), this::showGoodsGiftDialog);
    }

    private void showPurchaseEventDialog(Unit unit) {
        DialogLogic.getInstance().showPurchaseEventDialog(getActivity());
    }

    private void onGiftPurchaseDialogRequested(PurchaseDialogFragment.SelectedTab tab) {
        showGiftPurchaseDialog();
    }

    /**
     * Runs when showGiftDialog reports back; the shown flag is not checked, and the goods tab is
     * selected either way.
     */
    private void onGoodsGiftDialogShown(boolean shown) {
        selectGiftTab(LiveGiftModelsTab.GiftModelsTabType.GOODS);
    }

    /**
     * Opens the gift dialog and selects the goods tab once it reports that it was shown.
     */
    private void showGoodsGiftDialog(Unit unit) {
        showGiftDialog(this::onGoodsGiftDialogShown);
    }

    /**
     * Does nothing when detached. Otherwise it selects the goods tab in an open gift tab fragment
     * and asks the gift box to refresh; exceptions are logged.
     */
    void selectGiftTab(LiveGiftModelsTab.GiftModelsTabType type) {
        try {
            if (!isAdded()) {
                return;
            }
            if (giftTabFragment != null) {
                giftTabFragment.selectTabByType(LiveGiftModelsTab.GiftModelsTabType.GOODS);
            }
            getGiftBoxViewModel().triggerRefresh();
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * In SKYEYE_VERSION builds no red envelope or bonus box observer is registered, so none of the
     * handlers below ever runs there. Each LiveData maps to one handler: the pick dialog data
     * drives handleRedEnvelopeState, the bonus box state drives handleRedEnvelopeDialogState, and
     * the two result streams drive the result handlers.
     */
    private void observeRedEnvelope() {
        if (BuildConfig.SKYEYE_VERSION) {
            return;
        }
        getRedEnvelopeViewModel().getRedEnvelopeListLiveData().observe(getViewLifecycleOwner(), this::showRedEnvelopeListDialog);
        getRedEnvelopeViewModel().getShowPurchaseDialogEvent().observe(getViewLifecycleOwner(), this::onRedEnvelopePurchaseRequested);
        getRedEnvelopeViewModel().getDismissEvent().observe(getViewLifecycleOwner(), this::dismissRedEnvelopeListDialog);
        getRedEnvelopeViewModel().getNormalEnvelopeLiveData().observe(getViewLifecycleOwner(), this::showRedEnvelopeConfirmDialog);
        getRedEnvelopeViewModel().getShowArmyInstructionEvent().observe(getViewLifecycleOwner(), this::showArmyInstruction);
        getRedEnvelopeViewModel().getPickDialogLiveData().observe(getViewLifecycleOwner(), this::handleRedEnvelopeState);
        getRedEnvelopeViewModel().getBonusBoxStateLiveData().observe(getViewLifecycleOwner(), this::handleRedEnvelopeDialogState);
        getRedEnvelopeViewModel().getResultLiveData().observe(getViewLifecycleOwner(), this::handleRedEnvelopeResult);
        getRedEnvelopeViewModel().getBonusBoxResultLiveData().observe(getViewLifecycleOwner(), this::handleBonusBoxResult);
        getRedEnvelopeViewModel().getCommentLiveData().observe(getViewLifecycleOwner(), this::sendRedEnvelopeComment);
        getRedEnvelopeViewModel().getEndLiveData().observe(getViewLifecycleOwner(), this::showRedEnvelopeRankDialog);
        getRedEnvelopeViewModel().getNotReadyRedEnvelopeLiveData().observe(getViewLifecycleOwner(), this::showRedEnvelopeComing);
        getRedEnvelopeViewModel().getNotReadyBonusBoxLiveData().observe(getViewLifecycleOwner(), this::showBonusBoxComing);
        getRedEnvelopeViewModel().getGiftsLiveData().observe(getViewLifecycleOwner(), this::onLiveGiftsReceived);
        getRedEnvelopeViewModel().getSpecialEnvelopeLiveData().observe(getViewLifecycleOwner(), this::showRedEnvelopeInfoDialog);
        getRedEnvelopeViewModel().getAnnounceEvent().observe(getViewLifecycleOwner(), this::showRedEnvelopeResultDialog);
        getRedEnvelopeViewModel().getPipSelectLiveData().observe(getViewLifecycleOwner(), this::showPipSearchDialog);
        getRedEnvelopeViewModel().getRecommendRoomLiveData().observe(getViewLifecycleOwner(), this::openPipIfValid);
        getRedEnvelopeViewModel().getShowMLevelInstructionEvent().observe(getViewLifecycleOwner(), this::onShowMLevelInstruction);
        getRedEnvelopeViewModel().getToastLiveData().observe(getViewLifecycleOwner(), this::showToastRes);
        getRedEnvelopeViewModel().getErrorMessageLiveData().observe(getViewLifecycleOwner(), this::showToastText);
    }

    /**
     * Hides the ending view, then runs the follow-up action from handlePkClosed; null is returned
     * as the Unit result.
     */
    private Unit onPkEndingFinished(PKEndingAnimationAction action) {
        pkEndingView.setVisibility(View.GONE);
        if (action != null) {
            action.start();
        }
        return null;
    }

    /**
     * After the opening animation the PK UI is refreshed and onPkStarted shows the timer and
     * starts it.
     */
    private Unit onPkOpenAnimationFinished() {
        pkOpenView.setVisibility(View.GONE);
        getPkViewModel().refreshPkUi();
        onPkStarted();
        return null;
    }

    /**
     * Looked up together by initPkViews; reInit nulls the container to force a new lookup.
     */
    private PKEndingView pkEndingView;
    private PKOpenView pkOpenView;

    private PKTimerView pkTimerView;

    private FrameLayout pkAnimationContainer;

    /**
     * Created fresh for each result in showPkResultAnimation and cleared by clearPkAnimationView.
     */
    private PKResultAnimationView pkResultAnimationView;

    /**
     * Shows the ending with the current streamer's score, or 0 when the model has no matching
     * player, and runs the action once the ending finishes.
     */
    private void showPkEnding(final PKModel pkModel, PKEndingAnimationAction action) {
        if(pkEndingView == null){
            initPkViews();
        }

        pkEndingView.setVisibility(View.VISIBLE);

        PKPlayer player = pkModel.findPlayer(mStreamUserID);

        pkEndingView.setScore(player != null ? player.getScores() : 0L);
        pkEndingView.setListener(() -> onPkEndingFinished(action));
        pkEndingView.start();
    }

    /**
     * Bonus box dialog references are dismissed in reInit when added, and dismissed and nulled in
     * releaseLayout.
     */
    private BonusBoxComingDialogFragment bonusBoxComingDialog;
    private BonusBoxReceiveOpenDialogFragment bonusBoxOpenDialog;
    private BonusBoxSendSuccessDialogFragment bonusBoxSendSuccessDialog;
    private BonusBoxReceiveFailDialogFragment bonusBoxFailDialog;
    private BonusBoxReceiveRepeatDialogFragment bonusBoxRepeatDialog;

    /**
     * The coming dialog gets this fragment and the envelope info; the returned reference is kept
     * for later dismissal.
     */
    private void showBonusBoxComing(RedEnvelopeInfoModel info) {
        bonusBoxComingDialog = DialogLogic.getInstance().showBonusBoxComingDialog(
                getActivity(),
                this,
                info);
    }

    /**
     * Mirrors the league presenter but drives the mini status dialog and carousel page 0, passes
     * false in the event type position, and then gets the current streamer ID. Because it runs
     * from the logic pool, callers must allow for a null presenter until it has run.
     */
    protected void initMiniEventPresenter(){
        miniEventPresenter = new StreamerEventPresenterImpl(new StreamerEventContract.StreamerEventView()
        {
            @Override
            public void showError()
            {
            }

            @Override
            public void showCountdown(int type, long countdown)
            {
                switch (type) {
                    case 2:
                        if (eventTimerText != null) {
                            eventTimerText.setText(getString(R.string.post_end_title));
                        }
                        if(carouselAdapter != null){
                            carouselAdapter.updateTimeText(0, 0L);
                        }

                        if(miniEventStatusDialog != null && miniEventStatusDialog.getDialog() != null &&
                                miniEventStatusDialog.getDialog().isShowing()){
                            miniEventStatusDialog.refreshStatus();
                        }
                        break;
                    case 3:
                        refreshStreamerEvent();
                        if(miniEventStatusDialog != null && miniEventStatusDialog.getDialog() != null &&
                                miniEventStatusDialog.getDialog().isShowing()){
                            miniEventStatusDialog.dismiss();
                            miniEventStatusDialog = null;
                        }
                        break;
                    case 1:
                        if (eventTimerText != null) {
                            eventTimerText.setText(TimeUtil.formatCountdownCompact(countdown));
                        }
                        if(carouselAdapter != null){
                            carouselAdapter.updateTimeText(0, countdown);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void showLoading()
            {
                checkBlacklistBeforeShowGiftPurchaseDialog();
            }

            @Override
            public void showLiveGifts(List<GiftModel> giftModels)
            {
                if(miniEventGiftListDialog != null && miniEventGiftListDialog.getDialog() != null &&
                        miniEventGiftListDialog.getDialog().isShowing()){
                    miniEventGiftListDialog.dismiss();
                }
                miniEventGiftListDialog =  DialogLogic.getInstance()
                        .showStreamerEventGiftListDialog(getActivity(), miniEventPresenter, giftModels);
            }

            @Override
            public void showGift(GiftModel gift)
            {
                if(miniEventStatusDialog != null && miniEventStatusDialog.getDialog() != null &&
                        miniEventStatusDialog.getDialog().isShowing()){
                    miniEventStatusDialog.dismiss();
                    miniEventStatusDialog = null;
                }
                sendGiftByModel(gift);
            }

            @Override
            public void showEventStarted()
            {
                if(miniEventStatusDialog != null && miniEventStatusDialog.getDialog() != null &&
                        miniEventStatusDialog.getDialog().isShowing()){
                    miniEventStatusDialog.dismiss();
                    miniEventStatusDialog = null;
                }
                miniEventStatusDialog = DialogLogic.getInstance().showStreamerEventStatusDialog(getActivity(), miniEventPresenter);
            }

            @Override
            public void showEventEnded()
            {
                try {
                    if (!isScreenLandscape) {
                        refreshStreamerEvent();
                    }
                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                }
            }

            @Override
            public boolean isActive() {
                return isAdded();
            }

            public boolean isLeagueEvent() {
                return false;
            }

            // The view sits in the live room (the slot the profile view answers false).
            @Override
            public boolean showNoNetwork() {
                return true;
            }

            @Override
            public void showEmptyState()
            {
                refreshStreamerEvent();
                if(miniEventStatusDialog != null && miniEventStatusDialog.getDialog() != null &&
                        miniEventStatusDialog.getDialog().isShowing()){
                    miniEventStatusDialog.dismiss();
                    miniEventStatusDialog = null;
                }
            }

            @Override
            public void showGifts(List<GiftModel> allGifts) {

            }

            @Override
            public void hideLoading() {

            }
        }, getContext(), false, getApiClient());
        miniEventPresenter.setStreamerId(mStreamUserID);
    }

    /**
     * Nothing is shown when detached or when the closed reason is 1. Otherwise the first match
     * decides the text: closed by this streamer, then a timeout by this streamer, then a timeout
     * by any user, then the normal close.
     */
    private void showPkClosedToast(PKModel pkModel)
    {
        if (!isAdded() || getContext() == null) return;
        if (pkModel.getClosedReason() == 1) return;
        if (pkModel.isClosedByTheUserId(mStreamUserID)){
            PKServiceLocator.getToastProvider().makeToast(getActivity(), getString(R.string.livestream_info_pk_closeby), Toast.LENGTH_LONG).show();
        } else if (pkModel.isTimeoutByTheUserId(mStreamUserID)){
            PKServiceLocator.getToastProvider().makeToast(getActivity(), getString(R.string.livestream_info_pk_timeout_by_other), Toast.LENGTH_LONG).show();
        } else if (pkModel.isTimeoutByUser() != null){
            PKServiceLocator.getToastProvider().makeToast(getActivity(), getString(R.string.livestream_info_pk_timeout_by_user), Toast.LENGTH_LONG).show();
        } else {
            PKServiceLocator.getToastProvider().makeToast(getActivity(), getString(R.string.livestream_info_pk_normal_close), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The caller has checked user info and a non-empty event list, so the first event's IDs are
     * logged. With a campaign tab and an unexpired event the gift dialog opens; otherwise the
     * event detail opens when detail info exists. The purchase dialog check runs afterwards in
     * every case.
     */
    private void handleOnlineEvent(CarouselUiModel event) {

        if (mLiveModel == null) return;

        mIsCampaignClicked = true;
        final String liveStreamId = String.valueOf(mLiveModel.getLiveStreamID());
        final String streamerId = mLiveModel.getUserInfo().getUserID();
        final String eventId = mLiveModel.getEventList().get(0).getID();

        LogEventUtil.logGiftEventBinded(liveStreamId, streamerId, eventId);
        LogEventUtil.logOnlineEventSticker(mLiveModel.getEventList().get(0).getIdInt(), "viewer");

        if(event != null) {
            if (hasCampaignTab() && !CarouselUiModelKt.isOnlineEventExpired(event)) {
                //已經有campaign tab 不需要再打開event page
                showGiftDialog(SingleLiveInteractionFragment::ignoreFlag);
            } else {
                if (event.getLiveEventInfo() != null) {
                    goToEventDetailActivity(event.getLiveEventInfo().getEventID());
                }
            }
        }

        checkToShowPurchaseDialog();
    }

    /**
     * Linear scan of the gift tabs; false when no tab model is loaded.
     */
    private boolean hasCampaignTab() {
        if (giftModelTab != null) {
            ArrayList<LiveGiftModelsTab.Gifts> tabs = giftModelTab.getTabs();
            for (int i = 0; i < tabs.size(); i++) {
                if (LiveGiftModelsTab.GiftModelsTabType.CAMPAIGN == tabs.get(i).getType()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The listener waits for a measured height and then removes itself, so the margin is set once
     * per registration. Example: width 1080 gives 540 × 1.7777778 = 960; adding the stats button
     * height and subtracting the text height gives the top margin.
     */
    private void addViewerListLayoutListener() {
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(onlineUsersText != null && onlineUsersText.getMeasuredHeight() > 0 && isAdded()){
                    onlineUsersText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) onlineUsersText.getLayoutParams();
                    // Place the text just above the bottom of the 16:9 video area.
                    layoutParams.topMargin = (int) ((int) ((getResources().getDisplayMetrics().widthPixels / 2) * 1.7777778F) + getResources().getDimensionPixelSize(R.dimen.gift_statsBtn_height) - (float) onlineUsersText.getMeasuredHeight());
                    onlineUsersText.setLayoutParams(layoutParams);
                }
            }
        };

        onlineUsersText.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Shown only for a non-empty set and only while armed; the flag is cleared before the lookup,
     * so a failed lookup also uses up the arm. Names are joined with commas after the prefix, for
     * example a and b give the prefix followed by a,b, in the set's iteration order.
     */
    protected void showOnlineUsers(Set<String> userOpenIDs) {
        if (userOpenIDs != null && userOpenIDs.size() != 0 && shouldShowOnlineUsers) {
            shouldShowOnlineUsers = false;
            if(onlineUsersText == null){
                initPkViews();
            }

            Context context = getContext();
            if (context == null) return;
            if (onlineUsersText == null) return;
            onlineUsersText.setText(context.getString(R.string.online_users_pk) + userOpenIDs.stream().collect(Collectors.joining(",")));
            onlineUsersText.setVisibility(View.VISIBLE);
            onlineUsersText.setSelected(true);

            addViewerListLayoutListener();
        }
    }

    /**
     * Observers are registered after the base has set up the view, in the order campaign,
     * purchase, red envelope, IAP promotion, mission.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        observeCampaignData();
        observePurchaseEvent();
        observeRedEnvelope();
        observeIapPromotion();
        observeMission();
    }

    /**
     * A mission baggage sync event triggers the same baggage sync as the bonus box cancel path.
     */
    private void observeMission() {
        getMissionViewModel().getSyncBaggageEvent().observe(getViewLifecycleOwner(), this::onBaggageSyncRequested);
    }

    private void onBaggageSyncRequested(Unit unit) {
        syncBaggage();
    }

    /**
     * Set in onActivityCreated and compared by the schedule presenter in onDestroyView.
     */
    private long createdTimestamp;

    /**
     * Armed by the PK view lookup and by a configuration change, and cleared when a list is shown,
     * so at most one list appears per arm.
     */
    protected boolean shouldShowOnlineUsers = true;

    /**
     * Posted by startCountdown for the follower-only period and nulled in
     * releaseAllListenerAndRunnable.
     */
    protected Runnable delayedRunnable;

    /**
     * Read directly by the carousel's league page tap, so that tap does nothing until
     * getLeagueEventPresenter has created it.
     */
    StreamerEventContract.StreamerEventPresenter leagueEventPresenter;

    /**
     * The slide interval is 3000 ms. The adapter is built only once and only with a context; its
     * item order, mini then league, is what the presenters' page indexes rely on.
     * refreshStreamerEvent runs last, so the slide started here stops again when the show type
     * hides the carousel.
     */
    private void setupCarousel() {
        if (carouselBanner != null) {
            carouselBanner.hideIndicator();
            carouselBanner.setAutoSlide(true);
            carouselBanner.setBannerInterval(3000);
            carouselBanner.startAutoSlide();

            if (carouselAdapter == null) {
                if(getContext() != null) {
                    List<CarouselPagerAdapter.CarouselItemData> items = new ArrayList<>(2);
                    CarouselPagerAdapter.CarouselItemData miniItemData = new CarouselPagerAdapter.CarouselItemData(R.drawable.icon_live_stream_black_sticker_mini_event, getString(R.string.MiniEvents), 0L);
                    CarouselPagerAdapter.CarouselItemData leagueItemData = new CarouselPagerAdapter.CarouselItemData(R.drawable.icon_live_stream_black_sticker_league_event, getString(R.string.LeagueEvent), 0L);

                    items.add(miniItemData);
                    items.add(leagueItemData);

                    carouselAdapter = new CarouselPagerAdapter(items, getContext(), new CarouselPagerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if(position == 0 && miniEventPresenter != null){
                                onCustomEventClick();
                            }
                            else if(position == 1 && leagueEventPresenter != null){
                                onLeagueEventClick();
                            }
                        }
                    });

                    carouselBanner.applyAdapter(carouselAdapter, false);
                    carouselBanner.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            updateEventIndicator(position);
                        }


                    });
                }
            }
            refreshStreamerEvent();
        }

    }

    /**
     * Only positions 0 and 1 are handled, matching the two carousel pages; any other position
     * leaves the indicators unchanged.
     */
    private void updateEventIndicator(int position) {
        if(leftIndicatorView != null && rightIndicatorView != null){
            switch(position){
                case 0:
                    leftIndicatorView.setImageResource(R.drawable.icon_device_on);
                    rightIndicatorView.setImageResource(R.drawable.icon_device_off);
                    break;
                case 1:
                    leftIndicatorView.setImageResource(R.drawable.icon_device_off);
                    rightIndicatorView.setImageResource(R.drawable.icon_device_on);
                    break;
            }
        }
    }

    /**
     * A no-op callback for showGiftDialog when the campaign tab flag needs no handling.
     */
    private static void ignoreFlag(boolean isNeedToShowCampaignTag) {}

    /**
     * After the base release, the growth dialog is dismissed, the frame animation stopped and any
     * pending follower countdown cancelled.
     */
    @Override
    public void release() {
        super.release();

        releaseFragments();

        stopAnimationDrawable();

        cancelDelayedRunnable();
    }

    /**
     * Dropping the menu listener makes getStreamerMenuListener build a new one on its next call.
     */
    @Override
    protected void releaseAllListenerAndRunnable() {
        super.releaseAllListenerAndRunnable();
        streamerMenuListener = null;
        delayedRunnable = null;
    }

    /**
     * Every tracked dialog is dismissed without an isAdded check and then nulled, so later
     * callbacks see no stale references.
     */
    @Override
    protected void releaseLayout()
    {
        super.releaseLayout();

        if (bonusBoxComingDialog!=null)
            bonusBoxComingDialog.dismiss();
        if (bonusBoxOpenDialog!=null)
            bonusBoxOpenDialog.dismiss();
        if (bonusBoxSuccessViewerDialog!=null)
            bonusBoxSuccessViewerDialog.dismiss();
        if (bonusBoxFailDialog!=null)
            bonusBoxFailDialog.dismiss();
        if (bonusBoxRepeatDialog!=null)
            bonusBoxRepeatDialog.dismiss();
        if (bonusBoxSendSuccessDialog!=null)
            bonusBoxSendSuccessDialog.dismiss();
        bonusBoxComingDialog = null;
        bonusBoxOpenDialog = null;
        bonusBoxSuccessViewerDialog = null;
        bonusBoxFailDialog = null;
        bonusBoxRepeatDialog = null;
        bonusBoxSendSuccessDialog = null;

        if (redEnvelopeListDialog != null)
            redEnvelopeListDialog.dismiss();
        redEnvelopeListDialog = null;

        if(redEnvelopeRankDialog != null) {
            redEnvelopeRankDialog.dismiss();
        }
        redEnvelopeRankDialog = null;

        if(redEnvelopeConfirmDialog != null)  {
            redEnvelopeConfirmDialog.dismiss();
        }
        redEnvelopeConfirmDialog = null;

        if(miniEventStatusDialog != null) {
            miniEventStatusDialog.dismiss();
        }
        miniEventStatusDialog = null;

        if(leagueEventStatusDialog != null) {
            leagueEventStatusDialog.dismiss();
        }
        leagueEventStatusDialog = null;

        if(redEnvelopeResultDialog != null) {
            redEnvelopeResultDialog.dismiss();
        }
        redEnvelopeResultDialog = null;
    }

    /**
     * The special envelope dialog gets the red envelope view model so its actions go back through
     * the same LiveData flows.
     */
    private void showRedEnvelopeInfoDialog(final RedEnvelopeModel redEnvelopeModel) {
        DialogLogic.getInstance().showRedEnvelopeCustomDialog(getActivity(), getRedEnvelopeViewModel(), redEnvelopeModel);
    }

    private void showRedEnvelopeResultDialog(final RedEnvelopeModel redEnvelopeModel) {
        DialogLogic.getInstance().showRedEnvelopeRecommendDialog(getActivity(), getRedEnvelopeViewModel(), redEnvelopeModel);
    }

    /**
     * Envelope gift animations are skipped in landscape and when no animation view model exists.
     */
    private void onLiveGiftsReceived(LiveGiftsModel liveGiftsModel) {
        if (isScreenLandscape) {
            return;
        }
        if(giftAnimationViewModel != null){
            giftAnimationViewModel.enqueueGift(liveGiftsModel);
        }
    }

    /**
     * The gift box closes before the pick so the envelope flow is not hidden behind it.
     */
    @Override
    protected void onRedEnvelopeClick(RedEnvelopeModel redEnvelope){
        super.onRedEnvelopeClick(redEnvelope);
        hideGiftBoxFragment();
        getRedEnvelopeViewModel().pickRedEnvelope(redEnvelope);
    }

    /**
     * After the base hint logic, the view model checks the PK event ID.
     */
    @Override
    protected void tryShowPKRuleHint() {
        super.tryShowPKRuleHint();

        getPkViewModel().checkPkEventId();
    }

    /**
     * Player names fall back to placeholder labels when the streamer model or the opponent is
     * missing; when the animation finishes, the PK starts.
     */
    protected void showPkOpen(final PKModel pkModel)
    {
        if(pkOpenView == null) {
            initPkViews();
        }

        pkOpenView.setVisibility(View.VISIBLE);

        PKPlayer opponentPlayer = pkModel.findOtherPlayer(mStreamUserID);

        pkOpenView.setPlayerNames(
                (mStreamerUserModel != null) ? mStreamerUserModel.getOpenID() : "player1",
                (opponentPlayer != null) ? opponentPlayer.getOpenID() : "player2");

        pkOpenView.setAnimationFinishedCallback(() -> onPkOpenAnimationFinished());
        pkOpenView.start();
    }

    /**
     * Built on first use; only showInfo and isActive act. A non-null league info copies four of
     * its values into the league event presenter and turns on auto record when the signed-in user
     * owns the league.
     */
    @NonNull
    private LeagueContract.LeagueInfoPresenter getLeagueInfoPresenter(){
        if(leagueInfoPresenter == null){
            leagueInfoPresenter = new LeagueInfoPresenterImpl(new LeagueContract.LeagueInfoView()
            {
                @Override
                public void showMembers(ArrayList<LeagueDisplayInfo> members)
                {

                }

                @Override
                public void showMemberCount(int count)
                {

                }

                @Override
                public void showInfo(@Nullable LeagueInfoModel leagueInfo)
                {
                    if(leagueInfo != null){
                        getLeagueEventPresenter().setEventTitle(leagueInfo.getID());
                        getLeagueEventPresenter().setGiftId(leagueInfo.getName());
                        getLeagueEventPresenter().setCoverUrl(leagueInfo.getBackground());
                        getLeagueEventPresenter().setEventId(leagueInfo.getIconURL());

                        getLeagueEventPresenter().setAutoRecord(myUserId.equals(leagueInfo.getOwnerID()));
                    }
                }

                @Override
                public void showMemberRemoved(LeagueDisplayInfo member)
                {

                }

                @Override
                public void showEmptyState()
                {

                }

                @Override
                public void setJoinEnabled(boolean enabled)
                {

                }

                @Override
                public void onLeagueDeleted()
                {

                }

                @Override
                public void onLeaveSuccess()
                {

                }

                @Override
                public void showLeaveConfirm()
                {

                }

                @Override
                public void setLoading(boolean show)
                {

                }

                @Override
                public void hideLoading()
                {

                }

                @Override
                public void showMarqueeStatus(int status)
                {

                }

                @Override
                public void showToast(String message)
                {

                }

                @Override
                public boolean isActive()
                {
                    return SingleLiveInteractionFragment.this.isAdded();
                }
            }, getApiClient());
        }
        return leagueInfoPresenter;
    }

    /**
     * The promotion message is posted only when the army member check is enabled, the user is
     * outside the new-user hiding window, the A/B test is not enabled, and the promotion's region
     * allows the streamer's region; any one failing suppresses it.
     */
    @Override
    protected void onReceivedArmyLiveStreamPromotion(LivePromoteModel livePromoteModel)
    {
        super.onReceivedArmyLiveStreamPromotion(livePromoteModel);
        boolean isShowArmyInfoMsg = true;
        if (!armyViewModel.getValue().getMemberCheckEnabled()) {
            isShowArmyInfoMsg = false;
        } else if(NewUserUtils.isWithinNewUserWindow(getContext(), Setting.getUserSetting().getHideArmyPromotePeriodInHours())) {
            isShowArmyInfoMsg = false;
        } else if(ABTestLogic.getInstance().isEnabled()) {
            isShowArmyInfoMsg = false;
        } else if(!RegionUtils.isRegionAllowed(livePromoteModel.getRegionModel(), mStreamerRegion)) {
            isShowArmyInfoMsg = false;
        }
        if (isShowArmyInfoMsg && mLiveMessageEventPresenter != null) {
            mLiveMessageEventPresenter.handleMessage(livePromoteModel);
        }
    }

    /**
     * Ignored in TV shows and without a status. A level of -1 changes nothing; any other level
     * relays an animation built from the animation ID, which is empty when no animation info
     * arrived, and passes the status to the growth view model.
     */
    @Override
    protected void onReceivedRisingStarStatusChanged(RisingStarPubnubModel risingStarPubnubModel) {
        if (risingStarPubnubModel == null || isTVShow) return;
        String aniId = "";
        if (risingStarPubnubModel.getAnimationInfo() != null) {
            aniId = risingStarPubnubModel.getAnimationInfo().getAnimationID();
        }
        RisingStarPubnubModel.RisingStarStatus risingStarStatus =
                risingStarPubnubModel.getRisingStarStatus();
        if (risingStarStatus == null) return;
        if (risingStarStatus.getRisingLevel() != -1) {
            if (giftAnimationViewModel != null) {
                final LiveGiftsModel liveGiftsModel = AnimationExtKt.toLiveGiftsModel(aniId);
                giftAnimationViewModel.relayLiveGift(liveGiftsModel);
            }

            streamerGrowthViewModel.getValue().updateRisingStar(risingStarPubnubModel);
        }
    }

    /**
     * TV shows get only the daily ranking title; other rooms get daily, weekly, streamer board and
     * monthly. An attached sheet is dismissed before the new one opens, and the orientation is
     * restored when the sheet calls back.
     */
    protected void showStreamerDashboardDialog(LiveModel liveModel, StreamerMenuItemType type) {
        String[] mLeaderBoardTitles = isTVShow ?
                new String[]{getResources().getString(R.string.TextDailyRanking)} :
                new String[]{
                        getResources().getString(R.string.TextDailyRanking),
                        getResources().getString(R.string.TextWeeklyRanking),
                        getResources().getString(R.string.TextStreamerBoard),
                        getResources().getString(R.string.TextMonthlyRanking)
                };
        if (leaderBoardDialog != null && leaderBoardDialog.isAdded())
        {
            leaderBoardDialog.dismissAllowingStateLoss();
        }

        leaderBoardDialog = DialogLogic.getInstance().showLeaderBoardSheetDialog(getActivity(),
                liveModel,
                mLeaderBoardTitles,
                mStreamerRegion,
                isSuperstarEnabled(),
                leaderBoardFlag,
                type, this::restoreScreenOrientation);
    }

    protected StreamerMenuFragment.StreamerMenuListener streamerMenuListener = null;

    /**
     * Built once and reused until releaseAllListenerAndRunnable clears it. The leaderboard, hourly
     * ranking, coin and snack items log a click, lock the orientation and open the dashboard; the
     * avatar event item does so only when avatar event info exists, and without logging.
     */
    @NonNull
    protected StreamerMenuFragment.StreamerMenuListener getStreamerMenuListener() {
        if (streamerMenuListener == null) {
            streamerMenuListener = new StreamerMenuFragment.StreamerMenuListener() {
                @Override
                public void onItemClicked(@NotNull StreamerMenuItemType type) {
                    switch (type) {
                        case LEADERBOARD: {
                            LogEventUtil.logInStreamViewerButtonClick("leaderboard_dashbaord");
                            setupScreenOrientationByLockState(true);
                            showStreamerDashboardDialog(mLiveModel, type);
                            break;
                        }
                        case HOURLY_RANKING: {
                            LogEventUtil.logInStreamViewerButtonClick("hourly_ranking_dashboard");
                            setupScreenOrientationByLockState(true);
                            showStreamerDashboardDialog(mLiveModel, type);
                            break;
                        }
                        case BOBY_COIN: {
                            LogEventUtil.logInStreamViewerButtonClick("baby_coin_dashboard");
                            setupScreenOrientationByLockState(true);
                            showStreamerDashboardDialog(mLiveModel, type);
                            break;
                        }
                        case SNACK: {
                            LogEventUtil.logInStreamViewerButtonClick("snack_dashboard");
                            setupScreenOrientationByLockState(true);
                            showStreamerDashboardDialog(mLiveModel, type);
                            break;
                        }
                        case AVATAR_EVENT: {
                            if ( mLiveInteractionViewModel.getValue().getAvatarEventInfo() != null) {
                                setupScreenOrientationByLockState(true);
                                showStreamerDashboardDialog(mLiveModel, type);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                // The info dialog for the selected types gets its page name and a forced page info
                // refresh when it was created.
                @Override
                public void onTypesSelected(@NotNull List<? extends StreamerMenuItemType> list) {
                    GenericLogEventDialogFragment dialog =
                            DialogLogic.getInstance().showStreamerMenuInfoDialog(getActivity(), SingleLiveInteractionFragment.this, list);
                    if (dialog != null) {
                        dialog.setPage("Livestream_StreamerDashboard.Info");
                        dialog.forceRefreshPageInfo();
                    }
                }
            };
        }
        return streamerMenuListener;
    }

    protected StreamerMenuSheetDialogFragment streamerMenuSheetDialog;

    /**
     * Every daily-task action closes the growth dialog when one exists; releaseFragments sets this
     * field to null.
     */
    protected LiveBroadcastDailyTaskAdapter.LiveBroadcastDailyTaskAdapterListener dailyTaskListener
            = new LiveBroadcastDailyTaskAdapter.LiveBroadcastDailyTaskAdapterListener() {
        @Override
        public void onExtraClick() {
            if (streamerGrowthDialog != null) {
                streamerGrowthDialog.dismiss();
            }
        }

        @Override
        public void onStreamClick(@NotNull String streamId) {
            if (streamerGrowthDialog != null) {
                streamerGrowthDialog.dismiss();
            }
        }

        @Override
        public void onActionClick(int type) {
            if (streamerGrowthDialog != null) {
                streamerGrowthDialog.dismiss();
            }
        }
    };

    /**
     * Created with the field; releaseFragments sets it to null.
     */
    protected LiveBroadcastDailyTaskAdapter dailyTaskAdapter = new LiveBroadcastDailyTaskAdapter(
            false, false,  true);

    /**
     * An existing growth dialog is replaced. The streamer's growth data is fetched again after it is shown.
     */
    protected void showStreamerGrowthDialog(String tab,
            LiveBroadcastDailyTaskAdapter.LiveBroadcastDailyTaskAdapterListener listener,
            LiveBroadcastDailyTaskAdapter adapter) {
        if (streamerGrowthDialog != null) {
            streamerGrowthDialog.dismiss();
            streamerGrowthDialog = null;
        }
        streamerGrowthDialog = DialogLogic.getInstance().showStreamerGrowthDialog(getActivity(), tab, listener, adapter,
                mStreamUserID, myUserId);
        streamerGrowthViewModel.getValue().fetchStreamerGrowthData(mStreamUserID);
    }

    /**
     * Requires league display info; updateLeagueInfoIfNeeded checks it before this is called, then
     * the league info presenter fetches the league by its display ID.
     */
    @Override
    protected void updateLeagueInfo(UserModel.LeagueInfo leagueInfo)
    {
        super.updateLeagueInfo(leagueInfo);
        getLeagueInfoPresenter().getLeagueInfo(leagueInfo.getLeagueDisplayInfo().getID());
    }

    /**
     * Deuce and win state come from the model for the current streamer ID.
     */
    private void showPkWinResult(final PKModel pkModel)
    {
        showPkResultAnimation(pkModel.isDeuce(), pkModel.isWin(mStreamUserID));
    }

    /**
     * The current page is closed for logging and the live screen page is logged and set again,
     * then the log buffer is flushed; the online user list is armed again for the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String page = getPage();
        GenericLogEventUtils.INSTANCE.onPageLeave(this, page);
        GenericLogEventUtils.INSTANCE.logWithKey(this, "Livestream_LiveScreen");
        setPage("Livestream_LiveScreen");
        GenericLogEventUtils.INSTANCE.flush();
        shouldShowOnlineUsers = true;
    }

    /**
     * Day changes go to the interaction view model, and the base handler is not called.
     */
    @Override
    protected void onReceivedDayChange(DayChangeModel dayChangeModel) {
        liveInteractionViewModel.getValue().onDayChanged(dayChangeModel);
    }

    /**
     * The leaderboard and menu sheets are dismissed with state loss allowed, since this can run
     * after the state is saved, and then nulled.
     */
    @Override
    protected void dismissDialog() {
        super.dismissDialog();
        if (leaderBoardDialog != null && leaderBoardDialog.isAdded()) {
            leaderBoardDialog.dismissAllowingStateLoss();
        }
        leaderBoardDialog = null;
        if (streamerMenuSheetDialog != null && streamerMenuSheetDialog.isAdded()) {
            streamerMenuSheetDialog.dismissAllowingStateLoss();
        }
        streamerMenuSheetDialog = null;
    }

    /**
     * The event gift list receives the new point total too while attached.
     */
    @Override
    protected void onPointChanged(long point) {
        super.onPointChanged(point);
        if (miniEventGiftListDialog != null && miniEventGiftListDialog.isAdded()) {
            miniEventGiftListDialog.changeGiftPoint(point);
        }
    }

    /**
     * Marks when the fragment's activity was created, for the reminder expiry check in
     * onDestroyView.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        createdTimestamp = Singleton.getCurrentTimestamp();
    }

    /**
     * A landscape event is logged only when the screen density is unmodified and the configuration
     * is landscape.
     */
    @Override
    public void onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage();
        if (!isDensityModified() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GenericLogEventUtils.INSTANCE.sendGenericLogEvent(new GenericLogEventTag.TagBuilder("single_live_interaction_landscape")
                    .keyword("Landscape").build(), true);
        }
    }

    /**
     * Removes the layout listener if it is still registered, so the view tree keeps no reference
     * to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onlineUsersText != null && onlineUsersText.getViewTreeObserver() != null && globalLayoutListener != null) {
            onlineUsersText.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * When the schedule presenter reports the creation time expired, a reminder toast is formatted
     * from a resource referenced by its numeric ID. It is filled with the streamer's display name,
     * or the open ID when the name is empty, and with the next reminder date and hour converted
     * from seconds.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (schedulePresenter != null && schedulePresenter.isTimestampExpired(createdTimestamp)) {
            if (mStreamerUserModel != null) {
                String streamerName = mStreamerUserModel.getDisplayName() != null
                        && !mStreamerUserModel.getDisplayName().isEmpty()
                        ? mStreamerUserModel.getDisplayName() : mStreamerUserModel.getOpenID();
                String format = getActivity().getResources().getString(2131893016);
                String reminderTime = Singleton.getInstance().formatYearMonthDay(nextReminderTime * 1000L) + " "
                        + Singleton.getInstance().formatHour24(nextReminderTime * 1000L);
                ToastCompat.makeText(getActivity(), StringCompact.format(format, new Object[]{streamerName, reminderTime}),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the Ready action is forwarded to the stream view model and clears the pending message
     * events; other actions get just the base handling.
     */
    @Override
    protected void onReceivedGroupCallActionUpdated(@NonNull GroupCallActionPubnub groupCallActionPubnub) {
        super.onReceivedGroupCallActionUpdated(groupCallActionPubnub);
        if (groupCallActionPubnub.getAction() == GroupCallAction.Ready.getNumber()) {
            mLiveStreamViewModel.onGroupCallAction(groupCallActionPubnub);
            if (mLiveMessageEventPresenter != null) {
                mLiveMessageEventPresenter.clearEvents();
            }
        }
    }

    @Override
    protected void refreshFollowState() {
        super.refreshFollowState();
        if (isAdded()) {
            mStreamUserID.equals(myUserId);
        }
    }

    @Override
    protected void setLiveStreamID(int liveStreamID) {
        super.setLiveStreamID(liveStreamID);
    }

    /**
     * Each network comment logs a normal viewer mode with a remote root cause.
     */
    @Override
    protected void showNetworkComment() {
        super.showNetworkComment();
        LogEventUtil.logNetworkViewer(NetworkIndicatorViewerModeType.NORMAL, NetworkIndicatorRootCauseType.REMOTE);
    }

    /**
     * An open red envelope list syncs its point display after the base sync.
     */
    @Override
    public void syncGiftPoint() {
        super.syncGiftPoint();
        if (redEnvelopeListDialog != null && redEnvelopeListDialog.getDialog() != null
                && redEnvelopeListDialog.getDialog().isShowing()) {
            redEnvelopeListDialog.syncGiftPoint();
        }
    }
}
