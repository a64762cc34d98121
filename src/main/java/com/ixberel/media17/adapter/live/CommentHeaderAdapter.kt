/*
 * Supplies a RecyclerView adapter for comment header models, diffing submitted lists by model
 * equality and building each row through CommentHeaderViewHolder.create and bind.
 */
package com.ixberel.media17.adapter.live

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ixberel.media17.adapter.live.viewholder.CommentHeaderViewHolder

class CommentHeaderAdapter : ListAdapter<CommentHeaderViewHolder.CommentHeaderModel, CommentHeaderViewHolder>(object : DiffUtil.ItemCallback<CommentHeaderViewHolder.CommentHeaderModel>() {
    /**
     * Identity is full equality, so a model whose fields change counts as a removal plus an
     * insertion rather than an in-place update.
     */
    override fun areItemsTheSame(oldItem: CommentHeaderViewHolder.CommentHeaderModel, newItem: CommentHeaderViewHolder.CommentHeaderModel): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: CommentHeaderViewHolder.CommentHeaderModel, newItem: CommentHeaderViewHolder.CommentHeaderModel): Boolean {
        return oldItem == newItem
    }
}) {
    override fun onBindViewHolder(holder: CommentHeaderViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHeaderViewHolder {
        // viewType is ignored, so every row uses the same holder type.
        return CommentHeaderViewHolder.create(parent)
    }
}
