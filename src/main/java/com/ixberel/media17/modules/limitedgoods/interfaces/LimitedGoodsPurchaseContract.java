/*
 * Declares a purchase flow for limited goods. The presenter loads goods and buys a good in a given
 * quantity. The view toggles loading, shows goods, and reports success, failure, or an error
 * flagged when the good is down.
 */
package com.ixberel.media17.modules.limitedgoods.interfaces;

import com.ixberel.media17.modules.limitedgoods.model.GoodModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodModels;

public interface LimitedGoodsPurchaseContract {

    interface LimitedGoodPurchaseView {
        void showGoods(GoodModels models);
        void hideLoading();
        void showError(String message ,boolean isGoodDown);
        void onPurchaseSuccess();
        void showLoading();
        void onPurchaseFailed();
    }

    interface LimitedGoodPurchasePresentor{
        void loadGoods();
        void purchase(GoodModel goodModel, int quantity);
    }




}
