/*
 * Re-submits Google Play purchases that the app's backend has not yet received. When billing is
 * ready, it loads the product list and gift packages from the API in parallel, registers their IDs
 * with GoogleBillingUtils, and queries subscription and in-app purchases. The order IDs from that
 * query form a set, and each purchase callback whose order ID is in the set is submitted through
 * PayUtils with retries, then consumed (in-app) or acknowledged (subscription). Lifecycle hooks
 * attach and detach the billing listener, re-query on start at most every five minutes, and
 * release billing on destroy, which also stops pending retries.
 */
package com.ixberel.media17.modules.iap

import android.content.Context
import com.android.billingclient.api.Purchase
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.ProductListModel
import com.ixberel.media17.modules.common.utils.GoogleBillingUtils
import com.ixberel.media17.modules.iap.interfaces.IapUnHandledPurchase
import com.ixberel.media17.modules.iap.model.GiftPackageModel
import com.ixberel.media17.modules.iap.model.IapPayModel
import com.ixberel.media17.modules.iap.utils.IapLogUtils
import com.ixberel.media17.modules.iap.utils.PayUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IapUnHandledPurchaseImpl(val apiClient: ApiClient?) : IapUnHandledPurchase, KoinComponent {

    companion object

    private var googleBillingUtils: GoogleBillingUtils? = null
    /**
     * Set to true on the first subscription purchase and never reset here, so a subscription is
     * submitted at most once per instance.
     */
    private var subscriptionPayProcessing = false
    private var productIdList: List<String>? = null
    private var giftPackageIdList: List<String>? = null

    private val context: Context by inject()
    /**
     * Despite the name, this holds order IDs collected in onPurchasesQueried; onPurchased checks
     * membership against it, and syncPurchases clears it before each new query.
     */
    private val unHandledProductIdList = mutableListOf<String>()
    /**
     * Starts at construction time, so onStart re-queries only after five minutes have passed; the
     * first sync is started by onBillingReady instead.
     */
    private var lastSyncCustomerInfoTime: Long = System.currentTimeMillis()
    // Product IDs and gift package IDs together, used to query the purchases.
    private val allProductIdList = mutableListOf<String>()
    /**
     * Set by onDestroy and read by delayed retry coroutines in sendPurchase, which then stop
     * retrying.
     */
    private var _destroy = false

    /**
     * Bridges the callback API into a suspend call; a failure resumes with null rather than
     * throwing, so callers treat null as "no gift packages".
     */
    private suspend fun getGiftPackage(): List<GiftPackageModel>? {
        return suspendCancellableCoroutine { continuation ->
            apiClient?.getGiftPackages(object : ResponseCallback<List<GiftPackageModel>?> {
                override fun onSuccess(model: List<GiftPackageModel>?) {
                    continuation.resume(model)
                }

                override fun onFailure(e: ResponseError?) {
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Same bridge as getGiftPackage; a failed request yields null instead of an exception.
     */
    private suspend fun getProductList(): ProductListModel? {
        return suspendCancellableCoroutine { continuation ->
            apiClient?.getIAPProductList(object : ResponseCallback<ProductListModel?> {

                override fun onSuccess(model: ProductListModel?) {
                    continuation.resume(model)
                }

                override fun onFailure(e: ResponseError?) {
                    continuation.resume(null)
                }

            })
        }
    }

    private val googleBillingListener = object : GoogleBillingUtils.GoogleBillingListener {

        override fun onError(billingResult: Int) {
            // Ignore.
        }

        override fun onBillingReady() {
            // The product and gift package IDs are loaded only once the billing connection is
            // ready, because syncPurchases needs googleBillingUtils to accept them.
            syncProductList()
        }

        override fun onProductDetailsUpdated() {
            // nothing to do.
        }

        override fun onPurchased(purchase: Purchase, isPurchase: Boolean) {
            // Only purchases whose order id was collected in onPurchasesQueried are handled here;
            // anything else is ignored.
            if (!unHandledProductIdList.contains(purchase.orderId)) {
                return
            }
            // Fallback values, used when getPurchaseProductData has no details for the SKU.
            var discount = 0.0f
            var currency = "USD"
            // 防止出現多個的產品ID.
            val skuList = purchase.products
            if (skuList.isEmpty()) {
                return
            }
            // only use 0 index as product ID.
            val sku = skuList[0]
            val productData = googleBillingUtils?.getPurchaseProductData(sku)
            if (productData != null) {
                discount = productData.getDiscount()
                currency = productData.getCurrency()
            }
            // Only send the subscription purchase once.
            if ("media17_subscription" == sku) {
                // Subscription product.
                if (!subscriptionPayProcessing) {
                    subscriptionPayProcessing = true
                    // Called with maxRetryCount 1, so the subscription gets a single submit
                    // attempt; acknowledgement is requested right away rather than in a success
                    // callback.
                    sendPurchase(sku, purchase, isSubscription = true, currency, discount, null, 1)
                    googleBillingUtils?.acknowledgePurchase(sku, purchase)
                }
            } else {
                // Normal in-app product.
                logAndPayPurchase(purchase, sku, discount, currency)
                // Up to five submit attempts; the purchase is consumed only after the backend
                // reports success, so a purchase whose submission keeps failing stays unconsumed
                // and is returned again by a later query.
                sendPurchase(sku, purchase, isSubscription = false, currency, discount, object : PayUtils.PayCallback {
                    override fun onPaySuccess(merchandiseID: Long, label: String?, isSubscription: Boolean) {
                        googleBillingUtils?.consumePurchase(sku, purchase)
                    }

                    override fun onPayError(error: String?) {
                        // Ignore.
                    }

                }, 5)
            }
        }

        override fun onConsumeFailed(productID: String, orderID: String, errorMsg: String?) {
            IapLogUtils.instance.logResendFinish(productID, orderID, "consumeError")
        }

        override fun onAcknowledgeFailed(productID: String, orderID: String) {
            IapLogUtils.instance.logResendFinish(productID, orderID, "acknowledgeError")
        }

        override fun onPurchasesQueried(purchaseList: List<Purchase>) {
            val models = purchaseList.map {
                // Only the first product of each purchase is logged, matching the SKU choice in
                // onPurchased.
                IapPayModel(productID = it.products.firstOrNull(), orderID = it.orderId)
            }
            IapLogUtils.instance.logResendStart(models)
            // 會把所有訂單送上去一次後面就不再送.
            unHandledProductIdList.addAll(purchaseList.mapNotNull { it.orderId })
        }

    }

    init {
        // If create returns null, every later googleBillingUtils call is a no-op and no purchases
        // are processed.
        googleBillingUtils = GoogleBillingUtils.create(context)?.apply {
            setBillingListener(googleBillingListener) // 註冊.
        }
    }

    override fun onDestroy() {
        googleBillingUtils?.release() // 初始化時啟動的 GoogleBillingUtils 關閉.
        _destroy = true
    }

    override fun onStart() {
        googleBillingUtils?.setBillingListener(googleBillingListener) // 重新註冊.
        // Query the purchases again at most every 5 minutes.
        if (System.currentTimeMillis() - lastSyncCustomerInfoTime > 300000L){
            lastSyncCustomerInfoTime = System.currentTimeMillis()
            syncPurchases(allProductIdList)
        }
    }

    override fun onStop() {
        // While detached, billing callbacks do not reach this class, so purchases reported between
        // onStop and onStart are not handled.
        googleBillingUtils?.setBillingListener(null) // 釋放.
    }

    private fun syncProductList() {
        // The two API calls run concurrently on IO and are awaited on Main; product IDs are added
        // before gift package IDs, and a null result just skips that list, so the purchase query
        // still runs with whatever loaded.
        GlobalScope.launch(Dispatchers.Main) {
            val loadProductsAsync = async(Dispatchers.IO) {
                getProductList()
            }
            val loadGiftPackageAsync = async(Dispatchers.IO) {
                getGiftPackage()
            }
            val productListModel = loadProductsAsync.await()
            productListModel?.products?.map {
                it.productID
            }?.toList()?.apply {
                allProductIdList.addAll(this)
                productIdList = this
            }
            val giftPackageList = loadGiftPackageAsync.await()
            giftPackageList?.map {
                it.merchandise.merchandiseID
            }?.toList()?.apply {
                allProductIdList.addAll(this)
                giftPackageIdList = this
            }
            syncPurchases(allProductIdList)
        }
    }

    private fun syncPurchases(productList: List<String>) {
        // The purchase queries run in the completion callback, after the IDs are registered;
        // clearing the order ID set first means only purchases returned by this query are handled.
        googleBillingUtils?.setInAppProductIds(productList) {
            unHandledProductIdList.clear()
            googleBillingUtils?.querySubscriptionPurchases()
            googleBillingUtils?.queryInAppPurchases()
        }
    }

    private fun logAndPayPurchase(purchase: Purchase, productID: String, totalPrice: Float, currencyCode: String) {
        // Any exception from event logging or reporting is caught and logged, so onPurchased still
        // goes on to submit the purchase.
        try {
            // The type is chosen by substring: an ID containing "giftpackage" is logged as
            // "package", anything else as "pointproduct".
            val productType = if (productID.contains("giftpackage")) "package" else "pointproduct"
            // Funnel關鍵支付紀錄.
            LogEventUtil.logAfPurchase(productID, productType, totalPrice, currencyCode)
            // Funnel首次支付紀錄.
            if (!Setting.getUserSetting().isFirstPurchaseLogged()) {
                LogEventUtil.logAfFirstPurchase(productID, productType, totalPrice, currencyCode)
                Setting.getUserSetting().setFirstPurchaseLogged(true)
            }
            // 在這裡補單 本地沒支付成功到API.
            PayUtils.reportPurchase("", productID, context, purchase, currencyCode, totalPrice)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Retries recursively with a decreasing count: with maxRetryCount 5, failures leave 4, 3, 2, 1
     * and each schedules another attempt after five seconds; the fifth failure leaves 0 and passes
     * the error to callback, for five attempts in all.
     */
    private fun sendPurchase(productID: String, purchase: Purchase, isSubscription: Boolean, currencyCode: String,
                             totalPrice: Float, callback: PayUtils.PayCallback?, maxRetryCount: Int) {
        PayUtils.submitPurchase("", productID, purchase, currencyCode, totalPrice, context, isSubscription, true, object : PayUtils.PayCallback {
            override fun onPaySuccess(merchandiseID: Long, label: String?, isSubscription: Boolean) {
                callback?.onPaySuccess(merchandiseID, label, isSubscription)
            }

            override fun onPayError(error: String) {
                val newRetryCount = maxRetryCount - 1
                if (newRetryCount > 0) {
                    // 每5秒重試, 如果還有重試次數就再呼叫遞迴.
                    GlobalScope.launch(Dispatchers.IO) {
                        delay(5000)
                        // Checked after the delay, so a retry already waiting when onDestroy runs
                        // is dropped instead of submitting.
                        if (!_destroy)
                            sendPurchase(productID, purchase, isSubscription, currencyCode,
                                    totalPrice, callback, newRetryCount)
                    }
                } else {
                    callback?.onPayError(error)
                }
            }
        })
    }

    override fun onResume() {}
}
