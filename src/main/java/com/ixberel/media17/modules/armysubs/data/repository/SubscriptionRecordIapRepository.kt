/*
 * Looks up Google Play subscription product details and the product IDs of the user's subscription
 * purchases, using the billing client and job inherited from AbstractBillingRepository. Both
 * queries first join that job, then build request parameters, suspend on the billing client's
 * Kotlin extension and turn the response code into a value or an exception. getGroupName reuses
 * queryProductDetails with the SUBS type, and purchase updates go to a handler that does nothing.
 */
package com.ixberel.media17.modules.armysubs.data.repository

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync

class SubscriptionRecordIapRepository(
    context: Context
) : AbstractBillingRepository(context) {

    suspend fun getGroupName(productId: String?): String? {
        // Null or empty IDs return null without calling billing, so no job join or exception
        // occurs for them.
        return if (productId.isNullOrEmpty()) {
            null
        } else {
            queryProductDetails(productId, BillingClient.ProductType.SUBS).getName()
        }
    }

    suspend fun queryProductDetails(productId: String, @BillingClient.ProductType productType: String): ProductDetails {
        // Suspends until the inherited job completes, so the billing client is used only
        // afterwards.
        job.join()
        val productParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductType(productType)
                        .setProductId(productId)
                        .build()
                )
            )
            .build()

        val result: ProductDetailsResult = billingClient.queryProductDetails(productParams)
        val billingResult = result.billingResult

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Only the first detail is returned; a null or empty list throws IllegalStateException
            // even though the response was OK.
            return result.productDetailsList?.firstOrNull() ?: throw IllegalStateException()
        } else {
            throw GooglePlayBillingException(billingResult.debugMessage)
        }
    }

    suspend fun getPurchasedProductIds(): List<String> {
        job.join()
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        val purchasesResult: PurchasesResult = billingClient.queryPurchasesAsync(params)

        // Unlike queryProductDetails, a failed response yields an empty list, so callers cannot
        // tell failure from having no subscriptions.
        return if (purchasesResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Takes just the first product of each purchase and drops purchases with no products.
            purchasesResult.purchasesList.mapNotNull {
                it.products.firstOrNull()
            }
        } else {
            emptyList()
        }
    }

    private fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // No-op: purchase updates are ignored
    }

    /**
     * The getter builds a new listener on every access.
     */
    override val purchasesUpdatedListener: PurchasesUpdatedListener get() =
        PurchasesUpdatedListener { billingResult, purchases ->
            onPurchasesUpdated(billingResult, purchases)
        }
}
