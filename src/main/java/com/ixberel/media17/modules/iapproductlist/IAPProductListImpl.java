/*
 * Presenter for an in-app purchase product list screen. loadProducts asks the ApiClient for the
 * list and, from the callback, sets the view's loading, products, empty and event-button states.
 * It keeps the last non-empty list so openEventLink can open HtmlActivity with that list's event
 * URL and title. Each view call is guarded by isViewActive, so a response arriving after the view
 * is gone still stores the list but shows nothing.
 */
package com.ixberel.media17.modules.iapproductlist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.Constants;
import com.ixberel.media17.HtmlActivity;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.ProductListModel;
import com.ixberel.media17.modules.iapproductlist.interfaces.IAPProductListContract;
import com.ixberel.media17.modules.setting.Setting;

public class IAPProductListImpl implements IAPProductListContract.IAPProductListPresenter {

    /**
     * May be null; loadProducts then turns loading on and returns without making a request.
     */
    @Nullable
    private final ApiClient apiClient;
    private IAPProductListContract.IAPProductListView view;
    private ProductListModel productList;
    private Context context;

    public IAPProductListImpl(Context context, IAPProductListContract.IAPProductListView view, ApiClient apiClient) {
        this.view = view;
        this.context = context;
        this.apiClient = apiClient;
    }


    /**
     * Stores NOT_SHOW_NEW_BIE_IAP as an ordinal in the user settings, writing only when the stored
     * value differs; it is called only from a successful load while the view is active.
     */
    private void resetNewBieIapType() {
        if (context != null) {
            if (Setting.getUserSetting().getNewBieIapType() != Constants.NewBieIapType.NOT_SHOW_NEW_BIE_IAP.ordinal()) {
                Setting.getUserSetting().setNewBieIapType(Constants.NewBieIapType.NOT_SHOW_NEW_BIE_IAP.ordinal());
            }
        }
    }

    private boolean isViewActive() {
        return this.view != null && view.isActive();
    }

    @Override
    public void loadProducts() {
        if (isViewActive()) {
            view.setLoading(true);
        }

        if (apiClient == null) {
            return;
        }

        apiClient.getIAPProductList(new ResponseCallback<ProductListModel>() {
            @Override
            public void onSuccess(@Nullable ProductListModel productListModel) {
                if (isViewActive()) {
                    view.setLoading(false);
                    resetNewBieIapType();
                }

                // A null model, a null product list or zero products all lead to the empty state,
                // and any previously stored productList is kept unchanged.
                if (productListModel != null
                        && productListModel.getProducts() != null
                        && productListModel.getProducts().size() > 0) {
                    productList = productListModel;
                    if (isViewActive()) {
                        view.showProducts(productList);
                        // The button is shown only for a non-empty event URL, the same condition
                        // openEventLink checks before launching, so a visible button always has a
                        // link to open.
                        if(productList.getEventInfo() != null) {
                            if(!TextUtils.isEmpty(productList.getEventInfo().getEventURL())) {
                                view.showEventButton();
                            }
                        }
                    }
                } else {
                    if (isViewActive()) {
                        view.showEmpty();
                    }
                }
            }

            @Override
            public void onFailure(ResponseError responseError) {
                if (isViewActive()) {
                    view.setLoading(false);
                    view.showEmpty();
                }
            }
        });
    }

    @Override
    public void openEventLink() {
        // Relies on the list stored by the last non-empty successful load; before such a load, or
        // without an event URL, this does nothing.
        if(productList != null) {
            if(productList.getEventInfo() != null) {
                if(!TextUtils.isEmpty(productList.getEventInfo().getEventURL())) {
                    Intent intent = new Intent();
                    intent.setClass(context, HtmlActivity.class);
                    intent.putExtra("linkUrl", productList.getEventInfo().getEventURL());
                    intent.putExtra("linkTitle", productList.getEventInfo().getEventTitle());
                    context.startActivity(intent);
                }
            }
        }
    }
}
