/*
 * Pairs a possibly null user with a view type so a recycler adapter can pick a holder;
 * viewHolderType returns viewType, 0 unless set.
 */
package com.ixberel.media17.modules.referral.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.model.UserModel

data class ReferralInviteeModel(val model: UserModel?, var viewType: Int = 0) :
    AdapterData {

    override fun viewHolderType(): Int = viewType
}
