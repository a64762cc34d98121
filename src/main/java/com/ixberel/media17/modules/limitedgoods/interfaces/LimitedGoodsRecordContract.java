/*
 * Declares a paged record list for one good. The presenter loads or extends records for a goods id
 * and page, and can update a single record. The view replaces or appends rows, toggles refreshing
 * and the empty state, and shows errors.
 */
package com.ixberel.media17.modules.limitedgoods.interfaces;

import com.ixberel.media17.modules.limitedgoods.model.GoodRecordModel;

import java.util.ArrayList;

public interface LimitedGoodsRecordContract {

      interface UpdateRecordListView{
        void showRecordError(String errorMsg ,boolean isRefresh);
        void setRefreshing(boolean isRefreshing);
        void showRecords(ArrayList<GoodRecordModel> recordModels,boolean isRefresh);
        void appendRecords(ArrayList<GoodRecordModel> recordModels,boolean isRefresh);
        void showEmpty();
        void hideEmpty();
        boolean isActive();
    }

    interface LimitedGoodsRecordPresenter{
        void loadRecords(String goodsId,boolean isRefresh,int currentPage);
        void loadMoreRecords(String goodsId,boolean isRefresh,int currentPage);
        void updateRecord(String goodsId,GoodRecordModel goodRecordModel);
        void onDestroy();
    }



}
