/*
 * Drives a RecyclerView for a monthly revenue screen whose rows are RevenueMonthUiModel subtypes,
 * some of which are expandable title rows. setSourceData stores the full list in sourceData and
 * rebuilds displayData from it. getItemViewType turns each row's subtype into a layout resource
 * ID, and onCreateViewHolder maps that ID back to a holder. Some holders receive itemClickAction,
 * which splices a list of child rows into displayData below the tapped row or removes them again,
 * while counting how many rows are open under a monthly and a daily title. Every change ends in
 * notifyDataSetChanged rather than targeted notifications.
 */
package com.ixberel.media17.modules.revenuemonth

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.toArrayList
import com.ixberel.media17.R
import com.ixberel.media17.modules.revenuemonth.holder.DailyEachStreamRatioHolder
import com.ixberel.media17.modules.revenuemonth.holder.EachStreamBBCoinItemRatioDetailHolder
import com.ixberel.media17.modules.revenuemonth.holder.MonthBBCoinSummaryHolder
import com.ixberel.media17.modules.revenuemonth.holder.MonthRevenueBBFuHolder
import com.ixberel.media17.modules.revenuemonth.holder.MonthRevenueTableHeaderHolder
import com.ixberel.media17.modules.revenuemonth.holder.MonthUSDSummaryHolder
import com.ixberel.media17.modules.revenuemonth.holder.MonthlyBBCoinItemDetailHolder
import com.ixberel.media17.modules.revenuemonth.holder.MonthlyBBCoinItemHolder
import com.ixberel.media17.modules.revenuemonth.holder.MonthlyRevenueDailyTitlelHolder
import com.ixberel.media17.modules.revenuemonth.holder.MonthlyRevenueItemDetailHolder
import com.ixberel.media17.modules.revenuemonth.holder.MonthlyRevenueItemHolder
import com.ixberel.media17.modules.revenuemonth.holder.RevenueMonthHolder
import com.ixberel.media17.modules.revenuemonth.holder.RewardSummaryHolder
import com.ixberel.media17.modules.revenuemonth.holder.SimpleViewHolder
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel

class RevenueMonthAdapterV2 : RecyclerView.Adapter<RevenueMonthHolder>() {

    /**
     * Number of child rows now inserted under a monthly BBCoin title; collapsing a monthly title
     * removes this plus dailyItemCount rows, because daily children sit inside its block.
     */
    private var monthlyItemCount = 0
    /**
     * Number of child rows now inserted under a daily BBCoin title.
     */
    private var dailyItemCount = 0
    /**
     * Index in displayData of the row whose children were inserted last; 0 is also the reset value
     * when nothing is open.
     */
    private var expandedParentPos = 0
    /**
     * View type (layout ID) of the last row handled by itemClickAction; it starts at 0, which
     * matches none of the layouts used here.
     */
    private var expandedType = 0

    /**
     * 對外顯示資料
     */
    private var displayData = arrayListOf<RevenueMonthUiModel>()

    /**
     * 原始資料來源
     */
    private val sourceData = arrayListOf<RevenueMonthUiModel>()

