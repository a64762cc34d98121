/*
 * Tells DiffUtil how two LoyaltyPointLog lists differ. Items count as the same only when they are
 * one object, and contents count as the same when they compare equal with ==. Both checks return
 * false for an empty list or an out-of-range position.
 */
package com.ixberel.media17.modules.loyaltypoint.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointLog

class LoyaltyPointRecordDiffCallback(
        private val oldData: List<LoyaltyPointLog>,
        private val newData: List<LoyaltyPointLog>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldData.size

    override fun getNewListSize(): Int = newData.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldData.isEmpty() ||
                newData.isEmpty() ||
                oldItemPosition > oldData.size - 1 ||
                newItemPosition > newData.size - 1
        ) {
            return false
        }
        // Reference identity: a re-fetched record with equal values still counts as a different
        // item, so it is removed and inserted, not kept.
        return oldData[oldItemPosition] === newData[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldData.isEmpty() ||
                newData.isEmpty() ||
                oldItemPosition > oldData.size - 1 ||
                newItemPosition > newData.size - 1
        ) {
            return false
        }
        // Uses equals, so the result depends on how LoyaltyPointLog defines equality.
        return oldData[oldItemPosition] == newData[newItemPosition]
    }
}
