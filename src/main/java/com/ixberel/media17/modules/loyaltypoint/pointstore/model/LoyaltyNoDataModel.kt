package com.ixberel.media17.modules.loyaltypoint.pointstore.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.R

/**
 * Uses the item_loyalty_point_no_data layout (the adapters' no-data row), the same view type as
 * LoyaltyPointReceiverNoDataModel.
 */
class LoyaltyNoDataModel : AdapterData {
    override fun viewHolderType(): Int = R.layout.item_loyalty_point_no_data
}
