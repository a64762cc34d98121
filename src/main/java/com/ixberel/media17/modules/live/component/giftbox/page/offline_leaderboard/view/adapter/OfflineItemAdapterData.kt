/*
 * Wraps one GiftLeaderboardModel as an adapter item whose view type makes LeaderboardAdapter bind
 * it with ItemViewHolder.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.view.adapter

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.model.GiftLeaderboardModel

internal class OfflineItemAdapterData(val giftLeaderboardModel: GiftLeaderboardModel) : AdapterData {
    override fun viewHolderType(): Int {
        return LeaderboardAdapter.ItemType.ITEM.ordinal
    }
}
