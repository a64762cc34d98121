/*
 * Drives a promoted-streamer banner. On refresh it picks the streamer whose schedule window
 * contains the current time. It fetches that user's live status, then the stream details, and
 * shows or hides the banner on the view. A daily launch cap is kept in Setting, reset when the
 * stored date differs from today and raised each time the app goes to the background. A click
 * opens the loaded stream, or the streamer's profile when no stream is loaded. A close blocks
 * refreshes until onStop re-arms the banner.
 */
package com.ixberel.media17.modules.livepromote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.livepromote.interfaces.LivePromoteContract;
import com.ixberel.media17.modules.livepromote.model.PromotedStreamerModel;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.Logs;

@Deprecated
public class LivePromotePresenterImpl implements LivePromoteContract.LivePromotePresenter {

    private LivePromoteContract.LivePromoteView view;
    private Context context;
    @Nullable
    private final ApiClient apiClient;
    /**
     * Starts empty, so the first non-empty streamer found in refreshStreamer differs from it and
     * clears any cached liveModel.
     */
    private String streamerId = "";
    private PromotedStreamerModel promotedStreamer;
    private LiveModel liveModel;
    /**
     * Set by onCloseClick and checked first in onRefresh; only onStop clears it, when the app is
     * in the background and the cap allows.
     */
    private boolean promotionClosed = false;

    public LivePromotePresenterImpl(Context context, LivePromoteContract.LivePromoteView view, ApiClient apiClient) {
        this.context = context;
        this.view = view;
        this.apiClient = apiClient;
    }

