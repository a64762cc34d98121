package com.ixberel.media17.modules.loyaltypoint.pointstore.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.R

/**
 * Uses item_loyalty_point_no_data like LoyaltyNoDataModel, so both share one view type.
 */
class LoyaltyPointReceiverNoDataModel : AdapterData {
    override fun viewHolderType(): Int = R.layout.item_loyalty_point_no_data
}
