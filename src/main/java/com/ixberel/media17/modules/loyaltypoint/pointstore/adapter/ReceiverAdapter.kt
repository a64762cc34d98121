/*
 * Lists receiver rows or a no-data row, choosing the holder from a view type that equals a layout
 * resource id. The no-data row shares the no-data layout used by PrizeAdapter but binds through
 * ReceiverNoDataViewHolder instead.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemLoyaltyPointNoDataBinding
import com.ixberel.media17.databinding.ItemLoyaltyPointReceiverBinding
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder.ReceiverNoDataViewHolder
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder.ReceiverViewHolder

class ReceiverAdapter : BaseAdapter<AdapterData>() {

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // Any view type other than these two layout ids throws an IllegalArgumentException.
        return when (viewType) {
            R.layout.item_loyalty_point_no_data -> {
                val binding =
                    ItemLoyaltyPointNoDataBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                // Unlike PrizeAdapter, no-data items here are compared only by the base rule.
                return ReceiverNoDataViewHolder(binding)
            }
            R.layout.item_loyalty_point_receiver -> {
                val binding = ItemLoyaltyPointReceiverBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ReceiverViewHolder(binding)
            }
            else -> throw IllegalArgumentException()
        }
    }
}
