/*
 * Defines the suspend data source for rock-area viewer tab types and for pages of rock-area users,
 * both keyed by live ID.
 */
package com.ixberel.media17.modules.live.component.rockarea

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.modules.rockarea.model.RockViewerTabTypes

interface LiveRockAreaRepository {

    suspend fun getRockAreaViewerTabTypes(liveId: Int): ApiResult<RockViewerTabTypes?>
    /**
     * Paging is described by a refresh flag, a page count and a cursor ID, filtered by tab type.
     * The result wraps a list that may be null.
     */
    suspend fun fetchRockAreaUsers(
        liveId: Int,
        refresh: Boolean,
        count: Int,
        cursorId: Int,
        tabType: Int
    ): RepoResult<List<RockAreaUser>?>

}
