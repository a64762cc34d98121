/*
 * Declares the suspend calls for a game's stream page and the game title list, each wrapped in an
 * ApiResult.
 */
package com.ixberel.media17.modules.game.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.game.model.GameTabModel

interface IGameTabRepository {
    suspend fun getGameStreams(
        id: String,
        category: String,
        isRefresh: Boolean,
        cursor: Int? = null
    ): ApiResult<GameTabModel.GameStreamsModel>
    suspend fun getGameTitles(isRefresh: Boolean): ApiResult<GameTabModel.GameStreamsListModel>
}
