/*
 * Shows one row of per-stream revenue ratio data: create inflates the row layout, the holder looks
 * up its two text views once, and bind fills them from a DailyEachStreamRatio model.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

class DailyEachStreamRatioHolder(view: View) :
    RevenueMonthHolder(view) {

    private val timesText: TextView = checkNotNull(itemView.findViewById<TextView>(R.id.times_text))
    private val ratioText: TextView = checkNotNull(itemView.findViewById<TextView>(R.id.ratio_text))

    override fun bind(position: Int, data: RevenueMonthUiModel) {
        val item = data as? RevenueMonthUiModel.DailyEachStreamRatio
        // Any other model type, or a null revenueRatio, returns without touching the views, so a
        // recycled row keeps whatever text it showed before.
        val ratio = item?.revenueRatio ?: return
        timesText.text = itemView.context.getString(R.string.com_3times, ratio.times.toString()) + " | "
        ratioText.text = "${ratio.ratio}%"
    }

    companion object {
        fun create(parent: ViewGroup): DailyEachStreamRatioHolder {
            return DailyEachStreamRatioHolder(parent.inflateLayout(R.layout.item_stream_revenue_ratio))
        }
    }
}
