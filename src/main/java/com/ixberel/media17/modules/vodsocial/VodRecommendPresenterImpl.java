/*
 * Loads pages of recommended VODs for one VOD and passes them to the view. loadVods(false) starts
 * from an empty cursor, while loadVods(true) continues from the previous response's cursor and
 * stops when it is empty. A loading flag drops calls while a request is outstanding. Results are
 * ignored once the view reports itself inactive, and failures only clear the flag.
 */
package com.ixberel.media17.modules.vodsocial;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.vodsocial.interfaces.TVNewsPlayerContract;
import com.ixberel.media17.modules.vodsocial.model.VodRecommendModel;
import com.ixberel.media17.utils.ArrayUtils;

public class VodRecommendPresenterImpl implements TVNewsPlayerContract.VodRecommendPresenter {
    private String vodId;
    private TVNewsPlayerContract.VodRecommendView view;
    private String cursor;
    @Nullable
    private final ApiClient apiClient;
    private boolean loading;

    public VodRecommendPresenterImpl(String vodId, TVNewsPlayerContract.VodRecommendView view, ApiClient apiClient) {
        this.vodId = vodId;
        this.view = view;
        this.apiClient = apiClient;
    }

    /**
     * Both handlers store the cursor even for an empty page, so an empty cursor in the reply ends
     * paging.
     */
    private void refreshVods(VodRecommendModel vodRecommendModel) {
        cursor = vodRecommendModel.getCursor();
        if (ArrayUtils.isNotEmpty(vodRecommendModel.getVods())) {
            view.onMoreVodsLoaded(vodRecommendModel.getVods());
        }
    }

    private void appendVods(VodRecommendModel vodRecommendModel) {
        cursor = vodRecommendModel.getCursor();
        if (ArrayUtils.isNotEmpty(vodRecommendModel.getVods())) {
            view.onVodsLoaded(vodRecommendModel.getVods());
        }
    }

    @Override
    public void loadVods(boolean refresh) {
        if (!refresh) {
            cursor = "";
        }
        // A null cursor, as before any load, counts as empty too, so load-more does nothing until
        // a first page has returned a cursor.
        if (refresh && TextUtils.isEmpty(cursor)) {
            return;
        }
        if (loading) {
            return;
        }
        // Without an apiClient no request is sent and loading stays false.
        if (apiClient == null) {
            return;
        }
        loading = true;
        // Asks for 20 VODs per page.
        apiClient.getVodRecommendation(vodId, cursor, 20, new ResponseCallback<VodRecommendModel>() {
            @Override
            public void onSuccess(@Nullable VodRecommendModel model) {
                loading = false;
                if (view == null || !view.isActive() || model == null) {
                    return;
                }
                if (!refresh) { // 初始載入
                    refreshVods(model);
                } else { // 載入更多
                    appendVods(model);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                loading = false;
            }
        });
    }

}
