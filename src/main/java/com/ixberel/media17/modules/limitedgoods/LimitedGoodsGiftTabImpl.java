/*
 * Presents one gift tab of limited goods. It fetches the tab's events and goods by tabKey, merges
 * them into one list for the view, and sends a good as a gift. After a send returns, it plays a
 * combo animation built from the returned gift ids and metas, then schedules a single reload of
 * the tab after refreshIntervalMs on a Handler. The constructor starts the first load. release
 * cancels any pending reload and drops the views and the handler.
 */
package com.ixberel.media17.modules.limitedgoods;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsGiftTabContract;
import com.ixberel.media17.modules.limitedgoods.model.GoodModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodSentApiResponseModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodTabModel;

import java.util.ArrayList;
import java.util.HashMap;

public class LimitedGoodsGiftTabImpl implements LimitedGoodsGiftTabContract.LimitGoodsTabPresenter {
    private int tabId;
    private String tabKey;

    private LimitedGoodsGiftTabContract.LimitGoodsGiftTabView view;
    /**
     * Holds events first and goods after them, so the elements are of mixed types.
     */
    private ArrayList<Object> goodsList = new ArrayList<>();
    private Handler handler;
    /**
     * Only the latest pending reload, kept so that it can be removed from the handler.
     */
    private Runnable refreshTask;
    private int refreshIntervalMs = 3000;
    private LimitedGoodsGiftTabContract.AnimationView animationView;

    @Nullable private final ApiClient apiClient;

    public LimitedGoodsGiftTabImpl(int tabId, String tabKey, @NonNull LimitedGoodsGiftTabContract.AnimationView animationView,
                                   ApiClient apiClient) {
        this.tabId = tabId;
        this.tabKey = tabKey;
        this.animationView = animationView;
        // A Handler built with no argument binds to the Looper of the calling thread, so the
        // constructor needs a Looper thread, and the reload runs on that thread.
        handler = new Handler();
        this.apiClient = apiClient;

        loadTabGoods();
    }

    private void showTabGoods(GoodTabModel response) {
        // The list is cleared even for a null response, but the view is told only when the
        // response is non-null.
        this.goodsList.clear();
        if(response != null) {
            if (response.getEventList() != null && response.getEventList().size() > 0) {
                this.goodsList.addAll(response.getEventList());
            }

            if (response.getGoodsList() != null && response.getGoodsList().size() > 0) {
                this.goodsList.addAll(response.getGoodsList());
            }

            if (view != null) {
                view.showGifts(goodsList);
            }
        }
    }

    // Reloads the tab goods once after refreshIntervalMs, replacing any pending reload
    private void scheduleRefresh() {
        try {
            if (handler != null) {
                // Removing the earlier task means several sends in a row lead to one reload, 3000
                // ms after the last one.
                if (refreshTask != null) {
                    handler.removeCallbacks(refreshTask);
                }
                refreshTask = new Runnable() {
                    @Override
                    public void run() {
                        loadTabGoods();
                    }
                };

                handler.postDelayed(refreshTask, refreshIntervalMs);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    private void loadTabGoods() {
        if (apiClient == null) {
            return;
        }
        // Failures are ignored, so the tab keeps its current list.
        apiClient.getGiftGoods(this.tabKey, new ResponseCallback<GoodTabModel>() {
            @Override
            public void onSuccess(@Nullable GoodTabModel response) {
                showTabGoods(response);
            }

            @Override
            public void onFailure(ResponseError error) {
            }
        });
    }

    @Override
    public void sendGift(final GoodModel goodModel, final GiftModel giftModel) {
        if (giftModel != null ) {
            // When the gift file is not present, only the local gift animation plays and no
            // request is sent.
            if (giftModel.isGiftFileExist()) {
                // tabId is sent as a string and comes from the constructor or setTabId. This call
                // uses the singleton client, not the injected one.
                ApiClient.getInstance().sendGoodItem(goodModel.getGoodsID(), "" + tabId,
                        new ResponseCallback<GoodSentApiResponseModel>() {
                            @Override
                            public void onSuccess(@Nullable GoodSentApiResponseModel responseObject) {
                                if (responseObject != null) {
                                    if (responseObject.getGiftResSend() != null && giftModel != null) {
                                        // Metas are keyed by target gift id, so a later meta with
                                        // the same target replaces an earlier one.
                                        HashMap<String, GiftMetaModel> giftMetaModels = new HashMap<>();
                                        ArrayList<GiftMetaModel> arrGiftMetas = responseObject.getGiftResSend().getGiftMetas();
                                        if (arrGiftMetas != null) {
                                            for (int i = 0; i < arrGiftMetas.size(); i++) {
                                                GiftMetaModel giftMetaModel = arrGiftMetas.get(i);
                                                giftMetaModels.put(giftMetaModel.getTargetGiftID(), giftMetaModel);
                                            }
                                        }
                                        if (animationView != null) {
                                            animationView.playComboAnimation(giftModel, responseObject.getGiftResSend().getGiftIDs(), giftMetaModels, true);
                                        }
                                    }
                                }
                                // A reload is scheduled after any successful callback, even one
                                // with a null body, while failures schedule nothing.
                                scheduleRefresh();
                            }

                            @Override
                            public void onFailure(ResponseError error) {

                            }
                        });
            } else {
                animationView.playGiftAnimation(giftModel);
            }
        }
    }

    @Override
    public void attachView(LimitedGoodsGiftTabContract.LimitGoodsGiftTabView limitGoodsGiftTabViewHolder) {
        view = limitGoodsGiftTabViewHolder;
    }

    @Override
    public void loadGifts() {
        loadTabGoods();
    }

    @Override
    public void detachView() {
        // The view reference is kept; this only pushes the current list to the view once more.
        if (view != null) {
            view.showGifts(goodsList);
        }
    }

    /**
     * After release, late callbacks find the view and animationView null and skip them, and
     * scheduleRefresh does nothing because the handler is null.
     */
    public void release() {
        goodsList.clear();
        view = null;
        animationView = null;

        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
        }

        handler = null;
    }

    /**
     * Affects only later sendGift calls; loading still uses tabKey, which does not change.
     */
    public void setTabId(int id) {
        tabId = id;
    }
}
