/*
 * Presenter that loads one streamer's event and keeps a local countdown to its end, moving the
 * event forward through statuses 1, 2 and 3 on the server. setStreamerId fetches the event and its
 * default gifts, and setCurrentEvent merges each fetched or pushed event into currentEvent,
 * starting or cancelling the timer. League events go to league endpoints keyed by eventTitle, so
 * setEventTitle has to be called before the create, leaderboard or release calls. Every view call
 * is guarded by isViewActive, and onDestroy cancels the timer and drops the view so late network
 * or timer callbacks reach no view.
 */
package com.ixberel.media17.modules.streamerevent;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.MultiPartServiceCallback;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab;
import com.ixberel.media17.modules.common.utils.ThreadPool;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract;
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract.EventType;
import com.ixberel.media17.modules.streamerevent.model.CreateStreamerEventInfo;
import com.ixberel.media17.modules.streamerevent.model.CustomEventGifts;
import com.ixberel.media17.modules.streamerevent.model.LeaderboardScoreModel;
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel;
import com.ixberel.media17.proto.Gift;
import com.ixberel.media17.utils.protobuf.GiftProtobufExt;

import java.util.List;

public class StreamerEventPresenterImpl implements StreamerEventContract.StreamerEventPresenter {

    private final String tag = getClass().getSimpleName();

    /**
     * Cleared by onDestroy; all later view access goes through isViewActive, which treats null as
     * inactive.
     */
    private StreamerEventContract.StreamerEventView view;

    private Context context;

    /**
     * May be null; every method that uses this client returns early without a callback in that
     * case, while createEvent and release call ApiClient.getInstance() instead.
     */
    @Nullable
    private final ApiClient apiClient;

    /**
     * Set by setGiftId and handed back by getEventName.
     */
    private String giftId;

    private String coverUrl;

    /**
     * Set by setEventId and returned by getStreamerId; no request in this class reads it.
     */
    private String eventId;

    /**
     * Read once at construction from the user settings and sent as the viewer's id when loading
     * the leaderboard with self points.
     */
    private String userId;

    // posts the countdown timer onto the main thread
    private Handler mainHandler;

    /**
     * LEAGUE switches creation, leaderboard and status updates to league endpoints keyed by
     * eventTitle; every other value uses the streamer endpoints.
     */
    private StreamerEventContract.EventType eventType = StreamerEventContract.EventType.GENERAL;

    private CountDownTimer countDownTimer;

    /**
     * When true, the countdown's onFinish calls release, which advances the event from status 1 to
     * 2 on the server; isEventActive also returns this flag.
     */
    private boolean autoRecord = false;
    /**
     * When false, startCountdown never creates a timer, so status changes only arrive through
     * setCurrentEvent or release.
     */
    private boolean streaming = true;

    /**
     * Null means no event; the leaderboard, rank and release methods all return without doing
     * anything while it is null.
     */
    private StreamerEventModel currentEvent;

    /**
     * Filled by the getCustomEventGifts request in setStreamerId, cleared to null when that
     * request fails.
     */
    private CustomEventGifts defaultGifts;

    /**
     * Built from the gifts of the latest newly accepted event in setCurrentEvent; updates to the
     * same event id do not rebuild it.
     */
    private CustomEventGifts eventGifts;


    /**
     * Cache for getLiveGifts, written from a thread-pool thread once a fetch completes and cleared
     * when a fetch fails.
     */
    private LiveGiftModelsTab giftTabs;
    /**
     * Sent as the first argument of every league endpoint and used as the leaderboard key for
     * league events.
     */
    private String eventTitle;

    /**
     * Streamer-side presenter of the GENERAL type with the given auto-record setting.
     */
    public StreamerEventPresenterImpl(StreamerEventContract.StreamerEventView view, Context context, boolean autoRecord, ApiClient apiClient) {
        this(view, context, autoRecord, true, apiClient);
    }

    /**
     * Auto-record starts off and streaming on; only the event type differs from the defaults.
     */
    public StreamerEventPresenterImpl(StreamerEventContract.StreamerEventView view, Context context, EventType eventType, ApiClient apiClient) {
        this(view, context, false, true, apiClient);
        this.eventType = eventType;
    }

