package com.ixberel.media17.modules.iapproductlist;

import static com.ixberel.media17.host.OperatorCalls.post;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.ProductListModel;
import com.ixberel.media17.model.ProductModel;
import com.ixberel.media17.modules.iapproductlist.interfaces.IAPProductListContract;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 64 (buy points): the purchase dialog's product list presenter (IAPProductListImpl, as
 * PurchaseDialogFragment builds it) shows the point products on sale with the event button of their
 * campaign. Paying itself goes through Google Play Billing, which stays unpaid here.
 */
@RunWith(StartApp.Host.class)
public class PointProductsTest {

    /** The dialog as the presenter sees it. */
    static class Dialog implements IAPProductListContract.IAPProductListView {
        ProductListModel shown;
        boolean empty, eventButton;

        public boolean isActive() { return true; }
        public void setLoading(boolean active) {}
        public void showProducts(ProductListModel list) { shown = list; }
        public void showEmpty() { empty = true; }
        public void showEventButton() { eventButton = true; }
    }

    @Test
    public void productsOnSaleAreShown() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String id = "points." + UUID.randomUUID().toString().substring(0, 6);
        post("admin/iapProducts", "{\"products\":[{\"productID\":\"" + id + "\",\"name\":\"300 points\",\"point\":300,"
                + "\"bonusPoint\":30,\"price\":4.99}],\"eventInfo\":{\"eventTitle\":\"Bonus week\","
                + "\"eventURL\":\"https://event.example/bonus\"}}");
        TestAccounts.signIn();

        Dialog dialog = new Dialog();
        new IAPProductListImpl(RuntimeEnvironment.getApplication(), dialog, ApiClient.getInstance()).loadProducts();
        waitFor(() -> dialog.shown != null || dialog.empty, "the product list");
        assertEquals(1, dialog.shown.getProducts().size());
        ProductModel product = dialog.shown.getProducts().get(0);
        assertEquals(id, product.getProductID());
        assertEquals(300, product.getPoint());
        assertEquals(30, product.getBonusPoint());
        assertTrue(dialog.eventButton);
    }
}
