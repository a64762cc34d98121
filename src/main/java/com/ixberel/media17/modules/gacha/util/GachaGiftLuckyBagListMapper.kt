/*
 * Collects the gifts held inside each lucky bag, rather than the bags themselves, into one flat
 * list, with the free bag's contents first.
 */
package com.ixberel.media17.modules.gacha.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.gacha.model.BoxGachaGiftsRemoteModel
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo
import com.ixberel.media17.modules.gacha.model.GachaGiftRemoteModel

class GachaGiftLuckyBagListMapper(
    private val toGachaGiftInfo: Mappable<GachaGiftRemoteModel, GachaGiftInfo> = GachaGiftMapper()
) : Mappable<BoxGachaGiftsRemoteModel, List<GachaGiftInfo>> {

    override fun invoke(giftListModel: BoxGachaGiftsRemoteModel): List<GachaGiftInfo> {
        val list = mutableListOf<GachaGiftInfo>()
        // A missing free bag or a missing inner list adds nothing, and the contents keep whatever
        // free flag the remote model already had.
        giftListModel.freeLuckyBagGift?.let { gift ->
            (gift.luckBagList)?.map { toGachaGiftInfo(it) }?.let { list.addAll(it) }
        }
        giftListModel.luckyBagGiftList?.forEach {
            it.luckBagList?.map { toGachaGiftInfo(it) }?.let { list.addAll(it) }
        }
        return list
    }
}
