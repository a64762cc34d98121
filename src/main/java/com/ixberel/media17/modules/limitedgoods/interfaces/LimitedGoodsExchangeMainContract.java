/*
 * Declares the contract between a limited-goods exchange presenter and two kinds of view. An
 * activity-level view shows the goods list at an index, shows messages flagged as errors or not,
 * and handles exchange completion. Fragment-level views show a single good or a loading state.
 */
package com.ixberel.media17.modules.limitedgoods.interfaces;

import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsCreateOrderFragment;
import com.ixberel.media17.modules.limitedgoods.model.GoodModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodModels;

public interface LimitedGoodsExchangeMainContract {

    interface UpdateActivityView{
        void showGoods(GoodModels goods,int index);
        void showMessage(String message , boolean isError);
        void onExchangeDone();
        boolean isActive();
    }


    interface UpdateFragmentView{
        void showGood(GoodModel goodModel);
        void showLoading();
        boolean isActive();
    }


    /**
     * attachView takes a fragment view, while exchangeGood carries a matched goods id, a minimum
     * and maximum amount, and an action type.
     */
    interface LimitedGoodsExchangeMainPresenter{
        void loadGood(String goodsId);
        void refreshGoods();
        void exchangeGood(String matchGoodsId, long minAmount, long maxAmount, LimitedGoodsCreateOrderFragment.ActionType actionType);
        void attachView(UpdateFragmentView view);
        void onDestroy();
    }
}
