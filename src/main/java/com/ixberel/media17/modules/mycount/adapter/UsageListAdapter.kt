/*
 * Shows point usages as RecyclerView rows, reusing the gains row layout (HolderGainPointBinding).
 * updateData diffs the old list against the new one with UsageAdapterDiffCallback, then swaps the
 * list and dispatches the changes, so rows are bound from the new items.
 */
package com.ixberel.media17.modules.mycount.adapter

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.HolderGainPointBinding
import com.ixberel.media17.model.PointUsageModel
import com.ixberel.media17.modules.mycount.adapter.utils.UsageAdapterDiffCallback

/**
 * Rows of point usages: what the points went to, the points spent and the time. A first page
 * replaces the rows, a later page is appended.
 */
class UsageListAdapter : RecyclerView.Adapter<UsageListAdapter.UsageViewHolder>() {

    class UsageViewHolder(val binding: HolderGainPointBinding) : RecyclerView.ViewHolder(binding.root)

    private var items: List<PointUsageModel> = emptyList()

    fun updateData(isFirstPage: Boolean, data: List<PointUsageModel>) {
        val newItems = if (isFirstPage) data else items + data
        /**
         * The diff is computed while items still holds the old rows. Assigning items first would
         * make the callback compare the new list with itself.
         */
        val diff = DiffUtil.calculateDiff(UsageAdapterDiffCallback(items, newItems))
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsageViewHolder =
        UsageViewHolder(HolderGainPointBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: UsageViewHolder, position: Int) {
        val item = items[position]
        // The label is the gift's name when giftInfo is set, and otherwise the raw usage type.
        holder.binding.tvBbcoin.text = item.giftInfo?.name ?: item.type
        // Usages carry a minus sign; for example, point 50 is shown as "-50".
        holder.binding.tvCount.text = "-${item.point}"
        // The timestamp is in seconds.
        holder.binding.tvTime.text = DateFormat.format("yyyy/MM/dd HH:mm", item.timestamp * 1000L)
    }
}
