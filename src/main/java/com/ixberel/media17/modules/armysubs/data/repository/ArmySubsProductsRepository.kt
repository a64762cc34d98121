/*
 * Builds a local cache of army subscription and gift products by merging backend listings with
 * Google Play billing details, and exposes that cache as a StateFlow of external models. refresh
 * fetches two selling channels and picks a Play product id for each item. It then queries that
 * id's ProductDetails, turns each item into an entity through buildEntity, and hands the resulting
 * list to the local source. Items missing any required data are dropped rather than failing the
 * refresh. The two lookup methods read the same local store and expect the product to be present.
 */
package com.ixberel.media17.modules.armysubs.data.repository

import com.android.billingclient.api.ProductDetails
import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmySubsProductsLocalDataSource
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsProductEntity
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsBenefit
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsProduct
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsProductType
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier
import com.ixberel.media17.modules.armysubs.data.model.asExternalModel
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsProduct
import java.time.Period
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ArmySubsProductsRepository(
    private val localDataSource: ArmySubsProductsLocalDataSource,
    private val armyRepository: IArmyRepository,
    private val recordIapRepository: SubscriptionRecordIapRepository,
    private val externalScope: CoroutineScope,
) {
    /**
     * Collects the local source only while someone subscribes, and reads as an empty list until
     * the first entities are mapped.
     */
    val productsFlow: StateFlow<List<ArmySubsProduct>> = localDataSource.products
        .map { products -> products.map { it.asExternalModel() } }
        .stateIn(
            scope = externalScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = emptyList()
        )

    /**
     * The !! throws a NullPointerException when no cached entity has this code, so callers should
     * pass only ids that refresh has stored.
     */
    suspend fun getProductByGooglePlayProductId(googlePlayProductId: String): ArmySubsProduct {
        val product = localDataSource.getProductByCode(googlePlayProductId)
        return product!!.asExternalModel()
    }

    /**
     * Same rule as the lookup above: an id that is not cached throws.
     */
    suspend fun getProductById(id: String): ArmySubsProduct {
        val product = localDataSource.getProductById(id)
        return product!!.asExternalModel()
    }

    suspend fun refresh(token: String) {
        // The work runs in externalScope, so cancelling the caller does not cancel it, yet join
        // still makes refresh suspend until the store is updated.
        externalScope.launch {
            // Channel 2 lists subscription products, channel 55 lists in-app products
            val subs = armyRepository.getArmySubscriptionProducts(2, token) ?: emptyList()
            // A null result from either channel counts as no products; subs stays a separate list
            // because membership in it decides each item's type below.
            val iap = armyRepository.getArmySubscriptionProducts(55, token)
            val networkProducts = subs + (iap ?: emptyList())

            // Membership in subs is checked by equality, so an item equal to one in subs is
            // treated as a subscription even when it came from channel 55.
            val list = networkProducts.mapNotNull { networkProduct ->
                val buyType = if (subs.contains(networkProduct)) "subs" else "inapp"
                val sellingChannel = if (subs.contains(networkProduct)) 2 else 55
                // With a pool of [a, b] where a is already purchased, b is chosen; if every entry
                // is purchased, or the pool is null, the product is skipped.
                val googlePlayProductId = if (subs.contains(networkProduct)) {
                    // First product of the pool that has not been purchased yet
                    networkProduct.productPool?.firstOrNull { subsProduct ->
                        !recordIapRepository.getPurchasedProductIds().contains(subsProduct.subsProductId)
                    }?.subsProductId
                } else {
                    networkProduct.inAppProductId
                } ?: return@mapNotNull null

                // Any exception from the query is turned into null, so one failing product is
                // dropped without ending the whole refresh.
                val productDetails = runCatching {
                    recordIapRepository.queryProductDetails(googlePlayProductId, buyType)
                }.getOrNull() ?: return@mapNotNull null

                buildEntity(
                    networkProduct = networkProduct,
                    productDetails = productDetails,
                    buyType = buyType,
                    sellingChannel = sellingChannel,
                    googlePlayProductId = googlePlayProductId
                )
            }

            // The filtered list is passed on even when it is empty.
            localDataSource.replaceProducts(list)
        }.join()
    }

    /**
     * Returns null when a required field is missing or unrecognised, which makes refresh drop the
     * product.
     */
    private fun buildEntity(
        networkProduct: NetworkArmySubsProduct,
        productDetails: ProductDetails,
        buyType: String,
        sellingChannel: Int,
        googlePlayProductId: String
    ): ArmySubsProductEntity? {
        val originalPrice: Long
        val originalPricing: String
        val originalCurrencyCode: String
        val subsBasePlanId: String

        // billingPeriod is ISO-8601 text such as P1M; Period.parse throws on malformed text rather
        // than returning null.
        val durationPeriod = networkProduct.billingPeriod?.let { Period.parse(it) } ?: return null
        // Each benefit's id is its position in the permissions list; null permissions leave
        // benefits null.
        val benefits =
            networkProduct.permissions?.mapIndexed { index, item ->
                ArmySubsBenefit(
                    id = index,
                    title = item.msg,
                    tag = item.tag
                )
            }
        // Only backend tiers 1 to 5 are accepted; any other value drops the product.
        val tier = when (networkProduct.tier) {
            1 -> ArmySubsTier.SERGEANT
            2 -> ArmySubsTier.CAPTAIN
            3 -> ArmySubsTier.COLONEL
            4 -> ArmySubsTier.GENERAL
            5 -> ArmySubsTier.CORPORAL
            else -> return null
        }
        val payMethod = networkProduct.payMethod ?: return null

        // Gift products take the one-time offer price, and their product id stands in for a base
        // plan id.
        if (buyType == "inapp") {
            val oneTimePurchaseOfferDetails =
                productDetails.oneTimePurchaseOfferDetails ?: return null
            originalPrice = oneTimePurchaseOfferDetails.priceAmountMicros
            originalPricing = oneTimePurchaseOfferDetails.formattedPrice
            originalCurrencyCode = oneTimePurchaseOfferDetails.priceCurrencyCode
            subsBasePlanId = productDetails.productId
        } else {
            // Subscriptions price from the first phase of the first offer; priceAmountMicros is in
            // millionths, so 4990000 means 4.99 in the currency code.
            val subscriptionOfferDetails =
                productDetails.subscriptionOfferDetails?.firstOrNull() ?: return null
            val pricingPhases = subscriptionOfferDetails.pricingPhases ?: return null
            val pricingPhase = pricingPhases.pricingPhaseList?.firstOrNull() ?: return null

            originalPrice = pricingPhase.priceAmountMicros
            originalPricing = pricingPhase.formattedPrice
            originalCurrencyCode = pricingPhase.priceCurrencyCode
            subsBasePlanId = productDetails.subscriptionOfferDetails?.firstOrNull()?.basePlanId ?: productDetails.productId
        }

        return ArmySubsProductEntity(
            id = networkProduct.id,
            googlePlayProductId = googlePlayProductId,
            tier = tier,
            formattedPrice = originalPricing,
            priceAmountMicros = originalPrice,
            currencyCode = originalCurrencyCode,
            billingPeriod = durationPeriod,
            benefits = benefits,
            payMethod = payMethod,
            productType = if (buyType == "inapp") ArmySubsProductType.GIFT else ArmySubsProductType.SUBS,
            sellingChannel = sellingChannel,
            googlePlayProductType = buyType,
            basePlanId = subsBasePlanId
        )
    }
}
