/*
 * Static helpers with no state besides TAG. Four of them log to LogDog: product selection, billing
 * unavailability, errors (optionally also to Crashlytics), and completed purchases. submitPurchase
 * posts the purchase asynchronously. It logs the server's reply as a resend or a first submission,
 * then forwards it to the optional callback.
 */
package com.ixberel.media17.modules.iap.utils;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.model.ProductModel;
import com.ixberel.media17.utils.Logs;

/**
 * Reports Google Play purchases: each step to the IAP trace log, and the purchase itself to the
 * backend's pay API through ApiManager.submitPayment. Only the backend's answer makes a purchase
 * paid; callers consume or acknowledge it in onPaySuccess alone.
 */
public class PayUtils {

    private static final String TAG = "PayUtils";

    public interface PayCallback {
        void onPaySuccess(long point, String requestID, boolean shouldHide);

        void onPayError(String error);
    }

    public static void reportSelectedProduct(ProductModel product) {
        // A null product is logged as "none".
        LogDog.INSTANCE.info(TAG + " selected product: " + (product == null ? "none" : product.getProductID()));
    }

    public static void reportBillingUnavailable(ProductModel product) {
        // Unlike reportSelectedProduct, this dereferences product, so it must not be null.
        LogDog.INSTANCE.warn(TAG + " billing unavailable, product: " + product.getProductID());
    }

    public static void reportError(String message, boolean toCrashlytics) {
        LogDog.INSTANCE.warn(TAG + " " + message);
        // Only messages flagged by the caller reach Crashlytics; every message is logged to
        // LogDog.
        if (toCrashlytics) {
            Logs.logToCrashlytics(Log.ERROR, TAG, message);
        }
    }

    public static void reportPurchase(String uuid, String productID, Context context, Purchase purchase,
                                      String currency, float price) {
        LogDog.INSTANCE.info(TAG + " purchased " + productID + ", " + price + " " + currency);
        // The order id is "" when the purchase has none.
        IapLogUtils.INSTANCE.logPurchaseSuccess(uuid, productID, orderIdOf(purchase));
    }

    /**
     * Sends the purchase (its original JSON) with its reference price to api/v1/pay. The server's
     * verdict goes to the callback; no answer, or a failed request, reaches neither method.
     */
    public static void submitPurchase(final String uuid, final String productID, Purchase purchase, String currency,
                                      float price, Context context, boolean isSubscription, final boolean isResend,
                                      final PayCallback callback) {
        // The order id is computed once before the asynchronous call, so both branches log the
        // same id.
        final String orderID = orderIdOf(purchase);
        ApiManager.submitPayment(context, purchase.getOriginalJson(), productID, currency, price, null,
                (success, point, expiry, requestID, shouldHide, error) -> {
                    if (success) {
                        // Resent purchases get their own success and failure logs. A first
                        // submission's success log also records the granted point as a string.
                        if (isResend) {
                            IapLogUtils.INSTANCE.logResendPaySuccess(productID, orderID);
                        } else {
                            IapLogUtils.INSTANCE.logPaySuccess(uuid, productID, orderID, false, "" + point);
                        }
                        if (callback != null) {
                            // A null requestID reaches the callback as "", so onPaySuccess never
                            // sees null.
                            callback.onPaySuccess(point, requestID == null ? "" : requestID, shouldHide);
                        }
                    } else {
                        if (isResend) {
                            IapLogUtils.INSTANCE.logResendPayFail(productID, orderID, error);
                        } else {
                            IapLogUtils.INSTANCE.logPayFail(uuid, productID, orderID, error);
                        }
                        // With a null callback the result is only logged.
                        if (callback != null) {
                            callback.onPayError(error);
                        }
                    }
                });
    }

    private static String orderIdOf(Purchase purchase) {
        return purchase.getOrderId() == null ? "" : purchase.getOrderId();
    }
}
