/*
 * Shows point gains as RecyclerView rows. updateData builds the new list, diffs it against the
 * current one through GainListAdapterDiffCallback, and only then swaps the list in and dispatches
 * the changes. This order means rows are always bound from the list the changes describe.
 */
package com.ixberel.media17.modules.mycount.adapter

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.HolderGainPointBinding
import com.ixberel.media17.model.PointGainModel
import com.ixberel.media17.modules.mycount.adapter.utils.GainListAdapterDiffCallback

/**
 * Rows of point gains: label, points and time. A first page replaces the rows, a later page is
 * appended.
 */
class GainListAdapter : RecyclerView.Adapter<GainListAdapter.GainViewHolder>() {

    class GainViewHolder(val binding: HolderGainPointBinding) : RecyclerView.ViewHolder(binding.root)

    private var items: List<PointGainModel> = emptyList()

    /**
     * An empty first page clears every row. An empty later page leaves the rows as they are.
     */
    fun updateData(isFirstPage: Boolean, data: List<PointGainModel>) {
        val newItems = if (isFirstPage) data else items + data
        val diff = DiffUtil.calculateDiff(GainListAdapterDiffCallback(items, newItems))
        /**
         * items is replaced only after the diff is computed, because the callback must compare the
         * old rows with the new ones. It is replaced before dispatching, because the dispatched
         * notifications make RecyclerView bind from items.
         */
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GainViewHolder =
        GainViewHolder(HolderGainPointBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GainViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvBbcoin.text = item.label
        // Gains carry a plus sign; for example, point 30 is shown as "+30".
        holder.binding.tvCount.text = "+${item.point}"
        // The timestamp is in seconds.
        holder.binding.tvTime.text = DateFormat.format("yyyy/MM/dd HH:mm", item.timestamp * 1000L)
    }
}
