/*
 * Shows the month's coin total as a single grouped number: create builds the holder through the
 * private constructor from the inflated summary layout, and bind writes BBCoinSummary.money into
 * one text view.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.formatGroupedLong
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

class MonthBBCoinSummaryHolder private constructor(view: View) :
    RevenueMonthHolder(view) {

    private val moneyText = itemView.findViewById<TextView>(R.id.money_text)

    override fun bind(position: Int, data: RevenueMonthUiModel) {
        // Hard cast: the adapter must pass only a BBCoinSummary here, since any other model throws
        // ClassCastException.
        val item = data as RevenueMonthUiModel.BBCoinSummary
        moneyText.text = formatGroupedLong(item.money.toLong())
    }

    companion object {
        fun create(parent: ViewGroup): MonthBBCoinSummaryHolder {
            return MonthBBCoinSummaryHolder(parent.inflateLayout(R.layout.holder_month_bb_coin_summary))
        }
    }
}
