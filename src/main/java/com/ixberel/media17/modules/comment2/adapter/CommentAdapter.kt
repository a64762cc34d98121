/*
 * Supplies BaseAdapter with view holders for CommentModel items by inflating the comment item
 * binding for each new row and wrapping it in a CommentViewHolder.
 */
package com.ixberel.media17.modules.comment2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.AdapterCommentItemBinding
import com.ixberel.media17.modules.comment2.model.CommentModel

class CommentAdapter : BaseAdapter<CommentModel>() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Passing false for attachToParent uses the parent's layout params without adding the view
        // to it, so the parent can add the row later.
        return CommentViewHolder(
            AdapterCommentItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
