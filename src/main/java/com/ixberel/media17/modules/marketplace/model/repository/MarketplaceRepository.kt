/*
 * Implements the repository by calling MarketplaceApi and unwrapping each ApiResult: a failure or
 * a missing payload is thrown as a RuntimeException rather than returned.
 */
package com.ixberel.media17.modules.marketplace.model.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.marketplace.model.api.MarketplaceApi
import com.ixberel.media17.modules.marketplace.model.data.MarketplaceShopInfoData

class MarketplaceRepository(
    private val marketplaceApi: MarketplaceApi,
) : IMarketplaceRepository {

    override suspend fun getLiveShopCommerceInfo(): MarketplaceShopInfoData {
        val response = marketplaceApi.getLiveCommerceShopInfo()
        // A Success whose data is null is handled like a Failure, and both throw the same
        // exception.
        return when (response) {
            is ApiResult.Success -> response.data ?: throw RuntimeException("data is null")
            is ApiResult.Failure -> throw RuntimeException("data is null")
        }
    }

    override suspend fun setLiveCommerceSwitch(isOn: Boolean) {
        // The switch state goes out as a single enableShop entry. The response payload is only
        // checked for presence and is then discarded.
        val response = marketplaceApi.setLiveCommerceSwitch(hashMapOf<String, Any>("enableShop" to isOn))
        when (response) {
            is ApiResult.Success -> response.data ?: throw RuntimeException("data is null")
            is ApiResult.Failure -> throw RuntimeException("data is null")
        }
    }
}
