/*
 * Loads the deal history of one good by passing goodsId and lastDealID to the API, then forwards
 * the deals to the view. A null, empty or failed response shows the empty state instead. Each
 * non-empty response replaces the kept deals rather than adding to them. Results that arrive after
 * onDestroy, or while the view is inactive, are dropped.
 */
package com.ixberel.media17.modules.limitedgoods;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsMatchHistoryContract;
import com.ixberel.media17.modules.limitedgoods.model.GoodDealDetailModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodDealDetailModels;

import java.util.ArrayList;

public class LimitedGoodsMatchHistoryImpl implements LimitedGoodsMatchHistoryContract.LimitedGoodsMatchHistoryPresenter {
    private LimitedGoodsMatchHistoryContract.UpdateMatchHistoryView view;
    /**
     * One list reused for every showHistory call, with its contents replaced on each load.
     */
    private ArrayList<GoodDealDetailModel> deals = new ArrayList<>();
    @Nullable private final ApiClient apiClient;

    public LimitedGoodsMatchHistoryImpl(@NonNull LimitedGoodsMatchHistoryContract.UpdateMatchHistoryView view,
                                        ApiClient apiClient) {
        this.view = view;
        this.apiClient = apiClient;
    }

    @Override
    public void loadHistory(String goodsId, String lastDealID) {
        // With no client there is no request and no view callback, so the view keeps whatever
        // state it already had.
        if (apiClient ==  null) {
            return;
        }
        apiClient.getGoodDealDetailList(goodsId, lastDealID, new ResponseCallback<GoodDealDetailModels>() {
            @Override
            public void onSuccess(@Nullable GoodDealDetailModels response) {
                if (view != null && view.isActive()) {
                    if (response != null) {
                        if (response.getDeals() != null &&
                                response.getDeals().size() > 0) {
                            // Clearing before addAll means the view sees only the latest response,
                            // never pages built up from earlier calls.
                            deals.clear();
                            deals.addAll(response.getDeals());
                            view.showHistory(deals);
                        } else {
                            view.showEmpty();
                        }
                    } else {
                        view.showEmpty();
                    }
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (view != null && view.isActive()) {
                   view.showEmpty();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // With view set to null, any later callback fails the null check and does nothing.
        deals.clear();
        view = null;
    }
}
