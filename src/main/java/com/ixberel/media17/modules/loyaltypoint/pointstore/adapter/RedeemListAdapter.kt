package com.ixberel.media17.modules.loyaltypoint.pointstore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemLoyaltyPointNoDataBinding
import com.ixberel.media17.databinding.ItemRedeemListBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyNoDataModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.RedeemData
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder.NoDataViewHolder

/**
 * The redeemed list: one row per redemption, or the no-data row. A row starts with its address
 * folded; a tap unfolds it (when there is one) and the next tap folds it again.
 */
class RedeemListAdapter : BaseAdapter<AdapterData>() {

    /**
     * Asks the host to copy a redemption's order id.
     */
    class CopyOrderIdEvent(val orderId: String) : AdapterEvent()

    inner class RedeemViewHolder(private val binding: ItemRedeemListBinding) :
        AbstractDataViewHolder<RedeemData.Redemption>(binding.root) {

        override fun onBindData(data: RedeemData.Redemption) {
            binding.groupAddress.setVisible(false)
            updateExpandState(binding, data.mailingAddress.isNotEmpty(), true)
        }

        /**
         * Sets what the next tap on the row does: unfold the address while folded, fold it while
         * unfolded.
         */
        fun updateExpandState(binding: ItemRedeemListBinding, flag: Boolean, folded: Boolean) {
            val redemption = data ?: return
            binding.root.clicks(
                onClick = if (folded) RedeemAddressToggle(binding, redemption, this, flag)
                else RedeemAddressHide(binding, this, flag)
            )
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.item_point_store_redeem -> RedeemViewHolder(ItemRedeemListBinding.inflate(inflater, parent, false))
            else -> NoDataViewHolder(ItemLoyaltyPointNoDataBinding.inflate(inflater, parent, false))
        }
    }

    override fun areContentsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {
        if (oldItem is LoyaltyNoDataModel && newItem is LoyaltyNoDataModel) return true
        return super.areContentsTheSame(oldItem, newItem)
    }
}
