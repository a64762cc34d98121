/*
 * Click handler that hides a redemption row's address group, then asks the row holder to update
 * its expand state with flag and true.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.adapter

import android.view.View
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.databinding.ItemRedeemListBinding
import com.ixberel.media17.modules.loyaltypoint.pointstore.adapter.RedeemListAdapter.RedeemViewHolder

internal class RedeemAddressHide constructor(
    private val binding: ItemRedeemListBinding,
    private val holder: RedeemViewHolder,
    private val flag: Boolean
): Function1<View, Unit>{

    override fun invoke(v: View) {
        binding.apply {
            // The group is hidden before the holder update; the toggle handler passes false
            // instead of true.
            groupAddress.setVisible(false)
            holder.updateExpandState(binding, flag, true)
        }
    }
}
