/*
 * Binds one revenue detail row, showing its date, a localized category label and the revenue with
 * a unit. These rows have no click handling or callback, so create only inflates the layout.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.model.RevenueCategory
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.formatRevenueWithUnit
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

class MonthlyRevenueItemDetailHolder(view: View) : RevenueMonthHolder(view) {

    /**
     * checkNotNull makes construction fail if the inflated layout lacks any of these views.
     */
    private val dateText: TextView = checkNotNull(view.findViewById<TextView>(R.id.item_monthly_revenue_mark_date))
    private val categoryText: TextView = checkNotNull(view.findViewById<TextView>(R.id.item_monthly_revenue_mark_category))
    private val revenueText: TextView = checkNotNull(view.findViewById<TextView>(R.id.item_monthly_revenue_mark_point))

    override fun bind(position: Int, data: RevenueMonthUiModel) {
        // The cast fails for any other model type, so the adapter must pair this holder only with
        // detail items.
        val uiModel = data as RevenueMonthUiModel.MonthlyRevenueDetailItem
        dateText.text = uiModel.revenues.date

        // REVENUE, Army and Q17 each get their own label. Any other category falls back to the
        // same normal title as REVENUE.
        val categoryType = when(uiModel.revenues.categoryType) {
            RevenueCategory.REVENUE -> {
                categoryText.context.resources.getString(R.string.title_normal)
            }

            RevenueCategory.Army -> {
                categoryText.context.resources.getString(R.string.title_army)
            }

            RevenueCategory.Q17 -> {
                categoryText.context.resources.getString(R.string.title_q17)
            }

            else -> {
                categoryText.context.resources.getString(R.string.title_normal)
            }
        }
        categoryText.text = categoryType


        // The unit and number formatting are left to formatRevenueWithUnit.
        revenueText.text = formatRevenueWithUnit(uiModel.revenues.revenue)
    }

    companion object {
        fun create(parent: ViewGroup): MonthlyRevenueItemDetailHolder {
            val view = parent.inflateLayout(R.layout.item_monthly_revenue_mark)
            return MonthlyRevenueItemDetailHolder(view)
        }
    }
}
