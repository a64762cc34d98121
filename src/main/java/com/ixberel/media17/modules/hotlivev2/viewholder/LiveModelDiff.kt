/*
 * DiffUtil callback for LiveModel lists that identifies an entry by its userID when matching old
 * and new items.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import androidx.recyclerview.widget.DiffUtil
import com.ixberel.media17.model.LiveModel

object LiveModelDiff : DiffUtil.ItemCallback<LiveModel>() {
    override fun areItemsTheSame(oldItem: LiveModel, newItem: LiveModel): Boolean {
        return oldItem.userID == newItem.userID
    }

    override fun areContentsTheSame(oldItem: LiveModel, newItem: LiveModel): Boolean {
        return false
    }
}
