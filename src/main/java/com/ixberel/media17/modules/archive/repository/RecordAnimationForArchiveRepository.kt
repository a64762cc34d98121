/*
 * Implements animation recording by passing its three arguments, in the same order, to
 * ArchiveApiService.recordAnimation and returning that Response as is.
 */
package com.ixberel.media17.modules.archive.repository

import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import retrofit2.Response

class RecordAnimationForArchiveRepository(

    private val apiService: ArchiveApiService,

    ) : IRecordAnimationForArchiveRepository {

    override suspend fun recordAnimation(
        animationId: Int,
        publishTime: Long,
        count: Int,
    ): Response<Void> {
        // There is no try/catch here, so any exception from the service call propagates to the
        // calling coroutine.
        return apiService.recordAnimation(
            animationId,
            publishTime,
            count,
        )
    }

}
