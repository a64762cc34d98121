/*
 * Binds one monthly coin-total row in the revenue month list. The row shows the month of the first
 * revenue log and the grouped total, plus an arrow that reflects the expanded state. Rows are
 * built only through create, which inflates the row layout and stores the adapter's callback. bind
 * clears the row before filling it, because holders are reused. A click logs an expand or collapse
 * event and passes the layout id, the current expanded flag, the position and the month's detail
 * items to the callback, which decides what to show.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.formatGroupedLong
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

/**
 * The constructor is private so that every instance comes from create, which is the only place the
 * callback is set.
 */
class MonthlyBBCoinItemHolder private constructor(view: View) : RevenueMonthHolder(view) {

    private val itemLayout: ConstraintLayout = view.findViewById(R.id.layout_list_item)
    private val dateText: TextView = view.findViewById(R.id.textview_date)
    private val arrowIcon: ImageView = view.findViewById(R.id.imageview_arrow)
    private val pointText: TextView = view.findViewById(R.id.textview_point)

    /**
     * This stays null until create assigns it. The layout id is passed as the view type, so the
     * adapter can tell which kind of row was clicked.
     */
    private var callback: ((viewType: Int, isClick: Boolean, position: Int, list: List<RevenueMonthUiModel>) -> Unit)? = null

    /**
     * true shows the up arrow and false shows the down arrow.
     */
    private fun updateArrow(isClothArrow: Boolean) {
        val arrow = if (isClothArrow) R.drawable.arrow_up_ic else R.drawable.arrow_down_ic
        arrowIcon.setImageResource(arrow)
    }

    override fun bind(position: Int, data: RevenueMonthUiModel) {
        val uiModel = data as RevenueMonthUiModel.BBCoinMonthlyItem
        // The old text and click listener are cleared first because a reused holder would
        // otherwise keep another month's values when this model has no logs.
        dateText.text = ""
        pointText.text = ""
        itemLayout.setOnClickListener(null)
        // The arrow is set before the log check, so it matches the model's state even for rows
        // that stay empty.
        updateArrow(uiModel.isClicked)
        uiModel.revenueLogs?.let {
            // Null or empty logs skip every update below, so the row stays in the cleared state
            // set above.
            if (it.isEmpty()) return@bind
            // The month is padded to two digits, so month 3 prints as "03", while a four-digit
            // year prints unchanged. Only the first log is read, so that log's year and month
            // stand for the whole group.
            dateText.text = StringCompact.format("%02d-%02d", it[0].year, it[0].month)
            pointText.text = formatGroupedLong(uiModel.totalPoint)
            // The click is logged here, so the automatic click logging skips this handler
            itemLayout.setOnClickListener @DeprecatedGenericLogEvent {
                // The event name comes from the state before the click: an expanded row logs a
                // collapse.
                val eventName = if (uiModel.isClicked) "collapse-clicked" else "expand-clicked"
                GenericLogEventTag.TagBuilder(eventName).prefix("current").build().sendViewLogEvent(it)
                // The flag passed is the current one, not the toggled one, so the callback is
                // responsible for flipping it.
                callback?.invoke(R.layout.layout_monthly_bb_coin_item, uiModel.isClicked, position, uiModel.monthlyDetailItems)
            }
            updateArrow(uiModel.isClicked)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            adapterCallback: (viewType: Int, isClick: Boolean, position: Int, list: List<RevenueMonthUiModel>) -> Unit,
        ): MonthlyBBCoinItemHolder {
            val view = parent.inflateLayout(R.layout.layout_monthly_bb_coin_item)
            return MonthlyBBCoinItemHolder(view).apply {
                this.callback = adapterCallback
            }
        }
    }
}
