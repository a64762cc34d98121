/*
 * Maps a list of game title entries to ImageTitleInfo items, one per element and in the same
 * order, by applying a per-item mapper that defaults to GameTitleInfoMapper.
 */
package com.ixberel.media17.modules.imagetitletabs

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.game.model.GameTabModel

class GameTitleInfoListMapper(
    private val toImageTitleInfo: Mappable<GameTabModel.TitleInfo, ImageTitleInfo> =
        GameTitleInfoMapper()
) :
    Mappable<List<GameTabModel.TitleInfo>, List<ImageTitleInfo>> {

    override operator fun invoke(from: List<GameTabModel.TitleInfo>): List<ImageTitleInfo> =
        from.map { toImageTitleInfo(it) }

}
