/*
 * Shows NetworkArmySubsRecord items in a RecyclerView. The ListAdapter diffs each submitted list
 * with diffCallback so that only changed rows are rebound. The click listener is stored here and
 * handed to each holder when that holder is created.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ixberel.media17.databinding.ArmySubsRecordItemViewBinding
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord

class ArmySubsRecordsAdapter : ListAdapter<NetworkArmySubsRecord, ArmyRecordViewHolder>(diffCallback()) {
    private var clickListener: ((NetworkArmySubsRecord) -> Unit)? = null

    override fun onBindViewHolder(holder: ArmyRecordViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArmyRecordViewHolder {
        val binding = ArmySubsRecordItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = ArmyRecordViewHolder(binding)
        // Holders receive the listener only at creation, so setClickListener must be called before
        // rows are first created. Otherwise, existing holders keep the earlier value, which may be
        // null.
        holder.clickListener = clickListener
        return holder
    }

    fun setClickListener(clickListener: (NetworkArmySubsRecord) -> Unit) {
        this.clickListener = clickListener
    }
}

private fun diffCallback() = object : DiffUtil.ItemCallback<NetworkArmySubsRecord>() {
    // Rows are matched by id, then compared in full with equals to decide whether a matched row
    // needs rebinding.
    override fun areItemsTheSame(oldItem: NetworkArmySubsRecord, newItem: NetworkArmySubsRecord) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: NetworkArmySubsRecord, newItem: NetworkArmySubsRecord) = oldItem == newItem
}
