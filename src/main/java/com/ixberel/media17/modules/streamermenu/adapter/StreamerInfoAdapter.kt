/*
 * Shows a fixed list of streamer menu item types as rows, each with an icon, a coloured title and
 * a subtext. Every resource for a row comes from StreamerMenuUtils, looked up by the row's item
 * type. showDetail is fixed at construction and picks which title string fills the subtext, so
 * changing it needs a new adapter. The list is never changed after construction, so no change
 * notifications are sent.
 */
package com.ixberel.media17.modules.streamermenu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.AdapterStreamerMenuInfoItemBinding
import com.ixberel.media17.modules.streamermenu.interfaces.StreamerMenuItemType
import com.ixberel.media17.modules.streamermenu.util.StreamerMenuUtils
import com.ixberel.media17.utils.ArrayUtils

class StreamerInfoAdapter(
    private val typeList: List<StreamerMenuItemType>,
    private val showDetail: Boolean
) : RecyclerView.Adapter<StreamerInfoAdapter.InfoItemHolder>() {

    override fun getItemCount() = ArrayUtils.collectionSize(typeList)

    /**
     * Binds one row. The icon goes through the holder's loadResourceCorner, and the title text is
     * the type's description string. The title colour is the type's background colour resource,
     * and the subtext is the type's title string for the current showDetail.
     */
    override fun onBindViewHolder(holder: InfoItemHolder, position: Int) {
        if (position > ArrayUtils.collectionSize(typeList) || position < 0) {
            return
        }
        val item = typeList[position]
        holder.loadResourceCorner(holder.icon, StreamerMenuUtils.getIconRes(item))
        holder.title.text = holder.itemView.context.getString(StreamerMenuUtils.getDescriptionRes(item))
        holder.title.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                StreamerMenuUtils.getBackgroundColorRes(item)
            )
        )
        holder.subtext.text =
            holder.itemView.context.getString(StreamerMenuUtils.getTitleRes(item, showDetail))

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InfoItemHolder = InfoItemHolder(
        AdapterStreamerMenuInfoItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).root
    )

    /**
     * Finds the three row views once per holder, so binding only sets values and does no view
     * lookups.
     */
    class InfoItemHolder(val view: View) : AbstractViewHolder(
        view
    ) {
        val icon: ImageView = view.findViewById(R.id.type_icon)
        val title: TextView = view.findViewById(R.id.type_title)
        val subtext: TextView = view.findViewById(R.id.type_subtext)
    }
}
