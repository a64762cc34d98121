/*
 * Shows makeup features as a list of selectable items: updateModels diffs the incoming list
 * against stored copies, replaces the stored list and sends the changes to the RecyclerView. New
 * rows get a full bind with icon and name. Rows whose item is kept but whose content changed get a
 * partial rebind of the selection, percentage, modified and download state only. A click reports
 * the model at the holder's current adapter position to the listener.
 */
package com.ixberel.media17.modules.streamereffect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.StreamerMakeupItemBinding
import com.ixberel.media17.modules.streamereffect.model.MakeupFeatureModel
import kotlin.math.roundToInt

class StreamerMakeupAdapter(
    private val listener: (MakeupFeatureModel) -> Unit
) : RecyclerView.Adapter<StreamerMakeupAdapter.FeatureListViewHolder>() {

    /**
     * Holds copies of the last models passed to updateModels. These are the old list for the next
     * diff and the source for binding and clicks.
     */
    private val items: ArrayList<MakeupFeatureModel> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureListViewHolder {
        val binding = StreamerMakeupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeatureListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FeatureListViewHolder, position: Int) {
        items.getOrNull(position)?.let(holder::bind)
    }

    /**
     * A non-empty payload comes only from getChangePayload, so the row keeps its loaded icon and
     * only bindSelectionState runs. Empty payloads fall back to the two-argument overload for a
     * full bind.
     */
    override fun onBindViewHolder(holder: FeatureListViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            items.getOrNull(position)?.let(holder::bindSelectionState)
        }
    }

    override fun getItemCount(): Int = items.size

    fun updateModels(models: List<MakeupFeatureModel>) {
        // The diff must be computed while items still holds the previous list, before it is
        // cleared below.
        val diffCallback = DiffMakeupModelCallBack(items, models)
        val result = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        // Each model is stored as its own copy, so the caller changing its list later does not
        // change what the next diff compares against.
        items.addAll(models.map(MakeupFeatureModel::copy))
        result.dispatchUpdatesTo(this)
    }

    inner class FeatureListViewHolder(private val binding: StreamerMakeupItemBinding) :
        AbstractViewHolder(binding.root) {

        init {
            // A disabled layoutEffectItem gets no clicks, so selected or undownloaded items never
            // reach the listener.
            binding.layoutItem.layoutEffectItem.setOnClickListener(this::onItemClicked)
        }

        fun bind(model: MakeupFeatureModel) {
            binding.layoutItem.apply {
                model.iconUrl?.takeIf(String::isNotEmpty)?.let { url ->
                    imageEffectIcon.loadUrlWithCorners(url, cornerRadius = 8)
                }
                // Clears the icon a recycled holder may still show when this model has no URL.
                if (model.iconUrl.isNullOrEmpty()) imageEffectIcon.setImageDrawable(null)
                textEffectName.text = model.displayName
                textPercentageHint.visibility = View.VISIBLE
            }
            bindSelectionState(model)
        }

        fun bindSelectionState(model: MakeupFeatureModel) {
            binding.layoutItem.apply {
                // currentValue is treated as a fraction; for example 0.456 becomes 45.6 and rounds
                // to "46".
                textPercentageHint.text = (model.currentValue * 100).roundToInt().toString()
                viewSelectedFrame.isSelected = model.isSelected
                textPercentageHint.visibility = if (model.isSelected) View.VISIBLE else View.GONE
                // Clicks are taken only for items that are downloaded and not already selected.
                layoutEffectItem.isEnabled = model.isDownloaded && !model.isSelected
                viewModifyHint.visibility = if (!model.isModified) View.INVISIBLE else View.VISIBLE
            }
            binding.layoutMask.visibility = if (!model.isDownloaded) View.VISIBLE else View.GONE
        }

        private fun onItemClicked(v: View) {
            // During a layout change bindingAdapterPosition can be -1, and getOrNull then skips
            // the callback.
            items.getOrNull(bindingAdapterPosition)?.let(listener)
        }
    }

    private class DiffMakeupModelCallBack(
        private val oldList: List<MakeupFeatureModel>,
        private val newList: List<MakeupFeatureModel>
    ) : DiffUtil.Callback() {
        /**
         * Rows are matched by makeupId, so a reordered item is moved rather than removed and
         * re-added.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList.getOrNull(oldItemPosition)?.makeupId == newList.getOrNull(newItemPosition)?.makeupId

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList.getOrNull(oldItemPosition)
            val new = newList.getOrNull(newItemPosition)

            // Only these four fields count as content, so a change limited to name or icon does
            // not trigger a rebind.
            return old?.currentValue == new?.currentValue &&
                    old?.isSelected == new?.isSelected &&
                    old?.isModified == new?.isModified &&
                    old?.isDownloaded == new?.isDownloaded
        }

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
            // Returning a non-null value makes every content change use the partial bind path.
            return newItemPosition
        }
    }
}
