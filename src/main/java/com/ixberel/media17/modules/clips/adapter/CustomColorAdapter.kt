/*
 * Shows a RecyclerView list of text rows from the item_custom_colors layout, where each
 * TextItemData sets a row's label, its text colour and the action it reports. onCreateViewHolder
 * inflates a row and the holder finds its text and divider views. onBindViewHolder fills those
 * views and connects the row tap to the ItemListener.
 */
package com.ixberel.media17.modules.clips.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.utils.ArrayUtils

class CustomColorAdapter(val items: ArrayList<TextItemData>, private val context: Context, val listener: ItemListener) : RecyclerView.Adapter<CustomColorAdapter.CustomColorViewHolder>() {

    enum class ItemType {
        DELETE, SHARE, EDIT
    }

    enum class ColorType {
        Dark, Red, Grey
    }

    interface ItemListener {
        fun onItemSelected(type:ItemType)
    }

    class TextItemData(val colorType: ColorType, val itemType: ItemType, val text:String) {

    }

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(items)
    }

    override fun onBindViewHolder(holder: CustomColorViewHolder, position: Int) {
        if (!ArrayUtils.isCollectionEmpty(items) && items.size >= position) {

            holder.textView.text = items[position].text
            // Red maps to red_500 and Grey to grey_248. Dark, and any other value, falls through
            // to the last branch and gets grey_66.
            if (items[position].colorType == ColorType.Red) {
                holder.textView.setTextColor(context.resources.getColor(R.color.red_500))
            } else if (items[position].colorType == ColorType.Grey) {
                holder.textView.setTextColor(context.resources.getColor(R.color.grey_248))
            } else {
                holder.textView.setTextColor(context.resources.getColor(R.color.grey_66))
            }

            // The divider separates a row from the one below, so only the last row hides it. With
            // 3 items, positions 0 and 1 show it and position 2 hides it.
            if (position != items.size -1) {
                holder.divider.visibility = View.VISIBLE
            } else {
                holder.divider.visibility = View.GONE
            }

            // The lambda keeps the position from bind time and reads the item again on tap. Only
            // that item's ItemType reaches the listener, not its text or colour.
            holder.rootView.setOnClickListener {
                listener.onItemSelected(items[position].itemType)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomColorViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_custom_colors, parent, false)
        return CustomColorViewHolder(itemView)
    }

    inner class CustomColorViewHolder(val rootView: View):RecyclerView.ViewHolder(rootView) {
        val textView = rootView.findViewById<TextView>(R.id.text)
        val divider: View = rootView.findViewById(R.id.divider)
    }

}
