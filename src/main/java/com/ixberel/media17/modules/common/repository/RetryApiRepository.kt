/*
 * Contract for retrying the end of a live stream, returning an ApiResult that may hold a
 * LiveModel.
 */
package com.ixberel.media17.modules.common.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.LiveModel

interface RetryApiRepository {

    suspend fun retryDeleteLiveStream(
        roomId: String,
        streamId: String, nextRoomId: String?,
        endStreamType: String
    ): ApiResult<LiveModel?>

}
