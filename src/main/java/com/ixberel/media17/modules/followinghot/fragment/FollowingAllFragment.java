/*
 * Lists the users the viewer follows through FollowingAllAdapter, driven by the presenter passed
 * to newInstance. onActivityCreated binds a FollowingHotAllView to the presenter, which then
 * pushes three states. Loading shows a lazily inflated stub, empty shows the empty view, and data
 * shows the list, creating the adapter on first use. Row taps come back to onPressed, which logs a
 * tag and opens the recap list, the schedule dialog, the profile for a result, or the live stream.
 * A notification tap toggles that user's live alert through the repository after OS and in-app
 * notification checks. The OS permission and in-app setting are passed to the adapter when it is
 * created and again on every resume.
 */
package com.ixberel.media17.modules.followinghot.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentKt;
import androidx.lifecycle.LifecycleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.R;
import com.ixberel.media17.SettingNotifiActivity;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.follow.FollowNotificationStatusView;
import com.ixberel.media17.modules.follow.viewmodel.FollowNotificationSettingRepositoryKt;
import com.ixberel.media17.modules.follow.viewmodel.FollowNotificationViewModel;
import com.ixberel.media17.modules.follow.viewmodel.IFollowNotificationSettingRepository;
import com.ixberel.media17.modules.followinghot.adapter.FollowingAllAdapter;
import com.ixberel.media17.modules.followinghot.interfaces.FollowingHotContract;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.notification.individual.model.NotifSetting;
import com.ixberel.media17.modules.profile.model.UserStatusChange;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerrecap.activity.StreamerRecapListActivity;
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.koin.java.KoinJavaComponent;

public class FollowingAllFragment extends BaseFragment implements FollowingAllAdapter.FollowingAllListener {

    /**
     * Set only by newInstance, so a fragment recreated through the empty constructor has none;
     * every use is guarded by a null check.
     */
    private FollowingHotContract.FollowingHotPresenter presenter;

    private RecyclerView recyclerView;
    private View emptyView;

    @Nullable
    private View stubView;
    /**
     * Reset in onCreateView because each new view hierarchy has a fresh ViewStub, and a ViewStub
     * can be inflated only once.
     */
    private boolean stubInflated;

    private FollowingAllAdapter adapter;
    /**
     * Read in init and passed to the presenter on each load-more request.
     */
    private String listKey;

    /**
     * Built on first getValue, since it needs a Context that is not available while fields are
     * initialized; NONE mode does no locking, so it is only used from the main thread.
     */
    private Lazy<NotificationManagerCompat> notificationManager = LazyKt.lazy(LazyThreadSafetyMode.NONE, this::createNotificationManager);
    private Lazy<FollowNotificationViewModel> notificationViewModel = KoinJavaComponent.inject(FollowNotificationViewModel.class);
    /**
     * Unlike the lazily injected view model, the repository is resolved from Koin as soon as the
     * fragment is constructed.
     */
    private IFollowNotificationSettingRepository settingRepository = KoinJavaComponent.get(IFollowNotificationSettingRepository.class);

