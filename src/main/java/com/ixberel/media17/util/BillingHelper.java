/*
 * Keeps one BillingClient from construction until dispose and consumes purchases with it.
 * consumeAsync consumes at once when the client is connected; otherwise it starts a connection and
 * consumes only after setup reports OK. A disposed helper, a failed setup and Play's consume
 * result all reach the ConsumeListener through deliver, which posts to the main looper.
 */
package com.ixberel.media17.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;

/**
 * In-app billing helper of the old points screen: consumes bought items through Play Billing and
 * reports each result as an ErrorInfo (Play's response code and message) on the main thread.
 */
public class BillingHelper {

    public interface PurchaseListener {
        void onPurchaseFinished(ErrorInfo errorInfo, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, ErrorInfo errorInfo);
    }

    /**
     * deliver posts every listener call through this handler, so the callback runs on the main
     * thread even when Play answers on another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to null by dispose; consumeAsync checks for that and replies SERVICE_DISCONNECTED
     * instead of using the client.
     */
    private BillingClient billingClient;

    public BillingHelper(Context context) {
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases()
                .setListener((billingResult, purchases) -> { }).build();
    }

    public void consumeAsync(Purchase purchase, ConsumeListener listener) {
        if (billingClient == null) {
            deliver(listener, purchase, new ErrorInfo(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing helper disposed"));
            return;
        }
        // A Runnable, so the same consume can run now or later from the setup callback. Play's
        // result, success or not, becomes the ErrorInfo passed back with the purchase's
        // token-based request.
        Runnable consume = () -> billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build(),
                (billingResult, purchaseToken) -> deliver(listener, purchase, toErrorInfo(billingResult)));
        if (billingClient.isReady()) {
            consume.run();
            return;
        }
        // Not connected yet: connect first. Only an OK setup leads to the consume; any other setup
        // code and its debug message go straight to the listener.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    consume.run();
                } else {
                    deliver(listener, purchase, toErrorInfo(billingResult));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Play Billing reports purchases to its own listener, not through activity results: none is handled here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Ends the connection and drops the client, so later consumeAsync calls fail fast with
     * SERVICE_DISCONNECTED; a second call does nothing.
     */
    public void dispose() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    private static ErrorInfo toErrorInfo(BillingResult billingResult) {
        return new ErrorInfo(billingResult.getResponseCode(), billingResult.getDebugMessage());
    }

    /**
     * The disposed case is posted too, so even that reply arrives after consumeAsync has returned.
     */
    private void deliver(ConsumeListener listener, Purchase purchase, ErrorInfo errorInfo) {
        mainHandler.post(() -> listener.onConsumeFinished(purchase, errorInfo));
    }
}
