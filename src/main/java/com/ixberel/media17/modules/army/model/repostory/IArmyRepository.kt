/*
 * Declares the contract for fetching army subscription products, subscriptions, product data and
 * overviews, and for preparing orders and paying. Every operation is a suspend function that
 * returns a non-null result.
 */
package com.ixberel.media17.modules.army.model.repostory

import com.ixberel.media17.modules.army.model.data.ArmyProductData
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyGiftingPreReceipt
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyOverview
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsProduct
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPayRequest
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPaymentResult
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPrepareOrderRequest

/**
 * Each method returns its result directly, so implementations must signal errors by throwing
 * rather than returning null.
 */
interface IArmyRepository {
    suspend fun getArmySubscriptionProducts(page: Int, cursor: String): List<NetworkArmySubsProduct>

    suspend fun getArmySubscriptions(): List<NetworkArmySubsRecord>

    suspend fun getPrepareOrder(request: NetworkPrepareOrderRequest): NetworkArmyGiftingPreReceipt

    suspend fun getProducts(category: String, locale: String): ArmyProductData

    /**
     * Takes no streamer id; the implementation decides which streamer's overview is returned.
     */
    suspend fun getStreamerSideArmyOverview(): NetworkArmyOverview

    suspend fun getViewerSideArmyOverview(streamerId: String): NetworkArmyOverview

    suspend fun pay(request: NetworkPayRequest): NetworkPaymentResult
}
