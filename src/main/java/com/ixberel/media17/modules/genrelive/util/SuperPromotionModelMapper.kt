/*
 * Builds the super promotion card from a grid list. It takes the first stream grid and copies its
 * live stream's pictures, display name, bio, video URL and entrance label into a
 * SuperPromotionModel. It returns null when no stream grid exists.
 */
package com.ixberel.media17.modules.genrelive.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.genrelive.model.EntranceLabel
import com.ixberel.media17.modules.genrelive.model.StreamerPictureInfo
import com.ixberel.media17.modules.genrelive.model.SuperPromotionModel
import com.ixberel.media17.modules.hotlivev2.model.GridModel
import com.ixberel.media17.utils.ext.videoUrl

class SuperPromotionModelMapper(private val streamerPictureMapper: Mappable<LiveModel, StreamerPictureInfo> = StreamerPictureInfoMapper(),
                                private val entranceLabelMapper: Mappable<LiveModel, EntranceLabel> = EntranceLabelInfoMapper())
    : Mappable<List<GridModel>, SuperPromotionModel?> {
    override fun invoke(gridModels: List<GridModel>): SuperPromotionModel? {
        // Only the first STREAM grid is tried. If its stream is null, the result is null even when
        // a later stream grid has one.
        return gridModels.firstOrNull { it.type == GridModel.GridType.STREAM }
                ?.let {
                    toPromotionModel(it)
                }
    }

    private fun toPromotionModel(model: GridModel): SuperPromotionModel? {
        return model.stream?.let {
            SuperPromotionModel(
                    streamerPictureInfo = streamerPictureMapper(it),
                    displayName = it.userInfo?.displayName,
                    bio = it.userInfo?.bio,
                    videoUrl = it.videoUrl,
                    entranceLabelInfo = entranceLabelMapper(it),
                    liveStreamID = it.liveStreamID.toString()
            )
        }
    }
}
