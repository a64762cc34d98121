/*
 * Declares the game center contract: get the game list either as a flow or directly, check for new
 * games, and clear or reset the new game hint.
 */
package com.ixberel.media17.modules.gamecenter.model.repository

import com.ixberel.media17.modules.gamecenter.model.GameCenterItem
import kotlinx.coroutines.flow.Flow

interface IGameCenterRepository {
    /** 取得遊戲清單 */
    suspend fun fetchGameCenterItems(): Flow<List<GameCenterItem>>

    fun getGameCenterItems(): List<GameCenterItem>

    fun hasNewGames(): Boolean

    /** 清除新遊戲提示, 並記錄新手導引提示已顯示 */
    fun clearNewGameHint()

    /** 重設新遊戲提示, 並記錄新手導引提示尚未顯示 */
    fun resetNewGameHint()
}
