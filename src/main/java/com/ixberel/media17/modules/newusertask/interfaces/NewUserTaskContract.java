/*
 * Declares the roles for the new-user task screen: the presenter loads tasks and claims a reward
 * for one task, and the activity view shows loading, empty, task-list, reward-count and toast
 * states.
 */
package com.ixberel.media17.modules.newusertask.interfaces;

import com.ixberel.media17.modules.newusertask.model.Task;

import java.util.List;

public interface NewUserTaskContract {

    interface NewUserTaskActivityView {
        void showLoading();

        void hideLoading();

        void showEmptyState();

        void onRewardClaimed();

        void dismissDialog();

        void showTasks(List<Task> tasks);

        void showRewardCount(int totalRewarded);

        void showToast(String msg);
    }

    interface NewUserTaskActivityPresenter {

        void loadTasks();

        void claimReward(Task task);
    }

    interface NewUserTaskView {
    }

    interface NewUserTaskPresenter {
    }
}
