package com.ixberel.media17.modules.loyaltypoint.pointstore.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyCategoryModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPrizeResponseModel

interface ILoyaltyPointShopRepository {
    suspend fun fetchLoyaltyPoint(): ApiResult<LoyaltyPointModel?>
    suspend fun fetchCategories(): ApiResult<LoyaltyCategoryModel?>
    /**
     * Empty strings are the defaults for cursor, prize id and category, and at most 20 prizes
     * are asked for unless a limit is given.
     */
    suspend fun fetchShopPrizes(cursor: String = "", prizeId: String = "", categoryId: String = "", limit: Int = 20): ApiResult<LoyaltyPrizeResponseModel>
}
