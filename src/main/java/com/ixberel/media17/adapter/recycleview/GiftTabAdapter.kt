/*
 * Lists the tab names of a LiveGiftModelsTab in a RecyclerView and forwards taps on a tab to an
 * optional RecyclerViewClickListener. On each bind, the tab whose index equals selectedPosition is
 * drawn bold in a dark colour, and every other tab is drawn in the regular typeface and a lighter
 * grey.
 */
package com.ixberel.media17.adapter.recycleview

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab

class GiftTabAdapter : RecyclerView.Adapter<GiftTabAdapter.GiftTabViewHolder>() {

    /**
     * Index of the tab drawn bold; onBindViewHolder compares it with each bound position through
     * getSelectedPosition.
     */
    private var selectedPosition = 0
    /**
     * Width in pixels written into each tab cell's layout params on every bind.
     */
    private var itemWidth = 0
    var listener: RecyclerViewClickListener? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; until then
     * getItemCount reports no tabs.
     */
    private lateinit var tabsModel: LiveGiftModelsTab


    override fun getItemCount(): Int {
        if (!::tabsModel.isInitialized) return 0
        return tabsModel.tabs.size
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun onBindViewHolder(holder: GiftTabViewHolder, position: Int) {
        holder.container.layoutParams.width = itemWidth
        holder.label.text = tabsModel.tabs[position].name.toString()

        if (getSelectedPosition() == position) {
            holder.label.typeface = Typeface.DEFAULT_BOLD
            holder.label.setTextColor(Color.parseColor("#28232d"))
        } else {
            holder.label.typeface = Typeface.DEFAULT
            holder.label.setTextColor(Color.parseColor("#a9a4b0"))
        }

        // The lambda captures the position given to this bind, so the listener receives that index
        // until the cell is bound again.
        holder.container.setOnClickListener {
            listener?.onItemClick(it, position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftTabViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gift_tab_view, parent, false)

        return GiftTabViewHolder(view)
    }

    interface RecyclerViewClickListener {
        fun onItemClick(v: View, position: Int)
    }

    /**
     * The root item view is the container that takes the width and the click, and R.id.tag_name is
     * the label.
     */
    inner class GiftTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var label: TextView = itemView.findViewById(R.id.tag_name)
        var container: View = itemView

    }
}
