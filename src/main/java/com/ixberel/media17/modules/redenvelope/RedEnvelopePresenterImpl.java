/*
 * Drives the red-envelope and bonus-box features of a live room for one view: it tracks an event's
 * start and end against server time, shows and hides the grab entry, sends grab requests, reports
 * results, sends envelopes and loads the room's envelope list. queryInfo (box) and handleInfo
 * (envelope) store the event, record the clock offset and start a main-looper CountDownTimer whose
 * half-second ticks refresh the countdown and the entry's visibility. The atomic flags started,
 * grabbing, boxDisplayed and envelopeDisplayed gate what ticks show. roomId must be set through
 * onTabSelected before onStart, and onDestroy detaches the view so later callbacks skip view
 * calls.
 */
package com.ixberel.media17.modules.redenvelope;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.HeaderResponseCallback;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.I18ParamModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeRecommendDialogFragment;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeCommentModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeListModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel;
import com.ixberel.media17.modules.redenvelope.utils.RedEnvelopeAnimationInfo;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

import okhttp3.Headers;

import org.koin.java.KoinJavaComponent;

public class RedEnvelopePresenterImpl implements RedEnvelopeContract.RedEnvelopePresenter {

    private final static String TAG = "RedEnvelopePresenterImpl";

    /**
     * Room the presenter works on; 0 until onTabSelected sets it, and onStart skips the list
     * request while it is not positive. Grab and send requests pass it as a string.
     */
    private int roomId;
    /**
     * Sendable envelopes from the last successful list load; replaced only when the response
     * carries a non-empty list, so an empty response keeps the previous entries.
     */
    private List<RedEnvelopeModel> envelopes;
    /**
     * Set to null by onDestroy; every view call is guarded by isViewActive, which checks both this
     * reference and the view's own active state.
     */
    RedEnvelopeContract.RedEnvelopeView view;


    /**
     * Tracking values stored by submitComment and read when an envelope send succeeds in
     * openRedEnvelope.
     */
    private String trackSource;
    private boolean trackFlag;

    /**
     * The current event, box or envelope; replaced only when a pushed info carries a different
     * non-zero event id. Null until the first such event, and most methods return early while it
     * is null.
     */
    @Nullable
    private RedEnvelopeInfoModel redEnvelopeInfo;


    /**
     * At most one timer is kept; cancelCountdown stops the previous one before a new event's timer
     * is started.
     */
    private CountDownTimer countdownTimer;
    private String selfUserId;
    /**
     * Main-looper handler used to run timers, comments and grab retries on the UI thread.
     */
    private Handler mainHandler;
    /**
     * True between onStart and onStop; the window checks hide the entry while it is false.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Keeps the half-second ticks from showing the envelope again once shown; hideEnvelope clears
     * it, and fetchEnvelope clears it to force a re-show.
     */
    private AtomicBoolean envelopeDisplayed = new AtomicBoolean(false);
    /**
     * Same role as envelopeDisplayed, for the bonus box.
     */
    private AtomicBoolean boxDisplayed = new AtomicBoolean(false);

    /**
     * Set when a grab request goes out. It is cleared on errors and when the countdown finishes,
     * but kept after a result arrives, so fetchEnvelope shows the stored result and ticks do not
     * re-show the entry.
     */
    AtomicBoolean grabbing = new AtomicBoolean(false);
    /**
     * Last grab outcome passed to the result views; reset to null when a new event arrives, and
     * built locally with stats 4 for one failure code.
     */
    RedEnvelopeResultModel redEnvelopeResult;

    /**
     * Value from the last list load, returned by getCountdown; 0 before any load succeeds.
     */
    private int countdownTime;
    private int eventTime;
    // local clock minus server clock, in seconds
    private int serverTimeOffset = 0;
    /**
     * True from the moment a retry is scheduled until that retried request answers; refreshList
     * and grabBonusBox ignore calls meanwhile.
     */
    boolean retrying;

