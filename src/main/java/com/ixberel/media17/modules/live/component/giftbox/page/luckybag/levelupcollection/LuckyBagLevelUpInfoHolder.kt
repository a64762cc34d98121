/*
 * Binds a level-up info row's go button so that a click dispatches an
 * OnLuckyBagLevelUpInfoClickEvent through the adapter. The bound item itself is never read.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemLuckyBagLevelUpInfoBinding
import com.ixberel.media17.extensions.clicks

class LuckyBagLevelUpInfoHolder(private val binding: ItemLuckyBagLevelUpInfoBinding) :
    BaseAdapter.AdapterDataViewHolder<AdapterData>(binding.root) {

    override fun onBindData(item: AdapterData) {
        binding.btnGo.clicks {
            dispatchEvent(OnLuckyBagLevelUpInfoClickEvent())
        }
    }

    /**
     * Carries no data; a receiver can only tell that the button was pressed.
     */
    class OnLuckyBagLevelUpInfoClickEvent : BaseAdapter.AdapterEvent()
}