    /**
     * Registered during construction, as the Activity Result API requires registration before the
     * fragment is started; profile screens opened through it report back to onFollowResult.
     */
    private ActivityResultLauncher<Intent> followLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFollowResult);

    public FollowingAllFragment() {
    }

    private void init() {
        listKey = Setting.getUserSetting().getListKey();
    }

    /**
     * Before the view exists getView returns null and nothing is inflated, so stubInflated stays
     * false and the next onLoading tries again.
     */
    private void inflateStub() {
        View rootView = getView();
        if (rootView != null) {
            View empty = ((ViewStub) rootView.findViewById(R.id.vs_empty)).inflate();
            stubInflated = true;
            stubView = empty;
            TextView textView = empty.findViewById(R.id.tv_hint);
        }
    }

    private NotificationManagerCompat createNotificationManager() {
        return NotificationManagerCompat.from(getContext());
    }

    /**
     * Only an OK result that carries data reaches the presenter; a missing USER_FOLLOW_CHANGE
     * extra is passed on as null.
     */
    private void onFollowResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (presenter != null && data != null) {
                UserStatusChange statusChange = data.getParcelableExtra("USER_FOLLOW_CHANGE");
                presenter.onUserStatusChanged(statusChange);
            }
        }
    }

    /**
     * Runs on each failure event from the view model, but rebinds every row only if notifications
     * are enabled at the OS level.
     */
    private void onNotificationChanged(Unit v) {
        if (notificationManager.getValue().areNotificationsEnabled()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fragment-result callback registered in onNotificationPress; it returns Unit because it
     * implements a Kotlin function type.
     */
    private Unit openNotificationSettings(String key, Bundle bundle) {
        startActivity(new Intent(getContext(), SettingNotifiActivity.class));
        return Unit.INSTANCE;
    }

    private void logNotificationClick() {
        GenericLogEventTag eventTag = new GenericLogEventTag.TagBuilder("follow_notification_clicked")
                .traceApiName("newLive")
                .prefix("MyFollow.Following")
                .build();

        GenericLogEventUtils.INSTANCE.sendTag(eventTag);
    }

    /**
     * The checks run in order: OS notifications first, then the in-app setting, and each failing
     * check shows its own reminder and stops. Only when both pass is the user's live alert
     * toggled: ON becomes OFF, and any other state becomes ON.
     */
    private void onNotificationPress(UserModel userModel) {
        logNotificationClick();
        if (!notificationManager.getValue().areNotificationsEnabled()) {
            DialogLogic.getInstance().showFollowNotificationReminderForModel(getActivity(), notificationViewModel.getValue());
            return;
        }
        if (!notificationViewModel.getValue().isSettingEnabled()) {
            // The result listener is registered before the dialog is shown, so the dialog's answer
            // for this key opens the notification settings screen.
            FragmentKt.setFragmentResultListener(this, "REQUEST_TURN_ON_IN_APP_NOTIFICATION", this::openNotificationSettings);
            DialogLogic.getInstance().showFollowInAppNotificationReminderDialog(getActivity());
            return;
        }

        NotifSetting notificationSetting = new NotifSetting();
        notificationSetting.setUserID(userModel.getUserID());
        if (userModel.getIsLiveNotificationEnabled() == FollowNotificationStatusView.FollowNotificationState.ON.ordinal()) {
            notificationSetting.setNotif(FollowNotificationStatusView.FollowNotificationState.OFF.ordinal());
        } else {
            notificationSetting.setNotif(FollowNotificationStatusView.FollowNotificationState.ON.ordinal());
        }

        saveNotificationSetting(userModel, notificationSetting);
    }

    private void saveNotificationSetting(UserModel userModel, NotifSetting notificationSetting) {
        // The save runs asynchronously in the fragment's lifecycle coroutine scope and reports
        // back through onNotificationSaved.
        FollowNotificationSettingRepositoryKt.changeFollowNotificationSettings(
                LifecycleKt.getCoroutineScope(getLifecycle()),
                settingRepository,
                CollectionsKt.listOf(notificationSetting),
                success -> onNotificationSaved(userModel, notificationSetting, success)
        );
    }

    /**
     * Only a successful save changes the model and redraws its row; on failure the row keeps its
     * old state.
     */
    private Unit onNotificationSaved(UserModel userModel, NotifSetting notificationSetting, Boolean success) {
        if (success) {
            userModel.setIsLiveNotificationEnabled(notificationSetting.getNotif());
            adapter.refreshUser(userModel);
        }
        return Unit.INSTANCE;
    }

    public static FollowingAllFragment newInstance(FollowingHotContract.FollowingHotPresenter presenter) {
        FollowingAllFragment fragment = new FollowingAllFragment();
        fragment.presenter = presenter;

        return fragment;
    }

    private void observeNotifications() {
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view does not get duplicate observers.
        notificationViewModel.getValue().getFailureEvent().observe(getViewLifecycleOwner(), this::onNotificationChanged);
    }

    private void bindPresenter() {
        if (presenter != null) {
            // The presenter drives the screen through these callbacks. Loading and empty show the
            // stub and the empty view respectively, and data shows the list; each state hides the
            // other views.
            presenter.attachAllView(new FollowingHotContract.FollowingHotAllView() {
                @Override
                public void onLoading() {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    if (!stubInflated) {
                        inflateStub();
                    }

                    if (stubView != null) {
                        stubView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEmpty() {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (stubView != null) {
                        stubView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onItemChanged(int pos) {
                    adapter.notifyItemChanged(pos);
                }

                @Override
                public void onDataLoaded(List<UserModel> data) {
                    // An empty or null list is shown as the empty state rather than as an empty
                    // list.
                    if (ArrayUtils.isCollectionEmpty(data)) {
                        onEmpty();
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        if (stubView != null) {
                            stubView.setVisibility(View.GONE);
                        }

                        showList(data);
                    }
                }

                @Override
                public boolean isActive() {
                    // Reports whether the fragment is currently added to an activity.
                    return isAdded();
                }
            });
        }
    }

    /**
     * The adapter lives as long as the fragment, but recyclerView is replaced when the view is
     * recreated. The first call builds the adapter with the current notification flags; later
     * calls update its users and reattach it if the new RecyclerView has no adapter yet.
     */
    private void showList(@NonNull List<UserModel> data) {
        if (adapter == null) {
            adapter = new FollowingAllAdapter(data, this, notificationManager.getValue().areNotificationsEnabled(), notificationViewModel.getValue().isSettingEnabled());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateUsers(data);
            if (recyclerView.getAdapter() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_following_all, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_all);
        emptyView = view.findViewById(R.id.ll_empty);
        stubInflated = false;
        stubView = null;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here, after onCreateView, because the view callbacks touch recyclerView
        // and emptyView; listKey is read only after the presenter is bound.
        bindPresenter();
        observeNotifications();
        init();
    }

    @Override
    public void onPressed(FollowingAllAdapter.PressType type, UserModel userModel, int pos) {
        if (type == FollowingAllAdapter.PressType.RECAP) {
            GenericLogEventTag eventTag = new GenericLogEventTag.TagBuilder("following_recp")
                    .prefix("current")
                    .component(ComponentType.USER.getValue(), userModel.getUserID())
                    .build();
            GenericLogEventUtils.INSTANCE.sendTag(eventTag);
            //go to recap page
            Intent intent = new Intent(getContext(), StreamerRecapListActivity.class);
            intent.putExtra("extra_user_id", userModel.getUserID());
            intent.putExtra("extra_display_name", userModel.getDisplayName());
            startActivity(intent);
        } else if (type == FollowingAllAdapter.PressType.SCHEDULE) {
            GenericLogEventTag eventTag = new GenericLogEventTag.TagBuilder("following_schedule")
                    .prefix("current")
                    .component(ComponentType.USER.getValue(), userModel.getUserID())
                    .build();
            GenericLogEventUtils.INSTANCE.sendTag(eventTag);
            //go to schedule dialog
            DialogLogic.getInstance().showStreamerScheduleDialog(getActivity(), userModel.getUserID(), userModel.getOpenID(), StreamerScheduleDialogFragment.ScheduleType.VIEW);
        } else if (type == FollowingAllAdapter.PressType.USER) {
            GenericLogEventTag eventTag = new GenericLogEventTag.TagBuilder("following_user")
                    .prefix("current")
                    .component(ComponentType.USER.getValue(), userModel.getUserID())
                    .build();
            GenericLogEventUtils.INSTANCE.sendTag(eventTag);
            // Opened through followLauncher, so follow changes made on the profile come back
            // through onFollowResult.
            AppLogic.getInstance().openUserProfileForResult(getContext(), followLauncher, new GoToUserProfileData(userModel));
        } else if (type == FollowingAllAdapter.PressType.LIVESTREAM) {
            GenericLogEventTag eventTag = new GenericLogEventTag.TagBuilder("following_livestream")
                    .prefix("current")
                    .component(ComponentType.LIVESTREAM.getValue(), String.valueOf(userModel.getOnliveInfo().getStreamID()))
                    .build();
            GenericLogEventUtils.INSTANCE.sendTag(eventTag);
            GoToLiveStreamData data = new GoToLiveStreamData(LiveStreamActivity.EnterFrom.FOLLOW_PAGE, userModel.getOnliveInfo().getLiveStreamID());
            data.setPicture(userModel.getPicture());
            // A negative position leaves the index unset in the live-stream data.
            if (pos >= 0) {
                data.setIndex(String.valueOf(pos));
            }
            AppLogic.getInstance().goToLiveStream(getContext(), getClass(), data);
        }
        else if (type == FollowingAllAdapter.PressType.NOTIFICATION) {
            onNotificationPress(userModel);
        }
    }

    @Override
    public void onLoadMore() {
        // Asks the presenter to load the next page for the stored list key.
        if (presenter != null) {
            presenter.followUser(listKey, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user may have changed notification permissions while away, so both flags are re-read
        // on every resume. The in-app setting goes to setNotificationEnabled and the OS permission
        // goes to setLiveNotificationVisible.
        if (adapter != null) {
            adapter.setNotificationEnabled(notificationViewModel.getValue().isSettingEnabled());
            adapter.setLiveNotificationVisible(notificationManager.getValue().areNotificationsEnabled());
        }
    }
}
