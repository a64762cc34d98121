/*
 * Presenter for the bbfu screen. loadBbfuInfo shows a loading state, fetches revenue reports
 * through AppLogic and passes the model's bbfu info, or null, to the view. submitBbfu posts a
 * deposit through ApiClient and signals success to the view. The view reference is shared with
 * asynchronous callbacks and is cleared by onDestroy, so the callbacks check isViewAttached first;
 * the two public entry points call the view directly and must run before onDestroy.
 */
package com.ixberel.media17.modules.bbfu;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.RevenueReportModel;
import com.ixberel.media17.modules.bbfu.interfaces.BbfuContract;

public class BbfuImpl implements BbfuContract.BbfuPresenter {

    private BbfuContract.BbfuView view;
    /**
     * True from the moment a deposit request is sent until either callback runs, so repeated taps
     * in between produce a single request.
     */
    private boolean submitting;

    public BbfuImpl(BbfuContract.BbfuView view) {
        this.view = view;
    }

    /**
     * Both checks are needed because callbacks can arrive after onDestroy has nulled the view, or
     * while the view reports itself inactive.
     */
    public boolean isViewAttached() {
        return view != null && view.isActive();
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void submitBbfu(boolean deductFeeInNextClose, Double bbfuAmount) {
        // The negated comparison rejects zero, negative amounts and NaN, since NaN > 0.0 is false;
        // a null amount throws here on unboxing.
        if (submitting || !(bbfuAmount > 0.0)) {
            return;
        }
        view.showLoading(true);
        submitting = true;
        // The amount goes out as String.valueOf(double), so 150.0 is sent as "150.0".
        ApiClient.getInstance().postBbfuDeposit(deductFeeInNextClose, String.valueOf(bbfuAmount), new ResponseCallback<Object>() {
            @Override
            public void onFailure(ResponseError error) {
                // Cleared before the attach check so a later submit is allowed even when the view
                // has gone.
                submitting = false;
                if (isViewAttached()) {
                    view.showLoading(false);
                }
            }

            @Override
            public void onSuccess(@Nullable Object result) {
                submitting = false;
                if (isViewAttached()) {
                    view.showLoading(false);
                    view.onSuccess();
                }
            }
        });
    }

    @Override
    public void loadBbfuInfo(Context context) {
        view.showLoading(true);
        AppLogic.getInstance().loadRevenueReports((success, model) -> onRevenueReport(success, model));
    }

    /**
     * Failure and a null model both end in showBbfuInfo(null), so the view always leaves the
     * loading state with a definite result.
     */
    private void onRevenueReport(boolean isSuccess, RevenueReportModel model) {
        if (isViewAttached()) {
            view.showLoading(false);
            if (isSuccess && model != null) {
                view.showBbfuInfo(model.getBbfuInfo());
            } else {
                view.showBbfuInfo(null);
            }
        }
    }

}
