/*
 * Drives a timed betting game shown in a view. It fetches the game's status, compares the event's
 * times with the current time in seconds and steps through preparing, open betting, processing and
 * result states. Each step is either a CountDownTimer for open betting or a delayed task on a
 * main-looper Handler, and cancelTimers clears both before a new step is scheduled, so only one
 * step is pending at a time. Callbacks re-check isViewReady, which needs setAutoBet(true) first,
 * and failures or missing data end in dismissView; the result fetch and its retries are handled by
 * SportsCarPresenterImpl$5.
 */
package com.ixberel.media17.modules.sportscar;

import static com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract.SportsCarStatus.OPEN_BET;
import static com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract.SportsCarStatus.PREPARING;
import static com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract.SportsCarStatus.PROCESSING;
import static com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract.SportsCarStatus.SHOW_RESULT;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.ixberel.media17.Singleton;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract.SportsCarPresenter;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract.SportsCarStatus;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract.SportsCarView;
import com.ixberel.media17.modules.sportscar.model.BetsInfoModel;
import com.ixberel.media17.modules.sportscar.model.ResultModel;
import com.ixberel.media17.modules.sportscar.model.SportsCarEventModel;
import com.ixberel.media17.modules.sportscar.model.SportsCarStatusModel;

public class SportsCarPresenterImpl implements SportsCarPresenter {

    /**
     * Package-visible so SportsCarPresenterImpl$5 can show the result.
     */
    SportsCarView view;

    /**
     * Shared with SportsCarPresenterImpl$5, whose retry tasks are posted here and so are also
     * removed by cancelTimers.
     */
    Handler handler;
    private CountDownTimer countDownTimer;

    /**
     * Seconds subtracted from Singleton.getCurrentTimeSeconds() to get the time compared with the
     * event times.
     */
    private int timeOffset;
    private int gameId;
    /**
     * Set only by setAutoBet; while it is false, isViewReady is false and every pending step does
     * nothing when it fires.
     */
    private boolean isVisible;
    /**
     * Latest status response, which may be null; scheduled steps read the event from it when they
     * fire, not when they are scheduled.
     */
    private SportsCarStatusModel statusModel;

    /**
     * Set by SportsCarPresenterImpl$5 when a matching result arrives.
     */
    ResultModel resultModel;

