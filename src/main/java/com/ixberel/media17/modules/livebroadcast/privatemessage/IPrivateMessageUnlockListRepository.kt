/*
 * Defines the data source that fetches the fans who unlocked private messages for a live stream.
 */
package com.ixberel.media17.modules.livebroadcast.privatemessage

import com.ixberel.media17.modules.livebroadcast.privatemessage.model.PrivateMessageUnlockFansModel

/**
 * A null result means no list was produced; callers skip the update.
 */
interface IPrivateMessageUnlockListRepository {
    //獲得私訊解鎖粉絲清單
    suspend fun getUnlockFansList(liveStreamId: String): PrivateMessageUnlockFansModel?
}
