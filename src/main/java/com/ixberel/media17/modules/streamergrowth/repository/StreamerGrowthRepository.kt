/*
 * Suspending access to streamer growth data: fetch a user's growth model, read the growth status,
 * and send a status update whose result is untyped.
 */
package com.ixberel.media17.modules.streamergrowth.repository

import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthModel
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthStatus

interface StreamerGrowthRepository {
    suspend fun getStreamerGrowth(forceRefresh: Boolean, userId: String): StreamerGrowthModel?
    suspend fun getStreamerGrowthStatus(): StreamerGrowthStatus?
    suspend fun putStreamerGrowthStatus(): Any?
}