    /** The game of the live stream gameId (its srcID), shown in view; its steps run on the main looper. */
    public SportsCarPresenterImpl(SportsCarView view, int gameId) {
        this.view = view;
        this.gameId = gameId;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only asks the view to close; pending timers are not cancelled here.
     */
    final void dismissView() {
        if (view != null) {
            view.showClose();
        }
    }

    private void fetchStatus() {
        // The status reply is handled only while the view is ready, and a failure closes the view.
        ApiClient.getInstance().getSportsCarStatus(gameId, new ResponseCallback<SportsCarStatusModel>() {
            @Override
            public void onSuccess(@Nullable SportsCarStatusModel response) {
                if (isViewReady()) {
                    handleStatus(response);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (isViewReady()) {
                    dismissView();
                }
            }
        });
    }

    /**
     * Returns without a request once the view is no longer ready, which also ends a retry chain.
     */
    final void fetchResult(final int eventId, final int retries) {
        if (!isViewReady()) {
            return;
        }

        ApiClient.getInstance().getSportsCarResult(gameId, new SportsCarPresenterImpl$5(this, eventId, retries));
    }

    final boolean isViewReady() {
        return view != null && view.isActive() && isVisible;
    }

    /**
     * Picks the phase from the event times, all in seconds. Example with start 100, bet end 160
     * and close delay 10: now 90 shows PREPARING and fetches the status again after 10 s; now 120
     * starts a 40 s betting countdown; now 165 shows PROCESSING and fetches the result after 5 s;
     * now 175 fetches the result at once.
     */
    private void handleStatus(SportsCarStatusModel response) {
        statusModel = response;
        int now = Singleton.getCurrentTimeSeconds() - timeOffset;
        if (isViewReady()) {
            // A null response and a response without an event both close the view.
            SportsCarEventModel event = statusModel != null ? statusModel.getSportsCarEvent() : null;
            if (event == null) {
                // no event ongoing
                dismissView();

            } else if (now >= event.getBetEndTime() + event.getCloseDelay()) {
                // close delay already passed, fetch the result right away
                view.showStatus(PROCESSING, 0);
                // 5 is the retry budget passed to the result callback.
                fetchResult(event.getEventID(), 5);

            } else if (now >= event.getBetEndTime()) {
                // processing result
                view.showStatus(PROCESSING, 0);
                // wait until the close delay has passed before fetching the result
                scheduleStatus(PROCESSING, event.getBetEndTime() + event.getCloseDelay() - now);

            } else if (now < event.getStartTime()) {
                // When the PREPARING wait ends, the status is fetched again through the last
                // branch of scheduleStatus.
                view.showStatus(PREPARING, 0);
                scheduleStatus(PREPARING, event.getStartTime() - now);

            } else {
                // schedule end
                scheduleStatus(OPEN_BET, event.getBetEndTime() - now);
            }
        }
    }

    /**
     * Replaces any pending step. next is the phase being waited out and duration is in seconds:
     * OPEN_BET runs a countdown, PROCESSING fetches the result, SHOW_RESULT switches to PREPARING
     * for 2 seconds, and any other value fetches the status again.
     */
    final void scheduleStatus(final SportsCarStatus next, int duration) {
        cancelTimers();
        if (next == OPEN_BET) {
            // Ticks every 500 ms; the remaining milliseconds are truncated to whole seconds, so
            // 2999 ms shows as 2.
            countDownTimer = new CountDownTimer(duration * 1000, 500) {
                @Override
                public void onTick(long l) {
                    if (isViewReady() && statusModel != null) {
                        view.showStatus(OPEN_BET, (int) (l / 1000L));
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewReady() && statusModel != null) {
                        view.showStatus(PROCESSING, 0);
                        // When betting ends, PROCESSING is shown and the result is fetched after
                        // the event's close delay.
                        scheduleStatus(PROCESSING, statusModel.getSportsCarEvent().getCloseDelay());
                    }
                }
            }.start();

        } else {
            // Posted on handler, so cancelTimers removes it if another step replaces it first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isViewReady() && statusModel != null) {
                        if (next == PROCESSING) {
                            fetchResult(statusModel.getSportsCarEvent().getEventID(), 5);

                        } else if (next == SHOW_RESULT) {
                            // After the result has been shown, PREPARING is shown and the status
                            // is fetched again 2 seconds later for the next event.
                            view.showStatus(PREPARING, 0);
                            scheduleStatus(PREPARING, 2);

                        } else {
                            fetchStatus();
                        }
                    }
                }
            }, duration * 1000);
        }
    }

    /**
     * Stops the countdown and every task queued on handler, including result retries posted by
     * SportsCarPresenterImpl$5.
     */
    private void cancelTimers() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handler != null) {
            // A null token removes all callbacks and messages on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Nullable
    @Override
    public ResultModel getResult() {
        return resultModel;
    }

    @Override
    public void start() {
        // Does nothing unless setAutoBet(true) has already been called, because isViewReady needs
        // isVisible.
        if (isViewReady()) {
            view.showLoading();
            fetchStatus();
        }
    }

    @Override
    public void placeBet(String carId, final int price) {
        // A successful bet stores the returned bets in the current status and gives the view the
        // returned balance; this path does not check isViewReady.
        ApiClient.getInstance().betSportsCar(gameId, carId, price, new ResponseCallback<BetsInfoModel>() {
            @Override
            public void onSuccess(@Nullable BetsInfoModel response) {
                if (statusModel != null && response != null) {
                    statusModel.setBets(response.getBets());
                    if (view != null) {
                        view.showCountdown(response.getBalancePoint());
                    }
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                // Only error code 16001 closes the view; other failures are ignored here.
                if (error.getCode() == 16001) {
                    dismissView();
                }
            }
        });
    }

    @Override
    public void setAutoBet(boolean isAutoBet) {
        // The flag read by isViewReady; turning it off also clears all pending steps.
        isVisible = isAutoBet;
        if (!isVisible) {
            cancelTimers();
        }
    }

    @Override
    public void stop() {
        // Only forwards to the view's showBetError; pending steps are cleared only through
        // cancelTimers.
        if (view != null) {
            view.showBetError();
        }
    }
}
