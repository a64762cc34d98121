/*
 * Declares the contract used by the on-stock order fragment: the presenter loads orders for a
 * goods id, answers with adapter models or an empty signal, and is torn down through onDestroy.
 */
package com.ixberel.media17.modules.limitedgoods.interfaces;

import com.ixberel.media17.modules.limitedgoods.model.GoodOrderAdapterModel;

import java.util.ArrayList;

public interface LimitedGoodsOnStockOrderContract {

      interface UpdateOnStockOrderView{
        void onOrdersLoaded(ArrayList<GoodOrderAdapterModel> adapterModels);
        void onOrdersEmpty();
        boolean isActive();
    }

    interface LimitedGoodsOnStockOrderPresenter{
        void loadOrders(String goodsId);
        void onDestroy();
    }
}
