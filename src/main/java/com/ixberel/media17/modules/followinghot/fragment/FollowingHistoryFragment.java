/*
 * Shows the people the viewer has watched, as a list grouped under date headers. newInstance hands
 * in the presenter, onCreateView binds the views and clears the per-view state, and
 * onActivityCreated reads the request date from user settings and then attaches an anonymous
 * history view to the presenter. The presenter drives that view's callbacks, which switch between
 * the list, the empty layout and a lazily inflated stub; non-empty lists go to showUserList. Item
 * presses log a tag and then open a live stream or a profile, and reaching the end of the list
 * asks the presenter for more using the stored request date.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.followinghot.adapter.FollowingHistoryAdapter;
import com.ixberel.media17.modules.followinghot.interfaces.FollowingHotContract;
import com.ixberel.media17.modules.followinghot.utils.GroupDecoration;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FollowingHistoryFragment extends Fragment implements FollowingHistoryAdapter.FollowingHistoryListener {
    private RecyclerView recyclerView;
    private FollowingHistoryAdapter adapter;
    private View emptyView;
    /**
     * Set only by newInstance and not stored in the arguments, so an instance built through the
     * no-arg constructor has a null presenter, and loadHistory and onLoadMore then do nothing.
     */
    private FollowingHotContract.FollowingHotPresenter presenter;
    /**
     * Registered in the constructor so that registration happens before the fragment's lifecycle
     * starts; profile screens opened with it report back to handleActivityResult.
     */
    private ActivityResultLauncher<Intent> activityLauncher;

    /**
     * Both the seen-time formatter and the yesterday string use this one pattern, so the two
     * strings compare equal when they fall on the same calendar day.
     */
    private final String dateFormat = "yyyy-MM-dd";
    /**
     * Read from the user settings in init and passed to the presenter on each onLoadMore.
     */
    private String requestDate;
    
    @Nullable
    private View errorView;
    /**
     * A ViewStub can be inflated only once, so this flag stops showLoading from inflating it
     * again; onCreateView clears it because each new view hierarchy has a fresh stub.
     */
    private boolean stubInflated;

    public FollowingHistoryFragment() {
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
    }

    private void init() {
        requestDate = Setting.getUserSetting().getRequestDate();
    }

    /**
     * Subtracts one calendar day from the current time in the default time zone and formats it
     * with the shared date pattern.
     */
    private String getYesterdayDateString() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat(this.dateFormat);
        return dateFormat.format(cal.getTime());
    }

    private void inflateErrorView() {
        View view = getView();
        // With no view yet, or after it is destroyed, this returns without setting stubInflated,
        // so a later showLoading tries again.
        if(view == null) return;

        ViewStub viewStub = view.findViewById(R.id.errorView);
        errorView = viewStub.inflate();
        stubInflated = true;
        TextView errorTextView = errorView.findViewById(R.id.textView);
    }

    private void handleActivityResult(@NonNull final ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            activityResult.getData();
        }
    }

    public static FollowingHistoryFragment newInstance(FollowingHotContract.FollowingHotPresenter presenter) {
        FollowingHistoryFragment fragment = new FollowingHistoryFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    // seenTime is in seconds
    private String formatSeenTime(long seenTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(this.dateFormat);
        // Multiplying converts seconds to epoch milliseconds, which format(Object) accepts as a
        // Number. For example, 86400 becomes 86400000, one day after the epoch, formatted in the
        // default time zone.
        String dateResult = dateFormat.format(seenTime * 1000);

        // Only yesterday is replaced by the localized word; today and every other day keep the
        // plain date string.
        if(dateResult.equals(getYesterdayDateString())){
            dateResult = getContext().getResources().getString(R.string.yesterday);
        }

        return dateResult;
    }

    private void showUserList(List<UserModel> users) {
        // A null list is ignored, and whatever items are already shown stay as they are.
        if(users == null) return;

        try {
            // The first non-null list for each view builds the adapter, layout manager and group
            // decoration once. Later lists only replace the adapter's items, so the decoration is
            // never added twice.
            if(adapter == null) {
                adapter = new FollowingHistoryAdapter(users, this);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new GroupDecoration(getContext(), new GroupDecoration.GroupDecorationCallback() {
                    @Override
                    public String getGroupName(int position) {
                        // Reads the list captured on the first call. It returns null for an empty
                        // list, a position outside that list, or a user with no view history info.
                        if(!ArrayUtils.isCollectionEmpty(users) && position >= 0 && position < users.size() && users.get(position).getViewHistoryInfo() != null) {
                            return formatSeenTime(users.get(position).getViewHistoryInfo().getSeenTime());
                        }
                        return null;
                    }
                }));
            } else {
                adapter.updateItems(users);
            }
        } catch (Exception error) {
            LogDog.INSTANCE.logThrowable(error);
            Logs.recordException(error);
        }
    }
    @Override
    public void onItemPress(FollowingHistoryAdapter.PressType type, UserModel model) {
        if(model != null) {
            if(type.equals(FollowingHistoryAdapter.PressType.LIVESTREAM)) {
                // The stream ID is turned into the component value by string concatenation.
                GenericLogEventTag tag =
                        new GenericLogEventTag.TagBuilder("history_livestream")
                                .prefix("current")
                                .component(ComponentType.LIVESTREAM.getValue(), "" + model.getOnliveInfo().getStreamID())
                                .build();
                GenericLogEventUtils.INSTANCE.sendTag(tag);
                // Navigation uses the live stream ID, a different getter from the stream ID in the
                // logged tag.
                AppLogic.getInstance().goToLiveStream(getContext(), getClass(), new GoToLiveStreamData(LiveStreamActivity.EnterFrom.VIEW_HISTORY, model.getOnliveInfo().getLiveStreamID()));
            } else if(type.equals(FollowingHistoryAdapter.PressType.PROFILE)) {
                GenericLogEventTag tag =
                        new GenericLogEventTag.TagBuilder("history_user")
                                .prefix("current")
                                .component(ComponentType.USER.getValue(), model.getUserID())
                                .build();
                GenericLogEventUtils.INSTANCE.sendTag(tag);
                // Opened through activityLauncher so that the profile screen's result comes back
                // to handleActivityResult.
                AppLogic.getInstance().openUserProfileForResult(getContext(), activityLauncher, new GoToUserProfileData(model));
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter == null) return;
        // Sends the request date read in init, with false as the second argument.
        this.presenter.unfollowUser(requestDate, false);
    }

    public void loadHistory() {
        if(presenter != null) {
            presenter.attachHistoryView(new FollowingHotContract.FollowingHistoryView() {
                @Override
                public void showLoading() {
                    // Hides both the list and the empty layout, and shows the stub, inflating it
                    // the first time.
                    recyclerView.setVisibility(View.GONE);

                    emptyView.setVisibility(View.GONE);

                    if(!stubInflated){
                        inflateErrorView();
                    }

                    if(errorView != null){
                        errorView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void showHistory(List<UserModel> list) {
                    // A null or empty list takes the same path as the presenter calling showEmpty.
                    if(ArrayUtils.isCollectionEmpty(list)) {
                        showEmpty();
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);

                        emptyView.setVisibility(View.GONE);

                        if(errorView != null){
                            errorView.setVisibility(View.GONE);
                        }

                        showUserList(list);
                    }
                }

                // Has no @Override; showHistory calls it directly for empty lists.
                public void showEmpty() {
                    emptyView.setVisibility(View.VISIBLE);

                    recyclerView.setVisibility(View.GONE);

                    if(errorView != null){
                        errorView.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean isActive() {
                    // Lets the presenter check that the fragment is still attached before it
                    // updates these views.
                    return isAdded();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs first so that requestDate is set before the presenter is attached and can
        // trigger onLoadMore.
        init();
        loadHistory();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_following_history, container, false);
        recyclerView = view.findViewById(R.id.listView);
        emptyView = view.findViewById(R.id.historyEmptyLayout);
        // The fields are reset for the new view hierarchy: a null adapter makes showUserList set
        // up the new RecyclerView, and the stub fields are cleared to match the fresh ViewStub.
        stubInflated = false;
        errorView = null;
        adapter = null;
        return view;
    }
}
