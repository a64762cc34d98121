/*
 * Drives a celebration collection page. It keeps the current event id and the last collection
 * info, fetches a collection from ApiClient on refresh, and sends results to the view only while
 * the view is non-null and active. After onDestroy clears the view, later calls and any fetch
 * still in flight do nothing to the view. selectPage only stores the id; nothing loads until
 * refresh is called.
 */
package com.ixberel.media17.modules.celebratenewyear;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract;
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionInfoModel;
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionResponseModel;

public class CelebrateNewYearPresenterImpl implements CelebrateNewYearContract.CelebrateNewYearPresenter {

    private CelebrateNewYearContract.CelebrateNewYearView view;

    private int eventId;
    private CelebrateCollectionInfoModel collectionInfo;

    public CelebrateNewYearPresenterImpl(int eventId,
                                         CelebrateNewYearContract.CelebrateNewYearView view) {
        this.view = view;

        this.eventId = eventId;
    }

    /**
     * Guards every view call, so it is false once onDestroy has run.
     */
    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void selectPage(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public void handleCollectionInfo(CelebrateCollectionInfoModel collectionInfo) {
        // Stored before the view check, so setRefreshing(false) and loadData can show it later
        // even if the view is inactive now.
        this.collectionInfo = collectionInfo;

        if (isViewActive()) {
            view.showRuleDefinition(collectionInfo);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (isViewActive()){
            // While refreshing, the rule view gets null; afterwards it gets the cached info back.
            if (refreshing){
                view.showRuleDefinition(null);
            }else {
                view.showRuleDefinition(collectionInfo);
            }
        }
    }

    @Override
    public void refresh() {
        // An id of 0 or below sends no request and leaves the view unchanged.
        if (eventId > 0){
            ApiClient.getInstance().sendCelebrateCollection(String.valueOf(eventId), new ResponseCallback<CelebrateCollectionResponseModel>() {
                @Override
                public void onSuccess(@Nullable CelebrateCollectionResponseModel data) {
                    if (isViewActive()) {
                        if (null == data) {
                            view.showRuleDefinition(null);
                        } else {
                            // A non-null message is shown along with loading, and the rule info
                            // below is still shown.
                            if (null != data.getMessage()) {
                                view.showMessage(data.getMessage());
                                view.showLoading();
                            }
                            // This response info goes to the view but is not stored in
                            // collectionInfo, so setRefreshing(false) shows the earlier cached
                            // value.
                            view.showRuleDefinition(data.getCelebrateCollectionInfo());
                        }
                    }
                }

                @Override
                public void onFailure(ResponseError error) {

                }
            });
        }
    }

    @Override
    public void loadData() {

        if (isViewActive()) {
            // Shows the cached info, which is null until handleCollectionInfo has run.
            view.showCollectionInfo(collectionInfo);
        }

    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
