/*
 * Shows one dated row of a month's coin detail list: create inflates the daily detail layout, the
 * constructor looks up three text views, and bind fills date, category title and points from a
 * MonthlyBBCoinDetailItem's revenues.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.model.RevenueCategory
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.formatGroupedLong
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

class MonthlyBBCoinItemDetailHolder(view: View) :
    RevenueMonthHolder(view) {

    private val dateText: TextView = checkNotNull(itemView.findViewById<TextView>(R.id.date_text))
    private val categoryText: TextView = checkNotNull(itemView.findViewById<TextView>(R.id.category_text))
    private val pointsText: TextView = checkNotNull(itemView.findViewById<TextView>(R.id.points_text))

    override fun bind(position: Int, data: RevenueMonthUiModel) {
        // Hard cast: any other model type throws ClassCastException, unlike
        // EachStreamBBCoinItemRatioDetailHolder, which returns early.
        val item = data as RevenueMonthUiModel.MonthlyBBCoinDetailItem
        dateText.text = item.revenues.date
        // Same category-to-title mapping as EachStreamBBCoinItemRatioDetailHolder: REVENUE, Q17
        // and Army get their own strings and every other value reuses the REVENUE title, so a
        // change there needs the same change here.
        val text = when(item.revenues.categoryType){
            RevenueCategory.REVENUE -> categoryText.context.resources.getString(R.string.my_company_revenue_title)
            RevenueCategory.Q17 -> categoryText.context.resources.getString(R.string.title_official_cooperation)
            RevenueCategory.Army -> categoryText.context.resources.getString(R.string.my_milestones)
            else -> categoryText.context.resources.getString(R.string.my_company_revenue_title)
        }
        categoryText.text = text
        pointsText.text = formatGroupedLong(item.revenues.points)
    }

    companion object {
        fun create(parent: ViewGroup): MonthlyBBCoinItemDetailHolder {
            return MonthlyBBCoinItemDetailHolder(parent.inflateLayout(R.layout.item_daily_revenue_detail))
        }
    }
}
