/*
 * Declares one suspending sendRead call whose Retrofit response comes back wrapped in ApiResult.
 */
package com.ixberel.media17.modules.loyaltyprogram

import com.fenvolor.core.api.utils.ApiResult
import retrofit2.Response

interface LoyaltyProgramRepository {
    suspend fun sendRead(): ApiResult<Response<Unit>>
}
