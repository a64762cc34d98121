/*
 * Handles buying limited goods and loading the goods list for the purchase view. purchase compares
 * the locally stored user points with count times the good's point before calling buyGood. On a
 * non-empty response it stores the returned goods and lowers the stored points by the cost.
 * loadGoods fetches goods through the injected client and passes a non-empty list to the view. In
 * this class every view call is made without a null or activity check.
 */
package com.ixberel.media17.modules.limitedgoods;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.R;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsPurchaseContract;
import com.ixberel.media17.modules.limitedgoods.model.GoodModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodModels;
import com.ixberel.media17.modules.setting.Setting;

public class LimitedGoodsPurchaseImpl implements LimitedGoodsPurchaseContract.LimitedGoodPurchasePresentor {
    private Context context;
    private LimitedGoodsPurchaseContract.LimitedGoodPurchaseView view;
    private GoodModels goodsModels;
    /**
     * Used only by loadGoods; purchase goes through ApiClient.getInstance().
     */
    @Nullable private final ApiClient apiClient;

    public LimitedGoodsPurchaseImpl(Context context, @NonNull LimitedGoodsPurchaseContract.LimitedGoodPurchaseView view,
                                    ApiClient apiClient) {
        this.view = view;
        this.context = context;
        this.apiClient = apiClient;
    }

    @Override
    public void purchase(final GoodModel goodModel, final int count) {
        // The balance is read before the request, and the success callback reuses this value.
        final long remainingBalance = Setting.getInstance().getUserPoint();
        // For example, count 2 at 150 points costs 300, so a balance of 250 never reaches buyGood.
        final long totlePoint = count * goodModel.getPoint();

        if (remainingBalance >= totlePoint) {
            ApiClient.getInstance().buyGood(goodModel.getGoodsID(), goodModel.getType(), count, new ResponseCallback<GoodModels>() {
                @Override
                public void onSuccess(@Nullable GoodModels responseObject) {
                    // The success text comes from the application instance, while the failure
                    // texts use the stored context.
                    view.showError(Story17Application.getInstance().getString(R.string.limited_goods_purchase_done), false);
                    view.hideLoading();
                    if (responseObject != null && responseObject.getGoodsList() != null && responseObject.getGoodsList().size() > 0) {
                        goodsModels = responseObject;
                        // The stored balance becomes the pre-request balance minus the cost, for
                        // example 500 minus 300 gives 200, with the result cast to int.
                        Setting.getInstance().setUserPoint((int) (remainingBalance - totlePoint));
                        view.showGoods(goodsModels);
                        view.onPurchaseFailed();
                    } else {
                        view.onPurchaseSuccess();
                    }
                }

                @Override
                public void onFailure(ResponseError error) {
                    // Code 33000 with a display message resolves server text by key and params
                    // through AppLogic. Code 16 calls showLoading instead of showing an error.
                    // Every branch ends with hideLoading.
                    if (33000 == error.getCode()) {
                        if (error.getDisplayErrMsg() != null) {
                            String message = AppLogic.getInstance().getI18nString(error.getDisplayErrMsg().getKey(), error.getDisplayErrMsg().getParams());
                            view.showError(message, true);
                        } else {
                            view.showError(context.getString(R.string.limited_goods_purchase_error), true);
                        }
                    } else if (16 == error.getCode()) {
                        view.showLoading();
                    } else {
                        view.showError(context.getString(R.string.limited_goods_purchase_error), true);
                    }
                    view.hideLoading();
                }
            });
        } else {
            view.hideLoading();
            view.showLoading();
        }
    }

    @Override
    public void loadGoods() {
        // With no client there is no request and no view callback.
        if (apiClient == null) {
            return;
        }
        apiClient.getGoodsByDummyStatus(new ResponseCallback<GoodModels>() {
            @Override
            public void onSuccess(@Nullable GoodModels models) {
                // A null response, an empty list or a failure all lead to onPurchaseSuccess; only
                // a non-empty list replaces goodsModels.
                if (models != null && models.getGoodsList().size() > 0) {
                    goodsModels = models;
                    view.showGoods(goodsModels);
                } else {
                    view.onPurchaseSuccess();
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                view.onPurchaseSuccess();
            }
        });
    }
}
