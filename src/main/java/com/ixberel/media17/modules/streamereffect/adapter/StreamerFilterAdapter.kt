/*
 * Shows filter models in a RecyclerView, marks the selected one and reports taps through
 * onFilterSelected. updateFilters diffs the stored list against the new one, replaces it with
 * copies and then dispatches the changes. The diff gives every changed row a non-null payload, so
 * those rows take the payload overload of onBindViewHolder and refresh only their selection state,
 * while inserted rows get a full bind.
 */
package com.ixberel.media17.modules.streamereffect.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.StreamerFilterItemBinding
import com.ixberel.media17.modules.streamereffect.model.FilterModel
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResourceWithCorners

class StreamerFilterAdapter(
    private val onFilterSelected: (FilterModel) -> Unit
) : RecyclerView.Adapter<StreamerFilterAdapter.FilterListViewHolder>() {

    private var filters = arrayListOf<FilterModel>()

    override fun getItemCount(): Int = filters.size

    override fun onBindViewHolder(holder: FilterListViewHolder, position: Int) {
        filters.getOrNull(position)?.let(holder::bind)
    }

    override fun onBindViewHolder(
        holder: FilterListViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Payloads come only from the diff, which passes the new position, so only selection
            // state is refreshed here and the label and icon are kept.
            filters.getOrNull(position)?.let(holder::updateSelection)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListViewHolder {
        val binding = StreamerFilterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterListViewHolder(binding)
    }

    fun updateFilters(list: List<FilterModel>) {
        // The diff must be calculated before filters is cleared: the callback holds this same list
        // object as its old list, so clearing first would make every row look newly inserted.
        val filtersCallBack = DiffFilterModelCallBack(filters, list)
        val diff = DiffUtil.calculateDiff(filtersCallBack)

        filters.clear()
        // Copies are stored so that the next diff compares against the state submitted here rather
        // than against model objects the caller may have changed since.
        filters.addAll(list.map { it.copy() })

        diff.dispatchUpdatesTo(this)
    }

    inner class FilterListViewHolder(private val binding: StreamerFilterItemBinding) :
        AbstractViewHolder(binding.root) {

        init {
            // bindingAdapterPosition is NO_POSITION (-1) while the row is being removed, so
            // getOrNull yields null and the tap is ignored.
            binding.d.e.setOnClickListener { view ->
                filters.getOrNull(bindingAdapterPosition)?.let { model ->
                    onFilterSelected(model)
                }
            }
        }

        fun bind(model: FilterModel) {
            binding.d.apply {
                f.text = model.type.getLabel(f.context)
                c.loadResourceWithCorners(model.type.resIcon, cornerRadius = 8)
            }
            updateSelection(model)
        }

        fun updateSelection(model: FilterModel) {
            binding.d.apply {
                e.isSelected = model.isSelected
                d.isEnabled = model.isSelected.not()
            }
        }
    }

    private class DiffFilterModelCallBack(
        private val oldList: List<FilterModel>,
        private val newList: List<FilterModel>
    ) : DiffUtil.Callback() {

        override fun getNewListSize(): Int = newList.size

        override fun getOldListSize(): Int = oldList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            // Only isSelected counts as content, so a row whose selection is unchanged is not
            // rebound by the diff.
            return oldItem?.isSelected == newItem?.isSelected
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            return oldItem?.type == newItem?.type
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
            return newItemPosition
        }
    }
}