    /**
     * Rebuilding discards every open block in displayData, but the counters and expandedType keep
     * their values.
     */
    fun setSourceData(newData: List<RevenueMonthUiModel>) {
        sourceData.clear()
        sourceData.addAll(newData)
        rebuildDisplayData()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = displayData.size

    /**
     * Layout resource IDs double as view types; any subtype not listed falls back to the bbcoins
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (displayData[position]) {
            is RevenueMonthUiModel.BBCoinSummary -> R.layout.item_revenue_month_bbcoin_summary
            is RevenueMonthUiModel.RewardSummary -> R.layout.item_revenue_month_reward_summary
            is RevenueMonthUiModel.BBFuSummary -> R.layout.item_revenue_month_bbfu_summary
            is RevenueMonthUiModel.MonthlyBBCoinDetailItem -> R.layout.item_revenue_month_monthly_bbcoin_detail
            is RevenueMonthUiModel.DailyBBCCoinDetailItem -> R.layout.item_revenue_month_daily_bbcoin_title
            is RevenueMonthUiModel.MonthlyRevenueDetailItem -> R.layout.item_revenue_month_detail
            is RevenueMonthUiModel.TableHeader -> R.layout.item_revenue_month_header
            is RevenueMonthUiModel.BBCoinMonthlyItem -> R.layout.item_revenue_month_monthly_bbc_title
            is RevenueMonthUiModel.USDCoinSummary -> R.layout.item_revenue_month_usdcoin_summary
            is RevenueMonthUiModel.DailyEachStreamRatio -> R.layout.item_revenue_month_upper_ratio
            is RevenueMonthUiModel.DailyRatioBBCoinDetail -> R.layout.item_revenue_month_each_daily_ratio
            is RevenueMonthUiModel.ItemDivider -> R.layout.item_revenue_month_divider
            is RevenueMonthUiModel.MonthDivider -> R.layout.item_revenue_month_month_divider
            else -> R.layout.item_revenue_month_bbcoins
        }
    }

    override fun onBindViewHolder(holder: RevenueMonthHolder, position: Int) {
        holder.bind(position, displayData[position])
    }

    /**
     * Must stay in step with getItemViewType: each layout ID returned there is mapped back to its
     * holder here. The bbcoins, daily title and monthly title holders, and the fallback, receive
     * itemClickAction.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RevenueMonthHolder {
        return when (viewType) {
            R.layout.item_revenue_month_detail -> MonthlyRevenueItemDetailHolder.create(parent)
            R.layout.item_revenue_month_header -> MonthRevenueTableHeaderHolder.create(parent)
            R.layout.item_revenue_month_bbcoins -> MonthlyRevenueItemHolder.create(parent, itemClickAction)
            R.layout.item_revenue_month_bbfu_summary -> MonthRevenueBBFuHolder.create(parent)
            R.layout.item_revenue_month_bbcoin_summary -> MonthBBCoinSummaryHolder.create(parent)
            R.layout.item_revenue_month_divider -> SimpleViewHolder.create(parent, viewType)
            R.layout.item_revenue_month_month_divider -> SimpleViewHolder.create(parent, viewType)
            R.layout.item_revenue_month_reward_summary -> RewardSummaryHolder.create(parent)
            R.layout.item_revenue_month_upper_ratio -> DailyEachStreamRatioHolder.create(parent)
            R.layout.item_revenue_month_daily_bbcoin_title -> MonthlyRevenueDailyTitlelHolder.create(parent, itemClickAction)
            R.layout.item_revenue_month_monthly_bbc_title -> MonthlyBBCoinItemHolder.create(parent, itemClickAction)
            R.layout.item_revenue_month_each_daily_ratio -> EachStreamBBCoinItemRatioDetailHolder.create(parent)
            R.layout.item_revenue_month_monthly_bbcoin_detail -> MonthlyBBCoinItemDetailHolder.create(parent)
            R.layout.item_revenue_month_usdcoin_summary -> MonthUSDSummaryHolder.create(parent)
            else -> MonthlyRevenueItemHolder.create(parent, itemClickAction)
        }
    }

    /**
     * Called by a holder with its view type, a clicked flag, its adapter position and the child
     * rows to show beneath it. Any exception is printed and swallowed, and notifyDataSetChanged is
     * then skipped.
     */
    private val itemClickAction: (type: Int, clicked: Boolean, position: Int, list: List<RevenueMonthUiModel>) -> Unit = { type, clicked, position, list ->
        try {
            // An empty child list or a negative position such as RecyclerView.NO_POSITION changes
            // nothing, not even expandedType.
            if (list.isNotEmpty() && position >= 0) {
                when {
                    (expandedType == type && monthlyItemCount > 0) -> {
                        // Tapping the open parent again collapses its children; the start index
                        // that collapseItems returns is not needed here.
                        if (position == expandedParentPos) {
                            collapseItems(type, position + 1, position + 1)
                        } else {
                            // For another row of the same type, the old parent's children are
                            // closed first, then the new ones open at an index that collapseItems
                            // shifts if the new row lay below the removed block.
                            val startCollapse = expandedParentPos + 1
                            val startExpanded = position + 1
                            val expandStartAt = collapseItems(type, startCollapse, startExpanded)
                            insertExpandedChildren(type, expandStartAt, list)
                        }
                    }
                    (expandedType == type && monthlyItemCount == 0) -> {
                        // Same type but no monthly children counted, so nothing is removed before
                        // inserting.
                        insertExpandedChildren(type, position + 1, list)
                    }
                    (expandedType != type) -> when {
                        (R.layout.item_revenue_month_daily_bbcoin_title == type && !clicked) -> {
                            // When the previous type differs, an unclicked daily title inserts its
                            // rows directly and leaves rows already open in place.
                            insertExpandedChildren(type, position + 1, list)
                        }
                        clicked -> {
                            // A clicked row of a new type resets displayData from sourceData,
                            // closing every block.
                            rebuildDisplayData()
                            clearExpandCounters()
                        }
                        else -> {
                            rebuildDisplayData()
                            // The rebuild removes all open children, so a row below the old parent
                            // moves up by their count. Example: parent at 2 with 3 monthly and 0
                            // daily children, tap at 8: that row becomes 5 and its children start
                            // at 8 + 1 - 3 - 0 = 6.
                            val expandStartAt = if (position > expandedParentPos) {
                                position + 1 - monthlyItemCount - dailyItemCount
                            } else {
                                position + 1
                            }
                            // The counters are cleared only after the index above has been
                            // computed, because that computation reads them.
                            clearExpandCounters()
                            insertExpandedChildren(type, expandStartAt, list)
                        }
                    }
                }
                // Recorded after every branch, so the next tap compares against this tap's type.
                expandedType = type
                notifyDataSetChanged()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inserts list at expandStartAt, marks the row just above it as clicked, adds list.size to the
     * counter for type and records that row as expandedParentPos. Types other than the two titles
     * change no counter.
     */
    private fun insertExpandedChildren(
        type: Int,
        expandStartAt: Int,
        list: List<RevenueMonthUiModel>,
    ) {
        // Runs before the insert, so position - 1 still indexes the parent row.
        setItemClickedAt(expandStartAt, true)
        displayData.addAll(expandStartAt, list)
        when (R.layout.item_revenue_month_monthly_bbc_title == type) {
            true -> monthlyItemCount += list.size
            else -> {}
        }
        when (R.layout.item_revenue_month_daily_bbcoin_title == type) {
            true -> dailyItemCount += list.size
            else -> {}
        }
        expandedParentPos = expandStartAt - 1
    }

    /**
     * Sets the flag on the row at position - 1, the parent of a block starting at position, so
     * position must be at least 1. Other subtypes are left unchanged.
     */
    private fun setItemClickedAt(position: Int, bool: Boolean) {
        when (val data = displayData[position - 1]) {
            is RevenueMonthUiModel.BBCoinMonthlyItem -> data.isClicked = bool
            is RevenueMonthUiModel.DailyBBCCoinDetailItem -> data.isClick = bool
            else -> {}
        }
    }

    /**
     * Removes the open block starting at startCollapse and returns where a block meant to start at
     * startExpanded now starts. A monthly collapse removes monthly plus daily children, and any
     * other type removes only daily ones. Example: monthly 4, daily 2, startCollapse 3,
     * startExpanded 10: rows 3 to 8 go and 10 - 6 = 4 is returned.
     */
    private fun collapseItems(type: Int, startCollapse: Int, startExpanded: Int): Int {
        val collapseItemCount = if (R.layout.item_revenue_month_monthly_bbc_title == type) {
            monthlyItemCount + dailyItemCount
        } else {
            dailyItemCount
        }
        setItemClickedAt(startCollapse, false)
        // Clamped to the list size, so a count larger than the remaining rows cannot reach past
        // the end.
        val endCollapse = (startCollapse + collapseItemCount).coerceAtMost(displayData.size)
        displayData.subList(startCollapse, endCollapse).clear()

        // Only targets at or after the start of the removed block shift; those before it keep
        // their index.
        val expandStartAt = if (startExpanded >= startCollapse) {
            startExpanded - collapseItemCount
        } else {
            startExpanded
        }

        // A monthly collapse clears both counters because the daily rows were inside its block.
        if (R.layout.item_revenue_month_monthly_bbc_title == type) {
            monthlyItemCount = 0
            dailyItemCount = 0
        }
        if (R.layout.item_revenue_month_daily_bbcoin_title == type) {
            dailyItemCount = 0
        }

        // expandedParentPos returns to 0 whenever a block is removed.
        expandedParentPos = 0
        return expandStartAt
    }

    /**
     * Resets the expansion state without touching displayData.
     */
    private fun clearExpandCounters() {
        monthlyItemCount = 0
        dailyItemCount = 0
        expandedParentPos = 0
    }

    /**
     * Rebuilds displayData from sourceData with no blocks open. The two title subtypes are
     * replaced by their copy() results, so the isClicked and isClick flags set later land on these
     * display rows rather than on the sourceData entries.
     */
    private fun rebuildDisplayData() {
        displayData.clear()
        displayData = sourceData.map { item ->
            when (item) {
                is RevenueMonthUiModel.BBCoinMonthlyItem -> item.copy()
                is RevenueMonthUiModel.DailyBBCCoinDetailItem -> item.copy()
                else -> item
            }
        }.toArrayList()
    }
}
