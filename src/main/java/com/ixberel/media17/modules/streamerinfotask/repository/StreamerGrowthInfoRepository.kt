/*
 * Contract for a suspending fetch of streamer growth info that may yield null.
 */
package com.ixberel.media17.modules.streamerinfotask.repository

import com.ixberel.media17.modules.streamerinfotask.model.StreamerGrowthInfo

interface StreamerGrowthInfoRepository {
    suspend fun getStreamerTaskInfo(): StreamerGrowthInfo?
}
