/*
 * Binds the no-data row by setting its message from a string resource; nothing from the bound
 * model is read.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder

import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemLoyaltyPointNoDataBinding
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyNoDataModel

/**
 * Row shown when the prize list has no prizes.
 */
class NoDataViewHolder(private val binding: ItemLoyaltyPointNoDataBinding) :
    AbstractDataViewHolder<LoyaltyNoDataModel>(binding.root) {
    /**
     * Set on every bind, so a reused row always shows this message.
     */
    override fun onBindData(data: LoyaltyNoDataModel) {
        binding.message.text = itemView.context.getString(R.string.Gift_NotFound)
    }
}
