/*
 * Shows its own copy of the selected hashtags in edit rows. Each row receives its model, its
 * position and the current listeners when it is bound. setData replaces the copy and redraws all
 * rows. clearListeners drops both listeners, so rows bound afterwards get null.
 */
package com.ixberel.media17.modules.hashtag.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.hashtag.view.HashTagEditView

class HashtagSelectedListAdapter: RecyclerView.Adapter<HashtagEditViewHolder>() {
    private val items = mutableListOf<HashtagModel>()
    private var listener: HashtagSelectedItemClickListener? = null
    private var textChangeListener: HashTagEditView.OnTextChangelListener? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: HashtagEditViewHolder, position: Int) {
        // Listeners are read only at bind time, so a listener set after a row was bound reaches
        // that row only once it rebinds.
        holder.bind(items[position], listener, position, textChangeListener)
    }

    fun clearListeners(){
        listener = null
        textChangeListener = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashtagEditViewHolder {
        return HashtagEditViewHolder.create(parent)
    }

    fun setData(data: List<HashtagModel>){
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setListener(listener: HashtagSelectedItemClickListener){
        this.listener = listener
    }



}
