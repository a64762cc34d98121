/*
 * Defines the states the gacha sheet domain can emit: an error page, updated gifts, an updated
 * sheet list, or updated mission contributors.
 */
package com.ixberel.media17.modules.gacha.usecase

import com.ixberel.media17.base.DomainState
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo
import com.ixberel.media17.modules.gacha.model.GachaMissionGift
import com.ixberel.media17.modules.gacha.model.GachaSheetInfo

sealed class GachaSheetState : DomainState() {
    /**
     * A plain class rather than a data class, so two separate instances never compare equal.
     */
    class ErrorPageState : GachaSheetState()
    /**
     * Carries the gifts twice, as a list that keeps their order and as a map keyed by string for
     * direct lookup.
     */
    data class UpdateGifts(
        val giftInfos: List<GachaGiftInfo>,
        val giftMap: Map<String, GachaGiftInfo>
    ) : GachaSheetState()

    data class UpdateList(val gachaSheetModel: GachaSheetInfo) : GachaSheetState()
    data class UpdateContributor(val gachaMission: List<GachaMissionGift>) : GachaSheetState()
}
