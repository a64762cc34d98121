/*
 * Keeps the hashtag strings for a RecyclerView. Each time it creates a holder, it copies its
 * current style into the holders' shared style.
 */
package com.ixberel.media17.view.hashtag

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class HashtagAdapter: RecyclerView.Adapter<HashtagViewHolder>() {
    private var items: ArrayList<String> = ArrayList()
    private var style: HashtagStyle = HashtagStyle()

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: HashtagViewHolder, position: Int) {
        val item = items[position]
        return holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashtagViewHolder {
        // The style goes into HashtagViewHolder's companion, so every holder shares it, including
        // holders of other adapters.
        HashtagViewHolder.setStyle(style)
        return HashtagViewHolder.create(parent)
    }

    fun setItems(items: List<String>?) {
        // Null or empty input leaves the list empty. Otherwise the strings are copied, so later
        // changes to the caller's list are not seen.
        this.items.clear()
        if (items != null && items.isNotEmpty()) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    fun setStyle(style: HashtagStyle) {
        this.style = style
    }
}
