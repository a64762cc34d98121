/*
 * Adds label/value rows to a TableLayout and updates their value text in place. inflateRow
 * inflates the row layout, finds its two TextViews and caches them in the view's tag, colours them
 * white, fills in the label and value, and appends the row. updateRowValue reuses the cached pair
 * to change only the value.
 */
package com.fenvolor.splus.hud

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.ixberel.media17.R

class TableLayoutBinder(
    private val context: Context,
    private val tableLayout: TableLayout
) {

    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    fun inflateRow(@StringRes stringResId: Int, value: String): View {
        // With attachToRoot set to false, the row itself is returned rather than the table; it is
        // added explicitly at the end of the table below.
        val rowView = layoutInflater.inflate(R.layout.table_layout_row, tableLayout, false)
        // Views are looked up only when the tag holds no ViewHolder. White text is applied only at
        // that point, so a row that already carries a holder keeps its colours.
        val holder = (rowView.tag as? ViewHolder) ?: ViewHolder(
            nameTextView = rowView.findViewById(R.id.name),
            valueTextView = rowView.findViewById(R.id.value)
        ).also {
            it.nameTextView?.setTextColor(Color.WHITE)
            it.valueTextView?.setTextColor(Color.WHITE)
            rowView.tag = it
        }

        holder.nameTextView?.text = context.getText(stringResId)
        holder.valueTextView?.text = value
        tableLayout.addView(rowView)
        return rowView
    }

    /**
     * Uses the same fallback lookup as inflateRow, so a row without a cached holder gets one here.
     */
    fun updateRowValue(rowView: View, value: String) {
        val holder = (rowView.tag as? ViewHolder) ?: ViewHolder(
            nameTextView = rowView.findViewById(R.id.name),
            valueTextView = rowView.findViewById(R.id.value)
        ).also {
            it.nameTextView?.setTextColor(Color.WHITE)
            it.valueTextView?.setTextColor(Color.WHITE)
            rowView.tag = it
        }

        holder.valueTextView?.text = value
    }

    /**
     * Both fields are nullable because findViewById returns null when the layout lacks that id,
     * and every use goes through a safe call.
     */
    data class ViewHolder(
        val nameTextView: TextView?,
        val valueTextView: TextView?
    )
}
