/*
 * Shows a notice row: bind writes the model's description and paints it in the model's color
 * string.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.CommentNoticeBinding

class CommentHeaderViewHolder(private val binding: CommentNoticeBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * attachToParent is false, leaving it to the RecyclerView to add the row.
         */
        fun create(parent: ViewGroup) = CommentHeaderViewHolder(
            CommentNoticeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for strings it cannot read.
     */
    fun bind(item: CommentHeaderModel) {
        binding.noticeText.text = item.description
        binding.noticeText.setTextColor(Color.parseColor(item.color))
    }

    data class CommentHeaderModel(
        val description: String,
        val color: String,
        @IdRes var backgroundResId: Int?
    )
}
