/*
 * Shows prize rows and a no-data placeholder in one list, picking each row's holder by a view type
 * that equals a layout resource id. The user's point total is handed to every prize holder. Any
 * two placeholders compare as equal in content.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemLoyaltyPointNoDataBinding
import com.ixberel.media17.databinding.ItemLoyaltyPointShopPrizeBinding
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyNoDataModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder.LoyaltyPrizeViewHolder
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder.NoDataViewHolder

/**
 * userPoints is fixed at construction, so showing a new balance needs a new adapter.
 */
class PrizeAdapter(
    private val userPoints: Long,
) : BaseAdapter<AdapterData>() {

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // Only the two layout ids are accepted; any other viewType throws an
        // IllegalArgumentException with no message.
        return when (viewType) {
            R.layout.item_loyalty_point_no_data -> {
                val binding = ItemLoyaltyPointNoDataBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return NoDataViewHolder(binding)
            }
            R.layout.item_loyalty_point_shop_prize -> {
                val binding = ItemLoyaltyPointShopPrizeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return LoyaltyPrizeViewHolder(binding, userPoints)
            }
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Two placeholder items always count as the same content, so swapping one for another is not
     * treated as a change; all other pairs use the base comparison.
     */
    override fun areContentsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {
        if (oldItem is LoyaltyNoDataModel && newItem is LoyaltyNoDataModel) return true
        return super.areContentsTheSame(oldItem, newItem)
    }

    /**
     * True when the item at position is the placeholder model; position must be valid for getItem.
     */
    fun isNoDataItem(position: Int): Boolean {
        return getItem(position) is LoyaltyNoDataModel
    }
}
