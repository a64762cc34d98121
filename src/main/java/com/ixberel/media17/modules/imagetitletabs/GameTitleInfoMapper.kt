/*
 * Converts one game title entry into an ImageTitleInfo by copying its ID, name and description. A
 * null or blank cover URL becomes null, so consumers get either a non-blank URL or none.
 */
package com.ixberel.media17.modules.imagetitletabs

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.game.model.GameTabModel

class GameTitleInfoMapper : Mappable<GameTabModel.TitleInfo, ImageTitleInfo> {

    override operator fun invoke(from: GameTabModel.TitleInfo): ImageTitleInfo {
        return ImageTitleInfo(
            from.gameID,
            from.gameName,
            if (from.gameCoverUrl.isNullOrBlank()) null else from.gameCoverUrl,
            from.gameDescription
        )
    }
}
