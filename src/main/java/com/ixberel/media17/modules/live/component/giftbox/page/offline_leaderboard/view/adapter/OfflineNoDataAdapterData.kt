/*
 * Data-less adapter item whose view type makes LeaderboardAdapter show the empty-state holder.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.view.adapter

import com.fenvolor.core.ui.view.recyclerview.AdapterData

internal class OfflineNoDataAdapterData : AdapterData {
    override fun viewHolderType(): Int {
        return LeaderboardAdapter.ItemType.NO_DATA.ordinal
    }
}
