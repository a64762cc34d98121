/*
 * Forwards game stream and title requests to the game API on the injected dispatcher, and turns a
 * null API reply into a failure result with no payload.
 */
package com.ixberel.media17.modules.game.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.game.api.GameAPI
import com.ixberel.media17.modules.game.model.GameTabModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GameTabRepositoryImpl(
    private val gameApiService: GameAPI,
    private val coroutineDispatcher: CoroutineDispatcher
) : IGameTabRepository {

    override suspend fun getGameStreams(
        id: String,
        category: String,
        isRefresh: Boolean,
        cursor: Int?
    ): ApiResult<GameTabModel.GameStreamsModel> {
        // The call runs on the injected dispatcher, not the caller's context, and the arguments go
        // to the API in its own order, with isRefresh ahead of category.
        return withContext(coroutineDispatcher) {
            // The repository's category slot carries the cursor text and its cursor the count.
            gameApiService.getGameStreams(
                id,
                isRefresh,
                category,
                cursor
            ) ?: ApiResult.Failure(null)
        }
    }

    override suspend fun getGameTitles(isRefresh: Boolean): ApiResult<GameTabModel.GameStreamsListModel> {
        return withContext(coroutineDispatcher) {
            gameApiService.getGameTitles(isRefresh) ?: ApiResult.Failure(null)
        }
    }
}
