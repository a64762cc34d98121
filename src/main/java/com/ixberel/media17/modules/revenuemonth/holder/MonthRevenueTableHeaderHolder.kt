/*
 * Shows the month revenue table's header row, whose content comes entirely from the inflated
 * layout; create builds it through the private constructor.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

class MonthRevenueTableHeaderHolder private constructor(view: View) :
    RevenueMonthHolder(view) {

    override fun bind(position: Int, data: RevenueMonthUiModel) {
        // No binding needed for a static header
    }

    companion object {
        fun create(parent: ViewGroup): MonthRevenueTableHeaderHolder {
            return MonthRevenueTableHeaderHolder(parent.inflateLayout(R.layout.holder_month_revenue_table_header))
        }
    }
}
