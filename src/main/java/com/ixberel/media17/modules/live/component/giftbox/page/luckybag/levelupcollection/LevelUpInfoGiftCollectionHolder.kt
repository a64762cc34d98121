/*
 * Binds one named gift collection: it sets the title and, on every bind, gives the nested list a
 * fresh grid layout manager and a fresh LevelUpCollectionGiftAdapter. The gift list is submitted
 * to that adapter, and the spacing decoration is added only once.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemLuckyBagLevelUpInfoGiftBinding

class LevelUpInfoGiftCollectionHolder(private val binding: ItemLuckyBagLevelUpInfoGiftBinding, private val landscape: Boolean, private val spanCount: Int, private val spacing: Int) :
    BaseAdapter.AdapterDataViewHolder<LevelUpInfoGiftCollectionModel>(binding.root) {

    override fun onBindData(item: LevelUpInfoGiftCollectionModel) {
        binding.descriptionText.text = item.name

        binding.giftList.apply {
            // A new vertical grid with spanCount columns is created on each bind, replacing any
            // manager from an earlier item.
            val manager: LinearLayoutManager = GridLayoutManager(binding.root.context, spanCount)
            manager.reverseLayout = false
            layoutManager = manager
            adapter = LevelUpCollectionGiftAdapter().apply {
                submitList(item.levelUpGifts)
            }
            // The nested RecyclerView is reused across binds, so without this check each bind
            // would stack one more decoration.
            if (itemDecorationCount == 0) {
                addItemDecoration(LevelUpCollectionGiftDecoration(spacing, spanCount))
            }
        }
    }
}
