package com.ixberel.media17.modules.liveroom.model.repository

import com.ixberel.media17.base.dataOrNull
import com.ixberel.media17.modules.liveroom.api.LiveStreamStatusApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveRoomReconnectRepository constructor(
    private val streamStatusApi: LiveStreamStatusApi
): ILiveRoomReconnectRepository {

    override suspend fun getIsStreamAlive(streamerId: String): Boolean {
        // The status lookup runs on the IO dispatcher. The inner switch to that same dispatcher
        // changes nothing.
        return withContext(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                // Only an explicit "not live" status counts as dead; a failed lookup keeps the stream alive
                !(streamStatusApi.getStreamStatus(streamerId).dataOrNull()?.isLive == false)
            }
        }
    }
}
