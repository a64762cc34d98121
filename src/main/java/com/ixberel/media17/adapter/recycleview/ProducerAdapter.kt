/*
 * Lists producers from a fixed list, showing each one's avatar, display name and a count in
 * parentheses, and reports row clicks as the producer's user id. onCreateViewHolder inflates the
 * item layout, and ProducerViewHolder looks up its views once. onBindViewHolder fills those views
 * from the ProducerGiftModel at that position and sets a new click listener on each bind.
 */
package com.ixberel.media17.adapter.recycleview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.ProducerGiftModel
import com.ixberel.media17.view.CircleImageView

class ProducerAdapter(private val producers: List<ProducerGiftModel>, private val listener: AdapterListener?): RecyclerView.Adapter<ProducerAdapter.ProducerViewHolder>() {

    fun interface AdapterListener {
        fun onProducerClick(userId: String)
    }

    private fun getItem(position: Int): ProducerGiftModel {
        return producers[position]
    }

    private fun setCountText(holder: ProducerViewHolder, count: Int) {
        // The count is wrapped in parentheses, so 3 shows as "(3)".
        holder.countText.text = "(" + count + ")"
    }

    override fun getItemCount(): Int {
        return producers.size
    }

    override fun onBindViewHolder(holder: ProducerViewHolder, position: Int) {
        val model = getItem(position)
        setCountText(holder, model.getCount())
        val producer = model.getProducer()
        val userId = producer.userId
        // The avatar key is "THUMBNAIL_" plus the producer's picture name, resolved through the
        // CDN URL lookup.
        val pictureUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + producer.picture)
        holder.loadUrlWithPlaceholderOnly(holder.avatarView, pictureUrl, R.drawable.default_user_icon)
        holder.nameText.text = producer.displayName
        // userId is captured per bind, so a recycled row reports its current producer; a click
        // needs a non-null listener, because the !! throws otherwise.
        holder.container.setOnClickListener {
            listener!!.onProducerClick(userId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProducerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listview_item_producer, parent, false)
        return ProducerViewHolder(view)
    }

    /**
     * Views are found once when the holder is created, and binding only changes their content.
     */
    class ProducerViewHolder(itemView: View): AbstractViewHolder(itemView) {

        var container: View
        var avatarView: CircleImageView
        var nameText: TextView
        var countText: TextView

        init {
            container = itemView.findViewById(R.id.producer_container_view)
            avatarView = itemView.findViewById(R.id.producer_avatar_image_view)
            nameText = itemView.findViewById(R.id.producer_name_text_view)
            countText = itemView.findViewById(R.id.headcount_text_view)
        }
    }
}
