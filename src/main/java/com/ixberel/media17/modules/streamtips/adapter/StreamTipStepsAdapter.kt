/*
 * Shows a numbered list of steps. Each item is a string resource id that the holder resolves into
 * the step title, and the step label comes from the item's position. setItems swaps the whole list
 * and redraws every row, and nothing else changes the items.
 */
package com.ixberel.media17.modules.streamtips.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.HolderStreamTipStepBinding

class StreamTipStepsAdapter : RecyclerView.Adapter<StreamTipStepsAdapter.StreamTipStepHolder>() {

    /**
     * String resource ids, one per step, passed to getString when a row is bound.
     */
    private var items: List<Int> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamTipStepHolder {
        val binding = HolderStreamTipStepBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StreamTipStepHolder(binding)
    }

    override fun onBindViewHolder(holder: StreamTipStepHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = items.size

    fun setItems(streamTipStepsList: List<Int>) {
        items = streamTipStepsList
        notifyDataSetChanged()
    }

    inner class StreamTipStepHolder(
        private val binding: HolderStreamTipStepBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The label formats position + 1 into the step string, so the row at position 0 reads as
         * step "1" and the title is looked up at the same index.
         */
        fun bind(position: Int) {
            itemView.context?.let { context ->
                binding.stepDescription.text = context.getString(
                    R.string.streamTip_holder_step_title_description,
                    (position + 1).toString()
                )

                binding.stepTitle.text = context.getString(items[position])
            }
        }
    }
}
