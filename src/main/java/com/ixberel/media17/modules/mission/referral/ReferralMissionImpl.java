/*
 * Presenter for the referral mission screen. loadMissions fetches the mission list and drives the
 * view through deadline, completion, inviter and mission states. claimReward requests a task's
 * gift, logs the claim, refreshes the matching row and shows a reward toast. Responses update the
 * UI only while the view is active, and the list kept from the last load is what claimReward
 * searches for the row index. view and referrerName are package-visible so the binding response
 * callbacks in this package can use them.
 */
package com.ixberel.media17.modules.mission.referral;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.StringCompact;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.HeaderResponseCallback;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.CategoryType;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.mission.referral.interfaces.ReferralMissionContract;
import com.ixberel.media17.modules.mission.referral.model.ReferralMissionAPIModel;
import com.ixberel.media17.modules.newusertask.model.Task;

import java.util.List;

import kotlin.Lazy;

import okhttp3.Headers;

import org.koin.java.KoinJavaComponent;

public class ReferralMissionImpl implements ReferralMissionContract.ReferralMissionPresenter {

    ReferralMissionContract.ReferralMissionView view;

    /**
     * Resolved through Koin on the first getValue call and used only to track mission claims.
     */
    private final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);

    private Context context;

    /**
     * loadMissions returns at once when this is null, while claimReward uses
     * ApiClient.getInstance() and does not depend on this field.
     */
    @Nullable
    private final ApiClient apiClient;

    /**
     * Set by the binding success callback and read when the binding is confirmed, to show the
     * inviter.
     */
    String referrerName;

    /**
     * Holds the list from the last successful load, and claimReward looks up a claimed task here
     * with equals to find the row to refresh. It stays null until a load returns missions.
     */
    private List<Task> missions;

    public ReferralMissionImpl(Context context, ReferralMissionContract.ReferralMissionView view, ApiClient apiClient) {
        this.view = view;
        this.context = context;
        this.apiClient = apiClient;
    }

    @Override
    public void loadMissions() {
        // Without a client, no request is made and the loading indicator is never turned on.
        if (apiClient == null) return;

        view.setLoading(true);
        apiClient.getReferralMissionList(new ResponseCallback<ReferralMissionAPIModel>() {
            @Override
            public void onSuccess(@Nullable ReferralMissionAPIModel referralMissionAPIModel) {
                // Cleared before the activity check, so the indicator is reset on every successful
                // response, including empty ones.
                view.setLoading(false);

                // A missing or empty mission list leaves the section as it was and sets no
                // deadline or timer.
                if (isViewActive() && referralMissionAPIModel != null && referralMissionAPIModel.getMissions() != null && !referralMissionAPIModel.getMissions().isEmpty()) {
                    // The deadline is in epoch seconds. For example, a deadline of 1000 with a
                    // current time of 1200000 ms (1200 s) hides the section and shows nothing
                    // else.
                    if (referralMissionAPIModel.getDeadline() != null && referralMissionAPIModel.getDeadline() < System.currentTimeMillis() / 1000) {
                        view.showMissionsSection(false);
                        return;
                    }

                    if (referralMissionAPIModel.getDeadline() != null) {
                        view.setDeadline(referralMissionAPIModel.getDeadline());
                    }

                    if (referralMissionAPIModel.getAllMissionCompleted() != null && referralMissionAPIModel.getAllMissionCompleted()) {
                        view.showAllMissionsCompleted();
                    }

                    view.showMissionsSection(true);

                    if (!TextUtils.isEmpty(referralMissionAPIModel.getInviterOpenID())) {
                        view.showInviter(referralMissionAPIModel.getInviterOpenID());
                    }
                    if (referralMissionAPIModel.getMissions() != null && referralMissionAPIModel.getMissions().size() > 0) {
                        missions = referralMissionAPIModel.getMissions();
                        view.showMissions(referralMissionAPIModel.getMissions());
                    } else {
                        view.showEmptyMissions();
                    }

                    // Seconds left until the deadline: a deadline of 5000 with a current time of
                    // 4400 s gives 600. With no deadline, the view receives 0.
                    int remainTime = 0;
                    if (referralMissionAPIModel.getDeadline() != null) {
                        remainTime = (int) (referralMissionAPIModel.getDeadline() - System.currentTimeMillis() / 1000);
                    }
                    view.setRemainingTime(remainTime);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                view.setLoading(false);
                // A failure only records a log tag with the error text, and the view gets no error
                // state.
                GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("get_referral_mission")
                        .prefix("Mission")
                        .component(ComponentType.Mission.getType(), error.toString())
                        .build());

            }
        });
    }

    @Override
    public void claimReward(Task task) {
        // The task's type id, converted to a string, identifies which gift to acquire.
        ApiClient.getInstance().acquireReferralMissionGiftV2(String.valueOf(task.getTypeId()), new HeaderResponseCallback<Task.Reward>() {
            @Override
            public void onSuccessWithHeaders(@Nullable Task.Reward reward, Headers headers) {
                // A missing trace-id header is logged as an empty string.
                String traceId = headers.get("trace-id");
                traceId = traceId == null ? "" : traceId;
                // The claim is tracked before the view check, so it is logged even when the screen
                // is gone, but only for tasks that have a mission id.
                if (!TextUtils.isEmpty(task.getMissionId())) {
                    logEventManager.getValue().trackMissionClaim(task.getMissionId(), CategoryType.MISSION_REFERRAL, traceId);
                }
                if (isViewActive()) {

                    // A null reward skips both the row refresh and the toast.
                    if (reward == null) {
                        return;
                    }

                    // The row index comes from the last loaded list, so a task that is not in it
                    // refreshes nothing.
                    if (missions != null && missions.contains(task)) {
                        int index = missions.indexOf(task);
                        view.refreshMissionItem(index);
                    }

                    // A positive display reward amount is preferred for the toast; otherwise the
                    // plain point count is shown, even when it is zero.
                    if (reward.getDisplayReward() != null && reward.getDisplayReward().getAmount() > 0) {
                        view.showRewardToast(StringCompact.format2(context.getString(2131890986, String.valueOf(reward.getDisplayReward().getAmount()))));
                    } else {
                        view.showRewardToast(StringCompact.format2(context.getString(2131890985, String.valueOf(reward.getPoint()))));
                    }
                }
            }

            @Override
            public void onFailure(ResponseError error) {

            }
        });
    }

    /**
     * Every UI update from a response requires the view to be set and to report itself active.
     */
    final boolean isViewActive() {
        return (view != null && view.isActive());
    }
}
