/*
 * Click handler that shows a redemption row's address group only when its mailing address is
 * non-empty, then asks the holder to update its expand state with flag and false.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.adapter

import android.view.View
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.databinding.ItemRedeemListBinding
import com.ixberel.media17.modules.loyaltypoint.pointstore.adapter.RedeemListAdapter.RedeemViewHolder
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.RedeemData

internal class RedeemAddressToggle constructor(
    private val binding: ItemRedeemListBinding,
    private val redemption: RedeemData.Redemption,
    private val holder: RedeemViewHolder,
    private val flag: Boolean
): Function1<View, Unit>{

    override fun invoke(v: View) {
        binding.apply {
            // An empty mailing address keeps the group hidden even when this handler runs.
            groupAddress.setVisible(redemption.mailingAddress.isNotEmpty())
            holder.updateExpandState(binding, flag, false)
        }
    }
}
