/*
 * Implements the VOD repository by forwarding each lookup to the Retrofit API on an injected
 * dispatcher and returning its ApiResult unchanged.
 */
package com.ixberel.media17.modules.vod

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.VodModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class VodRepositoryImpl(
    private val vodApiService: VodAPI,
    private val coroutineDispatcher: CoroutineDispatcher
) : IVodRepository {
    /**
     * withContext runs the call on coroutineDispatcher and resumes the caller with that result;
     * the non-null vodId fits the API's nullable parameter.
     */
    override suspend fun getVodById(vodId: String): ApiResult<VodModel> =
        withContext(coroutineDispatcher) { vodApiService.getVodById(vodId) }
}
