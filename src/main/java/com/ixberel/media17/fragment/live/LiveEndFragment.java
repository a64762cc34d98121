/*
 * Shows the screen that follows an ended live stream: a title picked from the end reason, the
 * streamer's avatar, name, verified badge and follow button, an optional injected view, a
 * horizontal list of suggested streamers and, when a countdown is configured, a loading bar that
 * runs toward playing the next stream. The root FrameLayout hosts one of two layouts inflated once
 * in onCreateView, portrait or landscape. changeOrientationLayout swaps them, rebinds the view
 * fields and reruns init, so the fields point into the layout that is attached. onActivityCreated
 * reads the end type from the arguments, starts the suggestion and user info requests and
 * subscribes to the activity's PIP view model. Network callbacks and PIP changes all end in
 * refreshUi. Live data arrives through bindLiveModel; if it is bound after init, syncLiveUserInfo
 * finds no user id and skips the request until the next layout swap.
 */
package com.ixberel.media17.fragment.live;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.activity.base.LiveStreamBaseInterface;
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.databinding.FragmentLiveEndBinding;
import com.ixberel.media17.databinding.FragmentLiveEndLandscapeBinding;
import com.ixberel.media17.databinding.FragmentLiveEndPortraitBinding;
import com.ixberel.media17.fragment.live.base.LiveEndBaseFragment;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.follow.adapter.SuggestionOnlyLiveAdapter;
import com.ixberel.media17.modules.follow.model.SuggestionStreamer;
import com.ixberel.media17.modules.followcore.enums.FollowStatus;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.followcore.util.FollowObserver;
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.CalculationUtil;
import com.ixberel.media17.utils.HandlerTimer;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.android.compat.ViewModelCompat;

/**
 * 直播结束页 Fragment
 */
public class LiveEndFragment extends LiveEndBaseFragment {

    /** 是否因网络不稳定而结束 */
    private boolean isReplayNoPass = false;

    /**
     * Set in onCreate from the configuration, then updated by init and onConfigurationChanged
     * unless isFixedOrientation is true.
     */
    private boolean isLandscape;                      //是否为横屏
    private FrameLayout rootLayout;                   //LiveEndFragment的Root(相同位置替换portraitView or landscapeView)
    private View portraitView;                        //包含直播结束页所有控件(直向)
    private View landscapeView;                       //包含直播结束页所有控件(横向)
    private RelativeLayout normalLayout;              //直播结束页版面
    private View contentView;                         //直播结束页所有View的容器
    private TextView titleText;                       //直播结束页标题
    private ImageView avatarImage;                    //直播结束页头像
    private FollowView followView;                    //关注按钮
    private TextView nameText;                        //直播结束页账号名称
    private ImageView verifiedIcon;                   //直播结束页账号名称旁边打勾图示
    private ViewGroup adContainer;                    //setPipView 传入视图的容器
    /**
     * Kept so that init can move the same view into the adContainer of whichever layout is
     * attached after a swap.
     */
    private View adView;                              //放入 adContainer 的视图
    private TextView reminderText;                    //提醒文案
    private ViewStub loadingStubView;                 //存放动画的ViewStub
    private ConstraintLayout pipContainer;            //PIP模式版面
    private ViewStub loadingStub;                     //PIP模式使用的loading ViewStub
    private ImageView loadingIcon;                    //loading图示
    private ImageView pipLoadingIcon;                 //pip_loading loading图示
    private ProgressBar loadingBar;                   //LoadingBar，透过不断增加Progress体现Loading的速度。
    private ProgressBar pipLoadingProgress;           //pip_loading LoadingBar
    private View loadingView;                         //loading View
    /**
     * Shared by both layouts and never reset here, so a timer recreated after a swap continues
     * from the current value rather than from 0.
     */
    private int loadingProgress;                      //loading 进度 (0~100)
    private HandlerTimer liveTimer;                   //loading 计时器
    private LiveModel liveModel;                      //直播资料
    private UserModel userModel;                      //主播资料
    /**
     * Set only by a BLOCKED end type; it hides the suggestions and takes first place when
     * refreshUi picks the title.
     */
    private boolean isBlocked;
    /**
     * Set only by a LIVE_KILLED end type; it hides the suggestions and selects the system kill
     * title unless isBlocked is also set.
     */
    private boolean isLiveKilled;
    private boolean hasErrorMessage = false;          //是否显示错误讯息
    private String errorMessage = "";                 //错误讯息
    private String languageCode;
    private String userId;                            //主播用户ID
    private int liveStreamId;
    /**
     * Pixel offset read once in onCreate and passed to the single item decoration added to each
     * suggestion list.
     */
    private int itemSpacing;                              //推荐列表项间距
    private RecyclerView suggestionList;              //主播推介列表
    private LinearLayout suggestionLayout;            //主播推介列表&Tittle容器
    /**
     * Cached response so that changeOrientationLayout can fill the newly attached list without a
     * second request.
     */
    private SuggestionStreamer suggestionStreamer;          //主播推荐资料
    /**
     * Zero or less disables the loading animation; otherwise it scales the timer so the bar
     * reaches 100 in proportion to this value.
     */
    private int countdownSeconds;                       //倒数秒数
    /**
     * When true, orientation changes only refresh the UI, and init keeps the current isLandscape.
     */
    private boolean isFixedOrientation = false;

