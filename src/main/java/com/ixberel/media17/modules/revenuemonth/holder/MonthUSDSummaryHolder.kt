/*
 * Shows the month total converted to another currency: bind multiplies USDCoinSummary.money by the
 * shared Singleton's currencyRate and appends that Singleton's currencyCode.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

class MonthUSDSummaryHolder private constructor(view: View) :
    RevenueMonthHolder(view) {

    private val usdText = itemView.findViewById<TextView>(R.id.usd_text)

    override fun bind(position: Int, data: RevenueMonthUiModel) {
        val item = data as RevenueMonthUiModel.USDCoinSummary
        // Example: money 1000 at a currencyRate of 0.03 gives 30.0, which the "%.4f" pattern
        // renders with four decimals as 30.0000 before the prefix and code are added.
        val amountUSD = item.money.toDouble() * Singleton.getInstance().currencyRate
        val usdAmount = "$ " + StringCompact.format2_tw("%.4f", amountUSD)
        usdText.text = usdAmount + " " + Singleton.getInstance().currencyCode
    }

    companion object {
        fun create(parent: ViewGroup): MonthUSDSummaryHolder {
            return MonthUSDSummaryHolder(parent.inflateLayout(R.layout.holder_month_usd_summary))
        }
    }
}
