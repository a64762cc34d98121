/*
 * Binds the row shown when there are no recommended invitees, wiring its load-more button to ask
 * the shared member-management view model for the recommendation list.
 */
package com.ixberel.media17.modules.league.viewholder

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.AdapterNoRecommnedMemberItemBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.league.model.LeagueInvitationDisplayModel
import com.ixberel.media17.modules.league.viewmodel.LeagueManageMemberViewModel

class NoRecommendInvitationViewHolder(private val binding: AdapterNoRecommnedMemberItemBinding, var viewModel: LeagueManageMemberViewModel) :
    BaseAdapter.AdapterDataViewHolder<LeagueInvitationDisplayModel>(binding.root) {

    /**
     * The bound data is ignored, and each bind sets the button's click handler again.
     */
    override fun onBindData(data: LeagueInvitationDisplayModel) {
        binding.loadMoreInviteMemberBtn.clicks { viewModel.getRecommendList() }
    }

}
