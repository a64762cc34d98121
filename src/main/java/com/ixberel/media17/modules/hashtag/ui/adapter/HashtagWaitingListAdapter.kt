/*
 * Lists waiting hashtags in default rows and reports the tapped row's model to an optional
 * listener. setData copies the given list into its own and redraws everything. clearListener
 * detaches the listener and leaves the items unchanged.
 */
package com.ixberel.media17.modules.hashtag.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.modules.hashtag.model.HashtagModel

class HashtagWaitingListAdapter: RecyclerView.Adapter<DefaultHashtagViewHolder>() {
    private val items = mutableListOf<HashtagModel>()
    private var listener: HashtagWhaitingItemClickListener? = null

    fun clearListener(){
        listener = null
    }

    fun setData(data: List<HashtagModel>){
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DefaultHashtagViewHolder, position: Int) {
        holder.bind(items[position])
        // Each bind replaces the row's click listener. The listener field is read when the click
        // happens, so clearListener also silences rows that are already bound.
        holder.binding.container.setOnClickListener {
            listener?.onItemClick(items[position])
        }
    }

    fun setListener(listener: HashtagWhaitingItemClickListener){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultHashtagViewHolder {
        return DefaultHashtagViewHolder.create(parent)
    }
}
