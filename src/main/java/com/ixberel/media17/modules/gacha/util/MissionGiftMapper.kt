/*
 * Maps a mission gift model into its display form, capping progress at the requirement and marking
 * which contributors count toward completion.
 */
package com.ixberel.media17.modules.gacha.util

import com.ixberel.media17.Singleton
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.gacha.model.GachaMissionGift
import com.ixberel.media17.modules.gacha.model.MissionGiftModel
import com.ixberel.media17.modules.gacha.model.toGachaContributor

class MissionGiftMapper : Mappable<MissionGiftModel, GachaMissionGift> {

    override fun invoke(gift: MissionGiftModel): GachaMissionGift {
        val list: List<UserModel> = gift.contributors ?: emptyList()
        // Progress is capped at the requirement, so 7 received of 5 required gives 5.
        val completed = if (gift.received > gift.required) gift.required else gift.received
        // Contributors are flagged by position: with 3 completed, the first three get true and the
        // rest false, and a null contributor list yields none.
        return GachaMissionGift(
            id = gift.id,
            giftName = gift.name ?: "gifts",
            img = Singleton.getInstance().getS3FileUrl(gift.imageURL),
            receivedCount = gift.received,
            currentCount = completed,
            totalCount = gift.required,
            isCompleted = gift.received >= gift.required,
            userSent = gift.userSent,
            contributor = list.mapIndexed { index, user ->
                user.toGachaContributor(index < completed)
            }
        )
    }
}
