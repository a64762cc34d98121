/*
 * Shows the loyalty point store's redemption categories as a row of labels, one for each
 * RedeemCategoryStatus item. Each bound holder styles its label from the item's isSelected flag
 * and sets the text from the item's string resource. A click sends an OnCategorySelectEvent
 * through the base adapter, so the listener gets that item's category type list.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemLoyaltyPointShopCategoryTypeBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.LoyaltyPointStoreRedemptionRepository.RedeemCategoryStatus

class RedeemListCategoryAdapter: BaseAdapter<AdapterData>() {
    /**
     * Carries the clicked item's categoryType list, unchanged, to the adapter's event listener.
     */
    inner class OnCategorySelectEvent(val type: List<Int>) : AdapterEvent()

    inner class RedeemListCategoryViewHolder(private val binding: ItemLoyaltyPointShopCategoryTypeBinding) : AbstractDataViewHolder<RedeemCategoryStatus>(binding.root) {
        override fun onBindData(data: RedeemCategoryStatus) {
            binding.label.run {
                if (data.isSelected) {
                    setTextColor(ContextCompat.getColor(context, R.color.shadow1))
                    setBackgroundResource(R.drawable.bg_loyalty_point_label_selected)
                } else {
                    setTextColor(ContextCompat.getColor(context, R.color.color_727272))
                    setBackgroundResource(R.drawable.bg_loyalty_point_label)
                }
            }

            binding.label.text = itemView.context.getString(data.stringRes)

            // The click handler is set again on every bind, so a recycled holder reports the item
            // it shows now rather than an earlier one.
            binding.root.clicks { dispatchEvent(OnCategorySelectEvent(data.categoryType)) }
        }
    }

    /**
     * viewType is not read, so every row uses the same category label layout.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = ItemLoyaltyPointShopCategoryTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RedeemListCategoryViewHolder(binding)
    }

}