    /**
     * Assigned in observePipViewModel, so playNextInPip must not run before it; resolved against
     * the activity so the instance is shared with it.
     */
    private Lazy<LiveRoomViewerPipViewModel> pipViewModel;
    /**
     * 关注状态观察者
     */
    private final FollowObserver followObserver = new FollowObserver(status -> {
        // Registered with a streamer id in refreshUi and unregistered in release; a change
        // reaching FOLLOWING shows the next reminder.
        onFollowStatusChanged(status);
    });

    /**
     * 设置错误讯息
     *
     * @param isErrorMsg 是否显示错误讯息
     * @param msg        错误讯息
     */
    private void setErrorMessage(boolean isErrorMsg, String msg) {
        // Called only from readEndedType. A true flag blocks the loading countdown in init and,
        // after the blocked and killed cases, sets the title text.
        this.hasErrorMessage = isErrorMsg;
        this.errorMessage = msg;
    }
    /**
     * 设置是否因网络不稳定而结束
     *
     * @param isReplayNoPass 是否因网络不稳定而结束
     */
    private void setReplayNoPass(boolean isReplayNoPass) {
        // Only the NETWORK_UNSTABLE end type sets this flag; it blocks the countdown, hides the
        // suggestions and selects the mobile line title.
        this.isReplayNoPass = isReplayNoPass;
    }

    /**
     * 显示主播推荐列表
     */
    private void showSuggestions(SuggestionStreamer suggestionStreamer) {
        // Null before the request returns or when the callback delivers null; the section then
        // stays as init left it, hidden.
        if (suggestionStreamer == null)
            return;
        // The request asks for 3 streamers; with fewer, e.g. 2, the whole section including its
        // title is hidden instead of showing a short row.
        if (suggestionStreamer.getDisplayInfoFollowList().size() < 3) {
            suggestionLayout.setVisibility(View.GONE);
        } else {
            suggestionList.setNestedScrollingEnabled(false);
            // Each layout keeps its own RecyclerView across swaps, so without this check every
            // return to a layout would add another decoration and widen the gaps.
            if (suggestionList.getItemDecorationCount() == 0) {
                SimpleItemDecoration itemDecoration = new SimpleItemDecoration(itemSpacing, 0);
                suggestionList.addItemDecoration(itemDecoration);
            }
            // A fresh adapter is built on every call, for example after each orientation swap,
            // from the same cached list.
            suggestionList.setAdapter(new SuggestionOnlyLiveAdapter(suggestionStreamer.getDisplayInfoFollowList()));
            // The list is filled first and only then shown or hidden by end type, so a blocked,
            // killed or network ended stream keeps it hidden.
            updateSuggestionVisibility();
        }
    }

