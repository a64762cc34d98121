/*
 * Binds the limited-gift banner row, whose only behavior is sending OnLimitGiftHelpClickEvent when
 * its help view is tapped.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemLimitGiftBannerBinding
import com.ixberel.media17.extensions.clicks

class LimitGiftBannerHolder(private val binding: ItemLimitGiftBannerBinding) :
    BaseAdapter.AdapterDataViewHolder<AdapterData>(binding.root) {

    override fun onBindData(data: AdapterData) {
        // The click handler is set again on each bind, and the bound data is never read.
        binding.limitGiftBannerHelp.clicks {
            dispatchEvent(OnLimitGiftHelpClickEvent())
        }
    }

    /**
     * A new instance is dispatched per tap and carries no payload.
     */
    class OnLimitGiftHelpClickEvent : BaseAdapter.AdapterEvent()
}
