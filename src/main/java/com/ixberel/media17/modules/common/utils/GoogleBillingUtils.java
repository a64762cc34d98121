/*
 * Wraps a Play Billing client and reports billing events to a GoogleBillingListener. create builds
 * the client only when Google Play services are available, and checking readiness starts the
 * connection. Once setup succeeds, onBillingConnected signals readiness and requests product
 * details for the in-app IDs and the subscription ID. Each details response refills the two
 * product maps that purchase and getPurchaseProductData read. Purchase results arrive through
 * purchasesUpdatedListener, and the caller then acknowledges or consumes them. Most listener calls
 * are posted to the main thread.
 */
package com.ixberel.media17.modules.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.BuildConfig;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class GoogleBillingUtils {
    /**
     * Enables logDebug output in debug builds only.
     */
    private static final boolean DEBUG = BuildConfig.DEBUG_VERSION;

    /**
     * Null until init succeeds and after release. Every request method checks it before use.
     */
    @Nullable
    private BillingClient billingClient;
    @Nullable
    private BillingClient.Builder billingClientBuilder;
    @Nullable
    private GoogleBillingListener billingListener;
    @Nullable
    private ExtraListener extraListener;

    /**
     * IDs last set through setInAppProductIds. They are queried again on each successful
     * connection.
     */
    private final ArrayList<String> inAppProductIds = new ArrayList<>();
    private final ArrayList<String> subscriptionProductIds = new ArrayList<>();
    /**
     * Product ID to its latest details. launchPurchaseFlow can only start a purchase for an ID
     * found here.
     */
    private final HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();
    /**
     * Display data per product ID. The value is null when the response had no usable offer, so a
     * null lookup can mean either unknown or unpriced.
     */
    private final HashMap<String, IPurchaseProductData> purchaseProductDataMap = new HashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        // Runs on the main thread. On OK, each PURCHASED item is passed to onPurchased, with
        // isSubs true when its products include the subscription ID. On ITEM_ALREADY_OWNED, a
        // query for in-app purchases is sent so owned items come back through onPurchased. On
        // SERVICE_DISCONNECTED, the client reconnects. Every non-OK code is then also reported
        // through onError.
        private void handlePurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (!ArrayUtils.isCollectionEmpty(purchases)) {
                    for (Purchase purchase : purchases) {
                        // 只針對 PURCHASE
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && billingListener != null) {
                            billingListener.onPurchased(purchase, containsSubscriptionSku(purchase.getProducts()));
                        }
                    }
                }
            } else {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    queryInAppPurchases();
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    startConnection();
                }

                if (billingListener != null) {
                    billingListener.onError(billingResult.getResponseCode());
                }
            }
        }

        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            // The listener is checked again after posting, because release() may clear it before
            // the posted task runs.
            if (billingListener == null) {
                return;
            }
            handler.post(() -> handlePurchasesUpdated(billingResult, purchases));
        }
    };

    /**
     * Exact match on the single subscription product ID.
     */
    private static boolean containsSubscriptionSku(List<String> products) {
        return products.contains("media17_subscription");
    }

    private final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // Only a successful setup starts the product queries. After any other code, the next
            // isBillingClientReady call tries to connect again.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                onBillingConnected();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {

        }
    };

    private final ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
        private void notifyListeners() {
            if (billingListener != null) {
                billingListener.onProductDetailsUpdated();
            }
            if (extraListener != null) {
                extraListener.onExtraLoaded();
            }
        }

        @Override
        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                return;
            }

            for (ProductDetails productDetails : list) {
                String productId = productDetails.getProductId();
                logDebug("onProductDetailsResponse productId=" + productId);

                productDetailsMap.remove(productId);
                productDetailsMap.put(productId, productDetails);

                PurchaseProductData vo = null;
                // For a subscription, the price comes from the first pricing phase of the first
                // offer. For an in-app product, it comes from the one-time offer. Without an
                // offer, vo stays null and null is stored.
                if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) {
                    List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                    if (offers != null) {
                        ProductDetails.SubscriptionOfferDetails offer = offers.get(0);
                        if (offer != null) {
                            ProductDetails.PricingPhase pricingPhase = offer.getPricingPhases().getPricingPhaseList().get(0);

                            vo = new PurchaseProductData(productId, productDetails.getDescription(), pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                        }
                    }
                } else {
                    ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
                    if (offer != null) {
                        vo = new PurchaseProductData(productId, productDetails.getDescription(), offer.getFormattedPrice(), offer.getPriceAmountMicros(), offer.getPriceCurrencyCode());
                    }
                }
                purchaseProductDataMap.remove(productId);
                purchaseProductDataMap.put(productId, vo);
            }
            // Listeners are told once per response, on the main thread, after every product in it
            // has been stored.
            handler.post(() -> notifyListeners());
        }
    };

    /**
     * Main-thread handler. Readiness, product updates, purchase updates and query results are
     * posted through it. Acknowledge and consume failures are not posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Instances come only from create, which runs init.
     */
    private GoogleBillingUtils() {
    }

    @Nullable
    public static GoogleBillingUtils create(Context context) {
        return new GoogleBillingUtils().init(context);
    }

    @Nullable
    private GoogleBillingUtils init(Context context) {
        if (billingClient == null) {
            // Google 開發者服務不存在，放棄
            if (!isGooglePlayAvailable(context)) {
                return null;
            }

            billingClientBuilder = BillingClient.newBuilder(context).enablePendingPurchases();
            BillingClient.Builder builder = billingClientBuilder;
            billingClient = builder.setListener(purchasesUpdatedListener).build();
        } else {
            billingClientBuilder.setListener(purchasesUpdatedListener);
        }

        // When the client is already connected, the queries run now. Otherwise
        // isBillingClientReady starts the connection, and onBillingConnected runs from
        // billingClientStateListener once setup succeeds.
        if (isBillingClientReady()) {
            onBillingConnected();
        }
        return this;
    }

    private void startConnection() {
        // A connection attempt is made only when the client exists and is not ready.
        if (billingClient != null && !billingClient.isReady()) {
            billingClient.startConnection(billingClientStateListener);
        }
    }

    /**
     * The connection is ended only when it is open. The reference is then dropped, so later
     * requests find no client.
     */
    private void disposeBillingClient() {
        if (billingClient != null) {
            if (billingClient.isReady()) {
                billingClient.endConnection();
            }
            billingClient = null;
        }
    }

    @WorkerThread
    private void onBillingConnected() {
        // 通知上層開始付款
        handler.post(() -> notifyBillingReady());

        // 查詢商品列表 (非同步)
        queryProductDetails(BillingClient.ProductType.INAPP);
        // The in-app query sends a request only if IDs were already set. IDs set later are queried
        // by setInAppProductIds itself.
        querySubscriptions();
    }

    /**
     * Only failures are reported. The order ID is passed as the second argument. This runs on the
     * billing callback thread.
     */
    private void onAcknowledgeResult(String productId, Purchase purchase, BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && billingListener != null) {
            billingListener.onAcknowledgeFailed(productId, purchase.getOrderId());
        }
    }

    /**
     * Only failures are reported, with the token returned by the consume callback. This runs on
     * the billing callback thread.
     */
    private void onConsumeResult(String productId, Purchase purchase, BillingResult result, String tradedToken) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && billingListener != null) {
            logDebug("consumeAsync purchase=" + tradedToken);
            billingListener.onConsumeFailed(productId, purchase.getOrderId(), tradedToken);
        }
    }

    private void notifyBillingReady() {
        if (billingListener != null) {
            billingListener.onBillingReady();
        }
    }

    /**
     * Needs a connected client and cached details from an earlier details response. If either is
     * missing, onError(2) is reported and no flow starts. The flow's outcome arrives later through
     * purchasesUpdatedListener.
     */
    private void launchPurchaseFlow(Activity activity, String productId) {
        if (isBillingClientReady()) {
            ProductDetails productDetails = productDetailsMap.get(productId);
            if (productDetails != null) {
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;
                BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails);

                // Subscriptions pass the first offer token
                List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                // In-app products have no subscription offers, so no offer token is set for them.
                if (offers != null && !offers.isEmpty()) {
                    String offerToken = offers.get(0).getOfferToken();
                    if (!TextUtils.isEmpty(offerToken)) {
                        params.setOfferToken(offerToken);
                    }
                }
                productDetailsParamsList = Collections.singletonList(
                        params.build()
                );
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

                billingClient.launchBillingFlow(activity, billingFlowParams);
            } else {
                if (billingListener != null) {
                    billingListener.onError(2);
                }
            }
            logDebug("purchase productId=" + productId + ", details=" + productDetails);
        } else {
            if (billingListener != null) {
                billingListener.onError(2);
            }
        }
    }

    /**
     * Sends one details request for every non-empty ID of the given type. For example, in-app IDs
     * ["a", ""] query only "a". A type other than INAPP or SUBS, or an empty list, sends nothing.
     */
    private void queryProductDetails(String productType) {
        if (!isBillingClientReady()) {
            return;
        }

        if (billingClient == null) {
            return;
        }

        ArrayList<String> all = new ArrayList<>();
        if (productType.equals(BillingClient.ProductType.INAPP)) {
            all.addAll(inAppProductIds);

        } else if (productType.equals(BillingClient.ProductType.SUBS)) {
            all.addAll(subscriptionProductIds);
        }
        all.removeIf(TextUtils::isEmpty);

        if (!all.isEmpty()) {
            List<QueryProductDetailsParams.Product> productList = all.stream()
                    .map(productId -> buildQueryProduct(productType, productId))
                    .collect(Collectors.toList());
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
        }
    }

    private static QueryProductDetailsParams.Product buildQueryProduct(String productType, String productId) {
        return QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build();
    }

    /**
     * The result is handled in onPurchasesQueried on the billing callback thread.
     */
    private void queryPurchases(String productType, PurchaseListener purchaseListener) {
        if (billingClient == null || !isBillingClientReady()) {
            return;
        }

        // 查詢購買
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(productType)
                        .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams,
                (billingResult, purchases) -> onPurchasesQueried(purchaseListener, productType, billingResult, purchases));
    }

    /**
     * A non-OK result, an empty list or a null listener is dropped without any callback.
     */
    private void onPurchasesQueried(PurchaseListener purchaseListener, String productType, BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseListener != null
                && !ArrayUtils.isCollectionEmpty(purchases)) {
            handler.post(() -> notifyPurchasesQueried(purchaseListener, purchases, productType));
        }
    }

    /**
     * Runs on the main thread. The listener first gets the whole list. It then gets onPurchased
     * for each PURCHASED item, with isSubs taken from the queried type rather than from product
     * IDs.
     */
    private static void notifyPurchasesQueried(PurchaseListener purchaseListener, List<Purchase> purchases, String productType) {
        purchaseListener.onPurchasesQueried(purchases);
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                purchaseListener.onPurchased(purchase, BillingClient.ProductType.SUBS.equals(productType));
            }
            logDebug("queryPurchases purchase=" + purchase.getProducts());
        }
    }

    public void setInAppProductIds(List<String> inAppProductIds) {
        setInAppProductIds(inAppProductIds, null);
    }

    /**
     * A null or empty list is ignored entirely, so the extra listener is also kept as it was.
     * Otherwise the IDs are replaced and queried now, or on connection if the client is not ready.
     */
    public void setInAppProductIds(List<String> inAppProductIds, ExtraListener extraListener) {
        if (!ArrayUtils.isCollectionEmpty(inAppProductIds)) {
            this.extraListener = extraListener;

            this.inAppProductIds.clear();
            this.inAppProductIds.addAll(inAppProductIds);
            queryProductDetails(BillingClient.ProductType.INAPP);
        }
    }

    private void setSubscriptionSkus(List<String> subscriptionSkus) {
        if (!ArrayUtils.isCollectionEmpty(subscriptionSkus)) {
            subscriptionProductIds.clear();
            subscriptionProductIds.addAll(subscriptionSkus);
        }
    }

    /**
     * Results go to billingListener. If it is null, the query still runs but its result is
     * dropped.
     */
    public void queryInAppPurchases() {
        queryPurchases(BillingClient.ProductType.INAPP, billingListener);
    }

    /**
     * Always resets the subscription list to the single fixed ID before querying its details.
     */
    public void querySubscriptions() {
        setSubscriptionSkus(Collections.singletonList("media17_subscription"));
        if (!ArrayUtils.isCollectionEmpty(subscriptionProductIds)) {
            queryProductDetails(BillingClient.ProductType.SUBS);
        }
    }

    public void querySubscriptionPurchases() {
        queryPurchases(BillingClient.ProductType.SUBS, billingListener);
    }

    /**
     * Clears the listener, caches and IDs, then drops the client. Afterwards, queries, acknowledge
     * and consume do nothing, and purchase reports onError. A new instance from create is needed
     * to bill again.
     */
    public void release() {
        billingListener = null;

        productDetailsMap.clear();
        purchaseProductDataMap.clear();
        inAppProductIds.clear();
        subscriptionProductIds.clear();

        disposeBillingClient();
        logDebug("release");
    }

    private static boolean isGooglePlayAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public void setBillingListener(GoogleBillingListener billingListener) {
        this.billingListener = billingListener;
    }

    /**
     * Returns false when there is no client. Returns false and starts connecting when the client
     * is not ready.
     */
    private boolean isBillingClientReady() {
        if (billingClient == null) {
            return false;
        }

        if (!billingClient.isReady()) {
            startConnection();
            return false;
        }

        return true;
    }

    /**
     * With no client, this returns without acknowledging.
     */
    public void acknowledgePurchase(String productId, Purchase purchase) {
        if (billingClient == null) {
            return;
        }

        // Only PURCHASED purchases not yet acknowledged are sent for acknowledgement.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    (billingResult) -> onAcknowledgeResult(productId, purchase, billingResult));
        }
    }

    /**
     * Consumes any PURCHASED item, whether or not it has been acknowledged. Other states are
     * skipped without a callback.
     */
    public void consumePurchase(String productId, Purchase purchase) {
        if (billingClient == null) {
            return;
        }

        String tradedToken = purchase.getPurchaseToken();
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(tradedToken)
                            .build();

            billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> onConsumeResult(productId, purchase, billingResult, purchaseToken));
        }
    }

    /**
     * Buys the given in-app product ID. Its details must have loaded first.
     */
    public void purchase(Activity activity, String productId) {
        launchPurchaseFlow(activity, productId);
    }

    /**
     * Buys the fixed subscription ID. Its details must have loaded first.
     */
    public void purchaseSubscription(Activity activity) {
        launchPurchaseFlow(activity, "media17_subscription");
    }

    /**
     * Null before the details response arrives, for unknown IDs, and for products without an
     * offer.
     */
    @Nullable
    public IPurchaseProductData getPurchaseProductData(String productId) {
        return purchaseProductDataMap.get(productId);
    }

    private static void logDebug(String msg) {
        if (DEBUG) {
            LogDog.Companion.error(msg);
        }
    }

    /**
     * Callbacks for purchases from live updates and from purchase queries.
     */
    public interface PurchaseListener {
        void onPurchased(Purchase walletPurchase, boolean isSubs);

        void onError(int errorCode);

        default void onPurchasesQueried(@NonNull List<Purchase> purchases) {

        }
    }

    /**
     * Adds callbacks for readiness, product updates and post-purchase failures. The two failure
     * callbacks come from the billing callback thread, and the rest are posted to the main thread.
     */
    public interface GoogleBillingListener extends PurchaseListener {
        void onProductDetailsUpdated();

        @WorkerThread
        void onAcknowledgeFailed(@NonNull String productId, @NonNull String tradedToken);

        @WorkerThread
        void onConsumeFailed(@NonNull String productId, @NonNull String tradedToken, String message);

        void onBillingReady();
    }

    public interface ExtraListener {
        void onExtraLoaded();
    }
}
