/*
 * Defines the presenter and view pair for the celebration collection screen. The presenter takes
 * lifecycle, refresh, paging and collection-info calls, and the view shows collection info,
 * localized message tokens, rule definitions and a loading state. Through isActive the view
 * reports whether it currently accepts those updates.
 */
package com.ixberel.media17.modules.celebratenewyear.interfaces;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionInfoModel;

public interface CelebrateNewYearContract {
    interface CelebrateNewYearPresenter {

        void refresh();

        void loadData();

        void onDestroy();

        void onStart();

        void onStop();

        void selectPage(int position);

        void handleCollectionInfo(CelebrateCollectionInfoModel collectionInfo);

        void setRefreshing(boolean refresh);
    }

    interface CelebrateNewYearView {
        void showCollectionInfo(CelebrateCollectionInfoModel collectionInfo);

        void showMessage(I18TokenModel messageToken);

        void showRuleDefinition(CelebrateCollectionInfoModel collectionInfo);

        boolean isActive();

        void showLoading();

    }
}
