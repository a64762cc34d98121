/*
 * Fetches the open asking and bidding orders for a good and pairs them row by row for the view.
 * Row i holds the i-th asking entry as the sell side and the i-th bidding entry as the buy side. A
 * blank PriceOrderModel fills any side that is shorter, null, or has a null entry. Orders are
 * rebuilt only while the view is active, and onDestroy drops the view so that late responses are
 * ignored.
 */
package com.ixberel.media17.modules.limitedgoods;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsOnStockOrderContract;
import com.ixberel.media17.modules.limitedgoods.model.GoodOrderAdapterModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodOrderModel;
import com.ixberel.media17.modules.limitedgoods.model.PriceOrderModel;

import java.util.ArrayList;

public class LimitedGoodsOnStockOrderImpl implements LimitedGoodsOnStockOrderContract.LimitedGoodsOnStockOrderPresenter {

    private LimitedGoodsOnStockOrderContract.UpdateOnStockOrderView view;
    /**
     * Rebuilt in place by buildOrders and handed to the view on each load.
     */
    private ArrayList<GoodOrderAdapterModel> orders = new ArrayList<>();

    public LimitedGoodsOnStockOrderImpl(@NonNull LimitedGoodsOnStockOrderContract.UpdateOnStockOrderView view) {
        this.view = view;
    }

    private void buildOrders(GoodOrderModel goodOrdersResponse) {
        this.orders.clear();

        //資料缺席補空
        PriceOrderModel emptyDataModel = new PriceOrderModel();
        ArrayList<PriceOrderModel> askingList = goodOrdersResponse.getAskingList();
        ArrayList<PriceOrderModel> biddingList = goodOrdersResponse.getBiddingList();

        // When both lists are null, no rows are made, so the already cleared orders lead to
        // onOrdersEmpty.
        if (askingList != null || biddingList != null ) {
            int askingListSize = askingList != null ? askingList.size() : 0;
            int biddingListSize = biddingList != null ? biddingList.size() : 0;
            // The row count is the longer list's size. For example, 3 asking and 1 bidding give 3
            // rows, and rows 1 and 2 get the blank buy side.
            int maxSize = (askingListSize >= biddingListSize) ? askingListSize : biddingListSize;

            for (int i = 0; i < maxSize; i++) {
                GoodOrderAdapterModel orderAdapterItem = new GoodOrderAdapterModel();
                if(askingList != null && i < askingListSize && askingList.get(i) != null) {
                    orderAdapterItem.setSell(askingList.get(i));
                } else {
                    orderAdapterItem.setSell(emptyDataModel);
                }

                if(biddingList != null && i < biddingListSize &&  biddingList.get(i) != null) {
                    orderAdapterItem.setBuy(biddingList.get(i));
                } else {
                    orderAdapterItem.setBuy(emptyDataModel);
                }
                orders.add(orderAdapterItem);
            }
        }
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void loadOrders(String goodsId) {
        // Uses the singleton ApiClient; this presenter holds no injected client.
        ApiClient.getInstance().getGoodOnStockOrderList(goodsId, new ResponseCallback<GoodOrderModel>() {
            @Override
            public void onSuccess(@Nullable GoodOrderModel response) {
                // A null response leaves the view untouched, while a failure shows the empty
                // state.
                if (response != null) {
                    // While the view is inactive, orders is not rebuilt and keeps its previous
                    // rows.
                    if (isViewActive()) {
                        buildOrders(response);
                        if(orders.size() > 0) {
                            view.onOrdersLoaded(orders);
                        } else {
                            view.onOrdersEmpty();
                        }
                    }
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (isViewActive()) {
                    view.onOrdersEmpty();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        view = null;
        orders.clear();
    }
}
