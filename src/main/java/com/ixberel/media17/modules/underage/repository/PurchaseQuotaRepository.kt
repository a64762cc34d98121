/*
 * Fetches the user's purchase quota from the server, priced in the currency that Google Play lists
 * for one subscription product. The currency is first looked up through a short-lived billing
 * client and kept in memory. It is then sent together with the user's region, and the response is
 * copied into a PurchaseQuota. Unlike the eligibility check, failures are thrown rather than
 * returned in a Result.
 */
package com.ixberel.media17.modules.underage.repository

import android.content.Context
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.common.utils.GoogleBillingUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.underage.exception.PurchaseLimitDisabledException
import com.ixberel.media17.modules.underage.model.PurchaseQuota
import com.ixberel.media17.modules.underage.model.PurchaseQuotaResponse
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PurchaseQuotaRepository(
    private val appContext: Context,
    private val apiClient: ApiClient,
    private val ioDispatcher: CoroutineDispatcher,
) {
    private companion object {
        /**
         * purchaseQuota throws PurchaseLimitDisabledException for this error code instead of a
         * generic Exception.
         */
        const val PurchaseQuotaCodeDisabled = 71002

        /**
         * The currency listed for this Play product decides which currency the quota is requested
         * in.
         */
        const val PurchaseQuotaSkuProductId = "media17_subscription"
    }

    // Currency code cached after the first successful lookup.
    private var cachedCurrencyCode: String? = null

    /**
     * Does not fail by itself: a missing billing client and a product without details both resolve
     * to USD. On the billing path it stays suspended until product details arrive or the coroutine
     * is cancelled.
     */
    private suspend fun fetchCurrencyCode(): String =
        suspendCancellableCoroutine { continuation ->
            // Without a billing client, fall back to USD.
            val client = GoogleBillingUtils.create(appContext)
            if (client == null) {
                continuation.resume("USD")
            } else {
                // Asynchronously retrieve the currency of a product from Google Billing,
                // then release the client.
                client.setBillingListener(
                    object : GoogleBillingUtils.GoogleBillingListener {
                        override fun onPurchased(purchase: Purchase?, isHistory: Boolean) {
                            // An unused callback
                        }

                        override fun onError(errorCode: Int) {
                            // An unused callback
                        }

                        override fun onAcknowledgeFailed(productID: String, orderID: String) {
                            // An unused callback
                        }

                        override fun onConsumeFailed(
                            productID: String,
                            orderID: String,
                            msg: String?,
                        ) {
                            // An unused callback
                        }

                        override fun onBillingReady() {
                            // An unused callback
                        }

                        override fun onProductDetailsUpdated() {
                            val product =
                                client.getPurchaseProductData(PurchaseQuotaSkuProductId)
                            // If the details don't include this product, the currency falls back
                            // to USD, the same as when no client exists.
                            val currencyCode = product?.getCurrency() ?: "USD"
                            continuation.resume(currencyCode)
                            client.release()
                        }
                    },
                )
            }

            // Releases the client if the wait for product details is cancelled. On the USD path
            // the client is null, so the ?. call skips the release.
            continuation.invokeOnCancellation { client?.release() }
        }

    /**
     * Throws PurchaseLimitDisabledException for the disabled code, and a plain Exception for any
     * other failure or a null body.
     */
    suspend fun purchaseQuota(): PurchaseQuota {
        // The cache is written only after a lookup returns. From then on, that result, including a
        // USD fallback, is reused for the lifetime of this instance, so a change in Play currency
        // is not seen until a new repository is created.
        val currencyCode =
            cachedCurrencyCode
                ?: run { fetchCurrencyCode() }.also {
                    cachedCurrencyCode = it
                }

        val region = withContext(ioDispatcher) { Setting.getUserSetting().region }

        val response =
            suspendCancellableCoroutine<PurchaseQuotaResponse> { continuation ->
                val call =
                    apiClient.getPurchaseQuota(
                        currencyCode,
                        region,
                        object : ResponseCallback<PurchaseQuotaResponse> {
                            override fun onSuccess(response: PurchaseQuotaResponse?) {
                                // A success with no body is turned into an error, so callers never
                                // receive a null quota.
                                if (response != null) {
                                    continuation.resume(response)
                                } else {
                                    continuation.resumeWithException(
                                        Exception("No purchase quota response")
                                    )
                                }
                            }

                            override fun onFailure(responseError: ResponseError?) {
                                // A null error object also lands in the else branch and produces
                                // an Exception whose message is null.
                                when (responseError?.code) {
                                    PurchaseQuotaCodeDisabled ->
                                        continuation.resumeWithException(
                                            PurchaseLimitDisabledException()
                                        )
                                    else ->
                                        continuation.resumeWithException(
                                            Exception(responseError?.errorMessage)
                                        )
                                }
                            }
                        },
                    )

                // Cancelling the caller cancels the quota request, just as it does in the
                // eligibility check.
                continuation.invokeOnCancellation { call.cancel() }
            }

        // currencyCode is taken from the response, not from the code that was sent, so callers see
        // the currency the server actually used.
        return PurchaseQuota(
            response.amount,
            response.balance,
            response.currencyCode,
            response.resetDate,
        )
    }
}
