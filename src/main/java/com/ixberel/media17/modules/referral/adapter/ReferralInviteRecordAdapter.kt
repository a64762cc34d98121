/*
 * Binds ReferralInviteeModel entries, each carrying a view type and an optional model, to either
 * an invitee row or a load-more row. The view-type hook picks the row layout and its view binding.
 * The two comparison overrides both key on view type plus user ID.
 */
package com.ixberel.media17.modules.referral.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemReferralInviteeBinding
import com.ixberel.media17.databinding.ItemReferralLoadMoreBinding
import com.ixberel.media17.modules.referral.model.ReferralInviteeModel
import com.ixberel.media17.modules.referral.viewholder.InviteeUserViewHolder
import com.ixberel.media17.modules.referral.viewholder.LoadMoreViewHolder

class ReferralInviteRecordAdapter : BaseAdapter<ReferralInviteeModel>() {


    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val viewHolder: AdapterDataViewHolder<ReferralInviteeModel>
        // Any view type other than RECORD's value falls to the load-more row, not only LOAD_MORE.
        when (viewType) {
            ReferralInviteRecordType.RECORD.value -> {
                val binding = ItemReferralInviteeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                viewHolder = InviteeUserViewHolder(binding)
            }
            else -> {
                val binding = ItemReferralLoadMoreBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                viewHolder = LoadMoreViewHolder(binding)
            }
        }
        return viewHolder
    }

    override fun areItemsTheSame(
        oldItem: ReferralInviteeModel,
        newItem: ReferralInviteeModel
    ): Boolean {
        // Entries with a null model, such as load-more rows, compare equal when their view types
        // match, because null equals null.
        return oldItem.viewType == newItem.viewType && oldItem.model?.userID == newItem.model?.userID
    }

    override fun areContentsTheSame(
        oldItem: ReferralInviteeModel,
        newItem: ReferralInviteeModel
    ): Boolean {
        // Contents use the same test as identity, so an invitee whose other fields change but
        // whose user ID stays the same counts as unchanged.
        return oldItem.viewType == newItem.viewType && oldItem.model?.userID == newItem.model?.userID
    }
}
