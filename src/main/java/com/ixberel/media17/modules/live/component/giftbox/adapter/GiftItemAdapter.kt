/*
 * Base list adapter for gift grids. It holds the tab's gift type and the shared gift box view
 * model for subclasses and view holders, and it defines how list diffs treat gift and banner rows.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftBannerHeaderModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.LimitGiftBannerModel

abstract class GiftItemAdapter(
    private val giftType: LiveGiftModelsTab.GiftModelsTabType,
    private val giftBoxViewModel: GiftBoxViewModel
) : BaseAdapter<AdapterData>() {

    fun getGiftType(): LiveGiftModelsTab.GiftModelsTabType {
        return giftType
    }

    fun getGiftBoxViewModel(): GiftBoxViewModel {
        return giftBoxViewModel
    }

    fun clearItems() {
        // Clears the list by submitting an empty one, so removal goes through the same submitList
        // path as any other update.
        submitList(arrayListOf())
    }

    override fun areItemsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {
        // Two gifts count as the same row only when id, level, remaining limit quota and
        // cumulative number all match. A change in any of the last three makes the diff treat the
        // gift as a removed and inserted row, so a quota going from 5 to 4 replaces that row.
        return if (oldItem is GiftModel && newItem is GiftModel) {
            var sameId = oldItem.giftID == newItem.giftID
            if (sameId) {
                sameId = oldItem.level == newItem.level
            }
            if (sameId) {
                sameId = oldItem.limitGiftModel?.quotaRemain == newItem.limitGiftModel?.quotaRemain
            }
            if (sameId) {
                sameId = oldItem.cumulativeNumber == newItem.cumulativeNumber
            }
            sameId
        } else {
            super.areItemsTheSame(oldItem, newItem)
        }
    }

    override fun areContentsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {
        // Under DiffUtil this is called only for pairs already judged the same item, so for gifts
        // this id check passes and no change update is sent. Both banner types always count as
        // unchanged, and any mixed pair counts as changed.
        return if (oldItem is GiftModel && newItem is GiftModel) {
            oldItem.giftID == newItem.giftID
        } else if (oldItem is GiftBannerHeaderModel && newItem is GiftBannerHeaderModel) {
            return true
        } else if (oldItem is LimitGiftBannerModel && newItem is LimitGiftBannerModel) {
            return true
        } else {
            false
        }
    }

    companion object {
    }
}

// Callers read these by property name; the members above stay private.
internal val GiftItemAdapter.giftBoxViewModel: GiftBoxViewModel get() = getGiftBoxViewModel()
internal val GiftItemAdapter.giftType: LiveGiftModelsTab.GiftModelsTabType get() = getGiftType()
