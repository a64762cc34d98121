/*
 * Handles the result response for one event. A response with an empty car id, or one for a
 * different event, counts as not ready yet: another fetch is posted on the presenter's handler
 * after the server-given delay until the retry budget runs out. A matching result is stored in the
 * presenter and shown, and the presenter moves on after 4 seconds.
 */
package com.ixberel.media17.modules.sportscar;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract;
import com.ixberel.media17.modules.sportscar.model.ResultModel;

class SportsCarPresenterImpl$5 implements ResponseCallback<ResultModel> {
    final SportsCarPresenterImpl presenter;
    final int eventId;
    /**
     * Retries still allowed after this request; 0 means a miss now closes the view.
     */
    final int retries;

    SportsCarPresenterImpl$5(SportsCarPresenterImpl presenter, int eventId, int retries) {
        this.presenter = presenter;
        this.eventId = eventId;
        this.retries = retries;
    }

    @Override
    public void onSuccess(@Nullable ResultModel response) {
        // A view that is no longer ready, or an empty body, closes the view instead of retrying.
        if (!presenter.isViewReady() || response == null) {
            presenter.dismissView();
            return;
        }

        if (TextUtils.isEmpty(response.getResultCarID()) || eventId != response.getEventID()) {
            // retry
            int retriesLeft = retries - 1;
            if (retriesLeft >= 0) {
                // getRetryDelay is taken as seconds and multiplied by 1000 for postDelayed;
                // cancelTimers on the presenter removes this task as well.
                presenter.handler.postDelayed(new SportsCarPresenterImpl$5$1(this, retriesLeft),
                        response.getRetryDelay() * 1000);
            } else {
                presenter.dismissView();
            }

        } else {
            presenter.resultModel = response;
            presenter.view.showStatus(SportsCarContract.SportsCarStatus.SHOW_RESULT, 0);
            // SHOW_RESULT with 4 waits 4 seconds and then switches to PREPARING.
            presenter.scheduleStatus(SportsCarContract.SportsCarStatus.SHOW_RESULT, 4);
        }
    }

    @Override
    public void onFailure(ResponseError error) {
        // Any failed request closes the view without a retry.
        presenter.dismissView();
    }
}
