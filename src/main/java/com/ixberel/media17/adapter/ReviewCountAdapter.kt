/*
 * Shows an array of integers as a single-choice list, each row holding one value beside a checked
 * or unchecked icon. getView binds rows, reusing recycled views. A row click stores its position
 * in selectedIndex, redraws the rows, then reports the choice to the optional listener.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixberel.media17.R

class ReviewCountAdapter(private val context: Context, private val mValues: IntArray) : BaseAdapter() {

    /**
     * This is a position, not a value. It starts at 0, so the first entry shows as checked before
     * any click.
     */
    var selectedIndex = 0

    var listener: ReviewCountAdapterListener? = null
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private inner class CountItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            selectedIndex = position
            // The redraw is requested before the callback, so the previously checked row will turn
            // unchecked and the listener reads the new selectedIndex.
            notifyDataSetChanged()

            listener?.onCountSelected(this@ReviewCountAdapter, selectedIndex)
        }
    }

    private class PickerViewHolder {
        internal lateinit var container: LinearLayout
        internal lateinit var icon: ImageView
        internal lateinit var label: TextView
    }

    interface ReviewCountAdapterListener {
        fun onCountSelected(adapter: ReviewCountAdapter, selectedIndex: Int)
    }

    override fun getCount(): Int {
        return mValues.size
    }

    override fun getItem(position: Int): Any {
        return mValues[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var viewAdapter = convertView

        var holder = PickerViewHolder()
        if (viewAdapter == null) {
            viewAdapter = inflater.inflate(R.layout.list_item_main_review_dialog, null)
            holder.container = viewAdapter!!.findViewById(R.id.main_review_option_container)
            holder.icon = viewAdapter.findViewById(R.id.main_review_option_icon)
            holder.label = viewAdapter.findViewById(R.id.main_review_option_title)

            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            viewAdapter.tag = holder
        } else {
            holder = viewAdapter.tag as PickerViewHolder
        }

        // For mValues = [5, 10, 20] at position 1, the label reads 10.
        holder.label.text = mValues[position].toString()
        if (selectedIndex == position) {
            holder.icon.setImageResource(R.drawable.googliemaps_checked)
        } else {
            holder.icon.setImageResource(R.drawable.googliemaps_unchecked)
        }
        // Every bind sets a fresh listener, because a recycled container may still carry one for
        // another position.
        holder.container.setOnClickListener(CountItemClickListener(position))

        return viewAdapter
    }

}
