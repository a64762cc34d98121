/*
 * Sends replies to a PK revenge request through replyPKRevenge. Accept and reject build the same
 * request map and differ only in the action, 4 or 5. Each returns normally only when the call
 * succeeds with non-null data. It throws RuntimeException otherwise, so callers must catch the
 * exception to learn that a reply failed.
 */
package com.ixberel.media17.modules.pk.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.PKAPIService

class PKRevengeRepository(private val apiService: PKAPIService) {

    suspend fun acceptPKRevenge(opponent: String) {
        val requestParams = mapOf(
            "action" to 4,
            "opponent" to opponent
        )

        when (val result = apiService.replyPKRevenge(requestParams)) {
            is ApiResult.Success -> {
                // The data value is discarded; only the fact that it is present counts as success.
                result.data ?: throw RuntimeException("data is null")
            }
            is ApiResult.Failure -> {
                // A failed call throws with the same message as null data, so the message cannot
                // tell the two cases apart.
                throw RuntimeException("data is null")
            }
        }
    }

    suspend fun rejectPKRevenge(opponent: String) {
        val requestParams = mapOf(
            "action" to 5,
            "opponent" to opponent
        )

        when (val result = apiService.replyPKRevenge(requestParams)) {
            is ApiResult.Success -> {
                result.data ?: throw RuntimeException("data is null")
            }
            is ApiResult.Failure -> {
                throw RuntimeException("data is null")
            }
        }
    }
}