    /**
     * The streamer flag is stored as streaming and decides whether a countdown timer may run.
     */
    public StreamerEventPresenterImpl(StreamerEventContract.StreamerEventView view, Context context, boolean autoRecord, boolean streamer, ApiClient apiClient) {
        this.view = view;
        this.context = context;
        this.userId = Setting.getUserSetting().getUserId();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.autoRecord = autoRecord;
        this.streaming = streamer;
        this.apiClient = apiClient;
    }



    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Cancelling before dropping the view stops the timer from ticking into a destroyed
        // screen, including a timer post that has not run yet.
        this.cancelCountdown();
        this.view = null;
    }

    @Override
    public String getEventName() {
        return this.giftId;
    }

    @Override
    public String getEventDescription() {
        return this.coverUrl;
    }

    @Override
    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    @Override
    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    @Override
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public void setEventId(String streamerId) {
        this.eventId = streamerId;
    }


    @Override
    public boolean isStreaming() {
        return this.streaming;
    }

    @Override
    public String getStreamerId() {
        return this.eventId;
    }

    /**
     * Empty ids and a missing client are ignored and leave the current state as it is.
     */
    @Override
    public void setStreamerId(String streamerId) {
        if (TextUtils.isEmpty(streamerId)) {
            return;
        }

        if (this.apiClient == null) {
            return;
        }

        // The event and the gift requests are independent, so their callbacks may arrive in either
        // order; a failed event fetch passes null, which clears the event and shows the empty
        // state.
        this.apiClient.getStreamerEvent(streamerId, new ResponseCallback<StreamerEventModel>() {
            @Override
            public void onSuccess(@Nullable StreamerEventModel streamerEventModel) {
                setCurrentEvent(streamerEventModel);
            }

            @Override
            public void onFailure(ResponseError error) {
                setCurrentEvent(null);
            }
        });

        this.apiClient.getCustomEventGifts(streamerId, new ResponseCallback<CustomEventGifts>() {
            @Override
            public void onSuccess(@Nullable CustomEventGifts customEventGifts) {
                defaultGifts = customEventGifts;
            }

            @Override
            public void onFailure(ResponseError errorMessage) {
                defaultGifts = null;
            }


        });
    }

    /**
     * Uses the shared ApiClient instance rather than the injected one, so this works even when the
     * constructor got a null client.
     */
    @Override
    public void createEvent(CreateStreamerEventInfo eventInfo, ResponseCallback<StreamerEventModel> callback) {
        if (eventType == EventType.LEAGUE) {
            ApiClient.getInstance().sendLeagueCustomEvent(eventTitle,eventInfo,callback);
        } else {

        ApiClient.getInstance().sendStreamerEvent(eventInfo, callback);
        }
    }

    /**
     * Same as loadDailyRank except for the constant 1 passed as the board argument.
     */
    @Override
    public void loadScoreRank(ResponseCallback<ScoreRankModel> callback) {
        if (this.currentEvent == null) {
            return;
        }
        if (apiClient == null) {
            return;
        }


        if (eventType == EventType.LEAGUE) {
            apiClient.getLeagueEventLeaderBoard(eventTitle, this.currentEvent.getEventID(), 1, callback);
        } else {
            apiClient.getStreamerEventLeaderboard(this.currentEvent.getUserID(), this.currentEvent.getEventID(), 1, callback);
        }
    }

    /**
     * Same as loadScoreRank except for the constant 2 passed as the board argument.
     */
    @Override
    public void loadDailyRank(ResponseCallback<ScoreRankModel> callback) {
        if (this.currentEvent == null) {
            return;
        }

        if (apiClient == null) {
            return;
        }
        if (eventType == EventType.LEAGUE) {
            apiClient.getLeagueEventLeaderBoard(eventTitle, this.currentEvent.getEventID(), 2, callback);
        } else {

            apiClient.getStreamerEventLeaderboard(this.currentEvent.getUserID(), this.currentEvent.getEventID(), 2, callback);
        }
    }

    @Override
    public void loadLeaderboard(int page, ResponseCallback<LeaderboardScoreModel> callback) {
        if (this.currentEvent == null) {
            return;
        }

        // league events use the event title, other events the streamer's user id
        String title = eventType == EventType.LEAGUE ? this.eventTitle : this.currentEvent.getUserID();

        if (this.apiClient == null) {
            return;
        }

        // The page passed in is sent as page + 1, so page 0 requests server page 1.
        this.apiClient.getLeaderBoardSelfPoint(title, userId, this.currentEvent.getEventID(), page + 1, eventType, callback);
    }

    @Override
    public void cancelEvent() {
        if (!isViewActive()) {
            return;
        }

        if (!this.hasEvent()) {
            return;
        }

        view.showEventStarted();
    }

    @Override
    public void sendGift(GiftModel giftModel) {
        if (!isViewActive()) {
            return;
        }

        this.view.showGift(giftModel);
    }

    @Override
    public StreamerEventModel getCurrentEvent() {
        return this.currentEvent;
    }

    @Override
    public boolean hasEvent() {
        return this.currentEvent != null;
    }

    @Override
    public void showEvent() {
        if (this.view != null) {
            this.view.showEventStarted();
        }
    }

    /**
     * Merges an incoming event into currentEvent: null clears it, the same event id is treated as
     * a status update, and any other event replaces the current one and starts its countdown. Any
     * exception, such as a null event id in the comparison, is logged and leaves the state as far
     * as it got.
     */
    @Override
    public void setCurrentEvent(StreamerEventModel event) {
        try {
            if (event == null) {
                this.currentEvent = null;
                cancelCountdown();
                if (isViewActive()) {
                    this.view.showEmptyState();
                }
                return;
            }



            // For an update of the same event only status 2 and 3 cause any change; any other
            // status is ignored and the stored model is not replaced.
            if (this.currentEvent != null && event.getEventID().equals(this.currentEvent.getEventID())) {
                // Status 2 keeps the event but stops the timer and shows the countdown at zero.
                if (event.getStatus() == 2) {
                    this.currentEvent.setStatus(2);
                    cancelCountdown();
                    if (!isViewActive()) {
                        return;
                    }

                    this.view.showCountdown(event.getStatus(), 0);
                } else if (event.getStatus() == 3) {
                    // Status 3 removes the event entirely, so later leaderboard and release calls
                    // become no-ops.
                    this.currentEvent = null;
                    cancelCountdown();
                    if (!isViewActive()) {
                        return;
                    }

                    this.view.showEmptyState();
                }
            } else {
                this.currentEvent = event;
                // The custom gift list is rebuilt only here, when a different event is accepted.
                this.eventGifts = new CustomEventGifts(event.getGifts());
                if (event != null && this.isViewActive()) {
                    this.view.showEventEnded();
                    if (event.getStatus() == 2) {
                        this.view.showCountdown(event.getStatus(), 0);
                    }
                }
                // A status-2 event is already shown at zero, so only other statuses get a running
                // timer.
                if (event.getStatus() != 2) {
                    startCountdown();
                }
            }
        } catch (Exception e ) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Timer length is the seconds left until the event's end time; for example an end time of 1000
     * and a current time of 940 gives a 60000 ms timer ticking every 1000 ms.
     */
    private void startCountdown() {
        // Cancelling first ensures at most one timer is alive, even when a new event arrives while
        // an old countdown runs.
        this.cancelCountdown();
        final long remainingCount = this.getLeaderboardCount();
        if (this.currentEvent == null) {
            return;
        } else if (!streaming) {
            return;
        }

        // An end time at or before now creates no timer, so the view keeps whatever
        // setCurrentEvent last showed.
        if (remainingCount <= 0) {
            return;
        }



        // The timer is created inside a main-thread post so its callbacks run on the main thread;
        // cancelCountdown removes this post if it has not run yet.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                countDownTimer = new CountDownTimer(remainingCount * 1000, 1000) {
                    // Each tick passes the event's status and its end time, not the remaining
                    // milliseconds, so the view derives the remaining time itself.
                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            if (!isViewActive()) {
                                return;
                            }
                            view.showCountdown(currentEvent.getStatus(), currentEvent.getEndTime());
                        } catch (Exception e) {
                            LogDog.instance.logThrowable(e);
                        }
                    }

                    // On expiry the view is shown status 2, and with auto-record on, release asks
                    // the server to move the event from status 1 to 2.
                    @Override
                    public void onFinish() {
                        try {
                            if (isViewActive()) {
                                view.showCountdown(2, currentEvent.getEndTime());
                            }
                            if (autoRecord) {
                                release();
                            }
                        } catch (Exception e) {
                            LogDog.instance.logThrowable(e);
                        }
                    }
                }.start();
            }
        });
    }

    private void cancelCountdown() {
        // Clearing the handler also drops a queued timer-creation post, which a plain timer cancel
        // would miss.
        this.mainHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Returns the event end time minus the current time in seconds, negative once the end has
     * passed; it reads currentEvent directly, so it needs a non-null event.
     */
    @Override
    public int getLeaderboardCount() {
        return this.currentEvent.getEndTime() - Singleton.getCurrentTimeSeconds();
    }

    @Override
    public void setAutoRecord(boolean auto) {
        this.autoRecord = auto;

    }

    @Override
    public void addGifts(List<GiftModel> models) {
        if (isViewActive()) {
            this.view.showGifts(models);
        }

    }

    @Override
    public void setGifts(List<GiftModel> models) {
        if (isViewActive()) {
            this.view.showLiveGifts(models);
        }
    }

    @Override
    public void pauseEvent() {
        if (this.isViewActive()) {
            this.view.hideLoading();
        }
    }

    @Override
    public boolean isEventActive() {
        return this.autoRecord;
    }


    @Override
    public void refreshData() {
        if (this.isViewActive()) {
            this.view.showLoading();
        }
    }

    @Override
    public EventType getEventType() {
        return this.eventType;
    }

    /**
     * Advances the current event one step on the server: status 1 becomes 2, status 2 becomes 3,
     * and other statuses send nothing. Both branches use the shared ApiClient, with league events
     * keyed by eventTitle.
     */
    @Override
    public void release() {
        if (this.currentEvent == null) {
            return;
        }

        if (eventType == EventType.LEAGUE) {
            if (this.currentEvent.getStatus() == 1) {
                // The captured model lets the callback tell whether currentEvent was replaced or
                // cleared while the request was in flight; in that case the response is ignored.
                final StreamerEventModel event = this.currentEvent;
                ApiClient.getInstance().updateLeagueCustomEvent(eventTitle, this.currentEvent.getEventID(), 2, new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object o) {
                        if (currentEvent != event) {
                            return;
                        }
                        cancelCountdown();
                        // Only the local status is changed here; the model is kept so a second
                        // release can move it to status 3.
                        currentEvent.setStatus(2);
                        if (isViewActive()) {
                            view.showCountdown(2, 0);
                        }
                    }

                    // Failures only show a toast with the error text on the current activity; the
                    // local status stays as it was.
                    @Override
                    public void onFailure(ResponseError error) {
                        ToastCompat.makeFromText(Story17Application.getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

            } else if (this.currentEvent.getStatus() == 2) {
                final StreamerEventModel event = this.currentEvent;
                ApiClient.getInstance().updateLeagueCustomEvent(eventTitle, this.currentEvent.getEventID(), 3, new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object o) {
                        if (currentEvent != event) {
                            return;
                        }
                        cancelCountdown();
                        // Status 3 on the server is mirrored by dropping the event and showing the
                        // empty state.
                        currentEvent = null;
                        if (isViewActive()) {
                            view.showEmptyState();
                        }
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        ToastCompat.makeFromText(Story17Application.getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {

            // Same steps as the league branch, but through the streamer event update endpoint,
            // which takes no title.
            if (this.currentEvent.getStatus() == 1) {
                final StreamerEventModel event = this.currentEvent;
                ApiClient.getInstance().updateStreamerEvent(this.currentEvent.getEventID(), 2, new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object o) {
                        if (currentEvent != event) {
                            return;
                        }
                        cancelCountdown();
                        currentEvent.setStatus(2);
                        if (isViewActive()) {
                            view.showCountdown(2, 0);
                        }
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        ToastCompat.makeFromText(Story17Application.getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

            } else if (this.currentEvent.getStatus() == 2) {
                final StreamerEventModel event = this.currentEvent;
                ApiClient.getInstance().updateStreamerEvent(this.currentEvent.getEventID(), 3, new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object o) {
                        if (currentEvent != event) {
                            return;
                        }
                        cancelCountdown();
                        currentEvent = null;
                        if (isViewActive()) {
                            view.showEmptyState();
                        }
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        ToastCompat.makeFromText(Story17Application.getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Returns the cached tabs, or null while none are cached; in that case it starts an
     * asynchronous fetch whose filtered result fills the cache for a later call. Each call made
     * before a fetch finishes starts another fetch.
     */
    @Override
    public LiveGiftModelsTab getLiveGifts() {
        if (this.giftTabs != null) {
            return this.giftTabs;
        }
        if (this.apiClient != null) {
            this.apiClient.getGiftListTab(new MultiPartServiceCallback.Callback<Gift.ResList, LiveGiftModelsTab>() {
                @Override
                public void onJsonResult(@Nullable LiveGiftModelsTab ori) {
                    // Filtering runs on a thread-pool thread, and the cache is assigned only after
                    // hidden gifts and region filtering have been applied to the list.
                    ThreadPool.getExecutor().execute(() -> {
                        if (ori != null) {
                            LiveGiftModelsTab liveGiftModelsTab = ori;
                            filterHiddenGifts(liveGiftModelsTab);
                            AppLogic.getInstance().filterGiftTabsByRegion(
                                    Setting.getUserSetting().getGiftFilterValue(), liveGiftModelsTab, true);
                            giftTabs = liveGiftModelsTab;
                        }
                    });

                }

                // The protobuf response is converted to the same tab model first; a null
                // conversion leaves the cache untouched.
                @Override
                public void onProtoResult(@Nullable Gift.ResList result) {
                    ThreadPool.getExecutor().execute(() -> {
                        if (result != null) {
                            LiveGiftModelsTab liveGiftModelsTab =
                                    GiftProtobufExt.toLiveGiftModelsTab(result);
                            if (liveGiftModelsTab != null) {
                                filterHiddenGifts(liveGiftModelsTab);
                                AppLogic.getInstance().filterGiftTabsByRegion(
                                        Setting.getUserSetting().getGiftFilterValue(), liveGiftModelsTab, true);
                                giftTabs = liveGiftModelsTab;
                            }
                        }
                    });
                }

                // A failed fetch clears the cache, so the next call tries again.
                @Override
                public void onError(@Nullable Throwable throwable, @Nullable ResponseError error) {
                    giftTabs = null;
                }
            });
        }

        return null;
    }

    @Override
    public void loadGifts() {
        if (this.isViewActive()) {
            this.view.showError();
        }
    }

    /**
     * When the view is active and its showNoNetwork returns true, the gifts from the current event
     * are returned; otherwise the defaults fetched in setStreamerId, either of which may be null.
     */
    @Override
    public CustomEventGifts getCustomEventGifts() {
        if (this.hasNoNetworkView()) {
            return this.eventGifts;
        } else {
            return this.defaultGifts;
        }
    }

    // region helpers

    private boolean hasNoNetworkView() {
        return this.isViewActive() && this.view.showNoNetwork();
    }

    private boolean isViewActive() {
        return this.view != null && this.view.isActive();
    }


    /**
     * Synchronized because several fetch results can be filtered on pool threads at the same time.
     */
    private synchronized void filterHiddenGifts(@NonNull LiveGiftModelsTab tabs ) {
        for (int i = 0;i < tabs.getTabs().size(); i++) {
            List<GiftModel> giftModels = tabs.getTabs().get(i).getGifts();
            for (int j = 0; j < giftModels.size(); j++) {
                if (giftModels.get(j).isHidden() > 0) {
                    LogDog.instance.info("found hidden gift :" + giftModels.get(j).getArchiveFileName() + ", index :" + j);
                    // Removing shifts later items down by one, so j is stepped back to check the
                    // item that moved into this index; for hidden A followed by B, A is removed, j
                    // becomes -1, and the next pass checks B at index 0.
                    giftModels.remove(j);
                    j = j - 1;
                }
            }
        }
    }


    // endregion
}
