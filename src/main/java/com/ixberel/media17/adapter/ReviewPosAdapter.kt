/*
 * Works like the count picker, over a second integer array that uses the same row layout. Each row
 * shows its value with a checked or unchecked icon. A click stores the row index, requests a
 * redraw and then calls onPosSelected on the listener, if one is set.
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

class ReviewPosAdapter(private val context: Context, private val mValues: IntArray) : BaseAdapter() {

    /**
     * This is an index into mValues and defaults to 0, so row 0 starts checked. The listener
     * receives this index, not the value.
     */
    var selectedIndex = 0

    var listener: ReviewPosAdapterListener? = null
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private inner class PosItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            selectedIndex = position
            // Redrawing before notifying means any listener that reads adapter.selectedIndex
            // already sees the new row.
            notifyDataSetChanged()

            listener?.onPosSelected(this@ReviewPosAdapter, selectedIndex)
        }
    }

    private class PosViewHolder {
        internal lateinit var container: LinearLayout
        internal lateinit var icon: ImageView
        internal lateinit var label: TextView
    }

    interface ReviewPosAdapterListener {
        fun onPosSelected(adapter: ReviewPosAdapter, selectedIndex: Int)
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

        var holder = PosViewHolder()
        if (viewAdapter == null) {
            viewAdapter = inflater.inflate(R.layout.list_item_main_review_dialog, null)
            holder.container = viewAdapter!!.findViewById(R.id.main_review_option_container)
            holder.icon = viewAdapter.findViewById(R.id.main_review_option_icon)
            holder.label = viewAdapter.findViewById(R.id.main_review_option_title)
            // Recycled views return this holder, so the lookups run only once per inflated row.
            viewAdapter.tag = holder
        } else {
            holder = viewAdapter.tag as PosViewHolder
        }

        // For mValues = [1, 3, 7] at position 2, the label shows 7.
        holder.label.text = mValues[position].toString()
        if (selectedIndex == position) {
            holder.icon.setImageResource(R.drawable.googliemaps_checked)
        } else {
            holder.icon.setImageResource(R.drawable.googliemaps_unchecked)
        }
        // Each row's listener is rebound here, because convertView reuse would otherwise keep a
        // stale position.
        holder.container.setOnClickListener(PosItemClickListener(position))

        return viewAdapter
    }

}
