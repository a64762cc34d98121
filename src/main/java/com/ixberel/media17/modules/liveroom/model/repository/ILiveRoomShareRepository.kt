/*
 * Reacts to a message and checks whether an ended stream was restreamed, each returning a
 * RepoResult of Boolean.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import com.fenvolor.core.utils.network.RepoResult

interface ILiveRoomShareRepository {//分享相關
  suspend fun reactMsg(reactMsgId: Int, reactType: Int): RepoResult<Boolean>

  suspend fun checkRestreamedLiveStream(
    liveStreamId: String,
    endedReason: Int,
  ): RepoResult<Boolean>
}
