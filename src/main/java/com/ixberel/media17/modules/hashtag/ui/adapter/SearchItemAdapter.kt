/*
 * Renders search results from a nullable hashtag list as rows that show each tag with a leading #,
 * and passes the tapped row's model to an optional listener. setItems swaps the list reference and
 * redraws; a null list reports zero rows. The inner view holder finds the label and its container,
 * and onBindViewHolder casts back to it.
 */
package com.ixberel.media17.modules.hashtag.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.modules.hashtag.model.HashtagModel

class SearchItemAdapter(
    private var items: ArrayList<HashtagModel>?,
    var clickListener:SearchItemClickInterface?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items?.size ?: 0

    fun setItems(items: ArrayList<HashtagModel>?){
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as HashtagViewHolder
        // items is non-null here because getItemCount returns zero for a null list, so no row gets
        // bound.
        val model = items!!.get(position)
        if(model != null) {
            viewHolder.textView.text = "#${model.text}"
            // The click target is the container, not the label. clickListener is read when the
            // click happens, so assigning a new one also affects rows already bound.
            viewHolder.container.setOnClickListener { clickListener?.onSearchItemClick(model) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hashtag_search, parent, false)
        return HashtagViewHolder(itemView)
    }


    inner class HashtagViewHolder (itemView: View): RecyclerView.ViewHolder(itemView){
        val textView = itemView.findViewById<TextView>(R.id.hashTagLabel)
        /**
         * The generic findViewById call casts the container view to LinearLayout.
         */
        val container = itemView.findViewById<LinearLayout>(R.id.container)

    }

    interface SearchItemClickInterface{
        fun onSearchItemClick(model: HashtagModel)
    }
}
