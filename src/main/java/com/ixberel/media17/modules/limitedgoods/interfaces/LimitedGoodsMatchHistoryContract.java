/*
 * Declares how a match-history presenter loads deals for a goods id and mode and hands the view
 * either a list of deal details or an empty state.
 */
package com.ixberel.media17.modules.limitedgoods.interfaces;

import com.ixberel.media17.modules.limitedgoods.model.GoodDealDetailModel;

import java.util.ArrayList;

public interface LimitedGoodsMatchHistoryContract {

    interface UpdateMatchHistoryView{
        void showEmpty();
        void showHistory(ArrayList<GoodDealDetailModel> models);
        boolean isActive();
    }


    interface LimitedGoodsMatchHistoryPresenter{
        void loadHistory(String goodsId,String mode);
        void onDestroy();

    }

}
