/*
 * Reads the game center config as JSON from app settings on every call, and gates the whole
 * feature and each game by app version, region and, for the feature, device model. getGameList
 * filters the entries and then maps them to list items. The two hint methods rewrite the isNew
 * flag on every entry and store the config back under the same key.
 */
package com.ixberel.media17.modules.gamecenter.model

import android.os.Build
import com.google.gson.Gson
import com.ixberel.media17.modules.database.loogic.DatabaseLogic

class UnityGameConfigManager private constructor() {

    companion object {
        private const val ALL_REGION = "all"

        @JvmStatic
        val instance: UnityGameConfigManager by lazy {
            UnityGameConfigManager()
        }
    }

    fun clearNewGameHint() = setNewGameHint(false)

    /**
     * 回傳已支援的遊戲列表
     */
    fun getGameList(appVersion: Int, currentRegion: String): List<GameCenterItem> {
        return getConfig().gameList.mapNotNull {
            // A game is kept only if both its version gate and its region gate pass; create then
            // drops any unknown types.
            if (!checkAppVersion(appVersion, it.applyVersion) ||
                !checkRegion(currentRegion, it.applyRegions)
            ) {
                return@mapNotNull null
            }

            GameCenterItem.create(it)
        }
    }

    fun isFeatureEnable(appVersion: Int, currentRegion: String): Boolean {
        return checkAppVersion(appVersion, getConfig().applyVersion) &&
            checkRegion(currentRegion, getConfig().applyRegions) &&
            !isBlacked()
    }

    fun resetNewGameHint() = setNewGameHint(true)

    /**
     * 確認appVersion是否符合要求
     */
    private fun checkAppVersion(appVersion: Int, applyVersion: Int): Boolean {
        // With no stored config the defaults are Int.MAX_VALUE, so any app version below that,
        // such as 500, fails and the feature stays off.
        return (appVersion >= applyVersion)
    }

    /**
     * 確認region是否符合要求
     */
    private fun checkRegion(region: String, applyRegions: List<String>): Boolean {
        val formattedRegion = region.lowercase()
        // The match ignores case, so "TW" matches "tw". Any "all" entry matches every region, and
        // an empty list matches none.
        return applyRegions.any {
            it.lowercase() == formattedRegion
        } || applyRegions.any {
            it.lowercase() == ALL_REGION
        }
    }

    private fun getConfig(): UnityGameConfig {
        val json = DatabaseLogic.getInstance()
            .getAppValue("UNITY_GAME_CONFIG", "")
        return if (json.isNotEmpty()) {
            Gson().fromJson(json, UnityGameConfig::class.java)
        } else {
            UnityGameConfig()
        }
    }

    private fun isBlacked(): Boolean {
        return getConfig().blackModelList.any {
            it == Build.MODEL
        }
    }

    /**
     * Every other field is written back as it was read; only each game's isNew changes.
     */
    private fun setNewGameHint(isNew: Boolean) {
        val oldConfig = getConfig()
        val gameList = oldConfig.gameList.map {
            it.copy(isNew = isNew)
        }

        DatabaseLogic.getInstance()
            .putAppSetting(
                "UNITY_GAME_CONFIG",
                Gson().toJson(
                    oldConfig.copy(
                        gameList = gameList
                    )
                )
            )
    }
}
