/*
 * Declares a Retrofit suspend call to the message provider endpoint, with the response wrapped in
 * ApiResult.
 */
package com.ixberel.media17.modules.globalchannel.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.globalchannel.model.GlobalMessageProviderModel
import retrofit2.http.GET
import retrofit2.http.Query

interface GlobalChannelApi {
    companion object;

    /**
     * The sid argument is sent under the query name feat.
     */
    @GET("api/v1/liveStreams/messageProvider")
    suspend fun getGlobalMessageProvider(
        @Query("feat") sid: String
    ): ApiResult<GlobalMessageProviderModel>
}
