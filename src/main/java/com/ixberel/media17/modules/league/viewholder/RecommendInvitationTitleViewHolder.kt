package com.ixberel.media17.modules.league.viewholder

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.AdapterRecommendInvitationTitleItemBinding
import com.ixberel.media17.modules.league.model.LeagueInvitationDisplayModel

/**
 * The title row above the recommended members of the league invitation list; its text is part
 * of its layout, so it binds nothing.
 */
class RecommendInvitationTitleViewHolder(private val binding: AdapterRecommendInvitationTitleItemBinding) :
    BaseAdapter.AdapterDataViewHolder<LeagueInvitationDisplayModel>(binding.root) {
    override fun onBindData(data: LeagueInvitationDisplayModel) {}
}
