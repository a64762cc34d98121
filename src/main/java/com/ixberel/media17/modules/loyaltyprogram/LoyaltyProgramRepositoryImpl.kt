/*
 * Implements the repository by forwarding sendRead to the LoyaltyAPI service inside withContext on
 * the injected dispatcher. The call therefore runs on that dispatcher rather than on the caller's
 * context, and the service's ApiResult is returned as is.
 */
package com.ixberel.media17.modules.loyaltyprogram

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.LoyaltyAPI
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.Response

class LoyaltyProgramRepositoryImpl(
    private val loyaltyService: LoyaltyAPI,
    private val dispatcher: CoroutineDispatcher
) : LoyaltyProgramRepository {
    override suspend fun sendRead(): ApiResult<Response<Unit>> {
        return withContext(dispatcher) {
            loyaltyService.sendRead()
        }
    }
}
