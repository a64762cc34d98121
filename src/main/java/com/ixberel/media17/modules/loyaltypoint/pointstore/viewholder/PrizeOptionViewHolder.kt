/*
 * Binds one selectable prize option row. The first text shows either the permanent-validity string
 * or the number of validity days through the localized template. The second shows the option's
 * point cost, and a click dispatches the option as an Option.OnOptionClickEvent.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder

import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemLoyaltyPointPrizeOptionBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.Option

class PrizeOptionViewHolder(private val binding: ItemLoyaltyPointPrizeOptionBinding) :
    AbstractDataViewHolder<Option>(binding.root) {

    override fun onBindData(data: Option) {
        val context = binding.root.context ?: return

        binding.primaryText.text = if (data.isPermanent) {
            context.getString(R.string.Shop_ItemValidity_Unlimit)
        } else {
            StringCompact.format2(
                context.getString(R.string.loyalty_point_shop_prize_detail_product_option_days),
                data.expiryDay,
            )
        }
        // Points appear as the plain number, with no grouping or unit.
        binding.secondaryText.text = data.point.toString()

        binding.root.clicks {
            dispatchEvent(Option.OnOptionClickEvent(data))
        }
    }
}
