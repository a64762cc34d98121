/*
 * Shows beauty menus in the same item layout as the feature list, with icon, name and modified
 * marker, and passes taps to the constructor callback. updateMenus diffs the held menus against
 * the new ones, stores copies of each menu and its feature list, then dispatches the diff. A menu
 * whose modified flag changed gets a payload bind that only toggles the marker. A full bind
 * reloads the icon and name through bindItem, which also sets the marker.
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
import com.ixberel.media17.modules.streamereffect.model.BeautifyMenuModel

class StreamerBeautifyMenuAdapter(
    private val onMenuClickListener: (BeautifyMenuModel) -> Unit
):
    RecyclerView.Adapter<StreamerBeautifyMenuAdapter.MenuListViewHolder>() {
    /**
     * Holds copies of the last list given to updateMenus; it is both the adapter's data and the
     * diff's old list.
     */
    private val menus = mutableListOf<BeautifyMenuModel>()
    override fun getItemCount(): Int {
        return menus.size
    }

    override fun onBindViewHolder(holder: MenuListViewHolder, position: Int) {
        menus.getOrNull(position)?.let { item ->
            holder.bindItem(item)
        }
    }

    override fun onBindViewHolder(
        holder: MenuListViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            menus.getOrNull(position)?.let { item ->
                holder.updateModifyHint(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MenuListViewHolder {
        val viewBinding = StreamerBeautifyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuListViewHolder(viewBinding)
    }

    fun updateMenus(newMenus: List<BeautifyMenuModel>) {
        // Diffing must come before menus is cleared, because the callback reads this same list as
        // its old data.
        val calledResult = DiffUtil.calculateDiff(DiffBeautifyModelCallBack(menus, newMenus))
        menus.clear()
        // copy() alone would keep the caller's feature list, so that list is mapped to copies too;
        // a null feature list stays null.
        menus.addAll(newMenus.map { menu ->
            menu.copy(
                beautifyFeatureModels = menu.beautifyFeatureModels?.map { item -> item.copy() }
            )
        }) // store copies of menus and their features so the list does not share instances with the caller
        calledResult.dispatchUpdatesTo(this)
    }

    private class DiffBeautifyModelCallBack(
        private val oldList: List<BeautifyMenuModel>,
        private val newList: List<BeautifyMenuModel>
    ): DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Menus are matched by id, so a menu keeping its id is updated in place rather than
            // removed and inserted.
            return oldList.getOrNull(oldItemPosition)?.id == newList.getOrNull(newItemPosition)?.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Only isModified is compared, so a menu with the same id and flag gets no rebind even
            // if its name, icon or features differ.
            return oldList.getOrNull(oldItemPosition)?.isModified == newList.getOrNull(newItemPosition)?.isModified
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
            return newItemPosition
        }
    }

    inner class MenuListViewHolder(
        private val binding: StreamerBeautifyItemBinding
    ) : AbstractViewHolder(binding.root) {
        init {
            binding.layoutItem.layoutEffect.setOnClickListener {
                // The position is read at click time; a holder without a position gives -1, which
                // getOrNull turns into no call.
                menus.getOrNull(bindingAdapterPosition)?.let {
                    onMenuClickListener.invoke(it)
                }
            }
        }

        fun bindItem(model: BeautifyMenuModel) {
            binding.layoutItem.run {
                model.iconUrl?.let { iconUrl ->
                    if (iconUrl.isNotEmpty()) {
                        imageEffectIcon.loadUrlWithCorners(iconUrl, cornerRadius = 8)
                    }
                }
                // Clears an icon left from a recycled holder when this menu has no URL.
                if (model.iconUrl.isNullOrEmpty()) imageEffectIcon.setImageDrawable(null)
                textEffectName.text = model.displayName
            }
            updateModifyHint(model)
        }

        fun updateModifyHint(model: BeautifyMenuModel) {
            binding.layoutItem.viewModifyHint.visibility =
                if (model.isModified) View.VISIBLE else View.INVISIBLE
        }
    }
}