    /**
     * 依结束类型显示或隐藏推荐列表
     */
    private void updateSuggestionVisibility() {
        // Any one of the three end flags is enough to hide the suggestions.
        if (isBlocked || isLiveKilled || isReplayNoPass) {
            suggestionLayout.setVisibility(View.GONE);
        } else {
            suggestionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 直横切换（重新放入横直版面、重新初始化、重新显示主播推荐列表）。
     */
    private void changeOrientationLayout() {
        // A view may have only one parent, so the previous layout is removed before the other one
        // is attached.
        rootLayout.removeAllViews();

        if(isLandscape){
            rootLayout.addView(landscapeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            rootLayout.addView(portraitView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // bindViews searches rootLayout, so it has to run after addView to find the views of the
        // layout just attached.
        bindViews();
        // Reruns the setup on the new views: hides content, re-requests user info, re-reads
        // orientation, moves the injected view and may restart the loading timer.
        init();

        // Null until loadSuggestions returns; then this call does nothing and the posted callback
        // fills the list later.
        showSuggestions(this.suggestionStreamer);
    }

    /**
     * 初始化 Fragment
     */
    private void init() {
        // Stays invisible until refreshUi runs past its PIP check, so the screen does not flash
        // unfilled views.
        contentView.setVisibility(View.INVISIBLE);        //隐藏contentView
        // Hidden until showSuggestions decides, since a swap may attach a layout whose list has
        // not been filled yet.
        suggestionLayout.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        // Each init gives the attached list a new horizontal manager, replacing the one set on an
        // earlier visit to this layout.
        suggestionList.setLayoutManager(linearLayoutManager);
        // 取得主播资料
        syncLiveUserInfo(userId);
        languageCode = Setting.getInstance().getLanguageCode();

        //透过DEVICE ORIENTATION判断横竖
        if (!isFixedOrientation) {
            // The configuration orientation decides portrait or landscape; other values keep the
            // current isLandscape. When isFixedOrientation is set, the current isLandscape is kept.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                isLandscape = false;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
        }

        // Moves the stored view into the adContainer that bindViews just found; setPipView
        // detaches it from the other layout first.
        setPipView(this.adView);

        countdownSeconds = (int) Setting.getInstance().getLiveEndCountdownSeconds();
        // Blocked and killed endings still allow the countdown; network unstable endings, error
        // messages and a modified display density do not.
        if (countdownSeconds > 0 && !isReplayNoPass && !isDensityModified() && !hasErrorMessage) {showLoadingAnimation();}

        //刷新UI
        refreshUi();
    }

    /**
     * 取得并显示主播推荐列表
     */
    private void loadSuggestions() {

        // Requested once per onActivityCreated; failures are ignored and leave the section hidden.
        getApiClient().getSuggestionStreamer("", 3, true, new ResponseCallback<SuggestionStreamer>() {
            @Override
            public void onSuccess(@Nullable final SuggestionStreamer suggestionStreamer) {
                // The data is cached before posting so that a layout swap happening before the
                // post runs still finds it.
                LiveEndFragment.this.suggestionStreamer = suggestionStreamer;
                // View.post runs the update on the main thread; showSuggestions then works on
                // whichever list fields are bound at that moment.
                suggestionList.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while building the list is logged so a bad response cannot
                        // crash the end screen.
                        try {
                            showSuggestions(suggestionStreamer);
                        }catch (Exception e){
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }
                });
            }
            // Failures leave suggestionStreamer null, so later swaps keep the section hidden.
            @Override
            public void onFailure(ResponseError responseError) {}
        });
    }

    /**
     * Both layouts must use these ids; each lookup only finds views of the layout attached to
     * rootLayout at that time.
     */
    private void bindViews() {
        contentView = rootLayout.findViewById(R.id.content_view);
        titleText = rootLayout.findViewById(R.id.title);
        avatarImage = rootLayout.findViewById(R.id.profile);
        followView = rootLayout.findViewById(R.id.follow_view);
        nameText = rootLayout.findViewById(R.id.name);
        verifiedIcon = rootLayout.findViewById(R.id.verified_icon);
        adContainer = rootLayout.findViewById(R.id.ad_content_container);
        reminderText = rootLayout.findViewById(R.id.next_reminder);
        // A ViewStub leaves the hierarchy once inflated, so on later visits this lookup can give
        // null or a stub without a parent; showLoadingAnimation handles both.
        loadingStubView = rootLayout.findViewById(R.id.loading_stub);
        suggestionLayout = rootLayout.findViewById(R.id.suggestion_layout);
        suggestionList = rootLayout.findViewById(R.id.suggested_streamer_list);
        normalLayout = rootLayout.findViewById(R.id.page_normal);
        pipContainer = rootLayout.findViewById(R.id.page_pip);
        loadingStub = rootLayout.findViewById(R.id.pip_loading_stub);
    }

    /**
     * Sets at most one end state per call; missing arguments or an unlisted type leave every flag
     * false, which gives the default title.
     */
    private void readEndedType() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("BUNDLE_KEY_LIVE_END_TYPE")) {
            LiveStreamFragment.EndedType type =
                    (LiveStreamFragment.EndedType) bundle.getSerializable("BUNDLE_KEY_LIVE_END_TYPE");

            if (type == LiveStreamFragment.EndedType.BLOCKED){
                setBlocked(true);
            }else if (type == LiveStreamFragment.EndedType.LIVE_KILLED){
                setLiveKilled(true);
            }else if (type == LiveStreamFragment.EndedType.NO_PASS) {
                String msg = "";
                // If the string lookup throws, the message stays empty, hasErrorMessage is still
                // set, and the title becomes empty text.
                try {
                    msg = AppLogic.getInstance().getI18nString("stream_not_yet_approved_error_msg", new ArrayList<>());
                } catch (Exception e) {
                    LogDog.INSTANCE.logThrowable(e);
                    Logs.e(e);
                }

                setErrorMessage(true,msg);
            } else if (type == LiveStreamFragment.EndedType.REPLAY_NO_PASS) {
                String text = "";
                try {
                    text = AppLogic.getInstance().getI18nString("streamer_live_replay_version", new ArrayList<>());
                } catch (Exception e) {
                    LogDog.INSTANCE.logThrowable(e);
                    Logs.e(e);
                }

                setErrorMessage(true,text);

            } else if (type == LiveStreamFragment.EndedType.IP_NO_PASS) {
                String msg = "";
                try {
                    msg = AppLogic.getInstance().getI18nString("view_ip_access_alert", new ArrayList<>());
                } catch (Exception e) {
                    LogDog.INSTANCE.logThrowable(e);
                    Logs.e(e);
                }
                setErrorMessage(true,msg);

            } else if (type == LiveStreamFragment.EndedType.NETWORK_UNSTABLE) {
                // NETWORK_UNSTABLE maps to setReplayNoPass, while REPLAY_NO_PASS takes the error
                // message path above.
                setReplayNoPass(true);
            }
        }
    }

    /**
     * 关注状态变为 FOLLOWING 时显示下次提醒。
     */
    private void onFollowStatusChanged(FollowStatus status) {
        // Other statuses leave the reminder as it is, so unfollowing does not hide a reminder
        // already shown.
        if (status == FollowStatus.FOLLOWING) {
            showNextReminder();
        }
    }
    /**
     * PIP 自动播放状态变化回调
     */
    private void onPipAutoPlayChanged(Boolean autoPlay){
        // A true value asks the view model to play the next stream; the UI is refreshed either way
        // to switch between PIP and normal layouts.
        if (autoPlay){
            playNextInPip();
        }
        refreshUi();
    }

    /**
     * 同步直播用户资讯
     *
     * @param userId
     */
    private void syncLiveUserInfo(String userId) {
        // Without an id the request is skipped and the userModel given by bindLiveModel, if any,
        // is what refreshUi shows.
        if (userId == null || userId.isEmpty()){return;}

        if (getApiClient() == null){return;}

        getApiClient().getUserInfo(userId, new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(@Nullable UserModel data) {
                // The response can arrive after the fragment is detached; it is then dropped so no
                // detached views are touched.
                if (!LiveEndFragment.this.isAdded()){
                    return;
                }
                // The data may be null, which makes refreshUi clear the name and hide the badge.
                userModel = data;
                refreshUi();
            }

            @Override
            public void onFailure(ResponseError error) {
                refreshUi();
            }
        });
    }

