/*
 * Loads the limited-goods list for the exchange screen, keeps track of which good is selected, and
 * places buy or sell orders, sending results to an activity view and, once attached, a fragment
 * view. The constructor starts loadGood at once. After each non-empty load, findGoodIndex sets
 * selectedIndex, which refreshGoods, getSelectedGoodId and the reload after a sell order all
 * share. Every view call is checked against the view being non-null and active, and onDestroy
 * nulls both views so that late callbacks do nothing.
 */
package com.ixberel.media17.modules.limitedgoods;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsCreateOrderFragment;
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsExchangeMainContract;
import com.ixberel.media17.modules.limitedgoods.model.GoodCreateOrderResponseModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodModels;
import com.ixberel.media17.modules.setting.Setting;

//api 請求與資料處理
public class LimitedGoodsExchangeMainImpl implements LimitedGoodsExchangeMainContract.LimitedGoodsExchangeMainPresenter {
    /**
     * Source of the string resources for order and error messages; set to null in onDestroy.
     */
    private Context context;
    private LimitedGoodsExchangeMainContract.UpdateActivityView activityView;
    private LimitedGoodsExchangeMainContract.UpdateFragmentView fragmentView;
    private GoodModels goodsModels;
    /**
     * Position of the shown good in goodsModels' list; findGoodIndex resets it to 0 each time it
     * runs.
     */
    private int selectedIndex = 0;
    /**
     * When null, loadGood sends no request; exchangeGood calls ApiClient.getInstance() instead, so
     * placing orders does not depend on this field.
     */
    @Nullable private final ApiClient apiClient;

    public LimitedGoodsExchangeMainImpl(Context context, String goodsId, @NonNull LimitedGoodsExchangeMainContract.UpdateActivityView view,
                                        ApiClient apiClient) {
        this.context = context;
        this.activityView = view;
        this.apiClient = apiClient;
        // The fragment view can only receive this first result if attachView has run by the time
        // the response callback fires.
        loadGood(goodsId);
    }

    /**
     * Needs goodsModels and its list to be non-null. An empty id, or one that is not in the list,
     * selects the first good.
     */
    private void findGoodIndex(String goodsID) {
        selectedIndex = 0;
        if(!TextUtils.isEmpty(goodsID)) {
            for (int i = 0; i < goodsModels.getGoodsList().size(); i++) {
                // The first matching id wins, and any later duplicates are ignored.
                if (goodsID.equals(goodsModels.getGoodsList().get(i).getGoodsID())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    private boolean isFragmentViewActive() {
        return fragmentView != null && fragmentView.isActive();
    }

    private boolean isActivityViewActive() {
        return activityView != null && activityView.isActive();
    }

    @Override
    public void loadGood(final String goodsId) {
        if (apiClient == null) {
            return;
        }
        apiClient.getGoodsByDummyStatus(new ResponseCallback<GoodModels>() {
            @Override
            public void onSuccess(@Nullable GoodModels models) {
                goodsModels = models;
                // A null or empty result leaves both views unchanged, but goodsModels still takes
                // that value, so refreshGoods then shows nothing.
                if (goodsModels != null && goodsModels.getGoodsList() != null && goodsModels.getGoodsList().size() > 0) {
                    findGoodIndex(goodsId);
                    if (isActivityViewActive()) {
                        activityView.showGoods(goodsModels, selectedIndex);
                    }

                    if (isFragmentViewActive()) {
                        fragmentView.showGood(goodsModels.getGoodsList().get(selectedIndex));
                    }
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                showError(error);
            }
        });
    }

    @Override
    public void exchangeGood(String goodsID, long point, long price, final LimitedGoodsCreateOrderFragment.ActionType actionType) {
        if (LimitedGoodsCreateOrderFragment.ActionType.BUY == actionType) {
            // The order cost is price times point, compared with the locally stored balance. For
            // example, price 3 and point 50 cost 150, so a balance of 100 stops here with no
            // request sent.
            if (price * point > Setting.getInstance().getUserPoint()) {
                if(isActivityViewActive()) {
                    activityView.onExchangeDone();
                }
                return;
            }
        }

        // The action is sent as its enum ordinal, so reordering the ActionType constants changes
        // the number the server receives.
        ApiClient.getInstance().createGoodOrder(goodsID, point, price, actionType.ordinal(), new ResponseCallback<GoodCreateOrderResponseModel>() {
            @Override
            public void onSuccess(@Nullable GoodCreateOrderResponseModel models) {
                // A response with no order id is dropped with no message and no loading call.
                if(models != null && !TextUtils.isEmpty(models.getOrderID())) {
                    String message = StringCompact.format2(context.getString(R.string.limited_goods_create_order_msg), models.getOrderID());
                    if (isActivityViewActive()) {
                        activityView.showMessage(message, false);
                    }

                    // showLoading is called on the fragment after a successful order and also in
                    // onFailure.
                    if (isFragmentViewActive()) {
                        fragmentView.showLoading();
                    }
                    // Only sell orders reload the goods. The reload passes the current good's id,
                    // so selectedIndex follows that good even if the list order changes.
                    if(LimitedGoodsCreateOrderFragment.ActionType.SELL == actionType) {
                        loadGood(getSelectedGoodId());
                    }
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (isFragmentViewActive()) {
                    fragmentView.showLoading();
                }
                showError(error);
            }
        });
    }

    @Override
    public void attachView(LimitedGoodsExchangeMainContract.UpdateFragmentView view) {
        fragmentView = view;
    }

    @Override
    public void refreshGoods() {
        // The size check keeps selectedIndex in range when the last load returned an empty list,
        // because findGoodIndex is skipped in that case and the old index remains.
        if (goodsModels != null && goodsModels.getGoodsList() != null && goodsModels.getGoodsList().size() > selectedIndex && isFragmentViewActive()) {
            fragmentView.showGood(goodsModels.getGoodsList().get(selectedIndex));
        }
    }

    private void showError(ResponseError error) {
        // Any exception raised while building the message, such as from a null error, is logged
        // instead of being thrown.
        try {
            if(!isActivityViewActive()) {
                return;
            }

            // Only code 33000 with a display message gets server text, resolved through AppLogic
            // by key and params. Every other case shows the same fixed resource string.
            if (error.getCode() == 33000) {
                if (error.getDisplayErrMsg() != null) {
                    String message = AppLogic.getInstance().getI18nString(error.getDisplayErrMsg().getKey(), error.getDisplayErrMsg().getParams());
                    activityView.showMessage(message, true);
                } else {
                    String message = context.getString(R.string.limited_goods_create_order_not_enough_assets);
                    activityView.showMessage(message, true);
                }
            } else {
                String message = context.getString(R.string.limited_goods_create_order_not_enough_assets);
                activityView.showMessage(message, true);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Returns an empty string when nothing is loaded, and findGoodIndex treats an empty id as
     * selecting the first good.
     */
    public String getSelectedGoodId() {
        if (goodsModels != null && goodsModels.getGoodsList() != null) {
            return goodsModels.getGoodsList().get(selectedIndex).getGoodsID();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        context = null;
        // The list inside goodsModels is cleared in place rather than the reference being dropped.
        if (goodsModels != null && goodsModels.getGoodsList() != null) {
            goodsModels.getGoodsList().clear();
        }
        activityView = null;
        fragmentView = null;
    }
}
