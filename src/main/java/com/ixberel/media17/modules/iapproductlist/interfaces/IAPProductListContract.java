/*
 * Contract between the product-list screen and its presenter: the view exposes loading, product,
 * empty and event-button states, plus an isActive check the presenter consults before each call.
 */
package com.ixberel.media17.modules.iapproductlist.interfaces;

import com.ixberel.media17.model.ProductListModel;

public interface IAPProductListContract {

    interface IAPProductListView {

        boolean isActive();

        void setLoading(boolean active);

        void showProducts(ProductListModel productListModel);

        void showEmpty();

        void showEventButton();

    }

    interface IAPProductListPresenter {
        void loadProducts();

        void openEventLink();
    }

}
