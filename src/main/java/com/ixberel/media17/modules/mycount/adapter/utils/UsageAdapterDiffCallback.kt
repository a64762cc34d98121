/*
 * Compares two snapshots of point-usage entries for DiffUtil. Two rows match by object identity,
 * and a matched row is unchanged only when its type, point, timestamp and the user's verified flag
 * all agree. A change to any other userInfo field therefore does not mark the row as changed.
 */
package com.ixberel.media17.modules.mycount.adapter.utils

import androidx.recyclerview.widget.DiffUtil
import com.ixberel.media17.model.PointUsageModel

class UsageAdapterDiffCallback(
    oldData: List<PointUsageModel>,
    newData: List<PointUsageModel>
) : DiffUtil.Callback() {
    private val oldList = oldData
    private val newList = newData

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // An empty list or a position past the end returns false instead of indexing, so DiffUtil
        // reports the row as changed; with a new list of 4, position 4 fails because 4 > 3.
        if (oldList.isNullOrEmpty() || newList.isNullOrEmpty() || oldItemPosition > (oldList.size - 1) || newItemPosition > (newList.size - 1)
        ) {
            return false
        }
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem.type == newItem.type &&
                oldItem.point == newItem.point &&
                oldItem.timestamp == newItem.timestamp &&
                oldItem.userInfo.isVerified == newItem.userInfo.isVerified
    }

    // Items are the same only when both positions hold the very same instance.
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldList.isNullOrEmpty() || newList.isNullOrEmpty() || oldItemPosition > (oldList.size - 1) || newItemPosition > (newList.size - 1)
        ) {
            return false
        }
        return oldList[oldItemPosition] === newList[newItemPosition]
    }

}
