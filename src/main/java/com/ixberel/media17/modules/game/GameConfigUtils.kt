/*
 * Reads the game-center feature flag and the user's game item list on first access and keeps both
 * for later calls. Each value is fetched once per process, so later changes to the flag or the
 * settings are not seen here.
 */
package com.ixberel.media17.modules.game

import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GameItemModel
import com.ixberel.media17.modules.setting.Setting

object GameConfigUtils {
    private val gameCenterEnabledLazy = lazy {
        AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GAME_CENTER)
    }

    private val gameItemListLazy = lazy {
        Setting.getUserSetting().getGameItemList()
    }

    fun getGameItemList(): List<GameItemModel> {
        return gameItemListLazy.value
    }

    /**
     * Returns the first item whose id equals gameId, or null when no item matches.
     */
    fun findGameItemById(gameId: String) = getGameItemList().firstOrNull { it.id == gameId }

    fun isGameCenterEnabled() = gameCenterEnabledLazy.value

}
