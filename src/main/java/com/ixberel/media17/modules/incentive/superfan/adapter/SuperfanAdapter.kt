/*
 * Shows super fans plus "more" rows from a mixed list the caller supplies. Superfan entries become
 * user rows and any other object becomes a more row, with layout resource IDs serving as view
 * types. Clicks go to the optional clickListener, which is read at click time, so it can be set or
 * swapped after binding.
 */
package com.ixberel.media17.modules.incentive.superfan.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.getLayoutInflater
import com.ixberel.media17.R
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.incentive.superfan.model.Superfan
import com.ixberel.media17.modules.incentive.superfan.viewholder.SuperfanMoreViewHolder
import com.ixberel.media17.modules.incentive.superfan.viewholder.SuperfanViewHolder

class SuperfanAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SuperfanClickListener {
        fun onUserClicked(userId: String)
        fun onMoreClicked()
    }

    /**
     * Holds Superfan objects and any other values. Only whether an entry is a Superfan matters for
     * its layout.
     */
    private val items = mutableListOf<Any>()
    var clickListener: SuperfanClickListener? = null

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is Superfan -> R.layout.item_user
            else -> R.layout.item_more
        }

    /**
     * Replaces the whole list and refreshes every row without diffing.
     */
    fun replaceItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SuperfanViewHolder) {
            val item = items[position] as Superfan
            holder.bind(item)
            // Anonymous fans get their click listener cleared, because a recycled holder could
            // still carry a listener for a previous user.
            if (!item.isAnonymous) {
                holder.itemView.clicks {
                    clickListener?.onUserClicked(item.userId)
                }
            } else {
                holder.itemView.setOnClickListener(null)
            }
        } else if (holder is SuperfanMoreViewHolder) {
            holder.bindShowMore {
                clickListener?.onMoreClicked()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.getLayoutInflater()
        return when (viewType) {
            // Matches the view types from getItemViewType. Any type other than item_user gets a
            // more holder.
            R.layout.item_user -> SuperfanViewHolder.create(inflater, parent)
            else -> SuperfanMoreViewHolder.create(inflater, parent)
        }
    }
}
