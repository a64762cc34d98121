/*
 * Implements the loyalty repository by forwarding each call to LoyaltyAPI on the injected
 * dispatcher and returning the service's ApiResult unchanged.
 */
package com.ixberel.media17.modules.loyaltypoint.repo

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.LoyaltyAPI
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointLogModel
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LoyaltyPointRepositoryImpl(
    val loyaltyService: LoyaltyAPI,
    private val dispatcher: CoroutineDispatcher
) : LoyaltyPointRepository {
    override suspend fun fetchLoyaltyPoint(): ApiResult<LoyaltyPointModel> {
        // withContext suspends the caller until the service call finishes on dispatcher, so
        // callers need not switch threads themselves.
        return withContext(dispatcher) {
            loyaltyService.getLoyaltyPoint()
        }
    }

    override suspend fun fetchLoyaltyPointLog(cursor: String, limit: Int): ApiResult<LoyaltyPointLogModel> {
        return withContext(dispatcher) {
            // cursor and limit are passed to the service as given, with no checks here.
            loyaltyService.pointsLog(cursor, limit)
        }
    }
}
