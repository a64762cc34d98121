/*
 * Builds the SimpleLiveEntranceInfo for a live entrance from a LiveModel. Picture, thumbnail and
 * label work is handed to the injected mappers, which default to this package's own mapper
 * classes. User info is assembled separately in buildUserInfo, which also uses the picture mapper.
 */
package com.ixberel.media17.modules.genrelive.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.genrelive.model.AdminTagInfo
import com.ixberel.media17.modules.genrelive.model.EntranceLabel
import com.ixberel.media17.modules.genrelive.model.FrameInfo
import com.ixberel.media17.modules.genrelive.model.LiveEntranceUserInfo
import com.ixberel.media17.modules.genrelive.model.SimpleLiveEntranceInfo
import com.ixberel.media17.modules.genrelive.model.StreamerPictureInfo

class SimpleLiveEntranceInfoMapper(
        private val streamerPictureMapper: Mappable<LiveModel, StreamerPictureInfo> = StreamerPictureInfoMapper(),
        private val thumbnailUrlMapper: Mappable<String?, String?> = ThumbnailUrlMapper(),
        private val entranceLabelMapper: Mappable<LiveModel, EntranceLabel> = EntranceLabelInfoMapper()
) : Mappable<LiveModel, SimpleLiveEntranceInfo> {

    override fun invoke(liveModel: LiveModel): SimpleLiveEntranceInfo {
        return with(liveModel) {
            SimpleLiveEntranceInfo(
                    liveStreamID = liveStreamID,
                    liveEntranceUserInfo = buildUserInfo(this),
                    opponentImageUrl = pkInfo?.findOtherPlayer(userID)?.picture.run {
                        thumbnailUrlMapper(this)
                    },
                    additionInfo = AdminTagInfo(userInfo.revenueShareIndicator, deviceInfo, specialTag),
                    vipFrameInfo = FrameInfo(vipFrameID, vipFrameUrl),
                    labelInfo = entranceLabelMapper(this),
                    referrerDisplayName = referrer?.displayName,
                    badgeUrl = entryIconURL,
                    streamId = streamID,
                    streamerUserId = userID
            )
        }
    }

    private fun buildUserInfo(model: LiveModel): LiveEntranceUserInfo {
        return model.let {
            LiveEntranceUserInfo(it.userInfo.openID,
                    it.groupCallInfo?.topics ?: it.hashtags?.map { model -> model.text },
                    streamerPictureMapper(model)
            )
        }
    }
}
