/*
 * Shows a list of event tag names, one text row per name, with the row count taken from
 * ArrayUtils.collectionSize. Each holder looks up its tag_name TextView once when it is created
 * and reuses it on every bind.
 */
package com.ixberel.media17.modules.event.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.utils.ArrayUtils

class EventTagAdapter(private val tagNames: List<String?>) :
    RecyclerView.Adapter<EventTagAdapter.EventTagViewHolder>() {
    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(tagNames)
    }

    override fun onBindViewHolder(holder: EventTagViewHolder, position: Int) {
        if (position >= 0 && position <= tagNames.size) {
            holder.titleView.text = tagNames[position]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventTagViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_event_tag, parent, false)
        return EventTagViewHolder(itemView)
    }

    /**
     * Holds the row's tag_name TextView, looked up once when the holder is created.
     */
    class EventTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView

        init {
            titleView = itemView.findViewById(R.id.tag_name)
        }
    }
}
