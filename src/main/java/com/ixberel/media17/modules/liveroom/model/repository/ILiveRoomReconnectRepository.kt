/*
 * Contract to ask, off the main thread, whether a stream is alive; the answer is nullable.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import androidx.annotation.WorkerThread

interface ILiveRoomReconnectRepository {
  @WorkerThread
  suspend fun getIsStreamAlive(streamId: String): Boolean?
}
