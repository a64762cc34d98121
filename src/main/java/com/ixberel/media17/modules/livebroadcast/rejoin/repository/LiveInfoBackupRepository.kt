/*
 * Defines local backup of rejoin events, changes to a stream's mode, and a suspending upload of an
 * event for a stream.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin.repository

import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinEvent

interface LiveInfoBackupRepository {

    fun saveLiveInfo(model: RejoinEvent)

    fun changeStreamMode(streamId: Int, streamMode: Int)

    suspend fun uploadLiveInfo(streamId: Int, event: RejoinEvent)
}
