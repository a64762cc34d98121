/*
 * Binds one invitee row in a list adapter by showing the invitee's openID and loading a thumbnail
 * avatar, with a placeholder until the image arrives.
 */
package com.ixberel.media17.modules.referral.viewholder

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.ItemReferralInviteeBinding
import com.ixberel.media17.modules.referral.model.ReferralInviteeModel
import com.ixberel.media17.picasso.Media17Picasso

class InviteeUserViewHolder(private val binding: ItemReferralInviteeBinding) :
    BaseAdapter.AdapterDataViewHolder<ReferralInviteeModel>(binding.root) {

    override fun onBindData(data: ReferralInviteeModel) {
        // Nothing in the row is set when model is null.
        data.model?.run {
            binding.tvOpenId.text = openID
            // The thumbnail key is THUMBNAIL_ plus the picture name, which is then resolved to a
            // CDN URL.
            Media17Picasso.getPicasso()
                .load(Singleton.getInstance().getCdnUrl("THUMBNAIL_$picture"))
                .placeholder(R.drawable.loyalty_placeholder_head)
                .into(binding.ivAvatar)
        }
    }
}
