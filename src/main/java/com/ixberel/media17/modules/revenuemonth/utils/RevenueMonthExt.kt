/*
 * Turns revenue log responses into rows for the revenue month list and formats amounts for
 * display. Logs are grouped by year and month into monthly items, either followed by dividers or
 * not. Per-day logs that carry ratio segments are expanded into a date title holding numbered
 * ratio rows, their wrapped points and dividers. Money strings multiply by the currency rate held
 * in Singleton and append its currency code.
 */
package com.ixberel.media17.modules.revenuemonth.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.fenvolor.core.utils.format2
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.ItemDivider
import com.ixberel.media17.model.Logs
import com.ixberel.media17.model.RatioRevenues
import com.ixberel.media17.model.RatioRevenuesDateTitle
import com.ixberel.media17.model.RevenueLogModel
import com.ixberel.media17.model.RevenuesDetail
import com.ixberel.media17.model.ValuedRatio
import com.ixberel.media17.model.ValuedRevenues
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel

import java.text.DecimalFormat

/**
 * Digits are grouped by three with the default locale's separator, so 1234567 becomes "1,234,567";
 * the fraction part of the pattern never shows for a Long.
 */
fun formatGroupedLong(value: Long): String = DecimalFormat("###,###,###.####").format(value)

fun formatRevenueWithUnit(value: Double): String {
    // No grouping and at most four decimals with trailing zeros dropped, so 2.5 at a rate of 30
    // gives "75".
    val amount = DecimalFormat("#.####").format(value * Singleton.getInstance().currencyRate)
    val unit = Singleton.getInstance().currencyCode
    return "%s %s".format2(amount, unit)
}

fun ViewGroup.inflateLayout(@LayoutRes layoutResId: Int): View {
    // attachToRoot is false, so the parent only supplies layout params and the caller adds the
    // view itself; an empty View stands in if the inflater yields null.
    return LayoutInflater.from(context).inflate(layoutResId, this, false) ?: View(context)
}

fun RevenueLogModel?.toBbCoinMonthlyItems(): List<RevenueMonthUiModel> {
    val rows = arrayListOf<RevenueMonthUiModel>()
    // groupBy keeps groups in order of each month's first appearance, and logs of one month merge
    // even when not adjacent; a null receiver or null logs yields an empty list.
    this?.logs?.groupBy { "%d-%d".format2(it.year, it.month) }
        ?.forEach { (_, logs) ->
            rows.add(RevenueMonthUiModel.BBCoinMonthlyItem(ArrayList(logs)))
            // Every month item is followed by a divider, the last one included.
            rows.add(RevenueMonthUiModel.MonthDivider)
        }
    return rows
}

fun List<Logs>.flattenRevenueDetails(): List<RevenuesDetail> {
    val arrays: ArrayList<RevenuesDetail> = ArrayList()
    forEach { log ->
        if (log.ratioPoints.isNullOrEmpty()) {
            if (!log.points.isNullOrEmpty()) {
                arrays.addAll(log.points)
            }
        } else {
            val month = log.month
            val day = log.day
            // The day is zero-padded to two digits, so day 5 adds "-05" after the formatted month.
            val strDate = (Singleton.formatMonth(month) + "-%02d").format2(day)
            val details = ArrayList<RevenuesDetail>()
            // 所有比例段落依序加入同一個列表；mapIndexed 的回傳值不使用
            log.ratioPoints.mapIndexed { index, ratio: RatioRevenues ->
                val points: ArrayList<RevenuesDetail>? = ratio.points?.let { arrayList ->
                    arrayList.map { revenues ->
                        ValuedRevenues(revenues)
                    }.toCollection(ArrayList())
                }
                // Ratio rows are numbered from 1; each segment emits its ratio row, then its
                // points wrapped as ValuedRevenues, then a divider.
                details.add(ValuedRatio(ratio.ratio, index + 1))
                if (points != null) {
                    details.addAll(points)
                }
                details.add(ItemDivider)
            }
            val pointWithUnit = formatGroupedLong(log.point)
            // One date title per log carries the log's whole point total and all its segment rows.
            arrays.add(RatioRevenuesDateTitle(strDate, pointWithUnit, details))
        }
    }
    return arrays
}

fun RevenueLogModel?.toRevenueMonthlyItems(): List<RevenueMonthUiModel> {
    // Same year-month grouping as the BB coin version, but with no dividers between months.
    return this?.logs?.groupBy { "%d-%d".format2(it.year, it.month) }
        ?.map { (_, logs) -> RevenueMonthUiModel.RevenueMonthlyItem(ArrayList(logs)) }
        ?: emptyList()
}
