/*
 * Drives the baggage mission screen. loadMissions fetches the mission list and switches the view
 * between loading, list and empty states. completeMission claims one mission's reward, shows the
 * resulting toast and marks the mission as completed. Both operations share the isRequesting flag,
 * so while either request is in flight, further calls to either are ignored until a callback
 * clears it. Analytics tags go through GenericLogEventUtils, and successful claims are also
 * reported to a lazily injected LogEventManager.
 */
package com.ixberel.media17.modules.mission;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.HeaderResponseCallback;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.CategoryType;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.mission.baggage.interfaces.BaggageMissionContract;
import com.ixberel.media17.modules.mission.baggage.model.BaggageMission;
import com.ixberel.media17.modules.mission.baggage.model.BaggageMissions;
import com.ixberel.media17.modules.mission.baggage.model.BaggageToastTokenModel;

import kotlin.Lazy;

import okhttp3.Headers;

import org.koin.java.KoinJavaComponent;

public class BaggageMissionPresenterImpl implements BaggageMissionContract.BaggageMissionPresenter {

    private Context context;
    private BaggageMissionContract.ActivityView view;
    /**
     * May be null, in which case loadMissions does nothing, not even showing loading.
     * completeMission does not read this field and uses ApiClient.getInstance() instead.
     */
    @Nullable
    private final ApiClient apiClient;
    /**
     * Guards loadMissions and completeMission together: it is set before a request starts and
     * cleared in each success and failure callback.
     */
    private boolean isRequesting;

    /**
     * Koin resolves the LogEventManager only on the first getValue call, which happens in the
     * claim success path.
     */
    private final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);

    public BaggageMissionPresenterImpl(Context context, BaggageMissionContract.ActivityView view, ApiClient apiClient) {
        this.context = context;
        this.view = view;
        this.apiClient = apiClient;
    }

    @Override
    public void loadMissions() {
        if (apiClient == null) {
            return;
        } else {
            if (!isRequesting) {
                isRequesting = true;
                view.showLoading();
                // Tags the outgoing call for analytics before the request; a failure later sets a
                // different tag that carries the error text.
                GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("call_baggage_mission").prefix("Mission").build());
                apiClient.getBaggageMissions(new ResponseCallback<BaggageMissions>() {
                    @Override
                    public void onSuccess(BaggageMissions data) {
                        view.hideLoading();
                        // A null response and a list of size zero both lead to the empty state;
                        // data.getMissions() must be non-null whenever data is.
                        if (data != null && data.getMissions().size() > 0) {
                            view.showMissions(data);
                        } else {
                            view.showEmpty();
                        }

                        // Cleared only after the view updates, so a reload triggered from inside
                        // showMissions or showEmpty would be ignored.
                        isRequesting = false;
                    }

                    @Override
                    public void onFailure(ResponseError errorResponse) {
                        GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("get_baggage_mission").prefix("Mission").component(ComponentType.Mission.getType(), errorResponse.toString()).build());
                        view.hideLoading();
                        // The error is not shown to the user; the view just falls back to the
                        // empty state.
                        view.showEmpty();
                        isRequesting = false;
                    }
                });
            }
        }
    }

    @Override
    public void completeMission(BaggageMission mission) {
        if (!isRequesting) {
            isRequesting = true;
            view.showLoading();
            final BaggageMission currentMission = mission;
            // The request identifies the mission by both its int type and its string ID, so
            // mission must be non-null.
            ApiClient.getInstance().acquireBaggageMissionRewards(mission.getType(), mission.getID(), new HeaderResponseCallback<BaggageToastTokenModel>() {
                @Override
                public void onSuccessWithHeaders(BaggageToastTokenModel data, Headers headers) {
                    // A missing trace-id header becomes an empty string, so trackMissionClaim
                    // always gets a non-null value.
                    String traceID = headers.get("trace-id");
                    if (traceID == null) {
                        traceID = "";
                    }
                    // The claim is logged as soon as the request succeeds, even when the body is
                    // null.
                    logEventManager.getValue().trackMissionClaim(currentMission.getID(), CategoryType.MISSION_BAGGAGE, traceID);
                    view.hideLoading();
                    if (data != null) {
                        // The completion count is shown only when the response sets
                        // requireCheckPN; the toast and the status change happen either way.
                        if (data.isRequireCheckPN()) {
                            view.showCompleteCount(data.getCompleteCount());
                        }
                        // Resolves the toast's i18n key and params to text through AppLogic, so
                        // getToastToken() must be non-null.
                        view.showToast(AppLogic.getInstance().getI18nString(data.getToastToken().getKey(), data.getToastToken().getParams()));
                        // Mutates the passed mission in place before onMissionCompleted, so
                        // anything holding the same object sees status 3 when the view reacts.
                        currentMission.getStatusInfo().setStatus(3);
                        view.onMissionCompleted();
                    }
                    isRequesting = false;
                }

                @Override
                public void onFailure(ResponseError errorResponse) {
                    // On failure, the only view change is hiding the loading indicator; the
                    // mission's status is left as it was.
                    view.hideLoading();
                    isRequesting = false;
                }
            });
        }
    }
}
