/*
 * Shows a BBFu summary card: bind reads the optional bbFuInfoModel from a BBFuSummary, hides the
 * card when it is null, formats two USD amounts with one DecimalFormat, and wires a detail button
 * to a dialog.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout
import java.text.DecimalFormat
import java.text.Format

class MonthRevenueBBFuHolder private constructor(view: View) :
    RevenueMonthHolder(view) {

    private val bbFuLayout = itemView.findViewById<ConstraintLayout>(R.id.bbfu_layout)
    private val verifiedRevenueText = itemView.findViewById<TextView>(R.id.verified_revenue_text)
    private val bbfuAmountText = itemView.findViewById<TextView>(R.id.bbfu_amount_text)
    private val detailButton = itemView.findViewById<TextView>(R.id.detail_button)

    override fun bind(position: Int, data: RevenueMonthUiModel) {
        val item = data as RevenueMonthUiModel.BBFuSummary
        val bbFuInfoModel = item.bbFuInfoModel
        // Groups the integer part in threes and keeps up to four fraction digits, dropping
        // trailing zeros, so 1234567.5 prints as 1,234,567.5 in a comma-grouping locale.
        val myformat: Format = DecimalFormat("###,###,###.####")
        bbFuLayout.visibility = bbFuInfoModel?.let { View.VISIBLE } ?: View.GONE

        // A null model hides the card and formats an empty string into both texts in place of an
        // amount.
        verifiedRevenueText.text = StringCompact.format2_tw("%s USD", bbFuInfoModel?.let { myformat.format(it.verifiedRevenue) } ?: "")
        bbfuAmountText.text = StringCompact.format2_tw("%s USD", bbFuInfoModel?.let { myformat.format(it.bbfuAmount) } ?: "")

        // Each bind replaces the listener rather than adding one, and the click casts the view's
        // context to FragmentActivity.
        detailButton.setOnClickListener {
            DialogLogic.getInstance().showBbfuInfoDialog(verifiedRevenueText.context as FragmentActivity)
        }
    }

    companion object {
        fun create(parent: ViewGroup): MonthRevenueBBFuHolder {
            return MonthRevenueBBFuHolder(parent.inflateLayout(R.layout.holder_month_bb_fu))
        }
    }
}
