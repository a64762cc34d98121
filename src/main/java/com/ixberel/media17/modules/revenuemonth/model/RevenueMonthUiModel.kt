/*
 * Defines the sealed set of list item types for a monthly revenue screen, built from Logs model
 * data. The two monthly items take a list of Logs, write a formatted date onto every nested point
 * or revenue while constructing, then total the amounts and turn the nested entries into child
 * items. The daily title item likewise maps each detail entry to a child item by its runtime type,
 * using NoRevenueData for types it does not recognise. Kotlin runs initializers in textual order,
 * so each init block finishes before the detail lists are built.
 */
package com.ixberel.media17.modules.revenuemonth.model

import com.fenvolor.core.utils.format2
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.Logs
import com.ixberel.media17.model.RatioRevenuesDateTitle
import com.ixberel.media17.model.Revenues
import com.ixberel.media17.model.RevenuesDetail
import com.ixberel.media17.model.ValuedRatio
import com.ixberel.media17.model.ValuedRevenues
import com.ixberel.media17.modules.bbfu.model.BbfuInfoModel
import com.ixberel.media17.modules.revenuemonth.utils.flattenRevenueDetails

/**
 * Revenue month screen item type
 */
sealed class RevenueMonthUiModel {

    /** 披露收益卡 */
    data class BBCoinSummary(val money: String) : RevenueMonthUiModel()

    /** 即日發放和月結算收益卡 */
    data class USDCoinSummary(val money: Float) : RevenueMonthUiModel()

    /** 禮物收益卡 */
    data class RewardSummary(val money: Float) : RevenueMonthUiModel()

    /** BBFu收益卡 */
    data class BBFuSummary(val bbFuInfoModel: BbfuInfoModel?) : RevenueMonthUiModel()

    /** 披露按月Item ( list 月 > 日 > 當日收益 ) */
    data class BBCoinMonthlyItem(val revenueLogs: List<Logs>) : RevenueMonthUiModel() {
        /**
         * Declared in the body, so this flag is left out of the data class equals, hashCode and
         * copy.
         */
        var isClicked = false
        private val hasLogs = revenueLogs.isNotEmpty()

        init {
            revenueLogs.forEach { logs ->
                logs.points?.forEach {
                    // Assigns into the shared point objects, so any other holder of the same Logs
                    // sees this date too.
                    it.date = "%02d-%02d".format2(logs.month, logs.day)
                }
            }
        }

        /**
         * The sum is zero for an empty log list.
         */
        val totalPoint = revenueLogs.map { it.point }.sum()
        /**
         * The guard means flattenRevenueDetails is only called on a non-empty list.
         */
        private val detailItems: List<RevenuesDetail> =
            if (hasLogs) revenueLogs.flattenRevenueDetails() else emptyList()
        /**
         * Maps each entry by type, one output item per entry: a Revenues becomes a monthly row and
         * a date title becomes an expandable daily row.
         */
        val monthlyDetailItems: List<RevenueMonthUiModel> = detailItems.map {
            when (it) {
                is Revenues -> MonthlyBBCoinDetailItem(it)
                is RatioRevenuesDateTitle -> DailyBBCCoinDetailItem(it)
                else -> NoRevenueData
            }
        }
    }

    /** 月份分隔線 i.e. 7月 7月 */
    object MonthDivider : RevenueMonthUiModel()

    /** 編輯框工具列 */
    object TableHeader : RevenueMonthUiModel()

    /** 月份收益 list item */
    data class RevenueMonthlyItem(val revenueLogs: List<Logs>) : RevenueMonthUiModel() {
        var isClicked = false
        private val hasLogs = revenueLogs.isNotEmpty()

        init {
            revenueLogs.forEach { logs ->
                logs.revenues?.forEach { revenue ->
                    revenue.date = Singleton.formatMonth(logs.month).plus("-%02d").format2(logs.day)
                }
            }
        }

        /**
         * An empty log list gives 0.0.
         */
        val totalRevenue = revenueLogs.sumByDouble { it.revenue }
        /**
         * Logs with null or empty revenues are dropped before flattening, so entries keep the
         * order of their logs.
         */
        private val detailItems: List<Revenues> =
            if (hasLogs) revenueLogs.filterNot { it.revenues.isNullOrEmpty() }
                .map { it.revenues ?: emptyList() }.flatten() else emptyList()

        val monthlyDetailItems: List<MonthlyRevenueDetailItem> =
            detailItems.map { MonthlyRevenueDetailItem(it) }
    }


    /** 月收益的每日收益list item */
    data class MonthlyRevenueDetailItem(val revenues: Revenues) : RevenueMonthUiModel()

    /** 每日收益list item */
    data class MonthlyBBCoinDetailItem(val revenues: Revenues) : RevenueMonthUiModel()

    /** 每日收益占比 */
    data class DailyRatioBBCoinDetail(val revenues: ValuedRevenues) :
            RevenueMonthUiModel()

    /** 每個直播間收益占比Item */
    data class DailyEachStreamRatio(val revenueRatio: ValuedRatio) : RevenueMonthUiModel()


    /** 當日收益 list item */
    data class DailyBBCCoinDetailItem(val title: RatioRevenuesDateTitle?) : RevenueMonthUiModel() {
        var isClick: Boolean = false
        /**
         * Null when title or its detail is null.
         */
        val detailItems: List<RevenueMonthUiModel>? = title?.detail?.map {
            when (it) {
                is ValuedRatio -> DailyEachStreamRatio(it)
                is ValuedRevenues -> DailyRatioBBCoinDetail(it)
                is com.ixberel.media17.model.ItemDivider -> ItemDivider
                else -> NoRevenueData
            }
        }
    }

    object ItemDivider : RevenueMonthUiModel()

    /** 無收益 */
    object NoRevenueData : RevenueMonthUiModel()
}