    /**
     * Resolved through Koin on first getValue, which happens only when an envelope send succeeds
     * with tracking data.
     */
    private final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);


    /**
     * May be null, in which case onStart skips the list request. Grab and send requests go through
     * ApiClient.getInstance() rather than this field.
     */
    @Nullable
    private final ApiClient apiClient;

    /**
     * The Context argument is not stored. The user id is read once from Setting; the window checks
     * compare it with the event's display user.
     */
    public RedEnvelopePresenterImpl(RedEnvelopeContract.RedEnvelopeView view, Context context,
                                    ApiClient apiClient) {
        this.view = view;
        envelopes = new ArrayList<>();
        selfUserId = Setting.getInstance().getUserID();
        mainHandler = new Handler(Looper.getMainLooper());
        this.apiClient = apiClient;
    }

    /**
     * Clears the flag even when the view is inactive, so the next window check can show the box
     * again.
     */
    final void hideBonusBox() {
        boxDisplayed.set(false);
        if (!this.isViewActive()) {
            return;
        }
        view.setBonusBoxVisible(false, redEnvelopeInfo, false);
    }

    final void hideEnvelope() {
        envelopeDisplayed.set(false);
        if (!this.isViewActive()) {
            return;
        }
        view.setRedEnvelopeVisible(false, redEnvelopeInfo);
    }

    /**
     * Returns seconds left until the start while the event has not started, until the end while it
     * runs, and 0 otherwise or with no event. Example: start 1100, end 1160: time 1050 gives 50,
     * time 1130 gives 30, time 1170 gives 0.
     */
    private String formatCountdown(int time) {
        int count = 0;
        if (redEnvelopeInfo != null) {
            if (time < redEnvelopeInfo.getStartTime()) {
                count = redEnvelopeInfo.getStartTime() - time;
            } else if (time < redEnvelopeInfo.getEndTime()) {
                count = redEnvelopeInfo.getEndTime() - time;
            }
        }
        return Singleton.formatDurationHms(count);
    }

    final boolean isViewActive() {
        return view != null && view.isActive();
    }


    /**
     * The comment model copies event id, token and theme; queryInfo posts this call to the main
     * handler.
     */
    private void postBoxComment(final RedEnvelopeInfoModel info) {
        if (!isViewActive()) {
            return;
        }
        view.addComment(new RedEnvelopeCommentModel(info.getEventID(), info.getToken(), info.getTheme()));
    }

    /**
     * Runs for end minus current seconds as stamped by the server in the info, e.g. end 1160 and
     * current 1100 give a 60000 ms timer ticking every 500 ms. Callers start it only when current
     * is before end, and post it to the main handler so the ticks arrive on the main looper.
     */
    private void startBoxCountdown() {
        final long time = redEnvelopeInfo.getEndTime() - redEnvelopeInfo.getCurrentTime();
        countdownTimer = new CountDownTimer(1000 * time, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks pass fromCountdownTimer as false; only fetchEnvelope passes true.
                updateCountdownDisplay();
                refreshBoxWindow(false);
            }

            @Override
            public void onFinish() {
                // Clears grabbing so the final countdown call reports no grab in progress and
                // later events can show the entry again.
                grabbing.set(false);
                if (redEnvelopeInfo != null) {
                    if (isViewActive()) {
                        view.updateCountdown(grabbing.get(), Singleton.formatDurationHms(0), redEnvelopeInfo.getCount());
                        // The entrance stays only when the info's count is above 1; with a count
                        // of 1 or less it is hidden.
                        view.setEntranceVisible(redEnvelopeInfo.getCount() > 1, redEnvelopeInfo);
                    }
                }
                hideBonusBox();
            }


        }.start();
    }

    /**
     * Always adds the end comment; the end-info view is shown only when the type is not 3 and
     * creator info is present.
     */
    private void postEndComment(final RedEnvelopeEndModel info) {
        if (!isViewActive()) {
            return;
        }
        view.addComment(new RedEnvelopeCommentModel(info.getEventID(), info.getToken(), info.getTheme()));
        if (info.getType() != 3 && info.getCreatorInfo() != null) {
            view.showEndInfo(info);
        }
    }

    private void postEnvelopeComment(RedEnvelopeInfoModel info) {
        if (!isViewActive()) {
            return;
        }
        view.addComment(new RedEnvelopeCommentModel(info.getEventID(), info.getToken(), info.getTheme()));
    }


    /**
     * Envelope counterpart of startBoxCountdown, with the same duration rule and finish sequence,
     * but ticks call checkEnvelopeWindow.
     */
    private void startEnvelopeCountdown() {
        final int time = redEnvelopeInfo.getEndTime() - redEnvelopeInfo.getCurrentTime();
        countdownTimer = new CountDownTimer(time * 1000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownDisplay();
                checkEnvelopeWindow();
            }


            @Override
            public void onFinish() {
                grabbing.set(false);
                if (redEnvelopeInfo != null) {
                    if (isViewActive()) {
                        view.updateCountdown(grabbing.get(), Singleton.formatDurationHms(0), redEnvelopeInfo.getCount());
                        view.setEntranceVisible(redEnvelopeInfo.getCount() > 1, redEnvelopeInfo);
                    }
                }
                hideEnvelope();
            }

        }.start();
    }


    /**
     * Sends one grab for the given box and maps the answer to a box result. The recommend-room
     * view is shown right away when canSend holds, before the answer arrives. retryCount counts
     * the attempts left, this one included.
     */
    private void requestBoxGrab(@NonNull RedEnvelopeInfoModel model,
                                final int retryCount) {
        grabbing.set(true);
        if (redEnvelopeInfo != null && isViewActive() && canSend()) {
            view.showRecommendRoom(redEnvelopeInfo.getRecommendRoomID());
        }
        ApiClient.getInstance().pickRedEnvelope(selfUserId, model.getEventID(), String.valueOf(roomId), new ResponseCallback<RedEnvelopeResultModel>() {
            @Override
            public void onSuccess(@Nullable final RedEnvelopeResultModel result) {
                // Hides the box on every success; a null result leaves grabbing set and shows no
                // result.
                hideBonusBox();
                retrying = false;
                if (result != null) {
                    redEnvelopeResult = result;
                    switch (redEnvelopeResult.getStats()) {
                        case SUCCESS:
                            showBoxResult(RedEnvelopeContract.BonusBoxState.WIN);
                            break;
                        case ALREADY_PICK:
                            showBoxResult(RedEnvelopeContract.BonusBoxState.REPEAT_OPEN);
                            break;
                        case FAILED:
                            showBoxResult(RedEnvelopeContract.BonusBoxState.LOSE);
                            break;
                        default:
                            // Any other stats value ends the grab with a generic error toast.
                            grabbing.set(false);
                            ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

            }

            @Override
            public void onFailure(final ResponseError responseError) {
                // The box stays visible for code 39, which then falls to the default branch and
                // shows a toast.
                if (responseError.getCode() != 39) {
                    hideBonusBox();
                }
                switch (responseError.getCode()) {
                    case 403:
                        retrying = false;
                        // Builds a local result with stats 4 so the lose view has a model to show.
                        redEnvelopeResult = new RedEnvelopeResultModel();
                        redEnvelopeResult.setStats(4);
                        showBoxResult(RedEnvelopeContract.BonusBoxState.LOSE);
                        break;
                    case 12001:
                        retrying = false;
                        // Restores the box with the requested model; only visibility changes,
                        // grabbing keeps its value.
                        if (isViewActive()) {
                            view.setBonusBoxVisible(true, model, false);
                        }
                        break;
                    case 12002: {
                        grabbing.set(false);
                        // Example: callers pass 2, so the first 12002 gives 1 and schedules one
                        // retry 500 ms later with count 1; a second 12002 gives 0 and shows the
                        // error toast, for at most two requests.
                        int nextRetryCount = retryCount - 1;
                        if (nextRetryCount > 0) {
                            retrying = true;
                            // retry after a short delay
                            mainHandler.postDelayed(() -> requestBoxGrab(model, nextRetryCount), 500);
                        } else {
                            retrying = false;
                            // Toasts need an activity; with none the error is dropped without
                            // feedback.
                            if (Story17Application.getActivity() == null)
                                return;
                            ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default:
                        grabbing.set(false);
                        retrying = false;
                        if (Story17Application.getActivity() == null)
                            return;
                        // Prefers the server's message, falling back to the generic error text
                        // when it is empty.
                        if (TextUtils.isEmpty(responseError.getErrorMessage())) {
                            ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastCompat.makeFromText(Story17Application.getActivity(), responseError.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Envelope counterpart of requestBoxGrab: same retry and error handling, hiding and restoring
     * the envelope instead of the box, and mapping an already-picked answer to the already-won
     * state.
     */
    final void requestEnvelopeGrab(final @NonNull RedEnvelopeInfoModel model,
                                   final int retryCount) {
        grabbing.set(true);
        if (redEnvelopeInfo != null && isViewActive() && canSend()) {
            view.showRecommendRoom(redEnvelopeInfo.getRecommendRoomID());
        }
        ApiClient.getInstance().pickRedEnvelope(selfUserId, model.getEventID(), String.valueOf(roomId), new ResponseCallback<RedEnvelopeResultModel>() {
            @Override
            public void onSuccess(@Nullable final RedEnvelopeResultModel result) {
                hideEnvelope();
                retrying = false;
                if (result != null) {
                    redEnvelopeResult = result;
                    switch (redEnvelopeResult.getStats()) {
                        case SUCCESS:
                            showEnvelopeResult(RedEnvelopeContract.RedEnvelopeResultState.WIN);
                            break;
                        case ALREADY_PICK:
                            showEnvelopeResult(RedEnvelopeContract.RedEnvelopeResultState.ALREADY_WIN);
                            break;
                        case FAILED:
                            showEnvelopeResult(RedEnvelopeContract.RedEnvelopeResultState.LOSE);
                            break;
                        default:
                            grabbing.set(false);
                            ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

            }

            @Override
            public void onFailure(final ResponseError responseError) {
                if (responseError.getCode() != 39) {
                    hideEnvelope();
                }


                switch (responseError.getCode()) {
                    case 403:
                        retrying = false;
                        redEnvelopeResult = new RedEnvelopeResultModel();
                        redEnvelopeResult.setStats(4);
                        showEnvelopeResult(RedEnvelopeContract.RedEnvelopeResultState.LOSE);
                        break;
                    case 12001:
                        retrying = false;
                        if (isViewActive()) {
                            view.setRedEnvelopeVisible(true, model);
                        }
                        break;
                    case 12002: {
                        grabbing.set(false);
                        int nextRetryCount = retryCount - 1;
                        if (nextRetryCount > 0) {
                            retrying = true;
                            // retry after a short delay
                            mainHandler.postDelayed(() -> requestEnvelopeGrab(model, nextRetryCount), 500);
                        } else {
                            retrying = false;
                            if (Story17Application.getActivity() == null)
                                return;
                            ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default:
                        grabbing.set(false);
                        retrying = false;
                        if (Story17Application.getActivity() == null)
                            return;
                        if (TextUtils.isEmpty(responseError.getErrorMessage())) {
                            ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastCompat.makeFromText(Story17Application.getActivity(), responseError.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }


    final void showBoxResult(RedEnvelopeContract.BonusBoxState state) {
        if (!isViewActive()) {
            return;
        }
        view.showBonusBoxResult(state, redEnvelopeInfo, redEnvelopeResult);
    }

    private void refreshBoxState() {
        if (!isViewActive()) {
            return;
        }
        // The entrance counts as active only after onStart and while server time is more than a
        // second before the end. Example: end 1160 with server time 1158 shows it; 1159 hides it.
        boolean isActive = started.get()
                && redEnvelopeInfo != null
                && Singleton.getCurrentTimeSeconds() - serverTimeOffset < redEnvelopeInfo.getEndTime() - 1;
        view.setEntranceVisible(isActive, redEnvelopeInfo);
    }

    /**
     * Shows the box once per window while the event runs and no grab is in flight. Nothing happens
     * for the event's own display user, without display info or with an inactive view; when
     * stopped or outside the window the box is hidden.
     */
    private void refreshBoxWindow(boolean fromCountdownTimer) {
        if (redEnvelopeInfo == null
                || redEnvelopeInfo.getDisplayInfo() == null
                || !isViewActive()
                || (selfUserId.equals(redEnvelopeInfo.getDisplayInfo().getUserID()))) {
            return;
        }
        // Both bounds are inclusive: server time equal to the start or the end still counts as
        // inside the window.
        int serverTime = Singleton.getCurrentTimeSeconds() - serverTimeOffset;
        if (!started.get() || redEnvelopeInfo == null || serverTime < redEnvelopeInfo.getStartTime() || serverTime > redEnvelopeInfo.getEndTime()) {
            hideBonusBox();
            return;
        }
        // boxDisplayed keeps the half-second ticks from calling the view again once the box is
        // shown.
        if (!boxDisplayed.get() && !grabbing.get()) {
            boxDisplayed.set(true);
            view.setBonusBoxVisible(true, redEnvelopeInfo, fromCountdownTimer);
        }
    }

    /**
     * Envelope counterpart of refreshBoxWindow, without the timer flag.
     */
    private void checkEnvelopeWindow() {
        if (redEnvelopeInfo == null
                || redEnvelopeInfo.getDisplayInfo() == null
                || selfUserId.equals(redEnvelopeInfo.getDisplayInfo().getUserID())
                || !isViewActive()) {
            return;
        }
        int serverTime = Singleton.getCurrentTimeSeconds() - serverTimeOffset;
        if (!started.get() || redEnvelopeInfo == null || serverTime < redEnvelopeInfo.getStartTime() || serverTime > redEnvelopeInfo.getEndTime()) {
            hideEnvelope();
            return;
        }
        if (!envelopeDisplayed.get() && !grabbing.get()) {
            envelopeDisplayed.set(true);
            view.setRedEnvelopeVisible(true, redEnvelopeInfo);
        }
    }

    final void showEnvelopeResult(RedEnvelopeContract.RedEnvelopeResultState state) {

        if (!isViewActive()) {
            return;
        }
        view.showRedEnvelopeResult(state, redEnvelopeInfo, redEnvelopeResult);

    }

    /**
     * Builds the animation model from the envelope id, localized push text, display name and
     * archive event id, and tells the view whether it is the box variant.
     */
    private void showEnvelopeAnimation(String redEnvelopeId, String displayName, String PushString, int archiveEventId, boolean isRedEnvelopeBox) {
        if (!isViewActive()) {
            return;
        }
        LiveGiftsModel info = RedEnvelopeAnimationInfo.createAnimationInfo(redEnvelopeId, PushString, displayName, archiveEventId);
        view.playEnvelopeAnimation(info, isRedEnvelopeBox);
    }


    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * The first view argument is true once server time has reached the start. Any exception from
     * formatting or the view is logged and swallowed so a tick never throws.
     */
    private void updateCountdownDisplay() {
        try {
            if (redEnvelopeInfo != null && isViewActive()) {
                int serverTime = Singleton.getCurrentTimeSeconds() - serverTimeOffset;
                String countdown = formatCountdown(serverTime);
                boolean initiated = serverTime < redEnvelopeInfo.getStartTime();
                view.updateCountdown(!initiated, countdown, redEnvelopeInfo.getCount());
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logException(e);
        }
    }

    /**
     * True only for a current event with a recommend room id above 0 and recommend-streamer info;
     * the grab methods use it to show the recommend room.
     */
    @Override
    public boolean canSend() {
        return redEnvelopeInfo != null
                && redEnvelopeInfo.getRecommendRoomID() > 0
                && redEnvelopeInfo.getRecommendStreamerDisplayInfo() != null;
    }

    @Override
    public void refreshInfo() {
        if (envelopes.isEmpty()) {
            return;
        }
        if (!isViewActive()) {
            return;
        }
        // Passes an unmodifiable copy so the view cannot change the stored list and later loads do
        // not alter what it holds.
        view.showRedEnvelopeList(Collections.unmodifiableList(new ArrayList<>(envelopes)));
    }


    /**
     * Chooses what a tap shows, in order: the display user sees the envelope view, before the
     * start a not-started view, during a held grab the stored result as a repeat, and otherwise
     * the window check runs again. Each branch first sends a status tag.
     */
    @Override
    public void fetchEnvelope(String creatorId) {
        if (!isViewActive()) {
            return;
        }

        if (redEnvelopeInfo == null) {
            return;
        }

        // creatorId is compared with the event's display user; a null creatorId throws here.
        if (redEnvelopeInfo != null
                && redEnvelopeInfo.getDisplayInfo() != null
                && creatorId.equals(redEnvelopeInfo.getDisplayInfo().getUserID())) {
            GenericLogEventUtils.INSTANCE.sendTag(
                    new GenericLogEventTag.TagBuilder("redenvelope_status")
                            .prefix("current")
                            .component(
                                    ComponentType.REDENVELOPE_STATUS.getValue(),
                                    "MySelf")
                            .build()
            );

            view.setRedEnvelopeVisible(true, redEnvelopeInfo);

        } else if (Singleton.getCurrentTimeSeconds() - serverTimeOffset < redEnvelopeInfo.getStartTime()) {
            GenericLogEventUtils.INSTANCE.sendTag(
                    new GenericLogEventTag.TagBuilder("redenvelope_status")
                            .prefix("current")
                            .component(
                                    ComponentType.REDENVELOPE_STATUS.getValue(),
                                    "NotReady")
                            .build()
            );
            if (this.redEnvelopeInfo.isBox()) {
                view.showBonusBoxNotStarted(this.redEnvelopeInfo);
            } else {
                view.showRedEnvelopeNotStarted(this.redEnvelopeInfo);
            }
        } else if (grabbing.get()) {
            GenericLogEventUtils.INSTANCE.sendTag(
                    new GenericLogEventTag.TagBuilder("redenvelope_status")
                            .prefix("current")
                            .component(
                                    ComponentType.REDENVELOPE_STATUS.getValue(),
                                    "Grabbed")
                            .build()
            );
            if (this.redEnvelopeInfo.isBox()) {
                view.showBonusBoxResult(RedEnvelopeContract.BonusBoxState.REPEAT_OPEN, redEnvelopeInfo, redEnvelopeResult);
            } else {
                view.showRedEnvelopeResult(RedEnvelopeContract.RedEnvelopeResultState.ALREADY_WIN, redEnvelopeInfo, redEnvelopeResult);
            }

        } else {
            GenericLogEventUtils.INSTANCE.sendTag(
                    new GenericLogEventTag.TagBuilder("redenvelope_status")
                            .prefix("current")
                            .component(
                                    ComponentType.REDENVELOPE_STATUS.getValue(),
                                    "Ready")
                            .build()
            );
            // Clearing the displayed flag first lets the window check show the entry again even if
            // it was already shown; this is the only call that passes fromCountdownTimer as true.
            if (this.redEnvelopeInfo.isBox()) {
                boxDisplayed.set(false);
                this.refreshBoxWindow(true);
            } else {
                envelopeDisplayed.set(false);
                this.checkEnvelopeWindow();
            }
        }
    }


    @Override
    public int getCountdown() {
        return countdownTime;
    }


    /**
     * Starts an envelope grab with two attempts after logging the pick; ignored while a retry is
     * pending or without an event or display info.
     */
    @Override
    public void refreshList() {
        if (retrying)
            return;
        if (this.redEnvelopeInfo == null
                || this.redEnvelopeInfo.getDisplayInfo() == null) {
            return;
        }

        LogEventUtil.logRedEnvelopePick(this.redEnvelopeInfo.getEventID(), this.redEnvelopeInfo.getDisplayInfo().getUserID());

        this.requestEnvelopeGrab(this.redEnvelopeInfo, 2);
    }

    /**
     * Box counterpart of refreshList, with the same guards and two attempts.
     */
    @Override
    public void grabBonusBox() {
        if (retrying)
            return;
        if (this.redEnvelopeInfo == null
                || this.redEnvelopeInfo.getDisplayInfo() == null) {
            return;
        }

        LogEventUtil.logRedEnvelopePick(this.redEnvelopeInfo.getEventID(), this.redEnvelopeInfo.getDisplayInfo().getUserID());

        this.requestBoxGrab(this.redEnvelopeInfo, 2);
    }

    /**
     * Only stores the values; they take effect at the next successful send in openRedEnvelope.
     */
    @Override
    public void submitComment(boolean trackFlag, String trackSource) {
        this.trackFlag = trackFlag;
        this.trackSource = trackSource;

    }

    /**
     * Sends the chosen envelope to the current room. The returned info is not used; success only
     * logs a send event, and only when a track source and an envelope id are present, with the
     * trace-id header or an empty string.
     */
    @Override
    public void openRedEnvelope(final RedEnvelopeModel envelope, final boolean isGroup, final String comments, final int groupAmount, final String announceableTime) {
        Logs.debug(TAG, "onSendEnvelope", "start");
        ApiClient.getInstance().postRedEnvelope(isGroup, String.valueOf(roomId), envelope.getRedEnvelopeID(), comments, groupAmount, announceableTime, new HeaderResponseCallback<RedEnvelopeInfoModel>() {

            @Override
            public void onSuccessWithHeaders(@Nullable RedEnvelopeInfoModel data, Headers headers) {
                String traceId = headers.get("trace-id");
                if (traceId == null) traceId = "";
                if (!TextUtils.isEmpty(trackSource)
                        && !TextUtils.isEmpty(envelope.getRedEnvelopeID())) {
                    logEventManager.getValue().trackRedEnvelopeSend(trackFlag,
                            String.valueOf(roomId),
                            envelope.getRedEnvelopeID(),
                            trackSource,
                            envelope.getPoint(), traceId);
                }
            }

            @Override
            public void onFailure(final ResponseError responseError) {
                // Four codes get specific feedback; any other code shows nothing.
                switch (responseError.getCode()) {
                    case 10006: {
                        ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.txt_you_have_been_banned_for_spam, Toast.LENGTH_SHORT).show();

                        break;
                    }
                    case 10008: {
                        ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.txt_send_red_envelope_failed, Toast.LENGTH_SHORT).show();

                        break;
                    }
                    case 12004: {
                        ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.txt_contain_terrorism, Toast.LENGTH_SHORT).show();

                        break;
                    }
                    case 12005: {
                        if (isViewActive()) {
                            view.showBindPhoneDialog();
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void selectPip(RedEnvelopeRecommendDialogFragment.IPipSelectListener listener) {
        if (isViewActive()) {
            view.showRecommendDialog(listener);
        }

    }
    @Override
    public void applyToken(final I18TokenModel token) {
        // Posted to the main handler so the view call runs on the UI thread; the comment carries
        // event id 0.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isViewActive()) {
                    view.addComment(new RedEnvelopeCommentModel(0, token));
                }
            }
        });
    }

    /**
     * Only stores the id; onStart and later requests read it.
     */
    @Override
    public void onTabSelected(final int roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onRefresh() {
        if (isViewActive()) {
            view.showBindPhoneDialog();
        }
    }


    /**
     * Handles a pushed box event. A new creator triggers the comment and animation first, even for
     * event id 0, which then stops. A new event id replaces the stored info, clears the last
     * result and old timer and, if the event has not ended, shows the entrance, records the offset
     * and starts the box timer. The same id only refreshes count and next event type.
     */
    @Override
    public void queryInfo(RedEnvelopeInfoModel info) {
        Logs.debug(TAG, "onReceivedBonusBoxStart", "start");
        if (isViewActive() && info != null) {
            if (info.getNewCreator() != null) {
                mainHandler.post(() -> postBoxComment(info));
                String logString = "";
                List<I18ParamModel> params = null;
                if (info.getNameToken() != null) {
                    logString = info.getNameToken().getKey();
                    params = info.getNameToken().getParams();
                }
                String PushString = AppLogic.getInstance().getI18nString(logString, params);

                showEnvelopeAnimation(info.getRedEnvelopeID(), info.getNewCreator().getDisplayName(), PushString, info.getToArchiveEventId(), true);
            }
            if (info.getEventID() == 0) {
                return;
            }
            if (this.redEnvelopeInfo == null || this.redEnvelopeInfo.getEventID() != info.getEventID()) {
                this.redEnvelopeInfo = info;
                redEnvelopeResult = null;
                cancelCountdown();
                if (redEnvelopeInfo.getCurrentTime() < redEnvelopeInfo.getEndTime()) {
                    Logs.debug(TAG, "onReceivedBonusBoxStart", "start countdown timer");
                    view.setEntranceVisible(true, redEnvelopeInfo);
                    // Example: local 1000 and server current 995 give 5; a later local 1010 then
                    // reads as server 1005.
                    serverTimeOffset = Singleton.getCurrentTimeSeconds() - redEnvelopeInfo.getCurrentTime();
                    mainHandler.post(() -> startBoxCountdown());
                }
            } else {
                this.redEnvelopeInfo.setCount(info.getCount());
                this.redEnvelopeInfo.setNextEventType(info.getNextEventType());
            }
        }
    }


    /**
     * Envelope counterpart of queryInfo with the same steps, posting an envelope comment and
     * starting the envelope timer.
     */
    @Override
    public void handleInfo(RedEnvelopeInfoModel info) {
        Logs.debug(TAG, "onRedEnvelopeEventStart", "start");
        if (isViewActive() && info != null) {
            if (info.getNewCreator() != null) {
                mainHandler.post(() -> postEnvelopeComment(info));
                String logString = "";
                List<I18ParamModel> params = null;
                if (info.getNameToken() != null) {
                    logString = info.getNameToken().getKey();
                    params = info.getNameToken().getParams();
                }
                String PushString = AppLogic.getInstance().getI18nString(logString, params);
                showEnvelopeAnimation(info.getRedEnvelopeID(), info.getNewCreator().getDisplayName(), PushString, info.getToArchiveEventId(), false);
            }
            if (info.getEventID() == 0) {
                return;
            }
            if (redEnvelopeInfo == null || redEnvelopeInfo.getEventID() != info.getEventID()) {
                this.redEnvelopeInfo = info;
                redEnvelopeResult = null;
                cancelCountdown();
                if (redEnvelopeInfo.getCurrentTime() < redEnvelopeInfo.getEndTime()) {
                    Logs.debug(TAG, "onRedEnvelopeEventStart", "start countdown timer");
                    view.setEntranceVisible(true, redEnvelopeInfo);
                    serverTimeOffset = Singleton.getCurrentTimeSeconds() - redEnvelopeInfo.getCurrentTime();
                    mainHandler.post(() -> startEnvelopeCountdown());
                }
            } else {
                redEnvelopeInfo.setCount(info.getCount());
                this.redEnvelopeInfo.setNextEventType(info.getNextEventType());
            }
        }
    }

    @Override
    public void handleEnd(RedEnvelopeEndModel endInfo) {
        // Posted so the comment and end view run on the main looper.
        mainHandler.post(() -> this.postEndComment(endInfo));
    }

    /**
     * Closes the list, then routes by type: 2 opens the private flow, 4 the split flow, and others
     * either ask for an announcement or send at once with the envelope's point as amount and empty
     * comment and time.
     */
    @Override
    public void pickRedEnvelope(RedEnvelopeModel envelope) {
        if (!isViewActive()) return;
        view.dismissRedEnvelopeList();
        if (envelope.getType() == 2) {
            view.showPrivateRedEnvelope(envelope);
        } else if (envelope.getType() == 4) {
            view.showSplitRedEnvelope(envelope);
        } else {
            if (envelope.isAnnounceable()) {
                view.showAnnounceDialog(envelope);
            } else {
                openRedEnvelope(envelope, false, "", envelope.getPoint(), "");
            }

        }
    }

    @Override
    public RedEnvelopeInfoModel getCurrentInfo() {
        return redEnvelopeInfo;
    }


    /**
     * Cancels the timer and drops the view; pending network callbacks still run, but their view
     * calls are skipped.
     */
    @Override
    public void onDestroy() {
        cancelCountdown();
        view = null;
    }

    /**
     * Marks started, then loads the list asynchronously; the box and envelope checks run right
     * away with the stored event, not after the load. A failed list request is ignored. The
     * envelope check is skipped while a grab is in flight.
     */
    @Override
    public void onStart() {
        started.set(true);
        if (roomId > 0 && apiClient != null) {
            apiClient.getRedEnvelopeNotBox(String.valueOf(roomId), new ResponseCallback<RedEnvelopeListModel>() {
                @Override
                public void onSuccess(@Nullable final RedEnvelopeListModel data) {
                    if (data != null) {
                        countdownTime = data.getCountdownTime();
                        eventTime = data.getEventTime();
                        if (ArrayUtils.isCollectionNotEmpty(data.getRedEnvelopes())) {
                            envelopes.clear();
                            envelopes.addAll(data.getRedEnvelopes());
                        }
                    }


                }

                @Override
                public void onFailure(final ResponseError responseError) {
                }
            });
        }
        refreshBoxState();
        if (!grabbing.get()) {
            checkEnvelopeWindow();
        }
    }

    /**
     * Only clears started; the timer keeps ticking, and the window checks hide the entry until
     * onStart.
     */
    @Override
    public void onStop() {
        started.set(false);
    }




}
