/*
 * Shows beauty feature items, each with an icon, name, percentage and modified marker, and passes
 * taps to the constructor callback. updateItems diffs the held list against the new one, replaces
 * it with copies, then dispatches the diff, so notifications arrive after items already holds the
 * new data. A changed row gets a payload and is refreshed by updateState alone, while a full bind
 * goes through bindItem, which ends in the same updateState.
 */
package com.ixberel.media17.modules.streamereffect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.StreamerBeautifyItemBinding
import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel
import com.ixberel.media17.modules.streamereffect.utils.StreamerBeautifyUtils

class StreamerBeautifyAdapter(
    private val onItemClickListener: (BeautifyFeatureModel) -> Unit
):
    RecyclerView.Adapter<StreamerBeautifyAdapter.FeatureListViewHolder>() {
    /**
     * Holds copies of the last list given to updateItems and serves as both the adapter's data and
     * the diff's old list.
     */
    private val items = mutableListOf<BeautifyFeatureModel>()
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: FeatureListViewHolder, position: Int) {
        items.getOrNull(position)?.let { item ->
            holder.bindItem(item)
        }
    }

    override fun onBindViewHolder(
        holder: FeatureListViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            items.getOrNull(position)?.let { item ->
                holder.updateState(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FeatureListViewHolder {
        val viewBinding = StreamerBeautifyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeatureListViewHolder(viewBinding)
    }

    fun updateItems(newItems: List<BeautifyFeatureModel>) {
        // The diff must run before items is cleared, because the callback reads this same list as
        // its old data.
        val calledResult = DiffUtil.calculateDiff(DiffBeautifyModelCallBack(items, newItems))
        items.clear()
        items.addAll(newItems.map { it.copy() }) // store copies so the list does not share instances with the caller
        calledResult.dispatchUpdatesTo(this)
    }

    private class DiffBeautifyModelCallBack(
        private val oldList: List<BeautifyFeatureModel>,
        private val newList: List<BeautifyFeatureModel>
    ): DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are matched by beautifyId, so a row keeping its id is updated or moved rather
            // than removed and inserted.
            return oldList.getOrNull(oldItemPosition)?.beautifyId == newList.getOrNull(newItemPosition)?.beautifyId
        }

        /**
         * Only the fields that updateState draws are compared, so equal values here mean no rebind
         * for that row.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList.getOrNull(oldItemPosition)?.currentValue == newList.getOrNull(newItemPosition)?.currentValue
                    && oldList.getOrNull(oldItemPosition)?.isSelected == newList.getOrNull(newItemPosition)?.isSelected
                    && oldList.getOrNull(oldItemPosition)?.isModified == newList.getOrNull(newItemPosition)?.isModified
        }

        /**
         * Any non-null payload sends the bind down the partial path in onBindViewHolder; the value
         * itself is never read.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
            return newItemPosition
        }
    }

    inner class FeatureListViewHolder(
        private val binding: StreamerBeautifyItemBinding
    ) : AbstractViewHolder(binding.root) {
        init {
            binding.layoutItem.layoutEffect.setOnClickListener {
                // The position is read at click time, so the callback gets the item now at this
                // row; a holder without a position yields -1, which getOrNull turns into no call.
                items.getOrNull(bindingAdapterPosition)?.let {
                    onItemClickListener.invoke(it)
                }
            }
        }

        fun bindItem(model: BeautifyFeatureModel) {
            binding.layoutItem.run {
                model.iconUrl?.let { iconUrl ->
                    if (iconUrl.isNotEmpty()) {
                        imageEffectIcon.loadUrlWithCorners(iconUrl, cornerRadius = 8)
                    }
                }
                // Clears an icon left from a recycled holder when this item has no URL.
                if (model.iconUrl.isNullOrEmpty()) imageEffectIcon.setImageDrawable(null)
                textEffectName.text = model.displayName
                textPercentageHint.visibility = View.VISIBLE
            }
            updateState(model)
        }

        fun updateState(model: BeautifyFeatureModel) {
            binding.layoutItem.run {
                // Clamps the value into minValue..maxValue before converting; with a range of 0 to
                // 100, a currentValue of 120 is shown as if it were 100.
                var modelValue = model.currentValue
                if (modelValue > model.maxValue) {
                    modelValue = model.maxValue
                } else if (modelValue < model.minValue) {
                    modelValue = model.minValue
                }
                textPercentageHint.text = StreamerBeautifyUtils.deltaToPercent(
                    modelValue, model.minValue, model.maxValue
                ).toString()
                viewEffectSelected.isSelected = model.isSelected
                textPercentageHint.isSelected = model.isSelected
                // A selected item's tap area is disabled, so tapping the feature that is already
                // selected does not call the listener again.
                layoutEffect.isEnabled = !model.isSelected
                viewModifyHint.visibility = if (model.isModified) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
