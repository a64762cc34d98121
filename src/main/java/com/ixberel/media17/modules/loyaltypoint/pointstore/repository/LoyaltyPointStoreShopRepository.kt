/*
 * Fetches the loyalty point balance, the prize categories and a page of shop prizes from
 * LoyaltyAPI. Each request is moved onto Dispatchers.IO, and its ApiResult is returned unchanged
 * to the suspend caller.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.LoyaltyAPI
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyCategoryModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPrizeResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoyaltyPointStoreShopRepository(private val apiService: LoyaltyAPI) : ILoyaltyPointShopRepository{
    override suspend fun fetchLoyaltyPoint(): ApiResult<LoyaltyPointModel> {
        // withContext returns to the caller's dispatcher once the IO call finishes.
        return withContext(Dispatchers.IO) {
            apiService.getLoyaltyPoint()
        }
    }

    override suspend fun fetchCategories(): ApiResult<LoyaltyCategoryModel> {
        return withContext(Dispatchers.IO) {
            apiService.getCategory()
        }
    }

    override suspend fun fetchShopPrizes(
        cursor: String,
        prizeId: String,
        categoryId: String,
        limit: Int
    ): ApiResult<LoyaltyPrizeResponseModel> {
        // Paging is driven by the caller: cursor and prizeId pass through as given, and limit is
        // sent as the count.
        return withContext(Dispatchers.IO)  {
            // A category id of "-1" is sent as an empty category
            apiService.getPrizes(cursor = cursor,
                prizeID = prizeId,
                mainCategory = if (categoryId == "-1") ""
                else categoryId,
                count = limit)
        }
    }

    companion object
}
