/*
 * Products live in one static map shared by every client, keyed by product ID in the order
 * offered, with each one stored as a JSON string. The offer methods and the product query lock the
 * class, so they can run on any thread. A query parses the stored JSON into ProductDetails, so
 * details come from this list and not from Google Play. The ready flag is the whole connection.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of Google Play's billing service (this machine has no Play Store), behind the served billing library's
 * BillingClient: it connects at once, answers product details for the products on its list ({@link #offer}, as a
 * developer lists them on the Play Console: one-time products and subscriptions) and is unpaid: a purchase flow ends
 * with BILLING_UNAVAILABLE (Play can't charge the user), no purchase is ever owned, consumed or acknowledged. Answers come on the main looper.
 * The host's phone builds it for {@code BillingClient.newBuilder(...).build()}.
 */
public class PlayBillingStandIn extends BillingClient {

    private static final Map<String, String> PRODUCTS = new LinkedHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    public PlayBillingStandIn(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Lists a one-time product with its price (e.g. 4990000 micros, "USD"). */
    public static synchronized void offer(String productId, String title, long priceMicros, String currency) {
        try {
            // The formattedPrice set here reads like "USD 4.99": a currency code plus a number
            // from String.format in the default locale. Play gives a localized currency string,
            // and offerSubscription formats its price that way too.
            PRODUCTS.put(productId, new JSONObject().put("productId", productId).put("type", ProductType.INAPP)
                    .put("title", title).put("name", title).put("description", title)
                    .put("oneTimePurchaseOfferDetails", new JSONObject().put("priceAmountMicros", priceMicros)
                            .put("priceCurrencyCode", currency)
                            .put("formattedPrice", String.format("%s %.2f", currency, priceMicros / 1e6))).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Lists a subscription with one base plan, charged at a price each period (e.g. 1990000 micros, "USD", "P1M"). */
    public static synchronized void offerSubscription(String productId, String title, String basePlanId, long priceMicros,
                                                      String currency, String period) {
        try {
            JSONObject phase = new JSONObject().put("priceAmountMicros", priceMicros).put("priceCurrencyCode", currency)
                    .put("formattedPrice", price(priceMicros, currency)).put("billingPeriod", period)
                    .put("recurrenceMode", ProductDetails.RecurrenceMode.INFINITE_RECURRING);
            JSONObject plan = new JSONObject().put("basePlanId", basePlanId).put("offerIdToken", productId + ":" + basePlanId)
                    .put("pricingPhases", new JSONArray().put(phase)).put("offerTags", new JSONArray());
            PRODUCTS.put(productId, new JSONObject().put("productId", productId).put("type", ProductType.SUBS)
                    .put("title", title).put("name", title).put("description", title)
                    .put("subscriptionOfferDetails", new JSONArray().put(plan)).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The price as Play shows it to a US phone, e.g. "$1.99". */
    private static String price(long priceMicros, String currency) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currency));
        return format.format(priceMicros / 1e6);
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static final BillingResult OK = result(BillingResponseCode.OK, "");
    private static final BillingResult UNPAID = result(BillingResponseCode.BILLING_UNAVAILABLE, "unpaid: Google Play can't charge on this phone");
    private static final BillingResult NOT_OWNED = result(BillingResponseCode.ITEM_NOT_OWNED, "nothing is owned");
    private static final BillingResult UNSUPPORTED = result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");

    @Override public int getConnectionState() { return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED; }
    @Override public boolean isReady() { return ready; }
    /**
     * In the Play library an ended client stays CLOSED and can't connect again. Here the flag is
     * only cleared, so the state is DISCONNECTED and startConnection works again. CONNECTING and
     * CLOSED are never reported.
     */
    @Override public void endConnection() { ready = false; }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        main.post(() -> listener.onBillingSetupFinished(OK));
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        try {
            synchronized (PlayBillingStandIn.class) {
                for (Object asked : (List<?>) params.zza()) {
                    QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) asked;
                    String json = PRODUCTS.get(product.zza());
                    if (json != null && new JSONObject(json).getString("type").equals(product.zzb())) found.add(new ProductDetails(json));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onProductDetailsResponse(OK, found));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen opens, unlike Play. The listener gets BILLING_UNAVAILABLE with a null
        // purchase list on the main looper, and the same result is also returned at once.
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(UNPAID, null));
        return UNPAID;
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        main.post(() -> listener.onQueryPurchasesResponse(OK, Collections.emptyList()));
    }

    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        main.post(() -> listener.onQueryPurchasesResponse(OK, Collections.emptyList()));
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        main.post(() -> listener.onPurchaseHistoryResponse(OK, Collections.emptyList()));
    }

    @Override
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener listener) {
        main.post(() -> listener.onPurchaseHistoryResponse(OK, Collections.emptyList()));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        main.post(() -> listener.onConsumeResponse(NOT_OWNED, params.getPurchaseToken()));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        main.post(() -> listener.onAcknowledgePurchaseResponse(NOT_OWNED));
    }

    /**
     * Every feature reports FEATURE_NOT_SUPPORTED, even ones Play supports. The SkuDetails query
     * below answers the same way, with a null list.
     */
    @Override public BillingResult isFeatureSupported(String feature) { return UNSUPPORTED; }
    @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        main.post(() -> listener.onSkuDetailsResponse(UNSUPPORTED, null));
    }
    @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener listener) { return UNSUPPORTED; }
    @Override public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener listener) { return UNSUPPORTED; }
    @Override public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) { return UNSUPPORTED; }
    @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener) {
        main.post(() -> listener.onAlternativeBillingOnlyTokenResponse(UNSUPPORTED, null));
    }
    @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
        main.post(() -> listener.onExternalOfferReportingDetailsResponse(UNSUPPORTED, null));
    }
    @Override public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        main.post(() -> listener.onBillingConfigResponse(UNSUPPORTED, null));
    }
    @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
        main.post(() -> listener.onAlternativeBillingOnlyAvailabilityResponse(UNSUPPORTED));
    }
    @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
        main.post(() -> listener.onExternalOfferAvailabilityResponse(UNSUPPORTED));
    }
}
