/*
 * Converts a list of mission gift models one by one with the injected single-item mapper, keeping
 * their order; an empty input gives an empty list.
 */
package com.ixberel.media17.modules.gacha.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.gacha.model.GachaMissionGift
import com.ixberel.media17.modules.gacha.model.MissionGiftModel

class MissionGiftListMapper(
    private val toGachaMissionGift: Mappable<MissionGiftModel, GachaMissionGift> = MissionGiftMapper(),
) : Mappable<List<MissionGiftModel>, List<GachaMissionGift>> {
    override fun invoke(from: List<MissionGiftModel>): List<GachaMissionGift> {
        val to = mutableListOf<GachaMissionGift>()
        from.forEach {
            to.add(toGachaMissionGift.invoke(it))
        }
        return to
    }
}
