/*
 * Binds each SuggestStreamer to a card with picture, name and bio. Items only grow through
 * addData, which notifies just the appended range, or are wiped by clearItems. The position
 * lookups return defaults for positions out of range.
 */
package com.ixberel.media17.modules.streamerpicker.ui.picker

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout
import com.ixberel.media17.modules.streamerpicker.model.SuggestStreamer

/**
 * The cards of the swipe stack. An entry with an empty userID is the end-of-list placeholder.
 */
class StreamerPickerAdapter : RecyclerView.Adapter<StreamerPickerAdapter.StreamerHolder>() {

    private val items = ArrayList<SuggestStreamer>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamerHolder =
        StreamerHolder(parent.inflateLayout(R.layout.holder_streamer_picker_item))

    override fun onBindViewHolder(holder: StreamerHolder, position: Int) {
        val streamer = items[position]
        with(LoadImageExt) {
            // Shows R.drawable.defaul when the picture cannot be loaded.
            holder.picture.loadUrl(streamer.picture, R.drawable.defaul)
        }
        // Uses the display name when it is non-empty, otherwise falls back to the account name.
        holder.name.text = streamer.displayName.ifEmpty { streamer.name }
        holder.bio.text = streamer.bio
    }

    fun addData(models: List<SuggestStreamer>) {
        val start = items.size
        items.addAll(models)
        // The inserted range starts at the old size: with 3 items, adding 2 notifies positions 3
        // and 4.
        notifyItemRangeInserted(start, models.size)
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position yields "", the same value a placeholder's userID has.
     */
    fun getUserIdAt(position: Int): String = items.getOrNull(position)?.userID ?: ""

    /**
     * An out-of-range position is reported as not a placeholder.
     */
    fun isPlaceholderAt(position: Int): Boolean = items.getOrNull(position)?.userID?.isEmpty() ?: false

    class StreamerHolder(view: View) : AbstractViewHolder(view) {
        val picture: ImageView = view.findViewById(R.id.streamer_picker_picture)
        val name: TextView = view.findViewById(R.id.streamer_picker_name)
        val bio: TextView = view.findViewById(R.id.streamer_picker_bio)
    }
}
