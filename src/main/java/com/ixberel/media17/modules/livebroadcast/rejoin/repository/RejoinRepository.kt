/*
 * Suspending calls that fetch the streamer config and end a stream while rejoining.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin.repository

import com.ixberel.media17.model.ResStreamerConfigModel

interface RejoinRepository {

    suspend fun fetchStreamerConfig(): ResStreamerConfigModel?

    suspend fun sendEndStream(streamId: Int): Boolean?
}
