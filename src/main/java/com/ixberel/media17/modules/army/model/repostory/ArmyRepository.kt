/*
 * Turns each ArmyApi call into a suspend function that returns the payload directly or throws.
 * Every method awaits its API call and unwraps ApiResult.Success data. It throws RuntimeException
 * when the result is a Failure or when the data is null. The class keeps no state beyond the
 * injected ArmyApi, so its methods can be called in any order and share nothing. Exceptions are
 * not caught here and propagate to the calling coroutine.
 */
package com.ixberel.media17.modules.army.model.repostory

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.army.model.api.ArmyApi
import com.ixberel.media17.modules.army.model.data.ArmyProductData
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyGiftingPreReceipt
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyOverview
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsProduct
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPayRequest
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPaymentResult
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPrepareOrderRequest
import com.ixberel.media17.modules.setting.Setting

/**
 * Implements IArmyRepository by delegating every method to the single ArmyApi passed in.
 */
class ArmyRepository(
    private val armyApi: ArmyApi
) : IArmyRepository {

    /**
     * page and cursor are forwarded to the API unchanged, with no validation or defaulting.
     */
    override suspend fun getArmySubscriptionProducts(
        page: Int,
        cursor: String
    ): List<NetworkArmySubsProduct> {
        // The when is an expression, so it either yields the list or throws; callers never receive
        // null.
        return when (val result = armyApi.getArmySubscriptionProducts(page, cursor)) {
            is ApiResult.Success -> result.data ?: throw RuntimeException("data is null")
            is ApiResult.Failure -> {
                // The Failure's contents are discarded, so callers see the same exception type and
                // message as for a null payload.
                throw RuntimeException("data is null")
            }

        }
    }

    override suspend fun getArmySubscriptions(): List<NetworkArmySubsRecord> {
        return when (val result = armyApi.getArmySubscriptions()) {
            is ApiResult.Success -> result.data ?: throw RuntimeException("data is null")
            is ApiResult.Failure -> {
                throw RuntimeException("data is null")
            }

        }
    }

    /**
     * Forwards the request to armyApi.prepareOrder and returns its receipt under the same null and
     * failure rules.
     */
    override suspend fun getPrepareOrder(request: NetworkPrepareOrderRequest): NetworkArmyGiftingPreReceipt {
        return when (val result = armyApi.prepareOrder(request)) {
            is ApiResult.Success -> result.data ?: throw RuntimeException("data is null")
            is ApiResult.Failure -> {
                throw RuntimeException("data is null")
            }

        }
    }

    override suspend fun getProducts(category: String, locale: String): ArmyProductData {
        return when (val result = armyApi.getProducts(category, locale)) {
            is ApiResult.Success -> result.data ?: throw RuntimeException("data is null")
            is ApiResult.Failure -> {
                throw RuntimeException("data is null")
            }
        }
    }

    override suspend fun getStreamerSideArmyOverview(): NetworkArmyOverview {
        // The streamer id is read from Setting.userSetting at call time, so the overview reflects
        // whatever id is stored at that moment.
        return when(val result = armyApi.getStreamerSideArmyOverview(Setting.userSetting.streamerId)) {
            is ApiResult.Success -> result.data ?: throw RuntimeException("data is null")
            is ApiResult.Failure -> {
                throw RuntimeException("data is null")
            }
        }
    }

    /**
     * Unlike the streamer-side call, this takes the streamer id from the caller instead of from
     * settings.
     */
    override suspend fun getViewerSideArmyOverview(streamerId: String): NetworkArmyOverview {
        return when(val result = armyApi.getViewerSideArmyOverview(streamerId)) {
            is ApiResult.Success -> result.data ?: throw RuntimeException("data is null")
            is ApiResult.Failure -> {
                throw RuntimeException("data is null")
            }
        }
    }

    /**
     * A failed or empty payment response surfaces only as the thrown RuntimeException; no partial
     * result is returned.
     */
    override suspend fun pay(request: NetworkPayRequest): NetworkPaymentResult {
        return when(val result = armyApi.pay(request)) {
            is ApiResult.Success -> result.data ?: throw RuntimeException("data is null")
            is ApiResult.Failure -> {
                throw RuntimeException("data is null")
            }
        }
    }
}
