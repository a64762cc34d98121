/*
 * Maps one remote gift into display info, defaulting a missing name to an empty string and turning
 * the image path into a full file URL through getS3FileUrl on the app singleton.
 */
package com.ixberel.media17.modules.gacha.util

import com.ixberel.media17.Singleton
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo
import com.ixberel.media17.modules.gacha.model.GachaGiftRemoteModel

class GachaGiftMapper : Mappable<GachaGiftRemoteModel, GachaGiftInfo> {
    override fun invoke(gift: GachaGiftRemoteModel): GachaGiftInfo {
        return GachaGiftInfo(
            id = gift.id,
            name = gift.name ?: "",
            imageUrl = Singleton.getInstance().getS3FileUrl(gift.imageUrl),
            point = gift.point,
            isFreeLuckyBag = gift.isFreeLuckyBag
        )
    }
}
