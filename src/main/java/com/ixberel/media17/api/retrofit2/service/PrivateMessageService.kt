/*
 * Declares one Retrofit call that fetches the private-message viewer list for a live stream, with
 * the stream ID substituted into the path.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.livebroadcast.privatemessage.model.PrivateMessageUnlockFansModel
import retrofit2.http.GET
import retrofit2.http.Path

interface PrivateMessageService {

    @GET("api/v1/lives/{liveStreamId}/pm/viewers")
    suspend fun getUnlockFansList(
        @Path("liveStreamId") liveStreamId: String
    ): ApiResult<PrivateMessageUnlockFansModel>
}
