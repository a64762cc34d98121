/*
 * Declares the view and presenter pair for the referral mission screen. The presenter loads
 * missions and claims a task's reward. The view covers loading, section visibility, referrer and
 * inviter display, mission rows, apply errors, reward toasts and the deadline countdown.
 */
package com.ixberel.media17.modules.mission.referral.interfaces;

import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.common.base.ViewBase;
import com.ixberel.media17.modules.newusertask.model.Task;

import java.util.List;

public interface ReferralMissionContract {

    interface ReferralMissionView extends ViewBase {

        void setLoading(boolean isLoading);

        void showMissionsSection(boolean isVisible);

        void showReferrerInfo(boolean isVisible, DisplayInfo displayInfo);

        void showInviter(String message);

        void showMissions(List<Task> missions);

        void showEmptyMissions();

        void showAllMissionsCompleted();

        void showApplyError(String title);

        void showApplyFailed();

        void showRewardToast(String message);

        void refreshMissionItem(int index);

        /**
         * ReferralMissionImpl passes the deadline in epoch seconds.
         */
        void setDeadline(int deadline);

        /**
         * Receives the seconds left until the deadline, or 0 when no deadline is set.
         */
        void setRemainingTime(long seconds);
    }

    interface ReferralMissionPresenter extends PresenterBase {

        void loadMissions();

        void claimReward(Task item);
    }
}
