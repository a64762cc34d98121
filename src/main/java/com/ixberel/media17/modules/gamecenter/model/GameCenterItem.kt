/*
 * Turns a stored game config entry into a list row, dropping any entry whose game type the app
 * does not recognize.
 */
package com.ixberel.media17.modules.gamecenter.model

import androidx.annotation.StringRes
import com.fenvolor.core.ui.view.recyclerview.AdapterData

/**
 * 遊戲資訊
 */
data class GameCenterItem(
    @StringRes
    val nameStringRes: Int,
    val type: UnityGameType,
    val iconURL: String,
    val isNew: Boolean = false,
    val minPlayableVersion: Int,
) : AdapterData {
    companion object {

        /**
         * Returns null when the type code maps to no UnityGameType, so a mapNotNull caller skips
         * that entry; the display name comes from the type, not from the config.
         */
        fun create(item: UnityGameConfigItem): GameCenterItem? {
            //1, We only show game which we supported
            val gameType = UnityGameType.getGameType(item.type) ?: return null
            return GameCenterItem(
                nameStringRes = UnityGameType.getStringRes(gameType),
                type = gameType,
                iconURL = item.iconURL,
                isNew = item.isNew,
                minPlayableVersion = item.minPlayableVersion
            )
        }
    }

    override fun viewHolderType(): Int = 0
}
