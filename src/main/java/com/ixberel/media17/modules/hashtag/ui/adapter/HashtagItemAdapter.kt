/*
 * Shows a nullable list of hashtags as tappable labels, styled by each model's selection state,
 * and passes taps to an optional listener along with the position and the opposite of the model's
 * current selection. setItems swaps the list and redraws every row. A null list counts as empty,
 * so rows are bound only while a list is present. onCreateViewHolder inflates each cell into a
 * HashtagViewHolder, and onBindViewHolder casts back to that type.
 */
package com.ixberel.media17.modules.hashtag.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.modules.hashtag.model.HashtagModel

class HashtagItemAdapter(
    private var items: ArrayList<HashtagModel>?,
    var clickListener:HashtagItemClickInterface?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return if(items != null) items!!.size else 0
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
     * to it appear when rows rebind.
     */
    fun setItems(items: ArrayList<HashtagModel>?){
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns HashtagViewHolder.
        val viewHolder = holder as HashtagViewHolder
        // items is non-null here because a null list reports zero rows, so no row gets bound.
        val model = items!!.get(position)
        if(model != null) {
            // isSelected is checked first, so a model that is both selected and click-to-search
            // gets the transparent style; a model that is neither gets the green style.
            if(model.isSelected){
                viewHolder.label.setBackgroundResource(R.drawable.hashtag_transparent_bg)
                viewHolder.label.setTextColor(Color.parseColor("#6f6777"))
            }
            else if(model.isClickToSearch){
                viewHolder.label.setBackgroundResource(R.drawable.hashtag_gray_bg)
                viewHolder.label.setTextColor(Color.parseColor("#f8ffffff"))
            }
            else{
                viewHolder.label.setBackgroundResource(R.drawable.hashtag_green_bg)
                viewHolder.label.setTextColor(Color.parseColor("#ffffff"))
            }
            viewHolder.label.setText("#"+model.text)
            viewHolder.label.setOnClickListener(object : View.OnClickListener {
                // Excluded from the generic click logging
                @DeprecatedGenericLogEvent
                override fun onClick(v: View) {
                    // Passes the inverse of isSelected, so a selected tag reports false and an
                    // unselected one reports true; the adapter itself never changes the model.
                    clickListener?.onItemClick(position,!model.isSelected)
                }
            })

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_hashtag_item, parent, false)
        return HashtagViewHolder(itemView)
    }


    inner class HashtagViewHolder (itemView: View): RecyclerView.ViewHolder(itemView){
        val label = itemView.findViewById(R.id.hashTagLabel) as TextView

    }

    interface HashtagItemClickInterface{
        fun onItemClick(position:Int, isClicked:Boolean)
    }
}
