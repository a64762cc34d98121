/*
 * Supplies prize option rows to a list, each bound through a PrizeOptionViewHolder.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemLoyaltyPointPrizeOptionBinding
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.Option
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder.PrizeOptionViewHolder

class PrizeOptionsAdapter: BaseAdapter<Option>() {

    /**
     * viewType is ignored, so every option uses the same layout, inflated without attaching to the
     * parent.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = ItemLoyaltyPointPrizeOptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PrizeOptionViewHolder(binding)
    }

}
