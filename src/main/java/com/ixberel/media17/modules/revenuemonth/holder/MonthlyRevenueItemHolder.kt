/*
 * Shows one month's revenue row in an expandable list and reports taps on it. The companion
 * factory inflates the row layout and stores the adapter's callback before any bind. On each bind
 * the holder fills the month label and total, sends a view log event when the row is tapped, and
 * hands the row's expanded state, position and detail items to that callback. The arrow icon and
 * divider come from the item's isClicked flag, so they change only when the item is bound again.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.formatRevenueWithUnit
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

class MonthlyRevenueItemHolder private constructor(
    view: View
) : RevenueMonthHolder(view) {
    private val itemLayout: ConstraintLayout = view.findViewById(R.id.item_layout)
    private val monthText: TextView = view.findViewById(R.id.item_month)
    private val arrowIcon: ImageView = view.findViewById(R.id.item_arrow)
    private val revenueText: TextView = view.findViewById(R.id.item_revenue)
    private val dividerView: View = view.findViewById(R.id.item_divider)

    // Called with (layout id, expanded state, position, detail items) when the item is clicked
    private var adapterCallback: ((Int, Boolean, Int, List<RevenueMonthUiModel.MonthlyRevenueDetailItem>) -> Unit)? = null

    /**
     * Expanded rows show the divider and a minus icon. Collapsed rows hide the divider and show a
     * plus icon.
     */
    private fun updateExpandedState(expanded: Boolean) {
        dividerView.isVisible = expanded
        arrowIcon.setImageResource(
            if (expanded) R.drawable.revenue_icon_minus
            else R.drawable.revenue_icon_add
        )
    }

    /**
     * The cast throws ClassCastException if the adapter passes any other model type. If
     * revenueLogs is null or empty, bind returns before touching any view, so the row keeps the
     * text and click listener from its earlier bind.
     */
    override fun bind(position: Int, data: RevenueMonthUiModel) {
        data as RevenueMonthUiModel.RevenueMonthlyItem
        data.revenueLogs?.let {
            if (it.isEmpty()) return
        } ?: return

        // Only the first log is read. Its year fills the %02d, and the month text from
        // Singleton.formatMonth is joined to the pattern after the dash. For example, year 2023
        // gives "2023-" followed by that month text.
        monthText.text = StringCompact.format2("%02d-" + Singleton.formatMonth(data.revenueLogs[0].month), data.revenueLogs[0].year)
        revenueText.text = formatRevenueWithUnit(data.totalRevenue)

        // The listener captures this bind's data and position. A holder that is bound again gets a
        // new listener that replaces the old one.
        itemLayout.setOnClickListener @DeprecatedGenericLogEvent {
            data.also { data ->
                val string = if (data.isClicked) "collapse-clicked" else "expand-clicked"
                GenericLogEventTag
                    .TagBuilder(string)
                    .prefix("current")
                    .build()
                    .sendViewLogEvent(it)
            }

            // The holder never flips isClicked itself. It passes the current value, and the
            // receiver decides what changes.
            adapterCallback?.invoke(R.layout.revenue_month_list_item, data.isClicked, position, data.monthlyDetailItems)
        }
        // This runs on every bind, so a recycled view never keeps another item's icon or divider.
        updateExpandedState(data.isClicked)
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to build the holder. It guarantees
         * that adapterCallback is set before bind can run.
         */
        fun create(parent: ViewGroup, adapterCallback: (Int, Boolean, Int, List<RevenueMonthUiModel.MonthlyRevenueDetailItem>) -> Unit): MonthlyRevenueItemHolder {
            return MonthlyRevenueItemHolder(
                parent.inflateLayout(R.layout.revenue_month_list_item)
            ).also {
                it.adapterCallback = adapterCallback
            }
        }
    }
}
