/*
 * Declares suspending operations to send a baggage item to a target and to fetch baggage, each
 * returning an ApiResult.
 */
package com.ixberel.media17.modules.live.component.baggage.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.PostBaggageResult

interface BaggageRepository {
    suspend fun sendBaggage(baggageId: String, targetId: String): ApiResult<PostBaggageResult>
    suspend fun syncBaggage(): ApiResult<BaggageModels?>
}
