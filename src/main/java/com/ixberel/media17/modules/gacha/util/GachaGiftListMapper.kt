/*
 * Flattens a box's gift payload into one list, placing the free lucky bag first, then the paid
 * lucky bags, each tagged by kind.
 */
package com.ixberel.media17.modules.gacha.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.gacha.model.BoxGachaGiftsRemoteModel
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo
import com.ixberel.media17.modules.gacha.model.GachaGiftRemoteModel

class GachaGiftListMapper(
    private val toGachaGiftInfo: Mappable<GachaGiftRemoteModel, GachaGiftInfo> = GachaGiftMapper()
) : Mappable<BoxGachaGiftsRemoteModel, List<GachaGiftInfo>> {

    override fun invoke(giftListModel: BoxGachaGiftsRemoteModel): List<GachaGiftInfo> {
        val list = mutableListOf<GachaGiftInfo>()
        // The flag is set on the remote model itself, so the input object is changed as well.
        giftListModel.freeLuckyBagGift?.let { gift ->
            gift.isFreeLuckyBag = true
            list.add(toGachaGiftInfo(gift))
        }
        giftListModel.luckyBagGiftList?.forEach {
            // Paid bags are set to false explicitly, whatever the payload held.
            list.add(toGachaGiftInfo(it.apply { isFreeLuckyBag = false }))
        }
        return list
    }
}
