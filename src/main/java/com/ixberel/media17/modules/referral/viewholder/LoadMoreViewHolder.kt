package com.ixberel.media17.modules.referral.viewholder

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemReferralLoadMoreBinding
import com.ixberel.media17.modules.referral.model.ReferralInviteeModel

/**
 * The load-more row at the end of the invitee list; its layout shows the same thing for every model.
 */
class LoadMoreViewHolder(binding: ItemReferralLoadMoreBinding) :
    BaseAdapter.AdapterDataViewHolder<ReferralInviteeModel>(binding.root) {

    override fun onBindData(data: ReferralInviteeModel) {
    }
}
