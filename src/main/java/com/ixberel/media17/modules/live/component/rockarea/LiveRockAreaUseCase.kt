/*
 * Fetches one page of rock-area users for a live stream from the repository and turns the
 * repository result into a plain list.
 */
package com.ixberel.media17.modules.live.component.rockarea

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.rockarea.model.RockAreaUser

class LiveRockAreaUseCase(rockAreaRepo: LiveRockAreaRepository) :
    ILiveRockAreaUseCase {

    private val repository: LiveRockAreaRepository = rockAreaRepo

    suspend fun getRockAreaUsers(
        liveId: Int,
        count: Int,
        cursorId: Int?,
        pull: Boolean
    ): List<RockAreaUser> {
        // A null cursor is sent as 0.
        val cursor = cursorId ?: 0
        // pull selects tab type 1, and otherwise type 0 is sent.
        val type = (if (pull) UserAction.PULL else UserAction.DEFAULT).value
        // refresh is always false here, whatever the caller wants.
        val result = repository.fetchRockAreaUsers(
            liveId = liveId,
            refresh = false,
            count = count,
            cursorId = cursor,
            tabType = type
        )
        // Any non-success result, and a success with null data, both give an empty list.
        return when (result) {
            is RepoResult.Success -> result.data.orEmpty()
            else -> emptyList()
        }
    }

    private enum class UserAction(val value: Int) {
        DEFAULT(0),
        PULL(1),
    }
}
