/*
 * Click handler that sends the redemption's order id to the row holder as a CopyOrderIdEvent.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.adapter

import android.view.View
import com.ixberel.media17.modules.loyaltypoint.pointstore.adapter.RedeemListAdapter.CopyOrderIdEvent
import com.ixberel.media17.modules.loyaltypoint.pointstore.adapter.RedeemListAdapter.RedeemViewHolder
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.RedeemData

internal class RedeemCopyOrderId constructor(
    private val holder: RedeemViewHolder,
    private val redemption: RedeemData.Redemption
): Function1<View, Unit>{

    /**
     * The order id comes from the redemption given at construction, so a reused row needs a new
     * handler for each item.
     */
    override fun invoke(v: View) {
        holder.dispatchEvent(CopyOrderIdEvent(redemption.orderId))
    }
}
