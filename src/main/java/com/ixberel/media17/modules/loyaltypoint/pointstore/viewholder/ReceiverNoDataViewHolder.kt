/*
 * Fills the empty-result row of the receiver list with a translucent background and the localized
 * not-found message. None of the bound model's fields are read, so the model only marks the row
 * type.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder

import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemLoyaltyPointNoDataBinding
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointReceiverNoDataModel

class ReceiverNoDataViewHolder(private val binding: ItemLoyaltyPointNoDataBinding) :
    AbstractDataViewHolder<LoyaltyPointReceiverNoDataModel>(binding.root) {
    override fun onBindData(data: LoyaltyPointReceiverNoDataModel) {
        binding.root.setBackgroundResource(R.color.translucent)
        binding.message.text = itemView.context.getString(R.string.Gift_NotFound)
    }
}
