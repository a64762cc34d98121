/*
 * Declares suspend calls for reading the loyalty point total and one cursor-based page of the
 * point log, each wrapped in ApiResult.
 */
package com.ixberel.media17.modules.loyaltypoint.repo

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointLogModel
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointModel

interface LoyaltyPointRepository {
    suspend fun fetchLoyaltyPoint(): ApiResult<LoyaltyPointModel>

    /**
     * cursor marks where the page starts and limit caps its size; the view model passes an empty
     * cursor for the first page.
     */
    suspend fun fetchLoyaltyPointLog(cursor: String, limit: Int): ApiResult<LoyaltyPointLogModel>
}
