/*
 * Shared base for the revenue list's holders, so the adapter can bind any row kind the same way.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel

abstract class RevenueMonthHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(position: Int, data: RevenueMonthUiModel)
}
