/*
 * Shows makeup menu entries as a clickable list, in the same way as the feature adapter.
 * updateModels diffs new menus against stored copies by id and stores the new menus together with
 * copies of their nested feature lists. A menu whose modified flag changes gets a partial rebind
 * that toggles only its modified hint. Other rows get a full bind of icon and name. A click passes
 * the stored copy at the holder's position to the listener.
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
import com.ixberel.media17.modules.streamereffect.model.MakeupMenuModel

class StreamerMakeupMenuAdapter(
    private val listener: (MakeupMenuModel) -> Unit
) : RecyclerView.Adapter<StreamerMakeupMenuAdapter.MenuListViewHolder>() {

    /**
     * Holds the copies made in updateModels; the listener receives these, not the caller's
     * objects.
     */
    private val items: ArrayList<MakeupMenuModel> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuListViewHolder {
        val binding = StreamerMakeupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuListViewHolder, position: Int) {
        items.getOrNull(position)?.let(holder::bind)
    }

    /**
     * Non-empty payloads only refresh the modified hint; empty payloads do the full bind.
     */
    override fun onBindViewHolder(holder: MenuListViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            items.getOrNull(position)?.let(holder::bindModifiedState)
        }
    }

    override fun getItemCount(): Int = items.size

    fun updateModels(models: List<MakeupMenuModel>) {
        // Diffs against the current items before they are replaced.
        val diffCallback = DiffMakeupModelCallBack(items, models)
        val result = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        // deep copy, copy each element from models into a new list
        items.addAll(models.map { model -> model.copy(makeupFeatureModels = model.makeupFeatureModels?.map(MakeupFeatureModel::copy)?.toMutableList()) })
        result.dispatchUpdatesTo(this)
    }

    inner class MenuListViewHolder(private val binding: StreamerMakeupItemBinding) :
        AbstractViewHolder(binding.root) {

        init {
            binding.layoutItem.layoutEffectItem.setOnClickListener(this::onItemClicked)
        }

        fun bind(model: MakeupMenuModel) {
            binding.layoutItem.apply {
                // Clears any icon left from a recycled row before a possible load; with no URL the
                // icon stays empty.
                if (model.iconUrl.isNullOrEmpty()) imageEffectIcon.setImageDrawable(null)
                model.iconUrl?.takeIf(String::isNotEmpty)?.let { url ->
                    imageEffectIcon.loadUrlWithCorners(url, cornerRadius = 8)
                }
                textEffectName.text = model.displayName
            }
            bindModifiedState(model)
        }

        fun bindModifiedState(model: MakeupMenuModel) {
            // INVISIBLE rather than GONE keeps the layout space of the hint.
            binding.layoutItem.viewModifyHint.visibility = if (!model.isModified) View.INVISIBLE else View.VISIBLE
        }

        private fun onItemClicked(v: View) {
            // An invalid position such as -1 falls outside the list, so no callback happens.
            items.getOrNull(bindingAdapterPosition)?.let(listener)
        }
    }

    private class DiffMakeupModelCallBack(
        private val oldList: List<MakeupMenuModel>,
        private val newList: List<MakeupMenuModel>
    ) : DiffUtil.Callback() {
        /**
         * Menus are matched by id, so a reordered menu is moved rather than removed and re-added.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList.getOrNull(oldItemPosition)?.id == newList.getOrNull(newItemPosition)?.id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList.getOrNull(oldItemPosition)
            val new = newList.getOrNull(newItemPosition)
            // isModified is the only field compared, so other changes to a kept menu do not
            // refresh its row.
            return old?.isModified == new?.isModified
        }

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
            // Any non-null payload routes content changes to bindModifiedState.
            return newItemPosition
        }
    }
}
