/*
 * Builds the game center list by asking the Unity game config manager with the app version code
 * and the user's hq media id. It also keeps the onboarding hint flag in device settings in step
 * with whether any listed game is new. Every list read rewrites that flag. The clear and reset
 * calls change the manager's hint state and then set the flag directly.
 */
package com.ixberel.media17.modules.gamecenter.model.repository

import android.content.Context
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.gamecenter.model.GameCenterItem
import com.ixberel.media17.modules.gamecenter.model.UnityGameConfigManager
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**遊戲中心 */
class GameCenterRepository(
        private val applicationContext: Context,
        private val appLogic: AppLogic,
        private val databaseLogic: DatabaseLogic,
        private val unityGameConfigManager: UnityGameConfigManager
) : IGameCenterRepository {

    override suspend fun fetchGameCenterItems(): Flow<List<GameCenterItem>> {
        // Only the creation of the flow runs under the IO dispatcher; the cold flow runs
        // getGameCenterItems later, on the collector's context.
        return withContext(Dispatchers.IO) {
            flow {
                emit(getGameCenterItems())
            }
        }
    }

    override fun getGameCenterItems(): List<GameCenterItem> {
        val gameItems = unityGameConfigManager.getGameList(
                appLogic.appVersionCode,
                Setting.getUserSetting().hqMediaId
        )

        /** 標記要給新手導引用的新遊戲 */
        val hasNewGame = gameItems.any { it.isNew }
        // The flag is stored as the inverse of hasNewGame, so a list with no new game marks the
        // hint as already shown.
        databaseLogic.putDeviceSetting("on_boarding_new_game_hint_shown", !hasNewGame)

        return gameItems
    }

    /**判斷是否有新遊戲 */
    override fun hasNewGames(): Boolean = getGameCenterItems().any { it.isNew }

    override fun clearNewGameHint() {
        unityGameConfigManager.clearNewGameHint()
        // Sets the hint as shown whatever the current list holds, until the next list read
        // rewrites it.
        databaseLogic.putDeviceSetting("on_boarding_new_game_hint_shown", true)
    }

    override fun resetNewGameHint() {
        unityGameConfigManager.resetNewGameHint()
        // Sets the hint as not shown so onboarding can show it again.
        databaseLogic.putDeviceSetting("on_boarding_new_game_hint_shown", false)
    }
}