    @Override
    public void onFeatureClick(FeatureModel.FeatureType type) {
        // Returns before any logging or navigation when the view is missing or inactive.
        if (!isViewActive()) return;

        // Feature types not listed here leave the logged source empty.
        String source = "";
        if (FeatureModel.FeatureType.HOT_LIVE == type) {
            source = "hot";
        } else if (FeatureModel.FeatureType.MUSIC == type) {
            source = "kkmusic";
        } else if (FeatureModel.FeatureType.EC == type) {
            source = "ecommerce";
        } else if (FeatureModel.FeatureType.CLIPS == type) {
            source = "clip";
        } else if (FeatureModel.FeatureType.LATEST_LIVE == type) {
            source = "newest";
        } else if (FeatureModel.FeatureType.GOSSIP == type) {
            source = "gossip";
        }
        // liveModel is set only by a successful loadLiveModel, so until then the click goes to the
        // profile; streamerId is still empty if no refresh has found a scheduled streamer.
        if (liveModel != null) {
            LogEventUtil.logPromotedStreamerClick(source, "live_stream", streamerId);
            view.openLiveStream(liveModel);
        } else {
            LogEventUtil.logPromotedStreamerClick(source, "profile", streamerId);
            view.openProfile(streamerId);
        }

        if (context != null) {
            GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("promoted_streamer_click_view")
                    .keyword("8bacab2b-a007-42bc-a9ab-ab6860e4103c")
                    .prefix("current")
                    .component(ComponentType.USER.getType(), streamerId)
                    .build());
        }
    }

    @Override
    public void onCloseClick() {
        // Set before the view check, so a close blocks later refreshes even when the view is
        // inactive.
        promotionClosed = true;
        if (!isViewActive()) return;
        view.showStreamer(false, null, null);


        if (context != null) {
            GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("close_promoted_streamer")
                    .keyword("eb174e67-ba10-401f-8990-c1e2cbdfaa90")
                    .prefix("current")
                    .build());
        }
    }

    @Override
    public void setPromotedStreamer(PromotedStreamerModel promotedStreamerModel) {
        // Only stores the schedule; nothing is shown until onRefresh or onStart runs.
        promotedStreamer = promotedStreamerModel;
    }

    @Override
    public void clearLiveModel() {
        liveModel = null;
    }

    @Override
    public void onRefresh() {
        if (promotionClosed) {
            return;
        }
        boolean shouldShowPromotion = Setting.getInstance().isLivePromoteEnabled();
        // canShowPromotion runs first, so its daily counter reset happens even when the global
        // setting turns the promotion off.
        if (canShowPromotion() && shouldShowPromotion) {
            refreshStreamer();
        } else {// invisible
            if (isViewActive()) {
                view.showStreamer(false, null, null);
                view.setLiveModel(null);
            }
        }
    }

    @Override
    public void onStart() {
        onRefresh();
    }

    @Override
    public void onStop() {
        // Each move to the background while the cap allows re-arms the banner and counts one
        // launch for today.
        if (!Story17Application.isForeground && canShowPromotion()) {
            promotionClosed = false;
            // save view count
            Setting.getInstance().setPromoteLaunchDate(Singleton.getTodayDateString());
            Setting.getInstance().setPromoteLaunchCount(Setting.getInstance().getPromoteLaunchCount() + 1);
        }
    }

    private String findCurrentStreamerId() {
        try {
            if (promotedStreamer == null || promotedStreamer.getSchedule() == null) {
                return "";
            }

            // Both bounds are strict: for a window 100 to 200, times 100 and 200 match nothing and
            // 150 matches; with overlapping windows the first entry in list order wins.
            int currentTime = Singleton.getCurrentTimeSeconds();
            for (PromotedStreamerModel.ScheduleStreamer streamer : promotedStreamer.getSchedule()) {
                if (currentTime > streamer.getStartTime() && currentTime < streamer.getEndTime()) {
                    return streamer.getStreamerId();
                }
            }
        } catch (Exception e) {
            // Any exception while scanning is logged, and no streamer is reported.
            LogDog.instance.logThrowable(e);
            Logs.e(e);
        }
        return "";
    }

    private boolean canShowPromotion() {
        if (promotedStreamer == null) {
            return false;
        }

        // A maximum of 0 turns the promotion off entirely.
        if (promotedStreamer.getMaxLaunchTimes() == 0) {
            return false;
        }

        // With a maximum of 3, stored counts 0 to 2 allow showing and 3 blocks it until the date
        // changes.
        if (Setting.getInstance().getPromoteLaunchDate() == Singleton.getTodayDateString()) { // the same day
            return Setting.getInstance().getPromoteLaunchCount() < promotedStreamer.getMaxLaunchTimes();
        } else {
            // reset view count
            Setting.getInstance().setPromoteLaunchDate(Singleton.getTodayDateString());
            Setting.getInstance().setPromoteLaunchCount(0);
            return true;
        }
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    private void refreshStreamer() {
        String latestStreamer = findCurrentStreamerId();
        if (TextUtils.isEmpty(latestStreamer)) {
            if (isViewActive()) view.showStreamer(false, null, null);
            return;
        }

        // A different streamer invalidates the cached stream, so a click cannot open the previous
        // streamer's live.
        if (!latestStreamer.equals(streamerId)) {
            liveModel = null;
        }
        streamerId = latestStreamer;
        loadStreamerUser();
    }

    private void loadLiveModel(int liveId) {
        // Without a client no request is made, and the view keeps its current state.
        if (apiClient == null) return;
        apiClient.getLiveStreamInfo(String.valueOf(liveId), new ResponseCallback<LiveModel>() {
            @Override
            public void onSuccess(@Nullable LiveModel response) {
                // The response may be null; it is stored as given and passed to the view.
                liveModel = response;
                if (isViewActive()) view.setLiveModel(liveModel);
            }

            @Override
            public void onFailure(ResponseError error) {

            }
        });
    }

    private void loadStreamerUser() {
        if (apiClient == null) return;
        apiClient.getUserInfoLiveStatus(streamerId, new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(@Nullable UserModel userModel) {
                // A null user or an inactive view leaves the banner untouched.
                if (!isViewActive() || userModel == null) return;
                UserModel.LiveInfo liveInfo = userModel.getOnliveInfo();
                if (isViewActive()) view.showStreamer(true, userModel.getOpenID(), userModel.getPicture());
                // An empty live stream ID means the streamer is not live, so the cached stream is
                // dropped and a click leads to the profile.
                if (liveInfo == null || TextUtils.isEmpty(liveInfo.getLiveStreamID())) {
                    liveModel = null;
                    if (isViewActive()) view.setLiveModel(null);
                } else {
                    int liveId = Integer.valueOf(liveInfo.getLiveStreamID());
                    // Fetches stream details only when none are cached or the cached ID differs,
                    // so repeated refreshes for the same stream make no further request.
                    if (liveModel == null || liveModel.getLiveStreamID() != liveId) {
                        loadLiveModel(liveId);
                    }
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                // On failure the banner is hidden and the cached stream dropped, so no stale
                // stream stays clickable.
                liveModel = null;
                if (isViewActive()) view.showStreamer(false, null, null);
            }
        });
    }

}
