/*
 * Shows a list of VOD items, each with a thumbnail, a formatted duration and a title, and passes
 * taps to the listener. The constructor copies the given videos into the adapter's own list, which
 * both getItemCount and onBindViewHolder read. Each bind takes the model at its position, attaches
 * a click handler for that model, and then fills the views the holder found once.
 */
package com.ixberel.media17.modules.topictab.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.utils.ArrayUtils

/**
 * Adapter for topic tab VOD list.
 * - Displays a list of VOD videos with thumbnail, duration, and title.
 * - Passes clicks on an item to [TopicTabVodListener].
 */
open class TopicTabVodAdapter(videos: List<VodModel>, private val listener: TopicTabVodListener) : RecyclerView.Adapter<TopicTabVodAdapter.TopicTabVodViewHolder>() {
    /**
     * This is the adapter's own copy, open to subclasses. Adding or removing items in the caller's
     * list after construction does not reach it.
     */
    protected val videos: ArrayList<VodModel>

    init {
        this.videos = ArrayList()
        this.videos.addAll(videos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicTabVodViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topic_tab_vod_grid, parent, false)
        return TopicTabVodViewHolder(view)
    }

    override fun onBindViewHolder(holder: TopicTabVodViewHolder, position: Int) {
        // Binding is skipped when the list is empty or the position is past its end, so the holder
        // keeps whatever it showed before.
        if (ArrayUtils.isCollectionEmpty(videos) || (videos.size <= position)) return
        val vodModel = videos[position]

        // The handler is replaced on every bind, so a recycled row reports the model it shows now
        // and not an earlier one.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onVodClicked(vodModel)
            }
        })

        // An empty URL sets the default video image directly. Any other URL is loaded with that
        // image as its placeholder.
        if (!TextUtils.isEmpty(vodModel.getImageURL())) {
            holder.thumbnailView?.let { holder.loadUrlWithPlaceholderOnly(it, vodModel.getImageURL(), R.drawable.img_default_video) }
        } else {
            holder.thumbnailView?.setImageResource(R.drawable.img_default_video)
        }

        holder.titleView?.setText(vodModel.getTitle())
        holder.durationView?.setText(Singleton.formatDurationHms(vodModel.getDuration()))
    }

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(videos)
    }

    open class TopicTabVodViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        /**
         * Nullable because findViewById returns null when the layout lacks the id, and binding
         * then skips that view.
         */
        val thumbnailView: ImageView?
        val durationView: TextView?
        val titleView: TextView?

        init {
            thumbnailView = itemView.findViewById(R.id.iv_thumbnail)
            durationView = itemView.findViewById(R.id.tv_duration)
            titleView = itemView.findViewById(R.id.tv_title)
        }
    }

    interface TopicTabVodListener {
        fun onVodClicked(vodModel: VodModel?)
    }
}
