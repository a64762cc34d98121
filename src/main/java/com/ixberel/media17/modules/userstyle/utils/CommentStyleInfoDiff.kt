/*
 * Tells a RecyclerView DiffUtil how to compare CommentStyleInfo entries: areItemsTheSame decides
 * identity per subtype, areContentsTheSame decides whether a matched item needs rebinding, and
 * getChangePayload attaches a payload to each change.
 */
package com.ixberel.media17.modules.userstyle.utils

import androidx.recyclerview.widget.DiffUtil
import com.ixberel.media17.modules.userstyle.viewmodel.CommentStyleInfo

object CommentStyleInfoDiff : DiffUtil.ItemCallback<CommentStyleInfo>() {
    override fun areContentsTheSame(oldItem: CommentStyleInfo, newItem: CommentStyleInfo): Boolean {
        // Besides decoration equality, isNotSelectable is compared explicitly, so a flip in it
        // alone counts as a content change.
        return if (oldItem is CommentStyleInfo.AvailableStyle && newItem is CommentStyleInfo.AvailableStyle) {
            oldItem.decoration == newItem.decoration && oldItem.decoration.isNotSelectable == newItem.decoration.isNotSelectable
        } else {
            oldItem == newItem
        }
    }

    override fun areItemsTheSame(oldItem: CommentStyleInfo, newItem: CommentStyleInfo): Boolean {
        return when {
            oldItem is CommentStyleInfo.AvailableStyle && newItem is CommentStyleInfo.AvailableStyle -> {
                oldItem.decoration.styleId == newItem.decoration.styleId &&
                    oldItem.decoration.styleType == newItem.decoration.styleType
            }
            oldItem is CommentStyleInfo.Promotion && newItem is CommentStyleInfo.Promotion -> {
                oldItem.promoteUrl == newItem.promoteUrl
            }
            else -> {
                // Any other pair, including two entries of different subtypes, counts as the same
                // item.
                true
            }
        }
    }

    override fun getChangePayload(oldItem: CommentStyleInfo, newItem: CommentStyleInfo): Any? {
        return ""
    }
}
