package com.ixberel.media17.modules.live.component.rockarea

import com.ixberel.media17.modules.rockarea.model.RockAreaUser

/**
 * One page of a live's rock-area users, as LiveRockAreaStore asks for it.
 */
interface ILiveRockAreaUseCase {
    suspend fun getRockAreaUsers(liveId: Int, count: Int, cursorId: Int?, pull: Boolean): List<RockAreaUser>
}
