/*
 * Builds the request body for ending a live stream and passes it, along with the room id, to
 * LiveStreamApi.deleteLiveStream.
 */
package com.ixberel.media17.modules.common.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.LiveStreamApi
import com.ixberel.media17.model.LiveModel

class RetryApiRepositoryImpl(private val liveStreamApi: LiveStreamApi): RetryApiRepository {

    override suspend fun retryDeleteLiveStream(roomId: String, streamId: String, nextRoomId: String?, endStreamType: String): ApiResult<LiveModel?> {
        // The map holds reason and streamId, plus nextRoomId only when it is given.
        val params = HashMap<String, Any>()
        params.put("reason", endStreamType)
        params.put("streamId", streamId)
        // When nextRoomId is null the key is left out, so the map has only two entries.
        nextRoomId?.let { params.put("nextRoomId", nextRoomId)}

        return liveStreamApi.deleteLiveStream(roomId, params)
    }

}
