/*
 * Shows a five-column grid of mission gifts inside one list row and hands item drawing and
 * selection to a MissionGiftAdapter built with the optional listener. The init block sets up the
 * grid, spacing and adapter once, then seeds the selected position from the constructor index.
 * After that, bind supplies new gift lists and setIndex moves the selection without rebuilding
 * anything.
 */
package com.ixberel.media17.modules.gacha.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import androidx.recyclerview.widget.GridLayoutManager
import com.ixberel.media17.databinding.ItemMissionGiftGroupBinding
import com.ixberel.media17.modules.gacha.adapter.MissionGiftAdapter
import com.ixberel.media17.modules.gacha.model.GachaMissionGift
import com.ixberel.media17.modules.gacha.util.MissionGiftChangedListener
import com.ixberel.media17.modules.gacha.util.MissionGiftItemDecoration

class MissionGiftGroupViewHolder(
    private val binding: ItemMissionGiftGroupBinding,
    val listener: MissionGiftChangedListener?,
    private val index: Int
) : RecyclerView.ViewHolder(binding.root) {

    private val adapter by lazy {
        MissionGiftAdapter(listener)
    }

    init {
        // The grid's span count of 5 matches the first value passed to the decoration below, so
        // changing one means changing both.
        binding.list.layoutManager = GridLayoutManager(binding.list.context, 5)
        binding.list.addItemDecoration(
            MissionGiftItemDecoration(
                5,
                14.intDpToPixels()
            )
        )
        binding.list.adapter = adapter
        // With no item animator, selection and list updates redraw at once instead of animating.
        binding.list.itemAnimator = null

        adapter.setSelectedPosition(index)
    }

    fun bind(data: List<GachaMissionGift>) {
        // toList always makes a fresh list, so the adapter gets a different instance from the one
        // the caller keeps and may later change.
        adapter.submitList(data.toList())
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            listener: MissionGiftChangedListener?,
            index: Int
        ): MissionGiftGroupViewHolder {
            val binding = ItemMissionGiftGroupBinding.inflate(inflater, parent, false)

            return MissionGiftGroupViewHolder(binding, listener, index)
        }
    }

    fun setIndex(index: Int) {
        adapter.setSelectedPosition(index)
    }
}
