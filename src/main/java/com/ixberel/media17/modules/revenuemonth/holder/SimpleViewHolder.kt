/*
 * Holder for rows whose layout is chosen by the caller and needs no data, so bind leaves the views
 * as inflated.
 */
package com.ixberel.media17.modules.revenuemonth.holder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

class SimpleViewHolder(view: View) : RevenueMonthHolder(view) {

    override fun bind(position: Int, data: RevenueMonthUiModel) {}

    companion object {
        /**
         * Each distinct resId yields a row type with no data, all sharing this holder class.
         */
        fun create(parent: ViewGroup, @LayoutRes resId: Int): SimpleViewHolder {
            return SimpleViewHolder(parent.inflateLayout(resId))
        }
    }
}
