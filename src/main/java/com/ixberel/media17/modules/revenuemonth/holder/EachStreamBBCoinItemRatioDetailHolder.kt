/*
 * Shows one category-and-points row of a daily ratio breakdown: create inflates the detail layout,
 * the constructor looks up both text views, and bind reads the category type and points from a
 * DailyRatioBBCoinDetail model's revenues.points object.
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

class EachStreamBBCoinItemRatioDetailHolder(view: View) :
    RevenueMonthHolder(view) {

    /**
     * checkNotNull makes construction fail with IllegalStateException if the inflated layout lacks
     * either id, rather than failing later inside bind.
     */
    private val categoryText: TextView = checkNotNull(itemView.findViewById<TextView>(R.id.category_text))
    private val pointsText: TextView = checkNotNull(itemView.findViewById<TextView>(R.id.points_text))

    override fun bind(position: Int, data: RevenueMonthUiModel) {
        val item = data as? RevenueMonthUiModel.DailyRatioBBCoinDetail ?: return
        val revenues = item.revenues.points
        // Any category other than REVENUE, Q17 or Army falls through to else and reuses the
        // REVENUE title.
        val text = when(revenues.categoryType){
            RevenueCategory.REVENUE -> categoryText.context.resources.getString(R.string.my_company_revenue_title)
            RevenueCategory.Q17 -> categoryText.context.resources.getString(R.string.title_official_cooperation)
            RevenueCategory.Army -> categoryText.context.resources.getString(R.string.my_milestones)
            else -> categoryText.context.resources.getString(R.string.my_company_revenue_title)
        }
        categoryText.text = text
        pointsText.text = formatGroupedLong(revenues.points)
    }

    companion object {
        fun create(parent: ViewGroup): EachStreamBBCoinItemRatioDetailHolder {
            return EachStreamBBCoinItemRatioDetailHolder(parent.inflateLayout(R.layout.item_stream_revenue_ratio_detail))
        }
    }
}
