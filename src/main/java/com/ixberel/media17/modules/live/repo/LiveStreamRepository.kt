/*
 * Defines the contract for unlocking a live stream with a pass code and for fetching its info;
 * unlocking returns an ApiResult and the info lookup returns a nullable model.
 */
package com.ixberel.media17.modules.live.repo

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.LiveModel

interface LiveStreamRepository {
    suspend fun unlockLive(
        liveId: String,
        passCode: String
    ): ApiResult<Unit?>


    suspend fun getLiveStreamInfo(
        liveId: String
    ): LiveModel?

}