    /**
     * 创建直播结束页 Fragment
     *
     * @param type 直播结束类型
     */
    public static LiveEndFragment newInstance(LiveStreamFragment.EndedType type) {
        LiveEndFragment fragment = new LiveEndFragment();
        Bundle bundle = new Bundle();
        // The end type is stored under the key readEndedType looks for; an enum value is
        // Serializable so it fits in the Bundle.
        bundle.putSerializable("BUNDLE_KEY_LIVE_END_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 观察 PIP 自动播放状态
     */
    private void observePipViewModel(){
        // Scoped to the activity, so the fragment shares the view model instance the activity
        // uses; the Lazy resolves it on the first getValue.
        pipViewModel = ViewModelCompat.viewModel(requireActivity(), LiveRoomViewerPipViewModel.class);
        // Observed with the view lifecycle owner, so updates stop at onDestroyView and a recreated
        // view subscribes again.
        pipViewModel.getValue().getPipActiveData()
                .observe(getViewLifecycleOwner(), autoPlay -> {
                    onPipAutoPlayChanged(autoPlay);
                });
    }
    // ================= UI 刷新 =================
    private void refreshUi() {
        // Network callbacks can arrive before bindViews has run; refreshing then is skipped and
        // init refreshes later.
        if (contentView == null) {
            return;
        }

        boolean isPipMode = isInPictureInPictureMode();

        // In PIP only the small container shows and all the work below is skipped, so contentView
        // stays invisible until PIP ends.
        if (isPipMode) {
            pipContainer.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            return;
        } else {
            pipContainer.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }

        //設置結束語的文字
        if (isBlocked){
            // Titles go in the order blocked, killed, error message, network unstable, default; a
            // live model with group call info picks the group alert within the blocked case.
            if (liveModel != null && liveModel.getGroupCallInfo() != null) {
                titleText.setText(R.string.live_stream_end_group_alert_2);
            }else{
                titleText.setText(R.string.display_reason_string_live_ended_specific);
            }
        }else if (isLiveKilled){
            titleText.setText(R.string.display_reason_string_live_ended_by_system_kill);
        } else if (hasErrorMessage) {
            titleText.setText(errorMessage);
        } else if (isReplayNoPass) {
            titleText.setText(R.string.display_reason_string_live_ended_mobile_line);
        } else {
            titleText.setText(R.string.display_reason_string_live_ended);
        }

        // The avatar is left as it was and the follow button stays unbound while no user data
        // exists.
        if (userModel == null) {
            nameText.setText("");
            verifiedIcon.setVisibility(View.GONE);
        } else {
            // The CDN url is built from the picture name with a THUMBNAIL_ prefix, with the
            // placeholder drawable used while loading.
            String url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userModel.getPicture()); // 小頭像
            loadCircle(avatarImage, url, R.drawable.profile_placehloder);
            nameText.setText(userModel.getOpenID());
            // Only the value 1 counts as verified; any other value hides the badge.
            if (userModel.getIsVerified() == 1) {
                verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                verifiedIcon.setVisibility(View.GONE);
            }
            // 绑定关注按钮
            followView.setUserId(userModel.getUserID());
            // 关注后显示下次提醒
            if (followObserver != null) {
                // Ties the follow observer to the streamer shown, so a follow made on this screen
                // reveals the next reminder.
                followObserver.observeUser(userModel.getUserID());
            }
        }

        // Revealed only after the title and user fields are set, undoing the INVISIBLE from init.
        contentView.setVisibility(View.VISIBLE);

        //直橫切換 UI調整 margin & addRule
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        // Only RelativeLayout params are adjusted; a container under another parent type keeps its
        // layout.
        if(layoutParams instanceof RelativeLayout.LayoutParams){
            if(isLandscape){
                RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                // Each branch clears the other branch's rule with 0, so the shared params stay
                // consistent whichever way isLandscape was before: right-aligned with 10dp
                // margins, or centered with a 58dp bottom margin.
                rlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                int margin = CalculationUtil.dpToPx(10, getContext());
                rlLayoutParams.setMargins(0, 0, margin, margin);
            }else{
                RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                rlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                rlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                rlLayoutParams.setMargins(0, 0, 0, CalculationUtil.dpToPx(58, getContext()));
            }
        }

        // Top margin of the loading view: 10dp in landscape, 66dp in portrait, converted to pixels
        // for the current context.
        if (loadingView != null && loadingView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams) loadingView.getLayoutParams()).setMargins(0, CalculationUtil.dpToPx(isLandscape? 10 : 66, getContext()), 0, 0);
        }
    }

    /**
     * 显示下次直播的提醒时间
     */
    private void showNextReminder() {
        // Without a live model no reminder can be shown, and reminderText keeps its current
        // visibility.
        if (liveModel == null){
            return;
        }

        if (liveModel.getNextReminder() != null) {
            reminderText.setVisibility(View.VISIBLE);
            // The timestamp is in seconds and multiplied by 1000L so the product is a long; an int
            // seconds value above about 2,147,483 would overflow if multiplied by 1000 as int.
            reminderText.setText(Singleton.getInstance().formatYearMonthDay(liveModel.getNextReminder().getTimestamp() * 1000L) + " " +
                    Singleton.getInstance().formatHour12(liveModel.getNextReminder().getTimestamp() * 1000L));
        } else {
            reminderText.setVisibility(View.GONE);
        }
    }

    /**
     * 小窗内自动连接下一个直播
     */
    private void playNextInPip() {
        // Needs pipViewModel, which observePipViewModel assigns; the two string arguments are
        // passed through unchanged.
        pipViewModel.getValue().dispatchPipEvent(new LiveRoomViewerPipViewModel.PipEvent.AutoPlayNext("Livestream_LiveScreen", "screen_autoplay_pip"));
    }

    /**
     * 设置是否被封锁
     *
     * @param isBlocked
     */
    private void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    /**
     * 设置是否系统强制结束该直播
     *
     * @param isLiveKilled
     */
    private void setLiveKilled(boolean isLiveKilled) {
        this.isLiveKilled = isLiveKilled;
    }

    /**
     * 显示自动播放下一个直播前的 loading 动画与进度。
     */
    protected void showLoadingAnimation() {
        // The whole animation needs an activity implementing LiveStreamBaseInterface; with any
        // other activity nothing is shown and no timer starts.
        if (getActivity() instanceof LiveStreamBaseInterface){
            ((LiveStreamBaseInterface) getActivity()).closeAllPanels();
            // The first call on a layout inflates its stub and stores the inflated view as a tag
            // on that layout's root, keyed by the stub id.
            if (loadingStubView != null && loadingStubView.getParent() != null){
                loadingView = loadingStubView.inflate();
                (isLandscape ? landscapeView : portraitView).setTag(R.id.loading_stub, loadingView);

                loadingIcon = (ImageView) loadingView.findViewById(R.id.loading_icon);
                loadingBar = (ProgressBar) loadingView.findViewById(R.id.loading_bar);

                TextView countdownTextView = loadingView.findViewById(R.id.countdown);
                countdownTextView.setText(getString(R.string.display_reason_string_next_live_stream_is_on_way, String.valueOf(countdownSeconds)));
            } else if ((isLandscape ? landscapeView : portraitView).getTag(R.id.loading_stub) instanceof View) {
                loadingView = (View) (isLandscape ? landscapeView : portraitView).getTag(R.id.loading_stub);
                loadingIcon = (ImageView) loadingView.findViewById(R.id.loading_icon);
                loadingBar = (ProgressBar) loadingView.findViewById(R.id.loading_bar);
            }
            // The PIP stub is inflated once per layout; its countdown text is hidden and its frame
            // animation started at once.
            if (loadingStub != null && loadingStub.getParent() != null) {
                View pipLoadingView = loadingStub.inflate();

                pipLoadingIcon = (ImageView) pipLoadingView.findViewById(R.id.loading_icon);
                pipLoadingProgress = (ProgressBar) pipLoadingView.findViewById(R.id.loading_bar);

                TextView countdownTextView = pipLoadingView.findViewById(R.id.countdown);
                countdownTextView.setVisibility(View.GONE);

                // The icon's drawable is cast to AnimationDrawable; checking isRunning avoids
                // restarting an animation already playing.
                AnimationDrawable ad = (AnimationDrawable) pipLoadingIcon.getDrawable();
                if (!ad.isRunning()){
                    ad.start();
                }
            }

            // Landscape hides the icon and shows only the bar; portrait shows and starts the icon
            // animation.
            if (isLandscape) {
                loadingIcon.setVisibility(View.GONE);
            } else {
                loadingIcon.setVisibility(View.VISIBLE);
                if (loadingIcon != null){

                    AnimationDrawable ad = (AnimationDrawable) loadingIcon.getDrawable();
                    if (!ad.isRunning()){
                        ad.start();
                    }
                }
            }

            if (loadingBar != null) {
                // Without destroying the old timer, a swap would leave two timers raising the
                // shared counter, filling the bar twice as fast.
                if (liveTimer != null) {
                    liveTimer.destroy();
                }
                liveTimer = new HandlerTimer();
                // The last argument is countdownSeconds * 10, so the 100 ticks add up to
                // countdownSeconds * 1000; e.g. 5 gives 50 per tick and 5000 in all.
                liveTimer.postRepeating(new Runnable() {
                    @Override
                    public void run() {
                        ++loadingProgress;

                        // Ticks 1 to 100 update both bars; tick 101 stops the timer, so the PIP
                        // request below is sent once.
                        if (loadingProgress <= 100) {
                            if (pipLoadingProgress != null){
                                pipLoadingProgress.setProgress(loadingProgress);
                            }

                            if (loadingBar != null){
                                loadingBar.setProgress(loadingProgress);

                                // At exactly 100 the activity is asked to show PIP, which is when
                                // refreshUi and onPipAutoPlayChanged switch to the small layout.
                                if (loadingProgress == 100){
                                    if (getActivity() != null) {
                                        ((LiveStreamBaseInterface) getActivity()).showPipIfNeeded();
                                    }
                                }
                            }
                        } else {
                            // The timer stops itself once the counter passes 100.
                            if (liveTimer != null) {
                                liveTimer.destroy();
                            }
                        }

                    }

                }, 0L, (long) (countdownSeconds * 10));
            }
        }
    }

    /**
     * 设置放入容器的视图，传入 null 时隐藏容器。
     */
    public void setPipView(@Nullable View adView) {
        // Stored even when no container is bound yet, so init applies it once bindViews has run.
        this.adView = adView;

        if (adContainer == null) {
            return;
        }

        // Clearing first means a repeated call replaces the previous view instead of stacking it.
        adContainer.removeAllViews();

        if (adView != null) {
            // ViewGroup.addView throws IllegalStateException for a view that already has a parent,
            // such as the container of the other layout.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    // ================= LiveModel 绑定 =================

    @Override
    public void bindLiveModel(LiveModel liveModel) {
        // A null model is ignored and the previously bound data is kept.
        if (liveModel == null) {
            return;
        }

        this.liveModel = liveModel;
        this.liveStreamId = liveModel.getLiveStreamID();
        this.userId = this.liveModel.getUserID();
        // Using the user info carried by the live model lets refreshUi show the streamer before
        // getUserInfo returns.
        this.userModel = this.liveModel.getUserInfo();
    }

    // ================= 生命週期 =================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // readEndedType runs before changeOrientationLayout so that init and refreshUi see the end
        // flags; observePipViewModel runs before playNextInPip, which needs pipViewModel.
        super.onActivityCreated(savedInstanceState);
        readEndedType();
        loadSuggestions();
        changeOrientationLayout();
        observePipViewModel();
        // If the fragment is created while already in PIP, the next stream is requested at once
        // without a countdown.
        if (isInPictureInPictureMode()) {
            playNextInPip();
        }

        // Logs the impression with the bound streamer id, which is null if bindLiveModel was not
        // called.
        LogEventUtil.logStreamEndingImpression(this.userId);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            // With a fixed orientation only positions and visibility are refreshed; the attached
            // layout is kept.
            if (isFixedOrientation) {
                refreshUi();
                return;
            }

            // Orientation values other than portrait and landscape keep isLandscape, but the
            // layout is still rebuilt below.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isLandscape = false;
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
            // A full rebuild also re-requests user info and may restart the loading timer through
            // init.
            changeOrientationLayout();
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 依屏幕方向判断横竖
        int orientation = getResources().getConfiguration().orientation;
        // Any value other than landscape counts as portrait here, unlike init, which keeps the
        // previous value for other values.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = false;
        } else {
            isLandscape = true;
        }
        // Read once per fragment creation and used by the item decoration in showSuggestions.
        itemSpacing = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_char_narrow);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a positive density scale ratio the views are inflated from the fragment's own
        // context instead of the inflater passed in.
        if (getDensityScaleRatio() > 0) {
            this.mInflater = LayoutInflater.from(this.getContext());
        } else {
            this.mInflater = inflater;
        }

        FragmentLiveEndBinding binding = FragmentLiveEndBinding.inflate(mInflater, container, false);
        rootLayout = binding.getRoot();

        // Both layouts are inflated once with rootLayout as parent for their layout params but not
        // attached, so swaps reuse them with their inflated stubs and decorations.
        FragmentLiveEndLandscapeBinding landscapeBinding = FragmentLiveEndLandscapeBinding.inflate(mInflater, rootLayout, false);
        landscapeView = landscapeBinding.getRoot();

        FragmentLiveEndPortraitBinding portraitBinding = FragmentLiveEndPortraitBinding.inflate(mInflater, rootLayout, false);
        portraitView = portraitBinding.getRoot();
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        // Released before super so timers and observers stop while the views still exist.
        release();
        super.onDestroyView();
    }

    public void release() {
        // 1. Clear view structure
        try {
            // Removes the children of the content view; any exception, for example from views
            // never bound, is logged and cleanup continues.
            if (contentView != null) {
                ((ViewGroup) contentView).removeAllViews();
            }
            avatarImage.setImageBitmap(null);
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        // 2. Model/UI Data
        liveModel = null;
        userModel = null;

        // 3. Timers
        if (liveTimer != null) {
            // Stopping the timer keeps later ticks from updating progress bars of a destroyed
            // view.
            liveTimer.destroy();
            liveTimer = null;
        }

        // 4. ImageViews
        if (loadingIcon != null) {
            // Clearing the drawables releases the animation frames held by the loading icons.
            loadingIcon.setImageDrawable(null);
        }
        if (pipLoadingIcon != null) {
            pipLoadingIcon.setImageDrawable(null);
        }

        // Cached suggestions are dropped; a new view fetches them again in onActivityCreated.
        suggestionStreamer = null;

        if (followObserver != null) {
            // Ends follow status callbacks for the streamer that refreshUi registered.
            followObserver.unregister();
        }
    }
}
