/*
 * Binds a day title row in the monthly revenue breakdown, showing the title's date and amount and
 * an arrow for whether the day is expanded. create inflates the row layout and stores the adapter
 * callback. A click anywhere on the row passes the layout id, the expanded flag, the holder's
 * current adapter position and the day's detail items to that callback.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

class MonthlyRevenueDailyTitlelHolder(view: View) : RevenueMonthHolder(view) {

    /**
     * checkNotNull makes construction fail if the layout lacks one of these views.
     */
    private val dateText: TextView = checkNotNull(view.findViewById<TextView>(R.id.textview_date))
    private val arrowIcon: ImageView = checkNotNull(view.findViewById<ImageView>(R.id.imageview_arrow))
    private val amountText: TextView = checkNotNull(view.findViewById<TextView>(R.id.textview_point))

    private var callback: ((viewType: Int, isClick: Boolean, position: Int, list: List<RevenueMonthUiModel>) -> Unit)? = null


    /**
     * When the model has no detail items, the click does nothing.
     */
    private fun dispatchClick(detailsItem: RevenueMonthUiModel.DailyBBCCoinDetailItem, holder: MonthlyRevenueDailyTitlelHolder, data: RevenueMonthUiModel, view: View) {
        detailsItem.detailItems?.let {
            // The position is read when the click happens rather than taken from bind, so a row
            // that moved since binding reports where it is now.
            holder.callback?.invoke(R.layout.layout_monthly_revenue_day_title_item, (data as RevenueMonthUiModel.DailyBBCCoinDetailItem).isClick, holder.absoluteAdapterPosition, it)
        }
    }

    private fun updateArrow(isClothArrow: Boolean) {
        val arrow = if (isClothArrow) R.drawable.arrow_up_ic else R.drawable.arrow_down_ic
        arrowIcon.setImageResource(arrow)
    }

    override fun bind(position: Int, data: RevenueMonthUiModel) {
        val uiModel = data as RevenueMonthUiModel.DailyBBCCoinDetailItem
        // With no title, null is set, and a TextView shows that as empty text.
        dateText.text = uiModel.title?.date
        amountText.text = uiModel.title?.amount

        // The listener is replaced on every bind, so it always captures the model currently shown.
        itemView.setOnClickListener {
            dispatchClick(uiModel, this, data, it)
        }

        updateArrow(uiModel.isClick)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            adapterCallback: (viewType: Int, isClick: Boolean, position: Int, list: List<RevenueMonthUiModel>) -> Unit,
        ): MonthlyRevenueDailyTitlelHolder {
            val view = parent.inflateLayout(R.layout.layout_monthly_revenue_day_title_item)
            return MonthlyRevenueDailyTitlelHolder(view).apply {
                this.callback = adapterCallback
            }
        }
    }
}
