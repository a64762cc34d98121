/*
 * Presenter that fetches the new-user task list and claims task rewards, passing each result to
 * the view as loading, empty state, task list or toast. Both operations share the requesting flag:
 * while it is set, a new call does nothing, and the callbacks clear it on the paths that finish
 * updating the view. The callbacks check the view, and the context where a string is needed,
 * before using them.
 */
package com.ixberel.media17.modules.newusertask;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.R;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.newusertask.interfaces.NewUserTaskContract;
import com.ixberel.media17.modules.newusertask.model.Task;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;

public class NewUserTaskActivityPresenterImpl implements NewUserTaskContract.NewUserTaskActivityPresenter {

    private Context context;
    private NewUserTaskContract.NewUserTaskActivityView view;
    /**
     * May be null; loadTasks then does nothing, while claimReward uses the shared ApiClient
     * instance instead.
     */
    @Nullable private final ApiClient apiClient;
    /**
     * Set when a request starts; while it is true, both public methods return without sending
     * another request.
     */
    private boolean requesting;

    public NewUserTaskActivityPresenterImpl(Context context, NewUserTaskContract.NewUserTaskActivityView view, ApiClient apiClient) {
        this.context = context;
        this.view = view;
        this.apiClient = apiClient;
    }

    @Override
    public void loadTasks() {
        if (apiClient == null) return;

        if (!requesting) {
            requesting = true;
            view.showLoading();
            // The call event is logged only when the current page name is "Mission".
            if ("Mission".equals(GenericLogEventUtils.INSTANCE.getPageName())) {
                GenericLogEventUtils.INSTANCE.logTag(new GenericLogEventTag.TagBuilder("call_new_user_task")
                        .prefix("Mission").build());
            }
            apiClient.getNewUserTasks(new ResponseCallback<List<Task>>() {
                @Override
                public void onSuccess(@Nullable List<Task> response) {
                    if (view == null) return;
                    view.hideLoading();

                    // An empty or null list shows the empty state; otherwise any dialog is
                    // dismissed before the tasks are shown.
                    if (ArrayUtils.isCollectionEmpty(response)) {
                        view.showEmptyState();
                    } else {
                        view.dismissDialog();
                        view.showTasks(response);
                        requesting = false;
                    }

                }

                @Override
                public void onFailure(ResponseError error) {
                    // log events (get task fail)
                    if ("Mission".equals(GenericLogEventUtils.INSTANCE.getPageName())) {
                        // The failure is logged with the error text before the view check, so it
                        // is recorded even after the view is gone.
                        GenericLogEventUtils.INSTANCE.logTag(new GenericLogEventTag.TagBuilder("get_new_user_task")
                                .prefix("Mission")
                                .component(ComponentType.Mission.getValue(),error.toString()).build());
                    }
                    if (view == null) return;
                    view.hideLoading();
                    view.showEmptyState();
                    // The toast text comes from resources, so it needs the context.
                    if (context == null) return;
                    view.showToast(context.getString(R.string.error_internet_error_for_quest));
                    requesting = false;
                }
            });
        }
    }

    @Override
    public void claimReward(Task task) {
        if (task == null) return;
        if (!requesting) {
            requesting = true;
            view.showLoading();
            ApiClient.getInstance().postRewardByTypeId(task.getTypeId(), new ResponseCallback<Task.Reward>() {
                @Override
                public void onSuccess(@Nullable Task.Reward response) {
                    // The task is marked rewarded before the view check, so the model changes even
                    // when no view is attached.
                    if (task != null) task.setRewarded(true);
                    if (view == null) return;
                    view.hideLoading();
                    view.onRewardClaimed();
                    if (context == null || response == null) return;
                    // A display reward with a positive amount selects the message that carries
                    // that amount, e.g. 5 shows "5"; a missing reward or an amount of 0 falls back
                    // to the message with the point total.
                    if (response.getDisplayReward() != null && response.getDisplayReward().getAmount() > 0) {
                        view.showToast(context.getString(R.string.toast_receive_share_gift_montero_success, String.valueOf(response.getDisplayReward().getAmount())));
                    } else {
                        view.showToast(context.getString(R.string.toast_receive_share_gift_success, String.valueOf(response.getPoint())));
                    }
                    requesting = false;
                    // When the response asks for it, the completed count goes to the view after
                    // the toast.
                    if (response.isRequireCheckPN())
                        view.showRewardCount(response.getCompleteCount());
                }

                @Override
                public void onFailure(ResponseError error) {
                    // On failure the task is deselected and the view still gets onRewardClaimed,
                    // so it refreshes the same way as on success.
                    if (task != null) task.setSelected(false);
                    if (view == null) return;
                    view.hideLoading();
                    view.onRewardClaimed();
                    if (context == null) return;
                    requesting = false;
                }
            });
        }
    }

}
