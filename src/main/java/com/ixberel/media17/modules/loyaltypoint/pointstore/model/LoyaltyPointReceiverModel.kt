/*
 * List row pairing a UserModel with an isFollowing flag, drawn with the
 * adapter_loyalty_point_receiver layout.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.R
import com.ixberel.media17.model.UserModel

data class LoyaltyPointReceiverModel(val userModel: UserModel,
                                     val isFollowing: Boolean) : AdapterData {
    override fun viewHolderType(): Int = R.layout.adapter_loyalty_point_receiver
}
