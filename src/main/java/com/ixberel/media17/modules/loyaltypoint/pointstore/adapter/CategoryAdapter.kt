/*
 * Supplies category-selection rows to a list, each bound through a CategoryViewHolder.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemLoyaltyPointShopCategoryTypeBinding
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyCategorySelectedModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder.CategoryViewHolder

class CategoryAdapter : BaseAdapter<LoyaltyCategorySelectedModel>() {
    /**
     * viewType is ignored, so every row uses the same layout; attachToRoot is false so the list
     * attaches the view itself.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = ItemLoyaltyPointShopCategoryTypeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }
}
