package com.ixberel.media17.modules.league.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.AdapterNoRecommnedMemberItemBinding
import com.ixberel.media17.databinding.AdapterRecommendInvitationTitleItemBinding
import com.ixberel.media17.databinding.ItemLeagueCandidatesBinding
import com.ixberel.media17.modules.league.model.LeagueInvitationDisplayModel
import com.ixberel.media17.modules.league.viewholder.InvitingMemberViewHolder
import com.ixberel.media17.modules.league.viewholder.NoRecommendInvitationViewHolder
import com.ixberel.media17.modules.league.viewholder.RecommendInvitationTitleViewHolder
import com.ixberel.media17.modules.league.viewmodel.LeagueManageMemberViewModel

class LeagueInvitationMemberAdapter(
    private val viewModel: LeagueManageMemberViewModel
) : BaseAdapter<LeagueInvitationDisplayModel>() {


    override fun areItemsTheSame(
        oldItem: LeagueInvitationDisplayModel,
        newItem: LeagueInvitationDisplayModel
    ): Boolean {
        // Title and empty-state rows carry no model, so their null userIDs match and they are told
        // apart by viewType alone.
        return oldItem.viewType == newItem.viewType && oldItem.model?.userID == newItem.model?.userID
    }

    override fun areContentsTheSame(
        oldItem: LeagueInvitationDisplayModel,
        newItem: LeagueInvitationDisplayModel
    ): Boolean {
        // Contents count as equal whenever type and userID match, so a change to any other field
        // does not redraw the row.
        return oldItem.viewType == newItem.viewType && oldItem.model?.userID == newItem.model?.userID
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.BaseViewHolder {
        // Types 0 and 2 share one holder and layout; 1 is the section title and 3 the
        // empty-recommendation row.
        return when (viewType) {
            0 -> InvitingMemberViewHolder(
                binding = ItemLeagueCandidatesBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                viewModel = viewModel
            )
            1 -> RecommendInvitationTitleViewHolder(
                binding = AdapterRecommendInvitationTitleItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            2 -> InvitingMemberViewHolder(
                binding = ItemLeagueCandidatesBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                viewModel = viewModel
            )
            3 -> NoRecommendInvitationViewHolder(
                binding = AdapterNoRecommnedMemberItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                viewModel = viewModel
            )
            else -> {
                // Any other viewType fails at creation rather than binding an unknown row.
                throw IllegalArgumentException()
            }
        }
    }
}
